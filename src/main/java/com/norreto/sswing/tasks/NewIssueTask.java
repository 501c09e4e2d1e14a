/*
 * Opens a new support issue for the current user. It registers the issue with the web service,
 * opens the matching chat and reports the outcome. NewIssueTask passes its first argument to
 * IssueRegistrar.createIssue as the issue name, and posts a notification when no listener is set.
 * The registrar's constructor hands a Firebase token task's completion through a one-slot queue
 * that createIssue blocks on. So createIssue must run off the main thread, where Firebase delivers
 * that listener. createIssue then registers the issue and waits on requestIssue's queue for the
 * opened chat.
 */
package com.norreto.sswing.tasks;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.Channel;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.webservices.responsemodel.RegisterNewIssue;
import com.norreto.sswing.CommonSosApp;
import com.norreto.sswing.activity.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.braranex.www.chat.model.Issue;

import java.util.concurrent.ArrayBlockingQueue;

import okhttp3.ResponseBody;
import retrofit2.Response;

import app.ids.SosChat;
import app.audio.player.TextHelper;
import app.chat.data.IssueNetworking2;
import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.common.util.KeyedValue;
import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.webservices.WebServices;
import app.resources.StringResources;

public class NewIssueTask extends ResultTask<String, Void, Result<KeyedValue<Issue>>> {

    /**
     * Built in the constructor so the token listener is attached before the task runs; compute and
     * onPostExecute share it.
     */
    private final IssueRegistrar registrar;

    public NewIssueTask(Context context, String channel, String description, Task<com.google.firebase.auth.GetTokenResult> authTask) {
        super("RegisterNewIssueTask");
        registrar = new IssueRegistrar((CoreApplication) context.getApplicationContext(), channel, description, authTask);
    }


    @Override
    protected Result<KeyedValue<Issue>> compute(String... channel) {
        // Only the first vararg is read; it becomes the issue name used for the chat, the
        // analytics screens and the success notification.
        return registrar.createIssue(channel[0]);
    }

    @Override
    protected void onPostExecute(Result<KeyedValue<Issue>> result) {
        super.onPostExecute(result);
        // A notification is posted only when no listener is there to receive the result.
        if (resultListener == null) {
            registrar.showNotification(result);
        }
    }


    public static final class IssueRegistrar {
        private final CommonSosApp activity;
        private final String failureMessage;
        private final String description;
        private final String channel;
        /**
         * Set by createIssue and read by showNotification, so the success text carries the name
         * only after createIssue has run; trimOrEmpty covers the null case.
         */
        private String issueName;
        /**
         * Capacity 1: the listener's offer fills the slot once when the token task completes, and
         * createIssue's take empties it. Each registrar therefore serves one createIssue call; a
         * second take finds the slot empty and blocks.
         */
        private ArrayBlockingQueue<Task<com.google.firebase.auth.GetTokenResult>> authTaskQueue = new ArrayBlockingQueue<>(1);

        public IssueRegistrar(CoreApplication context, String channel, String description, Task<com.google.firebase.auth.GetTokenResult> authTask) {
            // An empty channel is logged but does not stop construction.
            if (CoreUtils.hasEmptyValue(channel)) {
                LogUtils.logExceptionMessage("RegisterNewIssueTask",
                        new NullPointerException("channel is null in channel: " + channel));
            }
            this.activity = (CommonSosApp) context;
            this.channel = channel;
            this.description = description;
            this.failureMessage = context.getString(StringResources.cant_open_new_issue);

            // Hands the completed auth task over to the background thread waiting in createIssue
            authTask.addOnCompleteListener(new OnCompleteListener<com.google.firebase.auth.GetTokenResult>() {
                @Override
                public void onComplete(Task<com.google.firebase.auth.GetTokenResult> task) {
                    authTaskQueue.offer(task);
                }
            });
        }

