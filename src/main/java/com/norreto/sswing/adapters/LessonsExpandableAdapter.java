/*
 * Shows courses as expandable groups whose children are their lessons, on top of
 * ExpandableTypedAdapter. create wraps each course in a GroupItem carrying its index, and binding
 * reads the course back from the lessons field by that index, so lessons and the groups must stay
 * in step; updateLessons swaps lessons only when the shape matches. Children are typed 3, 4 or 5,
 * and lesson holders report selections through onLessonSelected to an outer listener. The click
 * helpers expand or collapse groups, going through the laid-out group view when there is one and
 * through toggleGroup otherwise.
 */
package com.norreto.sswing.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.util.StringUtils;

import com.norreto.sos.core.android.db.room.entity.ItemEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.db.room.relation.CourseWithLessons;
import com.norreto.sos.core.model.DifficultyLevel;
import com.norreto.sos.core.model.User;
import com.norreto.sswing.viewholders.ExpandableCursoViewHolder;
import com.norreto.sswing.viewholders.LessonViewHolder;
import com.norreto.sswing.viewholders.OnLessonSelectedListener;
import com.norreto.sswing.viewholders.SectionViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LessonsExpandableAdapter
        extends app.expandable.ExpandableTypedAdapter<ExpandableCursoViewHolder, app.widget.expandable.holder.ChildViewHolder>
        implements OnLessonSelectedListener {
    /**
     * Public and read by every bind; the groups built from it by create are not rebuilt when it
     * changes.
     */
    public List<CourseWithLessons> lessons;
    private String lessonType;
    private User user;

    /**
     * Stays null until updateLessons supplies it.
     */
    private List<DifficultyLevel> difficultyLevels;

    public LessonsExpandableAdapter(List<? extends GroupItem> groups, List<CourseWithLessons> lessons, String lessonType, User user) {
        super(groups);
        this.lessons = lessons;
        this.lessonType = lessonType;
        this.user = user;
    }

    public static DifficultyLevel findDifficultyLevel(List<DifficultyLevel> levels, String author) {
        // When isEmpty2 or isCollectionEmpty reports an empty input, it returns null without
        // logging; an author that matches no difficulty_id is logged as an exception and also
        // yields null.
        if (!StringUtils.isEmpty2(author) && !CoreUtils.isCollectionEmpty(levels)) {
            for (DifficultyLevel level: levels) {
                if (author.equals(level.difficulty_id))
                    return level;
            }
            LogUtils.logException("LeccionesRVAdapter", new RuntimeException("DifficultyLevel not found: " + author));
        }
        return null;
    }

    public static LessonsExpandableAdapter create(List<CourseWithLessons> lessons, String lessonType, User user) {
        List<GroupItem> groups = wrapAsGroups(lessons);

        return new LessonsExpandableAdapter(groups, lessons, lessonType, user);
    }

    /**
     * Wraps each course as an expandable group that keeps its index in the list.
     */
    public static List<GroupItem> wrapAsGroups(List<CourseWithLessons> lessons) {
        List<GroupItem> gitems = new ArrayList<>(lessons.size());
        // The index i stored in each GroupItem is how onBindGroupViewHolder and
        // onBindChildViewHolder find the course in lessons.
        for (int i = 0; i < lessons.size(); i++) {
            CourseWithLessons lf = lessons.get(i);
            gitems.add(new GroupItem(i, lf));
        }
        return gitems;
    }

    /**
     * Acts on each group for which isGroupExpanded(pos) is false: it clicks the group's view when a holder is
     * laid out and otherwise calls toggleGroup(pos). Returns whether any group was acted on.
     */
    public boolean clickUnchecked(RecyclerView rv) {
        boolean first = false;
        for (int i = 0; i < this.lessons.size(); i++) {
            // Recomputed each pass because expanding an earlier group shifts the flat positions of
            // the groups after it.
            int pos = flatGroupPosition(i);
            if (!isGroupExpanded(pos)) {
                RecyclerView.ViewHolder tempHolder = rv.findViewHolderForAdapterPosition(pos);
                if (tempHolder == null)
                    toggleGroup(pos);
                else
                    ((ExpandableCursoViewHolder) tempHolder).itemView.performClick();
                first = true;
            }
        }
        return first;
    }
    /**
     * Looks only in groups where isGroupExpanded(pos) is true and matches thumbnail case-insensitively. Returns
     * the flat child position of the first match, or -1. Each thumbnail must be non-null.
     */
    public int findPositionOfSubItem(String lesson_locator) {
        int i;
        for (i = 0; i < this.lessons.size(); i++) {
            int pos = flatGroupPosition(i);
            if (isGroupExpanded(pos)) {
                List<LessonEntity> entities = this.lessons.get(i).lessons;
                for (int j = 0; j < entities.size(); j++) {
                    if (entities.get(j).thumbnail.equalsIgnoreCase(lesson_locator)) {
                        int pos2 = flatChildPosition(i, j);
                        return pos2;
                    }
                }
            }
        }
        return -1;
    }


    @Override
    public void onBindGroupViewHolder(ExpandableCursoViewHolder holder, int flatPosition, app.widget.expandable.model.ExpandableGroup group) {
        GroupItem lessonFile = (GroupItem) group;
        int gIndex = lessonFile.groupIndex;
        // A group index past the end of lessons binds null instead of throwing.
        CourseWithLessons l = gIndex < lessons.size()? lessons.get(gIndex): null;
        // The expansion state is what is passed as the third bind argument.
        boolean isUnlocked = isGroupExpanded(flatPosition);
        holder.bind(l, user, isUnlocked);
    }

    @NonNull
    @Override
    public ExpandableCursoViewHolder onCreateGroupViewHolder(@NonNull ViewGroup parent, int viewType) {
        ExpandableCursoViewHolder vh = ExpandableCursoViewHolder.create(parent, lessonType);
        vh.setAdapter(this);
        return vh;
    }

    private OnLessonSelectedListener listener;

    public void setListener(OnLessonSelectedListener l) {
        listener = l;
    }

    @Override
    public void onLessonSelected(ItemEntity f, LessonEntity l) {
        if (listener != null) listener.onLessonSelected(f, l);
    }

    public void setUser(User user) {
        this.user = user;
        notifyDataSetChanged();
    }

    // Only replaces the data when every group keeps its number of children.
    public boolean updateLessons(List<CourseWithLessons> newLf, List<DifficultyLevel> difficultyLevels) {
        // difficultyLevels is stored even when the update is refused.
        this.difficultyLevels = difficultyLevels;
        // The cast holds because create builds every group as a GroupItem.
        List<GroupItem> lessonGroups = (List<GroupItem>) (List) getGroups();

        // Example: groups with child counts [3, 2] accept new data with counts [3, 2], while [3,
        // 3] stops the loop at index 1 and returns false, leaving lessons unchanged.
        boolean _canUpdate = lessonGroups.size() == newLf.size();
        if (_canUpdate) {
            for (int i = 0; _canUpdate && i < newLf.size(); i++) {
                CourseWithLessons lessonGroup = newLf.get(i);
                GroupItem lessonFile = lessonGroups.get(i);
                _canUpdate = lessonGroup.lessons.size() == lessonFile.getItemCount();
            }
        }

        if (_canUpdate) {
            this.lessons = newLf;
            notifyDataSetChanged();
        }
        return _canUpdate;
    }

    /**
     * Titles the group with the course name and uses the course's lesson list as its children;
     * groupIndex points back into lessons and lesson holds the course.
     */
    public static class GroupItem extends app.widget.expandable.model.ExpandableGroup<LessonEntity> {
        public int groupIndex;
        public ItemEntity lesson;

        public GroupItem(int groupIndex, CourseWithLessons lf) {
            super(lf.course.name, lf.lessons);
            this.groupIndex = groupIndex;
            lesson = lf.course;
        }
    }

    @Override
    public boolean isChildViewType(int viewType) {
        return viewType == 3 || viewType == 4 || viewType == 5;
    }

    @Override
    public void onBindChildViewHolder(app.widget.expandable.holder.ChildViewHolder holder, int flatPosition, app.widget.expandable.model.ExpandableGroup group, int childIndex) {
        // Binding reads from lessons, while getChildViewType reads the group's own items, which
        // come from the list passed to create.
        int groupPosition = ((GroupItem)group).groupIndex;
        CourseWithLessons l = lessons.get(groupPosition);
        LessonEntity lf = l.lessons.get(childIndex);
        // Chooses by the flat position's view type: sections bind only a title, and other rows
        // also look up the difficulty level from the lesson author and pass false to bind.
        if (getItemViewType(flatPosition) == 3) {
            SectionViewHolder svh = (SectionViewHolder)holder;
            svh.bindTitle(lf);
        } else {
            DifficultyLevel dl = findDifficultyLevel(difficultyLevels, lf.author);
            LessonViewHolder lvh = (LessonViewHolder) holder;
            lvh.bind(l.course, lf, user, false, dl);
        }

    }

    // Child view types: 3 section, 4 lesson, 5 gauss lesson
    @Override
    public int getChildViewType(int groupPosition, app.widget.expandable.model.ExpandableGroup group, int childPosition) {
        // Each thumbnail must be non-null; a "section" thumbnail wins over the lesson type, so
        // sections stay type 3 even for "gauss".
        LessonEntity lf = ((GroupItem) group).getItems().get(childPosition);

        if (lf.thumbnail.equalsIgnoreCase("section")) {
            return 3;
        } else if ("gauss".equalsIgnoreCase(lessonType))
            return 5;
        else
            return 4;
    }

    @Override
    public app.widget.expandable.holder.ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Types 4 and 5 share LessonViewHolder, built by create and inflate2 respectively, and
        // both get this adapter as listener; section holders get none.
        if (viewType == 3) {
            return SectionViewHolder.create(parent);
        } else {
            LessonViewHolder vh;
            if (viewType == 4) {
                vh = LessonViewHolder.create(parent, false);
            } else {
                vh = LessonViewHolder.inflate2(parent, false);
            }
            vh.setListener(this);
            return vh;
        }
    }

    // Clicks every expanded group; returns whether the last one clicked ended up collapsed.
    public boolean clickPending(RecyclerView rv) {
        boolean ret = false;
        // A "test-only" lesson type leaves every group as it is.
        if ("test-only".equalsIgnoreCase(lessonType))
            return false;
        else {
            for (int i = 0; i < this.lessons.size(); i++) {
                int pos = flatGroupPosition(i);
                if (isGroupExpanded(pos)) {
                    RecyclerView.ViewHolder tempHolder = rv.findViewHolderForAdapterPosition(pos);
                    if (tempHolder == null)
                        toggleGroup(pos);
                    else
                        ((ExpandableCursoViewHolder) tempHolder).itemView.performClick();
                    ret = !isGroupExpanded(pos);
                }
            }
            return ret;
        }
    }

    /**
     * Skips courses that are not completed. For the rest, where isGroupExpanded(pos) is false, it clicks the
     * laid-out holder or calls toggleGroup(pos) when none exists.
     */
    public void clickRequired(RecyclerView rv) {
        for (int i = 0; i < this.lessons.size(); i++) {
            CourseWithLessons l = lessons.get(i);
            if (l.course.completed) {
                int pos = flatGroupPosition(i);
                if (!isGroupExpanded(pos)) {
                    RecyclerView.ViewHolder tempHolder = rv.findViewHolderForAdapterPosition(pos);
                    if (tempHolder == null)
                        toggleGroup(pos);
                    else
                        ((ExpandableCursoViewHolder) tempHolder).itemView.performClick();
                }
            }
        }
    }


    /** Flat adapter position of group groupIndex: each group before it takes one row, plus its children when expanded. */
    private int flatGroupPosition(int groupIndex) {
        return expandableList.getFlattenedGroupIndex(new app.widget.expandable.model.ExpandableWrapper(
                app.widget.expandable.model.ExpandableWrapper.GROUP, groupIndex, -1));
    }

    /**
     * Example: if group 0 is expanded with 3 children, group 1 sits at flat position 4, so its
     * child 2 is at 4 + 1 + 2 = 7; this holds only while group 1 is expanded.
     */
    private int flatChildPosition(int groupIndex, int childIndex) {
        return flatGroupPosition(groupIndex) + 1 + childIndex;
    }
}
