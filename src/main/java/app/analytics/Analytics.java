/*
 * Contract for recording analytics events, checking whether one was tracked, and reporting errors.
 */
package app.analytics;

public interface Analytics {

    boolean track(String category, Object action, EventAction eventAction, String label);
    boolean isTracked(String category, Object action);

    void reportError(String message, String exceptionDescription);
}
