/*
 * Drives one video area of a lesson screen that can play through either a Vimeo web view or an
 * embedded YouTube fragment. load passes a Reproducible's provider, id and URL to loadVideo, which
 * stores them, creates the matching player on first use and plays once the player reports ready
 * through onProviderReady. Once a player of one kind exists, requests for the other kind are
 * logged and dropped. play, showError and hideProgress toggle the progress bar and the error
 * layout. setFullscreen switches both the web view and the fragment container between a 16:9 box
 * and full size.
 */
package com.norreto.sswing.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norreto.sos.core.android.view.videoview.VideoPlayer;
import com.norreto.sos.core.android.view.videoview.VideoViewInitListener;
import com.norreto.sos.core.android.view.videoview.VideoViewListener;
import com.norreto.sos.core.android.view.videoview.VimeoWebView;
import com.norreto.sos.core.model.Reproducible;

import lib.app.res.R;
import app.common.util.LogUtils;
import app.util.CoreUtils;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

@Deprecated
public class VideoContainerController {

    public FragmentManager fragment;
    public View rootView;
    public VimeoWebView vimeoWebView;
    public VideoPlayer videoView;
    /**
     * These params are taken at construction and changed in place by setFullscreen, so the parent
     * must be a ConstraintLayout or the cast fails.
     */
    private ConstraintLayout.LayoutParams vimeoParams;
    private FrameLayout videoContainer;
    private ConstraintLayout.LayoutParams containerParams;
    private View progressBar;
    public View errorLayout;
    public TextView errorText;
    public Button retryButton;
    private String provider, videoId, videoUrl;
    private VideoViewListener listener;

    /**
     * Set by a player's init callback. loadVideo plays at once only when this is true; otherwise
     * the init callback starts playback.
     */
    boolean ready = false;
    /**
     * The start position handed to the player. load always resets it to null.
     */
    private Integer startPosition = null;

    public VideoContainerController(FragmentManager fragment, View rootView, VideoViewListener listener) {
        this.fragment = fragment;
        this.rootView = rootView;
        vimeoWebView = rootView.findViewById(R.id.act_leccion_vimeoWebView);
        vimeoParams = (ConstraintLayout.LayoutParams) vimeoWebView.getLayoutParams();
        videoContainer = this.rootView.findViewById(R.id.act_leccion_contenedorVideo);
        containerParams = (ConstraintLayout.LayoutParams) videoContainer.getLayoutParams();
        progressBar = rootView.findViewById(R.id.progressBar);
        errorLayout = rootView.findViewById(R.id.act_leccion_lyError);
        errorText = (TextView) rootView.findViewById(R.id.act_leccion_tvErrorInfo);
        retryButton = (Button) rootView.findViewById(R.id.act_leccion_btErrorReintentar);
        this.listener = listener;
    }

    /**
     * Reuses the web view from the layout as the player.
     */
    private void initVimeo(VideoViewListener listener) {
        videoView = vimeoWebView;
        videoView.setVideoViewListener(listener);
        videoView.setOnInitVideoViewListener(new VideoViewInitListener() {
            @Override
            public void onVideoViewInit() {
                ready = true;
                onProviderReady("vimeo");
            }
        });
        videoView.init();
    }

    private void initYoutube(VideoViewListener listener) {
        // Hides the web view so the fragment in the container is the only visible player.
        vimeoWebView.setVisibility(View.GONE);
        YouTubePlayerSupportFragment youtubeFragment = YouTubePlayerSupportFragment.newInstance();
        FragmentTransaction fragmentTransaction = fragment.beginTransaction();
        fragmentTransaction.replace(R.id.act_leccion_contenedorVideo, youtubeFragment);
        // commit only schedules the transaction, so the fragment may not be attached yet when init
        // runs below.
        fragmentTransaction.commit();
        videoView = new YoutubeVideoView(youtubeFragment);
        videoView.setVideoViewListener(listener);
        videoView.setOnInitVideoViewListener(new VideoViewInitListener() {
            @Override
            public void onVideoViewInit() {
                // Once the YouTube player is ready, the container's parent is asked to lay out
                // again.
                ViewParent parent = rootView.findViewById(R.id.act_leccion_contenedorVideo).getParent();
                parent.requestLayout();
                ready = true;
                onProviderReady("youtube");
            }
        });
        videoView.init();
    }

