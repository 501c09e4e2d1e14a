/*
 * Receives one or more progress values per call.
 */
package app.core.task;

public interface ProgressListener<Progress> {

    void reportProgress(Progress... progress);

}
