/*
 * Closes every stored analysis upload as a resumable pipeline that runs on a background task.
 * compute loads the upload rows from the ticket repository and passes each one to closeTicket.
 * closeTicket walks a numbered uploadState: cut the video with ffmpeg, request Vimeo metadata,
 * upload the file, ask the server to close the ticket, then refresh the client's ticket from user
 * info. Each completed step increments uploadState and saves the row before the next step starts,
 * so a later run resumes where an earlier one stopped. Failures and cancellation are written to
 * the row's error field, and getErrorMessage turns those keys into user-facing text.
 */
package com.norreto.sos.analisis.tasks;

import android.content.Context;

import com.norreto.sos.analisis.Strings;
import com.norreto.sos.analisis.vimeo.VimeoUploader;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.model.ticket.FFMpegCommand;
import com.norreto.sos.core.model.ticket.Ticket;
import com.norreto.sos.ticket.db.room.analysis.AnalysisUpload;
import com.norreto.sswing.Preferences;

import app.network.Result;
import app.core.CoreApplication;
import app.auth.result.AuthProvider;
import app.common.util.LogUtils;
import app.core.task.DownloadTask;
import app.core.task.ResultTask;
import app.core.task.UserInfoTask;
import app.util.CoreUtils;
import app.util.Joiner;
import app.databinding.TicketDatabaseProvider;
import app.ticket.data.DataRepository;
import app.upload.ticket.LocalVideo;
import app.upload.ticket.VideoUpload;
import app.video.upload.VimeoVideoUploader;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class CloseAnalysisTask extends ResultTask<Void, Void, Result<String>> {

    private final CoreApplication application;
    /**
     * One uploader instance serves both the metadata request in step 2 and the upload in step 3 of
     * the same run.
     */
    private final VimeoVideoUploader vimeoUploader = new VimeoVideoUploader();
    /**
     * Runs the ffmpeg commands. A selectOption return value of 0 counts as success, and any other
     * value counts as a failure.
     */
    private final AuthProvider ffmpegRunner;

    public CloseAnalysisTask(CoreApplication application, AuthProvider ffmpegRunner) {
        super("CerrarAnalisisTask");
        this.application = application;
        this.ffmpegRunner = ffmpegRunner;
    }

    /**
     * Cuts the local video with ffmpeg into the cache folder and stamps the logo when one is
     * available. Returns the output path, or null when no logo command exists or ffmpeg fails.
     * Every call writes to its own videoCut file, so a stored path is never overwritten.
     */
    private String cutVideo(LocalVideo video, List<FFMpegCommand> ffMpegCommands) {
        LogUtils.logInfo("CerrarAnalisisTask", "cortarVideo: " + video);
        File cacheFolder = application.getCacheFolder();
        File file = new File(cacheFolder, "videoCut_" + UUID.randomUUID() + ".mp4");
        String output = file.getAbsolutePath();
        int frameRate = video.frameRate;
        String logoFile;
        FFMpegCommand command = FFMpegCommand.getCommandWithLogo(ffMpegCommands);
        if (command == null) {
            LogUtils.logInfo("CerrarAnalisisTask", "ffMpegCommands: " + ffMpegCommands);
            LogUtils.logException("CerrarAnalisisTask", new RuntimeException("No FFMpegCommand with logo found"));
            return null;
        }
        File logoFileObject = new File(cacheFolder, "sos_image.png");
        // Reuse the cached logo while it is less than a day old, otherwise download it again
        if ((logoFileObject.exists() && Math.abs(System.currentTimeMillis() - logoFileObject.lastModified()) / 1000 < 24 * 3600) || DownloadTask.downloadFile(this, command.logo_for_analyzed_video.image, logoFileObject, null).isSuccess()
                && logoFileObject.exists()) {
            logoFile = logoFileObject.getAbsolutePath();
        } else {
            // A missing or failed logo download does not stop the cut. The arguments are built
            // with a null logo instead.
            logoFile = null;
        }

        AuthProvider.StatusListener listener = new AuthProvider.StatusListener() {
            @Override
            public void onProgress(final int timeProcessedMs) {
                LogUtils.logInfo("CerrarAnalisisTask", "Progress: " + timeProcessedMs);
                float durationMs = video.durationMs;
            }
        };

        String[] args = VideoUpload.buildAnalysisArgs(command, video, output, logoFile, false);
        String argsString = Joiner.join(' ', args);
        // A failed first run is retried once, with the last builder flag set to true, but only
        // while the runner reports itself available. Two failures, or one failure while the runner
        // is unavailable, make the method return null.
        int result = ffmpegRunner.selectOption(args, listener);
        if (result != 0 && ffmpegRunner.isAvailable()) {
            args = VideoUpload.buildAnalysisArgs(command, video, output, logoFile, true);

            result = ffmpegRunner.selectOption(args, listener);
        }
        if (result != 0) {
            return null;
        }
        return output;
    }

    /**
     * Known local keys map to fixed text or a string resource. Any other key, such as a server
     * error stored by the close step, is passed to translateKey.
     */
    public static String getErrorMessage(Context context, String errorKey) {
        if ("cancelado".equals(errorKey)) {
            return "Subida cancelada";
        } else if ("video_no_encontrado".equals(errorKey)) {
            return context.getString(Strings.notificacion_subir_incorrecto_descripcion);
        } else if ("error_recortar_video".equals(errorKey)) {
            return "Error al recortar el vídeo";
        } else if ("error_subir_video".equals(errorKey)) {
            return "Error al subir el vídeo";
        } else if ("error_pedir_ticket_vimeo".equals(errorKey)) {
            return "Error al pedir ticket vimeo";
        } else {
            CoreApplication application = (CoreApplication) context.getApplicationContext();
            return application.translateKey(errorKey);
        }
    }

    /**
     * Returns a failed Result carrying the error key, or a success carrying the close response
     * text. Every outcome is also saved to the repository row, so compute can ignore the return
     * value.
     */
    protected Result<String> closeTicket(DataRepository repository, AnalysisUpload ticket) {
        Result<String> result = new Result<>();
        LogUtils.logInfo("CerrarAnalisisTask", "cierreTicket: " + ticket);
        // The source video is checked before any state, so even a row that has reached a later
        // state fails if its local file is no longer readable.
        if (ticket.localVideo == null || !ticket.localVideo.isReadable()) {
            result.failWith("video_no_encontrado");
            ticket.error = "video_no_encontrado";
            repository.update(ticket);
            return result;
        }

        // Each upload state resumes at its own step and falls through to the following ones
        switch (ticket.uploadState) {
            case 0:
                if (isCancelled()) {
                    ticket.error = "cancelado";
                    repository.update(ticket);
                    result.failWith("cancelado");
                    return result;
                }
                ticket.uploadState++;
                repository.update(ticket);
                // noinspection Fallthrough
            case 1:
                if (isCancelled()) {
                    ticket.error = "cancelado";
                    repository.update(ticket);
                    result.failWith("cancelado");
                    return result;
                }
                Preferences preferences = new Preferences(application);
                List<FFMpegCommand> ffMpegCommands = preferences.getFFMpegCommands();
                // A null or empty path means that no logo command exists or that ffmpeg failed.
                // Either way the row is stopped at state 1, so the next run cuts the video again.
                String cortado = cutVideo(ticket.localVideo, ffMpegCommands);
                if (CoreUtils.hasEmptyValue(cortado)) {
                    ticket.error = "error_recortar_video";
                    repository.update(ticket);
                    result.failWith("error_recortar_video");
                    return result;
                }
                VideoUpload toUpload = new VideoUpload();
                toUpload.internalFilePath = cortado;
                // The cut path is stored on the row before the state is saved, so states 2 and 3
                // can find the file after a restart.
                ticket.videoToUpload = toUpload;
                ticket.uploadState++;
                repository.update(ticket);
                // noinspection Fallthrough
            case 2:
                if (isCancelled()) {
                    ticket.error = "cancelado";
                    repository.update(ticket);
                    result.failWith("cancelado");
                    return result;
                }
                VideoUpload videoUpload = ticket.videoToUpload;
                boolean ticketFilled = vimeoUploader.fillVideoMetadata(videoUpload);
                if (!ticketFilled) {
                    ticket.error = "error_pedir_ticket_vimeo";
                    repository.update(ticket);
                    result.failWith("error_pedir_ticket_vimeo");
                    return result;
                }
                ticket.uploadState++;
                repository.update(ticket);
                // noinspection Fallthrough
            case 3:
                if (isCancelled()) {
                    ticket.error = "cancelado";
                    repository.update(ticket);
                    result.failWith("cancelado");
                    return result;
                }
                Result<Boolean> subido = uploadVideo(ticket.videoToUpload);
                if (!subido.isSuccess()) {
                    ticket.error = "error_subir_video";
                    repository.update(ticket);
                    // copyFrom carries the uploader's own failure into this String result, while
                    // the row itself records the generic key error_subir_video.
                    result.copyFrom(subido);
                    return result;
                }
                ticket.uploadState++;
                repository.update(ticket);

                // noinspection Fallthrough
            case 4:
                if (isCancelled()) {
                    ticket.error = "cancelado";
                    repository.update(ticket);
                    result.failWith("cancelado");
                    return result;
                }
                TicketCloseRequest request = TicketCloseRequest.fromRoomTicket(application, ticket);
                // The result is replaced by the server's. On failure its error key becomes the
                // row's error, and on success its text is kept in ticket.result.
                result = request.requestClose(ticket.videoToUpload);
                if (!result.isSuccess()) {
                    ticket.error = result.error;
                    repository.update(ticket);
                    return result;
                }
                ticket.uploadState++;
                ticket.result = result.data;
                repository.update(ticket);

                // noinspection Fallthrough
            case 5:
                // Step 5 has no cancellation check and cannot fail. If the user fetch fails or
                // there is no ticket in review, the saved close text is still returned as success.
                Result<User> userResult = UserInfoTask.fetchUserInfo(application, ticket.clientId);
                if (userResult.isSuccess()) {
                    User user = userResult.data;
                    Ticket ticketInReview = user.ticket_in_review;
                    if (ticketInReview == null) {
                        LogUtils.logExceptionMessage("CerrarAnalisisTask", new RuntimeException("Client ticket is null"));
                    } else {
                        ticket.ticket = ticketInReview;
                        repository.update(ticket);
                    }
                }
                // A resumed row whose state was already 5 returns the text that an earlier run
                // stored in ticket.result.
                result.succeedWith(ticket.result);
                return result;
            default:
                // States above 5 return the new Result, which has been neither succeeded nor
                // failed.
                return result;
        }
    }

    @Override
    protected Result<String> compute(Void... voids) {
        DataRepository repository = TicketDatabaseProvider.getTicketRepository(application);
        List<AnalysisUpload> tickets = repository.getTicketList();
        LogUtils.logInfo("CerrarAnalisisTask", "cierreTickets: " + tickets);
        // Rows are processed one after another on this task's thread, and each row's outcome is
        // recorded only in its own stored fields.
        for (AnalysisUpload ticket : tickets) {
            closeTicket(repository, ticket);
        }
        Result<String> resultado = new Result<>();
        resultado.succeedWith("Completado");
        return resultado;
    }

    /**
     * The empty progress listener discards progress reports. The file is the cut video whose path
     * was stored at state 1.
     */
    public Result<Boolean> uploadVideo(VideoUpload videoUpload) {
        File file = new File(videoUpload.internalFilePath);
        VimeoUploader.ProgressListener progressListener = new VimeoUploader.ProgressListener() {
            @Override
            public void onProgress(double progress) {
            }
        };
        return vimeoUploader.uploadVideo(application, videoUpload, file, progressListener);
    }

}
