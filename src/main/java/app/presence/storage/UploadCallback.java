/*
 * Receives an upload's download link, whole-number progress, or failure.
 */
package app.presence.storage;

public interface UploadCallback {
    void onSuccess(String downloadLink);
    void onProgress(int percent);
    void onError(Exception e);
}
