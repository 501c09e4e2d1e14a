/*
 * Replacement of TreeView's BaseNodeViewFactory (me.texy.treeview.base), written for this app from
 * its callers: makes the view binder for the rows of a level.
 */
package me.texy.treeview.base;

import android.view.View;

public abstract class BaseNodeViewFactory {

    public abstract BaseNodeViewBinder getNodeViewBinder(View view, int level);
}
