/*
 * Stores Option objects in the SQLite table provincia and serves them back as LiveData filtered by
 * the id_pais column. Writes go through one insertion adapter built in the constructor and run in
 * a single transaction per batch. observeByCountry builds a pooled query whose callable Room
 * reruns on every change to provincia.
 */
package com.norreto.sos.core.android.db.room.course;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.norreto.sos.core.android.db.room.entity.Option;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ProvinciaDaoImpl implements ProvinciaDao {
    private final RoomDatabase database;

    /**
     * Binds code, description and label to id_provincia, id_pais and nombre, in that order.
     */
    private final EntityInsertionAdapter<Option> insertionAdapterOfOption;

    /**
     * Empty because every column is text that is read and written as String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public ProvinciaDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapterOfOption = new EntityInsertionAdapter<Option>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Option value) {
                // Each null field is bound as SQL NULL instead of being passed to bindString.
                if (value.code == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.code);
                }
                if (value.description == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.description);
                }
                if (value.label == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.label);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE lets an item that collides with an existing key overwrite that row
                // rather than abort the whole batch.
                return "INSERT OR REPLACE INTO `provincia` (`id_provincia`,`id_pais`,`nombre`) VALUES (?,?,?)";
            }
        };
        // The delete statement is created but never kept.
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM provincia";
            }
        };
    }

    /**
     * Inserts every item inside one transaction, so a failure on any item rolls back the whole
     * list; an empty list commits an empty transaction.
     */
    @Override
    public void insertAll(final List<Option> items) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapterOfOption.insert(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public LiveData<List<Option>> observeByCountry(final String idPais) {
        // COLLATE NOCASE makes the id_pais match ignore ASCII letter case, so "ar" and "AR" select
        // the same rows; results are sorted by nombre.
        final String sql = "SELECT * FROM provincia WHERE id_pais = ? COLLATE NOCASE ORDER BY nombre";
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        // A null idPais is bound as NULL, and because = NULL is never true in SQL, the LiveData
        // then emits an empty list.
        if (idPais == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, idPais);
        }
        // Room reruns call whenever the provincia table is invalidated, for example after
        // insertAll.
        return database.getInvalidationTracker().createLiveData(new String[] {
                "provincia"
        }, false, new Callable<List<Option>>() {
            @Override
            public List<Option> call() {
                final Cursor _cursor = DBUtil.query(database, query, false, null);
                try {
                    // Columns are read back onto the same fields the adapter wrote from:
                    // id_provincia to code, id_pais to description and nombre to label.
                    final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "id_provincia");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "id_pais");
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
                    // Sized from the row count; moveToNext starts before the first row, so every
                    // row is visited once.
                    final List<Option> _result = new ArrayList<Option>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Option _item;
                        _item = new Option();
                        if (_cursor.isNull(_cursorIndexOfCode)) {
                            _item.code = null;
                        } else {
                            _item.code = _cursor.getString(_cursorIndexOfCode);
                        }
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _item.description = null;
                        } else {
                            _item.description = _cursor.getString(_cursorIndexOfDescription);
                        }
                        if (_cursor.isNull(_cursorIndexOfLabel)) {
                            _item.label = null;
                        } else {
                            _item.label = _cursor.getString(_cursorIndexOfLabel);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }
}
