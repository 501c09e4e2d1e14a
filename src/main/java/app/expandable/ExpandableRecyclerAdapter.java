package app.expandable;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.widget.expandable.listener.ExpandCollapseListener;
import app.widget.expandable.listener.GroupClickListener;
import app.widget.expandable.listener.GroupStateListener;
import app.widget.expandable.model.ExpandableGroup;
import app.widget.expandable.model.ExpandableList;
import app.widget.expandable.model.ExpandableWrapper;
import app.widget.expandable.holder.ChildViewHolder;
import app.widget.expandable.holder.GroupViewHolder;

/**
 * A RecyclerView Adapter that can bind items differently depending on if they are groups or children
 */
public abstract class ExpandableRecyclerAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder> extends RecyclerView.Adapter
        implements ExpandCollapseListener, GroupClickListener {
    /**
     * The controller is given this adapter as its listener, so every toggle comes back here as a
     * notify call.
     */
    private ExpandCollapseController controller;
    protected ExpandableList expandableList;

    private GroupStateListener groupStateListener;
    private GroupClickListener groupClickListener;

    public ExpandableRecyclerAdapter(List<? extends ExpandableGroup> groups) {
        // The controller shares this ExpandableList. When restore replaces expandedStateMap, the
        // controller sees the new state too.
        expandableList = new ExpandableList(groups);
        controller = new ExpandCollapseController(expandableList, this);
    }

    /**
     * Callback called from {@link ExpandCollapseController} to notify the adapter
     * that the group has collapsed.
     * <p>
     * This method handles collapsing the list and also fires any listeners collapse callbacks
     */
    @Override
    public void onGroupCollapsed(int positionStart, int itemCount) {
        // since the group has collapsed, we are only left with the "positionStart" i.e. the parent view
        if (itemCount > 0) {
            // A group with no children fires neither a notify nor the state listener, although its
            // flag still changes.
            notifyItemRangeRemoved(positionStart, itemCount);
            if(groupStateListener!=null){
                 // positionStart - 1 is the group row, because positionStart is the first child
                 // row that was removed.
                 int groupPosition =
                        expandableList.getUnflattenedPosition(positionStart - 1).groupIndex;
                groupStateListener.onGroupCollapsed(getGroups().get(groupPosition));
            }
        }
    }

    /**
     * Callback called from {@link ExpandCollapseController} to notify the adapter
     * that the group has expanded.
     * <p>
     * This method handles expanding the list and also fires any listeners expand callbacks
     */
    @Override
    public void onGroupExpanded(int positionStart, int itemCount) {
        //since the group has expanded, we have a parent view(which was already present)
        //followed by all the child views(itemCount)
        if (itemCount > 0) {
            notifyItemRangeInserted(positionStart, itemCount);
            if(groupStateListener!=null){
                 // After the expansion, positionStart is the group's first child row, so it
                 // resolves to the same group.
                 int groupPosition =
                        expandableList.getUnflattenedPosition(positionStart).groupIndex;
                groupStateListener.onGroupExpanded(getGroups().get(groupPosition));
            }
         }
    }

    /**
     * Implementation of {@link GroupClickListener#onGroupClick(int)} to
     * call the user's listener, if provided, and then let the expand/collapse
     * controller toggle the group.
     *
     * @return true if the group was expanded before the click, false otherwise
     */
    @Override
    public boolean onGroupClick(int flatPos) {
        // The user listener runs first and its return value is ignored. The group is always
        // toggled.
        if (groupClickListener != null) {
            groupClickListener.onGroupClick(flatPos);
        }
        return controller.toggleGroup(flatPos);
    }

    /**
     * Called from RecyclerView.Adapter to notify the adapter of how many items
     * to display.
     */
    @Override
    public int getItemCount() {
        // The count depends on the expansion state, so it changes after every toggle.
        return expandableList.getFlattenedItemCount();
    }

    /**
     * Returns the viewtype for the item at position
     *
     * @param flatPosition The flat item position for which we want to know the view type.
     * @return The ExpandableWrapper position type, which is type parent or children.
     */
    @Override
    public int getItemViewType(int flatPosition) {
        ExpandableWrapper w = expandableList.getUnflattenedPosition(flatPosition);
        return w.itemType;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent,
                                                int viewType);

    public abstract void onBindGroupViewHolder(GVH holder,
                                               int flatPosition,
                                               ExpandableGroup group);

    public abstract void onBindChildViewHolder(CVH holder,
                                               int flatPosition,
                                               ExpandableGroup group, int childIndex);

    /**
     * @return The current list of groups the adapter contains
     */
    public List<? extends ExpandableGroup> getGroups() {
        return expandableList.groups;
    }

    /**
     * @param flatPosition The position within the list.
     * @return if the adapter item at position is expanded
     */
    public boolean isGroupExpanded(int flatPosition) {
        return controller.isGroupExpanded(flatPosition);
    }

    /**
     * Call when the group at flatPosition should be toggled.
     *
     * @param flatPosition  The position of the group that was toggled.
     * @return expanded state of the group before the toggle
     */
    public boolean toggleGroup(int flatPosition) {
        return controller.toggleGroup(flatPosition);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // A null bundle or a missing key leaves the current state unchanged.
        if (savedInstanceState != null &&
                savedInstanceState.containsKey("expandable_recyclerview_adapter_expand_state_map")) {
            // The restored array replaces the whole map. It is indexed by group index, so the
            // group list must match the one that was saved.
            expandableList.expandedStateMap =
                    savedInstanceState.getBooleanArray("expandable_recyclerview_adapter_expand_state_map");
            // Any group's change can shift every later row, so the whole list is rebound.
            notifyDataSetChanged();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // outState must not be null. The key must match the one read in onRestoreInstanceState.
        outState.putBooleanArray("expandable_recyclerview_adapter_expand_state_map",
                expandableList.expandedStateMap);
    }

    /**
     * Sets a listener to be notified when a group is clicked, before the group is toggled.
     *
     * @param listener a listener that will be called when a group is clicked
     */
    public void setOnGroupClickListener(GroupClickListener listener) {
        groupClickListener = listener;
    }

    /**
     * Sets a listener to be notified when a group is expanded or collapsed
     */
    public void setGroupStateListener(GroupStateListener listener) {
        groupStateListener = listener;
    }
}
