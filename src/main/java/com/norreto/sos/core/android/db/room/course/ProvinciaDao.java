/*
 * Declares a bulk insert of Option items and a LiveData lookup of them filtered by idPais.
 */
package com.norreto.sos.core.android.db.room.course;

import androidx.lifecycle.LiveData;

import com.norreto.sos.core.android.db.room.entity.Option;

import java.util.List;

public interface ProvinciaDao {
    LiveData<List<Option>> observeByCountry(final String idPais);

    void insertAll(final List<Option> items);
}
