/*
 * Fetches the privacy policy from the web service, caches it in Preferences under privacy_policy
 * when its content is non-empty, and returns it. Every failure becomes a localized error message
 * and is recorded in Crashlytics as a non-fatal exception.
 */
package com.norreto.sswing.tasks;

import android.content.Context;
import android.util.Log;

import app.network.Result;
import app.core.task.ResultListener;
import app.core.task.ResultTask;
import app.resources.StringResources;
import app.util.CoreUtils;
import app.webservices.WebServices;
import com.norreto.sos.core.webservices.responsemodel.PrivacyPolicy;
import com.norreto.sswing.Preferences;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import retrofit2.Response;

import java.io.IOException;

public class PrivacyPolicyTask extends ResultTask<Void, Void, Result<PrivacyPolicy>> {
    private final Context context;

    public PrivacyPolicyTask(Context context, ResultListener<Result<PrivacyPolicy>> listener) {
        super("GetPrivacyPolicy", listener);
        this.context = context;
    }

    @Override
    protected Result<PrivacyPolicy> compute(Void... voids) {
        Result<PrivacyPolicy> result = new Result<PrivacyPolicy>();
        try {
            Response<PrivacyPolicy> response = WebServices.getPrivacyPolicy();
            String error = null;
            // A 2xx response with no body or empty content fails just like a non-2xx one, and both
            // use the server-response message.
            if (response.isSuccessful() && response.body() != null) {
                PrivacyPolicy policy = response.body();
                if (!CoreUtils.hasEmptyValue(policy.content)) {
                    Preferences preferences = new Preferences(context);
                    preferences.putObject("privacy_policy", policy);
                    result.succeedWith(policy);
                    return result;
                } else {
                    error = context.getString(StringResources.error_respuesta_servidor);
                }
            } else {
                error = context.getString(StringResources.error_respuesta_servidor);
            }
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Respuesta incorrecta getPrivacyPolicy"));
            result.failWith(error);
        } catch (MalformedJsonException | JsonSyntaxException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("GetPrivacyPolicy", "getPrivacyPolicy", e);
            result.failWith(context.getString(StringResources.error_respuesta_servidor));
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("GetPrivacyPolicy", "getPrivacyPolicy", e);
            result.failWith(context.getString(StringResources.error_conexion));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("GetPrivacyPolicy", "getPrivacyPolicy", e);
            result.failWith(context.getString(StringResources.error_aplicacion));
        }
        return result;
    }
}
