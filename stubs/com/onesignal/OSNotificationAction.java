package com.onesignal;

/**
 * Replacement of OneSignal 3.x's OSNotificationAction, written for this app: how a notification
 * was opened (by itself, or by one of its buttons, actionID).
 */
public class OSNotificationAction {
    public enum ActionType {
        Opened,
        ActionTaken
    }

    public ActionType type;
    public String actionID;
}
