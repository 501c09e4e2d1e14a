/*
 * Runs analysis video uploads as a started Android service, driven by intents built with the
 * create*Intent helpers. onStartCommand waits for the application's AuthProvider. It then either
 * starts an UploadAnalysisTask for the item in the intent, or hands a retry to UploadCallback,
 * which starts a task without an item. Tasks and repository writes share one single-thread
 * executor made in onCreate, and a new task starts only when the shared uploadTask field is null
 * or finished. fetchTicketAnalysis is a blocking static helper that requests an analysis ticket
 * and records the outcome.
 */
package com.norreto.sos.ticket.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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
import app.core.task.ResultCallback;
import app.core.task.ResultListener;
import app.core.task.UserInfoTask;
import app.util.CoreUtils;
import app.ticket.api.TicketApiProvider;
import app.ticket.api.TicketResponse;
import app.upload.ticket.AnalysisUploadTicket;
import app.ticket.upload.UploadAnalysisTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit2.Response;

public class SubirAnalisisService extends Service {
    private final AnalysisBinder binder = new AnalysisBinder();
    boolean rebindAllowed;
    UploadAnalysisTask uploadTask;
    public static Class serviceClass;
    Executor executor;

    public class AnalysisBinder extends Binder {
        /**
         * True only while the task is executing. A task still PENDING on the executor, or no task
         * at all, reports false.
         */
        public boolean isUploading() {
            return uploadTask != null && uploadTask.getStatus() == AsyncTask.Status.RUNNING;
        }
    }

    public static Intent createRetryIntent(Context context) {
        Intent serviceIntent = new Intent(context, SubirAnalisisService.class);
        serviceIntent.setAction(SubirAnalisisService.ACTION_START_RETRY);
        return serviceIntent;
    }

    /**
     * The item is stored as a Serializable extra, and onStartCommand reads it back with
     * getSerializableExtra.
     */
    public static Intent createUploadIntent(Context context, AnalysisUploadTicket analisis) {
        Intent serviceIntent = new Intent(context, SubirAnalisisService.class);
        serviceIntent.setAction(SubirAnalisisService.ACTION_START_UPLOAD);
        serviceIntent.putExtra(SubirAnalisisService.EXTRA_UPLOAD_ITEM, analisis);
        return serviceIntent;
    }

    public static Intent createStopIntent(Context context) {
        Intent serviceIntent = new Intent(context, SubirAnalisisService.class);
        serviceIntent.setAction(SubirAnalisisService.ACTION_STOP);
        return serviceIntent;
    }

    private static final String EXTRA_UPLOAD_ITEM = "analisis_subir";
    private static final String ACTION_START_INIT = "com.norreto.sos.ticket.service.SubirAnalisisService.ACTION_START_INIT";
    private static final String ACTION_START_UPLOAD = "com.norreto.sos.ticket.service.SubirAnalisisService.ACTION_START_UPLOAD";
    private static final String ACTION_START_RETRY = "com.norreto.sos.ticket.service.SubirAnalisisService.ACTION_START_RETRY";
    private static final String ACTION_STOP = "com.norreto.sos.ticket.service.SubirAnalisisService.ACTION_STOP";
    static final String TAG = "SubirAnalisisService";

    /**
     * Blocking: it runs the Retrofit call on the calling thread, so it must stay off the main
     * thread. Success needs a response body whose note CoreUtils.hasEmptyValue accepts. A server
     * note triggers a lookup of a ticket the server may already hold. Any exception, including one
     * from the repository, becomes failWithThrowable instead of propagating.
     */
    public static Result<Ticket> fetchTicketAnalysis(CoreApplication app, AuthCookie cookie, AnalysisUploadTicket analisisToUpload, String timestampFromFTP) {
        Result<Ticket> result = new Result<>();
        try {
            String downTheLineMark = null;
            if (analisisToUpload.hasDownTheLineMark()) {
                // Sent in seconds as a float string. For example, getTimeMs() 2500 gives 2500 /
                // 1000.f = 2.5, sent as "2.5". Without a mark the argument is null.
                downTheLineMark = Float.toString(analisisToUpload.downTheLineMark.getTimeMs() / 1000.f);
                LogUtils.logInfo(TAG, "down_the_line_timeline_mark: " + downTheLineMark);
            }
            String session = cookie.cookie;
            Response<TicketResponse> t = TicketApiProvider.getTicketApi().createVideoTicket(session,
                    analisisToUpload.ticketType,
                    analisisToUpload.videoFinal.idVideoVimeo,
                    analisisToUpload.creditType, null, null,
                    timestampFromFTP,
                    downTheLineMark,
                    analisisToUpload.category,
                    analisisToUpload.comment).execute();
            Log.i(TAG, "URL GetTicketAnalisis >" + t);
            if (t.isSuccessful() && t.body() != null) {
                TicketResponse body = t.body();
                Log.i(TAG, "Body response GetTicketAnalisis >" + body);
                if (CoreUtils.hasEmptyValue(body.note)) {
                    // SUCCESS
                    SubirTicketSilabusService.setTicketForUpload(cookie, analisisToUpload, body);
                    // setTicketForUpload has just put the new ticket into cookie.user, so this
                    // save persists it.
                    app.getRepository().saveCookie(cookie);
                    // Advances the state by one, e.g. 1 becomes 2, before the item is written
                    // back.
                    analisisToUpload.uploadState++;
                    app.getRepository().insertSync(analisisToUpload);
                    result.succeedWith(body);
                } else {
                    // The server reported an error; check whether the ticket exists anyway
                    String errorString = body.note;
                    // Reloads the cookie from the repository instead of using the caller's one,
                    // then looks for a ticket already attached to this upload.
                    cookie = app.getRepository().getCookie();
                    Ticket ticket = SubirTicketSilabusService.getTicketForUpload(cookie, analisisToUpload);
                    LogUtils.logInfo(TAG, "getCurrentTicket: " + ticket);
                    if (ticket == null) {
                        // Only when nothing was found: refreshes the user from the server and, if
                        // that succeeds, looks again in the fresh user data. The refreshed user is
                        // set on this cookie but not saved here.
                        Result<User> userResult = UserInfoTask.getUserInfo(app);
                        if (userResult.isSuccess()) {
                            cookie.user = userResult.data;
                            ticket = SubirTicketSilabusService.getTicketForUpload(cookie, analisisToUpload);
                            LogUtils.logInfo(TAG, "After GetUserInfo - getCurrentTicket: " + ticket);
                        }
                    }
                    if (ticket == null) {
                        LogUtils.logExceptionMessage(TAG, new RuntimeException("ticket is null"));
                        result.failWith(errorString);
                    } else {
                        LogUtils.logExceptionMessage(TAG, new RuntimeException("ticked was null: " + body.note));
                        // A ticket exists despite the server note. The upload jumps straight to
                        // state 4, whatever it was before, and succeeds with that ticket instead
                        // of the response body.
                        analisisToUpload.uploadState = 4;
                        app.getRepository().insertSync(analisisToUpload);
                        result.succeedWith(ticket);
                    }
                }
            } else {
                LogUtils.logExceptionMessage(TAG, new RuntimeException("Server response isn't success"));
                // An HTTP failure or empty body fails with the fixed key "error_servidor", not a
                // server message.
                result.failWith("error_servidor");
            }
        } catch (Exception ex) {
            LogUtils.logExceptionMessage(TAG, ex);
            result.failWithThrowable(ex);
        }
        return result;
    }

