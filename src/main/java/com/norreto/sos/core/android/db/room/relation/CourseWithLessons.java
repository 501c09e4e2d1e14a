/*
 * Room result type that pairs a course row with its lessons and picks the lesson to resume from.
 */
package com.norreto.sos.core.android.db.room.relation;

import androidx.room.Embedded;
import androidx.room.Relation;

import com.norreto.sos.core.android.db.room.entity.ItemEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;

import java.util.List;

public class CourseWithLessons {
    @Embedded
    public ItemEntity course;

    /**
     * Room fills this list with every lesson row whose courseId matches the embedded course's id
     * column; the list can be empty.
     */
    @Relation(
            parentColumn = "id",
            entityColumn = "courseId"
    )
    public List<LessonEntity> lessons;

    // First lesson whose flag is not set; falls back to the first lesson, or null when there are none.
    public LessonEntity firstUnfinishedLesson() {
        if (lessons != null && !lessons.isEmpty()) {
            for (LessonEntity lesson : lessons)
                if (!lesson.published)
                    return lesson;

            // Reached only when every lesson has the published flag set.
            return lessons.get(0);
        }

        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || CourseWithLessons.class != o.getClass()) return false;

        CourseWithLessons course1 = (CourseWithLessons) o;

        // Compares the course first, null-safe, then the lessons list element by element.
        if (course != null ? !course.equals(course1.course) : course1.course != null) return false;
        return lessons != null ? lessons.equals(course1.lessons) : course1.lessons == null;
    }
}
