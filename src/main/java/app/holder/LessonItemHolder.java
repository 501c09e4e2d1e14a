/*
 * Recycler view holder for one lesson row. It is built only through create, and bind maps a
 * LessonEntity plus the current User onto a title, a lock icon, status icons, a proof icon whose
 * colour comes from the user's ticket, and a cover image loaded with Glide. clear resets the row
 * to a blank state.
 */
package app.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.glide.GlideRequestManagers;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.model.ticket.Ticket;

import app.core.DrawableIds;
import app.core.LayoutIds;
import app.ids.ViewIds;
import app.common.util.AndroidUtils;
import app.util.CoreUtils;

public class LessonItemHolder extends RecyclerView.ViewHolder
{
    private TextView title;
    private View viewedIcon;
    private ImageView proofIcon;
    private TextView newIcon;
    private ImageView mediaImage;
    private ImageView lockIcon;

    /**
     * The item view is made clickable and focusable here so the whole row can take taps and focus
     * without the layout setting it.
     */
    private LessonItemHolder(View itemView)
    {
        super(itemView);
        itemView.setClickable(true);
        itemView.setFocusable(true);
        title = (TextView) itemView.findViewById(ViewIds.list_item_leccion_txTitulo);
        viewedIcon = itemView.findViewById(ViewIds.list_item_leccion_iconViewed);
        proofIcon = itemView.findViewById(ViewIds.list_item_leccion_iconProof);
        newIcon = itemView.findViewById(ViewIds.list_item_leccion_iconNew);
        mediaImage = itemView.findViewById(ViewIds.list_item_expandable_media_child_image);
        lockIcon = itemView.findViewById(ViewIds.list_item_expandable_media_child_candado);

    }

    public static LessonItemHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_recomendacion, parent, false);
        return new LessonItemHolder(view);
    }

    public void bind(LessonEntity li, User u) {
        this.title.setText(AndroidUtils.fromHtml(li.title));
        // The lesson counts as unlocked when it has video or the user is premium. A null user is
        // treated as not premium, so a lesson without video shows the lock.
        boolean leccionDesbloqueada = li.hasVideo || (u != null && u.isPremium());
        if (leccionDesbloqueada) {
            lockIcon.setVisibility(View.GONE);
        } else {
            lockIcon.setVisibility(View.VISIBLE);
        }
        // viewedIcon follows li.published and newIcon follows li.locked. INVISIBLE rather than
        // GONE keeps their space, so the row layout does not shift between items.
        this.viewedIcon.setVisibility(li.published ? View.VISIBLE : View.INVISIBLE);
        this.newIcon.setVisibility(li.locked ? View.VISIBLE : View.INVISIBLE);
        if (li.completed) {
            // The ticket is looked up by lesson id. A null user or a missing ticket falls through
            // to the grey icon.
            Ticket ticket = u == null ? null : u.getTicketSilabus(li.id);
            if (ticket != null) {
                // The order of checks matters. A ticket that is both on standby and failed gets
                // orange, because standby is tested first. Only a ticket that is neither gets
                // green or grey, depending on completed().
                if (ticket.isStandBy()) {
                    proofIcon.setImageResource(DrawableIds.ic_proof_naranja);
                } else if (ticket.isFail()) {
                    proofIcon.setImageResource(DrawableIds.ic_proof_rojo);
                } else {
                    proofIcon.setImageResource(ticket.completed() ? DrawableIds.ic_proof_verde : DrawableIds.ic_proof_gris);
                }
            } else {
                proofIcon.setImageResource(DrawableIds.ic_proof_gris);
            }
            proofIcon.setVisibility(View.VISIBLE);
        } else {
            proofIcon.setVisibility(View.INVISIBLE);
        }
        String mediaString = li.getDisplayName();
        // The pending Glide request for this view is cleared before the default image is set.
        // Without that, a load started for the previous item bound to this recycled view could
        // overwrite the default image.
        if (CoreUtils.isBlank(mediaString)) {
            GlideRequestManagers.getRequestManagerFromView(mediaImage).clear(mediaImage);
            mediaImage.setImageResource(DrawableIds.default_image);
        } else {
            GlideRequestManagers.getRequestManagerFromView(mediaImage)
                    .load(mediaString)
                    .error(DrawableIds.default_image)
                    .into(mediaImage);
        }
    }

    /**
     * Hides the lock and blanks the other icons and the image, which matches a row with no lesson
     * bound.
     */
    public void clear() {
        this.title.setText("");
        this.lockIcon.setVisibility(View.GONE);
        this.viewedIcon.setVisibility(View.INVISIBLE);
        this.proofIcon.setVisibility(View.INVISIBLE);
        this.newIcon.setVisibility(View.INVISIBLE);
        this.mediaImage.setImageDrawable(null);
    }
}
