package com.braranex.www.chat.mvp.view.recommend.tree;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import l.a.a.a;

public class LessonTreeUtils {

    public static List<String> collectCheckedNames(a treeRoot) {
        List<String> checkedIds = new ArrayList<>();
        for(a child: treeRoot.b()) {
            collectCheckedNamesInto(child, checkedIds);
        }
        return checkedIds;
    }

    /**
     * Adds c() only for nodes where i() is true and matched is set, so nodes hidden by the filter
     * are left out. Children are visited either way.
     */
    private static void collectCheckedNamesInto(a node, List<String> accumulator) {
        if(node.i()) {
            NodeData nodeData = (NodeData) node.g();
            if(nodeData.matched) {
                accumulator.add(node.c());
            }
        }
        for(a child: node.b()) {
            collectCheckedNamesInto(child, accumulator);
        }
    }

    /**
     * Starts at the root itself, unlike collectCheckedNames. Every node gets m() called, so nodes
     * not in the list get false.
     */
    public static void applyCheckedNames(a treeRoot, List<String> checkedIds) {
        treeRoot.m(checkedIds.contains(treeRoot.c()));
        for(a child: treeRoot.b()) {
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
