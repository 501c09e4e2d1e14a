package app.chat.base.lib.data;

import android.os.SystemClock;

/**
 * Remembers when a chat screen was last brought to the foreground.
 */
public final class ForegroundTracker {
    private static volatile long lastForeground = -1;

    private ForegroundTracker() {
    }

    public static void notifyForeground() {
        lastForeground = SystemClock.elapsedRealtime();
    }
}
