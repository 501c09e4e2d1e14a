/*
 * Static facade that forwards log text to a replaceable app.logging.Logger sink, which starts as a
 * ConsoleLogger. log joins the tag and the message, so log("Net", "timeout") prints "Net:
 * timeout".
 */
package app.network;

import app.logging.ConsoleLogger;

public class Logger {

    private static app.logging.Logger sink = new ConsoleLogger();
    public static boolean enabled;
    public static boolean verbose;

    public static app.logging.Logger getSink() {
        return sink;
    }
    /**
     * The sink is one static field shared by all callers, so replacing it redirects every later
     * log and logException call.
     */
    public static void setSink(app.logging.Logger loggerSink) {
        sink = loggerSink;
    }

    public static void log(String tag, String message) {
        sink.printMessage(tag + ": " + message);
    }

    public static void logException(String tag, Throwable error) {
        sink.printError(tag, error);
    }
}
