package com.twilio.video;

/**
 * Replacement of Twilio Video's VideoCapturer, written for this app: a source of frames for a
 * LocalVideoTrack.
 */
public interface VideoCapturer {
    boolean isScreencast();
}
