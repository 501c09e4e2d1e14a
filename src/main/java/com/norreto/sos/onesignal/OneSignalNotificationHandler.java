/*
 * Receives OneSignal notification callbacks and hands them to Analytics. Each callback logs the
 * notification as JSON, then reads a notification_type string from the payload's additional data.
 * Received notifications go to isTracked with that type and data. Opened ones go to track,
 * together with an EventAction mapped from the SDK action type and the action id. A false result
 * from Analytics, or an exception inside the try blocks, is logged rather than thrown back into
 * the SDK.
 */
package com.norreto.sos.onesignal;

import com.onesignal.OneSignal;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;

import app.network.Logger;
import app.analytics.Analytics;
import app.analytics.EventAction;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSignalNotificationHandler implements OneSignal.NotificationReceivedHandler, OneSignal.NotificationOpenedHandler {

    /**
     * This is the Analytics target that reports whether a notification type is known.
     */
    private Analytics handler;

    public OneSignalNotificationHandler(Analytics handler){
        this.handler = handler;
    }

    /**
     * Returns null when the additional data is empty, when the key is missing (getString throws
     * JSONException), or on any other failure. An empty type is logged but still returned.
     */
    private String getNotificationType(OSNotification notification) {
        String notificationType = null;
        if (!app.util.CoreUtils.hasEmptyValue(notification.payload.additionalData)) {
            try {
                notificationType = notification.payload.additionalData.getString("notification_type");
                if (app.util.CoreUtils.hasEmptyValue(notificationType))
                    Logger.logException("IOneSignalHandler", new RuntimeException("Notification without notificationType param defined"));
            }
            catch (JSONException jsonException) {
                Logger.logException("IOneSignalHandler", new RuntimeException("Can't get notification_type value", jsonException));
            }
            catch (Exception exception) {
                Logger.logException("IOneSignalHandler", new RuntimeException("Can't get notification_type value", exception));
            }
        }
        return notificationType;
    }
    @Override
    public final void notificationReceived(OSNotification notification) {
        try {
            // Logging has its own try, so a failure in toJSONObject does not stop the type lookup
            // and tracking below.
            JSONObject data = notification.toJSONObject();
            Logger.log("IOneSignalHandler", "notificationReceived: " + data.toString());
        }
        catch (Exception ex) {
            Logger.logException("IOneSignalHandler", ex);
        }

        // A null type is still passed to isTracked, and Analytics decides how to treat it.
        String notificationType = getNotificationType(notification);
        try {
            // A false result means Analytics does not know the type; this is logged as an
            // exception but not thrown.
            boolean trackResult = handler.isTracked(notificationType, notification.payload.additionalData);
            if (!trackResult) {
                Logger.logException("IOneSignalHandler", new RuntimeException("unknown notificationType: " + notificationType));
            }
        }
        catch (Exception exception) {
            Logger.logException("IOneSignalHandler", new RuntimeException("onNotificationReceived failed ", exception));
        }
    }
    @Override
    public final void notificationOpened(OSNotificationOpenResult result) {
        try {

            JSONObject data = result.toJSONObject();
            Logger.log("IOneSignalHandler", "notificationOpened: " + data.toString());
        }
        catch (Exception ex) {
            Logger.logException("IOneSignalHandler", ex);
        }
        OSNotification notification = result.notification;
        String notificationType = getNotificationType(notification);

        OSNotificationAction action = result.action;
        OSNotificationAction.ActionType actionType = action.type;
        String actionID = action.actionID;

        // ActionTaken and Opened map to their EventAction; any other action type leaves
        // eventAction null, which is passed to track as is.
        EventAction eventAction = null;
        if (actionType == OSNotificationAction.ActionType.ActionTaken) eventAction = EventAction.ActionTaken;
        if (actionType == OSNotificationAction.ActionType.Opened)      eventAction = EventAction.ActionOpened;

        try {
            // For ActionTaken, actionID is the id of the tapped button. A false return is logged
            // the same way as in notificationReceived.
            boolean trackResult = handler.track(notificationType, notification.payload.additionalData, eventAction, actionID);
            if (!trackResult) {
                Logger.logException("IOneSignalHandler", new RuntimeException("unknown notificationType: " + notificationType));
            }
        }
        catch (Exception exception) {
            Logger.logException("IOneSignalHandler", new RuntimeException("onNotificationOpened failed ", exception));
        }

    }
}
