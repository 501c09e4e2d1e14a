/*
 * Shows course chapters, section headers and lessons as one flat RecyclerView list that a text
 * query and category filters can narrow. setSectionsAndLevels flattens each course and its lessons
 * into allItems, then runs the inner ContentFilter. ContentFilter builds the visible rows, and its
 * publishResults swaps them into visibleItems and refreshes the list. getItemViewType picks a view
 * type from the row's class, the lesson's thumbnail marker and courseType, and onCreateViewHolder
 * and onBindViewHolder map those types to holders. Lesson holders report clicks back to this
 * adapter, which forwards them to the listener set through setItemClickListener, and no rows show
 * until setCourse supplies a non-null uiDesign.
 */
package com.norreto.sswing.adapters;

import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import app.common.util.LogUtils;
import app.util.Callback;
import app.util.CoreUtils;
import app.util.StringUtils;

import com.norreto.sos.core.android.db.room.entity.CategoryEntity;
import com.norreto.sos.core.android.db.room.entity.ItemEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.db.room.relation.CourseWithLessons;
import com.norreto.sos.core.model.DifficultyLevel;
import com.norreto.sos.core.model.User;
import com.norreto.sswing.view.categoryFilter.FilterItem;
import com.norreto.sswing.viewholders.CompactCursoViewHolder;
import com.norreto.sswing.viewholders.OnLessonSelectedListener;
import com.norreto.sswing.viewholders.LessonViewHolder;
import com.norreto.sswing.viewholders.SectionViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnLessonSelectedListener, Filterable
{
    public Callback<Boolean> filterCallback;
    protected LessonEntity selectedItem;
    private User user;
    private String courseType;
    private CategoryEntity course;
    private OnLessonSelectedListener itemClickListener;
    private List<DifficultyLevel> difficultyLevels;
    private final ContentFilter contentFilter = new ContentFilter();
    /**
     * Raw lists mixing ItemEntity chapters and LessonEntity lessons or section headers;
     * visibleItems is what the list shows, allItems is the unfiltered source.
     */
    private List visibleItems = new ArrayList();
    private List allItems = new ArrayList();

    /**
     * Linear search of the visible rows only, so it returns null when the chapter is absent or was
     * filtered out.
     */
    private ItemEntity findChapterById(int id) {

        for (Object item : visibleItems) {
            if (item instanceof ItemEntity) {
                ItemEntity chapter = (ItemEntity) item;
                if (chapter.id == id) {
                    return chapter;
                }
            }
        }
        return null;
    }

    @Override
    public void onLessonSelected(ItemEntity chapter, LessonEntity lesson)
    {
        if (itemClickListener != null)
        {
            itemClickListener.onLessonSelected(chapter, lesson);
        }
    }

    @Override
    public int getItemCount()
    {
        // Reports zero rows until setCourse gives a non-null uiDesign, even if items are loaded.
        if (courseType == null) return 0;
        return visibleItems.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        Object item = visibleItems.get(position);
        if (item instanceof LessonEntity)
        {
            LessonEntity lesson = (LessonEntity) item;
            // A lesson whose thumbnail is "section" (any case) is a header row (3); other lessons
            // are 5 for a "gauss" course type (any case) and 4 otherwise.
            if (lesson.thumbnail.equalsIgnoreCase("section"))
                return 3;
            else
            {
                if ("gauss".equalsIgnoreCase(courseType))
                    return 5;
                else
                    return 4;
            }
        }
        else if (item instanceof ItemEntity)
        {
            ItemEntity chapter = (ItemEntity) item;
            return 7;
        }

        return super.getItemViewType(position);
    }

    /**
     * Matches by id, not by reference, so a reloaded entity with the same id is still found;
     * NO_POSITION when nothing is selected or the lesson is filtered out.
     */
    public int findSelectedPosition()
    {
        if (selectedItem == null) return RecyclerView.NO_POSITION;

        for (int i = 0; i < visibleItems.size(); i++)
        {
            Object item = visibleItems.get(i);
            if (item instanceof LessonEntity)
            {
                LessonEntity lesson = (LessonEntity) item;
                if (lesson.id == selectedItem.id) return i;
            }
        }

        return RecyclerView.NO_POSITION;
    }

    @Override
    public ContentFilter getFilter()
    {
        return contentFilter;
    }

    /**
     * Read only in onCreateViewHolder, so a change reaches only holders created after it.
     */
    private boolean chapterCompact = true;
    public void setChapterCompact(boolean chapterCompact) {
        this.chapterCompact = chapterCompact;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Casts are chosen by holder class, relying on getItemViewType and onCreateViewHolder
        // pairing each row kind with its holder.
        Object item = visibleItems.get(position);
        if (holder instanceof SectionViewHolder)
        {
            LessonEntity section = (LessonEntity) item;
            ((SectionViewHolder) holder).bindTitle(section);
        }
        else if (holder instanceof LessonViewHolder)
        {
            LessonEntity lesson = (LessonEntity) item;
            ItemEntity chapter = findChapterById(lesson.number); //In a lesson, the "number" field is the parent chapter
            // Selection is compared by id, matching findSelectedPosition.
            boolean selected = selectedItem != null && lesson.id == selectedItem.id;
            // The lesson's author field is the key passed to look up its difficulty level.
            DifficultyLevel difficulty = LessonsExpandableAdapter.findDifficultyLevel(difficultyLevels, lesson.author);
            ((LessonViewHolder) holder).bind(chapter, lesson, user, selected, difficulty);
        }
        else if (holder instanceof CompactCursoViewHolder)
        {
            ItemEntity chapter = (ItemEntity) item;
            ((CompactCursoViewHolder) holder).bind(chapter, user);
        }
    }

    /**
     * These values must match the literals returned by getItemViewType.
     */
    private static final int VIEW_TYPE_SECTION = 3;
    private static final int VIEW_TYPE_LESSON_COMPACT = 4;
    private static final int VIEW_TYPE_EXERCISE_COMPACT = 5;
    private static final int VIEW_TYPE_EXERCISE_REGULAR = 6;
    private static final int VIEW_TYPE_COURSE_COMPACT = 7;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        switch (viewType)
        {
            case VIEW_TYPE_SECTION:
                return SectionViewHolder.create(parent);
            case VIEW_TYPE_EXERCISE_REGULAR:
            case VIEW_TYPE_LESSON_COMPACT:
                // Lesson holders get this adapter as listener, so clicks reach onLessonSelected
                // and then itemClickListener; types 4 and 6 share one layout, while 5 uses
                // inflate2.
                LessonViewHolder holder = LessonViewHolder.create(parent, exerciseCompact);
                holder.setListener(this);
                return holder;
            case VIEW_TYPE_EXERCISE_COMPACT:
                LessonViewHolder holder2 = LessonViewHolder.inflate2(parent, exerciseCompact);
                holder2.setListener(this);
                return holder2;
            case VIEW_TYPE_COURSE_COMPACT:
                return CompactCursoViewHolder.create(parent, chapterCompact);
        }

        return null;
    }

    private boolean exerciseCompact = true;
    public void setExerciseCompact(boolean exerciseCompact)
    {
        this.exerciseCompact = exerciseCompact;
    }

    public void setItemClickListener(OnLessonSelectedListener listener)
    {
        this.itemClickListener = listener;
    }

    /**
     * Every row is rebound because each holder receives the user.
     */
    public void setUser(User user)
    {
        this.user = user;
        notifyDataSetChanged();
    }

    //It makes a "flat list" of the lessons
    public void setSectionsAndLevels(List<CourseWithLessons> sectionsWithCursos, List<DifficultyLevel> levels)
    {
        allItems = new ArrayList();
        // Each course row is followed by its lessons, e.g. [C1, L1, S1, L2, C2, L3], where S1 is a
        // section-header lesson.
        for (CourseWithLessons sectionWithCourses : sectionsWithCursos)
        {
            allItems.add(sectionWithCourses.course);
            allItems.addAll(sectionWithCourses.lessons);
        }
        difficultyLevels = levels;
        // Levels are stored first so the rebind after filtering can use them; the filter reruns
        // with the last query and categories.
        getFilter().applyFilter();
    }

    public void setCourse(CategoryEntity course)
    {
        this.course = course;
        // A null course clears courseType, which empties the list through getItemCount.
        this.courseType = course == null ? null : course.uiDesign;
        notifyDataSetChanged();
    }

    public void setSelectedItem(LessonEntity slide)
    {
        this.selectedItem = slide;
        notifyDataSetChanged();
    }

    public class ContentFilter extends Filter
    {
        /**
         * Last query seen by performFiltering, kept so applyFilter can rerun it.
         */
        private CharSequence query;
        /**
         * Null or empty means no category filtering.
         */
        private List<FilterItem> activeCategories;

        /**
         * A lesson passes only if it passes every active filter; a filter that is neither boolean
         * nor slider imposes nothing.
         */
        private boolean matchesFilters(LessonEntity lesson)
        {
            if (CoreUtils.isCollectionEmpty(activeCategories)) return true;

            if (lesson.metadata == null)
            {
                //If the metadata is null, it does not match any filter as we do not even know what its metadata contains
                return false;
            }

            for (FilterItem filter : activeCategories)
            {
                try
                {
                    String filterKey = filter.label;
                    String value = lesson.metadata.get(filterKey);
                    LogUtils.logInfo("filter_params", "filterKey: " + filterKey + ", value: " + value);

                    if (filter.definition.isBoolean())
                    {
                        // A missing value parses as false, so it passes only a filter whose state
                        // is false.
                        boolean boolValue = Boolean.parseBoolean(value);
                        boolean boolFilter = (Boolean) filter.state;
                        if (boolValue != boolFilter) return false;
                    }
                    else if (filter.definition.isSlider())
                    {
                        int rangeStart = (Integer) filter.state;
                        int rangeEnd = (Integer) filter.rangeEnd;

                        // A missing or non-numeric value throws here; the catch below logs it and
                        // skips this filter, so the lesson is not rejected by it.
                        int intValue = Integer.parseInt(value);
                        // Bounds are inclusive: with range 2..5, values 2 and 5 pass and 6 fails.
                        if (intValue < rangeStart || intValue > rangeEnd)
                        {
                            return false;
                        }
                    }
                }
                catch (Exception ex)
                {
                    LogUtils.logExceptionMessage("filter_params", ex);
                }
            }

            return true;
        }

        public void applyFilter() {
            // Before any filtering the query is null.
            filter(query);
        }

        public void filterWithCategories(CharSequence s, List<FilterItem> activeCategAs)
        {
            // Categories are stored before filtering so performFiltering sees them.
            this.activeCategories = activeCategAs;
            filter(s);
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence s)
        {
            this.query = s;

            Filter.FilterResults results = new Filter.FilterResults();
            // With no active categories and an empty query, the whole list is shown unchanged.
            if (CoreUtils.isCollectionEmpty(activeCategories) && StringUtils.isEmptyChars(s))
            {
                //undo all filters
                results.values = allItems;
                // This publishes the allItems list object itself; setSectionsAndLevels replaces
                // allItems with a new list rather than changing the published one.
                results.count = allItems.size();
            }
            else
            {
                // Chapters and sections are held as pending and emitted only before the first
                // matching lesson under them, so headers without matches drop out: from [C1, S1,
                // L1, L2, C2, L3] with only L2 matching, the result is [C1, S1, L2].
                List filteredItems = new ArrayList();

                ItemEntity diaI = null;
                LessonEntity sectionI = null;
                for (Object slide : allItems)
                {
                    if (slide instanceof LessonEntity)
                    {
                        LessonEntity lesson = (LessonEntity) slide;

                        if ("section".equalsIgnoreCase(lesson.thumbnail))
                        {
                            sectionI = lesson;
                            continue;
                        }

                        // A lesson must match both the text query and the category filters.
                        boolean matchesQuery = lesson.matchesQuery(s) && matchesFilters(lesson);
                        if (matchesQuery)
                        {
                            if (diaI != null)
                            {
                                filteredItems.add(diaI);
                                // Cleared once emitted, so later matches under the same chapter
                                // don't repeat it.
                                diaI = null;
                            }
                            if (sectionI != null)
                            {
                                filteredItems.add(sectionI);
                                sectionI = null;
                            }

                            filteredItems.add(lesson);
                        }
                    }
                    else if (slide instanceof ItemEntity)
                    {
                        diaI = (ItemEntity) slide;
                        // A new chapter discards any pending section, so a section never carries
                        // over into another chapter.
                        sectionI = null;
                    }
                }
                results.values = filteredItems;
                results.count = filteredItems.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence s, Filter.FilterResults filterResults)
        {
            // Results without values leave the current rows in place; the callback fires with true
            // after each successful publish.
            if (filterResults != null && filterResults.values != null)
            {
                visibleItems = (List) filterResults.values;
                notifyDataSetChanged();
                if (filterCallback != null)
                {
                    filterCallback.accept(true);
                }
            }
        }
    }
}
