package com.arthenica.mobileffmpeg;

/**
 * Replacement of mobile-ffmpeg's LogMessage, written for this app: one log line of a run.
 */
public class LogMessage {
    private final Level level;
    private final String text;

    LogMessage(Level level, String text) {
        this.level = level;
        this.text = text;
    }

    public Level getLevel() {
        return level;
    }

    public String getText() {
        return text;
    }
}