        /**
         * Succeeds only when the reply is 2xx, carries no error and holds an issue with a
         * non-empty issue_id; it then copies the reply's issuesPack into the stored cookie's user
         * and saves the cookie. Every failure pairs the cant_open_new_issue string with a key:
         * "error_respuesta_servidor" for a missing id, the server's message_for_user (or its error
         * code when that is blank) for a reported error, and "error_servidor" for a non-2xx reply.
         */
        private static Result<RegisterNewIssue> callRegisterIssue(CoreApplication app, String channel, String token) {
            String failureMessage = app.getString(StringResources.cant_open_new_issue);
            Result<RegisterNewIssue> result = new Result<>();
            try {
                LogUtils.logInfo("RegisterNewIssueTask", "handleActionRegisterNewIssue { channel: " + channel + " }");
                AuthCookie authCookie = app.getRepository().getCookie();
                Response<RegisterNewIssue> response = WebServices.registerNewIssue(authCookie, channel, token);
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                String errorKey;
                if (response.isSuccessful()) {
                    RegisterNewIssue newIssueResponse = response.body();
                    if (CoreUtils.hasEmptyValue(newIssueResponse.error)) {
                        if (newIssueResponse.issue == null || CoreUtils.hasEmptyValue(newIssueResponse.issue.issue_id)) {
                            crashlytics.recordException(new RuntimeException("Respuesta de register_new_issue sin IssueID"));
                            errorKey = "error_respuesta_servidor";
                        } else {
                            authCookie.user.issuesPack = newIssueResponse.issuesPack;
                            app.getRepository().saveCookie(authCookie);
                            result.succeedWith(newIssueResponse);
                            return result;
                        }
                    } else {
                        crashlytics.recordException(new Exception("WebService error: " + newIssueResponse.error + "\n message_for_user: " + newIssueResponse.message_for_user));
                        errorKey = TextHelper.anyBlank(newIssueResponse.message_for_user) ? newIssueResponse.error : newIssueResponse.message_for_user;
                    }
                } else {
                    ResponseBody responseBody = response.errorBody();
                    // A missing error body is recorded as an empty string beside the status code.
                    String error = responseBody == null ? "" : responseBody.string();
                    int code = response.code();
                    crashlytics.recordException(new Exception("WebService errorBody: " + code + " - " + error));
                    errorKey = "error_servidor";
                }
                result.failWithKey(failureMessage, errorKey);
            } catch (Exception e) {
                LogUtils.logExceptionMessage("RegisterNewIssueTask", e);
                result.failWithException(failureMessage, e);
            }
            return result;
        }

        /**
         * Thin wrapper around the asynchronous chat opening; createIssue takes from the returned
         * queue, waiting until the opened issue is delivered.
         */
        public static ArrayBlockingQueue<KeyedValue<Issue>> requestIssue(CoreApplication app, User user,
                                                                         Channel channel, String name, String description,
                                                                         String issueId, int issueCount, Integer first_tut_score,
                                                                         Integer last_tut_score) {
            return SosChat.openExistingAsync(app, user, channel.channel, channel.sub_channel, name, description, issueId, issueCount, first_tut_score, last_tut_score);
        }

        private void showNotification(Result<?> result) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 111 with FLAG_ONE_SHOT: the PendingIntent opens MainActivity, clearing
            // activities above it, and can be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(activity, 111 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            String channelId = activity.getString(StringResources.tutorias_notification_channel_id);
            String channelTitle = activity.getString(StringResources.tutorias_notification_channel_title);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(activity, channelId);

            int color = activity.getConfig().getChatIconSmallResId();
            notificationBuilder.setSmallIcon(color);
            if (result.isSuccess()) {
                String title = activity.getString(StringResources.notification_chat_created_title);
                String body = activity.getString(StringResources.notification_chat_created_subtitle, CoreUtils.trimOrEmpty(issueName));
                notificationBuilder.setContentTitle(title);
                notificationBuilder.setContentText(body);
            } else {
                // On failure the result's key becomes the title and its error, passed through
                // translateKey, becomes the text; an empty translation falls back to the raw error
                // string.
                String title = result.key;
                String error = activity.translateKey(result.error);
                if (CoreUtils.hasEmptyValue(error)) {
                    error = result.error;
                }
                notificationBuilder.setContentTitle(title);
                notificationBuilder.setContentText(error);
            }
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setSound(notificationSound);

            NotificationManager notificationManager =
                    (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

            // From Android O a notification needs a channel; creating one with an id that already
            // exists does not duplicate it, so this can run on every call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        channelTitle,
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationBuilder.setChannelId(channelId);
                notificationManager.createNotificationChannel(channel);
            }
            // The fixed id 0 means each new notification posted here replaces the previous one.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }

