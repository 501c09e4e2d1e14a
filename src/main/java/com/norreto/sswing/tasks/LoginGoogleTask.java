/*
 * Logs a user in with a Google ID token against both Firebase and the app's web service, clearing
 * the local repository first. The Firebase token sign-in is started, then the web service cookie
 * is requested with a fresh nonce. The Firebase task is awaited only when the web login succeeded
 * or reported an unknown email, which comes back as the nuevo_usuario error. Session data and the
 * lesson list are stored only on full success, and the saved email and password preferences are
 * cleared.
 */
package com.norreto.sswing.tasks;

import android.text.TextUtils;

import app.network.Result;
import app.audio.prefs.LoginUtil;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.webservices.WebServices;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.webservices.responsemodel.Nonce;
import com.norreto.sswing.Preferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import retrofit2.Response;

import java.util.concurrent.ExecutionException;

public class LoginGoogleTask extends ResultTask<Void, LessonEntity, Result<AuthCookie>> {
    private final CoreApplication appComponent;
    private final GetLoginNonceTask nonceProvider;
    private final String email;
    private final String googleToken;
    private final SetLessonsViewedTask userUpdater;

    public LoginGoogleTask(CoreApplication appComponent, GetLoginNonceTask nonceProvider, String email, String googleToken) {
        super("LoginGoogleTask");
        this.appComponent = appComponent;
        this.nonceProvider = nonceProvider;
        this.email = email;
        this.googleToken = googleToken;
        userUpdater = new SetLessonsViewedTask(appComponent);
    }

    /**
     * Returns the web service result, or a failure when Firebase returns no user, throws a
     * LoginException, or the wait fails or is interrupted.
     */
    private Result<AuthCookie> signInWithGoogle(String email, String googleToken) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey("userEmail", email);
        // Clearing happens before any network call, so local data is gone even if the login later
        // fails.
        appComponent.getRepository().clearAll();
        Result<AuthCookie> result = new Result<>();
        String loginError = null;
        try {
            Task<AuthResult> task = LoginUtil.signInWithToken(appComponent, googleToken);
            result = requestGoogleCookie(googleToken);
            // a new user still goes through the Firebase sign-in
            if (result.isSuccess() || result.error.equals("nuevo_usuario")) {
                AuthResult authResult;
                // Tasks.await blocks until the Firebase sign-in finishes and throws
                // ExecutionException if that sign-in failed; it must not run on the main thread.
                authResult = Tasks.await(task);
                if (authResult.getUser() == null) {
                    LogUtils.logExceptionMessage("LoginGoogleTask", new RuntimeException("signInWithEmailAndPassword returned null user for email: " + email));
                    loginError = "No se pudo iniciar sesión con su cuenta.\n\nPor favor, contacte con un administrador";
                    result.failWith(loginError);
                    return result; // Error
                }
                // For nuevo_usuario the Firebase sign-in has gone through but nothing is stored,
                // and the result stays failed with that error.
                if (result.isSuccess()) {
                    AuthCookie authCookie = result.data;
                    publishProgress(appComponent.getRepository().getLeccionesList().toArray(new LessonEntity[0]));

                    crashlytics.setUserId(Integer.toString(authCookie.user.id));
                    crashlytics.setCustomKey("userName", CoreUtils.joinNonEmpty(' ', authCookie.user.firstname, authCookie.user.lastname));

                    appComponent.getRepository().insertSync(authCookie.user);
                    appComponent.getRepository().saveCookie(authCookie);
                    Preferences prefs = new Preferences(appComponent);
                    // Any stored email login and password are removed on a Google login.
                    prefs.remove("login_user");
                    prefs.remove("login_pass");
                }
            }
        } catch (LoginUtil.LoginException e) {
            LogUtils.logExceptionMessage("LoginGoogleTask", e);

            loginError = e.userMessage;
            if (TextUtils.isEmpty(loginError)) {
                loginError = "No se pudo iniciar sesión";
            }
            result.failWith(loginError);
        } catch (ExecutionException | InterruptedException e) {
            LogUtils.logExceptionMessage("LoginGoogleTask", e);
            loginError = "error_aplicacion";
            result.failWith(loginError);
        }
        return result;
    }

    /**
     * Uses the same nonce-then-login flow as the email task, with the Google token sent in place
     * of a password. A body error with a non-empty message, param email and type
     * invalid_request_error becomes nuevo_usuario; any other error is logged and its message
     * returned.
     */
    private Result<AuthCookie> requestGoogleCookie(String idToken) throws LoginUtil.LoginException {
        Result<AuthCookie> result = new Result<>();
        LogUtils.logInfo(taskName, "loginGoogleToken:: email: " + email);
        try {
            Result<Nonce> nonceResult = GetLoginNonceTask.getNonceOrLogin(nonceProvider);
            if (!nonceResult.isSuccess()) {
                result.copyFrom(nonceResult);
                return result; // Error
            }
            Response<AuthCookie> response = WebServices.loginWithGoogle(nonceResult.data, email, idToken);
            if (response.isSuccessful() && response.body() != null) {
                AuthCookie authCookie = response.body();
                if (authCookie.error != null) {
                    if (!CoreUtils.hasEmptyValue(authCookie.error.message) && authCookie.error.param.equals("email") && authCookie.error.type.equals("invalid_request_error")) {
                        result.failWith("nuevo_usuario");
                    } else {
                        LogUtils.logExceptionMessage(taskName, new RuntimeException("generate_auth_cookie with google error: " + authCookie.error));
                        result.failWith(authCookie.error.getErrorMessage());
                    }
                    return result; // Error
                }

                // A response with no error but an empty cookie or a null user is treated as a
                // server error.
                if (CoreUtils.hasEmptyValue(authCookie.cookie)) {
                    LogUtils.logExceptionMessage(taskName, new RuntimeException("generate_auth_cookie with google with empty cookie number"));
                    result.failWith("error_servidor");
                    return result; // Error
                }

                if (authCookie.user == null) {
                    LogUtils.logExceptionMessage(taskName, new RuntimeException("generate_auth_cookie with google with null user"));
                    result.failWith("error_servidor");
                    return result; // Error
                }

                // The Crashlytics user id is set here as soon as the response is valid, and set
                // again in signInWithGoogle.
                FirebaseCrashlytics.getInstance().setUserId(Integer.toString(authCookie.user.id));
                result.succeedWith(authCookie);
            } else {
                LogUtils.logExceptionMessage(taskName, new RuntimeException("generate_auth_cookie with google isn't success"));
                result.failWith("error_servidor");
            }
        } catch (Exception e) {
            LogUtils.logExceptionMessage("LoginGoogleTask", e);
            result.failWithThrowable(e);
        }
        return result;
    }

    @Override
    protected Result<AuthCookie> compute(Void... voids) {
        // Runs the Google login with the email and token captured in the constructor.
        return signInWithGoogle(email, googleToken);
    }

    @Override
    protected void onProgressUpdate(LessonEntity... values) {
        // Forwards each published lesson batch to userUpdater after the base handling.
        super.onProgressUpdate(values);
        userUpdater.execute(values);
    }
}
