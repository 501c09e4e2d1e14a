/*
 * Replacement of TreeView's CheckableNodeViewBinder (me.texy.treeview.base), written for this app
 * from its callers: a row with a check box (getCheckableViewId) that selects its node.
 */
package me.texy.treeview.base;

import android.view.View;

import me.texy.treeview.TreeNode;

public abstract class CheckableNodeViewBinder extends BaseNodeViewBinder {

    public CheckableNodeViewBinder(View itemView) {
        super(itemView);
    }

    public abstract int getCheckableViewId();

    /** Told when the check box selects or deselects the node of this row. */
    public void onNodeSelectedChanged(TreeNode treeNode, boolean selected) {
    }
}
