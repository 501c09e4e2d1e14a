package app.expandable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.widget.expandable.model.ExpandableGroup;
import app.widget.expandable.model.ExpandableWrapper;
import app.widget.expandable.holder.ChildViewHolder;
import app.widget.expandable.holder.GroupViewHolder;

/**
 * Abstract adapter that lets subclasses differentiate adapter display types for groups and
 * children.
 * <p>
 * Types are determined at the individual group or child level via
 * {@link #getGroupViewType(int, ExpandableGroup)} and
 * {@link #getChildViewType(int, ExpandableGroup, int)}.
 */
public abstract class ExpandableTypedAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder> extends ExpandableRecyclerAdapter<GVH, CVH> {

    public ExpandableTypedAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
    }

    @Override
    public int getItemViewType(int position) {
        ExpandableWrapper wrapper = expandableList.getUnflattenedPosition(position);
        ExpandableGroup item = expandableList.getExpandableGroup(wrapper);

        // The raw wrapper types are 2 for a group and 1 for a child. Any other value passes
        // through unchanged.
        switch (wrapper.itemType) {
            // group item
            case 2:
                // By default this returns the raw type 2. If a subclass returns another group
                // type, it must also widen isGroupViewType, or onCreateViewHolder throws.
                return getGroupViewType(position, item);
            // child item
            case 1:
                // Child types are defined entirely by the subclass. isChildViewType must accept
                // every value returned here.
                return getChildViewType(position, item, wrapper.childIndex);
            default:
                return wrapper.itemType;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
        ExpandableWrapper wrapper = expandableList.getUnflattenedPosition(flatPosition);
        ExpandableGroup group = expandableList.getExpandableGroup(wrapper);

        // The group check runs first, so a type accepted by both predicates is bound as a group.
        if (isGroupViewType(getItemViewType(flatPosition))) {
            // The unchecked casts rely on onCreateViewHolder having built the holder for the same
            // view type.
            onBindGroupViewHolder((GVH) holder, flatPosition, group);
        } else if (isChildViewType(getItemViewType(flatPosition))) {
            onBindChildViewHolder((CVH) holder, flatPosition, group, wrapper.childIndex);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (isGroupViewType(viewType)) {
            GVH gvh = onCreateGroupViewHolder(viewGroup, viewType);
            // Group holders report clicks to this adapter, so a click reaches onGroupClick and
            // toggles the group.
            gvh.setGroupClickListener(this);
            return gvh;
        } else if (isChildViewType(viewType)) {
            return onCreateChildViewHolder(viewGroup, viewType);
        }

        // This is reached for any type that neither isGroupViewType nor isChildViewType accepts.
        throw new IllegalArgumentException("viewType is not valid");
    }

    /**
     * Returns a type identifier denoting the type of group view
     *
     * @param position   The flat position in the list at which the group view
     *                   type is requested
     * @param group      The group for which to get the view type
     * @return A type identifier denoting the type of group view. 2 by default.
     */
    public int getGroupViewType(int position, ExpandableGroup group) {
        return super.getItemViewType(position);
    }

    /**
     * Returns a type identifier denoting the type of child view
     *
     * @param position   The flat position in the list at which the child view
     *                   type is requested
     * @param group      The group to which the child belongs
     * @param childIndex The index of the child within the group's children
     * @return A type identifier denoting the type of child view
     */
    public abstract int getChildViewType(int position, ExpandableGroup group, int childIndex);

    /**
     * Returns true if viewType is a type of group view
     *
     * @param viewType The view type identifier
     * @return True if viewType is a type of group view
     */
    public boolean isGroupViewType(int viewType) {
        // Only 2 counts as a group type unless this is overridden.
        return viewType == 2;
    }

    /**
     * Returns true if viewType is a type of child view
     *
     * @param viewType The view type identifier
     * @return True if viewType is a type of child view
     */
    public abstract boolean isChildViewType(int viewType);
}
