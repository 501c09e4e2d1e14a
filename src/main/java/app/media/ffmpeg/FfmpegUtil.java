/*
 * Runs FFmpeg commands synchronously through the mobile-ffmpeg library and compares the video
 * streams of two media files probed with FFprobe. Before each run, executeSync registers a log
 * callback and a statistics callback on the global Config. The log callback raises the static
 * tooManyPacketsBuffered flag on matching error messages, and the statistics callback passes
 * changed time values to the caller's ProgressListener. The comparison path probes each given
 * file, logs it in full, keeps a shorter video-only summary for the result, and compares the first
 * video stream of each file.
 */
package app.media.ffmpeg;

import androidx.annotation.Nullable;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.Level;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.arthenica.mobileffmpeg.StreamInformation;

import app.network.Logger;
import app.auth.result.AuthResult;
import app.util.CoreUtils;

import java.util.Arrays;
import java.util.Map;

public class FfmpegUtil {

  private static String LOG_TAG = "FfmpegUtil";

  /**
   * Blocks until FFmpeg finishes and returns its return code, where 0 means success; a nonzero
   * code is logged as an exception but still returned. A null listener only makes the statistics
   * callback log the resulting exception, so no progress is reported.
   */
  public static int executeSync(String[] command, ProgressListener listener) {
    Logger.log(LOG_TAG, "executeFFMpegSync: " + Arrays.toString(command));

    // Cleared at the start of every run, so the flag describes only this command's log output.
    tooManyPacketsBuffered = false;

    Config.resetStatistics();
    Config.enableLogCallback(new LogCallback() {
      @Override
      public void apply(LogMessage logMessage) {
        try {
          final String message = logMessage.getText();
          if (CoreUtils.hasEmptyValue(message)) return;
          Logger.log(LOG_TAG, message);
          Level priority = logMessage.getLevel();
          if (priority == Level.AV_LOG_ERROR || priority == Level.AV_LOG_FATAL || priority == Level.AV_LOG_PANIC) {
            Logger.logException(LOG_TAG, new RuntimeException("FFMpeg error: " + message));
            // The check is case-insensitive and only runs for error, fatal or panic messages; once
            // set, the flag stays true until the next executeSync call.
            if (message.toLowerCase().contains("too many packets buffered"))
              tooManyPacketsBuffered = true;
          }

        } catch (Throwable e) {
          Logger.logException(LOG_TAG, e);
        }
      }
    });
    Config.enableStatisticsCallback(new StatisticsCallback() {
      // A new anonymous callback is built on every call, so lastMs and firstCall start fresh for
      // each command.
      int lastMs = -1;
      boolean firstCall = true;
      @Override
      public void apply(Statistics statistics) {
        try {
          int currentMs = statistics.getTime();
          Logger.log(LOG_TAG, "currentMs: " + currentMs);

          // The first report is forced to 0, so the listener always receives 0 first, whatever
          // time the library reports.
          if (firstCall){
            Logger.log(LOG_TAG, "currentMs fixed by first to 0");
            currentMs = 0;
            firstCall = false;
          }

          // Consecutive equal times are reported once: reports of 1500 then 1500 call the listener
          // a single time.
          if (currentMs != lastMs) {
            listener.onProgress(currentMs);
          }
          lastMs = currentMs;
        } catch (Throwable e) {
          Logger.logException(LOG_TAG, e);
        }
      }
    });

    int rc = com.arthenica.mobileffmpeg.FFmpeg.execute(command);
    if (rc != 0)
      Logger.logException(LOG_TAG, new RuntimeException("FFMpeg returned code: " + rc));
    else
      Logger.log(LOG_TAG, "return code: " + rc);
    return rc;
  }

  /**
   * Read by FfmpegVideoTranscoder.isAvailable; set only inside the log callback and reset when
   * executeSync starts.
   */
  public static boolean tooManyPacketsBuffered = false;


  @Nullable
  private static StreamInformation findVideoStream(@Nullable MediaInformation information) {
    if (information == null) return null;

    for (StreamInformation stream : information.getStreams()) {
      if ("video".equalsIgnoreCase(stream.getType()))
        return stream;
    }
    return null;
  }

