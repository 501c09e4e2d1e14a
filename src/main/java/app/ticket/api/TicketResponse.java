/*
 * Ticket model returned by the get and update ticket calls, with an extra note string.
 */
package app.ticket.api;

import com.norreto.sos.core.model.ticket.Ticket;

public class TicketResponse extends Ticket {
    public String note;
}
