/*
 * Registers a reading ticket with the ticket API from a background task and reports the outcome as
 * a Result<Ticket>. The constructor only stores the request values; compute reads the saved auth
 * cookie, sends one request and checks the answer step by step, failing with a message on the
 * first problem. A ticket counts as registered only when the response has an empty note and the
 * state "scheduled", after which the user info is refreshed and the response becomes the result.
 * Any exception is logged and turned into a failed Result instead of being thrown.
 */
package rendalia.ticket;

import android.content.Context;
import android.util.Log;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.ticket.Ticket;

import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.core.task.UserInfoTask;
import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.ticket.api.TicketApiProvider;
import app.ticket.api.TicketResponse;

import retrofit2.Response;

public class ReadingTicketTask extends ResultTask<Void, Void, Result<Ticket>> {

    private final long timestamp;
    private final int category;
    private final String question;
    private final String language;
    private final int readingType;
    private final Context context;
    private CoreApplication app;



    public ReadingTicketTask(Context context, int ticketQuantity, int readingType, long timestamp, String question,
                             int category, String language) {
        super("GetTicketRendaLiaReadingTask");
        this.context = context;
        this.readingType = readingType;
        // Converts the timestamp from milliseconds to seconds by integer division, for example
        // 5500 becomes 5.
        this.timestamp = timestamp / 1000;
        this.question = question;
        this.category = category;
        this.language = language;
    }

    @Override
    protected Result<Ticket> compute(Void... params) {
        Result<Ticket> result = new Result<>();
        try {
            // The application context supplies the repository that holds the auth cookie sent with
            // the request.
            this.app = (CoreApplication) context.getApplicationContext();
            AuthCookie authCookie = app.getRepository().getCookie();
            Response<TicketResponse> response = TicketApiProvider.getTicketApi().requestReadingTicket(authCookie.cookie,
                    language,category,timestamp, question, readingType).execute();
            Log.d("rTicket_natal", response.toString());
            if (!response.isSuccessful() || response.body() == null) {
                result.failWith("No se pudo registrar el ticket");
                LogUtils.logExceptionMessage("GetTicketRendaLiaReadingTask", new RuntimeException(
                        "Ticket response isn't success"));
                return result;
            }
            TicketResponse ticketResponse = response.body();
            if (!CoreUtils.hasEmptyValue(ticketResponse.note)) {
                result.failWith(ticketResponse.note);
                LogUtils.logExceptionMessage("GetTicketRendaLiaReadingTask", new RuntimeException(
                        "get_ticket error: " + ticketResponse.note));
                return result;
            }
            if (!ticketResponse.state.equals("scheduled")) {
                String msg = "No se registró el ticket. State: " + ticketResponse.state;
                LogUtils.logExceptionMessage("GetTicketRendaLiaReadingTask", new RuntimeException(msg));
                result.failWith(msg);
                return result;
            }
            // Refreshes the stored user info before the result is marked as a success.
            UserInfoTask.getUserInfo(app);
            result.succeedWith(ticketResponse);

        } catch (Exception e) {
            LogUtils.logExceptionMessage("GetTicketRendaLiaReadingTask", e);
            result.failWithThrowable(e);
        }
        return result;

    }
}
