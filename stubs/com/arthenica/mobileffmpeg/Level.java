package com.arthenica.mobileffmpeg;

/**
 * Replacement of mobile-ffmpeg's Level (log levels), written for this app: only the levels that the
 * app checks and the one the stand-in logs with.
 */
public enum Level {
    AV_LOG_PANIC,
    AV_LOG_FATAL,
    AV_LOG_ERROR,
    AV_LOG_INFO
}
