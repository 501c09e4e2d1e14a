/*
 * Fills a RecyclerView with placeholder rows whose number is set from outside. Each row gets
 * position times 30 through updateTime, so rows 0, 1 and 2 get 0, 30 and 60.
 */
package com.norreto.sos.analisis.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.analisis.tickets.PositionViewHolder;

public class LoadingAdapter extends RecyclerView.Adapter<PositionViewHolder> {


    private int itemCount = 0;

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(PositionViewHolder holder, int position) {
        holder.updateTime(position * 30);
    }

    @Override
    public PositionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PositionViewHolder(parent);
    }

    /**
     * Any change rebinds every row.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        notifyDataSetChanged();
    }
}
