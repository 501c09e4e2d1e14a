/*
 * Plays the video from the launching intent in a ZoomableExoPlayerView and exposes the current
 * zoom crop region. onCreate binds the player to the view and prepares it at once, because the
 * view supplies its own surface. It then hooks the view's texture surface for transform changes
 * and wires a button that logs the crop bounds. onDestroy detaches and releases the player.
 */
package com.jalsavex.video_pizarra;

import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.SimpleExoPlayer;

import ua.lorvatro.zoomabletextureview.ZoomableTextureView;
import ua.lorvatro.zoomabletextureview.MatrixListener;

public class ExoPlayerViewActivity extends AppCompatActivity {

    SimpleExoPlayer player;
    ZoomableExoPlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exoplayerview);
        playerView = findViewById(R.id.exo_player_view);
        MediaSource mediaSource = MediaSourceFactory.createMediaSource3(new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "VideoPizarra")), getIntent().getData());
        player = new com.google.android.exoplayer2.SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.setPlayWhenReady(true);
        player.prepare(mediaSource);
        // The cast assumes the view's video surface is a ZoomableTextureView; any other surface
        // type throws ClassCastException here.
        ZoomableTextureView textureView =
                (ZoomableTextureView) playerView.getVideoSurfaceView();
        textureView.setOnTransformChangedListener(new MatrixListener() {
            @Override
            public void onMatrixChanged(Matrix matrix) {
                playerView.getZoomCropBounds();
            }
        });
        ImageView imageView = findViewById(R.id.imageView);
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("ExoPlayerViewActivity", "cropBounds: " + playerView.getZoomCropBounds());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unbinding the view before release stops it from touching a released player, and nulling
        // the field makes a second call a no-op.
        if (player != null) {
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
