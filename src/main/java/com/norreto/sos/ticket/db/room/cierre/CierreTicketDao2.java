/*
 * Stores and reads AnalysisUpload rows in the cierre_ticket table through one RoomDatabase handle.
 * Writes go through insert and deleteById, each inside its own transaction. observeAll,
 * observeByEstadoSubida and countByEstadoSubida return LiveData that re-runs its query whenever
 * cierre_ticket is invalidated, while getAllSync runs its query once on the calling thread. The
 * three object fields ticket, localVideo and videoToUpload become JSON text through
 * TicketConverters on the way in and are parsed back on every read. Every other field maps one to
 * one to a column.
 */
package com.norreto.sos.ticket.db.room.cierre;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;

import com.norreto.sos.ticket.db.room.analysis.AnalysisUpload;
import com.norreto.sos.ticket.db.room.converter.TicketConverters;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class CierreTicketDao2 extends CierreTicketDao {
  /**
   * Database that every query and transaction in the instance methods runs against; set once by
   * the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Compiles and binds the INSERT OR REPLACE for a single AnalysisUpload; insert is its only user.
   */
  private final EntityInsertionAdapter<AnalysisUpload> __insertionAdapterOfAnalysisUpload;

  /**
   * Shared DELETE-by-id statement, acquired at the start of each deleteById call and handed back
   * at its end.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public CierreTicketDao2(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnalysisUpload = new EntityInsertionAdapter<AnalysisUpload>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a localId of 0 into a NULL id, so the database chooses the id instead
        // of storing 0. OR REPLACE makes a conflicting row give way: inserting an entity whose
        // localId already exists, say 7, overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `cierre_ticket` (`id`,`clientId`,`ticket`,`diagnostico`,`comentarios`,`recomendaciones`,`startTimestampSec`,`endTimestampSec`,`estadoSubida`,`currentProgress`,`error`,`reintentos`,`videoLocal`,`videoSubir`,`resultado`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final AnalysisUpload entity) {
        // Bind positions 1 to 15 follow the column list in createQuery one for one, so adding or
        // reordering a column means changing both places in step.
        statement.bindLong(1, entity.localId);
        statement.bindLong(2, entity.clientId);
        // The converter's output decides the column value: if it returns null the column is bound
        // as NULL, otherwise the JSON text is stored.
        final String _tmp = TicketConverters.ticketToJson(entity.ticket);
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        if (entity.diagnosis == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.diagnosis);
        }
        if (entity.comments == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.comments);
        }
        if (entity.recommendations == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.recommendations);
        }
        // These fields are primitives, so columns 7 to 10 and 12 always receive a number and are
        // never bound as NULL.
        statement.bindLong(7, entity.startTimestampSec);
        statement.bindLong(8, entity.endTimestampSec);
        statement.bindLong(9, entity.uploadState);
        statement.bindLong(10, entity.currentProgress);
        if (entity.error == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.error);
        }
        statement.bindLong(12, entity.retries);
        // Same pattern as the ticket column: a null converter result becomes a NULL column,
        // anything else is stored as text.
        final String _tmp_1 = TicketConverters.localVideoToJson(entity.localVideo);
        if (_tmp_1 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_1);
        }
        final String _tmp_2 = TicketConverters.videoUploadToJson(entity.videoToUpload);
        if (_tmp_2 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_2);
        }
        if (entity.result == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.result);
        }
      }
    };
    // The delete-all statement is built but never kept.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cierre_ticket";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cierre_ticket WHERE id = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredClasses() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final AnalysisUpload localVideoUpload) {
    // If insertAndReturnId throws, setTransactionSuccessful() is skipped but endTransaction() still
    // runs in the finally block. The value from insertAndReturnId is returned only after
    // setTransactionSuccessful() has succeeded.
    __db.assertNotSuspendingTransaction();
    // The insert and its commit happen together, so a failed insert leaves the table as it was.
    __db.beginTransaction();
    try {
      // Carries the id of the row just written back to the caller; for a localId of 0 this is the
      // id the database picked.
      final long _result = __insertionAdapterOfAnalysisUpload.insertAndReturnId(localVideoUpload);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // A statement is taken per call and bound before setTransactionSuccessful(). It is handed back
    // through __preparedStmtOfDeleteById.release in the finally block, so this happens even if the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // The query has a single placeholder, so the id always goes to index 1.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The count of affected rows is dropped. An id with no matching row deletes nothing and
      // raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public LiveData<List<AnalysisUpload>> observeAll() {
    // Newest ids come first: rows with ids 1, 2 and 3 are emitted as 3, 2, 1.
    final String _sql = "SELECT * FROM cierre_ticket ORDER BY id DESC";
    // Acquired once with no arguments and reused on every recompute of the LiveData. It is given
    // back only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only cierre_ticket, and false means the query is not wrapped in a transaction. The
    // callable runs again each time that table is invalidated while the LiveData is observed, for
    // example after insert or deleteById.
    return __db.getInvalidationTracker().createLiveData(new String[]{"cierre_ticket"}, false, new Callable<List<AnalysisUpload>>() {
      @Override
      public List<AnalysisUpload> call() throws Exception {
        // Runs the query without copying the cursor and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws when a column is absent, so renaming a column in the
          // table breaks the whole read instead of leaving a field unset.
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClientId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
          final int _cursorIndexOfTicket = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ticket");
          final int _cursorIndexOfDiagnosis = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "diagnostico");
          final int _cursorIndexOfComments = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "comentarios");
          final int _cursorIndexOfRecommendations = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recomendaciones");
          final int _cursorIndexOfStartTimestampSec = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestampSec");
          final int _cursorIndexOfEndTimestampSec = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "endTimestampSec");
          final int _cursorIndexOfUploadState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "estadoSubida");
          final int _cursorIndexOfCurrentProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "currentProgress");
          final int _cursorIndexOfError = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "error");
          final int _cursorIndexOfRetries = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reintentos");
          final int _cursorIndexOfLocalVideo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "videoLocal");
          final int _cursorIndexOfVideoToUpload = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "videoSubir");
          final int _cursorIndexOfResult = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "resultado");
          // Presized from the cursor's row count; an empty table yields an empty list, never null.
          final List<AnalysisUpload> _result = new ArrayList<AnalysisUpload>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AnalysisUpload _item = new AnalysisUpload();
            _item.localId = _cursor.getLong(_cursorIndexOfId);
            _item.clientId = _cursor.getInt(_cursorIndexOfClientId);
            final String _tmp;
            // NULL is checked before reading, so the converter receives null rather than text for
            // a missing ticket.
            if (_cursor.isNull(_cursorIndexOfTicket)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTicket);
            }
            _item.ticket = TicketConverters.jsonToTicket(_tmp);
            if (_cursor.isNull(_cursorIndexOfDiagnosis)) {
              _item.diagnosis = null;
            } else {
              _item.diagnosis = _cursor.getString(_cursorIndexOfDiagnosis);
            }
            if (_cursor.isNull(_cursorIndexOfComments)) {
              _item.comments = null;
            } else {
              _item.comments = _cursor.getString(_cursorIndexOfComments);
            }
            if (_cursor.isNull(_cursorIndexOfRecommendations)) {
              _item.recommendations = null;
            } else {
              _item.recommendations = _cursor.getString(_cursorIndexOfRecommendations);
            }
            // Primitive fields are read straight from the cursor without a NULL check, unlike the
            // text fields above.
            _item.startTimestampSec = _cursor.getLong(_cursorIndexOfStartTimestampSec);
            _item.endTimestampSec = _cursor.getLong(_cursorIndexOfEndTimestampSec);
            _item.uploadState = _cursor.getInt(_cursorIndexOfUploadState);
            _item.currentProgress = _cursor.getInt(_cursorIndexOfCurrentProgress);
            if (_cursor.isNull(_cursorIndexOfError)) {
              _item.error = null;
            } else {
              _item.error = _cursor.getString(_cursorIndexOfError);
            }
            _item.retries = _cursor.getInt(_cursorIndexOfRetries);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLocalVideo)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfLocalVideo);
            }
            // Same NULL-then-convert step as the ticket, applied to the local video JSON.
            _item.localVideo = TicketConverters.jsonToLocalVideo(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfVideoToUpload)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfVideoToUpload);
            }
            _item.videoToUpload = TicketConverters.jsonToVideoUpload(_tmp_2);
            if (_cursor.isNull(_cursorIndexOfResult)) {
              _item.result = null;
            } else {
              _item.result = _cursor.getString(_cursorIndexOfResult);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared query only when this callable is finalized, so the query and its
      // bindings stay usable for as long as the LiveData keeps the callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<AnalysisUpload>> observeByEstadoSubida(final int clientId) {
    // Filters only by clientId and has no ORDER BY, so rows arrive in whatever order SQLite
    // returns them.
    final String _sql = "SELECT * FROM cierre_ticket WHERE clientId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound a single time before the LiveData is built, so every recompute uses this same
    // clientId.
    _statement.bindLong(_argIndex, clientId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"cierre_ticket"}, false, new Callable<List<AnalysisUpload>>() {
      @Override
      public List<AnalysisUpload> call() throws Exception {
        // Re-executes the one bound query each time the table changes; the mapping below matches
        // observeAll column for column.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClientId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
          final int _cursorIndexOfTicket = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ticket");
          final int _cursorIndexOfDiagnosis = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "diagnostico");
          final int _cursorIndexOfComments = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "comentarios");
          final int _cursorIndexOfRecommendations = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recomendaciones");
          final int _cursorIndexOfStartTimestampSec = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestampSec");
          final int _cursorIndexOfEndTimestampSec = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "endTimestampSec");
          final int _cursorIndexOfUploadState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "estadoSubida");
          final int _cursorIndexOfCurrentProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "currentProgress");
          final int _cursorIndexOfError = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "error");
          final int _cursorIndexOfRetries = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reintentos");
          final int _cursorIndexOfLocalVideo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "videoLocal");
          final int _cursorIndexOfVideoToUpload = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "videoSubir");
          final int _cursorIndexOfResult = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "resultado");
          // A client with no rows yields an empty list.
          final List<AnalysisUpload> _result = new ArrayList<AnalysisUpload>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AnalysisUpload _item = new AnalysisUpload();
            _item.localId = _cursor.getLong(_cursorIndexOfId);
            _item.clientId = _cursor.getInt(_cursorIndexOfClientId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTicket)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTicket);
            }
            // The ticket JSON is parsed back through the converter; a NULL column hands it null.
            _item.ticket = TicketConverters.jsonToTicket(_tmp);
            if (_cursor.isNull(_cursorIndexOfDiagnosis)) {
              _item.diagnosis = null;
            } else {
              _item.diagnosis = _cursor.getString(_cursorIndexOfDiagnosis);
            }
            if (_cursor.isNull(_cursorIndexOfComments)) {
              _item.comments = null;
            } else {
              _item.comments = _cursor.getString(_cursorIndexOfComments);
            }
            if (_cursor.isNull(_cursorIndexOfRecommendations)) {
              _item.recommendations = null;
            } else {
              _item.recommendations = _cursor.getString(_cursorIndexOfRecommendations);
            }
            _item.startTimestampSec = _cursor.getLong(_cursorIndexOfStartTimestampSec);
            _item.endTimestampSec = _cursor.getLong(_cursorIndexOfEndTimestampSec);
            _item.uploadState = _cursor.getInt(_cursorIndexOfUploadState);
            _item.currentProgress = _cursor.getInt(_cursorIndexOfCurrentProgress);
            if (_cursor.isNull(_cursorIndexOfError)) {
              _item.error = null;
            } else {
              _item.error = _cursor.getString(_cursorIndexOfError);
            }
            // Read without a NULL check, like the other primitive fields.
            _item.retries = _cursor.getInt(_cursorIndexOfRetries);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLocalVideo)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfLocalVideo);
            }
            _item.localVideo = TicketConverters.jsonToLocalVideo(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfVideoToUpload)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfVideoToUpload);
            }
            _item.videoToUpload = TicketConverters.jsonToVideoUpload(_tmp_2);
            if (_cursor.isNull(_cursorIndexOfResult)) {
              _item.result = null;
            } else {
              _item.result = _cursor.getString(_cursorIndexOfResult);
            }
            // Each row becomes a new AnalysisUpload; no row object is reused across rows.
            _result.add(_item);
          }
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

  @Override
  public LiveData<Integer> countByEstadoSubida(final int clientId) {
    // Counts one client's rows whose error is NULL or empty and whose estadoSubida is exactly 5.
    // Example: rows for client 4 with estadoSubida 5, 5 and 3, plus a fourth at 5 with error text,
    // give a count of 2.
    final String _sql = "SELECT COUNT(*) FROM cierre_ticket WHERE clientId = ? AND (error IS NULL OR error = '') AND estadoSubida = 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, clientId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"cierre_ticket"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) with no GROUP BY returns exactly one row, so when nothing matches this path
          // yields 0 rather than null.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // Column 0 is the single COUNT(*) value; it is read by position because the result
            // column has no stored name.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            // Reached only if the cursor has no first row.
            _result = null;
          }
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

  @Override
  public List<AnalysisUpload> getAllSync() {
    // Picks rows with no error text and estadoSubida below 5, oldest id first. Example: id 1 at
    // state 2 with NULL error, id 2 at state 5, and id 3 at state 0 with error '' return ids 1
    // then 3.
    final String _sql = "SELECT * FROM cierre_ticket WHERE (error IS NULL OR error = '') AND estadoSubida < 5 ORDER BY id ASC";
    // No arguments are bound; the query is used for one run and released in the finally block
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Fails fast when called from inside a suspending transaction instead of blocking that
    // transaction.
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread and returns a plain list, so it does not follow later changes to
    // the table.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClientId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
      final int _cursorIndexOfTicket = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ticket");
      final int _cursorIndexOfDiagnosis = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "diagnostico");
      final int _cursorIndexOfComments = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "comentarios");
      final int _cursorIndexOfRecommendations = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recomendaciones");
      final int _cursorIndexOfStartTimestampSec = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestampSec");
      final int _cursorIndexOfEndTimestampSec = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "endTimestampSec");
      final int _cursorIndexOfUploadState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "estadoSubida");
      final int _cursorIndexOfCurrentProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "currentProgress");
      final int _cursorIndexOfError = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "error");
      final int _cursorIndexOfRetries = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reintentos");
      final int _cursorIndexOfLocalVideo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "videoLocal");
      final int _cursorIndexOfVideoToUpload = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "videoSubir");
      final int _cursorIndexOfResult = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "resultado");
      // Empty when no row matches; the caller gets an empty list, not null.
      final List<AnalysisUpload> _result = new ArrayList<AnalysisUpload>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AnalysisUpload _item = new AnalysisUpload();
        _item.localId = _cursor.getLong(_cursorIndexOfId);
        _item.clientId = _cursor.getInt(_cursorIndexOfClientId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTicket)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTicket);
        }
        _item.ticket = TicketConverters.jsonToTicket(_tmp);
        if (_cursor.isNull(_cursorIndexOfDiagnosis)) {
          _item.diagnosis = null;
        } else {
          _item.diagnosis = _cursor.getString(_cursorIndexOfDiagnosis);
        }
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _item.comments = null;
        } else {
          _item.comments = _cursor.getString(_cursorIndexOfComments);
        }
        if (_cursor.isNull(_cursorIndexOfRecommendations)) {
          _item.recommendations = null;
        } else {
          _item.recommendations = _cursor.getString(_cursorIndexOfRecommendations);
        }
        _item.startTimestampSec = _cursor.getLong(_cursorIndexOfStartTimestampSec);
        _item.endTimestampSec = _cursor.getLong(_cursorIndexOfEndTimestampSec);
        // Rows returned here always have uploadState below 5 because of the WHERE clause.
        _item.uploadState = _cursor.getInt(_cursorIndexOfUploadState);
        _item.currentProgress = _cursor.getInt(_cursorIndexOfCurrentProgress);
        // The WHERE clause lets through NULL or empty error, so this is null or an empty string
        // here.
        if (_cursor.isNull(_cursorIndexOfError)) {
          _item.error = null;
        } else {
          _item.error = _cursor.getString(_cursorIndexOfError);
        }
        _item.retries = _cursor.getInt(_cursorIndexOfRetries);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLocalVideo)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfLocalVideo);
        }
        _item.localVideo = TicketConverters.jsonToLocalVideo(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfVideoToUpload)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfVideoToUpload);
        }
        _item.videoToUpload = TicketConverters.jsonToVideoUpload(_tmp_2);
        if (_cursor.isNull(_cursorIndexOfResult)) {
          _item.result = null;
        } else {
          _item.result = _cursor.getString(_cursorIndexOfResult);
        }
        // Rows are added in cursor order, which is ascending id for this query.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is handed to release() only after the cursor is closed, and both steps run
      // even when mapping a row throws.
      _statement.release();
    }
  }
}
