package com.arthenica.mobileffmpeg;

/**
 * Replacement of mobile-ffmpeg's LogCallback, written for this app.
 */
public interface LogCallback {
    void apply(LogMessage message);
}
