package app.widget.expandable.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.expandable.listener.GroupClickListener;

/**
 * The view holder of a group row: a click on the row toggles the group through the listener, which
 * answers whether the group was expanded before; then collapse() or expand() tells the row its new
 * state.
 */
public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private GroupClickListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (listener.onGroupClick(getAdapterPosition())) {
                collapse();
            } else {
                expand();
            }
        }
    }

    public void setGroupClickListener(GroupClickListener listener) {
        this.listener = listener;
    }

    public void expand() {
    }

    public void collapse() {
    }
}
