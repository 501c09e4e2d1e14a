/*
 * Deletes a single ticket on the server, identified by its type and id, using a blocking Retrofit
 * call in the task's background compute step. Success means a 2xx response whose body reports
 * success. A failure flag in the body yields its errorMessage or error_servidor. Whatever the
 * result, onPostExecute reloads the user info through UserInfoLoader.
 */
package com.norreto.sos.analisis.tasks;

import com.norreto.sos.analisis.api.AnalysisApi;
import com.norreto.sos.analisis.api.DeleteTicketResponse;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.ticket.Ticket;

import app.network.Result;
import app.core.CoreApplication;
import app.common.util.LogUtils;
import app.core.task.ResultTask;
import app.core.task.UserInfoLoader;
import app.util.CoreUtils;

import retrofit2.Call;
import retrofit2.Response;

public class DeleteTicketTask extends ResultTask<Void, Void, Result<DeleteTicketResponse>> {

    private CoreApplication application;
    private Ticket ticket;

    public DeleteTicketTask(CoreApplication application, Ticket ticket) {
        super("DeleteTicketAnalisisTask");
        this.application = application;
        this.ticket = ticket;
    }

    private Result<DeleteTicketResponse> deleteTicket() {
        Result<DeleteTicketResponse> result = new Result<>();
        try {
            AuthCookie authCookie = application.getRepository().getCookie();
            // The value from fetchAuthToken is sent as the langKey argument of deleteTicket.
            String langKey = application.fetchAuthToken();
            AnalysisApi analysisApi = AnalysisApi.getInstance();
            Call<DeleteTicketResponse> responseCall = analysisApi.deleteTicket(authCookie.cookie, ticket.ticket_type, langKey, ticket.id_ticket);
            Response<DeleteTicketResponse> response = responseCall.execute();
            if (response.isSuccessful()) {
                DeleteTicketResponse deleteTicketResponse = response.body();
                // Unlike DeleteAnalysisTask, this task deletes no local rows, so only the
                // server-side ticket is removed.
                if (deleteTicketResponse.getSuccess()) {
                    result.succeedWith(deleteTicketResponse);
                } else {
                    if (!CoreUtils.hasEmptyValue(deleteTicketResponse.errorMessage)) {
                        result.failWith(deleteTicketResponse.errorMessage);
                    } else {
                        result.failWith("error_servidor");
                    }
                }
            } else {
                LogUtils.logExceptionMessage("DeleteTicketAnalisisTask", new RuntimeException("Server response isn't success, yep"));
                // Only the response message is logged here, not the full response, and the caller
                // receives error_servidor.
                LogUtils.logExceptionMessage("DeleteTicketAnalisisTask", new RuntimeException(response.message()));
                result.failWith("error_servidor");
            }
        } catch (Exception e) {
            // Exceptions, including ones raised while reading the cookie or executing the call,
            // become a failed Result carrying the throwable.
            LogUtils.logExceptionMessage("DeleteTicketAnalisisTask", e);
            result.failWithThrowable(e);
        }
        return result;
    }

    @Override
    protected Result<DeleteTicketResponse> compute(Void... voids) {
        return deleteTicket();
    }

    @Override
    protected void onPostExecute(Result<DeleteTicketResponse> result) {
        super.onPostExecute(result);
        // Runs after every outcome. The null second argument means no one is notified when the
        // reload finishes.
        UserInfoLoader.loadUserInfo(application, null);
    }
}
