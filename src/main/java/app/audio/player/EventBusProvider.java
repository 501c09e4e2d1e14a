/*
 * Builds one process-wide EventBus on first request and installs a logger that sends each bus
 * message both to a local logger and to the Crashlytics log. The logger also records any attached
 * throwable. Bus creation uses double-checked locking on a volatile field, so every caller gets
 * the same instance.
 */
package app.audio.player;

import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.logging.Level;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.Logger;

public class EventBusProvider {
    private static volatile EventBus bus;

    /**
     * Returns null when the call throws, so logger selection falls back instead of failing.
     */
    private static Object getMainLooperOrNull() {
        try {
            return Looper.getMainLooper();
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /**
     * Uses the Android logger only when android.util.Log is available and a main looper exists;
     * otherwise messages go to System.out.
     */
    private static Logger createLogger() {
        return Logger.AndroidLogger.isAndroidLogAvailable() && getMainLooperOrNull() != null
                ? new Logger.AndroidLogger("EventBus") : new Logger.SystemOutLogger();
    }

    public static EventBus getBus() {
        if (bus == null) {
            // The second null check under the lock stops two racing threads from each building a
            // bus; volatile makes the finished bus visible to threads that skip the lock.
            synchronized (EventBus.class) {
                if (bus == null) {
                    EventBusBuilder busBuilder = EventBus.builder();
                    busBuilder.logger(new CrashlyticsEventBusLogger());
                    bus = busBuilder.build();
                }
            }
        }
        return bus;
    }

    public static class CrashlyticsEventBusLogger implements Logger {
        /**
         * Chosen once, when each logger instance is constructed.
         */
        private Logger delegate = createLogger();

        @Override
        public void log(Level level, String msg) {
            delegate.log(level, msg);
            FirebaseCrashlytics.getInstance().log("3/SOSEventBus: " + msg);
        }

        @Override
        public void log(Level level, String msg, Throwable t) {
            delegate.log(level, msg, t);
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.log("6/SOSEventBus: " + msg);
            // Records the throwable itself as well as the message.
            crashlytics.recordException(t);
        }
    }

}
