/*
 * Records the screen with microphone audio into an MP4 file while an analysis fragment is shown,
 * then offers the file to a viewer app. A MediaRecorder is prepared up front so its input surface
 * exists. Turning the toggle on obtains a MediaProjection, asking the user the first time, and
 * mirrors the display into that surface through a VirtualDisplay before starting the recorder.
 * Turning it off, or the projection stopping mid-recording, stops the recorder, shares the file
 * and prepares a fresh recorder with a new file name.
 */
package com.jalsavex.video_pizarra;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import com.jalsavex.video_pizarra.fragment.AnalysisHostFragment;

import java.io.File;
import java.io.IOException;

public class ScreenCapturerActivity extends AppCompatActivity {

    private ToggleButton toggleButton;

    private MediaProjectionManager projectionManager;
    /**
     * Null until the user grants capture and again after the system stops the projection;
     * startScreenShare uses this to decide whether to ask for permission.
     */
    private MediaProjection mediaProjection;
    private ProjectionCallback projectionCallback;
    private VirtualDisplay virtualDisplay;
    private int densityDpi;
    private MediaRecorder mediaRecorder;
    private File outputFile;
    /**
     * Taken from the prepared recorder and rendered into by the virtual display, so it is replaced
     * each time the recorder is prepared again.
     */
    private Surface inputSurface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_capturar);
        Uri mediaUri = getIntent().getData();
        AnalysisHostFragment analysisHostFragment =
                (AnalysisHostFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.fragment_container);
        // After a configuration change the fragment manager restores the fragment, so a new one is
        // added only on first creation.
        if (analysisHostFragment == null) {
            analysisHostFragment =
                    AnalysisHostFragment.newInstance(mediaUri);
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container,
                    analysisHostFragment);
            fragmentTransaction.commit();
        }
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        densityDpi = metrics.densityDpi;
        mediaRecorder = new MediaRecorder();
        // The recorder is prepared here, before any projection exists, so inputSurface is ready
        // when the virtual display is created.
        configureRecorder();
        prepareRecorder();

        projectionManager =
                (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        toggleButton = findViewById(R.id.toggle);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToggleScreenShare(v);
            }
        });

        projectionCallback = new ProjectionCallback();
    }

    private void configureRecorder() {
        String directoryPath = com.norreto.sos.analisis.utils.VideoStorage.getVideoDirectory(this).getAbsolutePath();
        // The name uses whole seconds since the epoch: at 5,000,123 ms the file is
        // grabacion5000.mp4.
        outputFile =
                new File(directoryPath, "grabacion" + System.currentTimeMillis() / 1000 + ".mp4");
        Log.d("MainActivity", "file: " + outputFile);
        mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                Log.e("MainActivity", "onInfo" + what);
            }
        });
        mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                Log.e("MainActivity", "onError" + what);
            }
        });
        // MediaRecorder requires sources before the output format, and the format before the
        // encoders and the output file; a call out of order throws IllegalStateException.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // At 12,000,000 bits per second and 30 frames per second, each frame averages about
        // 400,000 bits.
        mediaRecorder.setVideoEncodingBitRate(12000000);
        mediaRecorder.setVideoFrameRate(30);
        Point realSize = new Point();
        this.getWindowManager().getDefaultDisplay().getRealSize(realSize);
        // getRealSize includes the system bars and matches the size used in createMirrorDisplay,
        // so frames reach the encoder unscaled.
        mediaRecorder.setVideoSize(realSize.x, realSize.y);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setAudioSamplingRate(44100);
        mediaRecorder.setAudioEncodingBitRate(96000);
    }

    /**
     * If preparation fails, the activity finishes and inputSurface keeps its previous value.
     * getSurface is valid only after a successful prepare with a surface video source.
     */
    private void prepareRecorder() {
        try {
            mediaRecorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            finish();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        inputSurface = mediaRecorder.getSurface();
    }

    /**
     * Opens a chooser of apps that can view MP4, granting temporary read access to the content URI
     * so the chosen app can open the file.
     */
    private void shareVideo(final Uri uri) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_VIEW);
        share.setDataAndType(uri, "video/mp4");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share with"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback is unregistered before stop so that its onStop does not stop the recorder
        // and share a file while the activity is being destroyed.
        if (mediaProjection != null) {
            mediaProjection.unregisterCallback(projectionCallback);
            mediaProjection.stop();
            mediaProjection = null;
        }
        mediaRecorder.release();
    }

    // View event handlers

    public void onToggleScreenShare(View view) {
        // The checked state has already flipped when the click arrives, so checked means the user
        // has just asked to start.
        if (((ToggleButton) view).isChecked()) {
            startScreenShare();
        } else {
            // After reset the recorder is idle and must be set up in full again. That is why
            // configureRecorder and prepareRecorder follow, giving the next take a new file and a
            // new input surface.
            mediaRecorder.stop();
            mediaRecorder.reset();
            Log.v("MainActivity", "Recording Stopped");
            finishCapture();
            configureRecorder();
            prepareRecorder();
        }
    }

    private VirtualDisplay createMirrorDisplay() {
        // Same real display size as given to the recorder.
        Point realSize = new Point();
        this.getWindowManager().getDefaultDisplay().getRealSize(realSize);
        // AUTO_MIRROR makes the virtual display show the default display's content at the screen
        // density, drawn into the recorder's surface; mediaProjection must be non-null here.
        VirtualDisplay virtualDisplay =
                this.mediaProjection.createVirtualDisplay(
                        "MainActivity", realSize.x, realSize.y,
                        densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        inputSurface, null, null);
        return virtualDisplay;
    }

    private void startScreenShare() {

        // The projection is kept after a recording ends, so later starts skip the consent screen
        // until the system stops it.
        if (mediaProjection == null) {
            // ask the user for screen capture permission first
            startActivityForResult(projectionManager.createScreenCaptureIntent(),
                    1);
        } else {
            virtualDisplay = createMirrorDisplay();
            mediaRecorder.start();
        }
    }

    /**
     * Called when the system ends the projection. If a recording is running, it takes the same
     * stop, share and re-prepare path as the toggle; in every case it clears the projection so the
     * next start asks again.
     */
    private class ProjectionCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            if (toggleButton.isChecked()) {
                toggleButton.setChecked(false);
                mediaRecorder.stop();
                mediaRecorder.reset();
                Log.v("MainActivity", "Recording Stopped");
                finishCapture();
                configureRecorder();
                prepareRecorder();
            }
            mediaProjection = null;
            Log.i("MainActivity", "MediaProjection Stopped");
        }
    }

    private void finishCapture() {
        if (outputFile != null) {
            // getUriForFile throws IllegalArgumentException if this authority or the file's folder
            // is not configured for the provider.
            Uri uri = FileProvider.getUriForFile(this,
                    "com.jalsavex.video_pizarra.fileprovider", outputFile);
            shareVideo(uri);
            outputFile = null;
        }
        if (virtualDisplay == null) {
            return;
        }
        virtualDisplay.release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 1) {
            Log.e("MainActivity", "Unknown request code: " + requestCode);
            return;
        }
        if (resultCode != ScreenCapturerActivity.this.RESULT_OK) {
            Toast.makeText(this,
                    "Screen Cast Permission Denied", Toast.LENGTH_SHORT).show();
            toggleButton.setChecked(false);
            return;
        }
        mediaProjection = projectionManager.getMediaProjection(resultCode, intent);
        // The callback is registered before recording starts so that a system stop during
        // recording is caught; the null handler delivers it on the calling thread's looper.
        mediaProjection.registerCallback(
                projectionCallback, null);
        virtualDisplay = createMirrorDisplay();
        mediaRecorder.start();
    }
}
