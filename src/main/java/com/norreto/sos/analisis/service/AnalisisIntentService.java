/*
 * Marks a ticket as viewed on the server from a background intent, then mirrors the change into
 * the cached login cookie. start packs the ticket into an intent, onHandleIntent unpacks it, and
 * markTicketViewed picks the request by ticket type and credit. Progress goes out through
 * notifyState, with step 1 at the start and 2 on success, or through notifyError on failure.
 */
package com.norreto.sos.analisis.service;

import android.content.Context;
import android.content.Intent;

import com.norreto.sos.analisis.R;
import com.norreto.sos.analisis.api.AnalysisApi;
import com.norreto.sos.analisis.api.UserApi;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.ticket.Ticket;
import com.norreto.sos.core.model.ticket.conocete.TicketRendaLia;
import com.norreto.sos.core.webservices.responsemodel.ViewedTicket;

import app.network.Result;
import app.core.CoreApplication;
import app.service.CoreIntentService;
import app.core.task.UserInfoLoader;
import app.common.util.LogUtils;

import java.util.List;

import retrofit2.Response;

public class AnalisisIntentService extends CoreIntentService {

  private static final String ACTION_MARK_TICKET_VIEWED = "com.norreto.sswing.action.MARK_TICKET_VIEWED";

  private static final String STATE_MARK_TICKET_VIEWED = "com.norreto.sswing.action.STATE_MARK_TICKET_VIEWED";

  private static final String EXTRA_PARAM_ID_TICKET = "com.norreto.sswing.extra.EXTRA_PARAM_ID_TICKET";

  public AnalisisIntentService() {
    super("AnalisisIntentService");
  }

  /**
   * Starts this service to mark the given ticket as viewed.
   */
  public static void start(Context context, Ticket ticket) {
    Intent intent = new Intent(context, AnalisisIntentService.class);
    intent.setAction(ACTION_MARK_TICKET_VIEWED);
    // The ticket travels as a Serializable extra and is read back with getSerializableExtra under
    // the same key.
    intent.putExtra(EXTRA_PARAM_ID_TICKET, ticket);
    context.startService(intent);
  }


  @Override protected void onHandleIntent(Intent intent) {
    super.onHandleIntent(intent);
    final String action = intent != null ? intent.getAction() : null;
    // Intents with any other action, or a null intent, are ignored.
    if (ACTION_MARK_TICKET_VIEWED.equals(action)) {
      Ticket ticket = (Ticket) intent.getSerializableExtra(EXTRA_PARAM_ID_TICKET);
      markTicketViewed(ticket.id_ticket, ticket.ticket_type, ticket.credit);
    }
  }

  private void markTicketViewed(int idTicket, String tipoDeTicket, String typeCredit) {
    // Step 1 is sent before any network work, so listeners see the request begin even if it fails
    // at once.
    notifyState(STATE_MARK_TICKET_VIEWED, 1);
    CoreApplication app = (CoreApplication) getApplication();
    AuthCookie cookie = app.getRepository().getCookie();
    try {
      UserApi userApi = AnalysisApi.create();
      // Stays false when no branch matches, for example a natal_chart ticket with a credit other
      // than grace or paid, which ends in the error notice below.
      boolean response = false;
      if ("analysis".equalsIgnoreCase(tipoDeTicket)) {
        // execute runs the call synchronously on this worker thread; the returned list replaces
        // the user's whole analysis ticket history.
        Response<List<Ticket>> historial_de_tickets = userApi.markAsViewed(cookie.cookie,
            "ticket", Integer.toString(idTicket), tipoDeTicket, typeCredit)
            .execute();
        if (historial_de_tickets.isSuccessful()
            && historial_de_tickets.body() != null) {
          List<Ticket> updatedTickets = historial_de_tickets.body();
          response = true;
          // The cookie is read again after the call because the user may have changed while it
          // ran; a null cookie skips the local save but the call still counts as a success.
          AuthCookie newCookie = ((CoreApplication) getApplication()).getRepository().getCookie();
          if (newCookie != null) { // unless changed user
            newCookie.user.historial_de_tickets = updatedTickets;
            ((CoreApplication) getApplication()).getRepository().saveCookie(newCookie);
          }
        }
      } else if("natal_chart".equalsIgnoreCase(tipoDeTicket) && "grace".equals(typeCredit) ) {
        Response<ViewedTicket> ticket =
            userApi.markAsViewedReturningTicket(cookie.cookie, "ticket", Integer.toString(idTicket), tipoDeTicket, typeCredit).execute();
        if(ticket.isSuccessful() && ticket.body() != null) {
          ViewedTicket viewedTicket = ticket.body();
          response = true;
          boolean updateOK = false;
          AuthCookie newCookie = ((CoreApplication) getApplication()).getRepository().getCookie();
          // This branch also requires the cookie to be valid, unlike the other two.
          if (newCookie != null && newCookie.isValid()) { // unless changed user
            if(newCookie.user.historial_de_tickets_natal_chart != null) {
              TicketRendaLia localTicket = newCookie.user.historial_de_tickets_natal_chart.get(Integer.toString(idTicket));
              // Only a cached grace ticket that has an inner_view gets its viewed flag set
              // locally; the map is keyed by the ticket id as a string.
              if(localTicket != null && localTicket.credit.equals("grace") && localTicket.auto_generated != null && localTicket.auto_generated.inner_view != null) {
                localTicket.auto_generated.inner_view.viewed = true;
                app.getRepository().saveCookie(newCookie);
                updateOK = true;
              }
            }
          }
          if(!updateOK) {
            // When the local copy could not be updated, the user info is loaded again instead.
            UserInfoLoader.loadUserInfo(app, null);
          }
        }
      } else if("natal_chart".equalsIgnoreCase(tipoDeTicket) && "paid".equals(typeCredit)) {
        Response<List<Ticket>> historial_de_tickets = userApi.markAsViewed(cookie.cookie,
            "ticket", Integer.toString(idTicket), tipoDeTicket, typeCredit)
            .execute();
        if (historial_de_tickets.isSuccessful()
            && historial_de_tickets.body() != null) {
          List<Ticket> updatedTickets = historial_de_tickets.body();
          response = true;
          AuthCookie newCookie = ((CoreApplication) getApplication()).getRepository().getCookie();
          if (newCookie != null) { // unless changed user
            // Paid natal chart tickets keep their own list, which the response replaces whole.
            newCookie.user.historial_de_tickets_natal_chart_paid = updatedTickets;
            ((CoreApplication) getApplication()).getRepository().saveCookie(newCookie);
          }
        }
      }

      if (response) {
        notifyState(STATE_MARK_TICKET_VIEWED, 2);
      } else {
        notifyError(STATE_MARK_TICKET_VIEWED, getString(R.string.error_aplicacion));
      }
    } catch (Exception e) {
      // Any exception, including a failing request, is logged and wrapped in a Result so its error
      // key can be translated for the error notice.
      LogUtils.logExceptionMessage("AnalisisIntentService", e);
      Result<String> result = new Result<>();
      result.failWithThrowable(e);
      notifyError(STATE_MARK_TICKET_VIEWED, ((CoreApplication) getApplication()).translateKey(result.error));
    }
  }
}
