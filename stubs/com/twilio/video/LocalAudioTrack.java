package com.twilio.video;

import android.content.Context;

/**
 * Replacement of Twilio Video's LocalAudioTrack, written for this app: the microphone's track of a
 * call with no media: it keeps its enabled state until released.
 */
public class LocalAudioTrack {
    private boolean enabled;
    private boolean released;

    private LocalAudioTrack(boolean enabled) {
        this.enabled = enabled;
    }

    public static LocalAudioTrack create(Context context, boolean enabled) {
        return new LocalAudioTrack(enabled);
    }

    public boolean isEnabled() {
        return enabled && !released;
    }

    public void enable(boolean enable) {
        if (!released) {
            enabled = enable;
        }
    }

    public void release() {
        released = true;
        enabled = false;
    }
}
