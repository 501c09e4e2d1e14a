package com.onesignal;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Replacement of the OneSignal Android SDK 3.x entry point (com.onesignal.OneSignal), written for
 * this app: a plain stand-in with no push service. init() gives this install a player id (kept in
 * the app's preferences), the subscription follows setSubscription and the platform's
 * notification permission, and observers hear of subscription changes. Tags, email, external id
 * and triggers are kept in memory; nothing is sent anywhere and no notification arrives.
 */
public class OneSignal {

    public enum OSInFocusDisplayOption {
        None,
        Notification
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class Builder {
        private final Context context;
        OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.Notification;
        boolean unsubscribeWhenDisabled;
        NotificationReceivedHandler receivedHandler;
        NotificationOpenedHandler openedHandler;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenDisabled = set;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            receivedHandler = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public void init() {
            OneSignal.init(this);
        }
    }

    private static final String PREFS = "OneSignal";
    private static final String KEY_PLAYER_ID = "player_id";
    private static final String KEY_SUBSCRIPTION = "user_subscription_setting";

    private static Context appContext;
    private static Builder builder;
    private static String userId;
    private static boolean userSubscriptionSetting = true;
    private static final Map<String, String> tags = new HashMap<>();
    private static final Map<String, Object> triggers = new HashMap<>();
    private static String email;
    private static String externalUserId;
    private static final List<OSPermissionObserver> permissionObservers = new ArrayList<>();
    private static final List<OSSubscriptionObserver> subscriptionObservers = new ArrayList<>();

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    private static synchronized void init(Builder initBuilder) {
        OSSubscriptionState from = subscriptionState();
        builder = initBuilder;
        appContext = initBuilder.context;
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_PLAYER_ID, null);
        if (stored == null) {
            stored = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_PLAYER_ID, stored).apply();
        }
        userId = stored;
        userSubscriptionSetting = prefs.getBoolean(KEY_SUBSCRIPTION, true);
        notifySubscription(from);
    }

    public static synchronized void addPermissionObserver(OSPermissionObserver observer) {
        permissionObservers.add(observer);
    }

    public static synchronized void addSubscriptionObserver(OSSubscriptionObserver observer) {
        subscriptionObservers.add(observer);
    }

    public static synchronized OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState(new OSPermissionState(notificationsEnabled()), subscriptionState());
    }

    public static synchronized void sendTag(String key, String value) {
        tags.put(key, value);
    }

    public static synchronized void deleteTag(String key) {
        tags.remove(key);
    }

    public static synchronized void setEmail(String newEmail) {
        email = newEmail;
    }

    public static synchronized void setExternalUserId(String id) {
        externalUserId = id;
    }

    public static synchronized void addTrigger(String key, Object value) {
        triggers.put(key, value);
    }

    public static synchronized void setSubscription(boolean enable) {
        OSSubscriptionState from = subscriptionState();
        userSubscriptionSetting = enable;
        if (appContext != null) {
            appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SUBSCRIPTION, enable).apply();
        }
        notifySubscription(from);
    }

    private static boolean notificationsEnabled() {
        if (appContext == null) {
            return false;
        }
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && manager.areNotificationsEnabled();
    }

    private static OSSubscriptionState subscriptionState() {
        boolean permitted = notificationsEnabled() || (builder != null && !builder.unsubscribeWhenDisabled);
        boolean subscribed = userId != null && userSubscriptionSetting && permitted;
        return new OSSubscriptionState(subscribed, userSubscriptionSetting, userId, null);
    }

    private static void notifySubscription(OSSubscriptionState from) {
        OSSubscriptionState to = subscriptionState();
        if (from.equals(to)) {
            return;
        }
        OSSubscriptionStateChanges changes = new OSSubscriptionStateChanges(from, to);
        for (OSSubscriptionObserver observer : new ArrayList<>(subscriptionObservers)) {
            observer.onOSSubscriptionChanged(changes);
        }
    }
}
