/*
 * Plays one Reproducible either in a Vimeo web view added to the video container or in a YouTube
 * player fragment placed in that same container, swapping one for the other when the provider
 * changes. onCreate reads the arguments, and onViewCreated finds the views and loads any
 * reproducible given. loadVideo creates the matching player when needed; the player's init
 * callback marks it ready and calls checkProviderAndLoad, which either shows an error or calls
 * playVideo. Player events pass through one ForwardingVideoListener to the delegate from
 * setVideoListener. The auth cookie from the shared MainViewModel decides whether playback stops
 * at half time.
 */
package com.norreto.sswing.lesson;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.core.CoreApplication;
import app.common.util.LogUtils;
import app.viewmodel.MainViewModel;
import app.util.CoreUtils;
import app.resources.LayoutResources;
import app.resources.ResourceIds;
import app.resources.StringResources;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import com.norreto.sos.core.android.view.videoview.VideoPlayer;
import com.norreto.sos.core.android.view.videoview.VideoViewInitListener;
import com.norreto.sos.core.android.view.videoview.VideoViewListener;
import com.norreto.sos.core.android.view.videoview.VimeoWebView;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.Reproducible;
import com.norreto.sswing.tasks.PlaybackIssueTask;
import com.norreto.sswing.view.YoutubeVideoView;

public class VideoReproducibleFragment extends Fragment {

    private Reproducible reproducible;
    private FrameLayout videoContainer;
    private View progressBar;
    public View rootView;
    public VideoPlayer videoView;
    /**
     * Created once and handed to every player, so setVideoListener works whether it is called
     * before or after a player exists.
     */
    private ForwardingVideoListener videoListener = new ForwardingVideoListener();

    private boolean stopOnHalf;
    private boolean autoplay;

