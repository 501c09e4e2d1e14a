/*
 * Contract for sending a video file. fillVideoMetadata prepares the upload fields on a
 * VideoUpload, then uploadVideo sends the file and reports the outcome in a Result.
 */
package app.video.upload;

import android.content.Context;

import app.network.Result;
import app.upload.ticket.VideoUpload;
import com.norreto.sos.analisis.vimeo.VimeoUploader;

import java.io.File;

public interface VideoUploader {
    Result<Boolean> uploadVideo(Context context, VideoUpload item, File fileToUpload, VimeoUploader.ProgressListener progressListener);
    boolean fillVideoMetadata(VideoUpload item);
}
