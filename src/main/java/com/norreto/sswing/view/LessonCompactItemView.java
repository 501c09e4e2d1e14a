/*
 * A list row for one lesson: it inflates a compact layout into itself, and bind then fills the
 * widgets from a LessonEntity, the trial flag, the selected flag and an optional difficulty level.
 * bindViews runs once from the constructor and stores this object as a tag on the inflated root,
 * so an adapter holding only the row view can get back to it through fromView. A click on the row
 * hands the last bound lesson to clickListener. Most checks in bind set a visibility or an image
 * in both branches, which matters when a row is rebound to another lesson.
 */
package com.norreto.sswing.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.glide.GlideRequestManagers;
import com.norreto.sos.core.model.DifficultyLevel;

import lib.app.res.R;
import app.network.Logger;
import app.core.CoreApplication;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.util.Callback;
import app.util.CoreUtils;
import app.util.StringUtils;

public class LessonCompactItemView extends FrameLayout implements View.OnClickListener {
    private View itemView;
    public LessonEntity lesson;
    public Callback<LessonEntity> clickListener;
    private TextView titleText, difficultyLabel;
    private View frameView, proofIcon;
    private ImageView typeIcon, thumbnailImage, avatarImage, viewedIcon, attachmentsIcon, lockIcon;
    private TextView newLabel;

    public LessonCompactItemView(Context context) {
        super(context);
        bindViews();
    }

