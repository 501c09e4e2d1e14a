package com.onesignal;

import java.util.Objects;

/**
 * Replacement of OneSignal 3.x's OSSubscriptionState, written for this app: the player id, the
 * push token (none: the stand-in has no push service), the user's own setting and the result.
 */
public class OSSubscriptionState {
    private final boolean subscribed;
    private final boolean userSubscriptionSetting;
    private final String userId;
    private final String pushToken;

    OSSubscriptionState(boolean subscribed, boolean userSubscriptionSetting, String userId, String pushToken) {
        this.subscribed = subscribed;
        this.userSubscriptionSetting = userSubscriptionSetting;
        this.userId = userId;
        this.pushToken = pushToken;
    }

    public boolean getSubscribed() {
        return subscribed;
    }

    public boolean getUserSubscriptionSetting() {
        return userSubscriptionSetting;
    }

    public String getUserId() {
        return userId;
    }

    public String getPushToken() {
        return pushToken;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OSSubscriptionState)) {
            return false;
        }
        OSSubscriptionState other = (OSSubscriptionState) o;
        return subscribed == other.subscribed && userSubscriptionSetting == other.userSubscriptionSetting
                && Objects.equals(userId, other.userId) && Objects.equals(pushToken, other.pushToken);
    }

    @Override
    public int hashCode() {
        return Objects.hash(subscribed, userSubscriptionSetting, userId, pushToken);
    }

    @Override
    public String toString() {
        return "{userId: " + userId + ", pushToken: " + pushToken + ", userSubscriptionSetting: "
                + userSubscriptionSetting + ", subscribed: " + subscribed + "}";
    }
}
