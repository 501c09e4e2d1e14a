/*
 * Wraps a progress-and-result callback so that both events reach the subclass only while the
 * LifecycleOwner is at least CREATED. After the owner is destroyed, onProgress and onResult drop
 * the event silently instead of calling handleProgress or handleResult.
 */
package app.core.task;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.network.Result;

public abstract class LifecycleProgressCallback<T, Progress> implements ProgressCallback<T, Progress> {

    LifecycleOwner owner;

    public LifecycleProgressCallback(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(Progress progress) {

        if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            handleProgress(progress);
        }
    }

    @Override
    public void onResult(Result<T> result) {

        if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            handleResult(result);
        }
    }

    public abstract void handleProgress(Progress progress);

    public abstract void handleResult(Result<T> result);

}
