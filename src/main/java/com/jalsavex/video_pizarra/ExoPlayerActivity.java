package com.jalsavex.video_pizarra;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;

import androidx.appcompat.app.AppCompatActivity;

import f.f.a.b.e1.y;
import f.f.a.b.h1.r;
import f.f.a.b.i1.i0;
import f.f.a.b.u0;

import ua.lorvatro.zoomabletextureview.ZoomableTextureView;

@Deprecated
public class ExoPlayerActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener {

    u0 player;
    y mediaSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textureview);
        ZoomableTextureView textureView = findViewById(R.id.textureView);
        mediaSource = MediaSourceFactory.createMediaSource3(new r(this,
                i0.Q(this, "VideoPizarra")), getIntent().getData());
        player = f.f.a.b.y.b(this);
        textureView.setSurfaceTextureListener(this);
    }

    private void attachSurface(SurfaceTexture surfaceTexture) {
        // A Surface can only be built from a live SurfaceTexture, which is why this runs from
        // onSurfaceTextureAvailable.
        Surface surface = new Surface(surfaceTexture);
        player.a(surface);
        player.x(true);
        player.x0(mediaSource);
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
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
