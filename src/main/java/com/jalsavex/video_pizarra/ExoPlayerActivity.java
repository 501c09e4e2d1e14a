/*
 * Plays the video whose URI arrives in the launching intent on a zoomable TextureView, and
 * connects the player to the view's surface only once that surface exists. onCreate builds the
 * media source and the player, then registers this activity as the surface listener. When the
 * texture becomes available, attachSurface wraps it in a Surface, hands it to the player and
 * starts preparation. onDestroy releases the player.
 */
package com.jalsavex.video_pizarra;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.SimpleExoPlayer;

import ua.lorvatro.zoomabletextureview.ZoomableTextureView;

@Deprecated
public class ExoPlayerActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener {

    SimpleExoPlayer player;
    MediaSource mediaSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textureview);
        ZoomableTextureView textureView = findViewById(R.id.textureView);
        mediaSource = MediaSourceFactory.createMediaSource3(new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "VideoPizarra")), getIntent().getData());
        player = new com.google.android.exoplayer2.SimpleExoPlayer.Builder(this).build();
        textureView.setSurfaceTextureListener(this);
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }

    /**
     * Preparation waits until this point because the player needs a surface to render into.
     * Play-when-ready is set before prepare, so playback begins as soon as buffering allows.
     */
    private void attachSurface(SurfaceTexture surfaceTexture) {
        Surface surface = new Surface(surfaceTexture);
        player.setVideoSurface(surface);
        player.setPlayWhenReady(true);
        player.prepare(mediaSource);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        attachSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
