/*
 * Group header of an expandable course list: it shows a course name, an image, lesson progress
 * icons and an arrow that rotates on expand and collapse. `create` chooses the layout from a
 * layout name and records whether groups of that layout may expand at all. `bind` fills the views
 * and works out expandability again for each course, turning it off for completed courses. The
 * static `bindLessonProgress` is also called by the other course holders. It draws one status icon
 * per lesson, reusing and appending `AppCompatImageView` children of a `LinearLayout`.
 */
package com.norreto.sswing.viewholders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norreto.sos.core.android.db.room.entity.ItemEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.db.room.relation.CourseWithLessons;
import com.norreto.sos.core.android.glide.GlideRequestManagers;
import com.norreto.sos.core.android.glide.SOSRequestBuilder;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.model.ticket.Ticket;

import app.network.Logger;
import app.core.CoreApplication;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.resources.DrawableRes;
import app.resources.LayoutResources;
import app.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class ExpandableCursoViewHolder extends app.widget.expandable.holder.GroupViewHolder {

    ImageView mediaImage;
    TextView title;
    LinearLayout viewedLayout;
    ImageView arrow;
    View view;
    private androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter;
    /**
     * The layout-level setting from `create`. `bind` combines it with course completion, so a
     * later bind can never re-enable expansion for a layout that forbids it.
     */
    private boolean layoutExpandable = true;

    private ExpandableCursoViewHolder(View itemView) {
        super(itemView);

        view = itemView;
        mediaImage = itemView.findViewById(ResourceIds.list_item_expandable_media_image);
        title = itemView.findViewById(ResourceIds.list_item_expandable_media_title);
        viewedLayout = itemView.findViewById(ResourceIds.list_item_curso_lyVistos);
        arrow = itemView.findViewById(ResourceIds.list_item_curso_arrow);
    }

    private void expandArrow() {
        // Rotates about the arrow's center from 360 to 180 degrees over 300 ms. fillAfter keeps
        // the final angle, otherwise the arrow snaps back when the animation ends. The animation
        // adds to the view's own rotation, which bind set, so that is reset first.
        arrow.setRotation(0);
        RotateAnimation rotateAnimation = new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        arrow.startAnimation(rotateAnimation);

    }

    private void collapseArrow() {
        // Mirror of expandArrow, rotating from 180 back to 360 degrees.
        arrow.setRotation(0);
        RotateAnimation rotateAnimation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        arrow.startAnimation(rotateAnimation);

    }

    /**
     * The match is case-insensitive. "gauss" and "test-only" share the gauss layout, but
     * "test-only" disables expansion. Any other value, including null, uses the standard
     * expandable layout and can expand.
     */
    public static ExpandableCursoViewHolder create(ViewGroup parent, String layout) {
        View view;
        boolean isExpandable;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if ("gauss".equalsIgnoreCase(layout)) {
            isExpandable = true;
            view = inflater.inflate(LayoutResources.list_item_curso_expandable_gauss, parent, false);
        } else if ("test-only".equalsIgnoreCase(layout)) {
            isExpandable = false;
            view = inflater.inflate(LayoutResources.list_item_curso_expandable_gauss, parent, false);
        } else {
            isExpandable = true;
            view = inflater.inflate(LayoutResources.list_item_curso_expandable, parent, false);
        }
        ExpandableCursoViewHolder holder = new ExpandableCursoViewHolder(view);
        holder.layoutExpandable = isExpandable;
        // Stored as well as applied, because `bind` recomputes expandability from
        // `layoutExpandable`.
        holder.setExpandable(isExpandable);
        return holder;
    }

    // Shows one status icon per lesson, reusing the child views already in the layout
    public static void bindLessonProgress(LinearLayout layoutAnswers, List<LessonEntity> entities, User user) {
        // Every existing child is cast to `AppCompatImageView`, so the layout must contain nothing
        // else. `i` counts the icons actually used. A lesson with an unrecognised type, or one
        // that throws `IllegalArgumentException`, leaves `i` unchanged, so its view is reused by
        // the next lesson or hidden at the end. Example: with 3 children and lessons of type
        // video, "audio" and quiz, the video uses child 0, audio is skipped, the quiz uses child 1
        // and child 2 is hidden.
        Context context = layoutAnswers.getContext();
        List<AppCompatImageView> imageViews = new ArrayList<>();
        int i = 0;
        for (int c = 0; c < layoutAnswers.getChildCount(); c++) {
            AppCompatImageView imageView = (AppCompatImageView) layoutAnswers.getChildAt(c);
            imageViews.add(imageView);
        }

        // Sizes for appended views only: a 12dp square icon with a 2dp end margin, converted to
        // pixels for this display.
        int sizeBallPx = AndroidUtils.dpToPx(context, 12);
        int endMargin = AndroidUtils.dpToPx(context, 2);

        if (entities != null) {
            for (LessonEntity entity : entities) {
                AppCompatImageView imageView;
                if (i < imageViews.size()) {
                    imageView = imageViews.get(i);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    // Add images
                    imageView = new AppCompatImageView(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sizeBallPx, sizeBallPx);
                    layoutParams.setMarginEnd(endMargin);
                    layoutAnswers.addView(imageView, layoutParams);
                    imageViews.add(imageView);
                }

                try {
                    int drawableId;
                    // Each branch clears whichever of the image or background it does not set. A
                    // reused view could otherwise still show the previous lesson's drawable in
                    // that slot.
                    if (entity.thumbnail.equalsIgnoreCase("video")) {
                        if (entity.completed) {
                            imageView.setBackgroundDrawable(null);
                            // Without a user, a completed video is treated as having no ticket and
                            // gets `ic_proof_gris`. Otherwise the ticket state picks the icon in
                            // this order: stand-by, fail, completed, with anything else grey.
                            Ticket ticket = user == null ? null : user.getTicketSilabus(entity.id);
                            if (ticket == null) {
                                drawableId = DrawableRes.ic_proof_gris;
                            } else if (ticket.isStandBy()) {
                                drawableId = DrawableRes.ic_proof_naranja;
                            } else if (ticket.isFail()) {
                                drawableId = DrawableRes.ic_proof_rojo;
                            } else if (ticket.completed()) {
                                drawableId = DrawableRes.ic_proof_verde;
                            } else {
                                drawableId = DrawableRes.ic_proof_gris;
                            }
                            imageView.setImageResource(drawableId);
                        } else {
                            imageView.setImageDrawable(null);
                            // Incomplete videos and PDFs show a background that depends only on
                            // `published`.
                            drawableId = entity.published ? DrawableRes.bg_leccion_vista : DrawableRes.bg_leccion_no_vista;
                            imageView.setBackgroundResource(drawableId);
                        }
                    } else if (entity.thumbnail.equalsIgnoreCase("pdf")) {
                        imageView.setImageDrawable(null);
                        drawableId = entity.published ? DrawableRes.bg_leccion_vista : DrawableRes.bg_leccion_no_vista;
                        imageView.setBackgroundResource(drawableId);
                    } else if (entity.thumbnail.equalsIgnoreCase("quiz")) {
                        imageView.setBackgroundDrawable(null);
                        // A missing score, or a score whose `quizPassed` is null, counts as not
                        // attempted and gets the grey icon rather than a pass or fail icon.
                        if (entity.quizScore == null || entity.quizScore.quizPassed == null) {
                            drawableId = DrawableRes.ic_birrete_gris;
                        } else if (entity.quizScore.quizPassed) {
                            drawableId = DrawableRes.ic_birrete_verde;
                        } else {
                            drawableId = DrawableRes.ic_birrete_rojo;
                        }
                        imageView.setImageResource(drawableId);
                    } else {
                        continue;
                    }
                    i++;
                } catch (IllegalArgumentException ex) {
                    LogUtils.logExceptionMessage("CursoExpandableViewHolder", ex);
                    imageView.setBackground(null);
                    imageView.setImageDrawable(null);
                }
            }
        }
        // Hide the remaining images
        for (; i < imageViews.size(); i++) {
            AppCompatImageView imageView = imageViews.get(i);
            imageView.setVisibility(View.GONE);
        }

        layoutAnswers.requestLayout();
    }

    @Override
    public void expand() {
        expandArrow();
    }

    @Override
    public void collapse() {
        collapseArrow();

        Context context = view.getContext();
    }

    /** The adapter that created this holder. */
    public void setAdapter(androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    /**
     * Non-expandable rows get no arrow and no click listener at all.
     */
    public void setExpandable(boolean expandable) {
        arrow.setVisibility(expandable ? View.VISIBLE : View.GONE);
        if (expandable) {
            itemView.setOnClickListener(this);
        } else {
            itemView.setOnClickListener(null);
        }
    }

    /**
     * A null `cursoVM` clears the title and image and hides every progress icon, but leaves
     * expandability as the previous bind set it.
     */
    public void bind(CourseWithLessons cursoVM, User user, boolean isExpanded) {
        ItemEntity course = cursoVM == null ? null : cursoVM.course;
        // Sets the resting angle without animating. The values match the end angles of the expand
        // and collapse animations, whose kept end angle is cleared first.
        arrow.clearAnimation();
        arrow.setRotation(isExpanded ? 180 : 360);
        if (cursoVM == null) {
            title.setText("");
            mediaImage.setImageDrawable(null);
            bindLessonProgress(viewedLayout, null, null);
        } else {
            title.setText(course.name);
            // In verbose logging mode no image request is made; the bundled default image is
            // shown.
            if (Logger.verbose) {
                mediaImage.setImageResource(DrawableRes.default_image);
            } else {
                SOSRequestBuilder<Drawable> builder;
                RequestListener<Drawable> listener;
                // Both listeners return false from each callback, which lets Glide carry on with
                // its normal handling: showing the loaded image or the `default_image` error
                // drawable.
                if (CoreUtils.isBlank(course.title)) {
                    String imageUrl = CoreApplication.getNotAvailableText(title.getContext());
                    builder = GlideRequestManagers.getRequestManagerFromView(mediaImage).loadString(imageUrl);
                    listener = new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    };
                } else {
                    String imageUrl = course.title;
                    builder = GlideRequestManagers.getRequestManagerFromView(mediaImage).loadString(imageUrl);
                    listener = new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    };
                }
                builder.listener(listener).error(DrawableRes.default_image)
                        .into(mediaImage);
            }

            List<LessonEntity> lessons = cursoVM.lessons;
            bindLessonProgress(viewedLayout, lessons, user);

            // For example, a course whose layout can expand but which is completed gets false
            // here, so the arrow is hidden and taps do nothing.
            setExpandable(layoutExpandable && !cursoVM.course.completed);
        }
    }

}
