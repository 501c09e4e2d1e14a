/*
 * Binds one lesson row of an expandable list. create or inflate2 inflates a layout, and bind fills
 * the views that layout provides from an ItemEntity parent, a LessonEntity, the user and an
 * optional difficulty level. A click then passes the last bound pair to the registered
 * OnLessonSelectedListener. Whether the lesson is locked, its thumbnail type and the tri-state
 * quiz result drive most of the icons. Views are looked up once in the constructor and reused on
 * every bind, so bind sets shown and hidden states alike to overwrite the previous lesson's look.
 */
package com.norreto.sswing.viewholders;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreto.sos.core.android.db.room.entity.ItemEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.glide.GlideRequestManagers;
import com.norreto.sos.core.model.DifficultyLevel;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.model.ticket.Ticket;

import app.network.Logger;
import app.core.CoreApplication;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.util.StringUtils;
import app.resources.DrawableRes;
import app.resources.LayoutResources;
import app.resources.ResourceIds;
import app.widget.expandable.holder.ChildViewHolder;

public class LessonViewHolder extends ChildViewHolder implements View.OnClickListener {

    /**
     * Parent and child from the last bind; onClick passes them to the listener, and both stay null
     * until bind runs.
     */
    public ItemEntity silabus;
    public LessonEntity lesson;
    /**
     * Set through setListener; while it is null, clicks on the row are ignored.
     */
    private OnLessonSelectedListener listener;

    private View card ;
    private TextView titleText;
    private ImageView viewedIcon;
    private ImageView proofIcon ;
    private TextView newText;
    private ImageView typeIcon;
    private ImageView mediaImage;
    private ImageView avatarImage;
    private ImageView attachmentsIcon;
    private ImageView lockIcon;
    private TextView difficultyText = null;


