/*
 * Registers a tarot ticket for a course on the server and then opens the chat room for it,
 * returning the room's keyed issue. The constructor attaches a listener to a Firebase token task
 * that drops the finished task into a one-slot queue. compute blocks on that queue, so the token
 * request may still be running when the task starts. compute finds the product for the course,
 * starts an issue-count request, posts the ticket, splits the channel id into its two halves and
 * waits for the room to open. Thrown exceptions and failures are both returned inside the Result,
 * not thrown.
 */
package com.norreto.sswing.tasks;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sos.core.webservices.responsemodel.ServiceTicketResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.braranex.www.chat.model.Issue;

import app.ids.SosChat;
import app.chat.data.IssueNetworking2;
import app.audio.player.TextHelper;
import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.core.task.UserInfoTask;
import app.common.util.KeyedValue;
import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.webservices.WebServices;
import app.resources.StringResources;

import java.util.concurrent.ArrayBlockingQueue;

import retrofit2.Response;

public class CreateTarotTicketTask extends ResultTask<Void, Void, Result<KeyedValue<Issue>>> {
    /**
     * Capacity one: the listener offers the completed token task, and compute takes it, blocking
     * until the token task has finished.
     */
    private ArrayBlockingQueue<Task<com.google.firebase.auth.GetTokenResult>> authResults = new ArrayBlockingQueue<>(1);

    private CoreApplication application;

    /**
     * Expected as two parts joined by a dash; only the first dash splits, so "a-b-c" gives "a" and
     * "b-c".
     */
    String channelId;
    int courseId;
    String title;

    public CreateTarotTicketTask(CoreApplication application, String channelId, int idCurso, String nombreCurso, Task<com.google.firebase.auth.GetTokenResult> authResult) {
        super("CrearTicketTarotTask");

        this.application = application;
        this.channelId = channelId;
        this.courseId = idCurso;
        this.title = nombreCurso;

        authResult.addOnCompleteListener(new OnCompleteListener<com.google.firebase.auth.GetTokenResult>() {
            @Override
            public void onComplete(Task<com.google.firebase.auth.GetTokenResult> task) {
                // offer never blocks; the first completion fills the single slot.
                authResults.offer(task);
            }
        });
    }

    @Override
    protected Result<KeyedValue<Issue>> compute(Void... params) {
        // The product is looked up by the course id as a string; with no plans loaded, prod stays
        // null and the task fails before any network call.
        WizardStepsPlans wsp = application.getRepository().getPlansValue();
        Product prod = null;
        if (wsp != null) {
            prod = wsp.findProductByCourseId(Integer.toString(courseId));
        }
        Result<KeyedValue<Issue>> result = new Result<>();
        if(prod == null) {
            LogUtils.logExceptionMessage("CrearTicketTarotTask", new RuntimeException("No se ha encontrado el producto asociado"));
            result.failWith("No se ha encontrado el producto asociado");
            return result;
        }

        try {
            // The user's email, converted by dotToPercent, keys the issue-count request; its queue
            // is read only after the ticket has registered.
            AuthCookie cookie = application.getRepository().getCookie();
            //Pedimos el Count de los ticket creados
            ArrayBlockingQueue<IssueNetworking2.IssueCount> issueCountQueue =
                    IssueNetworking2.getIssueCount(TextHelper.dotToPercent(cookie.user.email));

            // Blocks until the token task completes; getResult throws if that task failed, and the
            // catch below turns this into a failed Result.
            String firebaseToken = authResults.take().getResult().getToken();

            Response<ServiceTicketResponse> response = WebServices.createCourseIssue(
                    cookie,
                    channelId,
                    firebaseToken,
                    courseId,
                    prod.woocommerce_id,
                    "tarot");

            // A body leads to one of three outcomes: a non-empty error field, status "registered",
            // or any other status, which is logged and reported with that status.
            if (response.isSuccessful() && response.body() != null) {

                ServiceTicketResponse ticketResponse = response.body();

                if (!CoreUtils.hasEmptyValue(ticketResponse.error)) {
                    result.failWith(ticketResponse.error);
                } else if (ticketResponse.status.equals("registered")) {
                    String idTicket = ticketResponse.issue.issue_id;


                    LogUtils.logInfo("CrearTicketTarotTask", "idChannel: " + channelId);
                    // The limit of 2 keeps any later dashes in the second part. A channel id with
                    // no dash leaves a single part, so parts[1] throws and the catch handles it.
                    String[] parts = channelId.split("-", 2);

                    String idCascadeFirebase = parts[0];
                    String idChannelFirebase = parts[1];

                    // Taken only once registration succeeds; its count is passed to the room
                    // opener.
                    IssueNetworking2.IssueCount dto = issueCountQueue.take();
                    ArrayBlockingQueue<KeyedValue<Issue>> queue = SosChat.openExistingAsync(
                            application,
                            cookie.user,
                            idCascadeFirebase,
                            idChannelFirebase,
                            title,
                            null,
                            idTicket,
                            dto.count,
                            null,
                            null
                    );
                    // Blocks until the room opener delivers; an invalid value fails with the
                    // localized application error text.
                    KeyedValue<Issue> newKv = queue.take();
                    if (!newKv.isValid()) {
                        result.failWithKey("No se pudo iniciar la sala", application.getString(StringResources.error_aplicacion));
                    } else {
                        // Runs only on success, before the result is filled.
                        UserInfoTask.getUserInfo(application);
                        result.succeedWith(newKv);
                    }
                } else {
                    String errorEsperado = "No se registró el ticket. Status: " + ticketResponse.status;
                    LogUtils.logExceptionMessage("CrearTicketTarotTask", new RuntimeException(errorEsperado));
                    result.failWith(errorEsperado);
                }
            } else {
                result.failWith("No se pudo registrar el ticket");
            }
        } catch(Exception e) {
            LogUtils.logExceptionMessage("CrearTicketTarotTask", e);
            result.failWithThrowable(e);
        }
        return result;
    }
}
