/*
 * Reads and writes rows of the SQLite table json, whose columns id, json and objIndex map onto
 * JsonEntity, through the RoomDatabase passed to the constructor. The constructor builds one
 * insert holder and three delete holders. Each write method borrows a compiled statement from its
 * holder, binds arguments, runs it inside a transaction and hands it back. Reads build a pooled
 * query and map the first matching row into a JsonEntity, or yield null when no row matches. The
 * observe methods wrap that same read in LiveData that Room reruns whenever the json table
 * changes.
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

import com.norreto.sos.core.android.db.room.entity.JsonEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class JsonDao implements ProgressDao {
    private final RoomDatabase database;
    /**
     * Binds id, json and objIndex to the three placeholders of its INSERT, in that order, and runs
     * it each time insert is called.
     */
    private final EntityInsertionAdapter<JsonEntity> insertionAdapter;
    private final SharedSQLiteStatement deleteAdapter;
    /**
     * Holders of compiled DELETE statements: acquire hands out the compiled statement for reuse,
     * and release makes it available to the next caller.
     */
    private final SharedSQLiteStatement deleteByIdAndIndexAdapter;
    private final SharedSQLiteStatement deleteAllAdapter;

    /**
     * Empty because every column is read and written directly as int, Integer or String, so no
     * Room type converter is involved.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Only creates the statement holders; no SQL runs until a method acquires a statement.
     */
    public JsonDao(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<JsonEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, JsonEntity entity) {
                // Placeholder numbers are 1-based and follow the column list in createQuery, so
                // JsonEntity(5, "abc", null) binds 5, "abc" and SQL NULL.
                statement.bindLong(1, entity.getId());
                // Nulls go through bindNull, because bindLong needs a primitive and a null
                // objIndex could not be unboxed for it.
                if (entity.getJson() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getJson());
                }
                if (entity.getObjIndex() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getObjIndex());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes an insert that collides with an existing key overwrite that row
                // instead of failing.
                return "INSERT OR REPLACE INTO `json` (`id`,`json`,`objIndex`) VALUES (?,?,?)";
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM json where id = ?";
            }
        };
        this.deleteByIdAndIndexAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM json where id = ? AND objIndex = ?";
            }
        };
        this.deleteAllAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM json";
            }
        };
    }

    @Override
    public void deleteAll() {
        // Room's guard against running this blocking call inside a suspending transaction; it runs
        // before any statement is acquired.
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired outside the try, and the finally both ends the transaction and
        // releases it, so a delete that throws still leaves the holder reusable.
        final SupportSQLiteStatement statement = this.deleteAllAdapter.acquire();
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // Marked successful only after the delete returns; if the delete throws,
            // endTransaction rolls it back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            this.deleteAllAdapter.release(statement);
        }
    }

    /**
     * Removes every row with this id, whatever its objIndex, within one transaction.
     */
    @Override
    public void deleteById(final int id) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.deleteAdapter.acquire();
        statement.bindLong(1, id);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            this.deleteAdapter.release(statement);
        }
    }

    /**
     * Observes the row that matches both id and objIndex; the LiveData holds null while no such
     * row exists.
     */
    @Override
    public LiveData<JsonEntity> observeByKey(final int id, int index) {
        // Arguments are bound in placeholder order, id then objIndex, so observeByKey(7, 2)
        // matches rows with id 7 and objIndex 2.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM json where id = ? AND objIndex = ?", 2);
        int index2 = 1;
        query.bindLong(index2, id);
        index2++;
        query.bindLong(index2, index);
        // Unlike getById, the query is not passed to release() after each read. That happens only
        // when the callable is finalized, so call() can run again with the same bound arguments.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"json"}, false, new Callable<JsonEntity>() {
            @Override
            public JsonEntity call() {
                JsonEntity entity = null;
                // Each run of call opens a fresh cursor over the same bound query and closes it in
                // the finally below.
                final Cursor cursor = DBUtil.query(JsonDao.this.database, query, false, null);
                try {
                    // Column positions are looked up by name and throw if a column is missing, so
                    // the mapping does not depend on the column order that SELECT * returns.
                    final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "json");
                    final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "objIndex");
                    // Only the first row is mapped; an empty result leaves entity null, and that
                    // null is what the LiveData emits.
                    if (cursor.moveToFirst()) {
                        entity = new JsonEntity();
                        entity.setId(cursor.getInt(columnIndexOrThrow));
                        if (cursor.isNull(columnIndexOrThrow2)) {
                            entity.setJson(null);
                        } else {
                            entity.setJson(cursor.getString(columnIndexOrThrow2));
                        }
                        // The isNull check keeps a stored NULL as a null Integer instead of a
                        // number read by getInt.
                        if (cursor.isNull(columnIndexOrThrow3)) {
                            entity.setObjIndex(null);
                        } else {
                            entity.setObjIndex(cursor.getInt(columnIndexOrThrow3));
                        }
                    }
                } finally {
                    cursor.close();
                }
                return entity;
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    /**
     * Deletes the rows whose id and objIndex both match; no row is written or changed, and rows
     * with the same id but another objIndex stay.
     */
    @Override
    public void updateByKey(final int id, final int index) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.deleteByIdAndIndexAdapter.acquire();
        statement.bindLong(1, id);
        statement.bindLong(2, index);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            this.deleteByIdAndIndexAdapter.release(statement);
        }
    }

    /**
     * Wraps the adapter insert in a transaction so a failed insert rolls back; the REPLACE
     * conflict rule decides what happens to an existing row.
     */
    @Override
    public void insert(final JsonEntity entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Synchronous lookup, on the caller's thread, of a row with this id; returns null when none
     * exists.
     */
    @Override
    public JsonEntity getById(final int id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM json where id = ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        this.database.assertNotSuspendingTransaction();
        JsonEntity _result = null;
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
            final int _cursorIndexOfObjIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "objIndex");
            // If several rows match the id, only the first one the cursor returns is mapped.
            if (_cursor.moveToFirst()) {
                _result = new JsonEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpJson;
                if (_cursor.isNull(_cursorIndexOfJson)) {
                    _tmpJson = null;
                } else {
                    _tmpJson = _cursor.getString(_cursorIndexOfJson);
                }
                _result.setJson(_tmpJson);
                final Integer _tmpObjIndex;
                if (_cursor.isNull(_cursorIndexOfObjIndex)) {
                    _tmpObjIndex = null;
                } else {
                    _tmpObjIndex = _cursor.getInt(_cursorIndexOfObjIndex);
                }
                _result.setObjIndex(_tmpObjIndex);
            }
        } finally {
            _cursor.close();
            // The query is used for this one read only, so it is passed to release() right away.
            _statement.release();
        }
        return _result;
    }

    /**
     * Same row mapping as getById, delivered through LiveData that reruns call whenever the json
     * table is invalidated, for example after insert or any delete here.
     */
    @Override
    public LiveData<JsonEntity> observeById(final int id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM json where id = ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"json"}, false, new Callable<JsonEntity>() {
            @Override
            public JsonEntity call() {
                JsonEntity _result = null;
                final Cursor _cursor = DBUtil.query(JsonDao.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
                    final int _cursorIndexOfObjIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "objIndex");
                    if (_cursor.moveToFirst()) {
                        _result = new JsonEntity();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final String _tmpJson;
                        if (_cursor.isNull(_cursorIndexOfJson)) {
                            _tmpJson = null;
                        } else {
                            _tmpJson = _cursor.getString(_cursorIndexOfJson);
                        }
                        _result.setJson(_tmpJson);
                        final Integer _tmpObjIndex;
                        if (_cursor.isNull(_cursorIndexOfObjIndex)) {
                            _tmpObjIndex = null;
                        } else {
                            _tmpObjIndex = _cursor.getInt(_cursorIndexOfObjIndex);
                        }
                        _result.setObjIndex(_tmpObjIndex);
                    }
                    // The result is returned from inside the try, and the finally closes the
                    // cursor before the value reaches the LiveData.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
