/*
 * Sends a review date and option for an existing ticket to the ticket API from a background task
 * and reports the outcome as a Result<Ticket>. The two constructors differ only in whether an
 * option index and time are given; the shorter one sends zero for both. compute reads the saved
 * auth cookie, makes one request and accepts the answer only when its note is empty and its state
 * is "waiting_appointment_confirmation" or "scheduled", then refreshes the user info and returns
 * the response as the ticket. Any exception is logged and becomes a failed Result.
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

public class UpdateTicketReviewTask extends ResultTask<Void, Void, Result<Ticket>> {

    private final String reviewDate;
    private final String reviewOption;
    private final Context context;
    private final int ticketId;
    private final int optionIndex;
    private final long optionTime;
    private CoreApplication app;

    /**
     * Shorter form that sends 0 for both optionIndex and optionTime.
     */
    public UpdateTicketReviewTask(Context context, int ticketId, String reviewDate, String reviewOption){
        super("UpdateTicketInReviewDatesOptionsTask");
        this.context = context;
        this.ticketId = ticketId;
        this.reviewDate = reviewDate;
        this.reviewOption = reviewOption;
        this.optionIndex = 0;
        this.optionTime = 0;
    }

    public UpdateTicketReviewTask(Context context, int ticketId, String reviewDate,
                                  String reviewOption, int optionIndex, long optionTime) {
        super("UpdateTicketInReviewDatesOptionsTask");
        this.context = context;
        this.ticketId = ticketId;
        this.reviewDate = reviewDate;
        this.reviewOption = reviewOption;
        this.optionIndex = optionIndex;
        this.optionTime = optionTime;
    }

    @Override
    protected Result<Ticket> compute(Void... params) {
        Result<Ticket> result = new Result<>();
        try {
            this.app = (CoreApplication) context.getApplicationContext();
            AuthCookie authCookie = app.getRepository().getCookie();
            Response<TicketResponse> response = TicketApiProvider.getTicketApi().updateReviewDates(authCookie.cookie,
                    ticketId,reviewDate,reviewOption, optionIndex, optionTime).execute();
            Log.d("rTicketPaid", response.toString());
            // An unsuccessful status or an empty body fails the result with a fixed message.
            if (!response.isSuccessful() || response.body() == null) {
                result.failWith("No se pudo registrar el nuevo estado del ticket");
                LogUtils.logExceptionMessage("UpdateTicketInReviewDatesOptionsTask", new RuntimeException(
                        "Ticket response isn't success"));
                return result;
            }
            TicketResponse ticketResponse = response.body();
            // A non-empty note is treated as the server's error and becomes the failure message.
            if (!CoreUtils.hasEmptyValue(ticketResponse.note)) {
                result.failWith(ticketResponse.note);
                LogUtils.logExceptionMessage("UpdateTicketInReviewDatesOptionsTask",
                        new RuntimeException("get_ticket error: " + ticketResponse.note));
                return result;
            }
            // Either of these two states counts as a successful update; any other state, including
            // a null one that makes equals throw, ends in failure.
            if (!ticketResponse.state.equals("waiting_appointment_confirmation") && !ticketResponse.state.equals("scheduled")) {
                String msg = "No se registró el ticket. State: " + ticketResponse.state;
                LogUtils.logExceptionMessage("UpdateTicketInReviewDatesOptionsTask", new RuntimeException(msg));
                result.failWith(msg);
                return result;
            }
            UserInfoTask.getUserInfo(app);
            result.succeedWith(ticketResponse);

        } catch (Exception e) {
            LogUtils.logExceptionMessage("UpdateTicketInReviewDatesOptionsTask", e);
            result.failWithThrowable(e);
        }
        return result;

    }
}
