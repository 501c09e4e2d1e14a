/*
 * Callbacks for start, success message, failure, finish and loading-state changes.
 */
package app.videocall2;

public interface VideoCallListener {

    void onStart();

    void onSuccess(String message);

    void onFailure(Exception e);

    void onFinish();

    void setLoading(boolean loading);
}
