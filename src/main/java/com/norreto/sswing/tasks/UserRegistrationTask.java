/*
 * Creates a user account on the web service, then signs email users into Firebase and stores the
 * returned user and cookie. compute runs registerWithForm, which calls registerUser with the
 * form's name and surname and then records or clears the remembered login email. registerUser
 * first gets a registration nonce from the supplied RegisterNonceTask. It sends the nonce with the
 * email, Google token, form data, app download timestamp and notification id. After success it
 * publishes every stored lesson as progress, which onProgressUpdate hands to a
 * SetLessonsViewedTask.
 */
package com.norreto.sswing.tasks;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.webservices.responsemodel.Nonce;
import com.norreto.sswing.CommonSosApp;
import com.norreto.sswing.Preferences;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import retrofit2.Response;

import app.audio.prefs.LoginUtil;
import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.webservices.WebServices;
import app.resources.StringResources;

public class UserRegistrationTask extends ResultTask<Void, LessonEntity, Result<AuthCookie>> {
    private final String signInMethod;
    private final CoreApplication context;
    private final SetLessonsViewedTask progressUpdater;
    private final RegisterNonceTask nonceProvider;
    private final String email;
    private final String googleToken;
    private final long appDownloadTimestamp;
    private final Map<String, String> formData;

    public UserRegistrationTask(CoreApplication activity, RegisterNonceTask nonceProvider, String email,
                                String accountType, String idToken, Map<String, String> formData) {
        super("RegisterTask");
        this.context = activity;
        this.nonceProvider = nonceProvider;
        this.email = email;
        // "google_signin" is chosen whenever a Google id token is present; otherwise the caller's
        // account type is used.
        this.signInMethod = CoreUtils.hasEmptyValue(idToken) ? accountType : "google_signin";
        this.googleToken = idToken;
        this.formData = formData;
        this.progressUpdater = new SetLessonsViewedTask(activity);
        this.appDownloadTimestamp = getAppDownloadDate(activity);
    }

    private static long getAppDownloadDate(Context context) {
        Preferences preferences = new Preferences(context);
        // A missing preference reads as -1. The check then substitutes the current time, so the
        // server always gets a non-negative timestamp, and the gap is logged.
        long downloadDate = preferences.getLong("first_open_app_timestamp", -1);
        if (downloadDate < 0) {
            LogUtils.logExceptionMessage("RegisterTask", new RuntimeException("Unknown appDownloadDate"));
            downloadDate = System.currentTimeMillis();
        }
        return downloadDate;
    }

    private Result<AuthCookie> registerWithForm() {
        CoreApplication context = this.context;
        Result<AuthCookie> resultadoRegistro = registerUser(context,
                formData.get("nombre"),
                formData.get("apellidos")
        );

        if (resultadoRegistro.isSuccess()) {
            Preferences preferences = new Preferences(context);
            // Only an email registration remembers the email under "login_user"; a Google
            // registration removes any earlier value.
            if (CoreUtils.hasEmptyValue(googleToken)) {
                preferences.putString("login_user", email);
            } else {
                preferences.remove("login_user");
            }
        }
        return resultadoRegistro;
    }

    @Override
    protected Result<AuthCookie> compute(Void... params) {
        Result<AuthCookie> resultadoRegistro = registerWithForm();
        Log.d("RegisterTask", "RegistrarTask.doInBackground.resultadoRegistro.exito: " + resultadoRegistro.isSuccess());
        return resultadoRegistro;
    }

    @Override
    protected void onProgressUpdate(LessonEntity... values) {
        super.onProgressUpdate(values);

        // Each publishProgress call in registerUser passes its lessons to progressUpdater's
        // execute.
        progressUpdater.execute(values);
    }

