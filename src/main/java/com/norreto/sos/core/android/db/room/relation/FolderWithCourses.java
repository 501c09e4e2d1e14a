/*
 * Room result type that holds a folder row with its courses, and each course is loaded with its
 * own lessons.
 */
package com.norreto.sos.core.android.db.room.relation;

import androidx.room.Embedded;
import androidx.room.Relation;

import com.norreto.sos.core.android.db.room.entity.CategoryEntity;
import com.norreto.sos.core.android.db.room.entity.ItemEntity;

import java.util.List;

public class FolderWithCourses {
    @Embedded
    public CategoryEntity folder;

    /**
     * entity names the table Room queries, because CourseWithLessons is not itself an entity; rows
     * match folderId to the folder's id.
     */
    @Relation(
            entity = ItemEntity.class,
            parentColumn = "id",
            entityColumn = "folderId"
    )
    public List<CourseWithLessons> courses;
}
