/*
 * Builds a ZoomableExoPlayerView bound to a new SimpleExoPlayer each time the view is created and
 * prepares the Uri from the arguments. The player is released when the view is destroyed, so each
 * view has its own player.
 */
package com.jalsavex.video_pizarra.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.jalsavex.video_pizarra.ZoomableExoPlayerView;

/**
 * Plays the given video in a zoomable player, for the screen capturer to record.
 */
public class AnalysisHostFragment extends Fragment {

    private static final String ARG_MEDIA_URI = "media_uri";

    /**
     * Lives only from onCreateView to onDestroyView.
     */
    private SimpleExoPlayer player;

    public static AnalysisHostFragment newInstance(Uri mediaUri) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_MEDIA_URI, mediaUri);
        AnalysisHostFragment fragment = new AnalysisHostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ZoomableExoPlayerView playerView = new ZoomableExoPlayerView(requireContext());
        player = new SimpleExoPlayer.Builder(requireContext()).build();
        playerView.setPlayer(player);
        Uri mediaUri = getArguments() != null ? getArguments().<Uri>getParcelable(ARG_MEDIA_URI) : null;
        // Without arguments or a Uri the player is left unprepared.
        if (mediaUri != null) {
            player.setMediaItem(MediaItem.fromUri(mediaUri));
            player.prepare();
        }
        return playerView;
    }

    @Override
    public void onDestroyView() {
        if (player != null) {
            player.release();
            // Nulling it keeps a second onDestroyView from releasing it again.
            player = null;
        }
        super.onDestroyView();
    }
}
