package com.arthenica.mobileffmpeg;

/**
 * Replacement of mobile-ffmpeg's StatisticsCallback, written for this app.
 */
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
