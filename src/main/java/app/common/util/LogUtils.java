/*
 * Static helpers that send log text and exceptions to Crashlytics. logException and
 * logExceptionMessage both end in logErrorToCrashlytics, which also writes to Logcat under the SOS
 * tag and records the exception.
 */
package app.common.util;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.util.CoreUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtils {

    public static void logException(String tag, Exception exception) {
        logExceptionMessage(tag, exception);
    }

    @Deprecated
    public static void logMessage(String tag, String logMessage) {
        // Wraps the plain message in a RuntimeException so that it is recorded as a non-fatal
        // exception.
        logException(tag, new RuntimeException(logMessage));
    }

    public static void logInfo(String tag, String info) {
        // Adds only a breadcrumb log line; nothing is recorded as an exception.
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        firebaseCrashlytics.log("3/SOS: " + tag + ":" + info);
    }

    public static void logErrorWithStack(String tag, String info, Throwable exception) {
        // The stack trace is written as a log line. The exception itself is recorded only if
        // printing the trace throws, together with a second exception that describes that failure.
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        firebaseCrashlytics.log("6/" + tag + ": " + info);
        try {
            String stacktrace;
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            exception.printStackTrace(pw);
            stacktrace = sw.toString();
            firebaseCrashlytics.log("6/" + tag + ": " + stacktrace);
        } catch (Throwable t) {
            firebaseCrashlytics.recordException(exception);
            firebaseCrashlytics.recordException(new RuntimeException("Can't print exception", t));
        }
    }

    public static void logErrorToCrashlytics(String tag, String error, Throwable e) {
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();

        Log.e("SOS", tag + ": + " + error, e);

        firebaseCrashlytics.log("6/SOS-> " + tag + ":" + error);
        firebaseCrashlytics.recordException(e);
    }

    public static void logExceptionMessage(String tag, Throwable exception) {
        // Falls back to the exception's toString when its message is empty, so the log line always
        // names the exception class.
        String errorMessage = CoreUtils.hasEmptyValue(exception.getMessage()) ? exception.toString() : exception.getMessage();
        logErrorToCrashlytics(tag, errorMessage, exception);
    }
}
