/*
 * Stores CategoryEntity rows in the categoria table and reads them back through Room's runtime
 * classes. Writes reuse one insert adapter or one delete statement built in the constructor. Each
 * read binds its query once and hands a Callable to the invalidation tracker, which reruns it
 * while the LiveData is observed and categoria changes. Rows map both ways through MapConverters
 * for step_one_select_video, CategoryConverters for category_filters_setup, and 0 or 1 for
 * display_category. The insert column list and the read mappings must stay in step, because reads
 * find columns by name.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norreto.sos.core.android.db.room.converter.CategoryConverters;
import com.norreto.sos.core.android.db.room.converter.MapConverters;
import com.norreto.sos.core.android.db.room.entity.CategoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO over the categoria table. Reads bind their query up front and return LiveData.
 * Writes run between __db.beginTransaction() and __db.endTransaction(), and
 * __db.setTransactionSuccessful() runs only on success.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryDaoImpl extends CategoryDao {
  // Shared by every statement, transaction and LiveData this class creates.
  private final RoomDatabase __db;

  // Reused across calls; each deleteAll acquires it and must release it back.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Holds the insert statement and fills its placeholders from one entity per call through bind.
  private final EntityInsertionAdapter<CategoryEntity> __insertionAdapterOfCategoryEntity;

  // Builds the write helpers once, so every insert and deleteAll reuses them against the same
  // database.
  public CategoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategoryEntity = new EntityInsertionAdapter<CategoryEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a uniqueness conflict replace the old row instead of failing, so insert
        // also acts as an update when a unique key already exists.
        return "INSERT OR REPLACE INTO `categoria` (`id_categoria`,`nombre_categoria`,`imagen_categoria`,`descripcion`,`orden_categoria`,`ui_design`,`supportChannel`,`step_one_select_video`,`display_category`,`category_filters_setup`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Runs for each insert, and its bindings must match the ten placeholders of createQuery.
      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryEntity value) {
        // Placeholder numbers follow the column order in createQuery, e.g. index 5 is
        // orden_categoria and 9 is display_category; id and order are bound with no null branch.
        stmt.bindLong(1, value.id);
        // Text fields bind SQL NULL for null and the string otherwise, which the reads mirror with
        // isNull checks.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.imageUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.imageUrl);
        }
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        stmt.bindLong(5, value.order);
        if (value.uiDesign == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.uiDesign);
        }
        if (value.supportChannel == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.supportChannel);
        }
        {
          final String _tmp;
          // The map becomes JSON text, and a null map gives null here, so the column gets SQL
          // NULL.
          _tmp = MapConverters.toJson2(value.stepOneSelectVideo);
          if (_tmp == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmp);
          }
        }
        {
          final int _tmp_1;
          // true is stored as 1 and false as 0, and the reads take any nonzero value as true.
          _tmp_1 = value.enabled ? 1 : 0;
          stmt.bindLong(9, _tmp_1);
        }
        {
          final String _tmp_2;
          // For a null setup Gson returns the text null, so the column holds that text rather than
          // SQL NULL, and deserializeFilterSetup turns it back into null on read.
          _tmp_2 = CategoryConverters.serializeFilterSetup(value.categoryFiltersSetup);
          if (_tmp_2 == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmp_2);
          }
        }
      }
    };
    // With no WHERE clause every categoria row is removed, and observers of categoria hear of it
    // through the invalidation tracker once the transaction ends.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM categoria";
        return _query;
      }
    };
  }

  // Empty, because the converter classes are called statically in this class and need no
  // instances.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // deleteAll and insert share this order. assertNotSuspendingTransaction() comes first, then
    // beginTransaction() before the write, setTransactionSuccessful() only after the write returns
    // normally, and endTransaction() in finally so it runs on every path.
    __db.assertNotSuspendingTransaction();
    // Taken before beginTransaction() and released in finally after endTransaction(), so it is
    // handed back even if the delete throws.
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

  @Override
  public void insert(final CategoryEntity course) {
    // Same order of calls as deleteAll; the adapter acquires and releases its own statement inside
    // insert.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If binding or the write throws, for example from Gson inside bind,
      // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
      __insertionAdapterOfCategoryEntity.insert(course);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<CategoryEntity> getById(final int idCategory) {
    // The statement is acquired once per getById call and reused by every rerun of call().
    final String _sql = "SELECT * FROM categoria where id_categoria = ?";
    // The second argument is the placeholder count, one here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once at index 1, so every refresh of this LiveData looks up the same id.
    _statement.bindLong(_argIndex, idCategory);
    // false runs the query outside a transaction, and the Callable reruns when the tracker sees
    // categoria change while the LiveData is active.
    return __db.getInvalidationTracker().createLiveData(new String[]{"categoria"}, false, new Callable<CategoryEntity>() {
      @Override
      public CategoryEntity call() throws Exception {
        // false takes the cursor as it is rather than a copy, and null means no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by column name on each run, and a missing column throws before
          // any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_categoria");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre_categoria");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imagen_categoria");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "orden_categoria");
          final int _cursorIndexOfUiDesign = CursorUtil.getColumnIndexOrThrow(_cursor, "ui_design");
          final int _cursorIndexOfSupportChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "supportChannel");
          final int _cursorIndexOfStepOneSelectVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "step_one_select_video");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "display_category");
          final int _cursorIndexOfCategoryFiltersSetup = CursorUtil.getColumnIndexOrThrow(_cursor, "category_filters_setup");
          final CategoryEntity _result;
          // Only the first row is mapped.
          if(_cursor.moveToFirst()) {
            _result = new CategoryEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.id = _tmpId;
            // isNull is checked before getString so a NULL column becomes null explicitly.
            if (_cursor.isNull(_cursorIndexOfName)) {
              _result.name = null;
            } else {
              _result.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _result.imageUrl = null;
            } else {
              _result.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _result.description = null;
            } else {
              _result.description = _cursor.getString(_cursorIndexOfDescription);
            }
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _result.order = _tmpOrder;
            if (_cursor.isNull(_cursorIndexOfUiDesign)) {
              _result.uiDesign = null;
            } else {
              _result.uiDesign = _cursor.getString(_cursorIndexOfUiDesign);
            }
            if (_cursor.isNull(_cursorIndexOfSupportChannel)) {
              _result.supportChannel = null;
            } else {
              _result.supportChannel = _cursor.getString(_cursorIndexOfSupportChannel);
            }
            {
              final String stepOneSelectVideo;
              if (_cursor.isNull(_cursorIndexOfStepOneSelectVideo)) {
                stepOneSelectVideo = null;
              } else {
                stepOneSelectVideo = _cursor.getString(_cursorIndexOfStepOneSelectVideo);
              }
              // A NULL column ends as a null map.
              _result.stepOneSelectVideo = MapConverters.fromJson3(stepOneSelectVideo);
            }
            final boolean _tmpEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            // Any nonzero stored value reads as true, so 1 gives true and 0 gives false.
            _tmpEnabled = _tmp != 0;
            _result.enabled = _tmpEnabled;
            {
              final String categoryFiltersSetup;
              if (_cursor.isNull(_cursorIndexOfCategoryFiltersSetup)) {
                categoryFiltersSetup = null;
              } else {
                categoryFiltersSetup = _cursor.getString(_cursorIndexOfCategoryFiltersSetup);
              }
              // A NULL column gives a null setup, through the same empty handling as
              // deserializeFilterSetup.
              _result.categoryFiltersSetup = CategoryConverters.deserializeFilterSetup(categoryFiltersSetup);
            }
          } else {
            // No matching row makes the LiveData emit null rather than throw.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every run, even when mapping throws.
          _cursor.close();
        }
      }

      // call() never releases _statement, so the bound query stays usable on every run. It reaches
      // release() only when the Callable itself is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<CategoryEntity> getByUiDesign(final String uiDesign) {
    // A null uiDesign is bound as SQL NULL, and ui_design = NULL is never true in SQL, so that
    // case always emits null.
    final String _sql = "SELECT * FROM categoria where ui_design = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // bindString does not take null, so null goes through bindNull.
    if (uiDesign == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uiDesign);
    }
    // Same tracker setup as getById, rerunning with the bound uiDesign whenever categoria changes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"categoria"}, false, new Callable<CategoryEntity>() {
      @Override
      public CategoryEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_categoria");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre_categoria");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imagen_categoria");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "orden_categoria");
          final int _cursorIndexOfUiDesign = CursorUtil.getColumnIndexOrThrow(_cursor, "ui_design");
          final int _cursorIndexOfSupportChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "supportChannel");
          final int _cursorIndexOfStepOneSelectVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "step_one_select_video");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "display_category");
          final int _cursorIndexOfCategoryFiltersSetup = CursorUtil.getColumnIndexOrThrow(_cursor, "category_filters_setup");
          final CategoryEntity _result;
          // Only the first match is used; with no ORDER BY, SQLite decides which row comes first
          // when several share a ui_design.
          if(_cursor.moveToFirst()) {
            _result = new CategoryEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.id = _tmpId;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _result.name = null;
            } else {
              _result.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _result.imageUrl = null;
            } else {
              _result.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _result.description = null;
            } else {
              _result.description = _cursor.getString(_cursorIndexOfDescription);
            }
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _result.order = _tmpOrder;
            if (_cursor.isNull(_cursorIndexOfUiDesign)) {
              _result.uiDesign = null;
            } else {
              _result.uiDesign = _cursor.getString(_cursorIndexOfUiDesign);
            }
            if (_cursor.isNull(_cursorIndexOfSupportChannel)) {
              _result.supportChannel = null;
            } else {
              _result.supportChannel = _cursor.getString(_cursorIndexOfSupportChannel);
            }
            {
              final String stepOneSelectVideo;
              if (_cursor.isNull(_cursorIndexOfStepOneSelectVideo)) {
                stepOneSelectVideo = null;
              } else {
                stepOneSelectVideo = _cursor.getString(_cursorIndexOfStepOneSelectVideo);
              }
              _result.stepOneSelectVideo = MapConverters.fromJson3(stepOneSelectVideo);
            }
            final boolean _tmpEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp != 0;
            _result.enabled = _tmpEnabled;
            {
              final String categoryFiltersSetup;
              if (_cursor.isNull(_cursorIndexOfCategoryFiltersSetup)) {
                categoryFiltersSetup = null;
              } else {
                categoryFiltersSetup = _cursor.getString(_cursorIndexOfCategoryFiltersSetup);
              }
              _result.categoryFiltersSetup = CategoryConverters.deserializeFilterSetup(categoryFiltersSetup);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in getById, the statement goes back to the pool only when this Callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<CategoryEntity>> getAll() {
    // Rows come back by orden_categoria ascending, and rows with equal values have no fixed order
    // among themselves.
    final String _sql = "SELECT * FROM categoria ORDER BY orden_categoria";
    // Zero placeholders, so nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches only categoria, so changes to other tables never rerun this query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"categoria"}, false, new Callable<List<CategoryEntity>>() {
      @Override
      public List<CategoryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_categoria");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre_categoria");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imagen_categoria");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "orden_categoria");
          final int _cursorIndexOfUiDesign = CursorUtil.getColumnIndexOrThrow(_cursor, "ui_design");
          final int _cursorIndexOfSupportChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "supportChannel");
          final int _cursorIndexOfStepOneSelectVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "step_one_select_video");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "display_category");
          final int _cursorIndexOfCategoryFiltersSetup = CursorUtil.getColumnIndexOrThrow(_cursor, "category_filters_setup");
          // Sized from the row count, so adding rows never regrows the list.
          final List<CategoryEntity> _result = new ArrayList<CategoryEntity>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once, and an
          // empty table leaves an empty list, never null.
          while(_cursor.moveToNext()) {
            final CategoryEntity _item;
            _item = new CategoryEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.id = _tmpId;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _item.imageUrl = null;
            } else {
              _item.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _item.description = null;
            } else {
              _item.description = _cursor.getString(_cursorIndexOfDescription);
            }
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item.order = _tmpOrder;
            if (_cursor.isNull(_cursorIndexOfUiDesign)) {
              _item.uiDesign = null;
            } else {
              _item.uiDesign = _cursor.getString(_cursorIndexOfUiDesign);
            }
            if (_cursor.isNull(_cursorIndexOfSupportChannel)) {
              _item.supportChannel = null;
            } else {
              _item.supportChannel = _cursor.getString(_cursorIndexOfSupportChannel);
            }
            {
              final String stepOneSelectVideo;
              if (_cursor.isNull(_cursorIndexOfStepOneSelectVideo)) {
                stepOneSelectVideo = null;
              } else {
                stepOneSelectVideo = _cursor.getString(_cursorIndexOfStepOneSelectVideo);
              }
              // Each row goes through the same converters as the single-row reads, so bad JSON in
              // any row throws from Gson and no list is produced for that run.
              _item.stepOneSelectVideo = MapConverters.fromJson3(stepOneSelectVideo);
            }
            final boolean _tmpEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp != 0;
            _item.enabled = _tmpEnabled;
            {
              final String categoryFiltersSetup;
              if (_cursor.isNull(_cursorIndexOfCategoryFiltersSetup)) {
                categoryFiltersSetup = null;
              } else {
                categoryFiltersSetup = _cursor.getString(_cursorIndexOfCategoryFiltersSetup);
              }
              _item.categoryFiltersSetup = CategoryConverters.deserializeFilterSetup(categoryFiltersSetup);
            }
            // Items are added in cursor order, which keeps the orden_categoria sort.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same release rule as getById.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<CategoryEntity>> getDisplayed() {
    // SQLite takes display_category itself as the condition, so 1 keeps a row while 0 or NULL
    // drops it.
    final String _sql = "SELECT * FROM categoria WHERE display_category ORDER BY orden_categoria";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns whenever categoria changes, so a category switched on or off joins or leaves the
    // list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"categoria"}, false, new Callable<List<CategoryEntity>>() {
      @Override
      public List<CategoryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_categoria");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre_categoria");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imagen_categoria");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "orden_categoria");
          final int _cursorIndexOfUiDesign = CursorUtil.getColumnIndexOrThrow(_cursor, "ui_design");
          final int _cursorIndexOfSupportChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "supportChannel");
          final int _cursorIndexOfStepOneSelectVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "step_one_select_video");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "display_category");
          final int _cursorIndexOfCategoryFiltersSetup = CursorUtil.getColumnIndexOrThrow(_cursor, "category_filters_setup");
          // Presized the same way as in getAll, and an empty result is an empty list.
          final List<CategoryEntity> _result = new ArrayList<CategoryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CategoryEntity _item;
            _item = new CategoryEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.id = _tmpId;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _item.imageUrl = null;
            } else {
              _item.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _item.description = null;
            } else {
              _item.description = _cursor.getString(_cursorIndexOfDescription);
            }
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item.order = _tmpOrder;
            if (_cursor.isNull(_cursorIndexOfUiDesign)) {
              _item.uiDesign = null;
            } else {
              _item.uiDesign = _cursor.getString(_cursorIndexOfUiDesign);
            }
            if (_cursor.isNull(_cursorIndexOfSupportChannel)) {
              _item.supportChannel = null;
            } else {
              _item.supportChannel = _cursor.getString(_cursorIndexOfSupportChannel);
            }
            {
              final String stepOneSelectVideo;
              if (_cursor.isNull(_cursorIndexOfStepOneSelectVideo)) {
                stepOneSelectVideo = null;
              } else {
                stepOneSelectVideo = _cursor.getString(_cursorIndexOfStepOneSelectVideo);
              }
              _item.stepOneSelectVideo = MapConverters.fromJson3(stepOneSelectVideo);
            }
            final boolean _tmpEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp != 0;
            _item.enabled = _tmpEnabled;
            {
              final String categoryFiltersSetup;
              if (_cursor.isNull(_cursorIndexOfCategoryFiltersSetup)) {
                categoryFiltersSetup = null;
              } else {
                categoryFiltersSetup = _cursor.getString(_cursorIndexOfCategoryFiltersSetup);
              }
              _item.categoryFiltersSetup = CategoryConverters.deserializeFilterSetup(categoryFiltersSetup);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same release rule as getById.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
