package com.twilio.video;

/**
 * Replacement of Twilio Video's VideoRenderer, written for this app: what a video track draws on.
 */
public interface VideoRenderer {
}
