package com.onesignal;

import org.json.JSONObject;

/**
 * Replacement of OneSignal 3.x's OSNotificationPayload, written for this app: the custom data of a
 * notification.
 */
public class OSNotificationPayload {
    public JSONObject additionalData;
}
