/*
 * Lets a caller receive a RecyclerView holder and bind data to it.
 */
package com.norreto.sswing.viewholders;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderCallback {
    void bindHolder(RecyclerView.ViewHolder viewHolder);
}
