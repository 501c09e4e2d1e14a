/*
 * Gson model for the getRendaLiaTicket reply, holding an error string, a state string and a map of
 * tickets keyed by string.
 */
package app.ticket.api;

import com.norreto.sos.core.model.ticket.conocete.TicketRendaLia;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RendaLiaTicketResponse {
    @SerializedName("error")
    public String error;

    @SerializedName("state")
    public String state;

    @SerializedName("historial_de_tickets_natal_chart")
    public Map<String, TicketRendaLia> naturalChartTickets;
}
