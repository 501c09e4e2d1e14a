/*
 * Connects SOSDatabase to SQLite through Room and hands out one lazily built DAO per getter. Room
 * calls createOpenHelper, whose RoomOpenHelper.Delegate creates the five tables json, categoria,
 * curso, leccion and provincia on a new file, drops them on a destructive migration, and checks
 * the schema on disk against hand-built TableInfo descriptions. createInvalidationTracker watches
 * the same five table names so observers learn of writes. clearAllTables empties those tables in
 * one transaction and then compacts the file. Each DAO getter passes this database to its DAO's
 * constructor and locks on this object while building it.
 */
package com.norreto.sos.core.android.db.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.norreto.sos.core.android.db.room.course.CategoryDao;
import com.norreto.sos.core.android.db.room.course.CategoryDaoImpl;
import com.norreto.sos.core.android.db.room.course.CourseDao;
import com.norreto.sos.core.android.db.room.course.CourseDaoImpl;
import com.norreto.sos.core.android.db.room.course.JsonDao;
import com.norreto.sos.core.android.db.room.course.LessonDao;
import com.norreto.sos.core.android.db.room.course.LessonDaoImpl;
import com.norreto.sos.core.android.db.room.course.ProgressDao;
import com.norreto.sos.core.android.db.room.course.ProvinciaDao;
import com.norreto.sos.core.android.db.room.course.ProvinciaDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Final Room database class whose DAO caches are filled on demand and whose table names must agree
 * across table creation, validation, clearing and invalidation tracking.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SOSDatabase_Impl extends SOSDatabase {

    // Holds the CourseDao built by getCourseDao. It is volatile so that a reference written inside
    // the lock is seen by threads that read it outside the lock.
    private volatile CourseDao categoriaDao;

    // Holds the LessonDao built by getLessonDao, and stays null until that getter first runs.
    private volatile LessonDao leccionDao;

    // Holds the ProvinciaDao built by getProvinciaDao, and stays null until that getter first
    // runs.
    private volatile ProvinciaDao provinciaDao;

    // Holds the JsonDao built by getJsonDao. JsonDao is constructed directly here, not through an
    // Impl class.
    private volatile JsonDao cursoDao;

    // Holds the CategoryDao that getCategoryDao builds with CategoryDaoImpl.
    private volatile CategoryDao jsonDao;

    // Returns one shared CategoryDaoImpl by double-checked locking. The unlocked read serves every
    // call after the first without taking the monitor. The read inside synchronized(this) makes
    // sure only one instance is built when two threads race past the first check.
    @Override
    public CategoryDao getCategoryDao() {
        // Fast path: once the field is set, later calls return it without locking.
        if (jsonDao != null) {
            return jsonDao;
        } else {
            synchronized(this) {
                // Checks again under the lock, because another thread may have built the DAO
                // between the outer check and acquiring the monitor.
                if(jsonDao == null) {
                    jsonDao = new CategoryDaoImpl(this);
                }
                return jsonDao;
            }
        }
    }

    // Same double-checked pattern as getCategoryDao, caching a CourseDaoImpl.
    @Override
    public CourseDao getCourseDao() {
        if (categoriaDao != null) {
            return categoriaDao;
        } else {
            synchronized(this) {
                if(categoriaDao == null) {
                    categoriaDao = new CourseDaoImpl(this);
                }
                return categoriaDao;
            }
        }
    }

    // Same double-checked pattern, caching a JsonDao built with this database.
    @Override
    public JsonDao getJsonDao() {
        if (cursoDao != null) {
            return cursoDao;
        } else {
            synchronized(this) {
                if(cursoDao == null) {
                    cursoDao = new JsonDao(this);
                }
                return cursoDao;
            }
        }
    }

    // Same double-checked pattern, caching a LessonDaoImpl.
    @Override
    public LessonDao getLessonDao() {
        if (leccionDao != null) {
            return leccionDao;
        } else {
            synchronized(this) {
                if(leccionDao == null) {
                    leccionDao = new LessonDaoImpl(this);
                }
                return leccionDao;
            }
        }
    }

    // Same double-checked pattern, caching a ProvinciaDaoImpl.
    @Override
    public ProvinciaDao getProvinciaDao() {
        if (provinciaDao != null) {
            return provinciaDao;
        } else {
            synchronized(this) {
                if(provinciaDao == null) {
                    provinciaDao = new ProvinciaDaoImpl(this);
                }
                return provinciaDao;
            }
        }
    }

    // Deletes every row from the five entity tables but keeps the schema and room_master_table. It
    // then checkpoints the write-ahead log and vacuums the file so the freed space is returned.
    @Override
    public void clearAllTables() {
        // Fails fast on the main thread, because the deletes, checkpoint and VACUUM below block on
        // disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The five deletes commit together. If any of them throws, setTransactionSuccessful is
            // never reached and endTransaction rolls all of them back.
            super.beginTransaction();
            // The delete order does not matter for constraints, because validation expects no
            // foreign keys on any of these tables.
            _db.execSQL("DELETE FROM `json`");
            _db.execSQL("DELETE FROM `categoria`");
            _db.execSQL("DELETE FROM `curso`");
            _db.execSQL("DELETE FROM `leccion`");
            _db.execSQL("DELETE FROM `provincia`");
            super.setTransactionSuccessful();
        } finally {
            // Runs in finally so the transaction is always closed, whether the deletes succeed or
            // throw.
            super.endTransaction();
            // A FULL checkpoint copies the write-ahead log into the main database file first. The
            // returned cursor is not needed, so it is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. If a caller wrapped clearAllTables in
            // its own outer transaction, that transaction is still open after endTransaction, so
            // the VACUUM is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // Builds the tracker that Room uses to tell observers which of the five tables changed after a
    // write.
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no FTS shadow tables and no views that need
        // mapping to base tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // These names must match the tables created in createAllTables. A table left out here
        // would not notify its observers when it changes.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "json","categoria","curso","leccion","provincia");
    }

    // Wraps the schema delegate in a RoomOpenHelper and turns it into the SupportSQLiteOpenHelper
    // that the configured factory produces. Room opens every connection to this database through
    // that helper.
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate is given version 11. RoomOpenHelper compares that number with the file's
        // stored version to choose between creating the tables, migrating them or just opening the
        // file.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(11) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The json table has an integer id as its primary key, a nullable json text column
                // and a nullable objIndex. Both id and objIndex get their own index.
                db.execSQL("CREATE TABLE IF NOT EXISTS `json` (`id` INTEGER NOT NULL, `json` TEXT, `objIndex` INTEGER, PRIMARY KEY(`id`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_json_id` ON `json` (`id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_json_objIndex` ON `json` (`objIndex`)");
                // The categoria table keys rows by id_categoria. Only orden_categoria and
                // display_category are NOT NULL besides the key, so every other column may hold
                // NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `categoria` (`id_categoria` INTEGER NOT NULL, `nombre_categoria` TEXT, `imagen_categoria` TEXT, `descripcion` TEXT, `orden_categoria` INTEGER NOT NULL, `ui_design` TEXT, `supportChannel` TEXT, `step_one_select_video` TEXT, `display_category` INTEGER NOT NULL, `category_filters_setup` TEXT, PRIMARY KEY(`id_categoria`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_categoria_id_categoria` ON `categoria` (`id_categoria`)");
                // The curso table stores its id_categoria alongside id_curso, and one index covers
                // the two columns in that order.
                db.execSQL("CREATE TABLE IF NOT EXISTS `curso` (`id_curso` INTEGER NOT NULL, `id_categoria` INTEGER NOT NULL, `nombre_curso` TEXT, `imagen_curso` TEXT, `descripcion` TEXT, `orden_curso` INTEGER NOT NULL, `service_main_details` TEXT, `service_faq` TEXT, `service_rules_and_regulation` TEXT, `accordion_expanded` INTEGER NOT NULL, `display_course` INTEGER NOT NULL, PRIMARY KEY(`id_curso`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_curso_id_curso_id_categoria` ON `curso` (`id_curso`, `id_categoria`)");
                // The leccion table has 31 columns, keyed by id_leccion. The INTEGER NOT NULL
                // columns always need a value, while every TEXT column allows NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `leccion` (`id_leccion` INTEGER NOT NULL, `id_curso` INTEGER NOT NULL, `nombre_leccion` TEXT, `support_channel` TEXT, `viewed` INTEGER NOT NULL, `new_lesson` INTEGER NOT NULL, `proof` INTEGER NOT NULL, `video_url` TEXT, `video_id` TEXT, `acceso_libre` INTEGER NOT NULL, `duracion` TEXT, `descripcion_corta` TEXT, `descripcion_larga` TEXT, `miniatura_200x150` TEXT, `miniatura_295x166` TEXT, `miniatura_640x360` TEXT, `share_link_message` TEXT, `share_link` TEXT, `orden_leccion` INTEGER NOT NULL, `lessonType` TEXT, `streamingProvider` TEXT, `channel_name` TEXT, `channel_avatar` TEXT, `dificulty_level` TEXT, `down_the_line_timeline_mark` TEXT, `show_lesson_issue_tab` INTEGER NOT NULL, `filter_params` TEXT, `timeline_keypoints_marks` TEXT, `attachments` TEXT, `questions` TEXT, `quizScore` TEXT, PRIMARY KEY(`id_leccion`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_leccion_id_leccion_id_curso` ON `leccion` (`id_leccion`, `id_curso`)");
                // The primary key is the pair (id_provincia, id_pais), so the same id_provincia
                // can appear once under each different id_pais.
                db.execSQL("CREATE TABLE IF NOT EXISTS `provincia` (`id_provincia` TEXT NOT NULL, `id_pais` TEXT NOT NULL, `nombre` TEXT NOT NULL, PRIMARY KEY(`id_provincia`, `id_pais`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_provincia_id_provincia_id_pais` ON `provincia` (`id_provincia`, `id_pais`)");
                // room_master_table holds the schema identity hash, which RoomOpenHelper reads on
                // open to spot a schema that changed without a version bump.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row at that fixed id, even if table creation
                // runs again. The hash written here is the same one passed to the RoomOpenHelper
                // constructor below.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '437b76ba04acf3b27c1ab30c36b7a2d7')");
            }

            // Used for destructive migration: drops the five entity tables, then tells each
            // registered callback. The drops use IF EXISTS, so a partly created file does not make
            // this fail.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `json`");
                db.execSQL("DROP TABLE IF EXISTS `categoria`");
                db.execSQL("DROP TABLE IF EXISTS `curso`");
                db.execSQL("DROP TABLE IF EXISTS `leccion`");
                db.execSQL("DROP TABLE IF EXISTS `provincia`");
                // mCallbacks is null when no callbacks were added, so the loop is guarded. The
                // list size is read once before looping.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            // Only notifies callbacks. The tables already exist by this point, because
            // RoomOpenHelper calls createAllTables before onCreate.
            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            // Runs each time a connection opens. The open database is stored and invalidation
            // tracking is set up before any callback sees the database.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Assigned first so that tracker setup and callback code use this connection.
                mDatabase = db;
                // Sets up the tracker's bookkeeping on this connection. Without it, writes to the
                // five tables would not reach observers.
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            // Left empty, because nothing removed in onPreMigrate needs to be put back after
            // migrations run.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // Drops Room's FTS sync triggers before migrations alter tables, so no such trigger
            // fires against changed columns.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Compares each table on disk with the expected description, in the order json,
            // categoria, curso, leccion, provincia. It returns a failure for the first table that
            // differs, so later tables are not checked once one fails.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsJson = new HashMap<String, TableInfo.Column>(3);
                // Column arguments are the name, the type, whether it is NOT NULL, and its
                // position in the primary key (1 for the first key column, 0 when not part of the
                // key).
                _columnsJson.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsJson.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, 1));
                _columnsJson.put("objIndex", new TableInfo.Column("objIndex", "INTEGER", false, 0, null, 1));
                // No foreign keys are expected. A table that has any on disk would not be equal to
                // this description and would fail validation.
                final HashSet<TableInfo.ForeignKey> _foreignKeysJson = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesJson = new HashSet<TableInfo.Index>(2);
                _indicesJson.add(new TableInfo.Index("index_json_id", false, Arrays.asList("id")));
                _indicesJson.add(new TableInfo.Index("index_json_objIndex", false, Arrays.asList("objIndex")));
                final TableInfo _infoJson = new TableInfo("json", _columnsJson, _foreignKeysJson, _indicesJson);
                final TableInfo _existingJson = TableInfo.read(db, "json");
                // TableInfo equality compares columns, foreign keys and indices. The message shows
                // both the expected and the found schema so a mismatch can be diagnosed.
                if (! _infoJson.equals(_existingJson)) {
                    return new RoomOpenHelper.ValidationResult(false, "json(com.norreto.sos.core.android.db.room.entity.JsonEntity).\n"
                            + " Expected:\n" + _infoJson + "\n"
                            + " Found:\n" + _existingJson);
                }
                // The initial capacity of 10 matches the ten columns of categoria. Adding a column
                // to the CREATE statement without adding it here makes validation fail.
                final HashMap<String, TableInfo.Column> _columnsCategoria = new HashMap<String, TableInfo.Column>(10);
                _columnsCategoria.put("id_categoria", new TableInfo.Column("id_categoria", "INTEGER", true, 1, null, 1));
                _columnsCategoria.put("nombre_categoria", new TableInfo.Column("nombre_categoria", "TEXT", false, 0, null, 1));
                _columnsCategoria.put("imagen_categoria", new TableInfo.Column("imagen_categoria", "TEXT", false, 0, null, 1));
                _columnsCategoria.put("descripcion", new TableInfo.Column("descripcion", "TEXT", false, 0, null, 1));
                _columnsCategoria.put("orden_categoria", new TableInfo.Column("orden_categoria", "INTEGER", true, 0, null, 1));
                _columnsCategoria.put("ui_design", new TableInfo.Column("ui_design", "TEXT", false, 0, null, 1));
                _columnsCategoria.put("supportChannel", new TableInfo.Column("supportChannel", "TEXT", false, 0, null, 1));
                _columnsCategoria.put("step_one_select_video", new TableInfo.Column("step_one_select_video", "TEXT", false, 0, null, 1));
                _columnsCategoria.put("display_category", new TableInfo.Column("display_category", "INTEGER", true, 0, null, 1));
                _columnsCategoria.put("category_filters_setup", new TableInfo.Column("category_filters_setup", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCategoria = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCategoria = new HashSet<TableInfo.Index>(1);
                _indicesCategoria.add(new TableInfo.Index("index_categoria_id_categoria", false, Arrays.asList("id_categoria")));
                final TableInfo _infoCategoria = new TableInfo("categoria", _columnsCategoria, _foreignKeysCategoria, _indicesCategoria);
                final TableInfo _existingCategoria = TableInfo.read(db, "categoria");
                if (! _infoCategoria.equals(_existingCategoria)) {
                    return new RoomOpenHelper.ValidationResult(false, "categoria(com.norreto.sos.core.android.db.room.entity.CategoriaEntity).\n"
                            + " Expected:\n" + _infoCategoria + "\n"
                            + " Found:\n" + _existingCategoria);
                }
                // The initial capacity of 11 matches curso's eleven columns. id_categoria is NOT
                // NULL but has key position 0, so it is not part of the key.
                final HashMap<String, TableInfo.Column> _columnsCurso = new HashMap<String, TableInfo.Column>(11);
                _columnsCurso.put("id_curso", new TableInfo.Column("id_curso", "INTEGER", true, 1, null, 1));
                _columnsCurso.put("id_categoria", new TableInfo.Column("id_categoria", "INTEGER", true, 0, null, 1));
                _columnsCurso.put("nombre_curso", new TableInfo.Column("nombre_curso", "TEXT", false, 0, null, 1));
                _columnsCurso.put("imagen_curso", new TableInfo.Column("imagen_curso", "TEXT", false, 0, null, 1));
                _columnsCurso.put("descripcion", new TableInfo.Column("descripcion", "TEXT", false, 0, null, 1));
                _columnsCurso.put("orden_curso", new TableInfo.Column("orden_curso", "INTEGER", true, 0, null, 1));
                _columnsCurso.put("service_main_details", new TableInfo.Column("service_main_details", "TEXT", false, 0, null, 1));
                _columnsCurso.put("service_faq", new TableInfo.Column("service_faq", "TEXT", false, 0, null, 1));
                _columnsCurso.put("service_rules_and_regulation", new TableInfo.Column("service_rules_and_regulation", "TEXT", false, 0, null, 1));
                _columnsCurso.put("accordion_expanded", new TableInfo.Column("accordion_expanded", "INTEGER", true, 0, null, 1));
                _columnsCurso.put("display_course", new TableInfo.Column("display_course", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCurso = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCurso = new HashSet<TableInfo.Index>(1);
                // The index columns are listed in creation order. The list order is part of what
                // equals compares.
                _indicesCurso.add(new TableInfo.Index("index_curso_id_curso_id_categoria", false, Arrays.asList("id_curso", "id_categoria")));
                final TableInfo _infoCurso = new TableInfo("curso", _columnsCurso, _foreignKeysCurso, _indicesCurso);
                final TableInfo _existingCurso = TableInfo.read(db, "curso");
                if (! _infoCurso.equals(_existingCurso)) {
                    return new RoomOpenHelper.ValidationResult(false, "curso(com.norreto.sos.core.android.db.room.entity.CursoEntity).\n"
                            + " Expected:\n" + _infoCurso + "\n"
                            + " Found:\n" + _existingCurso);
                }
                // The initial capacity of 31 equals the number of leccion columns listed below.
                // The name, type and nullability of each must match the CREATE statement exactly.
                final HashMap<String, TableInfo.Column> _columnsLeccion = new HashMap<String, TableInfo.Column>(31);
                _columnsLeccion.put("id_leccion", new TableInfo.Column("id_leccion", "INTEGER", true, 1, null, 1));
                _columnsLeccion.put("id_curso", new TableInfo.Column("id_curso", "INTEGER", true, 0, null, 1));
                _columnsLeccion.put("nombre_leccion", new TableInfo.Column("nombre_leccion", "TEXT", false, 0, null, 1));
                _columnsLeccion.put("support_channel", new TableInfo.Column("support_channel", "TEXT", false, 0, null, 1));
                _columnsLeccion.put("viewed", new TableInfo.Column("viewed", "INTEGER", true, 0, null, 1));
                _columnsLeccion.put("new_lesson", new TableInfo.Column("new_lesson", "INTEGER", true, 0, null, 1));
                _columnsLeccion.put("proof", new TableInfo.Column("proof", "INTEGER", true, 0, null, 1));
                _columnsLeccion.put("video_url", new TableInfo.Column("video_url", "TEXT", false, 0, null, 1));
                _columnsLeccion.put("video_id", new TableInfo.Column("video_id", "TEXT", false, 0, null, 1));
                _columnsLeccion.put("acceso_libre", new TableInfo.Column("acceso_libre", "INTEGER", true, 0, null, 1));
                _columnsLeccion.put("duracion", new TableInfo.Column("duracion", "TEXT", false, 0, null, 1));
                _columnsLeccion.put("descripcion_corta", new TableInfo.Column("descripcion_corta", "TEXT", false, 0, null, 1));
                _columnsLeccion.put("descripcion_larga", new TableInfo.Column("descripcion_larga", "TEXT", false, 0, null, 1));
                _columnsLeccion.put("miniatura_200x150", new TableInfo.Column("miniatura_200x150", "TEXT", false, 0, null, 1));
                _columnsLeccion.put("miniatura_295x166", new TableInfo.Column("miniatura_295x166", "TEXT", false, 0, null, 1));
                _columnsLeccion.put("miniatura_640x360", new TableInfo.Column("miniatura_640x360", "TEXT", false, 0, null, 1));
                _columnsLeccion.put("share_link_message", new TableInfo.Column("share_link_message", "TEXT", false, 0, null, 1));
                _columnsLeccion.put("share_link", new TableInfo.Column("share_link", "TEXT", false, 0, null, 1));
                _columnsLeccion.put("orden_leccion", new TableInfo.Column("orden_leccion", "INTEGER", true, 0, null, 1));
                _columnsLeccion.put("lessonType", new TableInfo.Column("lessonType", "TEXT", false, 0, null, 1));
                _columnsLeccion.put("streamingProvider", new TableInfo.Column("streamingProvider", "TEXT", false, 0, null, 1));
                _columnsLeccion.put("channel_name", new TableInfo.Column("channel_name", "TEXT", false, 0, null, 1));
                _columnsLeccion.put("channel_avatar", new TableInfo.Column("channel_avatar", "TEXT", false, 0, null, 1));
                _columnsLeccion.put("dificulty_level", new TableInfo.Column("dificulty_level", "TEXT", false, 0, null, 1));
                _columnsLeccion.put("down_the_line_timeline_mark", new TableInfo.Column("down_the_line_timeline_mark", "TEXT", false, 0, null, 1));
                _columnsLeccion.put("show_lesson_issue_tab", new TableInfo.Column("show_lesson_issue_tab", "INTEGER", true, 0, null, 1));
                _columnsLeccion.put("filter_params", new TableInfo.Column("filter_params", "TEXT", false, 0, null, 1));
                _columnsLeccion.put("timeline_keypoints_marks", new TableInfo.Column("timeline_keypoints_marks", "TEXT", false, 0, null, 1));
                _columnsLeccion.put("attachments", new TableInfo.Column("attachments", "TEXT", false, 0, null, 1));
                _columnsLeccion.put("questions", new TableInfo.Column("questions", "TEXT", false, 0, null, 1));
                _columnsLeccion.put("quizScore", new TableInfo.Column("quizScore", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLeccion = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLeccion = new HashSet<TableInfo.Index>(1);
                _indicesLeccion.add(new TableInfo.Index("index_leccion_id_leccion_id_curso", false, Arrays.asList("id_leccion", "id_curso")));
                final TableInfo _infoLeccion = new TableInfo("leccion", _columnsLeccion, _foreignKeysLeccion, _indicesLeccion);
                final TableInfo _existingLeccion = TableInfo.read(db, "leccion");
                if (! _infoLeccion.equals(_existingLeccion)) {
                    return new RoomOpenHelper.ValidationResult(false, "leccion(com.norreto.sos.core.android.db.room.entity.LeccionEntity).\n"
                            + " Expected:\n" + _infoLeccion + "\n"
                            + " Found:\n" + _existingLeccion);
                }
                final HashMap<String, TableInfo.Column> _columnsProvincia = new HashMap<String, TableInfo.Column>(3);
                // Key positions 1 for id_provincia and 2 for id_pais record the composite key
                // order. Swapping them here or in the CREATE statement would fail validation.
                _columnsProvincia.put("id_provincia", new TableInfo.Column("id_provincia", "TEXT", true, 1, null, 1));
                _columnsProvincia.put("id_pais", new TableInfo.Column("id_pais", "TEXT", true, 2, null, 1));
                _columnsProvincia.put("nombre", new TableInfo.Column("nombre", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysProvincia = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesProvincia = new HashSet<TableInfo.Index>(1);
                _indicesProvincia.add(new TableInfo.Index("index_provincia_id_provincia_id_pais", false, Arrays.asList("id_provincia", "id_pais")));
                final TableInfo _infoProvincia = new TableInfo("provincia", _columnsProvincia, _foreignKeysProvincia, _indicesProvincia);
                final TableInfo _existingProvincia = TableInfo.read(db, "provincia");
                if (! _infoProvincia.equals(_existingProvincia)) {
                    return new RoomOpenHelper.ValidationResult(false, "provincia(com.norreto.sos.core.android.db.room.entity.ProvinciaEntity).\n"
                            + " Expected:\n" + _infoProvincia + "\n"
                            + " Found:\n" + _existingProvincia);
                }
                // Reached only when all five tables matched, which lets the database open
                // normally.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "437b76ba04acf3b27c1ab30c36b7a2d7", "a848b95d0dc50210024787dc9db4ef0d");
        // Passes the app context, the database file name from the Room configuration and the
        // RoomOpenHelper callback to the open-helper configuration.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        _sqliteConfigBuilder.name(config.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The factory in the Room configuration decides which SupportSQLiteOpenHelper
        // implementation is used for the file.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Returns a new map from DAO classes to the converter classes their implementations report
    // through getRequiredConverters. Room uses it when initialising the database to check that the
    // converters were supplied.
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ProgressDao.class, JsonDao.getRequiredConverters());
        _typeConvertersMap.put(CategoryDao.class, CategoryDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CourseDao.class, CourseDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(LessonDao.class, LessonDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ProvinciaDao.class, ProvinciaDaoImpl.getRequiredConverters());
        // A fresh HashMap is built on every call, so changes a caller makes to it do not carry
        // over to later calls.
        return _typeConvertersMap;
    }
}
