/*
 * Records microphone audio as AAC at 44.1 kHz and 96 kbit/s into a new temporary .m4a file,
 * through one MediaRecorder held by a lazily created, unsynchronized singleton. start() creates
 * and starts the recorder. stop() ends and releases it but keeps the file path, and finish() also
 * deletes the file. isRecording only reports whether a recorder object is held. Failures are
 * logged and sent to Crashlytics, and an asynchronous recorder error finishes the recording, which
 * deletes its file.
 */
package app.audio.recorder;

import android.media.MediaRecorder;
import android.util.Log;

import app.audio.prefs.FileUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class AacRecorder implements AudioRecorder {
    private static AacRecorder instance;
    private static final String TAG = "c";
    private MediaRecorder recorder;
    private String outputPath = null;
    private long startTime;

    public static AacRecorder getInstance() {
        if (instance == null) {
            instance = new AacRecorder();
        }
        return instance;
    }

    private static File newOutputFile() {
        return FileUtil.createTempFile("/audio-", ".m4a");
    }

    private void deleteOutputFile() {
        if (outputPath != null) {
            FileUtil.deleteFile(outputPath);
        }
        // Cleared so getPath returns null once the file is gone.
        outputPath = null;
    }

    @Override
    public boolean isRecording() {
        return recorder != null;
    }

    @Override
    public void stop() throws RecorderException {
        if (recorder == null) {
            throw new RecorderException("IMediaRecorder is null or has not started.");
        }
        // A RuntimeException from stopping is only recorded, so release still runs and the
        // recorder slot clears.
        try {
            recorder.stop();
        } catch (RuntimeException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        recorder.release();
        recorder = null;
    }

    @Override
    public void finish() throws RecorderException {
        // Throws before deleting when nothing is recording, so the file of an already stopped
        // recording is kept.
        stop();
        deleteOutputFile();
    }

    @Override
    public void start() throws RecorderException {
        startTime = Calendar.getInstance().getTimeInMillis();
        if (recorder != null) {
            throw new RecorderException("IMediaRecorder is already started.");
        }
        recorder = new MediaRecorder();
        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                String msg = "onError, what: " + what + ", extra: " + extra;
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("MediaRecorder." + msg));
                Log.e(TAG, msg);
                if (what == MediaRecorder.MEDIA_ERROR_SERVER_DIED) {
                    msg = "MediaRecorder.MEDIA_ERROR_SERVER_DIED, extra: " + extra;
                } else if (what == 1) {
                    msg = "MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, extra: " + extra;
                } else {
                    msg = "what: " + what + ", extra: " + extra;
                }

                try {
                    // Releases the recorder and deletes the partial file; if that fails, the
                    // failure is attached as the cause.
                    finish();
                    FirebaseCrashlytics.getInstance().recordException(new RecorderException(msg));
                } catch (RecorderException ex) {
                    FirebaseCrashlytics.getInstance().recordException(new RecorderException(msg, ex));
                }

            }
        });
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                Log.e(TAG, "onInfo, what: " + what + ", extra: " + extra);
            }
        });
        // MediaRecorder requires this order: source, then output format, then encoder settings,
        // all before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioEncodingBitRate(96000);


        // Each start gets a new file and overwrites the previous path.
        outputPath = newOutputFile().getAbsolutePath();
        recorder.setOutputFile(outputPath);

        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e(TAG, e.getMessage());
            recorder = null; // как-то надо себя еще почистить будет
            throw new RecorderException("IMediaRecorder has Not Started.", e);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e(TAG, "IMediaRecorder has Not Started.", e);
            recorder.release();
            recorder = null;
            throw new RecorderException("IMediaRecorder has Not Started.", e);
        }
    }

    @Override
    public int getElapsedMillis() {
        // Zero until the first start; the count runs from the last start call and keeps growing
        // after stop, and the int cast wraps after about 24.8 days.
        if (startTime > 0) {
            return (int) (System.currentTimeMillis() - startTime);
        }
        return 0;
    }

    @Override
    public String getPath() {
        return outputPath;
    }
}
