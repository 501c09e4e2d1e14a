/*
 * Lifecycle contract for a recorder: start, stop, finish, elapsed time and output path.
 */
package app.audio.recorder;

public interface AudioRecorder {

    boolean isRecording();

    void stop() throws RecorderException;

    void finish() throws RecorderException;

    void start() throws RecorderException;

    int getElapsedMillis();

    String getPath();
}
