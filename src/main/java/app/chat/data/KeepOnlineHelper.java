/*
 * Keeps the user marked online while a fragment is shown: setActive(true) posts a task that calls
 * PresenceManager.markOnline and reschedules itself, and setActive(false) cancels it. The Handler
 * uses the Looper of the thread that builds the helper.
 */
package app.chat.data;

import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class KeepOnlineHelper {

    // re-posts itself every 15 seconds while active and the presence update succeeds
    private Runnable keepOnlineTask = new Runnable() {
        @Override
        public void run() {

            if (!active) return;
            // A detached fragment ends the chain until setActive(true) is called again.
            if (fragment.isDetached()) return;

            try {
                if (PresenceManager.getInstance().markOnline()) {
                    handler.postDelayed(this, 15000);
                }
            } catch (Exception exception) {
                FirebaseCrashlytics.getInstance().recordException(exception);
                Log.e("KeepOnline", exception.getMessage(), exception);
            }

        }
    };
    private boolean active = false;
    private Handler handler;
    Fragment fragment;


    public KeepOnlineHelper(Fragment fragment) {
        this.fragment = fragment;
        handler = new Handler();
    }

    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            long currentTime = System.currentTimeMillis();
            // Removing before posting keeps a single chain running even when setActive(true) is
            // called repeatedly.
            handler.removeCallbacks(keepOnlineTask);
            handler.post(keepOnlineTask);
        } else {
            handler.removeCallbacks(keepOnlineTask);
        }
    }
}
