package com.norreto.sos.onesignal;

import com.onesignal.c1;
import com.onesignal.l0;
import com.onesignal.m0;
import com.onesignal.n0;

import app.network.Logger;
import app.analytics.Analytics;
import app.analytics.EventAction;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSignalNotificationHandler implements c1.a0, c1.b0 {

    private Analytics handler;

    public OneSignalNotificationHandler(Analytics handler){
        this.handler = handler;
    }

    /**
     * Returns null when the payload is empty or "notification_type" cannot be read. An empty value
     * is logged but still returned. Failures are logged here and never thrown.
     */
    private String getNotificationType(l0 notification) {
        String notificationType = null;
        if (!app.util.CoreUtils.hasEmptyValue(notification.d.f)) {
            try {
                notificationType = notification.d.f.getString("notification_type");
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
    public final void a(l0 notification) {
        // Logging the payload sits in its own try so that a failure here does not skip the
        // tracking step below.
        try {
            JSONObject data = notification.a();
            Logger.log("IOneSignalHandler", "notificationReceived: " + data.toString());
        }
        catch (Exception ex) {
            Logger.logException("IOneSignalHandler", ex);
        }

        String notificationType = getNotificationType(notification);
        try {
            // isTracked may receive a null type. A false result is logged as an unknown type, not
            // thrown.
            boolean trackResult = handler.isTracked(notificationType, notification.d.f);
            if (!trackResult) {
                Logger.logException("IOneSignalHandler", new RuntimeException("unknown notificationType: " + notificationType));
            }
        }
        catch (Exception exception) {
            Logger.logException("IOneSignalHandler", new RuntimeException("onNotificationReceived failed ", exception));
        }
    }
    @Override
    public final void b(n0 result) {
        try {

            JSONObject data = result.a();
            Logger.log("IOneSignalHandler", "notificationOpened: " + data.toString());
        }
        catch (Exception ex) {
            Logger.logException("IOneSignalHandler", ex);
        }
        l0 notification = result.a;
        String notificationType = getNotificationType(notification);

        m0 action = result.b;
        m0.a actionType = action.a;
        String actionID = action.b;

        // Stays null for any action type other than the two checked below, and that null is then
        // passed to track.
        EventAction eventAction = null;
        if (actionType == m0.a.ActionTaken) eventAction = EventAction.ActionTaken;
        if (actionType == m0.a.Opened)      eventAction = EventAction.ActionOpened;

        try {
            // Exceptions from tracking are logged and swallowed, so they never leave this method.
            boolean trackResult = handler.track(notificationType, notification.d.f, eventAction, actionID);
            if (!trackResult) {
                Logger.logException("IOneSignalHandler", new RuntimeException("unknown notificationType: " + notificationType));
            }
        }
        catch (Exception exception) {
            Logger.logException("IOneSignalHandler", new RuntimeException("onNotificationOpened failed ", exception));
        }

    }
}
