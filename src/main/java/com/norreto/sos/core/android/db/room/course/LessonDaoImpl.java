/*
 * Stores and reads lesson rows of the SQLite table leccion through Room. Writing is done by two
 * operations: an upsert of one entity and a wipe of the whole table. Reading is done by one
 * blocking query and three LiveData queries. Every path shares the same database handle. The
 * insert path flattens each LessonEntity into 31 positional parameters, and the read paths rebuild
 * entities by looking up columns by name. Both sides must therefore agree on which field lives in
 * which column. Map, attachment, question and quiz-score values are stored as text produced by the
 * static converters and parsed back by their counterparts.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norreto.sos.core.android.db.room.converter.LessonConverters;
import com.norreto.sos.core.android.db.room.converter.MapConverters;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the abstract queries declared by LessonDao. The insert statement and the delete
 * statement are each built once per instance and reused by every call, while each read method
 * prepares its own query.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LessonDaoImpl extends LessonDao {
  // The single database every statement, transaction, cursor and invalidation tracker in this
  // class comes from; all work on the leccion table goes through it.
  private final RoomDatabase __db;

  // Holds the compiled upsert. Its bind callback fills the 31 placeholders from one entity each
  // time insert runs.
  private final EntityInsertionAdapter<LessonEntity> __insertionAdapterOfLessonEntity;

  // A parameterless DELETE kept as a shared statement. Each use must acquire it and then release
  // it so it returns to the pool.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only builds the two reusable statements against the given database. No SQL is executed until a
  // DAO method is called.
  public LessonDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLessonEntity = new EntityInsertionAdapter<LessonEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes this an upsert: when a new row breaks a uniqueness constraint,
        // SQLite removes the conflicting row and inserts this one instead of failing. The column
        // list is what ties each placeholder to a column. The Nth ? receives the value bound at
        // index N below, so reordering either side silently moves data between columns.
        return "INSERT OR REPLACE INTO `leccion` (`id_leccion`,`id_curso`,`nombre_leccion`,`support_channel`,`viewed`,`new_lesson`,`proof`,`video_url`,`video_id`,`acceso_libre`,`duracion`,`descripcion_corta`,`descripcion_larga`,`miniatura_200x150`,`miniatura_295x166`,`miniatura_640x360`,`share_link_message`,`share_link`,`orden_leccion`,`lessonType`,`streamingProvider`,`channel_name`,`channel_avatar`,`dificulty_level`,`down_the_line_timeline_mark`,`show_lesson_issue_tab`,`filter_params`,`timeline_keypoints_marks`,`attachments`,`questions`,`quizScore`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final LessonEntity value) {
        // Indexes are 1-based and follow the column list exactly. For example, index 1 is
        // id_leccion, index 2 is id_curso and index 4 is support_channel, so description is stored
        // in support_channel. Primitive int fields such as id and number are bound directly, with
        // no null branch.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.number);
        // Each nullable string is checked first, so a null field is written as SQL NULL rather
        // than being handed to bindString.
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        final int _tmp;
        // SQLite has no boolean type, so each boolean is stored as the integer 1 or 0. The readers
        // turn any nonzero value back into true.
        _tmp = value.published ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.locked ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.completed ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        if (value.videoUrl == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.videoUrl);
        }
        if (value.videoId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.videoId);
        }
        final int _tmp_3;
        _tmp_3 = value.hasVideo ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        // The streamingProvider field goes to index 11, which is the duracion column, while the
        // provider field goes to index 21, the column named streamingProvider. The read methods
        // use the same pairing, so the field values survive a round trip.
        if (value.streamingProvider == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.streamingProvider);
        }
        if (value.subtitle == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.subtitle);
        }
        if (value.keywords == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.keywords);
        }
        if (value.displayName == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.displayName);
        }
        if (value.alternateName == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.alternateName);
        }
        if (value.fallbackName == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.fallbackName);
        }
        if (value.summary == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.summary);
        }
        if (value.objectives == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.objectives);
        }
        // duration is a primitive and is always bound as a number in orden_leccion. Unlike the
        // string fields, it can never be stored as NULL from here.
        stmt.bindLong(19, value.duration);
        if (value.thumbnail == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.thumbnail);
        }
        if (value.provider == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.provider);
        }
        if (value.resource == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.resource);
        }
        if (value.notes == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.notes);
        }
        if (value.author == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.author);
        }
        if (value.language == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.language);
        }
        final int _tmp_4;
        _tmp_4 = value.reviewed ? 1 : 0;
        stmt.bindLong(26, _tmp_4);
        final String _tmp_5;
        // The map is turned into text by the converter, and the null check is applied to the
        // converter's result rather than to the field. Whatever toJson2 returns for a given map
        // therefore decides whether filter_params is NULL or text.
        _tmp_5 = MapConverters.toJson2(value.metadata);
        if (_tmp_5 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_5);
        }
        if (value.extra == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.extra);
        }
        final String _tmp_6;
        // Same pattern for attachments: the serialized text, or NULL when the converter returns
        // null, fills the attachments column at index 29.
        _tmp_6 = LessonConverters.toJsonAttachments(value.attachments);
        if (_tmp_6 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, _tmp_6);
        }
        final String _tmp_7;
        // Questions are serialized the same way and bound at index 30.
        _tmp_7 = LessonConverters.toJsonQuestions(value.questions);
        if (_tmp_7 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_7);
        }
        final String _tmp_8;
        // The quiz score is serialized last, at index 31. That matches the 31st placeholder, so
        // the parameter count and column count stay equal.
        _tmp_8 = LessonConverters.toJsonQuizScore(value.quizScore);
        if (_tmp_8 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmp_8);
        }
      }
    };
    // The delete has no parameters, so one compiled statement can be shared by every deleteAll
    // call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM leccion";
        return _query;
      }
    };
  }

  // Returns an empty list, so this DAO needs no converter instances supplied when the database is
  // built. The converter classes it uses are only called through static methods.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // Rejects this blocking call when it is made from inside a suspending Room transaction, before
    // any statement is acquired.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows returned here is discarded. Deleting from an empty table
      // succeeds and simply affects zero rows.
      _stmt.executeUpdateDelete();
      // Only reached when the delete did not throw. Without it, endTransaction rolls the delete
      // back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void insert(final LessonEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter calls bind with this entity and runs the INSERT OR REPLACE. A null entity is
      // not checked here.
      __insertionAdapterOfLessonEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<LessonEntity> observeById(final int id) {
    final String _sql = "SELECT * FROM leccion where id_leccion = ?";
    // Takes a pooled query object sized for one argument; the argument count must match the single
    // ? in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to long for binding at parameter 1.
    _statement.bindLong(_argIndex, id);
    // The table array lists leccion as the only table whose changes trigger a refresh. Passing
    // false means each refresh query runs without being wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"leccion"}, false, new Callable<LessonEntity>() {
      @Override
      public LessonEntity call() {
        // Runs on Room's query executor rather than the caller's thread. The false flag keeps the
        // cursor as returned instead of copying it, and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run. getColumnIndexOrThrow fails fast
          // if the table lacks one of these columns, for example after the schema and entity drift
          // apart.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_leccion");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "id_curso");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre_leccion");
          // Reads mirror the bind side column for column: support_channel fills description,
          // viewed fills published, new_lesson fills locked and proof fills completed.
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "support_channel");
          final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "new_lesson");
          final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "proof");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
          final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
          final int _cursorIndexOfHasVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "acceso_libre");
          // The duracion column is read as a string into streamingProvider, matching bind index
          // 11. The provider field is read from the column named streamingProvider.
          final int _cursorIndexOfStreamingProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "duracion");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion_corta");
          final int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion_larga");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "miniatura_200x150");
          final int _cursorIndexOfAlternateName = CursorUtil.getColumnIndexOrThrow(_cursor, "miniatura_295x166");
          final int _cursorIndexOfFallbackName = CursorUtil.getColumnIndexOrThrow(_cursor, "miniatura_640x360");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "share_link_message");
          final int _cursorIndexOfObjectives = CursorUtil.getColumnIndexOrThrow(_cursor, "share_link");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "orden_leccion");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonType");
          final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "streamingProvider");
          final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_avatar");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "dificulty_level");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "down_the_line_timeline_mark");
          final int _cursorIndexOfReviewed = CursorUtil.getColumnIndexOrThrow(_cursor, "show_lesson_issue_tab");
          final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_params");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "timeline_keypoints_marks");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
          final int _cursorIndexOfQuizScore = CursorUtil.getColumnIndexOrThrow(_cursor, "quizScore");
          final LessonEntity _result;
          // Only the first row is used. An id with no matching row yields a null entity for
          // observers, and any rows after the first are ignored.
          if(_cursor.moveToFirst()) {
            _result = new LessonEntity();
            // id and number come back through getInt even though they were bound with bindLong.
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.number = _cursor.getInt(_cursorIndexOfNumber);
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _result.title = null;
            } else {
              _result.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _result.description = null;
            } else {
              _result.description = _cursor.getString(_cursorIndexOfDescription);
            }
            final int _tmp;
            // Any nonzero stored value counts as true. A NULL in this integer column reads as 0
            // and therefore as false.
            _tmp = _cursor.getInt(_cursorIndexOfPublished);
            _result.published = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
            _result.locked = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfCompleted);
            _result.completed = _tmp_2 != 0;
            if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
              _result.videoUrl = null;
            } else {
              _result.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            }
            if (_cursor.isNull(_cursorIndexOfVideoId)) {
              _result.videoId = null;
            } else {
              _result.videoId = _cursor.getString(_cursorIndexOfVideoId);
            }
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasVideo);
            _result.hasVideo = _tmp_3 != 0;
            if (_cursor.isNull(_cursorIndexOfStreamingProvider)) {
              _result.streamingProvider = null;
            } else {
              _result.streamingProvider = _cursor.getString(_cursorIndexOfStreamingProvider);
            }
            if (_cursor.isNull(_cursorIndexOfSubtitle)) {
              _result.subtitle = null;
            } else {
              _result.subtitle = _cursor.getString(_cursorIndexOfSubtitle);
            }
            if (_cursor.isNull(_cursorIndexOfKeywords)) {
              _result.keywords = null;
            } else {
              _result.keywords = _cursor.getString(_cursorIndexOfKeywords);
            }
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _result.displayName = null;
            } else {
              _result.displayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            if (_cursor.isNull(_cursorIndexOfAlternateName)) {
              _result.alternateName = null;
            } else {
              _result.alternateName = _cursor.getString(_cursorIndexOfAlternateName);
            }
            if (_cursor.isNull(_cursorIndexOfFallbackName)) {
              _result.fallbackName = null;
            } else {
              _result.fallbackName = _cursor.getString(_cursorIndexOfFallbackName);
            }
            if (_cursor.isNull(_cursorIndexOfSummary)) {
              _result.summary = null;
            } else {
              _result.summary = _cursor.getString(_cursorIndexOfSummary);
            }
            if (_cursor.isNull(_cursorIndexOfObjectives)) {
              _result.objectives = null;
            } else {
              _result.objectives = _cursor.getString(_cursorIndexOfObjectives);
            }
            // duration is read as an int with no null branch; a NULL orden_leccion comes back as
            // 0.
            _result.duration = _cursor.getInt(_cursorIndexOfDuration);
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _result.thumbnail = null;
            } else {
              _result.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            }
            if (_cursor.isNull(_cursorIndexOfProvider)) {
              _result.provider = null;
            } else {
              _result.provider = _cursor.getString(_cursorIndexOfProvider);
            }
            if (_cursor.isNull(_cursorIndexOfResource)) {
              _result.resource = null;
            } else {
              _result.resource = _cursor.getString(_cursorIndexOfResource);
            }
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _result.notes = null;
            } else {
              _result.notes = _cursor.getString(_cursorIndexOfNotes);
            }
            if (_cursor.isNull(_cursorIndexOfAuthor)) {
              _result.author = null;
            } else {
              _result.author = _cursor.getString(_cursorIndexOfAuthor);
            }
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _result.language = null;
            } else {
              _result.language = _cursor.getString(_cursorIndexOfLanguage);
            }
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfReviewed);
            _result.reviewed = _tmp_4 != 0;
            // The raw text, or null for a NULL column, is handed to the converter. The converter's
            // result becomes the field, so what fromJson3 does with null decides the metadata of
            // such rows.
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfMetadata)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfMetadata);
            }
            // fromJson3 is the reading counterpart of toJson2, which the insert path uses for the
            // same column.
            _result.metadata = MapConverters.fromJson3(_tmp_5);
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _result.extra = null;
            } else {
              _result.extra = _cursor.getString(_cursorIndexOfExtra);
            }
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfAttachments)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfAttachments);
            }
            // Attachments are parsed from text with the counterpart of the converter that wrote
            // them at bind index 29.
            _result.attachments = LessonConverters.fromJsonAttachments(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfQuestions)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfQuestions);
            }
            // Questions are parsed the same way from the questions column.
            _result.questions = LessonConverters.fromJsonQuestions(_tmp_7);
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfQuizScore)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfQuizScore);
            }
            // Quiz score is parsed last. If any converter throws on bad stored text, the whole
            // query run fails rather than skipping the row.
            _result.quizScore = LessonConverters.fromJsonQuizScore(_tmp_8);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every run, even when mapping throws. The statement is not
          // released here because the LiveData may run this callable again.
          _cursor.close();
        }
      }

      // Releasing the pooled statement is tied to this callable being garbage collected, since any
      // later refresh still needs the bound query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<LessonEntity>> observeAll() {
    final String _sql = "SELECT * FROM leccion";
    // Zero arguments: the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"leccion"}, false, new Callable<List<LessonEntity>>() {
      @Override
      public List<LessonEntity> call() {
        // Each refresh builds a fresh list from a fresh cursor, so earlier lists handed to
        // observers are not modified afterwards.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_leccion");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "id_curso");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre_leccion");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "support_channel");
          final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "new_lesson");
          final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "proof");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
          final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
          final int _cursorIndexOfHasVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "acceso_libre");
          final int _cursorIndexOfStreamingProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "duracion");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion_corta");
          final int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion_larga");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "miniatura_200x150");
          final int _cursorIndexOfAlternateName = CursorUtil.getColumnIndexOrThrow(_cursor, "miniatura_295x166");
          final int _cursorIndexOfFallbackName = CursorUtil.getColumnIndexOrThrow(_cursor, "miniatura_640x360");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "share_link_message");
          final int _cursorIndexOfObjectives = CursorUtil.getColumnIndexOrThrow(_cursor, "share_link");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "orden_leccion");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonType");
          final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "streamingProvider");
          final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_avatar");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "dificulty_level");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "down_the_line_timeline_mark");
          final int _cursorIndexOfReviewed = CursorUtil.getColumnIndexOrThrow(_cursor, "show_lesson_issue_tab");
          final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_params");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "timeline_keypoints_marks");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
          final int _cursorIndexOfQuizScore = CursorUtil.getColumnIndexOrThrow(_cursor, "quizScore");
          // The list is sized from the row count. An empty table gives an empty list, never null.
          final List<LessonEntity> _result = new ArrayList<LessonEntity>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row exactly once
          // and stops when it returns false.
          while(_cursor.moveToNext()) {
            final LessonEntity _item;
            _item = new LessonEntity();
            // Each row becomes a new entity filled with the same column-to-field mapping used by
            // observeById.
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.number = _cursor.getInt(_cursorIndexOfNumber);
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.title = null;
            } else {
              _item.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _item.description = null;
            } else {
              _item.description = _cursor.getString(_cursorIndexOfDescription);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPublished);
            _item.published = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
            _item.locked = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfCompleted);
            _item.completed = _tmp_2 != 0;
            if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
              _item.videoUrl = null;
            } else {
              _item.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            }
            if (_cursor.isNull(_cursorIndexOfVideoId)) {
              _item.videoId = null;
            } else {
              _item.videoId = _cursor.getString(_cursorIndexOfVideoId);
            }
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasVideo);
            _item.hasVideo = _tmp_3 != 0;
            if (_cursor.isNull(_cursorIndexOfStreamingProvider)) {
              _item.streamingProvider = null;
            } else {
              _item.streamingProvider = _cursor.getString(_cursorIndexOfStreamingProvider);
            }
            if (_cursor.isNull(_cursorIndexOfSubtitle)) {
              _item.subtitle = null;
            } else {
              _item.subtitle = _cursor.getString(_cursorIndexOfSubtitle);
            }
            if (_cursor.isNull(_cursorIndexOfKeywords)) {
              _item.keywords = null;
            } else {
              _item.keywords = _cursor.getString(_cursorIndexOfKeywords);
            }
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _item.displayName = null;
            } else {
              _item.displayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            if (_cursor.isNull(_cursorIndexOfAlternateName)) {
              _item.alternateName = null;
            } else {
              _item.alternateName = _cursor.getString(_cursorIndexOfAlternateName);
            }
            if (_cursor.isNull(_cursorIndexOfFallbackName)) {
              _item.fallbackName = null;
            } else {
              _item.fallbackName = _cursor.getString(_cursorIndexOfFallbackName);
            }
            if (_cursor.isNull(_cursorIndexOfSummary)) {
              _item.summary = null;
            } else {
              _item.summary = _cursor.getString(_cursorIndexOfSummary);
            }
            if (_cursor.isNull(_cursorIndexOfObjectives)) {
              _item.objectives = null;
            } else {
              _item.objectives = _cursor.getString(_cursorIndexOfObjectives);
            }
            _item.duration = _cursor.getInt(_cursorIndexOfDuration);
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _item.thumbnail = null;
            } else {
              _item.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            }
            if (_cursor.isNull(_cursorIndexOfProvider)) {
              _item.provider = null;
            } else {
              _item.provider = _cursor.getString(_cursorIndexOfProvider);
            }
            if (_cursor.isNull(_cursorIndexOfResource)) {
              _item.resource = null;
            } else {
              _item.resource = _cursor.getString(_cursorIndexOfResource);
            }
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _item.notes = null;
            } else {
              _item.notes = _cursor.getString(_cursorIndexOfNotes);
            }
            if (_cursor.isNull(_cursorIndexOfAuthor)) {
              _item.author = null;
            } else {
              _item.author = _cursor.getString(_cursorIndexOfAuthor);
            }
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _item.language = null;
            } else {
              _item.language = _cursor.getString(_cursorIndexOfLanguage);
            }
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfReviewed);
            _item.reviewed = _tmp_4 != 0;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfMetadata)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfMetadata);
            }
            // Metadata, attachments, questions and quiz score go through the same converters here
            // as in the single-row query, so a parse failure on any row fails the whole list.
            _item.metadata = MapConverters.fromJson3(_tmp_5);
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _item.extra = null;
            } else {
              _item.extra = _cursor.getString(_cursorIndexOfExtra);
            }
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfAttachments)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfAttachments);
            }
            _item.attachments = LessonConverters.fromJsonAttachments(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfQuestions)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfQuestions);
            }
            _item.questions = LessonConverters.fromJsonQuestions(_tmp_7);
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfQuizScore)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfQuizScore);
            }
            _item.quizScore = LessonConverters.fromJsonQuizScore(_tmp_8);
            // Rows are appended in cursor order.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if a column lookup or converter throws
          // partway through the rows.
          _cursor.close();
        }
      }

      // The statement stays bound for as long as the LiveData can refresh, and is given back only
      // here.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<LessonEntity>> observeByIds(final List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM leccion WHERE id_leccion IN (");
    final int _inputSize = ids.size();
    // Appends as many question marks, comma separated, as there are ids, so the placeholder count
    // equals the number of values bound below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The leading 0 counts the fixed arguments outside the IN list; here there are none, so the
    // total is just the list size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds ids in list order starting at parameter 1.
    for (Integer _item : ids) {
      if (_item == null) {
        // A null element is bound as SQL NULL. NULL never equals any id_leccion value, so it
        // matches nothing.
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      // Advancing the index once per element keeps each value on its own placeholder. After the
      // loop, the index is one past the list size.
      _argIndex ++;
    }
    // Like the other observers, this re-runs on any change to leccion, including changes to rows
    // outside the requested ids.
    return __db.getInvalidationTracker().createLiveData(new String[]{"leccion"}, false, new Callable<List<LessonEntity>>() {
      @Override
      public List<LessonEntity> call() {
        // The bound statement is shared by every refresh, so each run sees the same id set.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_leccion");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "id_curso");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre_leccion");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "support_channel");
          final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "new_lesson");
          final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "proof");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
          final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
          final int _cursorIndexOfHasVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "acceso_libre");
          final int _cursorIndexOfStreamingProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "duracion");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion_corta");
          final int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion_larga");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "miniatura_200x150");
          final int _cursorIndexOfAlternateName = CursorUtil.getColumnIndexOrThrow(_cursor, "miniatura_295x166");
          final int _cursorIndexOfFallbackName = CursorUtil.getColumnIndexOrThrow(_cursor, "miniatura_640x360");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "share_link_message");
          final int _cursorIndexOfObjectives = CursorUtil.getColumnIndexOrThrow(_cursor, "share_link");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "orden_leccion");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonType");
          final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "streamingProvider");
          final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_avatar");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "dificulty_level");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "down_the_line_timeline_mark");
          final int _cursorIndexOfReviewed = CursorUtil.getColumnIndexOrThrow(_cursor, "show_lesson_issue_tab");
          final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_params");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "timeline_keypoints_marks");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
          final int _cursorIndexOfQuizScore = CursorUtil.getColumnIndexOrThrow(_cursor, "quizScore");
          // Result order follows SQLite, not the order of ids in the request list; requested ids
          // with no row simply do not appear.
          final List<LessonEntity> _result = new ArrayList<LessonEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LessonEntity _item_1;
            _item_1 = new LessonEntity();
            // The entity is filled exactly as in the other readers. A change to the column mapping
            // has to be made in all four read paths and in bind.
            _item_1.id = _cursor.getInt(_cursorIndexOfId);
            _item_1.number = _cursor.getInt(_cursorIndexOfNumber);
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item_1.title = null;
            } else {
              _item_1.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _item_1.description = null;
            } else {
              _item_1.description = _cursor.getString(_cursorIndexOfDescription);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPublished);
            _item_1.published = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
            _item_1.locked = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfCompleted);
            _item_1.completed = _tmp_2 != 0;
            if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
              _item_1.videoUrl = null;
            } else {
              _item_1.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            }
            if (_cursor.isNull(_cursorIndexOfVideoId)) {
              _item_1.videoId = null;
            } else {
              _item_1.videoId = _cursor.getString(_cursorIndexOfVideoId);
            }
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasVideo);
            _item_1.hasVideo = _tmp_3 != 0;
            // duracion is read as text into streamingProvider here too, keeping this path
            // consistent with bind index 11.
            if (_cursor.isNull(_cursorIndexOfStreamingProvider)) {
              _item_1.streamingProvider = null;
            } else {
              _item_1.streamingProvider = _cursor.getString(_cursorIndexOfStreamingProvider);
            }
            if (_cursor.isNull(_cursorIndexOfSubtitle)) {
              _item_1.subtitle = null;
            } else {
              _item_1.subtitle = _cursor.getString(_cursorIndexOfSubtitle);
            }
            if (_cursor.isNull(_cursorIndexOfKeywords)) {
              _item_1.keywords = null;
            } else {
              _item_1.keywords = _cursor.getString(_cursorIndexOfKeywords);
            }
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _item_1.displayName = null;
            } else {
              _item_1.displayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            if (_cursor.isNull(_cursorIndexOfAlternateName)) {
              _item_1.alternateName = null;
            } else {
              _item_1.alternateName = _cursor.getString(_cursorIndexOfAlternateName);
            }
            if (_cursor.isNull(_cursorIndexOfFallbackName)) {
              _item_1.fallbackName = null;
            } else {
              _item_1.fallbackName = _cursor.getString(_cursorIndexOfFallbackName);
            }
            if (_cursor.isNull(_cursorIndexOfSummary)) {
              _item_1.summary = null;
            } else {
              _item_1.summary = _cursor.getString(_cursorIndexOfSummary);
            }
            if (_cursor.isNull(_cursorIndexOfObjectives)) {
              _item_1.objectives = null;
            } else {
              _item_1.objectives = _cursor.getString(_cursorIndexOfObjectives);
            }
            _item_1.duration = _cursor.getInt(_cursorIndexOfDuration);
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _item_1.thumbnail = null;
            } else {
              _item_1.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            }
            if (_cursor.isNull(_cursorIndexOfProvider)) {
              _item_1.provider = null;
            } else {
              _item_1.provider = _cursor.getString(_cursorIndexOfProvider);
            }
            if (_cursor.isNull(_cursorIndexOfResource)) {
              _item_1.resource = null;
            } else {
              _item_1.resource = _cursor.getString(_cursorIndexOfResource);
            }
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _item_1.notes = null;
            } else {
              _item_1.notes = _cursor.getString(_cursorIndexOfNotes);
            }
            if (_cursor.isNull(_cursorIndexOfAuthor)) {
              _item_1.author = null;
            } else {
              _item_1.author = _cursor.getString(_cursorIndexOfAuthor);
            }
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _item_1.language = null;
            } else {
              _item_1.language = _cursor.getString(_cursorIndexOfLanguage);
            }
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfReviewed);
            _item_1.reviewed = _tmp_4 != 0;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfMetadata)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfMetadata);
            }
            // Converter failures on any matching row fail the whole refresh, as in the other
            // readers.
            _item_1.metadata = MapConverters.fromJson3(_tmp_5);
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _item_1.extra = null;
            } else {
              _item_1.extra = _cursor.getString(_cursorIndexOfExtra);
            }
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfAttachments)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfAttachments);
            }
            _item_1.attachments = LessonConverters.fromJsonAttachments(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfQuestions)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfQuestions);
            }
            _item_1.questions = LessonConverters.fromJsonQuestions(_tmp_7);
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfQuizScore)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfQuizScore);
            }
            _item_1.quizScore = LessonConverters.fromJsonQuizScore(_tmp_8);
            // Each matching row is added once, even if its id appeared several times in the
            // request.
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // The cursor is closed per run while the statement is kept for the next refresh.
          _cursor.close();
        }
      }

      // The IN statement is given back to the pool only when this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<LessonEntity> loadAll() {
    final String _sql = "SELECT * FROM leccion";
    // This statement is used once, so unlike the LiveData readers it is released as soon as the
    // read ends.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The check runs after the statement is acquired but before the query, so a rejected call
    // still reaches the release in the finally block only if it throws inside the try.
    __db.assertNotSuspendingTransaction();
    // Runs the SELECT on the current thread, without a transaction and without copying the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Missing columns make getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_leccion");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "id_curso");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre_leccion");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "support_channel");
      final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "new_lesson");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "proof");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
      final int _cursorIndexOfHasVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "acceso_libre");
      final int _cursorIndexOfStreamingProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "duracion");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion_corta");
      final int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion_larga");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "miniatura_200x150");
      final int _cursorIndexOfAlternateName = CursorUtil.getColumnIndexOrThrow(_cursor, "miniatura_295x166");
      final int _cursorIndexOfFallbackName = CursorUtil.getColumnIndexOrThrow(_cursor, "miniatura_640x360");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "share_link_message");
      final int _cursorIndexOfObjectives = CursorUtil.getColumnIndexOrThrow(_cursor, "share_link");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "orden_leccion");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonType");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "streamingProvider");
      final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_avatar");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "dificulty_level");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "down_the_line_timeline_mark");
      final int _cursorIndexOfReviewed = CursorUtil.getColumnIndexOrThrow(_cursor, "show_lesson_issue_tab");
      final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_params");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "timeline_keypoints_marks");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
      final int _cursorIndexOfQuizScore = CursorUtil.getColumnIndexOrThrow(_cursor, "quizScore");
      // An empty table yields an empty list rather than null.
      final List<LessonEntity> _result = new ArrayList<LessonEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LessonEntity _item;
        _item = new LessonEntity();
        // Rows are mapped with the same column-to-field pairing as the observers, such as id_curso
        // into number and viewed into published.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.number = _cursor.getInt(_cursorIndexOfNumber);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPublished);
        _item.published = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
        _item.locked = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCompleted);
        _item.completed = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _item.videoUrl = null;
        } else {
          _item.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfVideoId)) {
          _item.videoId = null;
        } else {
          _item.videoId = _cursor.getString(_cursorIndexOfVideoId);
        }
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasVideo);
        _item.hasVideo = _tmp_3 != 0;
        // The duracion column feeds streamingProvider as text, matching the bind side.
        if (_cursor.isNull(_cursorIndexOfStreamingProvider)) {
          _item.streamingProvider = null;
        } else {
          _item.streamingProvider = _cursor.getString(_cursorIndexOfStreamingProvider);
        }
        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
          _item.subtitle = null;
        } else {
          _item.subtitle = _cursor.getString(_cursorIndexOfSubtitle);
        }
        if (_cursor.isNull(_cursorIndexOfKeywords)) {
          _item.keywords = null;
        } else {
          _item.keywords = _cursor.getString(_cursorIndexOfKeywords);
        }
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _item.displayName = null;
        } else {
          _item.displayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        if (_cursor.isNull(_cursorIndexOfAlternateName)) {
          _item.alternateName = null;
        } else {
          _item.alternateName = _cursor.getString(_cursorIndexOfAlternateName);
        }
        if (_cursor.isNull(_cursorIndexOfFallbackName)) {
          _item.fallbackName = null;
        } else {
          _item.fallbackName = _cursor.getString(_cursorIndexOfFallbackName);
        }
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _item.summary = null;
        } else {
          _item.summary = _cursor.getString(_cursorIndexOfSummary);
        }
        if (_cursor.isNull(_cursorIndexOfObjectives)) {
          _item.objectives = null;
        } else {
          _item.objectives = _cursor.getString(_cursorIndexOfObjectives);
        }
        // A NULL orden_leccion reads back as 0 because duration is a primitive int.
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _item.thumbnail = null;
        } else {
          _item.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        if (_cursor.isNull(_cursorIndexOfProvider)) {
          _item.provider = null;
        } else {
          _item.provider = _cursor.getString(_cursorIndexOfProvider);
        }
        if (_cursor.isNull(_cursorIndexOfResource)) {
          _item.resource = null;
        } else {
          _item.resource = _cursor.getString(_cursorIndexOfResource);
        }
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _item.notes = null;
        } else {
          _item.notes = _cursor.getString(_cursorIndexOfNotes);
        }
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _item.author = null;
        } else {
          _item.author = _cursor.getString(_cursorIndexOfAuthor);
        }
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _item.language = null;
        } else {
          _item.language = _cursor.getString(_cursorIndexOfLanguage);
        }
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfReviewed);
        // show_lesson_issue_tab is read as an integer, where nonzero means true.
        _item.reviewed = _tmp_4 != 0;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMetadata)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMetadata);
        }
        // The metadata text, or null, goes through fromJson3; its result is stored as is.
        _item.metadata = MapConverters.fromJson3(_tmp_5);
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _item.extra = null;
        } else {
          _item.extra = _cursor.getString(_cursorIndexOfExtra);
        }
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfAttachments)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfAttachments);
        }
        _item.attachments = LessonConverters.fromJsonAttachments(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfQuestions)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfQuestions);
        }
        _item.questions = LessonConverters.fromJsonQuestions(_tmp_7);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfQuizScore)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfQuizScore);
        }
        // The quiz score is the last field filled before the entity joins the list.
        _item.quizScore = LessonConverters.fromJsonQuizScore(_tmp_8);
        _result.add(_item);
      }
      // The list is fully built before return, so the cursor can be closed safely afterwards.
      return _result;
    } finally {
      // The cursor is closed first, then the statement goes back to the pool. Both happen whether
      // mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
