package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement of OneSignal 3.x's OSNotification, written for this app: a notification and its
 * payload.
 */
public class OSNotification {
    public OSNotificationPayload payload;

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            JSONObject payloadJson = new JSONObject();
            if (payload != null && payload.additionalData != null) {
                payloadJson.put("additionalData", payload.additionalData);
            }
            json.put("payload", payloadJson);
        } catch (JSONException e) {
            // keys are fixed strings
        }
        return json;
    }
}
