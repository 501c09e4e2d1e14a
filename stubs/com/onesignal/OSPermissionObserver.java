package com.onesignal;

/**
 * Replacement of OneSignal 3.x's OSPermissionObserver, written for this app.
 */
public interface OSPermissionObserver {
    void onOSPermissionChanged(OSPermissionStateChanges stateChanges);
}
