/*
 * Checked exception for recorder failures, optionally wrapping the underlying cause.
 */
package app.audio.recorder;

public class RecorderException extends Exception {
    public RecorderException(String m) {
        super(m);
    }
    public RecorderException(String msg, Throwable e) {
        super(msg, e);
    }
}
