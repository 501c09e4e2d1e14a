package com.braranex.www.chat.mvp.view.recommend.tree;

import app.util.StringUtils;

import com.norreto.sos.core.android.db.room.entity.CategoryEntity;
import com.norreto.sos.core.android.db.room.entity.ItemEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.db.room.relation.CourseWithLessons;
import com.norreto.sos.core.model.Channel;

import java.util.List;

import l.a.a.a;

/**
 * Builds the channel, course and lesson tree, and filters it by text through NodeData.matched.
 */
public class LessonTreeBuilder {

    public static a build(List<CategoryEntity> channelEntities, List<CourseWithLessons> sectionEntities, List<Channel> adminChannels) {
        a root = a.l();
        populate(root, channelEntities, sectionEntities, adminChannels);
        return root;
    }

    /**
     * With no admin channels the root stays empty. A course joins a channel when course.typeId
     * equals the channel id. A course whose typeId matches no allowed channel is left out.
     */
    private static void populate(a root, List<CategoryEntity> channelEntities, List<CourseWithLessons> sectionEntities, List<Channel> adminChannels) {
        if (adminChannels == null || adminChannels.isEmpty()) {
            return;
        }
        for (CategoryEntity channelEntity: channelEntities) {
            if(isChannelAllowed(channelEntity, adminChannels)) {
                a channelNode = new a(new NodeData(channelEntity));
                // Levels 0, 1 and 2 set here match the cases in TreeViewHolderFactory.a that pick
                // the first, second and third level holders.
                channelNode.p(0);
                for (CourseWithLessons section : sectionEntities) {
                    ItemEntity sectionEntity = section.course;
                    if (sectionEntity.typeId == channelEntity.id) {
                        a sectionNode = new a(new NodeData(sectionEntity));
                        sectionNode.p(1);
                        for (LessonEntity lesson : section.lessons) {
                            // Reset here. The viewed status is filled in later from the
                            // viewed-lessons response.
                            lesson.published = false;
                            a lessonNode = new a(new NodeData(lesson));
                            if ("section".equalsIgnoreCase(lesson.thumbnail)) {
                                // hay lecciones que son titulo o subtitulo
                                // esas no se pueden seleccionar
                                lessonNode.o(false);
                            }
                            lessonNode.p(2);
                            sectionNode.a(lessonNode);
                        }
                        channelNode.a(sectionNode);
                    }
                }
                root.a(channelNode);
            }
        }
    }

    private static void applyFilterToChannels(List<a> channelNodes, String text) {
        for(a channelNode: channelNodes) {
            NodeData nodeData = (NodeData) channelNode.g();
            CategoryEntity channelEntity = nodeData.getContent();
            // A channel matches if any of its courses does, and a course matches if any of its
            // lessons does. Nodes that don't match keep matched false, so setWrapContent collapses
            // them to zero height.
            boolean matches = applyFilterToSections(channelNode.b(), text);
            nodeData.matched = matches;
            if(matches) {
                channelNode.m(true);
            }
        }
    }

    private static boolean applyFilterToSections(List<a> sectionNodes, String text) {
        boolean anySectionMatches = false;
        for(a sectionNode: sectionNodes) {
            NodeData nodeData = (NodeData) sectionNode.g();
            ItemEntity sectionEntity = nodeData.getContent();
            boolean matches = applyFilterToLessons(sectionNode.b(), text);
            nodeData.matched = matches;
            if(matches) {
                sectionNode.m(true);
            }
            // matches is computed before this line, so every course is still filtered after one
            // has matched.
            anySectionMatches = anySectionMatches || matches;
        }
        return anySectionMatches;
    }

    private static boolean applyFilterToLessons(List<a> lessonNodes, String text) {
        boolean anyLessonMatches = false;
        for(a lessonNode: lessonNodes) {
            NodeData nodeData = (NodeData) lessonNode.g();
            LessonEntity lessonEntity = nodeData.getContent();
            boolean matches = lessonEntity.matchesQuery(text);
            nodeData.matched = matches;
            anyLessonMatches = anyLessonMatches || matches;
        }
        return anyLessonMatches;
    }

    /**
     * An empty query marks every node as matched. Otherwise the query is lowercased once and
     * passed to each lesson's matchesQuery.
     */
    public static void filter(a treeRoot, CharSequence query) {
        if (StringUtils.isEmptyChars(query)) {
            expandAll(treeRoot);
        } else {
            String text = query.toString().toLowerCase();
            applyFilterToChannels(treeRoot.b(), text);
        }
    }

    private static boolean isChannelAllowed(CategoryEntity channelEntity, List<Channel> adminChannels) {
        for (Channel adminChannel : adminChannels) {
            // adminChannel.channel must not be null, since equals is called on it.
            if (adminChannel.channel.equals(channelEntity.supportChannel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nodes without a NodeData payload are skipped, but their children are still visited.
     */
    public static void expandAll(a treeRoot) {
        if(treeRoot.g() instanceof NodeData) {
            NodeData nodeData = (NodeData) treeRoot.g();
            nodeData.matched = true;
        }
        for(a child: treeRoot.b()) {
            expandAll(child);
        }
    }
}
