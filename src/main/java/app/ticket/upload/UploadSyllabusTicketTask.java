/*
 * Runs the multi-step upload of a lesson video as a resumable state machine keyed on the stored
 * ticket's uploadState. compute loads the pending LessonUploadTicket from the repository and falls
 * through the switch from its saved state: trim the local video with cutVideo (0), request Vimeo
 * metadata with requestVimeoTicket (1), upload with uploadVideo (2), then send the analysis ticket
 * through SubirTicketSilabusService (3). Steps 0 to 2 bump uploadState and persist the ticket when
 * they succeed, so a failed run resumes at the step that failed; failures go through saveResult,
 * which writes the error onto the ticket. The notifier is created in onPreExecute and used by
 * compute and the callbacks, so onPreExecute has to run before them.
 */
package app.ticket.upload;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.FileUtils;

import com.norreto.sos.analisis.utils.VideoStorage;
import com.norreto.sos.analisis.vimeo.VimeoUploader;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.ticket.FFMpegCommand;
import com.norreto.sos.core.model.ticket.Ticket;
import com.norreto.sos.ticket.service.SubirTicketSilabusService;
import com.norreto.sos.ticket.service.UploadNotifier;
import com.norreto.sswing.Preferences;

import app.network.Result;
import app.core.CoreApplication;
import app.common.util.LogUtils;
import app.auth.result.AuthProvider;
import app.core.task.ResultTask;
import app.util.CoreUtils;
import app.util.Joiner;
import app.ticket.Strings;
import app.upload.ticket.AnalysisUploadTicket;
import app.upload.ticket.LessonUploadTicket;
import app.upload.ticket.LocalVideo;
import app.upload.ticket.UploadTicket;
import app.upload.ticket.VideoUpload;
import app.video.upload.VideoUploader;
import app.video.upload.VimeoVideoUploader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class UploadSyllabusTicketTask extends ResultTask<Void, Void, Result<Integer>> {

    /**
     * Assigned once in the constructor; requestVimeoTicket and uploadVideo share this same
     * instance.
     */
    private final VideoUploader uploader;
    private CoreApplication appContext;
    private AuthProvider cutter;
    /**
     * Null until onPreExecute assigns it; every progress and message call below dereferences it.
     */
    private UploadNotifier notifier;


    public UploadSyllabusTicketTask(CoreApplication application, AuthProvider cutter) {
        super("SubirTicketSilabusTask");
        this.appContext = application;
        this.cutter = cutter;
        this.uploader = new VimeoVideoUploader();
    }

    private Result<Integer> saveResult(Result<?> result, UploadTicket ticket) {
        Result<Integer> resultInt = new Result<>();

        // The raw key produced by requestVimeoTicket is replaced by a readable message; any other
        // result, success or failure, is copied as is.
        if ("pedir_ticket_vimeo".equals(result.error)) {
            resultInt.failWith("Error al pedir el ticket de vimeo");
        } else {
            resultInt.copyFrom(result);
        }

        // ticket is null when compute's catch runs before the ticket was loaded, and then nothing
        // is persisted.
        if (ticket != null) {
            // Overwrites any error already on the ticket, such as the translated text uploadVideo
            // stores.
            ticket.error = resultInt.error;

            appContext.getRepository().insertSync(ticket);
        }

        return resultInt;
    }

    private String cutVideo(CoreApplication anApplication, AuthProvider aCutter,
                            final LessonUploadTicket ticket) {
        LocalVideo video = ticket.videoLocal;

        Preferences preferences = new Preferences(anApplication);
        List<FFMpegCommand> ffMpegCommands = preferences.getFFMpegCommands();

        // Without stored ffmpeg commands trimming can't run; returning null makes compute fail
        // with video_can_not_be_trimed.
        if (ffMpegCommands == null || ffMpegCommands.isEmpty()) {
            LogUtils.logExceptionMessage("SubirTicketSilabusTask", new RuntimeException("No FFMpegCommands found"));
            return null;
        }

        LogUtils.logInfo("SubirTicketSilabusTask", "cortarVideo: " + video);

        String nombreVideo = new File(video.internalPath).getName();
        File carpeta = anApplication.getCacheFolder();
        // Output goes to the cache folder under a name derived from the source file, with
        // nextAvailableFile choosing a free one.
        File fVideoSalida = VideoStorage.nextAvailableFile(carpeta, nombreVideo);

        String rutaVideoEntrada = video.internalPath;
        String rutaTemporal = "copy_" + new File(rutaVideoEntrada).getName();
        String rutaVideoSalida = fVideoSalida.getAbsolutePath();

        int frameRate = video.frameRate;
        long cutStart  = video.cutStartMs;
        long cutEnd = video.cutEndMs;
        int duration = (int) video.durationMs;

        try {
            // The source is copied to a copy_-prefixed cache file and video.internalPath is
            // repointed to it before buildCommandArgs receives video; if the copy throws, the
            // exception is only printed and the original path stays.
            FileInputStream inputStream = new FileInputStream(new File(rutaVideoEntrada));
            File fCopia = VideoStorage.nextAvailableFile(carpeta,rutaTemporal);
            FileOutputStream outputStream = new FileOutputStream(fCopia);
            FileUtils.copy(inputStream.getFD(), outputStream.getFD());
            video.internalPath = fCopia.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A command matching the video's frame rate is required; none gives null and the same trim
        // failure.
        FFMpegCommand ffMpegCommand = FFMpegCommand.getCommandForFPS(ffMpegCommands, frameRate);
        if(ffMpegCommand == null){
            LogUtils.logInfo("SubirTicketSilabusTask", "ffMpegCommands: " + ffMpegCommands);
            LogUtils.logException("SubirTicketSilabusTask", new RuntimeException("No FFMpegCommand found for " + frameRate + " fps"));
            return null;
        }
        // The last boolean is false here and true in the retry below; the other arguments stay the
        // same.
        String[] command = VideoUpload.buildCommandArgs(ffMpegCommand, video, rutaVideoSalida, true, true, false);

        Joiner.join(' ', command);

        AuthProvider.StatusListener listener = new AuthProvider.StatusListener() {
            // Remembers the previous value so repeated progress reports are ignored.
            int lastOut = -1;
            @Override
            public void onProgress(int out) {
                LogUtils.logInfo("SubirTicketSilabusTask", "cortarVideo.onProgress: " + out);

                if (lastOut == out) {
                    return;
                }
                lastOut = out;

                // out is taken relative to the video's durationMs; for example out 4500 with
                // duration 18000 gives 4500*100/18000 = 25 percent.
                int progress = out * 100 / duration;
                LogUtils.logInfo("SubirTicketSilabusTask", "cortarVideo.onProgress: " + out + ", percent: " + progress);
                notifier.updateProgress(100, progress);

                ticket.currentProgress = progress;
                // Persisted asynchronously, keyed by idLesson, on each new progress value.
                anApplication.getRepository().insertAsync(ticket, ticket.idLesson);
            }
        };

        int resultCode = aCutter.selectOption(command, listener);

        // Si falla y el cortador sigue disponible, se reintenta con la variante alternativa del comando
        if (resultCode != 0 && aCutter.isAvailable() ) {
            command = VideoUpload.buildCommandArgs(ffMpegCommand,video, rutaVideoSalida, true, true, true);
            resultCode = aCutter.selectOption(command, listener);
        }

        // Only exit code 0 counts as success and returns the output path.
        if (resultCode == 0) {
            return rutaVideoSalida;
        }

        return null;
    }

    /**
     * Pide el ticket para el video actual, y guarda el resultado en el ticket de subir
     */
    private Result<Boolean> requestVimeoTicket(LessonUploadTicket ticket) {
        Result<Boolean> result = new Result<>();
        VideoUpload videoUpload = ticket.videoFinal;

        // On success uploadState moves from 1 to 2 and is persisted before returning, so a later
        // run skips this step; on failure the pedir_ticket_vimeo key is what saveResult rewrites.
        if (uploader.fillVideoMetadata(videoUpload)) {
            ticket.uploadState += 1;
            appContext.getRepository().insertSync(ticket);
            result.succeedWith(true);
        } else {
            result.failWith("pedir_ticket_vimeo");
        }

        return result;
    }

    @Override
    protected Result<Integer> compute(Void... params) {
        Result<Integer> result = new Result<>();
        LessonUploadTicket ticket = null;
        CoreApplication app = this.appContext;

        try {
            // Only one pending lesson ticket is read, while the whole class table is cleared once
            // it completes.
            ticket = app.getRepository().getValue(LessonUploadTicket.class);
            AuthCookie cookie = appContext.getRepository().getCookie();

            if (ticket == null) {
                result.failWith("sin_ticket_subir");
                return result;
            }

            // Clears the error of a previous attempt and persists that before any step runs.
            ticket.error = null;
            appContext.getRepository().insertSync(ticket);

            LogUtils.logInfo("SubirTicketSilabusTask", "TicketSubir: " + ticket);

            // A missing source video can't be recovered, so the ticket is deleted by idLesson
            // rather than kept for another attempt.
            if (ticket.videoLocal == null || !CoreUtils.fileExists(ticket.videoLocal.internalPath)) {
                result.failWith("video_no_encontrado");

                appContext.getRepository().deleteByClassAndIndex(LessonUploadTicket.class, ticket.idLesson);

                return result;
            }

            // Cada estado continúa con los pasos siguientes
            switch (ticket.uploadState) {
                // Cases have no break, so state 0 runs every step in order, while a run that
                // failed in uploadVideo resumes at case 2 and skips trimming and the Vimeo
                // request.
                case 0: {
                    notifier.showMessage(app.getString(Strings.notificacion_subiendo_titulo), "Recortando v\u00eddeo");
                    String path = cutVideo(appContext, cutter, ticket);
                    if(path == null){
                        Result<Integer> r = new Result<Integer>();
                        r.failWith(app.getString(Strings.video_can_not_be_trimed));
                        return this.saveResult(r, ticket);
                    }
                    ticket.videoFinal = new VideoUpload();
                    ticket.videoFinal.internalFilePath = path;
                    // videoFinal and the new state are persisted together, so a later run finds
                    // the trimmed path.
                    ticket.uploadState += 1;
                    appContext.getRepository().insertSync(ticket);
                }
                case 1: {
                    notifier.showMessage(app.getString(Strings.notificacion_subiendo_titulo), "Solicitando ticket vimeo");
                    Result<Boolean> viRes = requestVimeoTicket(ticket);
                    if (!viRes.isSuccess()) {
                        return this.saveResult(viRes, ticket);
                    }
                }
                case 2: {
                    notifier.showMessage(app.getString(Strings.notificacion_subiendo_titulo), "Subiendo v\u00eddeo...");
                    Result<Boolean> vuRes = uploadVideo(ticket);
                    if (!vuRes.isSuccess()) {
                        return this.saveResult(vuRes, ticket);
                    }
                }
                case 3: {
                    notifier.showMessage(app.getString(Strings.notificacion_subiendo_titulo), "Solicitando ticket an\u00e1lisis");
                    // This step doesn't bump uploadState; a failure here reruns only step 3 next
                    // time.
                    ticket.creditType = "premium";
                    Result<Ticket> saRes = SubirTicketSilabusService.uploadTicketAndRecord(appContext, cookie, ticket);
                    if (!saRes.isSuccess()) {
                        return this.saveResult(saRes, ticket);
                    }
                }
                case 4: {
                    // Ya ha subido todo: no hacer nada
                    break;
                }
                // Any state outside 0 to 4 returns the untouched result without deleting the
                // ticket.
                default:
                    return result;
            }

            // Eliminar todo en una tabla
            appContext.getRepository().deleteByClass(LessonUploadTicket.class);

            // Re-reads after the delete and logs when a ticket is still there; the result is
            // success either way.
            UploadTicket t2 = appContext.getRepository().getValue(LessonUploadTicket.class);
            if (t2 != null) {
                LogUtils.logExceptionMessage("SubirTicketSilabusTask", new RuntimeException("ticketSubir"));
            }

            result.succeedWith(0);
        } catch (Exception e) {
            LogUtils.logExceptionMessage("SubirTicketSilabusTask", e);

            result.failWithThrowable(e);
            // Records the exception on the ticket, if one was loaded, so the next run resumes from
            // the last persisted state.
            this.saveResult(result, ticket);
        }

        return result;
    }

    @Override
    protected void onPostExecute(Result<Integer> result) {
        CoreApplication app = appContext;

        if (result.isSuccess()) {
            notifier.showMessage(app.getString(Strings.notificacion_subido_titulo), app.getString(Strings.notificacion_subido_descripcion));
        } else {
            // The error key is turned into display text through translateKey.
            String errorMessage = appContext.translateKey(result.error);
            notifier.showMessage(app.getString(Strings.notificacion_subir_error_titulo), errorMessage);
        }
    }

    @Override
    protected void onCancelled() {
        // Removes the upload notification when the task is cancelled.
        notifier.cancel();
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        CoreApplication app = this.appContext;
        // Tapping the notification opens SubirTicketSilabusService.serviceClass;
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and updates its extras.
        PendingIntent intent = PendingIntent.getActivity(app, 243,
                new Intent(app, SubirTicketSilabusService.serviceClass),
                PendingIntent.FLAG_UPDATE_CURRENT);

        notifier = new UploadNotifier(app, intent, 2);
        notifier.showMessage(app.getString(Strings.notificacion_subiendo_titulo), app.getString(Strings.notificacion_subiendo_descripcion));
    }


    /**
     * Sube el video y actualiza el estado de la subida
     */
    public Result<Boolean> uploadVideo(final LessonUploadTicket ticket) {
        // Resets the bar to 0 before the upload starts reporting.
        notifier.updateProgress(100, 0);

        VideoUpload videoUpload = ticket.videoFinal;
        File videoAlojado = new File(videoUpload.internalFilePath);

        VimeoUploader.ProgressListener progressListener = new VimeoUploader.ProgressListener() {
            @Override
            public void onProgress(double aProgress) {
                // aProgress is a fraction; 0.375 becomes 37 because the int cast truncates 37.5.
                int progress = (int) (aProgress * 100);
                notifier.updateProgress(100, progress);
                ticket.currentProgress = progress;

                // Written synchronously on every callback, unlike the asynchronous writes during
                // trimming.
                appContext.getRepository().insertSync(ticket);
            }
        };

        Result<Boolean> result = uploader.uploadVideo(appContext, videoUpload, videoAlojado, progressListener);

        // Success moves uploadState from 2 to 3; failure leaves it at 2 so the next run retries
        // the upload.
        if (result.isSuccess()) {
            ticket.uploadState += 1;
        } else {
            String errorText = appContext.translateKey(result.error);
            ticket.error = errorText;
        }

        appContext.getRepository().insertSync(ticket);

        return result;
    }
}
