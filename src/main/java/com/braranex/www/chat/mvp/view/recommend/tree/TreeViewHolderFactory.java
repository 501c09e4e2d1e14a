/*
 * Creates the view holder for each tree row and holds the state those rows share: the selected
 * node and the lesson and node click callbacks. Every ThirdLevelViewHolder reads this state
 * through the reference it receives here.
 */
package com.braranex.www.chat.mvp.view.recommend.tree;

import android.view.View;

import app.util.Callback;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;

import me.texy.treeview.TreeNode;

public class TreeViewHolderFactory extends me.texy.treeview.base.BaseNodeViewFactory {

    public TreeNode selectedNode;
    public Callback<LessonEntity> lessonListener;
    public Callback<TreeNode> nodeListener;

    @Override
    public me.texy.treeview.base.BaseNodeViewBinder getNodeViewBinder(View view, int layout) {
        // Values 0, 1 and 2 match the levels LessonTreeBuilder assigns, and any other value gets
        // null.
        switch (layout) {
            case 0:
                return new FirstLevelViewHolder(view);
            case 1:
                return new SecondLevelViewHolder(view);
            case 2:
                return new ThirdLevelViewHolder(view, this);
            default:
                return null;
        }
    }
}
