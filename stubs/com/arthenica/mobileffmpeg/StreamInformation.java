/*
 * One stream as FFprobe reports it; unlike mobile-ffmpeg, which fills them from ffprobe's output,
 * the getters from getBitrate on always give null or an empty set, and getFullCodec repeats
 * getCodec.
 */
package com.arthenica.mobileffmpeg;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Replacement of mobile-ffmpeg's StreamInformation (the 4.3 getters), written for this app: one
 * stream of a file as FFprobe describes it. What the stand-in can't know (rates, layouts, time
 * bases) is null.
 */
public class StreamInformation {
    private final Long index;
    private final String type;
    private final String codec;
    private final String format;
    private final Long width;
    private final Long height;

    StreamInformation(Long index, String type, String codec, String format, Long width, Long height) {
        this.index = index;
        this.type = type;
        this.codec = codec;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    public Long getIndex() {
        return index;
    }

    public String getType() {
        return type;
    }

    public String getCodec() {
        return codec;
    }

    public String getFullCodec() {
        return codec;
    }

    public String getFormat() {
        return format;
    }

    public String getFullFormat() {
        return format;
    }

    public Long getWidth() {
        return width;
    }

    public Long getHeight() {
        return height;
    }

    public Long getBitrate() {
        return null;
    }

    public String getSampleRate() {
        return null;
    }

    public String getSampleFormat() {
        return null;
    }

    public String getChannelLayout() {
        return null;
    }

    public String getSampleAspectRatio() {
        return null;
    }

    public String getDisplayAspectRatio() {
        return null;
    }

    public String getAverageFrameRate() {
        return null;
    }

    public String getRealFrameRate() {
        return null;
    }

    public String getTimeBase() {
        return null;
    }

    public String getCodecTimeBase() {
        return null;
    }

    public Set<Map.Entry<String, String>> getMetadataEntries() {
        return Collections.<String, String>emptyMap().entrySet();
    }
}
