/*
 * Lists AnalysisUpload entries as ticket rows, binding each through
 * TicketViewHolder2.bindWithCloseStatus with the upload's ticket and the upload itself. Each
 * created holder reports taps back to this adapter. A row tap goes to clickListener and a delete
 * tap goes to actionListener, and both receive the AnalysisUpload at that position. Password and
 * preview taps do nothing.
 */
package com.norreto.sos.analisis.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.analisis.tickets.TicketViewHolder2;
import com.norreto.sos.ticket.db.room.analysis.AnalysisUpload;

import app.util.Callback;

import java.util.Collections;
import java.util.List;

public class LessonRoomAdapter extends RecyclerView.Adapter<TicketViewHolder2> implements TicketViewHolder2.TicketActionListener {

    /**
     * Starts empty and is never null, because setItems swaps null for an empty list.
     */
    private List<AnalysisUpload> items = Collections.emptyList();

    public Callback<AnalysisUpload> clickListener;
    public Callback<AnalysisUpload> actionListener;

    @Override
    public void onPasswordClicked(int position) {
    }

    @Override
    public void onDeleteClicked(int position) {
        if (actionListener != null) {
            AnalysisUpload item = items.get(position);
            actionListener.accept(item);
        }
    }

    @Override
    public void onPreviewClicked(int position) {

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the position itself; setHasStableIds is not called here, so RecyclerView does not
     * rely on these ids.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onItemClicked(int position) {
        if (clickListener != null) {
            AnalysisUpload item = items.get(position);
            clickListener.accept(item);
        }
    }

    @Override
    public void onBindViewHolder(TicketViewHolder2 holder, int position) {
        AnalysisUpload item = items.get(position);
        holder.bindWithCloseStatus(
                item.ticket,
                true, false, false,
                false, item
        );
    }

    @Override
    public TicketViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        TicketViewHolder2 holder = TicketViewHolder2.create(parent);
        holder.listener = this;
        return holder;
    }

    /**
     * The list is kept as passed and every row is rebound.
     */
    public void setItems(List<AnalysisUpload> items) {
        this.items = items == null ? Collections.emptyList() : items;
        notifyDataSetChanged();
    }
}
