/*
 * Callback through which FfmpegUtil.executeSync reports the time value from FFmpeg statistics.
 */
package app.media.ffmpeg;

public interface ProgressListener {
    void onProgress(int progress) ;
}
