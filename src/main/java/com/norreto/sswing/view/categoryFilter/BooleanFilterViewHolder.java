/*
 * A single toggle button for one boolean filter item. bind() attaches the item and shows its label
 * and selection, and a click flips the selection and notifies the shared callback.
 */
package com.norreto.sswing.view.categoryFilter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Callback;
import app.resources.LayoutResources;
import app.resources.ResourceIds;

public class BooleanFilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public Button button;
    public FilterItem item;
    public Callback<Void> listener;

    public BooleanFilterViewHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(LayoutResources.item_filter_boolean, parent, false));
        button = itemView.findViewById(ResourceIds.button);
        // The holder handles its own clicks, so bind() must have set item before the first click.
        button.setOnClickListener(this);
    }

    public void bind(FilterItem item) {
        this.item = item;
        button.setText(item.label);
        button.setSelected(item.selected);
    }

    @Override
    public void onClick(View v) {
        // The click writes straight into the item, so the adapter's getSelectedItems sees the
        // change without a rebind.
        item.selected = !item.selected;
        button.setSelected(item.selected);
        // Set to true on every click, whether the item is being selected or deselected.
        item.state = true;
        // Assumes the adapter has assigned a listener; it is called with null because the callback
        // carries no data.
        listener.accept(null);
    }
}
