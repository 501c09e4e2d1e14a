/*
 * Binds a single course item into a row inflated from the compact or the full course layout, and
 * forwards taps to an optional listener together with the bound item. The image view and the
 * progress strip are null-checked, so a layout may leave either one out. The progress strip is
 * always bound with a null lesson list, which hides every status icon already present in it.
 */
package com.norreto.sswing.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.core.android.db.room.entity.ItemEntity;
import com.norreto.sos.core.android.glide.GlideRequestManagers;
import com.norreto.sos.core.model.User;
import com.norreto.sswing.CommonSosApp;

import app.util.CoreUtils;
import app.resources.DrawableRes;
import app.resources.LayoutResources;
import app.resources.ResourceIds;

public class CompactCursoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ImageView mediaImage;
    TextView title;
    LinearLayout viewedLayout;
    ItemEntity lesson;
    private OnCursoClickListener listener;

    private CompactCursoViewHolder(View itemView) {
        super(itemView);

        mediaImage = itemView.findViewById(ResourceIds.list_item_expandable_media_image);
        title = itemView.findViewById(ResourceIds.list_item_expandable_media_title);
        viewedLayout = itemView.findViewById(ResourceIds.list_item_curso_lyVistos);

        itemView.setOnClickListener(this);
    }

    /**
     * `compact` only picks which layout to inflate; the holder looks up the same view ids in both.
     */
    public static CompactCursoViewHolder create(ViewGroup parent, boolean compact) {
        int layoutId = compact ? LayoutResources.list_item_curso_compact : LayoutResources.list_item_curso;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new CompactCursoViewHolder(view);
    }

    public void setListener(OnCursoClickListener listener) {
        this.listener = listener;
    }

    public void bind(ItemEntity vm, User user) {
        this.lesson = vm;
        title.setText(lesson.name);

        // The item's `title` field is loaded as the image source. When it is blank, the
        // not-available value from `CommonSosApp` is loaded instead. A failed load falls back to
        // `default_image`.
        if (mediaImage != null) {
            (CoreUtils.isBlank(lesson.title)
                    ? GlideRequestManagers.getRequestManagerFromView(mediaImage).load(CommonSosApp.getNotAvailableText(title.getContext()))
                    : GlideRequestManagers.getRequestManagerFromView(mediaImage).load(lesson.title))
                    .error(DrawableRes.default_image)
                    .into(mediaImage);
        }
        if (viewedLayout != null) {
            // With null lessons, `bindLessonProgress` draws nothing and hides all existing icons
            // in the layout.
            ExpandableCursoViewHolder.bindLessonProgress(viewedLayout, null, user);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that arrive before `setListener` has been called are ignored.
        if (listener != null) {
            listener.onCursoClick(lesson);
        }
    }

    public interface OnCursoClickListener {
        void onCursoClick(ItemEntity quiz);
    }
}
