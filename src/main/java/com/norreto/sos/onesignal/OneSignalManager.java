/*
 * Adapts the OneSignal push SDK to the CourseView interface, with most methods forwarding to one
 * static OneSignal call: sending or deleting a tag, adding a trigger, setting email and external
 * id, or toggling the subscription. setListener initialises the SDK with a single handler that
 * routes received and opened notifications into Analytics. It also registers permission and
 * subscription observers and logs the current subscription state. getSelectedId reads the SDK's
 * user id and turns any failure into null.
 */
package com.norreto.sos.onesignal;

import android.content.Context;
import android.util.Log;

import com.norreto.sos.core.model.User;
import com.onesignal.OneSignal;
import com.onesignal.OSPermissionObserver;
import com.onesignal.OSPermissionStateChanges;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;

import app.network.Logger;
import app.analytics.Analytics;
import app.analytics.CourseView;

public class OneSignalManager implements CourseView {
    private final Context appContext;

    public OneSignalManager(Context context) {
        // The application context is kept, so this object holds no reference to a shorter-lived
        // Activity.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void showError(String error, String userId) {
        // The error string is the tag key and the user id is its value.
        OneSignal.sendTag(error, userId);
    }

    @Override
    public void clear() {
        // не требуется
    }

    @Override
    public void setListener(final Analytics analytics) {
        final OneSignalNotificationHandler handler = new OneSignalNotificationHandler(analytics);

        // All builder options must be set before init(); one handler object serves as both the
        // received and the opened handler, so both callbacks reach the same Analytics.
        OneSignal.Builder cc = OneSignal.startInit(appContext);
        cc.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        // The SDK unsubscribes the device when the user turns notifications off in system
        // settings.
        cc.unsubscribeWhenNotificationsAreDisabled(true);
        cc.setNotificationReceivedHandler(handler);
        cc.setNotificationOpenedHandler(handler);
        cc.init();

        OneSignal.addPermissionObserver(new OSPermissionObserver() {
            @Override
            public void onOSPermissionChanged(OSPermissionStateChanges stateChanges) {
                Log.d("OneSignalPush", "onOSPermissionChanged: " + stateChanges);
            }
        });

        OneSignal.addSubscriptionObserver(new OSSubscriptionObserver() {
            @Override
            public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
                Log.d("OneSignalPush", "onOSSubscriptionChanged: " + stateChanges);
                // getTo is the new state and getFrom the previous one; the user id of each is
                // passed to reportError.
                String userId    = stateChanges.getTo().getUserId();
                String pushToken = stateChanges.getFrom().getUserId();
                analytics.reportError(userId, pushToken);
            }
        });

        // This snapshot is taken right after init and is only logged, not stored or returned.
        OSPermissionSubscriptionState state = OneSignal.getPermissionSubscriptionState();
        boolean enabled          = state.getPermissionStatus().getEnabled();
        boolean subscribed       = state.getSubscriptionStatus().getSubscribed();
        boolean setting          = state.getSubscriptionStatus().getUserSubscriptionSetting();
        String  userId           = state.getSubscriptionStatus().getUserId();
        String  pushToken        = state.getSubscriptionStatus().getPushToken();
        Log.d("OneSignalPush", "enabled   : " + enabled);
        Log.d("OneSignalPush", "subscribed: " + subscribed);
        Log.d("OneSignalPush", "setting   : " + setting);
        Log.d("OneSignalPush", "userID    : " + userId);
        Log.d("OneSignalPush", "pushToken : " + pushToken);
    }

    @Override
    public String getSelectedId() {
        String result;
        // Any SDK exception is logged and mapped to null, so callers must handle a null id.
        try {
            OSPermissionSubscriptionState state = OneSignal.getPermissionSubscriptionState();
            result = state.getSubscriptionStatus().getUserId();
        } catch (Exception e) {
            Logger.logException("OneSignalPush", e);
            result = null;
        }
        return result;
    }

    @Override
    public void showUser(User mUser) {
        OneSignal.setEmail(mUser.email);
        // The external id is the numeric user id as a decimal string, so id 42 becomes "42".
        OneSignal.setExternalUserId(Integer.toString(mUser.id));
    }

    @Override
    public void putExtra(String key, Object value) {
        // The key and value become an in-app message trigger.
        OneSignal.addTrigger(key, value);
    }

    @Override
    public void showTitle(String title) {
        // The title is used as the key of the tag to delete.
        OneSignal.deleteTag(title);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passing false opts the device out of pushes without changing the system permission.
        OneSignal.setSubscription(enabled);
    }
}
