package com.onesignal;

/**
 * Replacement of OneSignal 3.x's OSPermissionState, written for this app: whether the app may show
 * notifications.
 */
public class OSPermissionState {
    private final boolean enabled;

    OSPermissionState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return "{enabled: " + enabled + "}";
    }
}
