/*
 * Receives the finished Result of an operation, whether it succeeded or failed.
 */
package app.core.task;

import app.network.Result;

public interface ResultCallback<T> {
    void onResult(Result<T> result);
}
