package app.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Replacement of vimeo-networking's Video (relocated in this app as app.net), written for this
 * app: a video's uri, its transcoding status and its files, as the Vimeo API gives them.
 */
public class Video {

    public enum VideoStatus {
        @SerializedName("available") AVAILABLE,
        @SerializedName("uploading") UPLOADING,
        @SerializedName("transcode_starting") TRANSCODE_STARTING,
        @SerializedName("transcoding") TRANSCODING,
        @SerializedName("uploading_error") UPLOADING_ERROR,
        @SerializedName("transcoding_error") TRANSCODING_ERROR,
        @SerializedName("quota_exceeded") QUOTA_EXCEEDED,
        NONE
    }

    public String uri;
    public VideoStatus status;
    public ArrayList<VideoFile> files;

    public VideoStatus getStatus() {
        return status != null ? status : VideoStatus.NONE;
    }
}
