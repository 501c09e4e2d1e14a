/*
 * Logger that writes to two places with separate thresholds. firstLevel controls Logcat and
 * secondLevel controls Crashlytics log lines and recorded exceptions. Levels are compared by enum
 * ordinal: a call of some kind goes through when the configured ordinal is at or below that kind's
 * ordinal. Only printError writes to Logcat; debug and verbose text go to Crashlytics alone.
 */
package app.common.util;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.logging.LogLevel;
import app.logging.Logger;

public class CrashlyticsLogger implements Logger {
    private final String tag;
    private final int firstLevel;
    private final int secondLevel;
    /**
     * The lower of the two ordinals, used only by the is-enabled checks. Those checks therefore
     * report true when either threshold admits the level, even if only the Logcat threshold does.
     */
    private final int minLevel;

    public CrashlyticsLogger(String tag, LogLevel firstLogLevel, LogLevel secondLogLevel) {
        this.tag = tag;
        this.firstLevel = firstLogLevel.ordinal();
        this.secondLevel = secondLogLevel.ordinal();
        this.minLevel = Math.min(firstLevel, secondLevel);
    }

    @Override
    public void printMessage(String message) {
        if (secondLevel <= LogLevel.DEBUG.ordinal()) {
            FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
            firebaseCrashlytics.log("3/" + tag + ": " + message);
        }
    }

    @Override
    public void printError(String message, Throwable e) {
        if (secondLevel <= LogLevel.ERROR.ordinal()) {
            FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
            firebaseCrashlytics.log("6/" + tag + ": " + message);
            // Besides the log line, the throwable is recorded as a non-fatal exception.
            firebaseCrashlytics.recordException(e);
        }
        if (firstLevel <= LogLevel.ERROR.ordinal()) {
            Log.e(tag, message, e);
        }
    }

    public boolean isDebugEnabled() {
        return minLevel <= LogLevel.DEBUG.ordinal();
    }

    public void verbose(String message) {
        if (secondLevel <= LogLevel.VERBOSE.ordinal()) {
            FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
            firebaseCrashlytics.log("2/" + tag + ": " + message);
        }
    }

    public boolean isVerboseEnabled() {
        return minLevel <= LogLevel.VERBOSE.ordinal();
    }
}
