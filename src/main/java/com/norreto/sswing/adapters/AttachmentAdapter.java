/*
 * Shows a list of Attachment objects as RecyclerView rows: each row's holder is built by
 * AttachmentViewHolder.create and filled through bind with the attachment at its position. The
 * list starts empty, so the count is 0 until setAttachments runs.
 */
package com.norreto.sswing.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.core.model.Attachment;
import com.norreto.sswing.viewholders.AttachmentViewHolder;

import java.util.Collections;
import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentViewHolder> {
    private List<Attachment> attachments = Collections.emptyList();

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AttachmentViewHolder holder, int position) {
        Attachment c = attachments.get(position);
        holder.bind(c);
    }

    @NonNull
    @Override
    public AttachmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return AttachmentViewHolder.create(parent);
    }

    /**
     * Keeps the caller's list as it is rather than a copy, then redraws every row.
     */
    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
        notifyDataSetChanged();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
