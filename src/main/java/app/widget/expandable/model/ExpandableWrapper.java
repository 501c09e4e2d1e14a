package app.widget.expandable.model;

/**
 * A flat position of the expandable list resolved to its group and child index; itemType is
 * GROUP (2) or CHILD (1).
 */
public class ExpandableWrapper {
    public static final int CHILD = 1;
    public static final int GROUP = 2;

    public int groupIndex;
    public int childIndex;
    public int itemType;

    public ExpandableWrapper(int itemType, int groupIndex, int childIndex) {
        this.itemType = itemType;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }
}
