/*
 * Lists Ticket rows in a RecyclerView with stable ids and an optional help header row, binding
 * tickets in either a compact or a full layout. With the header on, adapter positions and ticket
 * indexes differ: the header sits at position 1, or 0 with no tickets, and later rows shift by
 * one, so each method maps between them before indexing tickets. Holder callbacks turn row,
 * delete, preview and password taps into the matching listener with the mapped ticket, and a
 * header button tap goes to headerListener. Compact rows also receive the AnalysisUpload matching
 * the ticket when one was supplied.
 */
package com.norreto.sos.analisis.adapters;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.analisis.DrawableIds;
import com.norreto.sos.analisis.Strings;
import com.norreto.sos.analisis.tickets.TicketViewHolder2;
import com.norreto.sos.core.model.ticket.Ticket;
import com.norreto.sos.ticket.db.room.analysis.AnalysisUpload;

import app.holder.ConfigItemHolder;
import app.util.Callback;

import java.util.Collections;
import java.util.List;

public class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements TicketViewHolder2.TicketActionListener {

    private boolean compactMode;
    private boolean hasHeader;
    private boolean canPreview;
    private boolean showPaidOptions;
    private boolean canShare;

    private boolean allowSelection;

    /**
     * Only set through setTicketsAndRoomItems. setTickets resets it to null, after which compact
     * rows bind with no upload.
     */
    private List<AnalysisUpload> roomItems;

    private int selectedPosition = -1;

    private List<Ticket> tickets = Collections.emptyList();

    public Callback<Void> headerListener;
    public Callback<Ticket> deleteListener;
    public Callback<Ticket> clickListener;
    public Callback<Ticket> previewListener;
    public Callback<Ticket> secondPreviewListener;

    public VideosAdapter() {
        this(false);
    }

    public VideosAdapter(boolean compactMode) {
        this.compactMode = compactMode;
        setHasStableIds(true);
    }


    /**
     * A linear search matching on id_ticket that returns the first match, or null when there is no
     * list or no match.
     */
    private AnalysisUpload findRoomItem(Ticket ticket) {
        if (roomItems == null) return null;
        for (AnalysisUpload u : roomItems) {
            if (u.ticket.id_ticket == ticket.id_ticket) {
                return u;
            }
        }
        return null;
    }

    @Override
    public void onPasswordClicked(int position) {
        Log.d("VideosAdapter", "onPreview pos: " + position);
        if (secondPreviewListener != null) {
            // Example with the header on and three tickets: positions 0, 2 and 3 map to tickets 0,
            // 1 and 2, and position 1 is the header row.
            int pos = hasHeader && position > 1 ? position - 1 : position;
            Ticket ticket = tickets.get(pos);
            secondPreviewListener.accept(ticket);
        }
    }

    @Override
    public void onDeleteClicked(int position) {
        Log.d("VideosAdapter", "onDelete pos: " + position);
        if (deleteListener != null) {
            int pos = hasHeader && position > 1 ? position - 1 : position;
            Ticket ticket = tickets.get(pos);
            deleteListener.accept(ticket);
        }
    }

    @Override
    public void onPreviewClicked(int position) {
        Log.d("VideosAdapter", "onPreview pos: " + position);
        if (previewListener != null) {
            int pos = hasHeader && position > 1 ? position - 1 : position;
            Ticket ticket = tickets.get(pos);
            previewListener.accept(ticket);
        }
    }

    @Override
    public int getItemCount() {
        // The header adds one row, so three tickets give a count of 4 and no tickets give 1.
        return hasHeader ? (tickets.size() + 1) : tickets.size();
    }

    @Override
    public long getItemId(int position) {
        // Position 0 is the first ticket whenever tickets exist. The header row returns the
        // default RecyclerView id, NO_ID, and other rows use the shifted ticket's id_ticket.
        if (position == 0 && !tickets.isEmpty()) return tickets.get(position).id_ticket;
        if (hasHeader && (position == 1 || tickets.isEmpty())) return super.getItemId(position);
        return tickets.get(hasHeader ? position - 1 : position).id_ticket;
    }

