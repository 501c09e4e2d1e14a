/*
 * Runs one analysis upload in the background as a resumable sequence of steps keyed by the
 * ticket's uploadState. The steps cut and merge the local videos, fill the final video's metadata,
 * upload it, then fetch a support ticket and open its chat. After each step the ticket is written
 * back through the app repository, so a later run resumes where the last one stopped. On success
 * every stored ticket of this class is deleted. onPreExecute must create the notifier before
 * compute runs, because every step reports through it, and fail turns errors into stored ticket
 * errors.
 */
package app.ticket.upload;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.network.Logger;
import app.network.Result;
import app.core.CoreApplication;
import app.auth.result.AuthProvider;
import app.auth.result.AuthResult;
import app.core.task.ResultTask;
import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.util.Joiner;
import app.ticket.R;
import app.upload.ticket.AnalysisUploadTicket;
import app.upload.ticket.LocalVideo;
import app.upload.ticket.VideoUpload;
import app.video.upload.VideoUploader;
import app.video.upload.VimeoVideoUploader;
import app.ids.SosChat;

import com.norreto.sos.analisis.vimeo.VimeoUploader;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.ticket.FFMpegCommand;
import com.norreto.sos.core.model.ticket.Ticket;
import com.norreto.sos.ticket.service.SubirAnalisisService;
import com.norreto.sos.ticket.service.UploadNotifier;
import com.norreto.sswing.Preferences;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class UploadAnalysisTask extends ResultTask<Void, Void, Result<Integer>> {
    private static final String TAG = "SubirAnalisisTask";

    private final VideoUploader vimeoClient;
    private CoreApplication app;
    private AuthProvider ffmpeg;
    private UploadNotifier notification;
    /**
     * Holds the ticket to process. When it is left null, compute loads the stored one from the
     * repository.
     */
    private AnalysisUploadTicket analysis = null;

    /**
     * Without a ticket, compute uploads whatever ticket the repository holds. A null app is
     * rejected at once.
     */
    public UploadAnalysisTask(CoreApplication sosCoreApp, AuthProvider ffmpeg) {
        super("SubirAnalisisTask");
        if (sosCoreApp == null)
            throw new NullPointerException("sosCoreApp is null");
        this.app = sosCoreApp;
        this.ffmpeg = ffmpeg;

        vimeoClient = new VimeoVideoUploader();
    }

    public UploadAnalysisTask(CoreApplication sosCoreApp, AuthProvider ffmpeg, AnalysisUploadTicket ticket) {
        super("SubirAnalisisTask");
        if (sosCoreApp == null)
            throw new NullPointerException("sosCoreApp is null");
        this.app = sosCoreApp;
        this.ffmpeg = ffmpeg;

        vimeoClient = new VimeoVideoUploader();
        this.analysis = ticket;
    }

    /**
     * Builds a new failed result: the pedir_ticket_vimeo key is replaced by a fixed message, and
     * any other error is copied as is. When a ticket is given, that error is saved on it and
     * persisted, so the stored ticket shows why the last run stopped.
     */
    private Result<Integer> fail(Result<?> result, AnalysisUploadTicket ticket) {
        Result<Integer> failure = new Result<>();
        if ("pedir_ticket_vimeo".equals(result.error))
            failure.failWith("Error al pedir el streaming ticket");
        else
            failure.copyFrom(result);

        if (ticket != null) {
            ticket.error = failure.error;
            app.getRepository().insertSync(ticket);
        }
        return failure;
    }

    /**
     * Cuts one local video into videoCut<number>.mp4 in the cache folder and returns that path, or
     * null when no command exists or the run fails. A number of 1 or 2 also picks which of the
     * ticket's videos receives the built arguments and setpts factor.
     */
    private String cutVideo(int number, LocalVideo localVideo, boolean wasOneVideo, boolean isUserLogged,
                            List<FFMpegCommand> ffMpegCommands, AnalysisUploadTicket ticket) {
        LogUtils.logInfo(TAG, "cortarVideo: " + localVideo);

        File cryDir = app.getCacheFolder();
        File file = new File(cryDir, "videoCut" + number + ".mp4");

        String relativePath = localVideo.internalPath;
        String outputPath = file.getAbsolutePath();
        int frameRate = localVideo.frameRate;
        long cutStart = localVideo.cutStartMs;
        long cutEnd = localVideo.cutEndMs;
        long cutDuration = localVideo.getCutDurationMs();
        FFMpegCommand ffmpegCommand = FFMpegCommand.getCommandForFPS(ffMpegCommands, frameRate);
        int previousTotal = 0;
        // When no command matches the frame rate, the list is sorted and its first entry is used
        // instead. An empty list ends the cut with null.
        if(ffmpegCommand == null) {
            LogUtils.logInfo(TAG, "ffMpegCommands: " + ffMpegCommands);
            LogUtils.logException(TAG, new RuntimeException("No FFMpegCommand found for " + frameRate + " fps"));
            if (ffMpegCommands.isEmpty())
                return null;
            Collections.sort(ffMpegCommands);
            ffmpegCommand = ffMpegCommands.get(0);
        }
        String[] commands = VideoUpload.buildCommandArgs(ffmpegCommand, localVideo, outputPath, wasOneVideo, isUserLogged, false);
        String options = Joiner.join(' ', commands);
        // Stored on the ticket so the exact arguments used are persisted with it.
        if(number == 1) {
            ticket.video1.ffmpegArgs = options;
            ticket.video1.setptsFactor = ffmpegCommand.setpts_factor;
        } else if(number == 2) {
            ticket.video2.ffmpegArgs = options;
            ticket.video2.setptsFactor = ffmpegCommand.setpts_factor;
        }
        // Progress is measured against the duration of the whole ticket, not of this video alone.
        final int total = (int) ticket.totalDuration();
        // The second video's progress continues after the first one's duration
        if(ticket.hasBothVideos() && number == 2)
            previousTotal = (int) ticket.video1.getCutDurationMs();
        final int finalPreviousTotal = previousTotal;
        AuthProvider.StatusListener listener = new AuthProvider.StatusListener() {
            private int lastProgress = -1;

            @Override
            public void onProgress(int currentMs) {
                if(lastProgress == currentMs)
                    return;
                // Example: video 1 is cut to 4000 ms and the total is 10000 ms. At currentMs 3000
                // of video 2, progress is (4000 + 3000) * 100 / 10000 = 70.
                int progress = ((finalPreviousTotal + currentMs) * 100) / total;

                LogUtils.logInfo(TAG, "cortarVideo.onProgress: " + currentMs + ", percent: " + progress);
                notification.updateProgress(100, progress);
                ticket.currentProgress = progress;
                // Each progress tick persists the ticket, so observers of the stored ticket see
                // the current percentage.
                app.getRepository().insertSync(ticket);
            }
        };

        // A return code of 0 means the cut worked; any other value leads to at most one retry.
        int returnCode = ffmpeg.selectOption(commands, listener);
        LogUtils.logInfo(TAG, "FFMpeg returnCode: " + returnCode);

        // The retry rebuilds the arguments with the last flag set to true and runs only when
        // ffmpeg.isAvailable() is true. A second non-zero code makes the method return null.
        if (returnCode != 0) {
            if (ffmpeg.isAvailable()) {
                commands = VideoUpload.buildCommandArgs(ffmpegCommand, localVideo, outputPath, wasOneVideo, isUserLogged, true);
                returnCode = ffmpeg.selectOption(commands, listener);
            }
        }

        return returnCode == 0 ? outputPath : null;
    }

    /**
     * Maps an internal error key to a user message. With Logger.enabled it returns fixed literal
     * texts, otherwise string resources, and unknown keys go through translateKey in both cases.
     * The two branches group keys differently: for example, video_no_encontrado and
     * sin_ticket_subir share one resource.
     */
    public static String getErrorMessage(CoreApplication sosCoreApp, String error) {
        if (Logger.enabled) {
            switch (error) {
                case "video_no_encontrado":
                    return "No se pudo encontrar el archivo de v\u00eddeo";
                case "error_unir_videos":
                    return "No se pudo unir tus v\u00eddeos";
                case "error_cortar_video":
                    return "Denegado permiso de edici\u00f3n.";
                case "sin_ticket_subir":
                    return "No hay v\u00eddeo para subir en base de datos";
                case "pedir_ticket_vimeo":
                    return "Error al pedir ticket en Vimeo";
                default:
                    return sosCoreApp.translateKey(error);
            }
        } else {
            switch (error) {
                case "video_no_encontrado":
                case "sin_ticket_subir":
                    return sosCoreApp.getString(R.string.edit_file_trim_denied);
                case "error_unir_videos":
                    return sosCoreApp.getString(R.string.edit_file_merge__denied);
                case "error_cortar_video":
                    return sosCoreApp.getString(R.string.edit_file_permission_denied);
                case "pedir_ticket_vimeo":
                    return sosCoreApp.getString(R.string.edit_file_upload_denied);
                default:
                    return sosCoreApp.translateKey(error);
            }
        }
    }

    /**
     * Produces the path of the single video to upload. It cuts each video present, then joins two
     * cuts into one file or returns the only cut unchanged. It fails early when Preferences holds
     * no FFMpeg commands, with error_cortar_video when a cut fails, and with error_unir_videos
     * when joining throws.
     */
    private Result<String> mergeVideos(AnalysisUploadTicket ticket) {
        Result<String> resultUnir = new Result<>();

        Preferences preferences = new Preferences(app);
        final List<FFMpegCommand> ffMpegCommands = preferences.getFFMpegCommands();

        if (ffMpegCommands == null || ffMpegCommands.isEmpty()) {
            resultUnir.failWith("No hay comandos FFMpeg disponibles");
            return resultUnir;
        }

        LocalVideo video1 = ticket.video1;
        LocalVideo video2 = ticket.video2;
        boolean isOneVideo = video1 == null || video2 == null;

        // The result's token becomes video 1's metadata and its message becomes video 2's. Its
        // success flag is passed to each cut.
        AuthResult result = ffmpeg.requestSubscription(
                video1 == null ? null : video1.internalPath,
                video2 == null ? null : video2.internalPath
        );
        if(video1 != null)
            video1.metadata = result.token;
        if(video2 != null)
            video2.metadata = result.message;

        String cutVideo1 = null, cutVideo2 = null;
        if (video1 != null) {
            cutVideo1 = cutVideo(1, video1, isOneVideo, result.success, ffMpegCommands, ticket);
            // Saved right after each cut, so the arguments and progress that cutVideo wrote
            // survive a failure in the next step.
            app.getRepository().insertSync(ticket);

            if (cutVideo1 == null) {
                resultUnir.failWith("error_cortar_video");
                return resultUnir;
            }
        }

        if (video2 != null) {
            cutVideo2 = cutVideo(2, video2, isOneVideo, result.success, ffMpegCommands, ticket);
            app.getRepository().insertSync(ticket);

            if (cutVideo2 == null) {
                resultUnir.failWith("error_cortar_video");
                return resultUnir;
            }
        }

        LogUtils.logInfo(TAG, "RegistrarTask.doInBackground.resultadoUnir.exito: " + resultUnir.isSuccess());

        if (cutVideo1 != null && cutVideo2 != null) {
            try {
                AuthProvider.StatusListener listener = new AuthProvider.StatusListener() {
                    @Override
                    public void onProgress(int currentMs) {
                        LogUtils.logInfo(TAG, "unirVideos.currentMs: " + currentMs);
                    }
                };
                // Joins the two cuts, then deletes both intermediate files. If the join throws,
                // the delete lines are skipped and the cuts remain.
                String outputPath = ffmpeg.processPurchase(app, cutVideo1, cutVideo2, listener);
                new File(cutVideo1).delete();
                LogUtils.logInfo(TAG, "deleted: " + cutVideo1);
                new File(cutVideo2).delete();
                LogUtils.logInfo(TAG, "deleted: " + cutVideo2);
                resultUnir.succeedWith(outputPath);
            } catch (Exception ex) {
                LogUtils.logExceptionMessage(TAG, ex);
                resultUnir.failWith("error_unir_videos");
            }
        } else if (cutVideo1 != null){
            resultUnir.succeedWith(cutVideo1);
        } else if (cutVideo2 != null) {
            resultUnir.succeedWith(cutVideo2);
        } else {
            resultUnir.failWith("No se seleccionó ningún vídeo");
        }

        return resultUnir;
    }

    @Override
    protected Result<Integer> compute(Void... params) {
        final Result<Integer> result = new Result<>();
        final CoreApplication app = this.app;
        try {
            // Loads the stored ticket only when none was passed to the constructor.
            if(analysis == null)
                analysis = (AnalysisUploadTicket) app.getRepository().getValue(AnalysisUploadTicket.class);
            if (analysis == null) { // Sin videos a analizar
                result.failWith("sin_ticket_subir");
                return result;
            }

            AuthCookie cookies = this.app.getRepository().getCookie();
            // Without stored auth cookies the later requests cannot be made, so the error is saved
            // on the ticket before returning.
            if (cookies == null) {
                LogUtils.logExceptionMessage(TAG, new RuntimeException("AuthCookie is null"));
                result.failWith("error_authcookie");
                fail(result, analysis);
                return result;
            }

            // Clears any error left by an earlier run before this attempt.
            analysis.error = null;
            this.app.getRepository().insertSync(analysis);

            LogUtils.logInfo(TAG, "AnalisisSubir: " + analysis);

            // A ticket with no video cannot go through the steps, so every stored ticket of this
            // class is deleted.
            if (!analysis.hasVideo()) { // Sin videos a analizar
                result.failWith("video_no_encontrado");
                this.app.getRepository().deleteByClass(AnalysisUploadTicket.class);
                return result;
            }

            // Resumes at the saved step; each step falls through to the next one
            switch (analysis.uploadState) {
                // Each case checks for cancellation first. A cancelled run returns without
                // changing uploadState, so the next run repeats this step.
                case 0: {
                    if (isCancelled()) {
                        result.failWith("Cancelado");
                        return result;
                    }
                    notification.showMessage("Preparando an\u00e1lisis", "Uniendo v\u00eddeos...");

                    Result<String> resultUnir;
                    resultUnir = mergeVideos(analysis);

                    if (!resultUnir.isSuccess()) {
                        return fail(resultUnir, analysis);
                    }
                    // Creates the final upload record, pointing at the merged or single cut file.
                    analysis.videoFinal = new VideoUpload();
                    analysis.ticketType = "analysis";
                    analysis.videoFinal.internalFilePath = resultUnir.data;

                    // Advances and persists the state before the next step, so a later run skips
                    // the merge.
                    analysis.uploadState++;
                    this.app.getRepository().insertSync(analysis);
                }
                case 1: {
                    if (isCancelled()) {
                        result.failWith("Cancelado");
                        return result;
                    }
                    // A resumed run may find that the final file no longer exists. The stored
                    // tickets are then deleted, just as when there is no video.
                    if (analysis.videoFinal == null || !CoreUtils.fileExists(analysis.videoFinal.internalFilePath)) {
                        result.failWith("video_no_encontrado");
                        this.app.getRepository().deleteByClass(AnalysisUploadTicket.class);
                        return result;
                    }

                    notification.showMessage(app.getString(R.string.notificacion_subiendo_titulo), "Solicitando ticket vimeo");

                    VideoUpload videoUpload = analysis.videoFinal;
                    // A false return from fillVideoMetadata fails the run with the
                    // pedir_ticket_vimeo key, which fail replaces with its own message.
                    if (!vimeoClient.fillVideoMetadata(videoUpload)) {
                        result.failWith("pedir_ticket_vimeo");
                        return fail(result, analysis);
                    }

                    analysis.uploadState++;
                    this.app.getRepository().insertSync(analysis);
                }
                case 2: {
                    if (isCancelled()) {
                        result.failWith("Cancelado");
                        return result;
                    }
                    notification.showMessage(app.getString(R.string.notificacion_subiendo_titulo), "Subiendo v\u00eddeo...");

                    // On success uploadVideo itself advances uploadState from 2 to 3 and persists
                    // the ticket, so no increment follows here.
                    Result<Boolean> uploadResult = uploadVideo(analysis);
                    if (!uploadResult.isSuccess()) {
                        return fail(uploadResult, analysis);
                    }
                }
                case 3: {
                    if (isCancelled()) {
                        result.failWith("Cancelado");
                        return result;
                    }
                    notification.showMessage(app.getString(R.string.notificacion_subiendo_titulo), "Solicitando ticket an\u00e1lisis");

                    // The credit type depends on whether the user's premium analysis allows a new
                    // analysis.
                    analysis.creditType = cookies.user.premium_analysis.allow_new_analysis ? "premium" : "paid";
                    String authToken = app.fetchAuthToken();
                    Result<Ticket> resultTicket;
                    resultTicket = SubirAnalisisService.fetchTicketAnalysis(this.app, cookies, analysis, authToken);
                    if (!resultTicket.isSuccess()) {
                        return fail(resultTicket, analysis);
                    } else {
                        Ticket ticket = resultTicket.data;

                        // The chat is opened with the new ticket's channel and sub-channel, a
                        // label, a registry path of userId/ticket/ticketId, and a text built from
                        // the category and the player's comment.
                        String ticketId = "Ticket " + ticket.id_ticket;
                        String ticketRegistry = cookies.user.id + "/ticket/" + ticket.id_ticket;
                        String text = app.getString(R.string.palo_utilizado_chat) + ": " + analysis.category;
                        text += "\n\n" + app.getString(R.string.comentario_jugador_chat) + ": \n" + analysis.comment;
                        SosChat.openExisting(this.app, cookies.user, ticket.support_channel.channel,
                                ticket.support_channel.sub_channel, ticketId, ticketRegistry, ticket.issue_id, text);

                        // A user with no ticket history gets the first-upload event logged and
                        // first-upload flags stored in the helper.
                        if (cookies.user.historial_de_tickets == null || cookies.user.historial_de_tickets.isEmpty()) {
                            this.app.logEvent("upload_first_video");
                            this.app.getSswingHelper().putString("upload_first_video", "true");
                            this.app.getSswingHelper().putInt("upload_first_video", 1);
                            this.app.getSswingHelper().putString("language", Locale.getDefault().getLanguage());
                        }
                    }
                }
                // Steps 0 to 3 fall through into this case. A stored state of 4 goes straight to
                // cleanup, and any other value returns the result without setting success or
                // failure.
                case 4:
                    break;
                default:
                    return result;
            }

            if (isCancelled()) {
                result.failWith("Cancelado");
                return result;
            }
            // The upload is finished, so every stored ticket of this class is removed. A ticket
            // still found afterwards is only logged and does not fail the run.
            app.getRepository().deleteByClass(AnalysisUploadTicket.class);
            // Element still exists
            AnalysisUploadTicket elem = (AnalysisUploadTicket) app.getRepository().getValue(AnalysisUploadTicket.class);
            if (elem != null)
                LogUtils.logExceptionMessage(TAG, new RuntimeException("analisisSubir"));

            result.succeedWith(0);
        } catch (Exception ex) {
            LogUtils.logExceptionMessage(TAG, ex);
            result.failWithThrowable(ex);
            fail(result, analysis);
        }
        return result;
    }

    @Override
    protected void onCancelled() {
        // Cancels the notification created in onPreExecute.
        notification.cancel();

        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        // Tapping the notification targets SubirAnalisisService.serviceClass. FLAG_UPDATE_CURRENT
        // reuses an existing pending intent with the same request code and replaces its extras.
        final Intent notificationIntent = new Intent(app, SubirAnalisisService.serviceClass);
        int requestId = 243;
        PendingIntent pendingIntent = PendingIntent.getActivity(app, requestId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Created here, before compute starts, because every step reports through this field.
        notification = new UploadNotifier(app, pendingIntent, 3);
    }

    @Override
    protected void onPostExecute(Result<Integer> result) {
        Context activity = app;
        if (result.isSuccess()) {
            notification.showCompletion(
                    activity.getString(R.string.notificacion_subido_titulo),
                    activity.getString(R.string.notificacion_subido_descripcion));
        } else {
            // The error is passed through translateKey, including messages that fail has already
            // set.
            String finalError = app.translateKey(result.error);

            notification.showCompletion(
                    activity.getString(R.string.notificacion_subir_error_titulo),
                    finalError);
        }
    }

    /**
     * Uploads the final video file and reports progress both to the notification and to the stored
     * ticket.
     */
    public Result<Boolean> uploadVideo(final AnalysisUploadTicket ticket) {
        notification.updateProgress(100, 0);

        VideoUpload videoUpload = ticket.videoFinal;
        File file = new File(videoUpload.internalFilePath);
        VimeoUploader.ProgressListener listener = new VimeoUploader.ProgressListener() {
            @Override
            public void onProgress(double progress) {
                // The listener receives progress as a fraction that is scaled to a percent, so
                // 0.456 becomes (int) 45.6 = 45.
                int percent = (int) (progress * 100);
                notification.updateProgress(100, percent);

                ticket.currentProgress = percent;
                app.getRepository().insertSync(ticket);
            }
        };
        Result<Boolean> result = vimeoClient.uploadVideo(app, videoUpload, file, listener);

        // Success moves the ticket to the next step and failure stores the translated error. In
        // both cases the ticket is persisted afterwards.
        if (result.isSuccess()) {
            ticket.uploadState++;
        } else {
            ticket.error = app.translateKey(result.error);
        }
        app.getRepository().insertSync(ticket);
        return result;
    }
}
