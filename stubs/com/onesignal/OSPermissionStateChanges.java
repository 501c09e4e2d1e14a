package com.onesignal;

/**
 * Replacement of OneSignal 3.x's OSPermissionStateChanges, written for this app: the permission
 * state before and after a change.
 */
public class OSPermissionStateChanges {
    private final OSPermissionState from;
    private final OSPermissionState to;

    OSPermissionStateChanges(OSPermissionState from, OSPermissionState to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public String toString() {
        return "{from: " + from + ", to: " + to + "}";
    }
}
