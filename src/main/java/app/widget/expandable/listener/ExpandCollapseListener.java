package app.widget.expandable.listener;

/**
 * Told the flat range of children shown or hidden when a group expands or collapses.
 */
public interface ExpandCollapseListener {
    void onGroupExpanded(int positionStart, int itemCount);

    void onGroupCollapsed(int positionStart, int itemCount);
}