    public SubirAnalisisService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.logInfo(TAG, "onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        LogUtils.logInfo(TAG, "onCreate");
        // One thread runs both repository inserts and upload tasks, so work submitted to it runs
        // in submission order.
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onDestroy() {
        LogUtils.logInfo(TAG, "onDestroy");
        if (uploadTask != null)
            uploadTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        LogUtils.logInfo(TAG, "onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtils.logInfo(TAG, "onRebind");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {

        LogUtils.logInfo(TAG, "onStartCommand.startID: " + startId + ", intent: " + intent);

        // A sticky restart can deliver a null intent. The action is then null and falls through to
        // the unknown-action branch, which only logs.
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_START_INIT.equals(action)) {
            // Only waits for the AuthProvider and logs the result; no upload starts.
            final AuthProvider.ResultCallback serviceClient = ((CoreApplication) getApplication()).getServiceClient();
            serviceClient.onResult(new ResultCallback<AuthProvider>() {
                @Override
                public void onResult(Result<AuthProvider> result) {
                    LogUtils.logInfo(TAG, "StartInit: " + result.toString());
                }
            });

        } else if (ACTION_START_UPLOAD.equals(action)) {
            // The item is read now and captured by the asynchronous auth callback. Uploading
            // starts only if auth succeeds; otherwise nothing further happens for this start.
            final AnalysisUploadTicket analysis = (AnalysisUploadTicket) intent.getSerializableExtra(EXTRA_UPLOAD_ITEM);
            final AuthProvider.ResultCallback serviceClient = ((CoreApplication) getApplication()).getServiceClient();
            serviceClient.onResult(new ResultCallback<AuthProvider>() {
                @Override
                public void onResult(Result<AuthProvider> result) {
                    LogUtils.logInfo(TAG, "StartUpload: " + result.toString());
                    if (result.isSuccess()) {
                        startUpload(startId, analysis, result.data);
                    }
                }
            });

        } else if (ACTION_START_RETRY.equals(action)) {
            final AuthProvider.ResultCallback serviceClient = ((CoreApplication) getApplication()).getServiceClient();
            // Retries go through UploadCallback, which starts a task without an item once auth
            // succeeds.
            serviceClient.onResult(new UploadCallback(this, startId));

        } else if (ACTION_STOP.equals(action)) {
            // stopSelf(startId) only takes effect when startId is the most recent start the
            // service received.
            if (uploadTask != null)
                uploadTask.cancel(true);
            stopSelf(startId);
            return START_STICKY;
        } else {
            LogUtils.logException(TAG, new RuntimeException("Unknown action: " + action));
        }
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    /**
     * Persists the item first, then starts a task only if none exists or the last one finished.
     * When a task is pending or running, the item is only stored.
     */
    private void startUpload(final int startId, AnalysisUploadTicket analysis, AuthProvider authProvider) {
        CoreApplication app = (CoreApplication) getApplication();
        // Saved before the idle check, so the upload is persisted even when another task is
        // running and this one is not started here; on the executor, as Room refuses the main thread.
        executor.execute(() -> app.getRepository().insertSync(analysis));
        if (uploadTask == null || uploadTask.getStatus() == AsyncTask.Status.FINISHED) {
            uploadTask = new UploadAnalysisTask(app, authProvider, analysis);
            uploadTask.setResultListener(new ResultListener<Result<Integer>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(Result<Integer> result) {
                    // Ends the service for this start once the task reports any result, success or
                    // failure.
                    stopSelf(startId);
                }
            });
            uploadTask.executeOnExecutor(executor);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.logInfo(TAG, "onUnbind");
        return rebindAllowed;
    }

}
