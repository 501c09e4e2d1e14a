package com.arthenica.mobileffmpeg;

/**
 * Replacement of mobile-ffmpeg's Config, written for this app: holds the log and statistics
 * callbacks that FFmpeg.execute reports to, and the last statistics.
 */
public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;

    private static volatile LogCallback logCallback;
    private static volatile StatisticsCallback statisticsCallback;
    /**
     * Stored but never readable, unlike mobile-ffmpeg's Config, which returns it through
     * getLastReceivedStatistics.
     */
    private static volatile Statistics lastStatistics;

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    public static void resetStatistics() {
        lastStatistics = null;
    }

    static void log(Level level, String text) {
        LogCallback callback = logCallback;
        if (callback != null) {
            callback.apply(new LogMessage(level, text));
        }
    }

    static void statistics(int timeMs) {
        Statistics statistics = new Statistics(timeMs);
        lastStatistics = statistics;
        StatisticsCallback callback = statisticsCallback;
        if (callback != null) {
            callback.apply(statistics);
        }
    }
}
