/*
 * Logs a user in with email and password against both Firebase and the app's web service, and on
 * success stores the session locally. The Firebase sign-in is started first, then the web service
 * nonce and cookie are fetched, and only afterwards is the Firebase outcome resolved, so both run
 * at once. A successful result needs both logins to succeed, and the cookie, the user and the
 * login preferences are written only then. The lesson list is pushed through progress so that
 * onProgressUpdate hands it to a SetLessonsViewedTask.
 */
package com.norreto.sswing.tasks;

import android.util.Log;

import app.network.Result;
import app.audio.prefs.LoginUtil;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.util.StringUtils;
import app.webservices.WebServices;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.webservices.responsemodel.Nonce;
import com.norreto.sswing.Preferences;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import retrofit2.Response;

public class LoginEmailTask extends ResultTask<Void, LessonEntity, Result<AuthCookie>> {
    private final CoreApplication appComponent;
    private final GetLoginNonceTask nonceProvider;
    private final String email;
    private final String password;
    private final boolean rememberPassword;
    /**
     * Built once per task; each batch of lessons published during login is passed to its execute
     * call.
     */
    private final SetLessonsViewedTask userUpdater;

    public LoginEmailTask(CoreApplication appComponent, GetLoginNonceTask nonceProvider, String email, String password, boolean rememberPassword) {
        super("LoginEmailTask");
        this.appComponent = appComponent;
        this.nonceProvider = nonceProvider;
        this.email = email;
        this.password = password;
        this.rememberPassword = rememberPassword;
        userUpdater = new SetLessonsViewedTask(appComponent);
    }

    /**
     * Returns the web service result, turned into a failure when Firebase yields no user or
     * reports a LoginException after a successful web login. The email is set as a Crashlytics key
     * up front, so anything logged during login is tagged with it.
     */
    private Result<AuthCookie> loginWithEmail(String email, String password, boolean rememberPassword) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey("userEmail", email);
        Result<AuthCookie> result = new Result<>();
        try {
            String loginError = null;
            // Firebase sign-in runs while the web service login is requested
            Task<AuthResult> task = LoginUtil.signInWithEmail(appComponent, email, password);
            result = requestCookie(email, password, rememberPassword);
            AuthResult authResult = null;
            try {
                // Resolving the Firebase task only after requestCookie lets its LoginException be
                // held in loginError instead of aborting, so the web service result decides which
                // error wins.
                authResult = LoginUtil.manageLoginResult(appComponent, task, email, password);
                if (authResult.getUser() == null) {
                    LogUtils.logExceptionMessage("LoginEmailTask", new RuntimeException("signInWithEmailAndPassword returned null user for email: " + email));
                    loginError = "No se pudo iniciar sesión con su cuenta.\n\nPor favor, contacte con un administrador";
                    result.failWith(loginError);
                    return result; // Error
                }
            } catch (LoginUtil.LoginException e) {
                LogUtils.logExceptionMessage("LoginEmailTask", e);
                loginError = e.userMessage;
            }
            // If the web login failed, its own error is returned and any Firebase error is
            // dropped; a Firebase error only fails an otherwise successful web login.
            if (result.isSuccess()) {
                if (!StringUtils.isEmpty2(loginError)) {
                    LogUtils.logExceptionMessage("LoginEmailTask", new RuntimeException("Login correcto en WebServices pero no en Firebase"));
                    result.failWith(loginError);
                    return result; // Error
                }
                AuthCookie authCookie = result.data;
                // Reads all lessons from the repository and publishes them; onProgressUpdate then
                // runs userUpdater with the same array.
                publishProgress(appComponent.getRepository().getLeccionesList().toArray(new LessonEntity[0]));

                crashlytics.setCustomKey("userName", CoreUtils.joinNonEmpty(' ', authCookie.user.firstname, authCookie.user.lastname));
                crashlytics.setUserId(Integer.toString(authCookie.user.id));
                appComponent.getRepository().insertSync(authCookie.user);
                // The saved cookie is what MakeDefaultSourceTask and the wizard fetches read back
                // through getCookie.
                appComponent.getRepository().saveCookie(authCookie);
                Preferences prefs = new Preferences(appComponent);
                prefs.putString("login_user", authCookie.user.email);
                // The password is kept only when remembering was asked for and it has a value;
                // with rememberPassword false, any stored password is removed even though one was
                // typed.
                if (!rememberPassword || CoreUtils.hasEmptyValue(password)) {
                    prefs.remove("login_pass");
                } else {
                    prefs.putString("login_pass", password);
                }
            }
        } catch (Exception e) {
            LogUtils.logExceptionMessage("LoginEmailTask", e);
            result.failWithThrowable(e);
        }
        return result;
    }

    /**
     * Fetches a login nonce through GetLoginNonceTask.getNonceOrLogin and posts it with the
     * credentials. A failed nonce result is copied into the returned result, and any exception
     * becomes a failure instead of propagating.
     */
    private Result<AuthCookie> requestCookie(String username, String password, boolean rememberPassword) {
        Log.d("LoginEmailTask", "handleActionLogin: " + username);
        Result<AuthCookie> result = new Result<>();
        try {
            Result<Nonce> nonceResult = GetLoginNonceTask.getNonceOrLogin(nonceProvider);
            if (!nonceResult.isSuccess()) {
                result.copyFrom(nonceResult);
                return result; // Error
            }
            Response<AuthCookie> response = WebServices.loginWithNonce(nonceResult.data, username, password);
            Log.d("LoginEmailTask", "--------- EMAIL LOGIN ENDPOINT:  ---------");
            String passToSave = rememberPassword ? password : null;
            return handleCookieResponse(response, passToSave);
        } catch (Exception e) {
            LogUtils.logExceptionMessage("LoginEmailTask", e);

            result.failWithThrowable(e);
        }
        return result;
    }

    /**
     * Maps the HTTP response to a result: success needs a 2xx status, a body, a non-empty cookie
     * and a non-null user. For example, a body with an empty cookie and an error object fails with
     * that error's message, and with no error object it fails with error_servidor.
     */
    private Result<AuthCookie> handleCookieResponse(Response<AuthCookie> response, String passToSave) {
        Result<AuthCookie> result = new Result<>();
        if (response.isSuccessful() && response.body() != null) {
            AuthCookie authCookie =  response.body();
            if (CoreUtils.hasEmptyValue(authCookie.cookie)) {
                if (authCookie.error != null) {
                    result.failWith(authCookie.error.getErrorMessage());
                } else {
                    result.failWith("error_servidor");
                }
                return result; // Error
            }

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
            result.succeedWith(authCookie);
        } else {
            result.failWith("error_servidor");
        }
        return result;
    }

    @Override
    protected Result<AuthCookie> compute(Void... voids) {
        return loginWithEmail(email, password, rememberPassword);
    }

    @Override
    protected void onProgressUpdate(LessonEntity... values) {
        super.onProgressUpdate(values);
        userUpdater.execute(values);
    }
}