  /**
   * A null path is skipped. The result matches when both files have video streams with equal
   * codec, format, width and height, or when at least one path is null and any given path has a
   * video stream. For example, two streams with the same codec at 1280x720 and 1920x1080 give
   * false. Both summaries are placed in the result either way.
   */
  public static AuthResult compareMediaFiles(@Nullable String filepath1, @Nullable String filepath2) {

    StreamInformation video1 = null, video2 = null;

    String media1Info = null;
    if (filepath1 != null) {
      Logger.log(LOG_TAG, "getMediaInformation for file1: " + filepath1);
      final MediaInformation information1 = com.arthenica.mobileffmpeg.FFprobe.getMediaInformation(filepath1);
      logMediaInformation(information1);
      media1Info = buildMediaInfoSummary(information1);
      video1 = findVideoStream(information1);
    }

    String media2Info = null;
    if (filepath2 != null) {
      Logger.log(LOG_TAG, "getMediaInformation for file2: " + filepath2);
      final MediaInformation information2 = com.arthenica.mobileffmpeg.FFprobe.getMediaInformation(filepath2);
      logMediaInformation(information2);
      media2Info = buildMediaInfoSummary(information2);
      video2 = findVideoStream(information2);
    }

    // True when a given path produced no video stream, for example because probing failed or the
    // file is audio-only; the result is then false.
    if (filepath1 == null != (video1 == null) || filepath2 == null != (video2 == null)) {
      Logger.logException(LOG_TAG, new RuntimeException("No Video StreamInformation found for any file "));
      return new AuthResult(false, media1Info, media2Info);
    }

    boolean match = true;
    if (video1 != null && video2 != null) {
      // Any one difference among these four properties gives false; bitrate, frame rate and the
      // other fields are not compared.
      if (!video1.getCodec().equals(video2.getCodec()) ||
          !video1.getFormat().equals(video2.getFormat()) ||
          !video1.getWidth().equals(video2.getWidth()) ||
          !video1.getHeight().equals(video2.getHeight())) {

        match = false;
      }
    }

    Logger.log(LOG_TAG, "Same codec: " + match);
    return new AuthResult(match, media1Info, media2Info);
  }

  /**
   * Logs one line for the container and one for each stream of any type; used only for
   * diagnostics.
   */
  private static void logMediaInformation(@Nullable MediaInformation information) {
    if (information == null) {
      Logger.log(LOG_TAG, "MediaInformation: null");
      return;
    }

    // MediaInformation
    String text = "MediaInformation: {";
    text += "format: " + information.getFormat() + ", ";
    text += "path: " + information.getPath() + ", ";
    text += "bitrate: " + information.getBitrate() + ", ";
    text += "duration: " + information.getDuration() + ", ";
    text += "startTime: " + information.getStartTime() + ", ";
    Logger.log(LOG_TAG, text);

    for (StreamInformation stream : information.getStreams()) {

      // StreamInformation
      text = "  StreamInformation: { ";
      text += "index: " + stream.getIndex() + ", ";
      text += "type: " + stream.getType() + ", ";
      text += "codec: " + stream.getCodec() + ", ";
      text += "fullCodec: " + stream.getFullCodec() + ", ";
      text += "format: " + stream.getFormat() + ", ";
      text += "fullFormat: " + stream.getFullFormat() + ", ";
      text += "width: " + stream.getWidth() + ", ";
      text += "height: " + stream.getHeight() + ", ";
      text += "bitrate: " + stream.getBitrate() + ", ";
      text += "sampleRate: " + stream.getSampleRate() + ", ";
      text += "sampleFormat: " + stream.getSampleFormat() + ", ";
      text += "channelLayout: " + stream.getChannelLayout() + ", ";
      text += "sampleAspectRatio: " + stream.getSampleAspectRatio() + ", ";
      text += "displayAspectRatio: " + stream.getDisplayAspectRatio() + ", ";
      text += "averageFrameRate: " + stream.getAverageFrameRate() + ", ";
      text += "realFrameRate: " + stream.getRealFrameRate() + ", ";
      text += "timeBase: " + stream.getTimeBase() + ", ";
      text += "codecTimeBase: " + stream.getCodecTimeBase() + ", ";
      text += "metadata: " + stream.getMetadataEntries() + " }";
      Logger.log(LOG_TAG, text);
    }
  }

  @Nullable
  private static String buildMediaInfoSummary(MediaInformation information) {
    if (information == null)
      return null;
    String text = "";

    // MediaInformation
    text += "format: " + information.getFormat() + ", ";
    text += "bitrate: " + information.getBitrate() + ", ";
    text += "duration: " + information.getDuration() + ", ";
    text += "startTime: " + information.getStartTime() + ", ";
    text += "streams: ";

    for (StreamInformation stream : information.getStreams()) {

      if ("video".equalsIgnoreCase(stream.getType())) {
        text += "\nindex: " + stream.getIndex() + ", ";
        text += "type: " + stream.getType() + ", ";
        text += "codec: " + stream.getCodec() + ", ";
        text += "format: " + stream.getFormat() + ", ";
        text += "width: " + stream.getWidth() + ", ";
        text += "height: " + stream.getHeight() + ", ";
        text += "bitrate: " + stream.getBitrate() + ", ";
        text += "sampleRate: " + stream.getSampleRate() + ", ";
        text += "sampleFormat: " + stream.getSampleFormat() + ", ";
        text += "channelLayout: " + stream.getChannelLayout() + ", ";
        text += "sampleAspectRatio: " + stream.getSampleAspectRatio() + ", ";
        text += "displayAspectRatio: " + stream.getDisplayAspectRatio() + ", ";
        text += "averageFrameRate: " + stream.getAverageFrameRate() + ", ";
        text += "realFrameRate: " + stream.getRealFrameRate() + ", ";
        text += "timeBase: " + stream.getTimeBase() + ", ";
        text += "codecTimeBase: " + stream.getCodecTimeBase() + ", ";

        // Metadata
        for (Map.Entry<String, String> entry : stream.getMetadataEntries()) {
          text += "metadata_" + entry.getKey() + ": " + entry.getValue() + ", ";
        }
      }
    }
    return text;
  }


}
