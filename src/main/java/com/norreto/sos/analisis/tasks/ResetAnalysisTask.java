/*
 * Resets one analysis, identified by its id, with a blocking request made in the task's background
 * compute step. The request carries the stored cookie and the current user's id. A 2xx response
 * yields the pretty-printed JSON body. A non-2xx status yields error_respuesta_servidor, and any
 * exception is logged and returned as a failed Result. Unlike AnalysisResetter, no user refresh
 * follows.
 */
package com.norreto.sos.analisis.tasks;

import androidx.annotation.WorkerThread;

import com.norreto.sos.analisis.api.AnalysisApi;
import com.norreto.sos.core.model.AuthCookie;

import app.network.Result;
import app.core.CoreApplication;
import app.common.util.LogUtils;
import app.core.task.ResultTask;
import app.util.CoreUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class ResetAnalysisTask extends ResultTask<Void, Void, Result<String>> {
    private final String analysisId;

    public ResetAnalysisTask(CoreApplication application, String analysisId) {
        super("ResetAnalisisTask");
        this.application = application;
        this.analysisId = analysisId;
    }

    private final CoreApplication application;

    @WorkerThread
    private Result<String> resetAnalysis() {
        Result<String> result = new Result<>();
        try {
            AuthCookie authCookie = application.getRepository().getCookie();
            AnalysisApi api = AnalysisApi.getInstance();
            Call<ResponseBody> apiCall = api.resetAnalysisById(authCookie.cookie, analysisId, authCookie.user.id);
            Response<ResponseBody> response = apiCall.execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                // body.string() consumes the response stream, so the body can be read only once
                // here.
                String json = CoreUtils.prettyPrintJson(body.string());
                result.succeedWith(json);
            } else {
                result.failWith("error_respuesta_servidor");
            }
        } catch (Exception e) {
            LogUtils.logExceptionMessage("ResetAnalisisTask", e);
            result.failWithThrowable(e);
        }
        return result;
    }

    @Override
    protected Result<String> compute(Void... voids) {
        return resetAnalysis();
    }
}
