package com.braranex.www.chat.mvp.view.recommend.tree;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import app.ids.AppLayouts;
import app.ids.ViewIds;

import com.norreto.sos.core.android.db.room.entity.ItemEntity;

import l.a.a.a;

/**
 * Row for level-1 course nodes.
 */
public class SecondLevelViewHolder extends l.a.a.e.a {
    TextView nameView;
    ImageView arrowView;

    public SecondLevelViewHolder(View view) {
        super(view);
        this.nameView = view.findViewById(ViewIds.node_name_view);
        this.arrowView = view.findViewById(ViewIds.arrow_img);
    }

    @Override
    public void c(a node) {
        // Set on every bind so a recycled row doesn't keep another node's arrow angle. f animates
        // between 0 and 90 degrees over 200 ms.
        arrowView.setRotation(node.i() ? 90f : 0f);
        NodeData nodeData = (NodeData) node.g();
        ItemEntity sectionEntity = nodeData.getContent();
        nameView.setText(sectionEntity.name);
        LessonTreeUtils.setWrapContent(nodeData, this.itemView);
    }

    @Override
    public int d() {
        return AppLayouts.item_second_level;
    }

    @Override
    public void f(a node, boolean rotated) {
        ViewPropertyAnimator animator = arrowView.animate();
        animator.rotation(rotated ? 90f : 0f);
        animator.setDuration(200);
        animator.start();
    }
}
