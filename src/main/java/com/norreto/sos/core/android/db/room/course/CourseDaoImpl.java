/*
 * Stores courses in the `curso` table and reads them back with their `leccion` rows, exposed to
 * callers as LiveData. insert and deleteAll are blocking writes, each run in its own transaction.
 * getAll, getByCategory and getById each rebuild CourseWithLessons objects in two passes over one
 * cursor. The first pass collects the course ids, each with an empty lesson list.
 * __fetchRelationshipLessons then fills those lists from `leccion`, and the second pass builds the
 * results. The queries watch both tables through the invalidation tracker, so a committed change
 * to either table makes observed results load again.
 */
package com.norreto.sos.core.android.db.room.course;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norreto.sos.core.android.db.room.converter.LessonConverters;
import com.norreto.sos.core.android.db.room.converter.MapConverters;
import com.norreto.sos.core.android.db.room.entity.ItemEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.db.room.relation.CourseWithLessons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements CourseDao over one RoomDatabase. Between calls it keeps nothing but the database
 * handle and the statements built in the constructor.
 */
@SuppressWarnings("unchecked")
public final class CourseDaoImpl implements CourseDao {
    /**
     * Every statement and transaction runs on this database, and its invalidation tracker backs
     * all three LiveData queries.
     */
    private final RoomDatabase __db;

    /**
     * Upserts one ItemEntity through an INSERT OR REPLACE. A row that clashes with a uniqueness
     * constraint on `curso` is replaced instead of making the insert fail.
     */
    private final EntityInsertionAdapter<ItemEntity> __insertionAdapterOfItemEntity;

