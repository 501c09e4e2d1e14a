/*
 * Abstract DAO for LessonEntity rows: subclasses supply the queries, and the one concrete method
 * builds an id-keyed lookup from loadAll.
 */
package com.norreto.sos.core.android.db.room.course;

import android.util.SparseArray;

import androidx.lifecycle.LiveData;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;

import java.util.List;

public abstract class LessonDao {

    public abstract void deleteAll();

    public abstract void insert(final LessonEntity lesson);

    public abstract LiveData<List<LessonEntity>> observeAll();

    public abstract LiveData<List<LessonEntity>> observeByIds(final List<Integer> ids);

    public abstract LiveData<LessonEntity> observeById(final int id);

    public abstract List<LessonEntity> loadAll();

    /**
     * Loads all lessons synchronously and keys each one by id; a later duplicate id overwrites an
     * earlier one, and an empty list gives an empty array.
     */
    public SparseArray<LessonEntity> getAllAsSparseArray() {
        final List<LessonEntity> items = loadAll();
        final SparseArray<LessonEntity> map = new SparseArray<>(items.size());
        for (final LessonEntity item : items) {
            map.put(item.id, item);
        }
        return map;
    }
}
