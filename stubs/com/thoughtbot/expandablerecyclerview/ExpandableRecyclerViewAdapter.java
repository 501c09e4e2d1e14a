/*
 * Replacement of expandable-recyclerview's ExpandableRecyclerViewAdapter
 * (com.thoughtbot.expandablerecyclerview), written for this app from its callers: a RecyclerView
 * adapter over groups, each shown as a group row followed, while it is expanded, by one row per
 * item. Positions are flat positions (rows as shown). A click on a group row toggles it.
 */
package com.thoughtbot.expandablerecyclerview;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int GROUP_VIEW_TYPE = 2;
    public static final int CHILD_VIEW_TYPE = 1;
    private static final String EXPAND_STATE_KEY = "expandable_recyclerview_adapter_expand_state_map";

    private final List<? extends ExpandableGroup> groups;
    private boolean[] expanded;
    private OnGroupClickListener groupClickListener;
    private GroupExpandCollapseListener expandCollapseListener;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public List<? extends ExpandableGroup> getGroups() {
        return groups;
    }

    /** Group index and child index (-1 for the group row) of a flat position, or null. */
    protected int[] unflatten(int flatPosition) {
        int pos = 0;
        for (int g = 0; g < groups.size(); g++) {
            if (pos == flatPosition) {
                return new int[]{g, -1};
            }
            pos++;
            if (expanded[g]) {
                int count = groups.get(g).getItemCount();
                if (flatPosition < pos + count) {
                    return new int[]{g, flatPosition - pos};
                }
                pos += count;
            }
        }
        return null;
    }

    private int flatPositionOfGroup(int groupIndex) {
        int pos = 0;
        for (int g = 0; g < groupIndex; g++) {
            pos += 1 + (expanded[g] ? groups.get(g).getItemCount() : 0);
        }
        return pos;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < groups.size(); g++) {
            count += 1 + (expanded[g] ? groups.get(g).getItemCount() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] p = unflatten(position);
        return p != null && p[1] < 0 ? GROUP_VIEW_TYPE : CHILD_VIEW_TYPE;
    }

    protected boolean isGroupType(int viewType) {
        return viewType == GROUP_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isGroupType(viewType)) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(new OnGroupClickListener() {
                @Override
                public boolean onGroupClick(int flatPos) {
                    return ExpandableRecyclerViewAdapter.this.onGroupClick(flatPos);
                }
            });
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] p = unflatten(position);
        if (p == null) {
            return;
        }
        ExpandableGroup group = groups.get(p[0]);
        if (p[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, p[1]);
        }
    }

    /** A click on the group row at flatPos: toggles it unless the click listener took the click; answers whether it is expanded now. */
    protected boolean onGroupClick(int flatPos) {
        if (groupClickListener != null && groupClickListener.onGroupClick(flatPos)) {
            return isGroupExpanded(flatPos);
        }
        return toggleGroup(flatPos);
    }

    public boolean isGroupExpanded(int flatPosition) {
        int[] p = unflatten(flatPosition);
        return p != null && expanded[p[0]];
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        int g = groups.indexOf(group);
        return g >= 0 && expanded[g];
    }

    /** Expands or collapses the group at a flat position; answers whether it is expanded now. */
    public boolean toggleGroup(int flatPosition) {
        int[] p = unflatten(flatPosition);
        if (p == null) {
            return false;
        }
        int g = p[0];
        int groupPos = flatPositionOfGroup(g);
        int count = groups.get(g).getItemCount();
        expanded[g] = !expanded[g];
        if (expanded[g]) {
            notifyItemChanged(groupPos);
            if (count > 0) {
                notifyItemRangeInserted(groupPos + 1, count);
            }
            if (expandCollapseListener != null) {
                expandCollapseListener.onGroupExpanded(groups.get(g));
            }
        } else {
            notifyItemChanged(groupPos);
            if (count > 0) {
                notifyItemRangeRemoved(groupPos + 1, count);
            }
            if (expandCollapseListener != null) {
                expandCollapseListener.onGroupCollapsed(groups.get(g));
            }
        }
        return expanded[g];
    }

    public boolean toggleGroup(ExpandableGroup group) {
        int g = groups.indexOf(group);
        return g >= 0 && toggleGroup(flatPositionOfGroup(g));
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        groupClickListener = listener;
    }

    public void setOnGroupExpandCollapseListener(GroupExpandCollapseListener listener) {
        expandCollapseListener = listener;
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBooleanArray(EXPAND_STATE_KEY, expanded.clone());
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        boolean[] state = savedInstanceState.getBooleanArray(EXPAND_STATE_KEY);
        if (state != null && state.length == groups.size()) {
            expanded = state.clone();
            notifyDataSetChanged();
        }
    }
}
