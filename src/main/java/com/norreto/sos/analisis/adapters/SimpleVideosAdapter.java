/*
 * Shows Ticket rows in a RecyclerView with stable ids taken from each ticket's id_ticket, with
 * optional single selection and a stand-by flag. Holders report taps to this adapter. A row tap
 * may update the selection and then passes the ticket to clickListener, while a delete tap calls
 * deleteListener with null rather than the ticket. Password and preview taps are ignored.
 */
package com.norreto.sos.analisis.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.analisis.tickets.TicketViewHolder;
import com.norreto.sos.analisis.tickets.TicketViewHolder2;
import com.norreto.sos.core.model.ticket.Ticket;

import app.common.util.LogUtils;
import app.util.Callback;

import java.util.Collections;
import java.util.List;

public class SimpleVideosAdapter extends RecyclerView.Adapter<TicketViewHolder>
        implements TicketViewHolder2.TicketActionListener {


    private boolean allowSelection;
    /**
     * -1 means no row is selected; otherwise the field holds an adapter position, not a ticket id.
     */
    private int selectedPosition = -1;
    private List<Ticket> tickets = Collections.emptyList();
    private boolean standByEnabled;

    public Callback<Ticket> clickListener;
    public Callback deleteListener;


    @Override
    public void onPasswordClicked(int position) {

    }

    @Override
    public void onDeleteClicked(int position) {
        if (deleteListener != null) {
            deleteListener.accept(null);
        }
    }

    @Override
    public void onPreviewClicked(int position) {

    }

    public SimpleVideosAdapter() {
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    @Override
    public long getItemId(int position) {
        return tickets.get(position).id_ticket;
    }

    /**
     * With selection off, the stored selection is cleared but no refresh runs. With it on, every
     * row rebinds so the previous highlight disappears.
     */
    @Override
    public void onItemClicked(int position) {
        selectedPosition = allowSelection ? position : -1;
        if (allowSelection) {
            notifyDataSetChanged();
        }
        if (clickListener != null) {
            Ticket ticket = tickets.get(position);
            clickListener.accept(ticket);
        }
    }

    @Override
    public void onBindViewHolder(TicketViewHolder holder, int position) {
        Ticket ticket = tickets.get(position);
        boolean isSelected = allowSelection && position == selectedPosition;

        // Stand-by is shown only when enableStandBy(true) was called and the ticket itself reports
        // stand-by.
        holder.bind(ticket, standByEnabled && ticket.isStandBy() && ticket.isStandBy(), isSelected);
    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TicketViewHolder holder = TicketViewHolder.create(parent);
        holder.listener = this;
        return holder;
    }

    /**
     * Neither flag setter refreshes rows, so a new value shows on the next bind.
     */
    public void enableStandBy(boolean enable) {
        this.standByEnabled = enable;
    }

    public void setAllowSelection(boolean allowSelection) {
        this.allowSelection = allowSelection;
    }

    /**
     * Calling this with selection off logs an exception but still goes on, clearing the selection
     * to -1 and rebinding every row.
     */
    public void setCurrentSelection(int position) {
        if (!allowSelection) {
            LogUtils.logException("VideosAdapter", new RuntimeException("setCurrentSelection but not allowSelection"));
        }
        selectedPosition = allowSelection ? position : -1;
        notifyDataSetChanged();
    }

    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets == null ? Collections.emptyList() : tickets;
        notifyDataSetChanged();
    }
}
