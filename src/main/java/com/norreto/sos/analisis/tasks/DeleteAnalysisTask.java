/*
 * Deletes every analysis-type ticket of the current user on the server and clears the local
 * AnalysisUploadTicket rows. compute performs a blocking Retrofit call on the task's background
 * thread and wraps the outcome in a Result. onPostExecute then starts a UserInfoTask whether the
 * deletion succeeded or not.
 */
package com.norreto.sos.analisis.tasks;

import com.norreto.sos.analisis.api.AnalysisApi;
import com.norreto.sos.analisis.api.DeleteTicketResponse;
import com.norreto.sos.core.model.AuthCookie;

import app.network.Result;
import app.core.CoreApplication;
import app.common.util.LogUtils;
import app.core.task.ResultTask;
import app.core.task.UserInfoTask;
import app.util.CoreUtils;
import app.upload.ticket.AnalysisUploadTicket;

import retrofit2.Call;
import retrofit2.Response;

public class DeleteAnalysisTask extends ResultTask<Void, Void, Result<DeleteTicketResponse>> {

    private CoreApplication application;

    public DeleteAnalysisTask(CoreApplication application) {
        super("DeleteTicketAnalisisTask");
        this.application = application;
    }

    private Result<DeleteTicketResponse> deleteAnalysis() {
        Result<DeleteTicketResponse> result = new Result<>();
        try {
            AuthCookie authCookie = application.getRepository().getCookie();

            application.getRepository();
            // The local rows are deleted before the server is contacted, so they are gone even
            // when the request that follows fails. The same deletion runs again after the server
            // confirms.
            application.getRepository().deleteByClass(AnalysisUploadTicket.class);


            AnalysisApi analysisApi = AnalysisApi.getInstance();
            Call<DeleteTicketResponse> responseCall = analysisApi.deleteTicketByType(authCookie.cookie, "analysis");
            Response<DeleteTicketResponse> response = responseCall.execute();
            if (response.isSuccessful()) {
                DeleteTicketResponse deleteTicketResponse = response.body();
                // A 2xx response can still report failure in its body. The server's errorMessage
                // is used when it is not empty, and the generic key error_servidor is used
                // otherwise.
                if (deleteTicketResponse.getSuccess()) {
                    application.getRepository().deleteByClass(AnalysisUploadTicket.class);
                    result.succeedWith(deleteTicketResponse);
                } else {
                    if (!CoreUtils.hasEmptyValue(deleteTicketResponse.errorMessage)) {
                        result.failWith(deleteTicketResponse.errorMessage);
                    } else {
                        result.failWith("error_servidor");
                    }
                }
            } else {
                LogUtils.logExceptionMessage("DeleteTicketAnalisisTask", new RuntimeException("Server response isn't success, delete Ticket Analysis"));
                LogUtils.logExceptionMessage("DeleteTicketAnalisisTask", new RuntimeException(response.toString()));
                result.failWith("error_servidor");
            }
        } catch (Exception e) {
            LogUtils.logExceptionMessage("DeleteTicketAnalisisTask", e);
            result.failWithThrowable(e);
        }
        return result;
    }

    @Override
    protected Result<DeleteTicketResponse> compute(Void... voids) {
        return deleteAnalysis();
    }

    @Override
    protected void onPostExecute(Result<DeleteTicketResponse> result) {
        super.onPostExecute(result);
        // Runs after every outcome, so the user info is reloaded even when the deletion failed.
        new UserInfoTask(application).execute();
    }
}
