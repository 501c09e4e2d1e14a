/*
 * Lists TicketRendaLia charts as plain padded TextViews and passes the ticket of a tapped row to
 * OnChartClickListener. The adapter reads the given list on each bind and count, so changes to
 * that list appear only after the caller notifies the adapter.
 */
package com.braranex.www.chat.mvp.view.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.core.model.ticket.conocete.TicketRendaLia;

import java.util.List;

/**
 * The user's natal charts to choose from: one row per chart with its title and subtitle.
 */
public class RendaLiaAdapter extends RecyclerView.Adapter<RendaLiaAdapter.ChartHolder> {

    public interface OnChartClickListener {
        void onChartClick(TicketRendaLia ticket);
    }

    private final List<TicketRendaLia> charts;
    private final Context context;
    private final OnChartClickListener listener;

    public RendaLiaAdapter(List<TicketRendaLia> charts, Context context, OnChartClickListener listener) {
        this.charts = charts;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ChartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // 12 dp converted to pixels by the display density and truncated, e.g. 12 * 1.5 gives 18
        // px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return new ChartHolder(view);
    }

    @Override
    public void onBindViewHolder(ChartHolder holder, int position) {
        final TicketRendaLia ticket = charts.get(position);
        String subtitle = ticket.getSubtitle();
        // The subtitle goes on a second line only when it is non-null; an empty subtitle still
        // adds the line break.
        holder.text.setText(subtitle == null ? ticket.getTitle() : ticket.getTitle() + "\n" + subtitle);
        // The listener is set again on every bind, so a recycled row reports the ticket it now
        // shows.
        holder.text.setOnClickListener(v -> listener.onChartClick(ticket));
    }

    @Override
    public int getItemCount() {
        return charts.size();
    }

    static class ChartHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ChartHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
