/*
 * Two kinds of analytics event action: taken or opened.
 */
package app.analytics;

public enum EventAction {
    ActionTaken,
    ActionOpened
}
