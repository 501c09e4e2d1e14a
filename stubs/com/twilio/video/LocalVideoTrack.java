/*
 * Create returns null without a capturer and never starts it; release disables the track for good,
 * empties its renderers and blocks later enable and addRenderer calls.
 */
package com.twilio.video;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of Twilio Video's LocalVideoTrack, written for this app: the camera's track of a call
 * with no media: it keeps its capturer, its enabled state and its renderers until released.
 */
public class LocalVideoTrack {
    private final VideoCapturer videoCapturer;
    private final List<VideoRenderer> renderers = new ArrayList<>();
    private boolean enabled;
    private boolean released;

    private LocalVideoTrack(boolean enabled, VideoCapturer videoCapturer) {
        this.enabled = enabled;
        this.videoCapturer = videoCapturer;
    }

    public static LocalVideoTrack create(Context context, boolean enabled, VideoCapturer videoCapturer) {
        if (videoCapturer == null) {
            return null;
        }
        return new LocalVideoTrack(enabled, videoCapturer);
    }

    public VideoCapturer getVideoCapturer() {
        return videoCapturer;
    }

    public boolean isEnabled() {
        return enabled && !released;
    }

    public void enable(boolean enable) {
        if (!released) {
            enabled = enable;
        }
    }

    public void addRenderer(VideoRenderer renderer) {
        if (!released && !renderers.contains(renderer)) {
            renderers.add(renderer);
        }
    }

    public void removeRenderer(VideoRenderer renderer) {
        renderers.remove(renderer);
    }

    public List<VideoRenderer> getRenderers() {
        return new ArrayList<>(renderers);
    }

    public void release() {
        released = true;
        enabled = false;
        renderers.clear();
    }
}
