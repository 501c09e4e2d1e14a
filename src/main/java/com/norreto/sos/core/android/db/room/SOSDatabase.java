/*
 * Room database singleton stored in "sos-core-db" that exposes the course, lesson, JSON, category
 * and province DAOs. getInstance builds it once under a class lock and registers CreateCallback
 * for first creation plus ten migrations covering versions 1 to 11. Readiness is published through
 * a LiveData flag. The flag is set at once if the database file already exists; otherwise
 * PrefillTask sets it after inserting the provinces.
 */
package com.norreto.sos.core.android.db.room;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.common.util.LogUtils;
import app.core.AppExecutors;

import com.norreto.sos.core.android.db.room.course.CategoryDao;
import com.norreto.sos.core.android.db.room.course.CourseDao;
import com.norreto.sos.core.android.db.room.course.JsonDao;
import com.norreto.sos.core.android.db.room.course.LessonDao;
import com.norreto.sos.core.android.db.room.course.ProvinciaDao;

public abstract class SOSDatabase extends RoomDatabase {

    private static SOSDatabase instance;

    public abstract CourseDao getCourseDao();
    public abstract LessonDao getLessonDao();
    public abstract JsonDao getJsonDao();
    public abstract CategoryDao getCategoryDao();
    public abstract ProvinciaDao getProvinciaDao();

    /**
     * Holds no value until notifyReady, and afterwards only ever holds true.
     */
    private final MutableLiveData<Boolean> databaseReady = new MutableLiveData<>();

    private static void logMigration(androidx.room.migration.Migration migration) {
        String sosDatabase = "SOSDatabase";
        LogUtils.logInfo(sosDatabase, "Migrating database version from " + migration.startVersion + " to " + migration.endVersion);
    }

    private static SOSDatabase create(Context context, AppExecutors appExecutors) {
        // The file name must match the path checked in checkExistingDatabase.
        RoomDatabase.Builder<SOSDatabase> builder = Room.databaseBuilder(context, SOSDatabase.class, "sos-core-db");

        builder.addCallback(new CreateCallback(appExecutors, context));

        // Room chains these to move an older file step by step to the current version. An existing
        // version with no path in this list makes opening fail, because no destructive fallback is
        // configured.
        builder.addMigrations(
                MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6,
                MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11
        );

        return (SOSDatabase) builder.build();
    }

    private static final androidx.room.migration.Migration MIGRATION_1_2 = new androidx.room.migration.Migration(1, 2) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            logMigration(this);

            // The table is dropped and recreated with a composite key, so existing province rows
            // are not carried over.
            database.execSQL("DROP TABLE provincia");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `provincia` (" +
                            "`id_provincia` TEXT NOT NULL, " +
                            "`id_pais` TEXT NOT NULL, " +
                            "`nombre` TEXT NOT NULL, " +
                            "PRIMARY KEY(`id_provincia`, `id_pais`)" +
                            ")"
            );

            // Room checks the schema when it opens the database, so this index name and its
            // columns must match what Room expects for the provincia entity.
            database.execSQL(
                    "CREATE  INDEX `index_provincia_id_provincia_id_pais` " +
                            "ON `provincia` (`id_provincia`, `id_pais`)"
            );

        }
    };

    private static final androidx.room.migration.Migration MIGRATION_2_3 = new androidx.room.migration.Migration(2, 3) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            logMigration(this);
            // SQLite needs a DEFAULT when ALTER TABLE adds a NOT NULL column, so existing course
            // rows get 0.
            database.execSQL("ALTER TABLE curso ADD COLUMN accordion_expanded INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE categoria ADD COLUMN step_one_select_video TEXT");
        }
    };

    private static final androidx.room.migration.Migration MIGRATION_3_4 = new androidx.room.migration.Migration(3, 4) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            logMigration(this);
            database.execSQL("ALTER TABLE leccion ADD COLUMN dificulty_level TEXT");
        }
    };

    private static final androidx.room.migration.Migration MIGRATION_4_5 = new androidx.room.migration.Migration(4, 5) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            logMigration(this);
            // Existing courses and categories get 1 in the new columns.
            database.execSQL("ALTER TABLE curso ADD COLUMN `display_course` INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE categoria ADD COLUMN `display_category` INTEGER NOT NULL DEFAULT 1");
        }
    };

    private static final androidx.room.migration.Migration MIGRATION_5_6 = new androidx.room.migration.Migration(5, 6) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            logMigration(this);
            database.execSQL("ALTER TABLE leccion ADD COLUMN `down_the_line_timeline_mark` TEXT");
        }
    };

    private static final androidx.room.migration.Migration MIGRATION_6_7 = new androidx.room.migration.Migration(6, 7) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            logMigration(this);
            database.execSQL("ALTER TABLE leccion ADD COLUMN `filter_params` TEXT");
            database.execSQL("ALTER TABLE categoria ADD COLUMN `category_filters_setup` TEXT");
        }
    };

    private static final androidx.room.migration.Migration MIGRATION_7_8 = new androidx.room.migration.Migration(7, 8) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            logMigration(this);
            // The new column is nullable, so existing JSON rows get null.
            database.execSQL("ALTER TABLE json ADD COLUMN `objIndex` INTEGER");
            database.execSQL("CREATE  INDEX `index_json_objIndex` " + "ON `json` (`objIndex`)");
        }
    };

    private static final androidx.room.migration.Migration MIGRATION_8_9 = new androidx.room.migration.Migration(8, 9) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            logMigration(this);
            // Existing lessons get 1 in the new NOT NULL column.
            database.execSQL("ALTER TABLE leccion ADD COLUMN `show_lesson_issue_tab` INTEGER NOT NULL DEFAULT 1");
        }
    };

    private static final androidx.room.migration.Migration MIGRATION_9_10 = new androidx.room.migration.Migration(9, 10) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            logMigration(this);
            database.execSQL("ALTER TABLE leccion ADD COLUMN `timeline_keypoints_marks` TEXT");
        }
    };

    private static final androidx.room.migration.Migration MIGRATION_10_11 = new androidx.room.migration.Migration(10, 11) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            logMigration(this);
            database.execSQL("ALTER TABLE leccion ADD COLUMN `share_link_message` TEXT");
        }
    };

    /**
     * Check whether the database already exists and expose it via {@link #getDatabaseReady()}
     */
    private void checkExistingDatabase(Context context) {
        // Room opens the file lazily, so on a fresh install the file is absent here and readiness
        // comes from PrefillTask instead.
        boolean dbExists = context.getDatabasePath("sos-core-db").exists();
        if (dbExists) {
            notifyReady();
        }
    }

    public LiveData<Boolean> getDatabaseReady() {
        return databaseReady;
    }

    public static SOSDatabase getInstance(final Context context, final AppExecutors appExecutors) {
        // Double-checked creation: only the first call builds the database, and later calls ignore
        // their arguments.
        if (instance == null) {
            synchronized (SOSDatabase.class) {
                if (instance == null) {
                    // The application context is used so the singleton does not hold on to a
                    // shorter-lived context.
                    instance = create(context.getApplicationContext(), appExecutors);
                    // Verify if db exists
                    instance.checkExistingDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    final void notifyReady() {
        // postValue can be called from PrefillTask's disk thread; observers receive the value on
        // the main thread.
        databaseReady.postValue(true);
    }
}
