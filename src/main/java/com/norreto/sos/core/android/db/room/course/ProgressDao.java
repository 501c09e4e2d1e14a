/*
 * Contract for JsonEntity progress records: one direct lookup by index, two LiveData lookups by
 * index or by parent and index, plus insert, update and two deletes.
 */
package com.norreto.sos.core.android.db.room.course;

import androidx.lifecycle.LiveData;

import com.norreto.sos.core.android.db.room.entity.JsonEntity;

public interface ProgressDao {
    JsonEntity getById(int objIndex);
    LiveData<JsonEntity> observeById(int objIndex);
    LiveData<JsonEntity> observeByKey(int parentId, int objIndex);

    void insert(JsonEntity id);

    void updateByKey(int parentId, int objId);

    void deleteById(int id);
    void deleteAll();
}
