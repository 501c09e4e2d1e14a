/*
 * Feeds the range-slider filter items into a RecyclerView. Each holder updates its item's range
 * and `selected` flag directly, and calls the shared callback after each change. getSelectedItems
 * collects the items whose slider has been changed.
 */
package com.norreto.sswing.view.categoryFilter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SliderFilterAdapter extends RecyclerView.Adapter<SliderFilterViewHolder> {

    /**
     * Starts empty, so the count is zero until setItems is called.
     */
    private List<FilterItem> items = Collections.emptyList();
    private Callback<Void> listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns a new list in adapter order; an item is counted once its holder has reported a range
     * change.
     */
    public List<FilterItem> getSelectedItems() {
        List<FilterItem> selectedItems = new ArrayList<>();
        for (FilterItem item : items) {
            if(item.selected) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    @Override
    public void onBindViewHolder(@NonNull SliderFilterViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public SliderFilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SliderFilterViewHolder holder = new SliderFilterViewHolder(parent);
        // Copied when the holder is created, so setListener must be called before the adapter is
        // attached.
        holder.listener = listener;
        return holder;
    }

    public void setListener(Callback<Void> listener) {
        this.listener = listener;
    }

    public void setItems(List<FilterItem> items) {
        // Keeps the caller's list by reference and rebinds every row.
        this.items = items;
        notifyDataSetChanged();
    }
}
