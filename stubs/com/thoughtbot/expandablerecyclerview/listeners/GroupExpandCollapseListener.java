/*
 * Replacement of expandable-recyclerview's GroupExpandCollapseListener, written for this app from its
 * callers: told after a group expands or collapses.
 */
package com.thoughtbot.expandablerecyclerview.listeners;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

public interface GroupExpandCollapseListener {

    void onGroupCollapsed(ExpandableGroup group);

    void onGroupExpanded(ExpandableGroup group);
}
