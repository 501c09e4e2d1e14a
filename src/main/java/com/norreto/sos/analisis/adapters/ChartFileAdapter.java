/*
 * Shows a list of ChartFile entries in a RecyclerView. The adapter itself is the one click
 * listener for every row and passes the tapped row's ChartFile to clickListener when one is set.
 */
package com.norreto.sos.analisis.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.analisis.tickets.ChartFileViewHolder;
import com.norreto.sos.core.model.ticket.conocete.ChartFile;

import app.util.Callback;

import java.util.List;

public class ChartFileAdapter extends RecyclerView.Adapter<ChartFileViewHolder> implements View.OnClickListener {

    /**
     * The list is stored as given, and a null list makes getItemCount throw.
     */
    private List<ChartFile> chartFiles;

    public Callback<ChartFile> clickListener;

    public ChartFileAdapter(List<ChartFile> chartFiles) {
        this.chartFiles = chartFiles;
    }

    @Override
    public int getItemCount() {
        return chartFiles.size();
    }

    @Override
    public void onBindViewHolder(ChartFileViewHolder holder, int position) {
        holder.bind(chartFiles.get(position));
    }

    @Override
    public ChartFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChartFileViewHolder chartHolder = ChartFileViewHolder.create(parent);
        chartHolder.itemView.setOnClickListener(this);
        return chartHolder;
    }

    /**
     * Finds the row through the clicked view's tag, so each item view's tag must be its
     * ChartFileViewHolder or the cast fails.
     */
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            ChartFileViewHolder chartHolder = (ChartFileViewHolder) v.getTag();
            clickListener.accept(chartHolder.chartFile);
        }
    }
}
