/*
 * Contract for course storage: reads return LiveData of CourseWithLessons by id, by category or
 * all, and writes insert one ItemEntity or clear everything.
 */
package com.norreto.sos.core.android.db.room.course;

import androidx.lifecycle.LiveData;

import com.norreto.sos.core.android.db.room.entity.ItemEntity;
import com.norreto.sos.core.android.db.room.relation.CourseWithLessons;

import java.util.List;

public interface CourseDao {
    LiveData<CourseWithLessons> getById(int idCourse);

    LiveData<List<CourseWithLessons>> getByCategory(int idCategory);

    LiveData<List<CourseWithLessons>> getAll();

    void insert(ItemEntity item);

    void deleteAll();
}
