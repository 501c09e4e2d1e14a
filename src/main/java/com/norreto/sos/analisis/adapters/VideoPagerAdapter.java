/*
 * Pages through lessons, one page per LessonEntity, each showing a thumbnail that turns into an
 * embedded Vimeo player when tapped on the current page. The inner VideoPageHolder owns a page's
 * views, is stored as the root view's tag, and reads the adapter's currentPosition and listeners
 * directly. A tap on a page that is not current only reports its position; a tap on the current
 * page builds the player lazily and plays or loads the video. instantiatedViews tracks live page
 * roots for stopAllVideos.
 */
package com.norreto.sos.analisis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.norreto.sos.analisis.DrawableIds;
import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.Strings;
import com.norreto.sos.analisis.ViewIds;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.glide.GlideRequestManagers;
import com.norreto.sos.core.android.view.videoview.VideoViewListener;
import com.norreto.sos.core.android.view.videoview.VimeoWebView;
import com.norreto.sswing.tasks.PlaybackIssueTask;

import app.core.CoreApplication;
import app.util.Callback;
import app.util.CoreUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoPagerAdapter extends PagerAdapter {

    /**
     * Must not be null: setLessons stores its argument as is and getCount reads its size.
     */
    private List<LessonEntity> lessons = Collections.emptyList();

    private Callback<Integer> positionListener;
    /**
     * Receives the player view when playback starts and null when it finishes. It is called
     * without a null check, so it must be set before any video plays.
     */
    private Callback<View> viewClickListener;

    /**
     * Set from outside through setCurrentPosition; onClick compares each page's position with it
     * to choose between reporting the position and playing.
     */
    private int currentPosition;
    /**
     * Holds the root view of every page between instantiateItem and destroyItem.
     */
    List<Object> instantiatedViews = new ArrayList<>();

    public VideoPagerAdapter(boolean newUi) {
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object); //delete page from the view
        instantiatedViews.remove(object);
    }

    public void setPositionListener(Callback<Integer> positionListener) {
        this.positionListener = positionListener;
    }

    public void setViewListener(Callback<View> viewListener) {
        this.viewClickListener = viewListener;
    }

    /**
     * Pauses the player on each live page and shows its thumbnail again; pages that never built a
     * player only get the thumbnail made visible.
     */
    public void stopAllVideos() {
        for (Object item : instantiatedViews) {
            if (item instanceof View) {
                View view = (View) item;
                if (view.getTag() instanceof VideoPageHolder) {
                    VideoPageHolder holder = (VideoPageHolder) view.getTag();
                    holder.resetToThumbnail();
                }
            }
        }
    }

    @Override
    public int getCount() {
        return lessons.size();
    }

    /**
     * Pages already instantiated keep their earlier binding, because getItemPosition is the
     * PagerAdapter default, which reports positions unchanged.
     */
    public void setLessons(List<LessonEntity> lessons) {
        this.lessons = lessons;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The holder constructor already adds the inflated page to the container, as PagerAdapter
        // requires of instantiateItem.
        VideoPageHolder holder = new VideoPageHolder(container);

        LessonEntity lesson = lessons.get(position);
        holder.bind(position, lesson);
        holder.root.setTag(holder);

        instantiatedViews.add(holder.root);

        return holder.root;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public class VideoPageHolder implements View.OnClickListener {

        VimeoWebView vimeoView;

        View root;
        FrameLayout videoContainer;
        ProgressBar progressBar;
        ImageView thumbnail;
        View errorView;
        TextView errorText;
        Button retryButton;

        LessonEntity lesson;
        int position;

        /**
         * Inflates without attaching, then adds the root to the parent explicitly; only the
         * thumbnail and the retry button get click handling.
         */
        private VideoPageHolder(ViewGroup parent) {

            root = LayoutInflater.from(parent.getContext())
                    .inflate(Layouts.item_leccion_ultra_view_pager, parent, false);
            parent.addView(root);

            videoContainer = (FrameLayout) root.findViewById(ViewIds.videoContainer);
            thumbnail = (ImageView) root.findViewById(ViewIds.imageView);
            progressBar = (ProgressBar) root.findViewById(ViewIds.progressBar);
            errorView = root.findViewById(ViewIds.lyError);
            errorText = (TextView) root.findViewById(ViewIds.tvErrorInfo);
            retryButton = (Button) root.findViewById(ViewIds.btErrorReintentar);

            thumbnail.setOnClickListener(this);
            retryButton.setOnClickListener(this);

        }

        private void createVimeoView(Context context) {
            // The application context must be a CoreApplication, which is later handed to
            // PlaybackIssueTask on errors.
            CoreApplication app = (CoreApplication) context.getApplicationContext();

            vimeoView = new VimeoWebView(context);
            vimeoView.setVideoViewListener(new VideoViewListener() {
                @Override
                public void onPageLoaded() {
                    // Posting to the view runs the UI changes on its thread. Once the page has
                    // loaded, the error, thumbnail and progress views are hidden and playback
                    // starts.
                    vimeoView.post(new Runnable() {
                        @Override
                        public void run() {
                            errorView.setVisibility(View.GONE);
                            thumbnail.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);

                            vimeoView.setVisibility(View.VISIBLE);
                            vimeoView.play();
                        }
                    });
                }

                @Override
                public void onHalfTimeReached() {

                }

                @Override
                public void onReady() {

                }

                @Override
                public void onPlay() {
                    viewClickListener.accept(vimeoView);
                }

                @Override
                public void onCustomViewShown(View view) {

                }

                @Override
                public void onFinished() {
                    viewClickListener.accept(null);
                }

                @Override
                public void onStopPositionReached() {

                }

                @Override
                public void onError(String info, boolean canRetry) {
                    // Reports the issue with "vimeo" and the info text passed twice, then shows
                    // the error panel with no detail.
                    new PlaybackIssueTask(app, "vimeo", info, info).execute();
                    showError(null);
                }

                @Override
                public void onCustomViewHidden() {

                }
            });
            videoContainer.addView(vimeoView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));
            vimeoView.init();
        }


        /**
         * Brings back the thumbnail and error panel and hides the progress bar. The text is the
         * connection message when hasEmptyValue reports the error empty; otherwise it is the
         * unknown-error message followed by the detail on a new line.
         */
        public void showError(String error) {
            Context context = progressBar.getContext();
            thumbnail.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);

            if (CoreUtils.hasEmptyValue(error)) {
                errorText.setText(context.getString(Strings.leccion_error_video_conexion));
            } else {
                String startText = context.getString(Strings.leccion_error_video_desconocido);
                errorText.setText(startText + "\n" + error);
            }
        }

        /**
         * The player, if any, is paused, not removed, so a later tap on the current page can
         * resume it through the loaded-page branch of onClick.
         */
        public void resetToThumbnail() {
            if (vimeoView != null) {
                vimeoView.pause();
            }
            thumbnail.setVisibility(View.VISIBLE);
        }

        public void bind(int position, LessonEntity lesson) {
            this.position = position;
            this.lesson = lesson;

            // The display name is the image source for the thumbnail. When it is blank, the
            // not-available text is loaded instead, and either way a load failure shows the
            // default image.
            String url = lesson.getDisplayName();
            if (CoreUtils.isBlank(url)) {
                url = CoreApplication.getNotAvailableText(thumbnail.getContext());
                GlideRequestManagers.getRequestManagerFromView(thumbnail)
                        .load(url)
                        .error(DrawableIds.default_image)
                        .into(thumbnail);
            } else {
                GlideRequestManagers.getRequestManagerFromView(thumbnail)
                        .load(url)
                        .error(DrawableIds.default_image)
                        .into(thumbnail);
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == thumbnail.getId() || id == retryButton.getId()) {

                // Example: with currentPosition 2, a tap on page 3 only sends 3 to
                // positionListener and returns without creating a player.
                if (position != currentPosition) {
                    if (positionListener != null) {
                        positionListener.accept(position);
                    }
                    return;
                }

                // The player is created once per holder, on the first tap on the current page.
                if (vimeoView == null) {
                    createVimeoView(v.getContext());
                }

                // A loaded page plays at once. Otherwise the progress bar shows and loading starts
                // from the beginning, and onPageLoaded then starts playback.
                if (vimeoView.isPageLoaded()) {
                    thumbnail.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);

                    vimeoView.setVisibility(View.VISIBLE);
                    vimeoView.play();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    vimeoView.loadVideoFromStart(lesson.videoId, lesson.videoUrl);
                }
            }
        }
    }
}
