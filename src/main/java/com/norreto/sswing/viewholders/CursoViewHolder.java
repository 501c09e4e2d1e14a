/*
 * Binds a course with its lessons into a row showing the course name, an image and one progress
 * icon per lesson. A tap hands the holder itself to an optional `ViewHolderCallback`. The fallback
 * image URL is read from `Preferences` on first use and then cached in a static field shared by
 * every instance.
 */
package com.norreto.sswing.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.core.android.db.room.entity.ItemEntity;
import com.norreto.sos.core.android.db.room.relation.CourseWithLessons;
import com.norreto.sos.core.android.glide.GlideRequestManagers;
import com.norreto.sos.core.android.glide.SOSRequestManager;
import com.norreto.sos.core.model.User;
import com.norreto.sswing.Preferences;

import app.util.CoreUtils;
import app.resources.DrawableRes;
import app.resources.LayoutResources;
import app.resources.ResourceIds;

public class CursoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ImageView mediaImage;
    TextView title;
    LinearLayout viewedLayout;
    ItemEntity lesson;
    private ViewHolderCallback listener;
    /**
     * Once filled, this cache is never refreshed for the life of the process. While the stored
     * preference reads as null, each call reads it again.
     */
    private static String defaultImageUrl;

    private CursoViewHolder(View itemView) {
        super(itemView);

        mediaImage = itemView.findViewById(ResourceIds.list_item_expandable_media_image);
        title = itemView.findViewById(ResourceIds.list_item_expandable_media_title);
        viewedLayout = itemView.findViewById(ResourceIds.list_item_curso_lyVistos);

        itemView.setOnClickListener(this);
    }

    public static String getDefaultImageUrl(Context context) {
        if (defaultImageUrl == null) {
            defaultImageUrl = new Preferences(context).getString("image_not_available");
        }
        return defaultImageUrl;
    }

    public static CursoViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutResources.list_item_curso, parent, false);
        return new CursoViewHolder(view);
    }

    public void setListener(ViewHolderCallback listener) {
        this.listener = listener;
    }

    /**
     * The `lesson` field actually holds the course entity. Its `title` field is used as the image
     * URL.
     */
    public void bind(CourseWithLessons vm, User user) {
        this.lesson = vm.course;
        title.setText(lesson.name);

        if (mediaImage != null) {
            SOSRequestManager requestManager;
            String url;
            // Both branches use the same request manager; only the URL differs, blank titles
            // falling back to the cached default URL.
            if (CoreUtils.isBlank(lesson.title)) {
                requestManager = GlideRequestManagers.getRequestManagerFromView(mediaImage);
                url = getDefaultImageUrl(title.getContext());
            } else {
                requestManager = GlideRequestManagers.getRequestManagerFromView(mediaImage);
                url = lesson.title;
            }
            // If loading the chosen URL fails, `default_image` is shown instead.
            requestManager.load(url)
                    .error(DrawableRes.default_image)
                    .into(mediaImage);
        }
        if (viewedLayout != null) {
            // Unlike the compact holder, this passes the real lesson list, so one icon appears per
            // lesson of a recognised type.
            ExpandableCursoViewHolder.bindLessonProgress(viewedLayout, vm.lessons, user);
        }
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The callback receives the holder itself rather than the item.
            listener.bindHolder(this);
        }
    }
}
