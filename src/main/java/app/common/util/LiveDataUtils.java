/*
 * Delivers a single LiveData emission to an observer and then detaches.
 */
package app.common.util;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public class LiveDataUtils {

    public static final <T> void observeOnce(final LiveData<T> liveData, final Observer<T> observer) {
        liveData.observeForever(new Observer<T>() {
            @Override
            public void onChanged(@Nullable T value) {
                // The wrapper removes itself before forwarding, so if the observer sets a new
                // value on the same LiveData, that value is not delivered to it again.
                liveData.removeObserver(this);
                observer.onChanged(value);
            }
        });
    }


}
