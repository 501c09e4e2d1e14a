package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement of OneSignal 3.x's OSNotificationOpenResult, written for this app: the opened
 * notification and the action taken.
 */
public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            if (action != null) {
                JSONObject actionJson = new JSONObject();
                actionJson.put("type", action.type != null ? action.type.name() : JSONObject.NULL);
                actionJson.put("actionID", action.actionID != null ? action.actionID : JSONObject.NULL);
                json.put("action", actionJson);
            }
            if (notification != null) {
                json.put("notification", notification.toJSONObject());
            }
        } catch (JSONException e) {
            // keys are fixed strings
        }
        return json;
    }
}