    /**
     * A reusable DELETE statement for the whole table. Each use must acquire it and then release
     * it, so the same compiled statement can be handed out again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Only the SQL text and the binding logic are fixed here. The statements are compiled by Room
     * when they are first used.
     */
    public CourseDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfItemEntity = new EntityInsertionAdapter<ItemEntity>(__db) {
            @Override
            public String createQuery() {
                // The column order in this string sets placeholders 1 to 11, which bind fills by
                // position. Adding or reordering a column means editing both this string and bind
                // together.
                return "INSERT OR REPLACE INTO `curso` (`id_curso`,`id_categoria`,`nombre_curso`,`imagen_curso`,`descripcion`,`orden_curso`,`service_main_details`,`service_faq`,`service_rules_and_regulation`,`accordion_expanded`,`display_course`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ItemEntity value) {
                // Fields go to columns by position, not by name. id goes to id_curso and typeId to
                // id_categoria. name, title and url go to nombre_curso, imagen_curso and
                // descripcion, and position goes to orden_curso. tag, label and note go to the
                // three service_* columns in that order. completed goes to accordion_expanded and
                // locked to display_course.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.typeId);
                // Each nullable text field is checked first because the string binder rejects
                // null, so a null field is stored as SQL NULL.
                if (value.name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.name);
                }
                if (value.title == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.title);
                }
                if (value.url == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.url);
                }
                stmt.bindLong(6, value.position);
                if (value.tag == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.tag);
                }
                if (value.label == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.label);
                }
                if (value.note == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.note);
                }
                final int _tmp;
                // SQLite has no boolean type, so true is written as 1 and false as 0. The readers
                // below treat any nonzero value as true.
                _tmp = value.completed ? 1 : 0;
                stmt.bindLong(10, _tmp);
                final int _tmp_1;
                _tmp_1 = value.locked ? 1 : 0;
                stmt.bindLong(11, _tmp_1);
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM curso where id_curso = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM curso";
                return _query;
            }
        };
    }

    /**
     * Blocks until the row is written, and throws if called on the main thread. The transaction
     * makes the upsert atomic, and its commit is what wakes up the observing LiveData queries.
     */
    @Override
    public void insert(final ItemEntity course) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            __insertionAdapterOfItemEntity.insert(course);
            // endTransaction commits only if this line has run. If insert throws, this line is
            // skipped and the write is rolled back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes every row of `curso` in one transaction. This statement names only `curso`, so
     * lesson rows are not removed by it.
     */
    @Override
    public void deleteAll() {
        __db.assertNotMainThread();
        // The statement is acquired before the transaction starts. It is released in the finally
        // block after endTransaction, so the shared statement goes back even when the delete
        // throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Emits every course ordered by orden_curso ascending, each with its lessons; a course with no
     * lessons gets an empty list. The query statement is acquired once here and reused each time
     * the LiveData loads again.
     */
    @Override
    public LiveData<List<CourseWithLessons>> getAll() {
        final String _sql = "SELECT * FROM curso ORDER BY orden_curso";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table array lists what the tracker watches. `leccion` is included because lesson
        // lists are part of each result, so a lesson edit alone also triggers a reload. The true
        // flag asks Room to run the callable as a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"leccion","curso"}, true, new Callable<List<CourseWithLessons>>() {
            @Override
            public List<CourseWithLessons> call() {
                // Reading the course rows and the lesson lookup inside one transaction keeps both
                // reads on the same database state. Otherwise a write between them could pair
                // courses with lessons from a later state.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        // Each column index is looked up by name once, before any row is read. A
                        // missing column throws at once instead of reading the wrong data.
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_curso");
                        final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_categoria");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre_curso");
                        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "imagen_curso");
                        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion");
                        final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "orden_curso");
                        final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "service_main_details");
                        final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "service_faq");
                        final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "service_rules_and_regulation");
                        final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "accordion_expanded");
                        final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "display_course");

                        // The first pass creates one empty list per distinct non-null id_curso. A
                        // repeated id finds its existing list. For example, ids 7, 3, 7 give two
                        // keys, 3 and 7, each with one list.
                        final LongSparseArray<ArrayList<LessonEntity>> _collectionLessons = new LongSparseArray<ArrayList<LessonEntity>>();
                        while (_cursor.moveToNext()) {
                            if (! _cursor.isNull(_cursorIndexOfId)) {
                                final long _key = _cursor.getLong(_cursorIndexOfId);
                                ArrayList<LessonEntity> _tmpLessonsCollection = _collectionLessons.get(_key);
                                if (_tmpLessonsCollection == null) {
                                    _tmpLessonsCollection = new ArrayList<LessonEntity>();
                                    _collectionLessons.put(_key, _tmpLessonsCollection);
                                }
                            }
                        }
                        // Moves the cursor back before the first row so the second loop's
                        // moveToNext starts at row 0. Without this, the second pass would find the
                        // cursor already past the end and produce no items.
                        _cursor.moveToPosition(-1);
                        // Fills the lists inside the map in place, so afterwards each key's list
                        // holds that course's lessons.
                        __fetchRelationshipLessons(_collectionLessons);
                        // The result gets one element per row, including rows whose course ends up
                        // null.
                        final List<CourseWithLessons> _result = new ArrayList<CourseWithLessons>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final CourseWithLessons _item;

                            final ItemEntity _tmpCourse;
                            // A course object is built unless every column of the row is NULL. For
                            // an all-NULL row, course is null, but the element is still added with
                            // an empty lesson list.
                            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTypeId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfTag) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfIsCompleted) && _cursor.isNull(_cursorIndexOfIsLocked))) {
                                _tmpCourse = new ItemEntity();
                                // Numeric columns are read without a null check, so a NULL id,
                                // category or order is read as 0.
                                _tmpCourse.id = _cursor.getInt(_cursorIndexOfId);
                                _tmpCourse.typeId = _cursor.getInt(_cursorIndexOfTypeId);
                                if (_cursor.isNull(_cursorIndexOfName)) {
                                    _tmpCourse.name = null;
                                } else {
                                    _tmpCourse.name = _cursor.getString(_cursorIndexOfName);
                                }
                                if (_cursor.isNull(_cursorIndexOfTitle)) {
                                    _tmpCourse.title = null;
                                } else {
                                    _tmpCourse.title = _cursor.getString(_cursorIndexOfTitle);
                                }
                                if (_cursor.isNull(_cursorIndexOfUrl)) {
                                    _tmpCourse.url = null;
                                } else {
                                    _tmpCourse.url = _cursor.getString(_cursorIndexOfUrl);
                                }
                                _tmpCourse.position = _cursor.getInt(_cursorIndexOfPosition);
                                if (_cursor.isNull(_cursorIndexOfTag)) {
                                    _tmpCourse.tag = null;
                                } else {
                                    _tmpCourse.tag = _cursor.getString(_cursorIndexOfTag);
                                }
                                if (_cursor.isNull(_cursorIndexOfLabel)) {
                                    _tmpCourse.label = null;
                                } else {
                                    _tmpCourse.label = _cursor.getString(_cursorIndexOfLabel);
                                }
                                if (_cursor.isNull(_cursorIndexOfNote)) {
                                    _tmpCourse.note = null;
                                } else {
                                    _tmpCourse.note = _cursor.getString(_cursorIndexOfNote);
                                }
                                final boolean _tmpIsCompleted;
                                // Any nonzero stored value reads as true, which matches the 1/0
                                // values written by bind.
                                _tmpIsCompleted = _cursor.getInt(_cursorIndexOfIsCompleted) != 0;
                                _tmpCourse.completed = _tmpIsCompleted;
                                final boolean _tmpIsLocked;
                                _tmpIsLocked = _cursor.getInt(_cursorIndexOfIsLocked) != 0;
                                _tmpCourse.locked = _tmpIsLocked;
                            }  else  {
                                _tmpCourse = null;
                            }
                            // Lessons are found with the same id key as in the first pass. A NULL
                            // id or a missing entry gets a fresh empty list, so lessons is never
                            // null.
                            ArrayList<LessonEntity> _tmpLessonsCollection_1 = null;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                                // Rows that share an id get the same ArrayList instance, not
                                // copies.
                                _tmpLessonsCollection_1 = _collectionLessons.get(_tmpKey_1);
                            }
                            if(_tmpLessonsCollection_1 == null) {
                                _tmpLessonsCollection_1 = new ArrayList<>();
                            }

                            _item = new CourseWithLessons();
                            _item.course = _tmpCourse;
                            _item.lessons = _tmpLessonsCollection_1;
                            _result.add(_item);
                        }
                        // The cursor is closed in the inner finally before the outer finally ends
                        // the transaction, so no open cursor outlives the transaction.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            // The pooled query statement is released only when this callable is garbage-collected.
            // The same bound statement has to stay valid for every reload of the LiveData.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * The inner join keeps only courses that have at least one lesson. `curso.display_course`
     * alone as a condition keeps rows where that column is nonzero. GROUP BY reduces the rows to
     * one per course, ordered by orden_curso descending. Example: in category 2, course A has 3
     * lessons and display 1, B has no lessons, and C has display 0. Only A is emitted.
     */
    @Override
    public LiveData<List<CourseWithLessons>> getByCategory(final int typeId) {
        final String _sql = "SELECT * FROM curso JOIN leccion ON leccion.id_curso = curso.id_curso WHERE curso.id_categoria = ? AND curso.display_course GROUP BY curso.id_curso ORDER BY orden_curso DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // typeId is bound once, when this method is called. Every later reload therefore stays on
        // that category; another category needs another call.
        _statement.bindLong(_argIndex, typeId);
        return __db.getInvalidationTracker().createLiveData(new String[]{"leccion","curso"}, true, new Callable<List<CourseWithLessons>>() {
            @Override
            public List<CourseWithLessons> call() {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_curso");
                        final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_categoria");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre_curso");
                        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "imagen_curso");
                        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion");
                        final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "orden_curso");
                        final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "service_main_details");
                        final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "service_faq");
                        final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "service_rules_and_regulation");
                        final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "accordion_expanded");
                        final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "display_course");

                        final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id_curso");

                        // Uses the same two-pass process as getAll: collect ids, fetch lessons in
                        // bulk, then build one element per grouped row.
                        final LongSparseArray<ArrayList<LessonEntity>> _collectionLessons = new LongSparseArray<ArrayList<LessonEntity>>();
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _key = _cursor.getLong(_cursorIndexOfId);
                                ArrayList<LessonEntity> _tmpLessonsCollection = _collectionLessons.get(_key);
                                if (_tmpLessonsCollection == null) {
                                    _tmpLessonsCollection = new ArrayList<LessonEntity>();
                                    _collectionLessons.put(_key, _tmpLessonsCollection);
                                }
                            }
                        }
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipLessons(_collectionLessons);
                        final List<CourseWithLessons> _result = new ArrayList<CourseWithLessons>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final CourseWithLessons _item;

                            final ItemEntity _tmpCourse;
                            // As in getAll, the course stays null only when every listed column of
                            // the row is NULL.
                            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTypeId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfTag) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfIsCompleted) && _cursor.isNull(_cursorIndexOfIsLocked) && _cursor.isNull(_cursorIndexOfId_1))) {
                                _tmpCourse = new ItemEntity();
                                _tmpCourse.id = _cursor.getInt(_cursorIndexOfId);
                                _tmpCourse.typeId = _cursor.getInt(_cursorIndexOfTypeId);
                                if (_cursor.isNull(_cursorIndexOfName)) {
                                    _tmpCourse.name = null;
                                } else {
                                    _tmpCourse.name = _cursor.getString(_cursorIndexOfName);
                                }
                                if (_cursor.isNull(_cursorIndexOfTitle)) {
                                    _tmpCourse.title = null;
                                } else {
                                    _tmpCourse.title = _cursor.getString(_cursorIndexOfTitle);
                                }
                                if (_cursor.isNull(_cursorIndexOfUrl)) {
                                    _tmpCourse.url = null;
                                } else {
                                    _tmpCourse.url = _cursor.getString(_cursorIndexOfUrl);
                                }
                                _tmpCourse.position = _cursor.getInt(_cursorIndexOfPosition);
                                if (_cursor.isNull(_cursorIndexOfTag)) {
                                    _tmpCourse.tag = null;
                                } else {
                                    _tmpCourse.tag = _cursor.getString(_cursorIndexOfTag);
                                }
                                if (_cursor.isNull(_cursorIndexOfLabel)) {
                                    _tmpCourse.label = null;
                                } else {
                                    _tmpCourse.label = _cursor.getString(_cursorIndexOfLabel);
                                }
                                if (_cursor.isNull(_cursorIndexOfNote)) {
                                    _tmpCourse.note = null;
                                } else {
                                    _tmpCourse.note = _cursor.getString(_cursorIndexOfNote);
                                }
                                final boolean _tmpIsCompleted;
                                _tmpIsCompleted = _cursor.getInt(_cursorIndexOfIsCompleted) != 0;
                                _tmpCourse.completed = _tmpIsCompleted;
                                final boolean _tmpIsLocked;
                                _tmpIsLocked = _cursor.getInt(_cursorIndexOfIsLocked) != 0;
                                _tmpCourse.locked = _tmpIsLocked;
                                _tmpCourse.id = _cursor.getInt(_cursorIndexOfId_1);
                            }  else  {
                                _tmpCourse = null;
                            }
                            // Lessons come from the bulk fetch, not from the joined columns. Each
                            // course therefore gets all of its lessons, not just the one lesson
                            // row that GROUP BY kept.
                            ArrayList<LessonEntity> _tmpLessonsCollection_1 = null;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                                _tmpLessonsCollection_1 = _collectionLessons.get(_tmpKey_1);
                            }
                            if(_tmpLessonsCollection_1 == null) {
                                _tmpLessonsCollection_1 = new ArrayList<>();
                            }

                            _item = new CourseWithLessons();
                            _item.course = _tmpCourse;
                            _item.lessons = _tmpLessonsCollection_1;
                            _result.add(_item);
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits one course with its lessons, or null. The comma join limits both tables to this id,
     * and GROUP BY reduces the rows to one. If the course has no lessons, the join produces no
     * rows and observers receive null even though the course row exists.
     */
    @Override
    public LiveData<CourseWithLessons> getById(final int id) {
        final String _sql = "SELECT * FROM curso, leccion WHERE curso.id_curso = ? AND leccion.id_curso = ? GROUP BY curso.id_curso ORDER BY orden_leccion";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // The same id fills both placeholders, one for `curso` and one for `leccion`. A
        // placeholder left unbound would be NULL, which matches no row.
        _argIndex = 2;
        _statement.bindLong(_argIndex, id);
        return __db.getInvalidationTracker().createLiveData(new String[]{"leccion","curso"}, true, new Callable<CourseWithLessons>() {
            @Override
            public CourseWithLessons call() {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_curso");
                        final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_categoria");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre_curso");
                        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "imagen_curso");
                        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion");
                        final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "orden_curso");
                        final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "service_main_details");
                        final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "service_faq");
                        final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "service_rules_and_regulation");
                        final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "accordion_expanded");
                        final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "display_course");

                        final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id_curso");

                        // The map gets at most one key here, because all rows of this query share
                        // the bound id.
                        final LongSparseArray<ArrayList<LessonEntity>> _collectionLessons = new LongSparseArray<ArrayList<LessonEntity>>();
                        while (_cursor.moveToNext()) {
                            if (! _cursor.isNull(_cursorIndexOfId)) {
                                final long _key = _cursor.getLong(_cursorIndexOfId);
                                ArrayList<LessonEntity> _tmpLessonsCollection = _collectionLessons.get(_key);
                                if (_tmpLessonsCollection == null) {
                                    _tmpLessonsCollection = new ArrayList<LessonEntity>();
                                    _collectionLessons.put(_key, _tmpLessonsCollection);
                                }
                            }
                        }
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipLessons(_collectionLessons);
                        final CourseWithLessons _result;
                        // Only the first row is used. An empty cursor gives a null result rather
                        // than an empty CourseWithLessons.
                        if (_cursor.moveToFirst()) {
                            final CourseWithLessons _item;

                            final ItemEntity _tmpCourse;
                            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTypeId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfTag) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfIsCompleted) && _cursor.isNull(_cursorIndexOfIsLocked) && _cursor.isNull(_cursorIndexOfId_1))) {
                                _tmpCourse = new ItemEntity();
                                _tmpCourse.id = _cursor.getInt(_cursorIndexOfId);
                                _tmpCourse.typeId = _cursor.getInt(_cursorIndexOfTypeId);
                                if (_cursor.isNull(_cursorIndexOfName)) {
                                    _tmpCourse.name = null;
                                } else {
                                    _tmpCourse.name = _cursor.getString(_cursorIndexOfName);
                                }
                                if (_cursor.isNull(_cursorIndexOfTitle)) {
                                    _tmpCourse.title = null;
                                } else {
                                    _tmpCourse.title = _cursor.getString(_cursorIndexOfTitle);
                                }
                                if (_cursor.isNull(_cursorIndexOfUrl)) {
                                    _tmpCourse.url = null;
                                } else {
                                    _tmpCourse.url = _cursor.getString(_cursorIndexOfUrl);
                                }
                                _tmpCourse.position = _cursor.getInt(_cursorIndexOfPosition);
                                if (_cursor.isNull(_cursorIndexOfTag)) {
                                    _tmpCourse.tag = null;
                                } else {
                                    _tmpCourse.tag = _cursor.getString(_cursorIndexOfTag);
                                }
                                if (_cursor.isNull(_cursorIndexOfLabel)) {
                                    _tmpCourse.label = null;
                                } else {
                                    _tmpCourse.label = _cursor.getString(_cursorIndexOfLabel);
                                }
                                if (_cursor.isNull(_cursorIndexOfNote)) {
                                    _tmpCourse.note = null;
                                } else {
                                    _tmpCourse.note = _cursor.getString(_cursorIndexOfNote);
                                }
                                final boolean _tmpIsCompleted;
                                _tmpIsCompleted = _cursor.getInt(_cursorIndexOfIsCompleted) != 0;
                                _tmpCourse.completed = _tmpIsCompleted;
                                final boolean _tmpIsLocked;
                                _tmpIsLocked = _cursor.getInt(_cursorIndexOfIsLocked) != 0;
                                _tmpCourse.locked = _tmpIsLocked;
                                _tmpCourse.id = _cursor.getInt(_cursorIndexOfId_1);
                            }  else  {
                                _tmpCourse = null;
                            }
                            // The lesson list again comes from the bulk fetch, so it holds every
                            // lesson of the course regardless of the GROUP BY.
                            ArrayList<LessonEntity> _tmpLessonsCollection_1 = null;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                                _tmpLessonsCollection_1 = _collectionLessons.get(_tmpKey_1);
                            }
                            if(_tmpLessonsCollection_1 == null) {
                                _tmpLessonsCollection_1 = new ArrayList<>();
                            }

                            _item = new CourseWithLessons();
                            _item.course = _tmpCourse;
                            _item.lessons = _tmpLessonsCollection_1;
                            _result = _item;
                        }  else  {
                            _result = null;
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * For each key in the map, appends that course's `leccion` rows to the key's list. Keys with
     * no matching rows keep their empty list. This method opens no transaction, so it runs inside
     * whatever transaction the caller has open.
     */
    private void __fetchRelationshipLessons(final LongSparseArray<ArrayList<LessonEntity>> _map) {
        // With no keys there is nothing to look up, so no SQL is built or run.
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are fetched in batches of 999 keys.
        if(_map.size() > 999) {
            // Example: 2500 keys make recursive calls with 999 keys, then 999 more, then the
            // remaining 502 after the loop. Each batch map holds the same list objects as the
            // outer map, so lessons added by a recursive call end up in the caller's lists.
            LongSparseArray<ArrayList<LessonEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<LessonEntity>>(999);
            final int _limit = _map.size();
            int _mapIndex = 0;
            int _tmpIndex = 0;
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    __fetchRelationshipLessons(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<LessonEntity>>(999);
                    _tmpIndex = 0;
                }
            }
            // Sends the leftover keys. When the size is an exact multiple of 999, _tmpIndex is 0
            // here and no extra call is made.
            if (_tmpIndex > 0) {
                __fetchRelationshipLessons(_tmpInnerMap);
            }
            // Returns so the oversized map is not also queried in one statement below.
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The column list is fixed and matches the name lookups further down. A column added to
        // one place must be added to the other.
        _stringBuilder.append("SELECT `id_leccion`,`id_curso`,`nombre_leccion`,`support_channel`,`viewed`,`new_lesson`,`proof`,`video_url`,`video_id`,`acceso_libre`,`duracion`,`descripcion_corta`,`descripcion_larga`,`miniatura_200x150`,`miniatura_295x166`,`miniatura_640x360`,`share_link_message`,`share_link`,`orden_leccion`,`lessonType`,`streamingProvider`,`channel_name`,`channel_avatar`,`dificulty_level`,`down_the_line_timeline_mark`,`show_lesson_issue_tab`,`filter_params`,`timeline_keypoints_marks`,`attachments`,`questions`,`quizScore` FROM `leccion` WHERE `id_curso` IN (");
        final int _inputSize = _map.size();
        // Appends one "?" per key, separated by commas. For 3 keys the SQL ends with "IN (?,?,?)".
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in the map's sorted order, starting at index 1, so they match the
        // placeholders one for one.
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // No transaction or copy is requested here; the cursor is read once, from start to end.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // This lookup does not throw. If id_curso is absent, the method returns and leaves
            // every list empty, and the finally block still closes the cursor.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id_curso");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_leccion");
            final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_curso");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre_leccion");
            final int _cursorIndexOfSupportChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "support_channel");
            final int _cursorIndexOfIsWatched = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed");
            final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "new_lesson");
            final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "proof");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
            final int _cursorIndexOfYoutubeId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
            final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "acceso_libre");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duracion");
            final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion_corta");
            final int _cursorIndexOfLongDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion_larga");
            final int _cursorIndexOfImageSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "miniatura_200x150");
            final int _cursorIndexOfImageMedium = CursorUtil.getColumnIndexOrThrow(_cursor, "miniatura_295x166");
            final int _cursorIndexOfImageLong = CursorUtil.getColumnIndexOrThrow(_cursor, "miniatura_640x360");
            final int _cursorIndexOfShareMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "share_link_message");
            final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "share_link");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "orden_leccion");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonType");
            final int _cursorIndexOfVideoOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "streamingProvider");
            final int _cursorIndexOfVideoOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
            final int _cursorIndexOfVideoOwnerAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_avatar");
            final int _cursorIndexOfDifficultyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "dificulty_level");
            final int _cursorIndexOfDownTheLineTimelineMark = CursorUtil.getColumnIndexOrThrow(_cursor, "down_the_line_timeline_mark");
            final int _cursorIndexOfShowLessonIssueTab = CursorUtil.getColumnIndexOrThrow(_cursor, "show_lesson_issue_tab");
            final int _cursorIndexOfFilterParams = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_params");
            final int _cursorIndexOfTimelineKeypointsMarks = CursorUtil.getColumnIndexOrThrow(_cursor, "timeline_keypoints_marks");
            final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
            final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
            final int _cursorIndexOfQuizScore = CursorUtil.getColumnIndexOrThrow(_cursor, "quizScore");
            while(_cursor.moveToNext()) {
                // A lesson row with a NULL course id cannot be matched to a list, so it is
                // skipped.
                if (_cursor.isNull(_itemKeyIndex)) {
                    continue;
                }
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // The list found here is the same object the caller holds, so adding to it fills
                // the caller's result directly.
                final ArrayList<LessonEntity> _tmpRelation = _map.get(_tmpKey);
                // A row whose course id is not among the keys finds no list and is not added.
                if (_tmpRelation != null) {
                    final LessonEntity _item_1 = new LessonEntity();
                    _item_1.id = _cursor.getInt(_cursorIndexOfId);
                    // Fields are filled by position, not by matching names. The course id goes
                    // into number, and support_channel goes into description. viewed, new_lesson
                    // and proof become published, locked and completed.
                    _item_1.number = _cursor.getInt(_cursorIndexOfCourseId);
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _item_1.title = null;
                    } else {
                        _item_1.title = _cursor.getString(_cursorIndexOfTitle);
                    }
                    if (_cursor.isNull(_cursorIndexOfSupportChannel)) {
                        _item_1.description = null;
                    } else {
                        _item_1.description = _cursor.getString(_cursorIndexOfSupportChannel);
                    }
                    final boolean _tmpIsWatched;
                    _tmpIsWatched = _cursor.getInt(_cursorIndexOfIsWatched) != 0;
                    _item_1.published = _tmpIsWatched;
                    final boolean _tmpIsDownloaded;
                    _tmpIsDownloaded = _cursor.getInt(_cursorIndexOfIsDownloaded) != 0;
                    _item_1.locked = _tmpIsDownloaded;
                    final boolean _tmpIsLocked;
                    _tmpIsLocked = _cursor.getInt(_cursorIndexOfIsLocked) != 0;
                    _item_1.completed = _tmpIsLocked;
                    if (_cursor.isNull(_cursorIndexOfUrl)) {
                        _item_1.videoUrl = null;
                    } else {
                        _item_1.videoUrl = _cursor.getString(_cursorIndexOfUrl);
                    }
                    if (_cursor.isNull(_cursorIndexOfYoutubeId)) {
                        _item_1.videoId = null;
                    } else {
                        _item_1.videoId = _cursor.getString(_cursorIndexOfYoutubeId);
                    }
                    final boolean _tmpIsCompleted;
                    _tmpIsCompleted = _cursor.getInt(_cursorIndexOfIsCompleted) != 0;
                    // acceso_libre becomes hasVideo, and the next text columns go in order into
                    // streamingProvider, subtitle, keywords, displayName, alternateName,
                    // fallbackName, summary and objectives.
                    _item_1.hasVideo = _tmpIsCompleted;
                    if (_cursor.isNull(_cursorIndexOfDuration)) {
                        _item_1.streamingProvider = null;
                    } else {
                        _item_1.streamingProvider = _cursor.getString(_cursorIndexOfDuration);
                    }
                    if (_cursor.isNull(_cursorIndexOfShortDescription)) {
                        _item_1.subtitle = null;
                    } else {
                        _item_1.subtitle = _cursor.getString(_cursorIndexOfShortDescription);
                    }
                    if (_cursor.isNull(_cursorIndexOfLongDescription)) {
                        _item_1.keywords = null;
                    } else {
                        _item_1.keywords = _cursor.getString(_cursorIndexOfLongDescription);
                    }
                    if (_cursor.isNull(_cursorIndexOfImageSmall)) {
                        _item_1.displayName = null;
                    } else {
                        _item_1.displayName = _cursor.getString(_cursorIndexOfImageSmall);
                    }
                    if (_cursor.isNull(_cursorIndexOfImageMedium)) {
                        _item_1.alternateName = null;
                    } else {
                        _item_1.alternateName = _cursor.getString(_cursorIndexOfImageMedium);
                    }
                    if (_cursor.isNull(_cursorIndexOfImageLong)) {
                        _item_1.fallbackName = null;
                    } else {
                        _item_1.fallbackName = _cursor.getString(_cursorIndexOfImageLong);
                    }
                    if (_cursor.isNull(_cursorIndexOfShareMessage)) {
                        _item_1.summary = null;
                    } else {
                        _item_1.summary = _cursor.getString(_cursorIndexOfShareMessage);
                    }
                    if (_cursor.isNull(_cursorIndexOfShareUrl)) {
                        _item_1.objectives = null;
                    } else {
                        _item_1.objectives = _cursor.getString(_cursorIndexOfShareUrl);
                    }
                    // orden_leccion is read into duration without a null check, so a NULL value
                    // becomes 0.
                    _item_1.duration = _cursor.getInt(_cursorIndexOfPosition);
                    if (_cursor.isNull(_cursorIndexOfType)) {
                        _item_1.thumbnail = null;
                    } else {
                        _item_1.thumbnail = _cursor.getString(_cursorIndexOfType);
                    }
                    if (_cursor.isNull(_cursorIndexOfVideoOwner)) {
                        _item_1.provider = null;
                    } else {
                        _item_1.provider = _cursor.getString(_cursorIndexOfVideoOwner);
                    }
                    if (_cursor.isNull(_cursorIndexOfVideoOwnerName)) {
                        _item_1.resource = null;
                    } else {
                        _item_1.resource = _cursor.getString(_cursorIndexOfVideoOwnerName);
                    }
                    if (_cursor.isNull(_cursorIndexOfVideoOwnerAvatar)) {
                        _item_1.notes = null;
                    } else {
                        _item_1.notes = _cursor.getString(_cursorIndexOfVideoOwnerAvatar);
                    }
                    if (_cursor.isNull(_cursorIndexOfDifficultyLevel)) {
                        _item_1.author = null;
                    } else {
                        _item_1.author = _cursor.getString(_cursorIndexOfDifficultyLevel);
                    }
                    if (_cursor.isNull(_cursorIndexOfDownTheLineTimelineMark)) {
                        _item_1.language = null;
                    } else {
                        _item_1.language = _cursor.getString(_cursorIndexOfDownTheLineTimelineMark);
                    }
                    final boolean _tmpShowLessonIssueTab;
                    _tmpShowLessonIssueTab = _cursor.getInt(_cursorIndexOfShowLessonIssueTab) != 0;
                    // show_lesson_issue_tab becomes reviewed. Earlier, lessonType through
                    // down_the_line_timeline_mark went to thumbnail, provider, resource, notes,
                    // author and language.
                    _item_1.reviewed = _tmpShowLessonIssueTab;
                    final String _tmp;
                    if (_cursor.isNull(_cursorIndexOfFilterParams)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfFilterParams);
                    }
                    // The raw filter_params text, which may be null, is handed to the converter,
                    // so the converter decides how null is mapped.
                    _item_1.metadata = MapConverters.fromJson3(_tmp);
                    if (_cursor.isNull(_cursorIndexOfTimelineKeypointsMarks)) {
                        _item_1.extra = null;
                    } else {
                        _item_1.extra = _cursor.getString(_cursorIndexOfTimelineKeypointsMarks);
                    }
                    final String _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfAttachments)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getString(_cursorIndexOfAttachments);
                    }
                    // The attachments text is turned into objects by LessonConverters, again
                    // passing null through when the column is NULL.
                    _item_1.attachments = LessonConverters.fromJsonAttachments(_tmp_1);
                    final String _tmp_2;
                    if (_cursor.isNull(_cursorIndexOfQuestions)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _cursor.getString(_cursorIndexOfQuestions);
                    }
                    _item_1.questions = LessonConverters.fromJsonQuestions(_tmp_2);
                    final String _tmp_3;
                    if (_cursor.isNull(_cursorIndexOfQuizScore)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _cursor.getString(_cursorIndexOfQuizScore);
                    }
                    // The quiz score text is also turned into an object by a converter rather than
                    // being stored as a string.
                    _item_1.quizScore = LessonConverters.fromJsonQuizScore(_tmp_3);
                    // Lessons are added in the cursor's order. This query has no ORDER BY, so the
                    // order within a list is whatever SQLite returns.
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            // Runs on every path out of the try, including the early return when id_curso is
            // missing.
            _cursor.close();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