        public Result<KeyedValue<Issue>> createIssue(String issueName) {
            this.issueName = issueName;
            Result<KeyedValue<Issue>> result = new Result<>();
            try {
                User user = activity.getRepository().getCookie().user;

                // The count lookup returns a queue and starts before the token wait and the
                // registration; its value is taken only after registration has succeeded.
                ArrayBlockingQueue<IssueNetworking2.IssueCount> issueCountQueue = IssueNetworking2.getIssueCount(TextHelper.dotToPercent(user.email));
                Channel userChannel = User.findChannel(user, channel);
                // A channel missing from the user's channels throws here, and the catch below
                // turns that into the "error_aplicacion" key.
                if (userChannel == null) {
                    throw new NullPointerException("No se pudo encontrar channel: " + channel);
                }

                String subChannel = userChannel.channel;
                // If the token task failed, getResult throws with the original failure as its
                // cause; the catch below inspects that cause.
                Task<com.google.firebase.auth.GetTokenResult> authTaskResult = authTaskQueue.take();
                String idToken = authTaskResult.getResult().getToken();

                // The server receives the matched channel's own channel field, not the
                // constructor's channel string.
                Result<RegisterNewIssue> newIssueResult = callRegisterIssue(activity, subChannel, idToken);
                if (newIssueResult.isSuccess()) {
                    Integer first_tut_score = null;
                    Integer last_tut_score = null;
                    // Tutorial scores are read for one package only. Each lookup has its own try,
                    // so a missing entry leaves just that score null without failing the issue.
                    if (activity.getPackageName().equalsIgnoreCase("com.jalsavex.escolar")) {
                        try {
                            first_tut_score = newIssueResult.data.issuesPack.get("global_tutorial").counter;
                        } catch (Exception tutE) {
                            LogUtils.logExceptionMessage("RegisterNewIssueTask",
                                    new RuntimeException("Error al obtener Global Tutorial", tutE));
                        }

                        try {
                            last_tut_score = newIssueResult.data.issuesPack.get("global_atc").counter;
                        } catch (Exception atcE) {
                            LogUtils.logExceptionMessage("RegisterNewIssueTask",
                                    new RuntimeException("Error al obtener Global ATC", atcE));
                        }
                    }

                    IssueNetworking2.IssueCount issueCountCount = issueCountQueue.take();
                    String issueId = newIssueResult.data.issue.issue_id;
                    KeyedValue<Issue> result1 = requestIssue(activity, user, userChannel, issueName, description,
                            issueId, issueCountCount.count, first_tut_score, last_tut_score).take();
                    if (!result1.isValid()) {
                        String error = activity.getString(StringResources.error_aplicacion);
                        result.failWithKey(failureMessage, error);
                        return result;
                    }
                    Bundle params = new Bundle();
                    params.putString("item_id", result1.key);
                    params.putString("item_name", issueName);
                    // The screen name joins "issue_" and the channel; for example, channel "math"
                    // opens "issue_math".
                    activity.openScreen("issue_" + subChannel, params);

                    try {
                        params = new Bundle();
                        params.putString("item_id", result1.key);
                        params.putString("item_name", issueName);
                        params.putString("channel", subChannel);

                        // Scores 0, 1 and 2 open the screens primera_consulta, segunda_consulta
                        // and tercera_consulta. A null score or any other value opens none. Errors
                        // here are only logged and do not fail the issue.
                        if (first_tut_score != null) {
                            switch (first_tut_score) {
                                case 0:
                                    activity.openScreen("primera_consulta", params);
                                    break;
                                case 1:
                                    activity.openScreen("segunda_consulta", params);
                                    break;
                                case 2:
                                    activity.openScreen("tercera_consulta", params);
                                    break;
                            }
                        }
                    } catch (Exception atcE) {
                        LogUtils.logExceptionMessage("RegisterNewIssueTask", atcE);
                    }

                    result.succeedWith(result1);
                    return result;
                } else {
                    // A registration failure is handed to the caller through copyFrom, keeping
                    // callRegisterIssue's message and key.
                    result.copyFrom(newIssueResult);
                    return result;
                }
            } catch (Exception e) {
                LogUtils.logExceptionMessage("RegisterNewIssueTask", e);
                String userMessage = failureMessage;
                String key = "error_aplicacion";
                // An exception whose cause is a FirebaseNetworkException is reported as a connection error. Anything
                // else is reported as an application error.
                if (e.getCause() instanceof com.google.firebase.FirebaseNetworkException) {
                    key = "error_conexion";
                }
                result.failWithKey(userMessage, key);
                return result;
            }
        }
    }
}
