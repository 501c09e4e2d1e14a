/*
 * Closes a syllabus ticket for a client by sending its status, diagnosis and comments to the
 * ticket API, and reports the outcome through a ResultCallback. It waits for the first value from
 * the cookie LiveData, stops observing, and then enqueues an asynchronous close call. Each path
 * through the code calls the callback exactly once.
 */
package com.norreto.sos.analisis.tasks;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.ticket.Ticket;

import app.network.Result;
import app.core.CoreApplication;
import app.common.util.LogUtils;
import app.core.task.ResultCallback;
import app.util.StringUtils;
import app.ticket.api.ErrorResponse;
import app.ticket.api.TicketApiProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SilabusTicketCloser {
    public static void closeTicketSilabus(Context context, int clientId, Ticket ticket, int status, String diagnosis, String comments, ResultCallback<String> resultCallback) {
        LogUtils.logInfo("CloseTicketSilabusTask", "closeTicketSilabus: { clientId: " + clientId + " }");
        Result<String> result = new Result<>();
        CoreApplication application = (CoreApplication) context.getApplicationContext();
        LiveData<AuthCookie> data = application.getRepository().getCookieLiveData();
        data.observeForever(new Observer<AuthCookie>() {
            @Override
            public void onChanged(AuthCookie authCookie) {
                // Unregistering on the first value keeps later cookie changes from sending the
                // close request a second time.
                data.removeObserver(this);
                // A null cookie fails immediately with error_authcookie, and no request is made.
                if (authCookie == null) {
                    result.failWith("error_authcookie");
                    resultCallback.onResult(result);
                } else {
                    // The ticket supplies its type, id, lesson id and credit. The caller supplies
                    // the remaining values unchanged.
                    TicketApiProvider.getTicketApi().closeTicket(authCookie.cookie, clientId, ticket.ticket_type, ticket.id_ticket, ticket.id_lesson, ticket.credit, status, diagnosis, comments).enqueue(new Callback<ErrorResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<ErrorResponse> call, @NonNull Response<ErrorResponse> response) {
                            // A 2xx status alone is not enough: the body must be present and its
                            // error field empty. Otherwise the server's error text becomes the
                            // failure key.
                            if (response.isSuccessful() && response.body() != null) {
                                if (StringUtils.isEmpty2(response.body().error)) {
                                    result.succeedWith("ok");
                                    resultCallback.onResult(result);
                                } else {
                                    result.failWith(response.body().error);
                                    resultCallback.onResult(result);
                                }
                            } else {
                                // A non-2xx status or a missing body gives the generic key
                                // error_respuesta_servidor.
                                result.failWith("error_respuesta_servidor");
                                resultCallback.onResult(result);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ErrorResponse> call, @NonNull Throwable t) {
                            LogUtils.logExceptionMessage("CloseTicketSilabusTask", t);
                            result.failWithThrowable(t);
                            resultCallback.onResult(result);
                        }
                    });
                }
            }
        });
    }
}
