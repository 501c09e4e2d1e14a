/*
 * Base view model holding a CompositeDisposable that is disposed in onCleared, plus an empty init
 * hook that BaseVmActivity calls once after the activity is created.
 */
package app.base;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseViewModel extends ViewModel {

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.dispose();
    }

    public void init() {

    }
}
