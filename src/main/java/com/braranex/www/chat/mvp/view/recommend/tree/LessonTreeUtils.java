package com.braranex.www.chat.mvp.view.recommend.tree;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.texy.treeview.TreeNode;

public class LessonTreeUtils {

    public static List<String> collectCheckedNames(TreeNode treeRoot) {
        List<String> checkedIds = new ArrayList<>();
        for(TreeNode child: treeRoot.getChildren()) {
            collectCheckedNamesInto(child, checkedIds);
        }
        return checkedIds;
    }

    /**
     * Adds getId() only for nodes where isExpanded() is true and matched is set, so nodes hidden
     * by the filter are left out. Children are visited either way.
     */
    private static void collectCheckedNamesInto(TreeNode node, List<String> accumulator) {
        if(node.isExpanded()) {
            NodeData nodeData = (NodeData) node.getValue();
            if(nodeData.matched) {
                accumulator.add(node.getId());
            }
        }
        for(TreeNode child: node.getChildren()) {
            collectCheckedNamesInto(child, accumulator);
        }
    }

    /**
     * Starts at the root itself, unlike collectCheckedNames. Every node gets setExpanded() called,
     * so nodes not in the list get false.
     */
    public static void applyCheckedNames(TreeNode treeRoot, List<String> checkedIds) {
        treeRoot.setExpanded(checkedIds.contains(treeRoot.getId()));
        for(TreeNode child: treeRoot.getChildren()) {
            applyCheckedNames(child, checkedIds);
        }
    }

    /**
     * Height 0 hides non-matching rows without removing them from the adapter. Layout params are
     * set only when the height changes, to avoid needless relayouts.
     */
    public static void setWrapContent(NodeData nodeData, View itemView) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        int height = nodeData.matched ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        if(height != layoutParams.height) {
            layoutParams.height = height;
            itemView.setLayoutParams(layoutParams);
        }
    }
}
