/*
 * Lists ItemEntity rows with CompactCursoViewHolder and forwards row clicks to an outer listener.
 * Each holder is created with false as its second argument and gets this adapter as its click
 * listener, so onCursoClick relays clicks to whatever setListener supplied, or drops them when
 * none is set. setItems keeps the caller's list and redraws every row.
 */
package com.norreto.sswing.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.core.android.db.room.entity.ItemEntity;
import com.norreto.sos.core.model.User;
import com.norreto.sswing.viewholders.CompactCursoViewHolder;

import java.util.Collections;
import java.util.List;

public class ListItemAdapter extends RecyclerView.Adapter<CompactCursoViewHolder> implements CompactCursoViewHolder.OnCursoClickListener {
    private List<ItemEntity> items = Collections.emptyList();
    private CompactCursoViewHolder.OnCursoClickListener listener;

    private User user;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onCursoClick(ItemEntity item) {
        if (listener != null) listener.onCursoClick(item);
    }

    @Override
    public void onBindViewHolder(@NonNull CompactCursoViewHolder holder, int position) {
        ItemEntity c = items.get(position);
        // Each row is bound with the user field as it stands at bind time.
        holder.bind(c, user);
    }

    @NonNull
    @Override
    public CompactCursoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CompactCursoViewHolder viewHolder = CompactCursoViewHolder.create(parent, false);
        viewHolder.setListener(this);
        return viewHolder;
    }

    public void setListener(CompactCursoViewHolder.OnCursoClickListener l) {
        listener = l;
    }

    public void setItems(List<ItemEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
