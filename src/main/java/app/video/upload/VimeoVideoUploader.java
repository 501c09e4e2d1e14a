/*
 * Uploads a local video to Vimeo in two steps. First, fillVideoMetadata asks for an upload session
 * for the file. Only when the session carries an upload link does it copy the session's URI, link,
 * extracted video id and URL into the VideoUpload; otherwise it returns false and leaves the item
 * untouched. Next, uploadVideo sends the file to that link and then polls the video's status until
 * the server accepts it, rejects it, or the retries run out. Every exception is caught and turned
 * into a failed Result.
 */
package app.video.upload;

import android.content.Context;

import app.common.util.LogUtils;
import app.net.VimeoClient;
import app.net.model.Video;
import app.network.Result;
import app.upload.ticket.VideoUpload;
import app.util.CoreUtils;
import com.norreto.sos.analisis.vimeo.TusSetup;
import com.norreto.sos.analisis.vimeo.VimeoUploader;
import com.norreto.sswing.state.SessionState;

import java.io.File;
import java.io.IOException;

import okhttp3.CacheControl;

public class VimeoVideoUploader implements VideoUploader {

    @Override
    public Result<Boolean> uploadVideo(Context context, VideoUpload item, File fileToUpload, VimeoUploader.ProgressListener progressListener) {
        Result<Boolean> test = new Result<>();
        try {
            // Relies on the link and id set by fillVideoMetadata. If the upload returns false,
            // control skips the polling loop and reaches the generic failure below.
            if (VimeoUploader.upload(context, fileToUpload, item.vimeoUploadLink, item.idVideoVimeo, progressListener)) {
                int attempt = 0;
                while (true) {
                    String idVideoVimeo = item.idVideoVimeo;
                    // FORCE_NETWORK makes each poll ask the server again instead of reusing an
                    // earlier cached status.
                    Video.VideoStatus videoStatus = VimeoClient.getInstance().request("videos/" + idVideoVimeo, CacheControl.FORCE_NETWORK, Video.class).execute().getStatus();
                    LogUtils.logInfo("VimeoUploader", "intento: " + attempt + " videoStatus: " + videoStatus);
                    switch (videoStatus) {
                        // Once transcoding has started, the upload itself is done, so these states
                        // count as success.
                        case AVAILABLE:
                        case TRANSCODING:
                        case TRANSCODE_STARTING:
                            test.succeedWith(true);
                            return test;
                        case TRANSCODING_ERROR:
                        case UPLOADING_ERROR:
                        case QUOTA_EXCEEDED:
                            LogUtils.logExceptionMessage("VimeoUploader", new IllegalStateException("Video status: " + videoStatus));
                            test.failWith("No se pudo completar la subida");
                            return test;
                        // Any other status is retried with growing waits. Attempt 1 sleeps 1 s,
                        // attempt 2 sleeps 2 s and attempt 3 sleeps 3 s. If the fourth poll still
                        // gets such a status, the method throws, so there are at most four polls
                        // and 6 s of waiting.
                        default:
                            attempt++;
                            if (attempt < 4) {
                                Thread.sleep(attempt * 1000);
                            }
                            if (attempt >= 4) {
                                // The generic catch below turns this into a failed Result.
                                throw new IllegalStateException("Video status: " + videoStatus);
                            }
                            break;
                    }
                }
            }
            test.failWith("No se pudo completar la subida");
            return test;
        } catch (IOException e) {
            LogUtils.logExceptionMessage("VimeoUploader", e);
            test.failWithThrowable(e);
            return test;
        } catch (io.tus.java.client.ProtocolException e2) {
            LogUtils.logExceptionMessage("VimeoUploader", e2);
            // Protocol errors are reported with a fixed message rather than the exception.
            test.failWith("Error de protocolo");
            return test;
        } catch (Exception e3) {
            LogUtils.logExceptionMessage("VimeoUploader", e3);
            test.failWithThrowable(e3);
            return test;
        }
    }

    @Override
    public boolean fillVideoMetadata(VideoUpload item) {
        boolean requiredData = true;
        SessionState requestUploadTicketState = VimeoUploader.requestUploadTicket(new File(item.internalFilePath));
        // The null checks come first so that state.value is read only when both the session and
        // its state exist.
        if (requestUploadTicketState == null || requestUploadTicketState.state == null || CoreUtils.hasEmptyValue(requestUploadTicketState.state.value)) {
            requiredData = false;
        }
        if (requiredData) {
            // Reached only when the session and its upload link are present, so it is safe to read
            // the uri here.
            String idVimeo = TusSetup.extractVideoId(requestUploadTicketState.uri);
            item.vimeoUri = requestUploadTicketState.uri;
            item.vimeoUploadLink = requestUploadTicketState.state.value;
            item.idVideoVimeo = idVimeo;
            item.urlVideoVimeo = requestUploadTicketState.url;
        }
        return requiredData;
    }
}