    // The header row sits at position 1, right after the first ticket, or at position 0 when
    // there are no tickets.
    @Override
    public int getItemViewType(int position) {
        if (hasHeader && (position == 1 || tickets.isEmpty())) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onItemClicked(int position) {
        Log.d("VideosAdapter", "onClick pos: " + position + " Historial Size: " + tickets.size());
        // With selection on, every row rebinds so the highlight moves; with it off, the selection
        // is cleared.
        selectedPosition = allowSelection ? position : -1;
        if (allowSelection) {
            notifyDataSetChanged();
        }
        if (clickListener != null) {
            int pos = hasHeader && position > 1 ? position - 1 : position;
            Ticket ticket = tickets.get(pos);
            clickListener.accept(ticket);
        }
    }

    public void setCanPreview(boolean canPreview) {
        this.canPreview = canPreview;
    }

    public void setShowPaidOptions(boolean showPaidOptions) {
        this.showPaidOptions = showPaidOptions;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    /**
     * Refreshes only when the flag actually changes, since the row count and view types depend on
     * it.
     */
    public void setHasHeader(boolean hasHeader) {
        boolean changed = this.hasHeader != hasHeader;
        this.hasHeader = hasHeader;
        if (changed) {
            notifyDataSetChanged();
        }
    }

    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets == null ? Collections.emptyList() : tickets;
        this.roomItems = null;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        if (h instanceof ConfigItemHolder) {
            ConfigItemHolder holder = (ConfigItemHolder) h;
            String packageName = holder.itemView.getContext().getPackageName();

            holder.setIcon(DrawableIds.ic_chat_icon_green);
            int title;
            int subtitle;

            // One specific package name gets the plan-your-lecture title and subtitle, and any
            // other package shows the need-help pair.
            switch (packageName) {
                case "com.jalsavex.conocete":
                    title = Strings.conf_planYourLecture;
                    subtitle = Strings.conf_planYourLectureSubtitle;
                    break;
                default:
                    title = Strings.conf_necesitasAyudaTitle;
                    subtitle = Strings.conf_necesitasAyudaSubtitle;
            }


            holder.bind(title, subtitle);
        } else {
            // Here the shift applies to any position above 0, which matches the header at position
            // 1, so position 2 reads ticket 1.
            position = hasHeader && position > 0 ? position - 1 : position;
            Ticket ticket = tickets.get(position);
            boolean isSelected = allowSelection && position == selectedPosition;

            TicketViewHolder2 holder = (TicketViewHolder2) h;

            if (compactMode) {
                holder.bindWithCloseStatus(
                        ticket, false, false, false,
                        isSelected,
                        findRoomItem(ticket)
                );
            } else {
                // Example: a paid, completed ticket with showPaidOptions on gets true for the
                // fourth bind argument, unless it is in stand-by, where that argument is forced to
                // false.
                boolean canPreviewTicket = ticket.isPaid() && ticket.isCompleted() && showPaidOptions;
                boolean isStandBy = ticket.isStandBy();
                holder.bind(ticket, canPreview, canShare, isStandBy ? false : canPreviewTicket, isSelected);
            }

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 2 is the header from getItemViewType, and its help button is the only control
        // wired, to headerListener.
        if (viewType == 2) {
            ConfigItemHolder holder = ConfigItemHolder.create(parent);
            holder.helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerListener != null) {
                        headerListener.accept(null);
                    }
                }
            });
            return holder;
        }

        TicketViewHolder2 holder = TicketViewHolder2.create(parent);
        holder.listener = this;
        return holder;
    }

    /**
     * Unlike setTickets, this keeps the upload list so compact rows can pair each ticket with its
     * upload.
     */
    public void setTicketsAndRoomItems(List<Ticket> tickets, List<AnalysisUpload> items) {
        this.tickets = tickets == null ? Collections.emptyList() : tickets;
        this.roomItems = items;
        notifyDataSetChanged();
    }
}
