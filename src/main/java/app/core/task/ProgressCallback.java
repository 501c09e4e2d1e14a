/*
 * Extends ResultCallback with a hook for intermediate progress values.
 */
package app.core.task;

public interface ProgressCallback<T, Progress> extends ResultCallback<T> {
    void onProgress(Progress progress);
}
