package com.jalsavex.video_pizarra;

import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import f.f.a.b.e1.y;
import f.f.a.b.h1.r;
import f.f.a.b.i1.i0;
import f.f.a.b.u0;

import ua.lorvatro.zoomabletextureview.ZoomableTextureView;
import ua.lorvatro.zoomabletextureview.MatrixListener;

/**
 * Plays the intent's URI through ZoomableExoPlayerView; the button logs the current zoom crop
 * bounds.
 */
public class ExoPlayerViewActivity extends AppCompatActivity {

    u0 player;
    ZoomableExoPlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exoplayerview);
        playerView = findViewById(R.id.exo_player_view);
        y mediaSource = MediaSourceFactory.createMediaSource3(new r(this,
                i0.Q(this, "VideoPizarra")), getIntent().getData());
        player = f.f.a.b.y.b(this);
        playerView.setPlayer(player);
        player.x(true);
        player.x0(mediaSource);
        // The cast assumes the layout's player view renders into a ZoomableTextureView; any other
        // surface type throws ClassCastException.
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
}
