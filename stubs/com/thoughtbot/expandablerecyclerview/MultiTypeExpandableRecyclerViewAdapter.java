/*
 * Replacement of expandable-recyclerview's MultiTypeExpandableRecyclerViewAdapter, written for this
 * app from its callers: an ExpandableRecyclerViewAdapter whose rows take view types from
 * getGroupViewType and getChildViewType; isGroup and isChild tell the kinds apart.
 */
package com.thoughtbot.expandablerecyclerview;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public abstract class MultiTypeExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends ExpandableRecyclerViewAdapter<GVH, CVH> {

    public MultiTypeExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
    }

    @Override
    public int getItemViewType(int position) {
        int[] p = unflatten(position);
        if (p == null) {
            return super.getItemViewType(position);
        }
        ExpandableGroup group = getGroups().get(p[0]);
        return p[1] < 0 ? getGroupViewType(position, group) : getChildViewType(position, group, p[1]);
    }

    public int getGroupViewType(int position, ExpandableGroup group) {
        return GROUP_VIEW_TYPE;
    }

    public int getChildViewType(int position, ExpandableGroup group, int childIndex) {
        return CHILD_VIEW_TYPE;
    }

    public boolean isGroup(int viewType) {
        return viewType == GROUP_VIEW_TYPE;
    }

    public boolean isChild(int viewType) {
        return viewType == CHILD_VIEW_TYPE;
    }

    @Override
    protected boolean isGroupType(int viewType) {
        return isGroup(viewType);
    }
}
