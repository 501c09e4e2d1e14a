package com.arthenica.mobileffmpeg;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of mobile-ffmpeg's FFprobe, written for this app: a stand-in with no demuxers. It
 * describes a file from what the platform's MediaMetadataRetriever tells (duration, size of the
 * picture) and from its name (the container, taken from the extension); the stream's codec is the
 * file's MIME type. It returns null for a file that does not exist.
 */
public class FFprobe {

    public static MediaInformation getMediaInformation(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String format = dot >= 0 ? name.substring(dot + 1).toLowerCase() : "";
        String mime = URLConnection.guessContentTypeFromName(name);

        Long duration = null;
        Long width = 0L;
        Long height = 0L;
        String hasVideo = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            duration = toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            Long w = toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            Long h = toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            width = w != null ? w : 0L;
            height = h != null ? h : 0L;
            hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
            String retrieverMime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            if (retrieverMime != null) {
                mime = retrieverMime;
            }
        } catch (RuntimeException e) {
            Config.log(Level.AV_LOG_ERROR, path + ": " + e.getMessage());
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }

        List<StreamInformation> streams = new ArrayList<>();
        boolean video = hasVideo != null ? "yes".equals(hasVideo) : mime != null && mime.startsWith("video/");
        if (video) {
            streams.add(new StreamInformation(0L, "video", mime, format, width, height));
        }
        Long bitrate = duration != null && duration > 0 ? file.length() * 8 * 1000 / duration : null;
        return new MediaInformation(format, path, bitrate, duration, 0L, streams);
    }

    private static Long toLong(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
