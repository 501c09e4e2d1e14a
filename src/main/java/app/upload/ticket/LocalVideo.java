/*
 * Describes a recorded video file and the edits to apply before upload: an optional cut window, a
 * crop rectangle, speed settings, metadata and extra ffmpeg arguments. VideoUpload reads the path,
 * the cut and the crop to build ffmpeg arguments, and the upload tickets add up the cut lengths.
 * The Gson names set the stored JSON form.
 */
package app.upload.ticket;

import com.google.gson.annotations.SerializedName;

import app.util.StringUtils;

import java.io.File;
import java.io.Serializable;

public class LocalVideo implements Serializable {

    @SerializedName("internal_path")
    public String internalPath;

    @SerializedName("is_temporal")
    public boolean isTemporal;

    @SerializedName("duration_ms")
    public float durationMs;

    @SerializedName("frame_rate")
    public int frameRate;

    @SerializedName("speed_factor")
    public float speedFactor;

    @SerializedName("setpts_factor")
    public int setptsFactor;

    // milliseconds, -1 means no cut
    @SerializedName("cut_start_ms")
    public long cutStartMs;

    @SerializedName("cut_end_ms")
    public long cutEndMs;

    @SerializedName("metadata")
    public String metadata;

    @SerializedName("ffmpeg_args")
    public String ffmpegArgs;

    @SerializedName("cropX")
    public int cropX;

    @SerializedName("cropY")
    public int cropY;

    @SerializedName("cropWidth")
    public int cropWidth;

    @SerializedName("cropHeight")
    public int cropHeight;

    public LocalVideo() {
    }

    /**
     * Builds a video with no cut: start and end are both -1, so hasValidCut is false and
     * getCutDurationMs is 0.
     */
    public LocalVideo(String internalPath, boolean isTemporal, int durationMs, int frameRate, float speedFactor, int cropX, int cropY, int cropWidth, int cropHeight) {
        this(internalPath, isTemporal, durationMs, frameRate, speedFactor, -1, -1, cropX, cropY, cropWidth, cropHeight);
    }

    public LocalVideo(String internalPath, boolean isTemporal, long durationMs, int frameRate, float speedFactor, long cutStartMs, long cutEndMs, int cropX, int cropY, int cropWidth, int cropHeight) {
        this.internalPath = internalPath;
        this.isTemporal = isTemporal;
        this.durationMs = durationMs;
        this.frameRate = frameRate;
        this.speedFactor = speedFactor;
        this.setptsFactor = setptsFactor;
        this.cutStartMs = cutStartMs;
        this.cutEndMs = cutEndMs;
        this.cropX = cropX;
        this.cropY = cropY;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }

    public boolean isReadable() {
        // The path has to be non-empty and the file must contain bytes; File.length returns 0 for
        // a missing file, so a missing file counts as unreadable.
        return !StringUtils.isEmpty2(internalPath) && new File(internalPath).length() > 0;
    }

    public long getCutDurationMs() {
        // End minus start, with no checks; for example, 1500 to 4000 gives 2500.
        return cutEndMs - cutStartMs;
    }

    public long getOutputDurationMs() {
        // Multiplies the cut length by the integer setptsFactor; for example, a 2500 ms cut with a
        // factor of 2 gives 5000.
        return (cutEndMs - cutStartMs) * setptsFactor;
    }

    public boolean hasValidCut() {
        // With start and end both at -1 this is false, so the builders in VideoUpload add no trim.
        return cutStartMs < cutEndMs;
    }

    public boolean hasCrop() {
        // The origin may be 0, but width and height must be positive, so a video loaded without
        // crop fields (all 0) has no crop.
        return cropX >= 0 && cropY >= 0 && cropWidth > 0 && cropHeight > 0;
    }

    @Override
    public String toString() {
        return "VideoLocal{" +
                "internalPath='" + internalPath + '\'' +
                ", isTemporal=" + isTemporal +
                ", durationMs=" + durationMs +
                ", frameRate=" + frameRate +
                ", speedFactor=" + speedFactor +
                ", setptsFactor=" + setptsFactor +
                ", cutStartMs=" + cutStartMs +
                ", cutEndMs=" + cutEndMs +
                ", metadata='" + metadata + '\'' +
                ", ffmpeg_args='" + ffmpegArgs + '\'' +
                ", cropX=" + cropX +
                ", cropY=" + cropY +
                ", cropWidth=" + cropWidth +
                ", cropHeight=" + cropHeight +
                '}';
    }
}
