/*
 * Sends profile fields to the server, optionally after waiting on a registration task for the
 * session cookie. With no previous task, it uses the stored cookie. With one, compute blocks on
 * that task's result and updates the profile only if registration succeeded, copying the failure
 * otherwise. The device language is always added to the submitted map. When notify is set, the
 * outcome of a chained update is logged as a Google or an email registration event.
 */
package com.norreto.sswing.tasks;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.webservices.responsemodel.ResultadoUpdateProfileData;
import com.norreto.sswing.ProcessHelper;

import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.common.util.LogUtils;
import app.webservices.WebServices;
import app.resources.StringResources;

import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

// Actualiza el perfil del usuario
public class UpdateProfileTask extends ResultTask<Map<String, String>, Integer, Result<Boolean>> {

    /**
     * Null when the task is built for a plain update; isGoogle and notify are then false, so no
     * registration event is logged.
     */
    private final UserRegistrationTask previousTask;
    private final CoreApplication application;
    private final boolean isGoogle;
    private final boolean notify;

    public UpdateProfileTask(CoreApplication application) {
        super("UpdateProfileDataTask");

        this.application = application;
        previousTask = null;
        isGoogle = false;
        notify = false;

        LogUtils.logInfo("UpdateProfileDataTask", "init for update");
    }

    public UpdateProfileTask(CoreApplication application, UserRegistrationTask previousTask, boolean isGoogle, boolean notify) {
        super("UpdateProfileDataTask");

        this.application = application;
        this.previousTask = previousTask;
        this.isGoogle = isGoogle;
        this.notify = notify;

        LogUtils.logInfo("UpdateProfileDataTask", "init with previousTask: " + previousTask);
    }

    /**
     * Picks one of four event names from isGoogle and the result's success; for example, isGoogle
     * true with a failed result logs "google_register_error".
     */
    private void reportRegistration(Result<?> result) {
        CoreApplication application;

        if (isGoogle) {
            if (result.isSuccess()) {
                application =  this.application;
                application.logEvent("google_register_success");
            } else {
                application =  this.application;
                application.logEvent("google_register_error");
            }
        } else {
            if (result.isSuccess()) {
                application =  this.application;
                application.logEvent("email_register_success");
            } else {
                application =  this.application;
                application.logEvent("email_register_error");
            }
        }
    }


    private Result<Boolean> updateProfile(AuthCookie cookie, Map<String, String> profileData) {
        // Published before the request; the Integer progress type carries the string resource id.
        publishProgress(StringResources.login_msg_actualizando_perfil);

        Result<Boolean> result = new Result<>();
        try {
            Response<ResultadoUpdateProfileData> response = WebServices.updateProfile(cookie, profileData);

            // ProcessHelper.handleProfileUpdate builds the outcome from the response. Only an
            // exception from the request or that call reaches the catch, which fails the freshly
            // created Result.
            result = ProcessHelper.handleProfileUpdate(application, response);
        } catch (Exception e) {
            LogUtils.logExceptionMessage("UpdateProfileDataTask", e);
            result.failWithThrowable(e);
        }

        return result;
    }

    @Override
    protected Result<Boolean> compute(Map<String, String>... params) {
        // Only the first map is used. It must be mutable, since the language entry is written into
        // it, and any existing "language" value is overwritten.
        Map<String, String> profileData = params[0];

        Result<Boolean> result = new Result<>();

        profileData.put("language", Locale.getDefault().getLanguage());

        if (previousTask != null) {
            try {
                // Blocks until the registration task finishes; an interrupt fails the Result and
                // is logged instead of propagating.
                Result<AuthCookie> cookieResult = previousTask.waitForResult();

                if (cookieResult.isSuccess()) {
                    result = updateProfile(cookieResult.data, profileData);

                    // Events are logged only when registration succeeded and the update ran; a
                    // failed registration logs nothing.
                    if (notify) {
                        reportRegistration(result);
                    }
                } else {
                    result.copyFrom(cookieResult);
                }
            } catch (InterruptedException e) {
                result.failWithThrowable(e);
                LogUtils.logExceptionMessage("UpdateProfileDataTask", e);
            }
        } else {
            // The stored cookie is passed as it is, without the validity check that
            // LoadSyllabusTask applies.
            AuthCookie cookie = application.getRepository().getCookie();
            result = updateProfile(cookie, profileData);
        }

        return result;
    }
}