    public View errorLayout;
    public TextView errorText;
    /**
     * Null when loaded through load(); passed as is to the player's loadVideo.
     */
    Integer startPositionMs;
    private AuthCookie authCookie;
    /**
     * False while a newly added player is still initializing; loadVideo then returns and the init
     * callback starts playback instead.
     */
    boolean videoReady = false;
    /**
     * Stays -1 unless the fragment came from newInstanceAtPosition; only values of 0 or more are
     * applied.
     */
    private int stopOnPositionMs;


    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void addVimeoView(VideoViewListener videoListener) {
        VimeoWebView vimeoWebView = new VimeoWebView(getContext());
        // The web view fills the container; removeVimeoView takes it out again.
        videoContainer.addView(vimeoWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoView = vimeoWebView;
        videoView.setVideoViewListener(videoListener);
        videoView.setOnInitVideoViewListener(new VideoViewInitListener() {
            @Override
            public void onVideoViewInit() {
                videoReady = true;
                // Checks that the stored reproducible still targets this provider, since it may
                // have changed while the view was initializing.
                checkProviderAndLoad("vimeo");
            }
        });

        videoView.init();
    }

    private void addYoutubeView(VideoViewListener videoListener) {
        YouTubePlayerSupportFragment youtubeFragment = YouTubePlayerSupportFragment.newInstance();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Replaces whatever fragment occupies the container; the commit runs asynchronously.
        transaction.replace(ResourceIds.act_leccion_contenedorVideo, youtubeFragment);
        transaction.commit();

        videoView = new YoutubeVideoView(youtubeFragment);
        videoView.setVideoViewListener(videoListener);
        videoView.setOnInitVideoViewListener(new VideoViewInitListener() {
            @Override
            public void onVideoViewInit() {
                videoContainer.getParent().requestLayout();
                videoReady = true;
                checkProviderAndLoad("youtube");
            }
        });
        videoView.init();
    }

    private void loadVideo(String provider, String videoId, String url) {
        LogUtils.logInfo("VideoReproducibleFrag", "loadVideo: { provider: " + provider + ", videoId: " + videoId + ", url: " + url + ", videoView: " + videoView + " }");

        // Any provider other than "youtube", including null, takes the Vimeo branch. Example: with
        // a Vimeo view showing and provider "youtube", the Vimeo view is removed and videoView
        // becomes null. A YouTube player is then added and the method returns, and playback starts
        // later from that player's init callback.
        if ("youtube".equalsIgnoreCase(provider)) {
            if (videoView instanceof VimeoWebView) {
                removeVimeoView();
            }
            if (!(videoView instanceof YoutubeVideoView)) {
                videoReady = false;
                addYoutubeView(videoListener);
                return;
            } else if (!videoReady){
                return;
            }

        } else {
            if (videoView instanceof YoutubeVideoView) {
                removeYoutubeView();
            }
            if (!(videoView instanceof VimeoWebView)) {
                videoReady = false;
                addVimeoView(videoListener);
                return;
            } else if (!videoReady) {
                return;
            }
        }
        playVideo();
    }

    private void checkProviderAndLoad(String provider) {

        // Shows an error when a reproducible is set and either its provider differs from the
        // initialized player's or CoreUtils.hasEmptyValue flags its video id or URL; otherwise it
        // plays.
        if(reproducible != null && (!provider.equalsIgnoreCase(reproducible.getStreamingProvider()) || CoreUtils.hasEmptyValue(reproducible.getVideoId(), reproducible.getVideoUrl()))) {
            if(reproducible == null) {
                LogUtils.logMessage("VideoReproducibleFrag", "Reproducible is null: " );

            }
            final String reason = !provider.equalsIgnoreCase(reproducible.getStreamingProvider()) ?
                    "Different providers: " + reproducible.getStreamingProvider() + " and " + provider :
                    "Invalid videoId: " + reproducible.getVideoId() + ", or url: " + reproducible.getVideoUrl();
            LogUtils.logMessage("VideoReproducibleFrag", reason );
            showError("No se pudo cargar el vídeo");

        } else {
            playVideo();
        }
    }


    private boolean shouldStopOnHalf() {
        // True only when stop-at-half was requested and the user is not a valid premium account:
        // no cookie, an invalid one, or a non-premium user. Example: stopOnHalf true with a valid
        // premium cookie gives false, so the whole video plays.
        return stopOnHalf && (authCookie == null || !authCookie.isValid() || !authCookie.user.isPremium());
    }

    public static VideoReproducibleFragment newInstanceAtPosition(Reproducible reproducible, int stopOnPositionMs, boolean autoplay) {
        Bundle args = new Bundle();
        args.putSerializable("reproducible", reproducible);
        // This variant never stops at half; it limits playback with a stop position instead,
        // applied when the auth cookie arrives.
        args.putBoolean("stop_on_half", false);
        args.putInt("arg_stop_on_position_ms", stopOnPositionMs);
        args.putBoolean("autoplay", autoplay);
        VideoReproducibleFragment fragment = new VideoReproducibleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static VideoReproducibleFragment newInstance(Reproducible reproducible, boolean stopOnHalf) {
        // Autoplay is on by default.
        return newInstanceWithOptions(reproducible, stopOnHalf, true);
    }


    public static VideoReproducibleFragment newInstanceWithOptions(Reproducible reproducible, boolean stopOnHalf, boolean autoplay) {
        Bundle args = new Bundle();
        args.putSerializable("reproducible", reproducible);
        // No stop position is stored, so onCreate falls back to -1.
        args.putBoolean("stop_on_half", stopOnHalf);
        args.putBoolean("autoplay", autoplay);
        VideoReproducibleFragment fragment = new VideoReproducibleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static VideoReproducibleFragment newInstanceStopOnHalf(boolean isDesdeBuscador) {
        // No reproducible is given, so onViewCreated loads nothing and a caller must call load
        // later.
        return newInstance(null, isDesdeBuscador);
    }

    // Forwards player events to the listener set through setVideoListener
    private class ForwardingVideoListener implements VideoViewListener {

        /**
         * Null until setVideoListener is called; each callback checks it first.
         */
        VideoViewListener delegate;

        @Override
        public void onPlay() {
            if (delegate != null) delegate.onPlay();
        }

        @Override
        public void onFinished() {
            if (delegate != null) delegate.onFinished();
        }

        @Override
        public void onReady() {
            if (delegate != null) delegate.onReady();
        }

        @Override
        public void onCustomViewShown(View view) {
            if (delegate != null) delegate.onCustomViewShown(view);
        }

        @Override
        public void onHalfTimeReached() {
            if (delegate != null) delegate.onHalfTimeReached();
        }

        @Override
        public void onError(String reason, boolean retry) {
            Context context = getContext();
            // A detached fragment neither reports the issue nor forwards the error.
            if (context == null) {
                return; // fragment no longer attached
            }
            CoreApplication coreApplication = (CoreApplication) context.getApplicationContext();
            // The issue is reported even when no delegate is set, with " unknown" as the provider
            // if nothing is loaded.
            new PlaybackIssueTask(coreApplication, reproducible == null ? " unknown" : reproducible.getStreamingProvider(), reason, reason).execute();
            if (delegate != null) {
                if(reason == "UNAUTHORIZED_OVERLAY") {
                    retry = false;
                }
                delegate.onError(reason, retry);
            }
        }

        @Override
        public void onPageLoaded() {
            // The page load ends the loading state that playVideo shows for Vimeo; the delegate
            // hears about it before autoplay starts the video.
            hideProgress();
            if (delegate != null) delegate.onPageLoaded();
            if (autoplay) {
                videoView.play();
            }
        }

        @Override
        public void onCustomViewHidden() {
            if (delegate != null) delegate.onCustomViewHidden();
        }

        @Override
        public void onStopPositionReached() {
            if (delegate != null) delegate.onStopPositionReached();
        }
    }


    private void removeVimeoView() {
        if (videoView instanceof VimeoWebView) {
            VimeoWebView vimeoView = (VimeoWebView) videoView;
            // Only a Vimeo player is removed here; a YouTube player is left untouched.
            videoContainer.removeView(vimeoView);
            videoView = null;
        }
    }

    private void removeYoutubeView() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Looks up the YouTube fragment by the container id it was placed in.
        Fragment youTubePlayerFragment = childFragmentManager.findFragmentById(ResourceIds.act_leccion_contenedorVideo);

        if (youTubePlayerFragment != null) {
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.remove(youTubePlayerFragment);
            transaction.commit();
        }
        // videoView is cleared only if it is the YouTube wrapper, so a Vimeo view stays
        // referenced.
        if (videoView instanceof YoutubeVideoView) {
            videoView = null;
        }
    }

    public void stopVideo() {
        if(rootView != null) {
            // Posting runs the stop on the main thread after pending view work. Nothing happens
            // before the view exists, and videoView is checked only when the task runs.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    if (videoView != null) {
                        videoView.stop();
                    }
                }
            });

        }
    }

    public void setFullscreen(boolean fullscreen) {
        // No-op until onViewCreated has found the container.
        if (videoContainer == null) {
            return;
        }
        // Leaving fullscreen while a YouTube ad plays unmutes the player.
        if(!fullscreen && videoView instanceof YoutubeVideoView && ((YoutubeVideoView) videoView).isAdPlaying()) {
            ((YoutubeVideoView)videoView).setMuted(false);
        }
        ConstraintLayout.LayoutParams containerParams = (ConstraintLayout.LayoutParams) videoContainer.getLayoutParams();
        if (fullscreen) {
            // Clearing the ratio is also how isFullscreen recognizes fullscreen.
            containerParams.dimensionRatio = null;
            containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // Height 0 lets the ratio derive height from width: a 1080 px wide container becomes
            // about 607 px tall.
            containerParams.dimensionRatio = "H,16:9";
            containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            containerParams.height = 0;
        }

        videoContainer.setLayoutParams(containerParams);
    }

    public Rect getPlayButtonRect() {
        Rect rect;
        View videoView = rootView
                .findViewById("youtube".equalsIgnoreCase(reproducible.getStreamingProvider()) ? ResourceIds.act_leccion_contenedorVideo : ResourceIds.act_leccion_vimeoWebView);
        int[] location = new int[2];
        videoView.getLocationInWindow(location);
        int left = location[0], top = location[1];
        int width = videoView.getWidth();
        int height = videoView.getHeight();

        if ("youtube".equalsIgnoreCase(reproducible.getStreamingProvider())) {
            final int centerX = left + width / 2;
            final int centerY = top + height / 2;
            // For YouTube, a 20 by 20 pixel square centered on the player, in window coordinates.
            rect = new Rect(centerX - 10, centerY - 10, centerX + 10, centerY + 10);
        } else {
            // Otherwise the bottom-left sixth: a view at (0,100) sized 1080 by 600 gives left 0,
            // top 600, right 180, bottom 700.
            rect = new Rect(left, top + height - height / 6, left + width / 6, top + height);
        }

        return rect;
    }

    public boolean isFullscreen() {
        // A playing YouTube ad counts as fullscreen whatever the container layout.
        if(videoView instanceof YoutubeVideoView && ((YoutubeVideoView) videoView).isAdPlaying()) {
            return true;
        }
        ConstraintLayout.LayoutParams containerParams = (ConstraintLayout.LayoutParams) videoContainer.getLayoutParams();
        return containerParams.dimensionRatio == null;
    }

    public void load(Reproducible reproducible) {
        loadReproducible(reproducible, null);
    }

    public void loadReproducible(Reproducible reproducible, Integer startPositionMs) {
        // Both fields are stored before loading because the player's init callback reads them
        // later.
        this.reproducible = reproducible;
        this.startPositionMs = startPositionMs;
        loadVideo(reproducible.getStreamingProvider(), reproducible.getVideoId(), reproducible.getVideoUrl());
        // loadVideo leaves a player in videoView on every path, so the stop-at-half flag reaches
        // the new or existing player even before it is ready.
        videoView.setStopOnHalf(shouldStopOnHalf());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewModelProviders.of(getActivity())
                .get(MainViewModel.class).getAuthCookie().observe(this, new Observer<AuthCookie>() {
            @Override
            public void onChanged(AuthCookie authCookie) {
                VideoReproducibleFragment.this.authCookie = authCookie;
                // Each cookie change recomputes stop-at-half for the current player; a stop
                // position of -1 is skipped.
                if (videoView != null) {
                    videoView.setStopOnHalf(shouldStopOnHalf());
                    if(stopOnPositionMs >= 0) {
                        videoView.setStopOnPosition(stopOnPositionMs);
                    }

                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            reproducible = (Reproducible) arguments.getSerializable("reproducible");
            stopOnHalf = arguments.getBoolean("stop_on_half");
            // Missing keys give no stop position (-1) and turn autoplay on.
            stopOnPositionMs = arguments.getInt("arg_stop_on_position_ms", -1);
            autoplay = arguments.getBoolean("autoplay", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(LayoutResources.fragment_video_reproducible, container, false);
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        videoContainer = view.findViewById(ResourceIds.act_leccion_contenedorVideo);
        progressBar = view.findViewById(ResourceIds.progressBar);
        errorLayout = view.findViewById(ResourceIds.act_leccion_lyError);
        errorText = view.findViewById(ResourceIds.act_leccion_tvErrorInfo);
        Button retryButton = view.findViewById(ResourceIds.act_leccion_btErrorReintentar);

        // Fragments from newInstanceStopOnHalf have no reproducible here and wait for load.
        if (reproducible != null) {
            load(reproducible);
        }
    }

    public void playVideo() {
        // Only Vimeo shows the spinner, which onPageLoaded hides.
        if ("vimeo".equalsIgnoreCase(reproducible.getStreamingProvider())) {
            progressBar.setVisibility(View.VISIBLE);
        }
        errorLayout.setVisibility(View.GONE);
        videoView.loadVideo(reproducible.getVideoId(), reproducible.getVideoUrl(), startPositionMs);
    }

    public void setVideoListener(VideoViewListener videoListener) {
        this.videoListener.delegate = videoListener;
    }


    public void showError(String reason) {

        // Hides the spinner and shows the error layout; when CoreUtils.hasEmptyValue does not flag
        // the reason, it is appended to the unknown-error message.
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        if (CoreUtils.hasEmptyValue(reason)) {
            if (reason == "INTERNAL_ERROR") {
                errorText.setText(StringResources.leccion_error_video_conexion);
            }
        } else {
            String revisaConexion = getString(StringResources.leccion_error_video_desconocido);
            errorText.setText(revisaConexion + reason);
        }
        // These checks run last, so a matching service reason overrides the text set above.
        if (reason == "SERVICE_MISSING" || reason == "SERVICE_INVALID" || reason == "SERVICE_DISABLED") {
            errorText.setText(StringResources.leccion_error_youtube_service_missing);
        }

    }
}
