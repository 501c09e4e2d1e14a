/*
 * Plays one video through a PlayerManager with the controls hidden and zoom off, restricted to a
 * crop Rect. The URI and crop come from the arguments and can be replaced later through loadVideo.
 * Whenever the video size is reported, the listener reapplies the current crop as the zoom bounds.
 * The player is built and loaded in onViewCreated and released in onDestroyView.
 */
package com.norreto.sos.analisis.fragment;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.binding.PlayerViewBinding;
import com.norreto.sos.analisis.player.PlayerManager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class WatchVideoFragment extends Fragment {
    PlayerViewBinding binding;
    PlayerManager player;
    private Uri videoUri;
    private Rect frameCrop;

    public static WatchVideoFragment newInstance(Uri uri, Rect crop) {
        Bundle bundle = new Bundle();

        WatchVideoFragment fragment = new WatchVideoFragment();
        bundle.putParcelable("video_uri", uri);
        bundle.putParcelable("frame_crop", crop);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The player must already exist, so this works only after onViewCreated; the new crop takes
     * effect on the next size change.
     */
    public void loadVideo(Uri uri, Rect crop) {
        this.videoUri = uri;
        this.frameCrop = crop;
        player.load(videoUri);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        videoUri = args.getParcelable("video_uri");
        frameCrop = args.getParcelable("frame_crop");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, Layouts.fragment_watch_video, null, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (player != null) player.release();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // hideController is posted to the player view's queue, so it runs after pending view work.
        binding.playerView.post(new Runnable() {
            @Override
            public void run() {
                binding.playerView.hideController();
            }
        });
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.playerView.setZoomEnabled(false);  // No zoom during playback...
        // The controller does not appear by itself when playback starts or ends.
        binding.playerView.setControllerAutoShow(false);
        PlayerListener listener = new PlayerListener();
        player = new PlayerManager(binding.playerView);
        SimpleExoPlayer nativePlayer = player.getPlayer();
        nativePlayer.addListener(listener);
        nativePlayer.addVideoListener(listener);
        player.load(videoUri);
    }

    private class PlayerListener implements Player.EventListener, com.google.android.exoplayer2.video.VideoListener {
        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            // Each size change reapplies whatever frameCrop holds at that moment, including one
            // set by loadVideo.
            binding.playerView.setZoomCropBounds(frameCrop);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        }
    }
}
