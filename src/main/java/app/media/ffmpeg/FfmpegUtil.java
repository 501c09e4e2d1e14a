package app.media.ffmpeg;

import androidx.annotation.Nullable;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.d_2;
import com.arthenica.mobileffmpeg.e_2;
import com.arthenica.mobileffmpeg.f_2;
import com.arthenica.mobileffmpeg.g_2;
import com.arthenica.mobileffmpeg.j_2;
import com.arthenica.mobileffmpeg.k_2;
import com.arthenica.mobileffmpeg.l_2;

import app.network.Logger;
import app.auth.result.AuthResult;
import app.util.CoreUtils;

import java.util.Arrays;
import java.util.Map;

/**
 * Static helpers that run an ffmpeg command synchronously and compare the video streams of two
 * media files. State is static, so overlapping runs share tooManyPacketsBuffered.
 */
public class FfmpegUtil {

  private static String LOG_TAG = "FfmpegUtil";

  /**
   * Blocks until the command finishes and returns its return code. 0 is success, and any other
   * value is logged as an exception. A failing listener only produces logged exceptions, because
   * the callback catches Throwable.
   */
  public static int executeSync(String[] command, ProgressListener listener) {
    Logger.log(LOG_TAG, "executeFFMpegSync: " + Arrays.toString(command));

    // Reset before each run so the flag reflects only this command's log output.
    tooManyPacketsBuffered = false;

    Config.i();
    Config.a(new e_2() {
      @Override
      public void a(f_2 logMessage) {
        try {
          final String message = logMessage.b();
          // Empty log lines are dropped before they are logged.
          if (CoreUtils.hasEmptyValue(message)) return;
          Logger.log(LOG_TAG, message);
          d_2 priority = logMessage.a();
          // Only error, fatal and panic lines are reported as exceptions and checked for the
          // buffering message.
          if (priority == d_2.AV_LOG_ERROR || priority == d_2.AV_LOG_FATAL || priority == d_2.AV_LOG_PANIC) {
            Logger.logException(LOG_TAG, new RuntimeException("FFMpeg error: " + message));
            // The match ignores case, so "Too many packets buffered" also sets the flag.
            if (message.toLowerCase().contains("too many packets buffered"))
              tooManyPacketsBuffered = true;
          }

        } catch (Throwable e) {
          // Catching Throwable keeps a failing log line from escaping the callback.
          Logger.logException(LOG_TAG, e);
        }
      }
    });
    Config.c(new k_2() {
      // Each executeSync creates a new callback, so these values start again at -1 and true on
      // every run.
      int lastMs = -1;
      boolean firstCall = true;
      @Override
      public void a(j_2 statistics) {
        try {
          int currentMs = statistics.d();
          Logger.log(LOG_TAG, "currentMs: " + currentMs);

          // The first report becomes 0 whatever its value, so the listener always starts from
          // zero.
          if (firstCall){
            Logger.log(LOG_TAG, "currentMs fixed by first to 0");
            currentMs = 0;
            firstCall = false;
          }

          // Duplicates are suppressed. For example, reports 800, 1200, 1200, 2500 reach the
          // listener as 0, 1200, 2500.
          if (currentMs != lastMs) {
            listener.onProgress(currentMs);
          }
          lastMs = currentMs;
        } catch (Throwable e) {
          Logger.logException(LOG_TAG, e);
        }
      }
    });

    int rc = com.arthenica.mobileffmpeg.b.a(command);
    if (rc != 0)
      Logger.logException(LOG_TAG, new RuntimeException("FFMpeg returned code: " + rc));
    else
      Logger.log(LOG_TAG, "return code: " + rc);
    return rc;
  }

  /**
   * Written by the log callback and reset at the start of every executeSync, so it describes only
   * the latest run.
   */
  public static boolean tooManyPacketsBuffered = false;


  /**
   * Returns the first stream whose type is "video", ignoring case. Returns null when information
   * is null or has no video stream.
   */
  @Nullable
  private static l_2 findVideoStream(@Nullable g_2 information) {
    if (information == null) return null;

    for (l_2 stream : information.h()) {
      if ("video".equalsIgnoreCase(stream.t()))
        return stream;
    }
    return null;
  }

