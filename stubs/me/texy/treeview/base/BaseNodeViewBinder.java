/*
 * Replacement of TreeView's BaseNodeViewBinder (me.texy.treeview.base), written for this app from its
 * callers: the view holder of one row; it names its layout and binds a node to its views.
 */
package me.texy.treeview.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import me.texy.treeview.TreeNode;

public abstract class BaseNodeViewBinder extends RecyclerView.ViewHolder {

    public BaseNodeViewBinder(View itemView) {
        super(itemView);
    }

    public abstract void bindView(TreeNode treeNode);

    public abstract int getLayoutId();

    /** Told when a click expands (true) or collapses (false) the node of this row. */
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
    }
}
