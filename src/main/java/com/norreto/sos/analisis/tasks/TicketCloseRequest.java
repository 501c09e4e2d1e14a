/*
 * Builds and sends the server request that closes a reviewed ticket and attaches the uploaded
 * video's key. fromRoomTicket copies a stored AnalysisUpload into an instance. requestClose then
 * makes a blocking call and returns a Result holding either the response text or an error key.
 * CloseAnalysisTask uses it in its close step, and the text it returns is what gets stored in the
 * row's result.
 */
package com.norreto.sos.analisis.tasks;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.ticket.Ticket;
import com.norreto.sos.ticket.db.room.analysis.AnalysisUpload;

import app.network.Logger;
import app.network.Result;
import app.core.CoreApplication;
import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.util.StringUtils;
import app.ticket.api.TicketApi;
import app.ticket.api.TicketApiProvider;
import app.upload.ticket.VideoUpload;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class TicketCloseRequest {
    private final CoreApplication application;
    private final int clientId;
    private final Ticket ticket;
    /**
     * The three text fields hold the diagnosis, comments and recommendations, in that order, as
     * mapped by fromRoomTicket. Each is passed through nullIfEmpty once, when the object is built.
     */
    private final String sanitizedFirst;
    private final String sanitizedSecond;
    private final String sanitizedThird;
    private final long startTime;
    private final long endTime;

    public TicketCloseRequest(CoreApplication application, int clientId, Ticket ticket, String first, String second, String third, long startTime, long endTime) {
        this.application = application;
        this.clientId = clientId;
        this.ticket = ticket;
        this.sanitizedFirst = StringUtils.nullIfEmpty(first);
        this.sanitizedSecond = StringUtils.nullIfEmpty(second);
        this.sanitizedThird = StringUtils.nullIfEmpty(third);
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public static TicketCloseRequest fromRoomTicket(CoreApplication application, AnalysisUpload ticket) {
        // The timestamps are passed through exactly as stored: startTimestampSec and
        // endTimestampSec become startTime and endTime.
        return new TicketCloseRequest(application, ticket.clientId, ticket.ticket, ticket.diagnosis, ticket.comments, ticket.recommendations, ticket.startTimestampSec, ticket.endTimestampSec);
    }


    /**
     * Must run off the main thread because execute blocks. The videoUpload must already carry the
     * id of the uploaded video, since that id is sent as the file key.
     */
    protected Result<String> requestClose(VideoUpload videoUpload) {
        Result<String> result = new Result<>();
        try {
            String fileKey = videoUpload.idVideoVimeo;
            AuthCookie authCookie = application.getRepository().getCookie();
            String langKey = application.fetchAuthToken();
            TicketApi ticketApi = TicketApiProvider.getTicketApi();
            Call<ResponseBody> responseCall = ticketApi.closeTicketWithReview(authCookie.cookie, clientId, ticket.ticket_type, ticket.id_ticket, fileKey, ticket.credit, langKey, sanitizedFirst, sanitizedSecond, sanitizedThird, startTime, endTime);
            Response<ResponseBody> response = responseCall.execute();
            // On success the body is read only when Logger is enabled. Otherwise the result is the
            // literal text ok, and that is what CloseAnalysisTask stores in ticket.result.
            if (response.isSuccessful()) {
                String textoRespuesta = "ok";
                if (Logger.enabled) {
                    ResponseBody body = response.body();
                    String bodyString = body.string();
                    String indented = CoreUtils.prettyPrintJson(bodyString);
                    textoRespuesta = indented;
                }
                result.succeedWith(textoRespuesta);
            } else {
                // A non-2xx status gives error_servidor, which closeTicket saves as the row's
                // error and getErrorMessage later translates.
                result.failWith("error_servidor");
            }
        } catch (Exception e) {
            // Exceptions, such as a failed execute or a body that cannot be read, are logged and
            // returned as a failed Result carrying the throwable.
            LogUtils.logExceptionMessage("CloseTicket", e);
            result.failWithThrowable(e);
        }
        return result;
    }
}
