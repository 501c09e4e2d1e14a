/*
 * Narrows a list of courses with their lessons to those that match a search term. Each course that
 * has at least one matching lesson is kept, but with only its matching lessons. performFiltering
 * runs the search on a background call of the Filter and returns a new list. Publishing the
 * results is left to subclasses. Filtering never modifies the public items list.
 */
package com.norreto.sswing.filter;

import android.widget.Filter;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.db.room.relation.CourseWithLessons;

import app.common.util.LogUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Filtra los cursos siguiendo los siguientes criterios:
 * <p/>
 * un curso se incluye si al menos una de sus lecciones se incluye en el filtro.
 * una lección se incluye SI y SOLO SI su título, subtítulo o palabras clave contienen el término de búsqueda.
 * <p/>
 */
public abstract class CourseSearchFilter extends Filter {

    public List<CourseWithLessons> items;

    public CourseSearchFilter(List<CourseWithLessons> items) {
        this.items = items;
    }

    /**
     * Matching is case-insensitive only because the caller lowercases the term first. A null
     * title, subtitle or keywords value counts as an empty string, and a term that trims to empty
     * matches every lesson.
     */
    private static boolean matches(LessonEntity lesson, String term) {
        return StringUtils.trimToEmpty(lesson.title).toLowerCase().contains(term) ||
                StringUtils.trimToEmpty(lesson.subtitle).toLowerCase().contains(term) ||
                StringUtils.trimToEmpty(lesson.keywords).toLowerCase().contains(term);
    }

    private static List<CourseWithLessons> filterCourses(List<CourseWithLessons> courses, String searchTerm) {
        // Buscar ignorando mayúsculas
        searchTerm = searchTerm.trim().toLowerCase();

        List<CourseWithLessons> result = new ArrayList<>();

        for (CourseWithLessons course : courses) {
            // The course copy is made on the first match only. Courses with no match are left out,
            // and each kept course appears once, in its original order, with its lessons in their
            // original order.
            CourseWithLessons newCourse = null;
            for (LessonEntity lesson : course.lessons) {
                if (matches(lesson, searchTerm)) {
                    if (newCourse == null) {
                        newCourse = new CourseWithLessons();
                        newCourse.course = course.course;
                        newCourse.lessons = new ArrayList<>();
                        result.add(newCourse);
                    }
                    newCourse.lessons.add(lesson);
                }
            }
        }
        return result;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        // Starts as a full copy, so an empty query, or an exception thrown by the search before
        // the list is cleared, yields every course unfiltered.
        final List<CourseWithLessons> filteredItems = new ArrayList<>(items);
        try {
            if (!StringUtils.isEmptyChars(charSequence)) {
                final String searchTerm = charSequence.toString();
                final List<CourseWithLessons> result = filterCourses(items, searchTerm);

                filteredItems.clear();
                filteredItems.addAll(result);
            }
        } catch (Exception e) {
            LogUtils.logExceptionMessage("CursosFilter", e);
        }
        final FilterResults results = new FilterResults();
        results.values = filteredItems;
        results.count = filteredItems.size();
        return results;
    }
}
