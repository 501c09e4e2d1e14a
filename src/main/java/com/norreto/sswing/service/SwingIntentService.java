/*
 * Runs support-related network jobs in the background: closing and rating support issues,
 * recommending the app, checking the stored auth cookie, and registering push-notification user
 * ids. The public static start methods put an action string and its arguments into an Intent and
 * start this service. onHandleIntent then routes each action to a private handler, which reads the
 * auth cookie from the application's repository and calls WebServices synchronously. Preferences
 * holds the state shared between calls: the last cookie-validation timestamp and the push user id.
 * Only the rating handler opens DialogActivity on failure; the other handlers log, report to
 * Crashlytics or log the user out.
 */
package com.norreto.sswing.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.core.CoreApplication;
import app.common.util.LogUtils;
import app.service.CoreIntentService;
import app.core.task.UserInfoTask;
import app.util.CoreUtils;
import app.webservices.WebServices;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.webservices.responsemodel.CloseIssue;
import com.norreto.sos.core.webservices.responsemodel.ResultadoSuccess;
import com.norreto.sos.core.webservices.responsemodel.ValidateAuthCookie;
import com.norreto.sswing.CommonSosApp;
import com.norreto.sswing.Preferences;
import com.norreto.sswing.activity.DialogActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * An {@link CoreIntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class SwingIntentService extends CoreIntentService {
    /**
     * Log tag, also used as the prefix of the messages sent to Crashlytics from rateIssue.
     */
    private static final String TAG = "SwingIntentService";
    private static final String ACTION_CLOSE_ISSUE = "com.norreto.sswing.action.ACTION_CLOSE_ISSUE";
    private static final String ACTION_RATE_AN_ISSUE = "com.norreto.sswing.action.RATE_AN_ISSUE";

    private static final String ACTION_RECOMMEND_APP = "com.norreto.sswing.action.RECOMMEND_APP";
    /**
     * onHandleIntent matches this action but does nothing for it.
     */
    private static final String ACTION_ACTIVATE_SUBSCRIPTION = "com.norreto.sswing.action.ACTIVAR_SUSCRIPCION";
    private static final String ACTION_VALIDATE_AUTH_COOKIE = "com.norreto.sswing.action.VALIDATE_AUTH_COOKIE";


    /**
     * One Signal Push Notification user id
     */
    private static final String ACTION_UPDATE_PUSH_NOTIFICATION_USER_ID = "com.norreto.sswing.action.ACTION_UPDATE_PUSH_NOTIFICATION_USER_ID";


    /**
     * Extra keys shared by the static starters and onHandleIntent; renaming one on only one side
     * makes the handler read null or the 0 default.
     */
    private static final String EXTRA_ISSUE_ID = "id_issue";
    private static final String EXTRA_RATE_STARS = "rate_starts";
    private static final String EXTRA_SUPPORT_CHANNEL = "support_channel";
    private static final String EXTRA_CLIENT_COMMENTS = "client_comments";
    private static final String EXTRA_CLIENT_EMAIL = "client_email";


    /**
     * The name is handed to CoreIntentService.
     */
    public SwingIntentService() {
        super("SwingIntentService");
    }


    /**
     * Casts the application to CoreApplication and reads the cookie from its repository.
     * validateAuthCookie checks the result for null; closeIssue and rateIssue dereference or pass
     * it inside their try blocks.
     */
    private AuthCookie getAuthCookie() {
        CoreApplication app = (CoreApplication) getApplication();
        return app.getRepository().getCookie();
    }

    /**
     * The second argument gets the client email extra from onHandleIntent. A null cookie or
     * channel throws inside the try, and the last catch only logs it.
     */
    private void closeIssue(String issueId, String clientNumber, String supportChannel) {
        AuthCookie authCookie = getAuthCookie();
        try {
            // Nothing is sent when the cookie has no user, so the handler ends quietly.
            if (authCookie.user != null) {
                // Keeps only the text before the first dash. For example, "tarot-es" becomes
                // "tarot" and takes the service-specific endpoint, while "chat" has no dash, stays
                // unchanged and uses the plain closeIssue call.
                int separatorIndex = supportChannel.indexOf("-");
                if (separatorIndex >= 0) {
                    supportChannel = supportChannel.substring(0, separatorIndex);
                }
                Response<CloseIssue> response;
                if (supportChannel.contains("tarot")) {
                    response = WebServices.closeIssueWithService(authCookie, issueId, supportChannel, clientNumber);
                } else {
                    response = WebServices.closeIssue(authCookie, issueId, clientNumber);
                }
                if (response.isSuccessful()) {
                    CloseIssue closeIssueResult = response.body();
                    CoreUtils.hasEmptyValue(closeIssueResult.error);
                } else {
                    ResponseBody responseBody = response.errorBody();
                    String msg = responseBody == null ? "" : responseBody.string();
                    int status = response.code();
                }
            }
        } catch (JsonSyntaxException e) {
            // Malformed responses are ignored
        } catch (IOException e) {
            Log.e(TAG, "handleActionCloseAnIssue", e);
        } catch (Exception e) {
            Log.e(TAG, "handleActionCloseAnIssue", e);
        }
    }

    /**
     * Unlike closeIssue, this does not check that the cookie has a user before calling the
     * webservice.
     */
    private void rateIssue(String issueId, int stars, String clientComments, String supportChannel) {
        AuthCookie authCookie = getAuthCookie();
        try {
            // Uses the same channel trimming and "tarot" routing as closeIssue.
            int separatorIndex = supportChannel.indexOf("-");
            if (separatorIndex >= 0) {
                supportChannel = supportChannel.substring(0, separatorIndex);
            }
            Response<CloseIssue> response;
            if (supportChannel.contains("tarot")) {
                response = WebServices.rateIssueWithService(authCookie, issueId, stars, clientComments, supportChannel);
            } else {
                response = WebServices.rateIssue(authCookie, issueId, stars, clientComments);
            }
            String errorMessage = null;
            if (response.isSuccessful()) {
                CloseIssue closeIssueResult = response.body();
                // Success with an empty error field is the only path that returns without showing
                // a dialog.
                if (CoreUtils.hasEmptyValue(closeIssueResult.error)) {
                    return;
                }
                errorMessage = closeIssueResult.error;
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException(TAG + ".rateServiceTicket.WebService Error: " + closeIssueResult.error + ", issueId: " + issueId));
            } else {
                ResponseBody responseBody = response.errorBody();
                String msg = responseBody == null ? "" : responseBody.string();
                int status = response.code();
                errorMessage = "Webservice error\n" + status + ": " + msg;
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException(TAG + ".rateServiceTicket.WebService Error status: " + status + ", msg: " + msg));
            }
            // Reached for both a reported error and a non-2xx status. errorMessage holds either
            // the server's error text or the status code followed by the error body.
            DialogActivity.launch(this, "Rate An Issue", errorMessage);

        } catch (JsonSyntaxException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e(TAG, "handleActionRateAnIssue", e);
            DialogActivity.launch(this, "Rate An Issue", "Respuesta incorrecta del servidor" + "\n" + e.toString());

        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e(TAG, "handleActionRateAnIssue", e);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e(TAG, "handleActionRateAnIssue", e);
        }
    }


    /**
     * Sends the email through the rateApp endpoint. Failures are logged and nothing reaches the
     * user.
     */
    private void recommendApp(String clientEmail) {
        AuthCookie authCookie = getAuthCookie();
        try {
            Response<CloseIssue> response = WebServices.rateApp(authCookie, clientEmail);
            if (response.isSuccessful()) {
                CloseIssue closeIssueResult = response.body();
                CoreUtils.hasEmptyValue(closeIssueResult.error);
            } else {
                ResponseBody responseBody = response.errorBody();
                String msg = responseBody == null ? "" : responseBody.string();
                int status = response.code();
            }
        } catch (JsonSyntaxException e) {
            // Malformed responses are ignored
        } catch (IOException e) {
            Log.e(TAG, "handleActionRecommendApp", e);
        } catch (Exception e) {
            Log.e(TAG, "handleActionRecommendApp", e);
        }
    }

    /**
     * Runs when ACTION_VALIDATE_AUTH_COOKIE arrives; without a stored cookie there is nothing to
     * check.
     */
    private void validateAuthCookie() {
        AuthCookie authCookie = getAuthCookie();
        if (authCookie == null) {
            return;
        }
        try {
            Response<ValidateAuthCookie> response = WebServices.validateCookie(authCookie);
            Preferences preferences = new Preferences(this);
            long now = System.currentTimeMillis();
            // The timestamp is written as soon as the call returns, before the session and
            // validity checks, so any answer, even an expired session, restarts the one-minute
            // wait in startCookieValidationIfStale.
            preferences.putLong("auth_cookie_last_validated_timestamp", now);
            // When UserInfoTask reports an expired session, this handler takes no further action.
            if (UserInfoTask.checkSessionExpired(this, response)) {
                return;
            }
            if (response.isSuccessful()) {
                ValidateAuthCookie result = response.body();
                // Only a successful response whose body says the cookie is invalid logs the user
                // out. A non-2xx status leaves the session alone.
                if (!result.valid) {
                    CommonSosApp.logoutFromContext(this, true);
                }
            }
        } catch (IOException e) {
            LogUtils.logExceptionMessage(TAG, e);
        }
    }

    /**
     * The email is stored under EXTRA_CLIENT_EMAIL and later passed to closeIssue as its second
     * argument.
     */
    public static void startCloseIssue(Context context, String issueId, String clientEmail, String supportChannel) {
        Intent intent = new Intent(context, SwingIntentService.class);
        intent.setAction(ACTION_CLOSE_ISSUE);
        intent.putExtra(EXTRA_ISSUE_ID, issueId);
        intent.putExtra(EXTRA_CLIENT_EMAIL, clientEmail);
        intent.putExtra(EXTRA_SUPPORT_CHANNEL, supportChannel);
        context.startService(intent);
    }

    public static void startRateIssue(Context context, String issueId, int rateStars, String clientComments, String supportChannel) {
        Intent intent = new Intent(context, SwingIntentService.class);
        intent.setAction(ACTION_RATE_AN_ISSUE);
        intent.putExtra(EXTRA_ISSUE_ID, issueId);
        intent.putExtra(EXTRA_RATE_STARS, rateStars);
        intent.putExtra(EXTRA_CLIENT_COMMENTS, clientComments);
        intent.putExtra(EXTRA_SUPPORT_CHANNEL, supportChannel);
        context.startService(intent);
    }

    public static void startRecommendApp(Context context, String clientEmail) {
        Intent intent = new Intent(context, SwingIntentService.class);
        intent.setAction(ACTION_RECOMMEND_APP);
        intent.putExtra(EXTRA_CLIENT_EMAIL, clientEmail);
        context.startService(intent);
    }

    /**
     * Sends no extras, so onHandleIntent takes the branch that reads the selected id from the
     * session store.
     */
    public static void startPushUserIdUpdate(Context context) {
        Intent intent = new Intent(context, SwingIntentService.class);
        intent.setAction(ACTION_UPDATE_PUSH_NOTIFICATION_USER_ID);
        context.startService(intent);
    }

    /**
     * Queues the registration of a new push user id, removing the old one when it differs.
     * If the user isn't logged in it just updates the local value.
     *
     * @param context
     * @param registerId
     * @param oldUserId
     */
    public static void startPushUserIdChange(Context context, String registerId, String oldUserId) {
        // Both extras are put, so onHandleIntent takes the change branch.
        Intent intent = new Intent(context, SwingIntentService.class);
        intent.setAction(ACTION_UPDATE_PUSH_NOTIFICATION_USER_ID);
        intent.putExtra("new_user_id", registerId);
        intent.putExtra("old_user_id", oldUserId);
        context.startService(intent);
    }

    /**
     * Throttles validation to at most one queued request per minute, judged by the stored
     * timestamp.
     */
    public static void startCookieValidationIfStale(Context context) {
        try {
            Preferences preferences = new Preferences(context);
            long now = System.currentTimeMillis();
            long validRegister = preferences.getLong("auth_cookie_last_validated_timestamp", -1);
            long diff = now - validRegister;
            // A value of -1 means no validation was ever recorded. For example, with the last
            // value 1,000,000 and now 1,050,000, diff is 50,000 ms, which is not over 60,000, so
            // nothing is queued.
            if (validRegister < 0 || diff > 60000) {
                Intent intent = new Intent(context, SwingIntentService.class);
                intent.setAction(ACTION_VALIDATE_AUTH_COOKIE);
                context.startService(intent);
                // Written when the request is queued, on the caller's thread, so calls made before
                // the service runs do not queue again. validateAuthCookie overwrites it after its
                // call.
                preferences.putLong("auth_cookie_last_validated_timestamp", now);
            }
        } catch (Exception e) {
            LogUtils.logExceptionMessage(TAG, e);
        }
    }

    /**
     * Builds a Preferences for the context and delegates to savePushUserId.
     */
    private static void savePushUserIdFor(Context context, AuthCookie authCookie, String newUserId, String oldId) {
        Preferences preferences = new Preferences(context);
        savePushUserId(context, authCookie, preferences, newUserId, oldId);
    }

    /**
     * The id is stored locally whether or not the user is logged in. The webservice is only called
     * for a valid cookie.
     */
    private static void savePushUserId(Context context, AuthCookie authCookie, Preferences preferences, String newUserId, String oldId) {
        LogUtils.logInfo(TAG, "updatePushNotificationUserId.new: " + newUserId);
        LogUtils.logInfo(TAG, "updatePushNotificationUserId.old: " + oldId);
        //Store the new one id
        preferences.putString("one_signal_user_id", newUserId);

        //Check that we are logged
        if (authCookie != null && authCookie.isValid()) {
            try {
                //Register with our webservices
                Response<ResultadoSuccess> response = WebServices.registerPushNotifications(authCookie, newUserId);
                // On an expired session the method returns before the old id is deleted.
                if (UserInfoTask.checkSessionExpired(context, response)) {
                    return;
                }
                if (response != null && response.isSuccessful()) {
                    ResultadoSuccess result = response.body();
                }
                //Delete the old user id when it is set and differs from the new one
                if (!CoreUtils.hasEmptyValue(oldId) && !oldId.equals(newUserId)) {
                    // Has its own try, so a failed delete is only logged and does not reach the
                    // outer catch that reports to Crashlytics.
                    try {
                        Response<ResultadoSuccess> result = WebServices.deletePushNotifications(authCookie, oldId);
                        result.isSuccessful();
                    } catch (Exception e) {
                        LogUtils.logExceptionMessage(TAG, e);
                    }
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e(TAG, "updatePushNotificationUserId", e);
            }
        } else {
            // Repeats the store already done above. A logged-out user only gets the local update.
            preferences.putString("one_signal_user_id", newUserId);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs CoreIntentService's handling first. A null intent then does nothing here.
        super.onHandleIntent(intent);
        if (intent != null) {
            final String action = intent.getAction();
            LogUtils.logInfo(TAG, "action: " + action);
            if (ACTION_VALIDATE_AUTH_COOKIE.equals(action)) {
                validateAuthCookie();
            } else if (ACTION_ACTIVATE_SUBSCRIPTION.equals(action)) {
                // No work is done for this action
            } else if (ACTION_CLOSE_ISSUE.equals(action)) {
                final String issueId = intent.getStringExtra(EXTRA_ISSUE_ID);
                final String clientEmail = intent.getStringExtra(EXTRA_CLIENT_EMAIL);
                final String supportChannel = intent.getStringExtra(EXTRA_SUPPORT_CHANNEL);
                closeIssue(issueId, clientEmail, supportChannel);
            } else if (ACTION_RATE_AN_ISSUE.equals(action)) {
                final String issueId = intent.getStringExtra(EXTRA_ISSUE_ID);
                final int rateStars = intent.getIntExtra(EXTRA_RATE_STARS, 0);
                final String clientComments = intent.getStringExtra(EXTRA_CLIENT_COMMENTS);
                final String supportChannel = intent.getStringExtra(EXTRA_SUPPORT_CHANNEL);
                rateIssue(issueId, rateStars, clientComments, supportChannel);
            } else if (ACTION_RECOMMEND_APP.equals(action)) {
                final String clientEmail = intent.getStringExtra(EXTRA_CLIENT_EMAIL);
                recommendApp(clientEmail);
            } else if (ACTION_UPDATE_PUSH_NOTIFICATION_USER_ID.equals(action)) {
                // Both extras present means a call from startPushUserIdChange. Without them, the
                // session store's selected id is registered.
                if (intent.hasExtra("new_user_id") && intent.hasExtra("old_user_id")) {
                    final String newUserId = intent.getStringExtra("new_user_id");
                    final String oldUserId = intent.getStringExtra("old_user_id");
                    AuthCookie authCookie = getAuthCookie();
                    savePushUserIdFor(this, authCookie, newUserId, oldUserId);
                } else {
                    CommonSosApp app = (CommonSosApp) getApplication();
                    try {
                        AuthCookie authCookie = getAuthCookie();
                        String newUserId = app.getSessionStore().getSelectedId();
                        if (!CoreUtils.hasEmptyValue(newUserId)) {
                            // Passes null as the old id, so no deletion happens. An empty selected
                            // id skips the update entirely.
                            savePushUserId(this, authCookie, new Preferences(this), newUserId, null);
                        }
                    } catch (Exception e) {
                        LogUtils.logExceptionMessage(TAG, e);
                    }
                }
            }
        }
    }


}
