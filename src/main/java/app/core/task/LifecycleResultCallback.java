/*
 * Result-only counterpart of the progress wrapper: onResult forwards to handleResult only while
 * the owner's lifecycle is at least CREATED, so results that arrive after destruction are
 * discarded.
 */
package app.core.task;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.network.Result;

public abstract class LifecycleResultCallback<T> implements ResultCallback<T> {

    LifecycleOwner owner;

    public LifecycleResultCallback(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Result<T> result) {

        if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            handleResult(result);
        }
    }

    public abstract void handleResult(Result<T> result);

}
