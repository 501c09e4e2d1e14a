package app.widget.expandable.listener;

import app.widget.expandable.model.ExpandableGroup;

/**
 * Told which group expanded or collapsed.
 */
public interface GroupStateListener {
    void onGroupExpanded(ExpandableGroup group);

    void onGroupCollapsed(ExpandableGroup group);
}
