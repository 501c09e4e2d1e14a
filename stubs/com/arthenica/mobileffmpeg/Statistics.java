package com.arthenica.mobileffmpeg;

/**
 * Replacement of mobile-ffmpeg's Statistics, written for this app: the time (ms of media) processed
 * so far by a run.
 */
public class Statistics {
    private final int time;

    Statistics(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
