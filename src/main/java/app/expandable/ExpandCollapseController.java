package app.expandable;

import app.widget.expandable.listener.ExpandCollapseListener;
import app.widget.expandable.model.ExpandableList;
import app.widget.expandable.model.ExpandableWrapper;

/**
 * Provides control over ExpandableList
 */
public class ExpandCollapseController {
    private ExpandableList expandableList;
    private ExpandCollapseListener listener;

    public ExpandCollapseController(ExpandableList expandableList, ExpandCollapseListener listener) {
        this.expandableList = expandableList;
        this.listener = listener;
    }

    /**
     * Collapse a group in the grouped list view
     *
     * @param flGroupPos position of a group
     */
    private void collapseGroup(ExpandableWrapper flGroupPos) {
        // expandedStateMap is indexed by group index, not flat position. The state is set before
        // the listener runs, so a listener that reads it sees the new value.
        expandableList.expandedStateMap[flGroupPos.groupIndex] = false;
        if (listener != null) {
            int groupPosition = expandableList.getFlattenedGroupIndex(flGroupPos);
            // positionStart is the row right after the group row, where the children begin. For
            // example, a group at flat row 3 with 4 children removes rows 4 to 7.
            listener.onGroupCollapsed(groupPosition + 1,
                    expandableList.groups.get(flGroupPos.groupIndex).getItemCount());
        }
    }

    /**
     * Expand a group in the grouped list view
     *
     * @param flGroupPos flat group position of the group being expanded
     */
    private void expandGroup(ExpandableWrapper flGroupPos) {
        expandableList.expandedStateMap[flGroupPos.groupIndex] = true;
        if (listener != null) {
            int groupPosition = expandableList.getFlattenedGroupIndex(flGroupPos);
            // The same +1 offset applies: children are inserted starting just below the group row.
            listener.onGroupExpanded(groupPosition + 1,
                    expandableList.groups.get(flGroupPos.groupIndex).getItemCount());
        }
    }

    /**
     * @param flatPos index of item in the flat list
     * @return true if a group is expanded , false otherwise
     */
    public boolean isGroupExpanded(int flatPos) {
        // flatPos may be a group row or a child row. Either way, only its groupIndex is used.
        ExpandableWrapper flGroupPos = expandableList.getUnflattenedPosition(flatPos);
        return expandableList.expandedStateMap[flGroupPos.groupIndex];
    }

    /**
     * Collapses the group at the given position if it is expanded, expands it otherwise.
     *
     * @param flatPos index of item in the flat list
     * @return true if the group was expanded before the toggle, false otherwise
     */
    public boolean toggleGroup(int flatPos) {
        ExpandableWrapper flGroupPos = expandableList.getUnflattenedPosition(flatPos);

        boolean expanded = expandableList.expandedStateMap[flGroupPos.groupIndex];
        if (expanded) {
            collapseGroup(flGroupPos);
        } else {
            expandGroup(flGroupPos);
        }
        // This returns the state before the toggle, so true means the group has just been
        // collapsed.
        return expanded;
    }
}