    /**
     * Private: holders come from create or inflate2. The whole row is the click target.
     * findViewById returns null for any id the inflated layout lacks, which is why bind tests most
     * of these views before touching them.
     */
    private LessonViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);

        card = itemView.findViewById(ResourceIds.list_item_leccionCL);
        titleText = itemView.findViewById(ResourceIds.list_item_leccion_txTitulo);
        viewedIcon = itemView.findViewById(ResourceIds.list_item_leccion_iconViewed);
        proofIcon  = itemView.findViewById(ResourceIds.list_item_leccion_iconProof);
        newText = itemView.findViewById(ResourceIds.list_item_leccion_iconNew);
        typeIcon = itemView.findViewById(ResourceIds.iconLessonType);
        mediaImage = (ImageView) itemView.findViewById(ResourceIds.list_item_expandable_media_child_image);
        avatarImage = itemView.findViewById(ResourceIds.list_item_leccion_avatarIV);
        attachmentsIcon = itemView.findViewById(ResourceIds.iconAttachments);
        lockIcon = itemView.findViewById(ResourceIds.list_item_expandable_media_child_candado);
        difficultyText = itemView.findViewById(ResourceIds.difficultyTV);

    }

    /**
     * A true gaussian flag selects the compact layout and false selects the gauss layout; the view
     * is inflated without attaching to parent.
     */
    public static LessonViewHolder create(ViewGroup parent, boolean gaussian){
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(gaussian? LayoutResources.list_item_leccion_compact:LayoutResources.list_item_leccion_gauss,
                        parent, false);
        return new LessonViewHolder(itemView);
    }

    /**
     * Same inflation as create, with the same flag-to-layout mapping.
     */
    public static LessonViewHolder inflate2(ViewGroup parent, boolean gaussian){
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(gaussian? LayoutResources.list_item_leccion_compact:LayoutResources.list_item_leccion_gauss,
                        parent, false);
        return new LessonViewHolder(itemView);
    }

    public void setListener(OnLessonSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the row for one lesson. lesson.thumbnail must be non-null, since it is compared
     * directly. difficultyLevel may be null, in which case no tint or difficulty label is shown.
     */
    @SuppressWarnings("deprecation")
    public void bind(ItemEntity parent, LessonEntity childObj, User user, boolean selected, DifficultyLevel difficultyLevel) {
        LogUtils.logInfo("LeccionViewHolder", "update: " + childObj);
        silabus = parent;
        lesson = childObj;
        itemView.setSelected(selected);
        titleText.setText(AndroidUtils.fromHtml(childObj.title));

        // The lesson counts as unlocked only when it has a video or the user is premium; e.g.
        // hasVideo false with a null user leaves it locked, so the lock icon shows and the type
        // icon becomes a lock.
        boolean lectionLocked = true;

        boolean premiumChecked = childObj.hasVideo || (user!=null && user.isPremium());

        if (premiumChecked) lectionLocked = false;
        if(lockIcon != null){
            if (!lectionLocked)
                lockIcon.setVisibility(View.GONE);
            else
                lockIcon.setVisibility(View.VISIBLE);
        }

        // Tri-state: null means not tried, true passed and false failed. The type icon, the viewed
        // icon and the card frame all read it.
        Boolean quiz_passed = lesson.getQuizPassed();

        if(typeIcon != null) {
            // Clears a tint left by an earlier video bind, so it does not carry over to other icon
            // types.
            typeIcon.setColorFilter(null);
            if (lectionLocked) {
                typeIcon.setImageResource(DrawableRes.ic_round_lock);
            } else {
                // MediaType (thumbnail)
                if (lesson.thumbnail.equalsIgnoreCase("quiz")) {
                    if(quiz_passed == null) {
                        typeIcon.setImageResource(DrawableRes.ic_school_not_tried_24dp);
                    } else if (quiz_passed) {
                        typeIcon.setImageResource(DrawableRes.ic_school_correct_24dp);
                    } else {
                        typeIcon.setImageResource(DrawableRes.ic_school_wrong_24dp);
                    }
                } else if (lesson.thumbnail.equalsIgnoreCase("pdf")) {
                    typeIcon.setImageResource(DrawableRes.pdf_file);
                } else if (lesson.thumbnail.equalsIgnoreCase("video")){
                    // Video icons take the difficulty's background color as a tint. bk_color must
                    // be a string Color.parseColor accepts, such as #RRGGBB, or it throws.
                    if(difficultyLevel!=null)
                        typeIcon.setColorFilter(Color.parseColor(difficultyLevel.bk_color));
                    typeIcon.setImageResource(DrawableRes.ic_play_circle_outline_blue_24dp);
                } else if (lesson.thumbnail.equalsIgnoreCase("section")){
                    // sections keep the current icon
                }
            }
        }

        // Shown only when the lesson has at least one attachment and is not a PDF; INVISIBLE keeps
        // the icon's space in the layout.
        if(attachmentsIcon != null) {
            if (childObj.attachments != null && childObj.attachments.size() > 0 && !lesson.thumbnail.equalsIgnoreCase("pdf"))
                attachmentsIcon.setVisibility(View.VISIBLE);
            else {
                attachmentsIcon.setVisibility(View.INVISIBLE);
            }
        }

        if(proofIcon !=null){
            // The ticket is looked up by lesson id. The checks run in order, so a stand-by ticket
            // shows orange even if it would also count as failed or completed. No ticket, or none
            // of the three states, gives gray.
            Ticket ticket = user==null?null:user.getTicketSilabus(lesson.id);
            if (ticket!=null) {
                if(ticket.isStandBy())
                    proofIcon.setImageResource(DrawableRes.ic_proof_naranja);
                else if(ticket.isFail())
                    proofIcon.setImageResource(DrawableRes.ic_proof_rojo);
                else if(ticket.completed())
                    proofIcon.setImageResource(DrawableRes.ic_proof_verde);
                else
                    proofIcon.setImageResource(DrawableRes.ic_proof_gris);

            } else
                proofIcon.setImageResource(DrawableRes.ic_proof_gris);
        }

        // Quizzes repeat the pass state here; other types show the green eye when published and
        // hide the icon otherwise.
        if(viewedIcon != null) {
            // MediaType (thumbnail)
            if (lesson.thumbnail.equalsIgnoreCase("quiz")) {
                if(quiz_passed == null) {
                    viewedIcon.setImageResource(DrawableRes.ic_school_not_tried_24dp);
                } else if (quiz_passed) {
                    viewedIcon.setImageResource(DrawableRes.ic_school_correct_24dp);
                } else {
                    viewedIcon.setImageResource(DrawableRes.ic_school_wrong_24dp);
                }

                viewedIcon.setVisibility(View.VISIBLE);
            } else {
                if (!childObj.published) { // not published
                    viewedIcon.setVisibility(View.INVISIBLE);
                } else {
                    viewedIcon.setImageResource(DrawableRes.ic_ojo_verde);
                    viewedIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        if(card != null){
            // Boolean.TRUE.equals treats a null result as not passed, so only a passed quiz gets
            // the green frame.
            if (Boolean.TRUE.equals(quiz_passed)) {
                card.setBackgroundResource(DrawableRes.marco_verde_leccion);
            } else {
                card.setBackgroundResource(DrawableRes.marco_blanco);
            }
        }


        // Runs after the proof image is chosen, so that image appears only for a completed lesson.
        proofIcon.setVisibility(childObj.completed ? View.VISIBLE : View.INVISIBLE);

        // Uses the entity's own locked field, not the premium-based lock computed above.
        newText.setVisibility(childObj.locked ? View.VISIBLE : View.INVISIBLE);

        if(mediaImage != null) {
            // With Logger.enabled the placeholder is shown and no image is loaded.
            if (Logger.enabled) {
                mediaImage.setImageResource(DrawableRes.default_image); // default_image
            } else {
                // The display name is loaded as the image source. When it is blank, the
                // not-available text is loaded instead, and any load failure falls back to
                // default_image.
                String backUrl = childObj.getDisplayName();
                (CoreUtils.isBlank(backUrl)?GlideRequestManagers.getRequestManagerFromView(mediaImage).load(CoreApplication.getNotAvailableText(mediaImage.getContext())):
                        GlideRequestManagers.getRequestManagerFromView(mediaImage).load(backUrl))
                    .error(DrawableRes.default_image) // default_image
                    .into(mediaImage);
            }
        }

        if(avatarImage != null) {
            // notes serves as the avatar image source; an empty value hides the avatar.
            if (CoreUtils.hasEmptyValue(lesson.notes)) {
                avatarImage.setVisibility(View.INVISIBLE);
            } else {
                avatarImage.setVisibility(View.VISIBLE);
                // Clears the previous row's avatar so it does not show while the new image loads.
                avatarImage.setImageDrawable(null);
                GlideRequestManagers.getRequestManagerFromView(avatarImage)
                        .load(lesson.notes)
                        .error(DrawableRes.default_image)
                        .into(avatarImage);
            }
        }

        if(difficultyText!=null){
            // The label is shown only when the level asks for it; txt_color and bk_color must both
            // parse as colors.
            if(difficultyLevel!=null && difficultyLevel.show_in_thumbnail) {
                difficultyText.setText(StringUtils.trimToEmpty(difficultyLevel.title));
                difficultyText.setTextColor(Color.parseColor(difficultyLevel.txt_color));
                difficultyText.setBackgroundColor(Color.parseColor(difficultyLevel.bk_color));
                difficultyText.setVisibility(View.VISIBLE);
            } else
                difficultyText.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Reports the lesson last bound to this holder.
        if (listener != null) {
            listener.onLessonSelected(silabus, lesson);
        }
    }

}