    public Result<AuthCookie> registerUser(Context context, String name, String surname) {
        Result<AuthCookie> result = new Result<>();

        // The email is tagged on Crashlytics before the nonce fetch and the request, so failures
        // in either are reported with it.
        FirebaseCrashlytics.getInstance().setCustomKey("userEmail", email);

        try {
            Result<Nonce> nonceResult = RegisterNonceTask.fetchRegisterNonce(nonceProvider);
            CommonSosApp app = (CommonSosApp) context.getApplicationContext();
            int notificationId = app.getNotificationId();
            Nonce nonce = nonceResult.data;
            // Given the constructor's rule, this always equals signInMethod: the account type for
            // email registration and "google_signin" otherwise. It is also the password later
            // given to Firebase.
            String accountPassword = CoreUtils.hasEmptyValue(googleToken) ? signInMethod : "google_signin";
            String nameSurname = name + " " + surname;

            Response<AuthCookie> authCookieResponse = WebServices.registerUser(nonce, email, accountPassword, googleToken, nameSurname, name, surname,
                    appDownloadTimestamp, formData, notificationId);
            // A null body on a 2xx reply is treated like an HTTP failure and fails with the
            // connection-error string.
            if (authCookieResponse.isSuccessful() && authCookieResponse.body() != null) {
                AuthCookie authCookie = authCookieResponse.body();
                // A reply without a cookie is a refusal. The server's error message is shown when
                // present, otherwise a generic server-error string.
                if (CoreUtils.hasEmptyValue(authCookie.cookie)) {
                    if (authCookie.error == null) {
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Cookie vacía para usuario: " + email));
                        result.failWith(context.getString(StringResources.error_servidor));
                    } else {
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Registro AuthCookie Error: " + authCookie.error + " para usuario: " + email));
                        result.failWith(authCookie.error.message);
                    }
                } else {
                    // The Firebase email registration runs only without a Google token. A
                    // LoginException thrown by it is caught below, and its userMessage is shown.
                    if (CoreUtils.hasEmptyValue(googleToken)) {
                        Task<com.google.firebase.auth.AuthResult> registerTask = LoginUtil.registerWithEmail(context, email, accountPassword);
                        com.google.firebase.auth.AuthResult authResult = LoginUtil.manageRegisterResult(this.context, registerTask, email, accountPassword);
                        if (authResult.getUser() == null) {
                            LogUtils.logExceptionMessage("RegisterTask", new RuntimeException("signInWithEmailAndPassword returned null user " +
                                    "for email: " + email));
                            String message = "No se pudo iniciar sesión con su cuenta.\n\nPor favor, contacte con un administrador";
                            result.failWith(message);
                            return result;
                        }
                    }

                    // Only after the account is confirmed are all lessons from the repository
                    // published as progress, so onProgressUpdate can pass them on.
                    LessonEntity[] fakeLessons = this.context.getRepository().getLeccionesList().toArray(new LessonEntity[0]);
                    publishProgress(fakeLessons);

                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                    crashlytics.setCustomKey("userEmail", email);
                    crashlytics.setUserId(String.valueOf(authCookie.user.id));

                    // The user row is inserted before the cookie is saved. Both happen only after
                    // the Firebase step has succeeded, so a failed sign-in stores nothing.
                    this.context.getRepository().insertSync(authCookie.user);
                    this.context.getRepository().saveCookie(authCookie);
                    Log.d("RegisterTask", "registro.db.setAuthCookie.correcto: true para id: " + authCookie.user.id);
                    result.succeedWith(authCookie);
                }
            } else {
                result.failWith(context.getString(StringResources.error_conexion));
            }
        } catch (LoginUtil.LoginException e) {
            LogUtils.logExceptionMessage("RegisterTask", e);
            // A blank message falls back to a fixed text, so the failure is never shown empty.
            String userMessage = e.userMessage;
            if (TextUtils.isEmpty(userMessage)) {
                userMessage = "No se pudo iniciar sesión";
            }
            result.failWith(userMessage);
        } catch (Exception e) {
            LogUtils.logExceptionMessage("RegisterTask", e);
            result.failWithThrowable(e);
        }
        return result;
    }
}
