/*
 * Binds a top-level tree row. It shows the category name from the node's NodeData and turns the
 * arrow to 90 degrees when the node is expanded, or 0 when collapsed. Through setWrapContent, it
 * shrinks the row to zero height while the filter leaves the row unmatched. A toggle animates the
 * arrow to the new angle over 200 ms.
 */
package com.braranex.www.chat.mvp.view.recommend.tree;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import app.ids.AppLayouts;
import app.ids.ViewIds;

import com.norreto.sos.core.android.db.room.entity.CategoryEntity;

import me.texy.treeview.TreeNode;

public class FirstLevelViewHolder extends me.texy.treeview.base.BaseNodeViewBinder {
    TextView nameView;
    ImageView arrowView;

    public FirstLevelViewHolder(View view) {
        super(view);
        this.nameView = view.findViewById(ViewIds.node_name_view);
        this.arrowView = view.findViewById(ViewIds.arrow_img);
    }

    @Override
    public void bindView(TreeNode node) {
        // The angle is set directly on bind so a recycled row shows the correct angle without
        // animating.
        arrowView.setRotation(node.isExpanded() ? 90f : 0f);
        NodeData nodeData = (NodeData) node.getValue();
        CategoryEntity channelEntity = nodeData.getContent();
        nameView.setText(channelEntity.name);
        LessonTreeUtils.setWrapContent(nodeData, this.itemView);
    }

    @Override
    public int getLayoutId() {
        return AppLayouts.item_first_level;
    }

    @Override
    public void onNodeToggled(TreeNode node, boolean rotated) {
        ViewPropertyAnimator animator = arrowView.animate();
        animator.rotation(rotated ? 90f : 0f);
        animator.setDuration(200);
        animator.start();
    }
}
