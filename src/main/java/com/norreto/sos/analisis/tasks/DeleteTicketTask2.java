/*
 * Deletes one ticket on the server as a background result task, then reloads the user info.
 * compute() runs performDelete(), which reads the stored auth cookie and sends a delete call
 * through the ticket API with the ticket's type and id and the given key. It turns the outcome
 * into a Result<String>. onPostExecute() hands that result to the base class and then calls
 * UserInfoLoader.loadUserInfo with the same session.
 */
package com.norreto.sos.analisis.tasks;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.ticket.Ticket;

import app.network.Logger;
import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.core.task.UserInfoLoader;
import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.ticket.api.TicketApiProvider;

import retrofit2.Response;

import okhttp3.ResponseBody;

public class DeleteTicketTask2 extends ResultTask<Void, Void, Result<String>> {

    private CoreApplication session;
    private Ticket ticket;
    private String ticketKey;

    public DeleteTicketTask2(CoreApplication session, Ticket ticket, String ticketKey) {
        super("DeleteTicketAnalisisTask");
        this.session = session;
        this.ticket = ticket;
        this.ticketKey = ticketKey;
    }

    /**
     * Never throws. Any exception, such as a missing cookie or a failed network call, is logged
     * and stored through failWithThrowable. A non-2xx response fails with "error_servidor" after
     * logging the server message.
     */
    private Result<String> performDelete() {

        Result<String> result = new Result<>();
        try {

            AuthCookie authCookie = session.getRepository().getCookie();
            String cookie = authCookie.cookie;

            // execute() blocks until the response arrives, so this relies on compute() running off
            // the main thread.
            Response<ResponseBody> executed = TicketApiProvider.getTicketApi()
                    .deleteTicket(cookie, ticket.ticket_type, ticket.id_ticket, ticketKey)
                    .execute();

            if (executed.isSuccessful()) {

                // The response body is only read when logging is enabled
                result.succeedWith(Logger.enabled ? CoreUtils.prettyPrintJson(executed.body().string()) : "ok");

            } else {

                LogUtils.logExceptionMessage("DeleteTicketAnalisisTask", new RuntimeException("Server response isn't success, yep"));
                LogUtils.logExceptionMessage("DeleteTicketAnalisisTask", new RuntimeException(executed.message()));

                result.failWith("error_servidor");
            }

        } catch (Exception e) {

            LogUtils.logExceptionMessage("DeleteTicketAnalisisTask", e);
            result.failWithThrowable(e);
        }

        return result;
    }

    @Override
    protected Result<String> compute(Void... params) {
        return performDelete();
    }

    @Override
    protected void onPostExecute(Result<String> result) {
        super.onPostExecute(result);
        // Runs whether the delete succeeded or failed, because the result is not checked.
        UserInfoLoader.loadUserInfo(session, null);
    }
}