  /**
   * A null path skips that file. The result is false when a given path has no video stream.
   * Otherwise the files match when the two video streams agree on the fields logged as codec,
   * format, width and height, or when fewer than two video streams are present.
   */
  public static AuthResult compareMediaFiles(@Nullable String filepath1, @Nullable String filepath2) {

    l_2 video1 = null, video2 = null;

    String media1Info = null;
    if (filepath1 != null) {
      Logger.log(LOG_TAG, "getMediaInformation for file1: " + filepath1);
      final g_2 information1 = com.arthenica.mobileffmpeg.c.b(filepath1);
      logMediaInformation(information1);
      media1Info = buildMediaInfoSummary(information1);
      video1 = findVideoStream(information1);
    }

    String media2Info = null;
    if (filepath2 != null) {
      Logger.log(LOG_TAG, "getMediaInformation for file2: " + filepath2);
      final g_2 information2 = com.arthenica.mobileffmpeg.c.b(filepath2);
      logMediaInformation(information2);
      media2Info = buildMediaInfoSummary(information2);
      video2 = findVideoStream(information2);
    }

    // A given path needs a video stream, and a null path has none. For example, a set path1 with
    // no video stream returns false.
    if (filepath1 == null != (video1 == null) || filepath2 == null != (video2 == null)) {
      Logger.logException(LOG_TAG, new RuntimeException("No Video StreamInformation found for any file "));
      return new AuthResult(false, media1Info, media2Info);
    }

    boolean match = true;
    // With only one file, or with none, nothing is compared and the result is a match.
    if (video1 != null && video2 != null) {
      if (!video1.f().equals(video2.f()) ||
          !video1.i().equals(video2.i()) ||
          !video1.u().equals(video2.u()) ||
          !video1.l().equals(video2.l())) {

        match = false;
      }
    }

    Logger.log(LOG_TAG, "Same codec: " + match);
    return new AuthResult(match, media1Info, media2Info);
  }

  /**
   * Writes every stream to the log, audio included. Null information logs a placeholder line.
   */
  private static void logMediaInformation(@Nullable g_2 information) {
    if (information == null) {
      Logger.log(LOG_TAG, "MediaInformation: null");
      return;
    }

    // MediaInformation
    String text = "MediaInformation: {";
    text += "format: " + information.e() + ", ";
    text += "path: " + information.f() + ", ";
    text += "bitrate: " + information.c() + ", ";
    text += "duration: " + information.d() + ", ";
    text += "startTime: " + information.g() + ", ";
    Logger.log(LOG_TAG, text);

    for (l_2 stream : information.h()) {

      // StreamInformation
      text = "  StreamInformation: { ";
      text += "index: " + stream.m() + ", ";
      text += "type: " + stream.t() + ", ";
      text += "codec: " + stream.f() + ", ";
      text += "fullCodec: " + stream.j() + ", ";
      text += "format: " + stream.i() + ", ";
      text += "fullFormat: " + stream.k() + ", ";
      text += "width: " + stream.u() + ", ";
      text += "height: " + stream.l() + ", ";
      text += "bitrate: " + stream.d() + ", ";
      text += "sampleRate: " + stream.r() + ", ";
      text += "sampleFormat: " + stream.q() + ", ";
      text += "channelLayout: " + stream.e() + ", ";
      text += "sampleAspectRatio: " + stream.p() + ", ";
      text += "displayAspectRatio: " + stream.h() + ", ";
      text += "averageFrameRate: " + stream.c() + ", ";
      text += "realFrameRate: " + stream.o() + ", ";
      text += "timeBase: " + stream.s() + ", ";
      text += "codecTimeBase: " + stream.g() + ", ";
      text += "metadata: " + stream.n() + " }";
      Logger.log(LOG_TAG, text);
    }
  }

  /**
   * Unlike the log, this covers only video streams and expands metadata into one entry per key.
   * Returns null for null information. Every entry ends with ", ".
   */
  @Nullable
  private static String buildMediaInfoSummary(g_2 information) {
    if (information == null)
      return null;
    String text = "";

    // MediaInformation
    text += "format: " + information.e() + ", ";
    text += "bitrate: " + information.c() + ", ";
    text += "duration: " + information.d() + ", ";
    text += "startTime: " + information.g() + ", ";
    text += "streams: ";

    for (l_2 stream : information.h()) {

      if ("video".equalsIgnoreCase(stream.t())) {
        text += "\nindex: " + stream.m() + ", ";
        text += "type: " + stream.t() + ", ";
        text += "codec: " + stream.f() + ", ";
        text += "format: " + stream.i() + ", ";
        text += "width: " + stream.u() + ", ";
        text += "height: " + stream.l() + ", ";
        text += "bitrate: " + stream.d() + ", ";
        text += "sampleRate: " + stream.r() + ", ";
        text += "sampleFormat: " + stream.q() + ", ";
        text += "channelLayout: " + stream.e() + ", ";
        text += "sampleAspectRatio: " + stream.p() + ", ";
        text += "displayAspectRatio: " + stream.h() + ", ";
        text += "averageFrameRate: " + stream.c() + ", ";
        text += "realFrameRate: " + stream.o() + ", ";
        text += "timeBase: " + stream.s() + ", ";
        text += "codecTimeBase: " + stream.g() + ", ";

        // Metadata
        for (Map.Entry<String, String> entry : stream.n()) {
          text += "metadata_" + entry.getKey() + ": " + entry.getValue() + ", ";
        }
      }
    }
    return text;
  }


}
