package app.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * Replacement of vimeo-networking's VideoFile (relocated in this app as app.net), written for this
 * app: one file of a video (its quality, size of picture, bytes, link and checksum), as the Vimeo
 * API's "files" list gives it.
 */
public class VideoFile {

    public enum VideoQuality {
        @SerializedName("hls") HLS,
        @SerializedName("hd") HD,
        @SerializedName("sd") SD,
        @SerializedName("mobile") MOBILE,
        @SerializedName("source") SOURCE
    }

    public VideoQuality quality;
    public int width;
    public int height;
    public long size;
    public String link;
    public String md5;

    public VideoQuality getQuality() {
        return quality;
    }
}
