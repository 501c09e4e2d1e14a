/*
 * Uploads lesson tickets as a started service, and holds the static ticket helpers that
 * SubirAnalisisService also uses. Every start, whatever its intent, waits for the application's
 * AuthProvider and hands off to TicketUploadCallback. That callback runs one
 * UploadSyllabusTicketTask at a time on the executor made in onCreate. The helpers read and write
 * the ticket attached to cookie.user. Analysis uploads use the single ticket_in_review slot; other
 * types use a slot keyed by lesson id.
 */
package com.norreto.sos.ticket.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.model.ticket.Ticket;

import app.network.Result;
import app.core.CoreApplication;
import app.auth.result.AuthProvider;
import app.common.util.LogUtils;
import app.core.task.UserInfoTask;
import app.util.CoreUtils;
import app.ticket.api.TicketApiProvider;
import app.ticket.api.TicketResponse;
import app.upload.ticket.LessonUploadTicket;
import app.upload.ticket.UploadTicket;
import app.ticket.upload.UploadSyllabusTicketTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit2.Response;

public class SubirTicketSilabusService extends Service {
    private final TicketBinder binder = new TicketBinder();
    boolean rebindAllowed;
    UploadSyllabusTicketTask uploadTask;
    public static Class serviceClass;
    Executor executor;

    public class TicketBinder extends Binder {
    }

    public SubirTicketSilabusService() {
    }

    /**
     * Returns null when the cookie or its user is null. The type "analysis" is matched ignoring
     * case. Any other type is cast to LessonUploadTicket, so a different UploadTicket subclass
     * throws ClassCastException.
     */
    public static Ticket getTicketForUpload(AuthCookie cookie, UploadTicket ticket) {
        if (ticket.ticketType.equalsIgnoreCase("analysis")) {
            return cookie == null || cookie.user == null ? null : cookie.user.ticket_in_review;
        } else {
            LessonUploadTicket lessonTicket = (LessonUploadTicket) ticket;
            return cookie == null || cookie.user == null ? null : cookie.user.getTicketSilabus(lessonTicket.idLesson);
        }
    }

    /**
     * Same flow as SubirAnalisisService.fetchTicketAnalysis, but for a lesson. It blocks, sends
     * the lesson id as a decimal string, and takes the timestamp argument from
     * app.fetchAuthToken(). A clean response increments uploadState. A server note with an
     * existing ticket sets it to 4. An HTTP failure gives "error_servidor", and exceptions become
     * failWithThrowable.
     */
    private static Result<Ticket> uploadTicket(CoreApplication app, AuthCookie cookie, LessonUploadTicket ticket) {
        Result<Ticket> result = new Result<>();
        try {
            String timestamp = app.fetchAuthToken();
            String session = cookie.cookie;
            Response<TicketResponse> t = TicketApiProvider.getTicketApi().getTicketForLesson(session,
                    ticket.ticketType,
                    ticket.videoFinal.idVideoVimeo,
                    Integer.toString(ticket.idLesson),
                    ticket.creditType, null, null, timestamp).execute();
            if (t.isSuccessful() && t.body() != null) {
                TicketResponse body = t.body();
                if (CoreUtils.hasEmptyValue(body.note)) {
                    // SUCCESS
                    setTicketForUpload(cookie, ticket, body);
                    app.getRepository().saveCookie(cookie);
                    ticket.uploadState++;
                    app.getRepository().insertSync(ticket);
                    result.succeedWith(body);
                } else {
                    // The server reported an error; check whether the ticket exists anyway
                    String errorString = body.note;
                    // The stored cookie replaces the caller's one for this lookup. Refreshing user
                    // info is tried only when the lookup finds nothing.
                    cookie = app.getRepository().getCookie();
                    Ticket ticketForUpload = getTicketForUpload(cookie, ticket);
                    LogUtils.logInfo("SubirTicketService", "getCurrentTicket: " + ticketForUpload);
                    if (ticketForUpload == null) {
                        Result<User> userResult = UserInfoTask.getUserInfo(app);
                        if (userResult.isSuccess()) {
                            cookie.user = userResult.data;
                            ticketForUpload = getTicketForUpload(cookie, ticket);
                            LogUtils.logInfo("SubirTicketService", "After GetUserInfo - getCurrentTicket: " + ticketForUpload);
                        }
                    }
                    if (ticketForUpload == null) {
                        LogUtils.logExceptionMessage("SubirTicketService", new RuntimeException("ticket is null"));
                        result.failWith(errorString);
                    } else {
                        LogUtils.logExceptionMessage("SubirTicketService", new RuntimeException("ticked was null: " + body.note));
                        ticket.uploadState = 4;
                        app.getRepository().insertSync(ticket);
                        result.succeedWith(ticketForUpload);
                    }
                }
            } else {
                LogUtils.logExceptionMessage("SubirTicketService", new RuntimeException("Server response isn't success"));
                result.failWith("error_servidor");
            }
        } catch (Exception ex) {
            LogUtils.logExceptionMessage("SubirTicketService", ex);
            result.failWithThrowable(ex);
        }
        return result;
    }

    /**
     * The history check uses the caller's cookie, so cookie.user must be non-null whenever the
     * upload succeeds. A null or empty ticket history marks this as the user's first upload. It is
     * recorded both as an app event and as a Firebase user property.
     */
    public static Result<Ticket> uploadTicketAndRecord(CoreApplication app, AuthCookie cookie, LessonUploadTicket ticket) {
        Result<Ticket> result = uploadTicket(app, cookie, ticket);
        if (result.isSuccess()) {
            if (cookie.user.historial_de_tickets == null || cookie.user.historial_de_tickets.isEmpty()) {
                app.logEvent("upload_first_video");
                com.google.firebase.analytics.FirebaseAnalytics.getInstance(app).setUserProperty("upload_first_video", "true");
            }
            Ticket uploadTicket = result.data;
            String ticketName = "Ticket " + uploadTicket.id_ticket;
            String ticketDesc = cookie.user.id + "/ticket/" + uploadTicket.id_ticket;
        }
        return result;
    }

    /**
     * Writes into cookie.user, which must be non-null; callers save the cookie afterwards.
     * Non-analysis types must be LessonUploadTicket, as in getTicketForUpload.
     */
    public static void setTicketForUpload(AuthCookie cookie, UploadTicket uploadTicket, Ticket newTicket) {
        if (uploadTicket.ticketType.equalsIgnoreCase("analysis"))
            cookie.user.ticket_in_review = newTicket;
        else
            cookie.user.setTicketSilabus(((LessonUploadTicket) uploadTicket).idLesson, newTicket);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("SubirTicketService", "onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        LogUtils.logInfo("SubirTicketService", "onCreate");
        // Single thread shared with TicketUploadCallback, which runs its tasks on it.
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onDestroy() {
        Log.d("SubirTicketService", "onDestroy");
        if (uploadTask != null)
            uploadTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d("SubirTicketService", "onRebind");
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {

        LogUtils.logInfo("SubirTicketService", "onStartCommand.startID: " + startId + ", intent: " + intent);

        // The intent and its action are ignored, so a null intent after a sticky restart also
        // resumes uploading. TicketUploadCallback decides whether a new task starts.
        final AuthProvider.ResultCallback serviceClient = ((CoreApplication) getApplication()).getServiceClient();
        serviceClient.onResult(new TicketUploadCallback(this, startId));

        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("SubirTicketService", "onUnbind");
        return rebindAllowed;
    }

}
