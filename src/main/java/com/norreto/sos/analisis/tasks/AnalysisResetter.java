/*
 * Resets the signed-in user's analysis through an asynchronous call and reports the outcome to a
 * ResultCallback. It first waits for the cookie LiveData to deliver a value, then sends the reset
 * request with that cookie and the user's id. When the server answers with a successful status,
 * the callback gets the pretty-printed JSON body and a UserInfoTask is started to refresh the
 * user. A failed status or a network error produces a failed Result instead.
 */
package com.norreto.sos.analisis.tasks;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.norreto.sos.analisis.api.AnalysisApi;
import com.norreto.sos.core.model.AuthCookie;

import app.network.Result;
import app.core.CoreApplication;
import app.common.util.LogUtils;
import app.core.task.ResultCallback;
import app.core.task.UserInfoTask;
import app.util.CoreUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnalysisResetter {
    public static void reset(CoreApplication application, ResultCallback<String> resultCallback) {
        Result<String> result = new Result<>();
        LiveData<AuthCookie> data = application.getRepository().getCookieLiveData();
        // observeForever needs no LifecycleOwner, so the observer stays registered until it
        // removes itself. Removing it in the first onChanged makes each reset call send exactly
        // one request, even if the cookie changes later.
        data.observeForever(new Observer<AuthCookie>() {
            @Override
            public void onChanged(AuthCookie authCookie) {
                data.removeObserver(this);
                AnalysisApi.getInstance().resetAnalysis(authCookie.cookie, authCookie.user.id).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        try {
                            if (response.isSuccessful()) {
                                ResponseBody body = response.body();
                                // Reading the body or pretty-printing it can throw, and the catch
                                // below turns that into a failed Result rather than letting it
                                // escape the Retrofit callback.
                                result.succeedWith(CoreUtils.prettyPrintJson(body.string()));
                            } else {
                                result.failWith("error_respuesta_servidor");
                            }
                        } catch (Exception e) {
                            result.failWithThrowable(e);
                        }
                        // The user refresh runs only after a successful reset. Its exceptions are
                        // only logged, so the result already built is still delivered unchanged.
                        if (result.isSuccess()) {
                            try {
                                new UserInfoTask(application).execute();
                            } catch (Exception e) {
                                LogUtils.logExceptionMessage("ResetAnalisisTask", e);
                            }
                        }
                        resultCallback.onResult(result);
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        // Transport failures reach the same callback as server responses, so
                        // callers handle a single Result type for every outcome.
                        result.failWithThrowable(t);
                        resultCallback.onResult(result);
                    }
                });
            }
        });
    }
}
