/*
 * Exposes FfmpegUtil through the AuthProvider interface, so callers can compare two clips, run
 * arbitrary FFmpeg arguments, or join two videos. The join writes a concat list file to the cache
 * folder, runs FFmpeg with stream copy into a fixed output file, then deletes the list and returns
 * the output path. Progress from FFmpeg reaches the caller's StatusListener through
 * CallbackAdapter. The availability check reads the static flag left by the most recent FFmpeg
 * run.
 */
package app.media.ffmpeg;

import app.core.CoreApplication;
import app.common.util.LogUtils;
import app.auth.result.AuthProvider;
import app.auth.result.AuthResult;
import app.util.Joiner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.List;

public class FfmpegVideoTranscoder implements AuthProvider {

  private static final String LOG_TAG = "FfmpegVideoTranscoder";

  @Override
  public boolean isAvailable() {
    // False before any run, and false after any run whose error output did not mention too many
    // buffered packets.
    return FfmpegUtil.tooManyPacketsBuffered;
  }

  @Override
  public AuthResult requestSubscription(String inputClipPath, String referenceClipPath) {
    return FfmpegUtil.compareMediaFiles(inputClipPath, referenceClipPath);
  }

  /**
   * Bridges the two listener types, passing each time value through unchanged.
   */
  private static class CallbackAdapter implements ProgressListener {
    private StatusListener listener;

    public CallbackAdapter(StatusListener listener) {
      this.listener = listener;
    }

    @Override
    public void onProgress(int millis) {
      listener.onProgress(millis);
    }
  }

  @Override
  public int selectOption(String[] ffmpegCommand, StatusListener listener) {
    return FfmpegUtil.executeSync(ffmpegCommand, new CallbackAdapter(listener));
  }

  @Override
  public String processPurchase(CoreApplication context, String file1, String file2, StatusListener listener) {

    File dir = context.getCacheFolder();
    File outputMergedFile = new File(dir, "mergedVideo.mp4");
    LogUtils.logInfo(LOG_TAG, "outputMergedFile: " + outputMergedFile.getAbsolutePath() + ", exists: " + outputMergedFile.exists());
    // Removes any earlier output, so the existence check after FFmpeg cannot be satisfied by a
    // leftover file.
    if (outputMergedFile.exists())
      outputMergedFile.delete();

    // step 1: connect videos in one
    // ffmpeg -f concat -safe 0 -i join.txt -c copy output.mp4
    File listFile = new File(dir, "join.txt");
    LogUtils.logInfo(LOG_TAG, "listFile: " + listFile.getAbsolutePath() + ", exists: " + listFile.exists());
    try {
      PrintWriter writer;
      writer = new PrintWriter(listFile);
      // The order of these lines sets the order of the joined video: file1 first, then file2.
      writer.println("file '" + file1 + "'");
      writer.println("file '" + file2 + "'");
      writer.flush();
      writer.close();
    } catch (FileNotFoundException e) {
      LogUtils.logExceptionMessage(LOG_TAG, new RuntimeException("No se pudo crear join.txt", e));
      return null;
    }

    // <editor-fold defaultstate="collapsed" desc="Compose command">
    List<String> args = new LinkedList<>();

    // sets the input format
    args.add("-f");
    args.add("concat");

    // sets the path security option to 0 to include all paths
    args.add("-safe");
    args.add("0");

    // input file
    args.add("-i");
    args.add(listFile.getAbsolutePath());

    // Stream selection
    // copy
    args.add("-c");
    // Stream copy joins the inputs without re-encoding, so the two inputs need matching stream
    // parameters.
    args.add("copy");

    // output path
    args.add(outputMergedFile.getAbsolutePath());


    // </editor-fold>

    String ffmpegCommand[] = args.toArray(new String[0]);

    LogUtils.logInfo(LOG_TAG, "Sending encode request to service");
    LogUtils.logInfo(LOG_TAG, "startEncodeList.ffmpegCommand: " + Joiner.join(' ', ffmpegCommand));


    int successCode = FfmpegUtil.executeSync(ffmpegCommand, new CallbackAdapter(listener));
    if (successCode != 0) {
      LogUtils.logExceptionMessage(LOG_TAG, new RuntimeException("FFMpeg returned " + successCode));
      try {
        if (outputMergedFile.exists())
          outputMergedFile.delete();
      } catch (Exception e) {
        LogUtils.logExceptionMessage(LOG_TAG, e);
      }
      // Setting this to null is what makes the final return null after a failed run.
      outputMergedFile = null;
    } else if (!outputMergedFile.exists()) {
      LogUtils.logExceptionMessage(LOG_TAG, new RuntimeException("FFMpeg returned " + successCode + " but outputMergedFile doesn't not exist: " + outputMergedFile.getAbsolutePath()));
    }

    // Clean up
    try {
      // The list file is deleted after both successful and failed runs, but not when writing it
      // failed, because that case returns earlier.
      if (listFile.exists())
        listFile.delete();
    } catch (Exception e) {
      LogUtils.logExceptionMessage(LOG_TAG, e);
    }

    return outputMergedFile == null ? null : outputMergedFile.getAbsolutePath();
  }

}
