package com.onesignal;

/**
 * Replacement of OneSignal 3.x's OSSubscriptionObserver, written for this app.
 */
public interface OSSubscriptionObserver {
    void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges);
}
