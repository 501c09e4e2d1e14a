/*
 * Describes one analysis upload: up to two local source videos, the video produced for upload, a
 * comment, a category and an optional down-the-line mark, on top of the shared state in
 * UploadTicket. The Gson names set the stored JSON form.
 */
package app.upload.ticket;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;

/**
 * Represents one ticket for "ANALISIS" upload.
 */
public class AnalysisUploadTicket extends UploadTicket implements Serializable {

    @SerializedName("video1")
    public LocalVideo video1;

    @SerializedName("video2")
    public LocalVideo video2;

    @SerializedName("videoFinal")
    public VideoUpload videoFinal;

    @SerializedName("comentario")
    public String comment;

    @SerializedName("palo")
    public String category;

    /**
     * Point of the video where the down-the-line angle starts; null when the user marked none.
     */
    @SerializedName("downTheLineMark")
    public TimelineMark downTheLineMark;

    /**
     * A mark at 0 ms counts as no mark, the same as null.
     */
    public boolean hasDownTheLineMark() {
        return downTheLineMark != null && downTheLineMark.timeMs > 0;
    }

    /**
     * A time on the video's timeline, in milliseconds.
     */
    public static class TimelineMark implements Serializable {

        @SerializedName("timeMs")
        public long timeMs;

        public TimelineMark(long timeMs) {
            this.timeMs = timeMs;
        }

        public long getTimeMs() {
            return timeMs;
        }
    }

    public boolean hasVideo() {
        // Returns true when at least one attached video still has its file on disk.
        return (video1 != null && new File(video1.internalPath).exists()) || (video2 != null && new File(video2.internalPath).exists());
    }

    /**
     * Adds up the cut lengths, not the full video lengths. A video built without a cut has start
     * and end both at -1, so it adds 0. For example, cuts of 2000 ms and 3500 ms give 5500.
     */
    public long totalDuration() {
        long result = 0;
        if (video1 != null) {
            result += video1.getCutDurationMs();
        }
        if (video2 != null) {
            result += video2.getCutDurationMs();
        }
        return result;
    }

    /**
     * Only checks that both videos are set, not that their files exist.
     */
    public boolean hasBothVideos() {
        return video1 != null && video2 != null;
    }

    @Override
    public String toString() {
        return "AnalisisSubir{" +
                "video1=" + video1 +
                ", video2=" + video2 +
                ", videoFinal=" + videoFinal +
                ", comentario='" + comment + '\'' +
                ", palo='" + category + '\'' +
                ", ticketType='" + ticketType + '\'' +
                ", creditType='" + creditType + '\'' +
                ", credit='" + credit + '\'' +
                ", estadoSubida=" + uploadState +
                ", error='" + error + '\'' +
                ", currentProgress=" + currentProgress +
                '}';
    }
}
