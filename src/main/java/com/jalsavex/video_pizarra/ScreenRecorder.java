/*
 * Wraps one MediaRecorder that records microphone audio and video from a surface the caller
 * supplies, through a lazily created shared instance. startRecording builds, configures, prepares
 * and starts a recorder only when none exists. stopRecording stops and releases it, then clears
 * the field so the next start builds a new one. The error listener resets through that same path.
 */
package com.jalsavex.video_pizarra;

import android.media.MediaRecorder;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.util.Calendar;

public class ScreenRecorder {
    private static final String TAG = "a";
    // singleton:
    private static ScreenRecorder instance;
    /**
     * Non-null only between a startRecording that created it and the next stopRecording, or after
     * a start that failed with an exception other than IOException.
     */
    private MediaRecorder mediaRecorder;

    public ScreenRecorder() {
    }

    private boolean isReady() {
        return false;
    }

    public static ScreenRecorder getInstance() {
        if (instance == null) {
            instance = new ScreenRecorder();
        }
        return instance;
    }

    /**
     * setInputSurface requires a persistent surface from MediaCodec.createPersistentInputSurface.
     * Calls made while a recorder already exists do nothing.
     */
    public void startRecording(String fileURL, Surface surface) {
        Calendar.getInstance().getTimeInMillis();
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    String errorStr = "onError, what: " + what + ", extra: " + extra;
                    Log.e(TAG, errorStr);
                    String detail;
                    switch (what) {
                        case MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN:
                            detail = "MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, extra: ";
                            break;
                        case MediaRecorder.MEDIA_ERROR_SERVER_DIED:
                            detail = "MediaRecorder.MEDIA_ERROR_SERVER_DIED, extra: ";
                            break;
                        default:
                            detail = "what: " + what + ", extra: ";
                    }
                    detail += extra;
                    reset();
                }
            });
            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    Log.e(TAG,
                            "onInfo, what: " + what + ", extra: " + extra);
                }
            });

            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setInputSurface(surface);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setAudioEncodingBitRate(96000);
            mediaRecorder.setOutputFile(fileURL);
            // On IOException the field is cleared so a later call can retry. Any other failure
            // leaves the unstarted recorder in place, so further starts are ignored until
            // stopRecording runs.
            try {
                mediaRecorder.prepare();
                mediaRecorder.start();
            } catch (IOException ioe) {
                Log.e(TAG, ioe.getMessage());
                mediaRecorder = null;
            } catch (Exception e) {
                Log.e(TAG, "IMediaRecorder has Not Started.", e);
            }
        }
    }

    public void reset() {
        stopRecording();
        isReady();
    }

    public void stopRecording() {
        if (mediaRecorder != null) {
            // stop throws a RuntimeException when no valid data was recorded, for example when it
            // is called right after start; catching it lets release still run.
            try {
                mediaRecorder.stop();
            } catch (RuntimeException ex) {
                Log.e(TAG, "ex", ex);
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }
}
