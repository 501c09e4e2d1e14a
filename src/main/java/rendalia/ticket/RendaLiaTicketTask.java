/*
 * Requests a natal chart ticket from the ticket API, sending the birth data together with a fresh
 * Firebase ID token. The constructor attaches a listener to the token task that drops the finished
 * task into a one-slot queue; compute, which runs in the background, blocks on that queue, so the
 * request is only made once the token fetch has completed. The response is accepted only when it
 * has no error, its state is "ok" and it carries at least one natal chart ticket; the greatest
 * ticket in natural order becomes the result. A token failure caused by the network is reported as
 * "error_conexion", and any exception becomes a failed Result.
 */
package rendalia.ticket;

import android.util.Log;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.ticket.Ticket;
import com.norreto.sos.core.model.ticket.conocete.TicketRendaLia;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.auth.GetTokenResult;

import app.chat.data.IssueNetworking2;
import app.audio.player.TextHelper;
import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.core.task.UserInfoTask;
import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.util.StringUtils;
import app.ticket.api.RendaLiaTicketResponse;
import app.ticket.api.TicketApiProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import retrofit2.Response;

public class RendaLiaTicketTask extends ResultTask<Void, Void, Result<Ticket>> {
    private final String mode;
    private final String name;
    private final String sexCode;
    private final String birthDate;
    private final String birthTime;
    private final String latitude;
    private final String longitude;
    private final String street;
    private final String district;
    private final String state;
    private final Boolean birthTimeUnknown;
    // Hands the completed ID-token task over to the background thread.
    private ArrayBlockingQueue<Task<GetTokenResult>> authTaskQueue = new ArrayBlockingQueue<>(1);
    private CoreApplication app;
    /**
     * The fifth argument is not kept; the sixth, sex2, is stored and sent as sexCode.
     */
    public RendaLiaTicketTask(CoreApplication app,
                                Task<GetTokenResult> userTokenTask, String mode, String name,
                                String sexCode, String sex2, String birthDate,String birthTime, boolean birthTimeUnknown, String latitude, String longitude, String state,
                                String district,String street) {
        super("GetTicketRendaLiaTask");
        this.app = app;
        this.mode = mode;
        this.name = name;
        this.sexCode = sex2;
        this.birthDate = birthDate;
        this.birthTime = birthTime;
        this.birthTimeUnknown = birthTimeUnknown;
        this.latitude = latitude;
        this.longitude = longitude;
        this.state = state;
        this.district = district;
        this.street = street;

        // The listener also fires when the token task has already completed, so compute's take()
        // always gets the task once it is done.
        userTokenTask.addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(Task<GetTokenResult> userTokenTask) {
                RendaLiaTicketTask.this.authTaskQueue.offer(userTokenTask);
            }
        });
    }
    @Override
    protected Result<Ticket> compute(Void... params) {
        Result<Ticket> result = new Result<>();
        try {
            AuthCookie authCookie = app.getRepository().getCookie();
            IssueNetworking2.getIssueCount(TextHelper.dotToPercent(authCookie.user.email));
            // Waits, without a time limit, until the token task has completed.
            Task<GetTokenResult> userTokenTask = this.authTaskQueue.take();
            // The task falls through to "error_conexion" only when isSuccessful() is false and the
            // token task failed with FirebaseNetworkException.
            if (userTokenTask.isSuccessful() || !(userTokenTask.getException() instanceof FirebaseNetworkException)) {
                // An empty name falls back to the account's full name from the auth cookie.
                String fullName = StringUtils.isEmpty2(this.name) ? authCookie.user.getFullName() : this.name;
                // When the token task failed for a reason other than the network, getResult()
                // throws here, and the catch block turns that into a failed Result.
                Response<RendaLiaTicketResponse> response = TicketApiProvider.getTicketApi().getRendaLiaTicket(authCookie.cookie, "natal_chart", this.mode, userTokenTask.getResult().getToken(), fullName, this.sexCode,
                        this.birthDate,this.birthTime, this.birthTimeUnknown,this.latitude, this.longitude,this.state, this.district, this.street).execute();
                Log.d("rTicket_natal", response.toString());
                if (!response.isSuccessful() || response.body() == null) {
                    result.failWith("No se pudo registrar el ticket");
                    LogUtils.logExceptionMessage("GetTicketRendaLiaTask", new RuntimeException("Ticket response isn't success"));
                    return result;
                }
                RendaLiaTicketResponse ticketResponse = response.body();
                Log.d("llamda a servidor", ticketResponse.toString());
                // A non-empty error field is passed on as the error key, which the caller
                // translates before showing it.
                if (!CoreUtils.hasEmptyValue(ticketResponse.error)) {
                    result.failWith(ticketResponse.error);
                    LogUtils.logExceptionMessage("GetTicketRendaLiaTask", new RuntimeException("get_ticket error: " + ticketResponse.error));
                    return result;
                } else if (!ticketResponse.state.equals("ok")) {
                   String msg = "No se registró el ticket. State: " + ticketResponse.state;
                    LogUtils.logExceptionMessage("GetTicketRendaLiaTask", new RuntimeException(msg));
                    result.failWith(msg);
                    return result;
                } else if (ticketResponse.naturalChartTickets == null ||
                        ticketResponse.naturalChartTickets.isEmpty()) {
                    LogUtils.logExceptionMessage("GetTicketRendaLiaTask",
                            new RuntimeException("historial_de_tickets_natal_chart vacío"));
                    // "error_servidor" is the error key used when the response lists no natal
                    // chart tickets.
                    result.failWith("error_servidor");
                    return result;
                } else {
                    // The map values are sorted by TicketRendaLia's natural order, and the last
                    // one, the greatest in that order, becomes the result.
                    List<TicketRendaLia> rendaLiaTickets = new ArrayList<>(ticketResponse.naturalChartTickets.values());
                    Collections.sort(rendaLiaTickets);
                    TicketRendaLia ticket = rendaLiaTickets.get(rendaLiaTickets.size() - 1);
                    String ticketId = ticket.issue_id;

                    // Refreshes the stored user info before the chosen ticket is returned.
                    UserInfoTask.getUserInfo(app);
                    result.succeedWith(ticket);

                    return result;
                }
            }
            // Reached only when the token fetch failed with a FirebaseNetworkException; the
            // fragment shows its connection dialog for this key.
            result.failWith("error_conexion");
            return result;
        } catch (Exception e) {
            LogUtils.logExceptionMessage("GetTicketRendaLiaTask", e);
            result.failWithThrowable(e);
        }
        return result;

    }
}
