/*
 * Builds and filters the channel, course and lesson tree shown in the recommend dialog. build
 * creates a root, and populate adds a level-0 node for each allowed category. Under it goes a
 * level-1 node for each course whose typeId equals that category's id, and under that a level-2
 * node for each lesson, each value wrapped in NodeData. filter works on that tree: an empty query
 * marks every node matched, while any other query marks nodes matched from lessons up to courses
 * and channels. The view holders give unmatched rows zero height.
 */
package com.braranex.www.chat.mvp.view.recommend.tree;

import app.util.StringUtils;

import com.norreto.sos.core.android.db.room.entity.CategoryEntity;
import com.norreto.sos.core.android.db.room.entity.ItemEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.db.room.relation.CourseWithLessons;
import com.norreto.sos.core.model.Channel;

import java.util.List;

import me.texy.treeview.TreeNode;

public class LessonTreeBuilder {

    public static TreeNode build(List<CategoryEntity> channelEntities, List<CourseWithLessons> sectionEntities, List<Channel> adminChannels) {
        TreeNode root = TreeNode.root();
        populate(root, channelEntities, sectionEntities, adminChannels);
        return root;
    }

    /**
     * Leaves the root empty when the user administers no channels. Every course is checked against
     * every allowed category, and a course whose typeId matches none of them is left out.
     */
    private static void populate(TreeNode root, List<CategoryEntity> channelEntities, List<CourseWithLessons> sectionEntities, List<Channel> adminChannels) {
        if (adminChannels == null || adminChannels.isEmpty()) {
            return;
        }
        for (CategoryEntity channelEntity: channelEntities) {
            if(isChannelAllowed(channelEntity, adminChannels)) {
                TreeNode channelNode = new TreeNode(new NodeData(channelEntity));
                channelNode.setLevel(0);
                for (CourseWithLessons section : sectionEntities) {
                    ItemEntity sectionEntity = section.course;
                    if (sectionEntity.typeId == channelEntity.id) {
                        TreeNode sectionNode = new TreeNode(new NodeData(sectionEntity));
                        sectionNode.setLevel(1);
                        for (LessonEntity lesson : section.lessons) {
                            // Each lesson starts as not viewed; RecommendLessonDialog sets
                            // published from the viewed-lessons response after the tree is shown.
                            lesson.published = false;
                            TreeNode lessonNode = new TreeNode(new NodeData(lesson));
                            // The comparison ignores case, so "Section" also disables the click.
                            if ("section".equalsIgnoreCase(lesson.thumbnail)) {
                                // hay lecciones que son titulo o subtitulo
                                // esas no se pueden seleccionar
                                lessonNode.setItemClickEnable(false);
                            }
                            lessonNode.setLevel(2);
                            sectionNode.addChild(lessonNode);
                        }
                        channelNode.addChild(sectionNode);
                    }
                }
                root.addChild(channelNode);
            }
        }
    }

    /**
     * A channel is marked matched and expanded when any of its courses matches. A channel that no
     * longer matches is not collapsed here; it is only marked unmatched, so its row gets zero
     * height.
     */
    private static void applyFilterToChannels(List<TreeNode> channelNodes, String text) {
        for(TreeNode channelNode: channelNodes) {
            NodeData nodeData = (NodeData) channelNode.getValue();
            CategoryEntity channelEntity = nodeData.getContent();
            boolean matches = applyFilterToSections(channelNode.getChildren(), text);
            nodeData.matched = matches;
            if(matches) {
                channelNode.setExpanded(true);
            }
        }
    }

    /**
     * Visits every course even after one has matched, because each course's matched flag must be
     * updated. Returns true if at least one course matched.
     */
    private static boolean applyFilterToSections(List<TreeNode> sectionNodes, String text) {
        boolean anySectionMatches = false;
        for(TreeNode sectionNode: sectionNodes) {
            NodeData nodeData = (NodeData) sectionNode.getValue();
            ItemEntity sectionEntity = nodeData.getContent();
            boolean matches = applyFilterToLessons(sectionNode.getChildren(), text);
            nodeData.matched = matches;
            if(matches) {
                sectionNode.setExpanded(true);
            }
            anySectionMatches = anySectionMatches || matches;
        }
        return anySectionMatches;
    }

    /**
     * Sets each lesson's matched flag from matchesQuery, using the already lower-cased text, and
     * reports whether any lesson matched. Example: the query "Verb" becomes "verb". If one of
     * three lessons in a course matches, that lesson, its course and its channel become matched
     * and the course and channel expand, while the other two lessons get zero-height rows.
     */
    private static boolean applyFilterToLessons(List<TreeNode> lessonNodes, String text) {
        boolean anyLessonMatches = false;
        for(TreeNode lessonNode: lessonNodes) {
            NodeData nodeData = (NodeData) lessonNode.getValue();
            LessonEntity lessonEntity = nodeData.getContent();
            boolean matches = lessonEntity.matchesQuery(text);
            nodeData.matched = matches;
            anyLessonMatches = anyLessonMatches || matches;
        }
        return anyLessonMatches;
    }

    /**
     * When StringUtils.isEmptyChars treats the query as empty, expandAll restores every row.
     * Otherwise the query is lower-cased once and matching starts at the root's children.
     */
    public static void filter(TreeNode treeRoot, CharSequence query) {
        if (StringUtils.isEmptyChars(query)) {
            expandAll(treeRoot);
        } else {
            String text = query.toString().toLowerCase();
            applyFilterToChannels(treeRoot.getChildren(), text);
        }
    }

    /**
     * Compares each admin channel's channel string with the category's supportChannel using equals
     * and returns on the first hit. With no hit, the category is left out of the tree.
     */
    private static boolean isChannelAllowed(CategoryEntity channelEntity, List<Channel> adminChannels) {
        for (Channel adminChannel : adminChannels) {
            if (adminChannel.channel.equals(channelEntity.supportChannel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets matched to true on every NodeData node in the subtree, depth first, so every row gets
     * its normal height back. It does not change expanded state, and values that are not NodeData
     * are skipped.
     */
    public static void expandAll(TreeNode treeRoot) {
        if(treeRoot.getValue() instanceof NodeData) {
            NodeData nodeData = (NodeData) treeRoot.getValue();
            nodeData.matched = true;
        }
        for(TreeNode child: treeRoot.getChildren()) {
            expandAll(child);
        }
    }
}