    public void load(Reproducible reproducible) {
        loadVideo(reproducible.getStreamingProvider(), reproducible.getVideoId(), reproducible.getVideoUrl(), null);
    }

    private void loadVideo(String provider, String videoId, String videoUrl, Integer startPosition) {
        this.startPosition = startPosition;
        if ("youtube".equalsIgnoreCase(provider)) {
            // A Vimeo player already exists and switching kinds is not handled, so the request
            // returns before storing the new values.
            if (videoView instanceof VimeoWebView) {
                LogUtils.logMessage("ContenedorVideoView", "Implementar cambio de tipo de reproductor");
                return;
            }
            this.provider = provider;
            this.videoId = videoId;
            this.videoUrl = videoUrl;
            // The first YouTube request creates the player, which then plays through
            // onProviderReady. Later requests play directly when ready; while the player is still
            // starting, the stored values are used once init completes.
            if (!(videoView instanceof YoutubeVideoView)) {
                initYoutube(listener);
            } else if (ready)
                play();
        } else if ("vimeo".equalsIgnoreCase(provider)) {
            if (videoView instanceof YoutubeVideoView) {
                LogUtils.logMessage("ContenedorVideoView", "Implementar cambio de tipo de reproductor");
                return;
            }
            this.provider = provider;
            this.videoId = videoId;
            this.videoUrl = videoUrl;
            if (!(videoView instanceof VimeoWebView))
                initVimeo(listener);
            else if (ready)
                play();
        } else {
            // An unknown or null provider shows the wrong-video error and leaves the current
            // player untouched.
            LogUtils.logException("ContenedorVideoView", new RuntimeException("Unknown provider: " + provider));
            showError(rootView.getContext().getString(R.string.leccion_error_video_incorrecto));
        }
    }

    private void onProviderReady(String videoProviderResource) {
        // Plays only when the player that became ready matches the stored provider and
        // CoreUtils.hasEmptyValue finds no empty value in the id or URL. For example, a Vimeo
        // player becoming ready while the provider is youtube logs "Different providers".
        if (videoProviderResource.equalsIgnoreCase(provider) && !CoreUtils.hasEmptyValue(videoId, videoUrl))
            play();
        else {
            String message;
            if (!videoProviderResource.equalsIgnoreCase(provider))
                message = "Different providers: " + provider + " and " + videoProviderResource;
            else
                message = "Invalid videoId: " + videoId + ", or url: " + videoUrl;
            LogUtils.logMessage("ContenedorVideoView", message);
            showError("No se pudo cargar el vídeo");
        }
    }

    public void play() {
        // Only the Vimeo path shows the progress bar here.
        if ("vimeo".equalsIgnoreCase(provider))
            progressBar.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        if (videoView != null) {
            videoView.loadVideo(videoId, videoUrl, startPosition);
        }
    }

    public void showError(String message) {
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        // An empty message gives the connection-error text. Otherwise the unknown-error text is
        // shown with the message on a second line.
        if (CoreUtils.hasEmptyValue(message))
            errorText.setText(rootView.getContext().getString(R.string.leccion_error_video_conexion));
        else {
            String mainMessage = rootView.getContext().getString(R.string.leccion_error_video_desconocido);
            errorText.setText(mainMessage + "\n" + message);
        }
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            // Clearing dimensionRatio lets MATCH_PARENT on both axes fill the parent.
            vimeoParams.dimensionRatio = null;
            vimeoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            vimeoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            vimeoWebView.setLayoutParams(vimeoParams);
            containerParams.dimensionRatio = null;
            containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // "H,16:9" with a height of 0 makes ConstraintLayout derive the height from the width.
            // For example, a width of 1080 gives a height of about 608 (1080 * 9 / 16 = 607.5).
            vimeoParams.dimensionRatio = "H,16:9";
            vimeoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            vimeoParams.height = 0;
            vimeoWebView.setLayoutParams(vimeoParams);
            containerParams.dimensionRatio = "H,16:9";
            containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            containerParams.height = 0;
        }
        // The container params are reapplied after either branch so that the changed values take
        // effect.
        videoContainer.setLayoutParams(containerParams);
    }
}
