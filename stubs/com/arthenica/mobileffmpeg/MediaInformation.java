package com.arthenica.mobileffmpeg;

import java.util.List;

/**
 * Replacement of mobile-ffmpeg's MediaInformation (the 4.3 getters), written for this app: what
 * FFprobe found out about a file. Durations and times are in milliseconds.
 */
public class MediaInformation {
    private final String format;
    private final String path;
    private final Long bitrate;
    private final Long duration;
    private final Long startTime;
    private final List<StreamInformation> streams;

    MediaInformation(String format, String path, Long bitrate, Long duration, Long startTime, List<StreamInformation> streams) {
        this.format = format;
        this.path = path;
        this.bitrate = bitrate;
        this.duration = duration;
        this.startTime = startTime;
        this.streams = streams;
    }

    public String getFormat() {
        return format;
    }

    public String getPath() {
        return path;
    }

    public Long getBitrate() {
        return bitrate;
    }

    public Long getDuration() {
        return duration;
    }

    public Long getStartTime() {
        return startTime;
    }

    public List<StreamInformation> getStreams() {
        return streams;
    }
}
