/*
 * Holds the groups of an expandable list with one expanded flag per group, and converts between
 * flat adapter positions and group and child indices. A collapsed group takes one row; an expanded
 * one takes one plus its item count. Every lookup walks the groups from the first, so its cost
 * grows with the number of groups.
 */
package app.widget.expandable.model;

import java.util.List;

/**
 * The groups of an expandable list with their expanded state, and the mapping between flat
 * (adapter) positions and group/child positions.
 */
public class ExpandableList {
    public List<? extends ExpandableGroup> groups;
    public boolean[] expandedStateMap;

    public ExpandableList(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        // Sized from the group count at construction; every group starts collapsed.
        this.expandedStateMap = new boolean[groups.size()];
    }

    private int numberOfVisibleItemsInGroup(int group) {
        return expandedStateMap[group] ? groups.get(group).getItemCount() + 1 : 1;
    }

    public int getFlattenedItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += numberOfVisibleItemsInGroup(i);
        }
        return count;
    }

    /**
     * Example: groups of 2 and 3 items with only the first expanded. Flat 0 is group 0, flats 1
     * and 2 are its children 0 and 1, flat 3 is group 1, and flat 4 throws.
     */
    public ExpandableWrapper getUnflattenedPosition(int flatPos) {
        int adapted = flatPos;
        for (int i = 0; i < groups.size(); i++) {
            int visible = numberOfVisibleItemsInGroup(i);
            if (adapted == 0) {
                return new ExpandableWrapper(ExpandableWrapper.GROUP, i, -1);
            } else if (adapted < visible) {
                return new ExpandableWrapper(ExpandableWrapper.CHILD, i, adapted - 1);
            }
            adapted -= visible;
        }
        throw new IllegalArgumentException("Unknown position " + flatPos);
    }

    public int getFlattenedGroupIndex(ExpandableWrapper position) {
        int runningTotal = 0;
        // Sums the visible rows of the groups before the wrapper's group, ignoring childIndex, so
        // the result is that group's header row (3 for group 1 in the example above).
        for (int i = 0; i < position.groupIndex; i++) {
            runningTotal += numberOfVisibleItemsInGroup(i);
        }
        return runningTotal;
    }

    public ExpandableGroup getExpandableGroup(ExpandableWrapper position) {
        return groups.get(position.groupIndex);
    }
}