    private void bindViews() {
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_leccion_compact, this, true);
        itemView.setOnClickListener(this);
        // This tag is what lets fromView recover the wrapper from the inflated root.
        itemView.setTag(R.id.leccion_compat_item_view, this);
        frameView = itemView.findViewById(R.id.list_item_leccionCL);
        titleText = (TextView) itemView.findViewById(R.id.list_item_leccion_txTitulo);
        viewedIcon = (ImageView) itemView.findViewById(R.id.list_item_leccion_iconViewed);
        proofIcon = itemView.findViewById(R.id.list_item_leccion_iconProof);
        newLabel = (TextView) itemView.findViewById(R.id.list_item_leccion_iconNew);
        typeIcon = (ImageView) itemView.findViewById(R.id.iconLessonType);
        thumbnailImage = (ImageView) itemView.findViewById(R.id.list_item_expandable_media_child_image);
        avatarImage = (ImageView) itemView.findViewById(R.id.list_item_leccion_avatarIV);
        attachmentsIcon = (ImageView) itemView.findViewById(R.id.iconAttachments);
        lockIcon = (ImageView) itemView.findViewById(R.id.list_item_expandable_media_child_candado);
        difficultyLabel = itemView.findViewById(R.id.difficultyTV);
    }

    /**
     * Returns null for a view whose tag under this key was never set.
     */
    public static LessonCompactItemView fromView(View itemView) {
        return (LessonCompactItemView) itemView.getTag(R.id.leccion_compat_item_view);
    }

    public void setSelectedState(boolean selected) {
        itemView.setSelected(selected);
    }

    public void bind(LessonEntity lessonEntity, boolean trial, boolean selected, DifficultyLevel diffLevel) {
        LogUtils.logInfo("LeccionCompactItemView", "update: " + lessonEntity);
        lesson = lessonEntity;
        itemView.setSelected(selected);
        titleText.setText(AndroidUtils.fromHtml(lessonEntity.title));
        // A lesson is open when it has video or the user is on trial. For example, hasVideo false
        // with trial true still hides the lock.
        boolean permiteAcceso = (lessonEntity.hasVideo || trial);
        if (lockIcon != null) {
            if (permiteAcceso)
                lockIcon.setVisibility(View.GONE);
            else
                lockIcon.setVisibility(View.VISIBLE);
        }
        // Three states: null shows the not-tried icon, true the correct icon and false the wrong
        // icon. The same value also decides the frame colour.
        Boolean passed = lessonEntity.getQuizPassed();

        if (typeIcon != null) {
            // The tint is cleared first so a difficulty tint from an earlier video lesson does not
            // stay on other icon types.
            typeIcon.setColorFilter(null);
            if (permiteAcceso) {
                // thumbnail is compared against the lesson type names here, so it must be
                // non-null.
                if (lessonEntity.thumbnail.equalsIgnoreCase("quiz")) {
                    if (passed == null)
                        typeIcon.setImageResource(R.drawable.ic_school_not_tried_24dp);
                    else if (passed)
                        typeIcon.setImageResource(R.drawable.ic_school_correct_24dp);
                    else
                        typeIcon.setImageResource(R.drawable.ic_school_wrong_24dp);
                } else if (lessonEntity.thumbnail.equalsIgnoreCase("pdf")) {
                    // ACTUALIZAR ICONO TYPE SEGUN TIPO LECCION
                    typeIcon.setImageResource(R.drawable.pdf_file);
                } else if (lessonEntity.thumbnail.equalsIgnoreCase("video")) {
                    // bk_color must be a string that Color.parseColor accepts, such as "#RRGGBB",
                    // or it throws IllegalArgumentException.
                    if (diffLevel != null)
                        typeIcon.setColorFilter(Color.parseColor(diffLevel.bk_color));
                    typeIcon.setImageResource(R.drawable.ic_play_circle_outline_blue_24dp);
                } else if (lessonEntity.thumbnail.equalsIgnoreCase("section")) {
                    // sections show no type icon
                    typeIcon.setImageDrawable(null);
                }
            } else
                typeIcon.setImageResource(R.drawable.ic_round_lock);
        }

        if (attachmentsIcon != null) {
            // The icon stays hidden for PDF lessons even when they have attachments. INVISIBLE
            // keeps its space in the layout.
            if (lessonEntity.attachments != null && lessonEntity.attachments.size() > 0 && !lessonEntity.thumbnail.equalsIgnoreCase("pdf"))
                attachmentsIcon.setVisibility(View.VISIBLE);
            else
                attachmentsIcon.setVisibility(View.INVISIBLE);
        }
        if (viewedIcon != null) {
            // Quiz rows always show the quiz-result icon. Other rows show the eye icon only when
            // the lesson is published.
            if (lessonEntity.thumbnail.equalsIgnoreCase("quiz")) {
                if (passed == null)
                    viewedIcon.setImageResource(R.drawable.ic_school_not_tried_24dp);
                else if (passed)
                    viewedIcon.setImageResource(R.drawable.ic_school_correct_24dp);
                else
                    viewedIcon.setImageResource(R.drawable.ic_school_wrong_24dp);
                viewedIcon.setVisibility(View.VISIBLE);
            } else {
                if (!lessonEntity.published)
                    viewedIcon.setVisibility(View.INVISIBLE);
                else {
                    viewedIcon.setImageResource(R.drawable.ic_ojo_verde);
                    viewedIcon.setVisibility(View.VISIBLE);
                }
            }
        }
        if (frameView != null) {
            // Boolean.TRUE.equals treats null (not attempted) as not passed and avoids an unboxing
            // NullPointerException.
            if (Boolean.TRUE.equals(passed))
                frameView.setBackgroundResource(R.drawable.marco_verde_leccion);
            else
                frameView.setBackgroundResource(R.drawable.marco_blanco);
        }
        // Unlike the other widgets, proofIcon and newLabel are not null-checked, so the layout
        // must contain both.
        proofIcon.setVisibility(lessonEntity.completed ? View.VISIBLE : View.INVISIBLE);
        newLabel.setVisibility(lessonEntity.locked ? View.VISIBLE : View.INVISIBLE);

        if (thumbnailImage != null) {
            // While Logger.enabled is set, the placeholder is shown and no image is requested.
            if (Logger.enabled)
                thumbnailImage.setImageResource(R.drawable.default_image);
            else {
                // getDisplayName supplies the image source. When it is blank, Glide is given the
                // not-available value from CoreApplication instead, and any failed load falls back
                // to default_image.
                String thumbnailUrl = lessonEntity.getDisplayName();
                (CoreUtils.isBlank(thumbnailUrl)
                        ? GlideRequestManagers.getRequestManagerFromView(thumbnailImage).load(CoreApplication.getNotAvailableText(thumbnailImage.getContext()))
                        : GlideRequestManagers.getRequestManagerFromView(thumbnailImage).load(thumbnailUrl))
                        .error(R.drawable.default_image).into(thumbnailImage);
            }
        }

        if (avatarImage != null) {
            // notes is used as the avatar image source, and an empty value hides the avatar.
            if (CoreUtils.hasEmptyValue(lessonEntity.notes))
                avatarImage.setVisibility(View.INVISIBLE);
            else {
                avatarImage.setVisibility(View.VISIBLE);
                // Clearing the image first stops the previous lesson's avatar from showing while
                // the new one loads.
                avatarImage.setImageDrawable(null);
                GlideRequestManagers.getRequestManagerFromView(avatarImage).load(lessonEntity.notes).error(R.drawable.default_image).into(avatarImage);
            }
        }

        if (difficultyLabel != null) {
            // The label appears only when the level asks to be shown in thumbnails. Otherwise it
            // is GONE, so it takes no space.
            if (diffLevel != null && diffLevel.show_in_thumbnail) {
                difficultyLabel.setText(StringUtils.trimToEmpty(diffLevel.title));
                difficultyLabel.setTextColor(Color.parseColor(diffLevel.txt_color));
                difficultyLabel.setBackgroundColor(Color.parseColor(diffLevel.bk_color));
                difficultyLabel.setVisibility(View.VISIBLE);
            } else
                difficultyLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Passes the lesson from the most recent bind; before any bind this is null.
        if (clickListener != null)
            clickListener.accept(lesson);
    }
}
