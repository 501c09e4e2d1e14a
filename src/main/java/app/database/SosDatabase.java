/*
 * Holds one process-wide SQLite helper for the cached user and session, and builds its schema from
 * an ordered list of migrations whose count is the schema version. getInstance creates the helper
 * lazily and opens the database at once, and the helper then builds the user and cookie DAOs,
 * which share its db handle. onCreate and onUpgrade both replay migrations from a starting index,
 * and a downgrade drops both tables and replays all of them.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.norreto.sos.core.model.AuthCookie;

import app.common.util.LogUtils;

import java.io.File;

public class SosDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "sos_core";

    /**
     * Set by the first getInstance call that succeeds; it stays null if construction throws, so a
     * later call tries again.
     */
    private static SosDatabase instance = null;
    /**
     * Entry i moves the schema from version i to i+1. Entries must only be appended, never
     * reordered or removed, because the array length is the version and onUpgrade indexes the
     * array by the old version. Empty entries still count as versions.
     */
    private static final Migration[] MIGRATIONS = new Migration[]{
            new Migration() {
                @Override
                public void migrate(SQLiteDatabase db) {
                    String sqlCookie = "CREATE TABLE IF NOT EXISTS auth_cookie (id integer PRIMARY KEY, cookie text, cookieName text )";
                    db.execSQL(sqlCookie);

                    String sqlUser = "CREATE TABLE IF NOT EXISTS user (" +
                            "id integer, email text, url text, firstname text, lastname text, extra_analysis integer" +
                            ", clientChannels text, adminChannels text" +
                            ", datos_perfil text" +
                            ", premium_analysis_date_last_review text, premium_analysis_date_next_analysis text" +
                            ", premium_analysis_analysis_periode text, premium_analysis_today_time text" +
                            ", premium_analysis_countdown text, premium_analysis_allow_new_analysis integer" +
                            ", issues_pack blob" +
                            ", PRIMARY KEY (id) )";
                    db.execSQL(sqlUser);
                }
            },
            new Migration() {
                @Override
                public void migrate(SQLiteDatabase db) {
                    String sqlUser = "ALTER TABLE user ADD COLUMN services_credits text ";
                    db.execSQL(sqlUser);

                    String sqlTarotTickets = "ALTER TABLE user ADD COLUMN ticket_tarot_in_review text ";
                    db.execSQL(sqlTarotTickets);
                    String sqlTarotTickets2 = "ALTER TABLE user ADD COLUMN historial_tickets_tarot text ";
                    db.execSQL(sqlTarotTickets2);
                }
            },
            new Migration() {
                @Override
                public void migrate(SQLiteDatabase db) {
                }
            },
            new Migration() {
                @Override
                public void migrate(SQLiteDatabase db) {
                    String labCustomer = "ALTER TABLE user ADD COLUMN pay_customer text";
                    db.execSQL(labCustomer);
                    String labSubscription = "ALTER TABLE user ADD COLUMN pay_subscription text";
                    db.execSQL(labSubscription);
                    String labPayCard = "ALTER TABLE user ADD COLUMN pay_card text";
                    db.execSQL(labPayCard);
                }
            },
            new Migration() {
                @Override
                public void migrate(SQLiteDatabase db) {
                    String lab = "ALTER TABLE user ADD COLUMN answer_repository text";
                    db.execSQL(lab);
                }
            },
            new Migration() {
                @Override
                public void migrate(SQLiteDatabase db) {
                }
            },
            new Migration() {
                @Override
                public void migrate(SQLiteDatabase db) {
                    String lab = "ALTER TABLE user ADD COLUMN certificates text";
                    db.execSQL(lab);
                }
            },
            new Migration() {
                @Override
                public void migrate(SQLiteDatabase db) {
                    String lab = "ALTER TABLE user ADD COLUMN payment_channels text";
                    db.execSQL(lab);
                }
            }
    };

    /**
     * With eight migrations the version is 8, so a new install runs indices 0 through 7.
     */
    private static final int VERSION = MIGRATIONS.length;

    @Nullable
    public static SosDatabase getIfReady(Context ctx) {
        // Returns the shared instance only when a database file already exists and opens
        // read-only; otherwise it returns null and creates nothing.
        if (isDatabaseReadable(ctx))
            return getInstance(ctx);
        else
            return null;
    }

    public static SosDatabase getInstance(Context ctx) {
        if (instance == null) {
            try {
                instance = new SosDatabase(ctx);
            } catch (Exception e) {
                // A constructor failure is logged and swallowed, so this call returns null.
                LogUtils.logException("DB", e);
            }
        }
        return instance;
    }

    public static void deleteDatabase(Context ctx) {
        ctx.deleteDatabase(DB_NAME);
    }

    private static boolean isDatabaseReadable(Context ctx) {
        // A call from the main thread is only logged, not stopped, and the check goes on.
        if (Looper.myLooper() == Looper.getMainLooper())
            LogUtils.logException("DB", new RuntimeException("Main thread"));
        File databasePath = ctx.getDatabasePath(DB_NAME);
        boolean file = databasePath.exists();
        if (file) {
            String path = databasePath.getAbsolutePath();
            SQLiteDatabase database = null;
            try {
                // Opening read-only and closing at once proves that the file is a readable
                // database; a SQLiteException leaves database null, and the method then returns
                // false.
                database = SQLiteDatabase.openDatabase(path, null,
                        SQLiteDatabase.OPEN_READONLY);
                database.close();
            } catch (SQLiteException e) {
            }
            return (database != null);
        } else {
            return databasePath.exists();
        }
    }

    /**
     * Opened once in the constructor and reached by both DAOs through their helper field.
     */
    protected final SQLiteDatabase db;
    protected final UserDao userDao;
    protected final AuthCookieDao authCookieDao;

    private SosDatabase(Context ctx) {
        super(ctx, DB_NAME, null, VERSION);
        // getReadableDatabase runs onCreate, onUpgrade or onDowngrade as needed before the DAOs
        // are built, so they see the current schema.
        db = getReadableDatabase();
        userDao = new UserDao(this);
        authCookieDao = new AuthCookieDao(this);
    }

    public void clearSession() {
        // also clears the user table
        authCookieDao.clear();
    }

    public AuthCookie getAuthCookie() {
        return authCookieDao.getCookie();
    }

    // SQLiteOpenHelper

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Starting at 0 replays every migration, so a fresh database goes through the same steps
        // as an upgraded one.
        onUpgrade(db, 0, VERSION);
    }

    @Override
    public void onDowngrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration runs backwards; a downgrade drops the cached tables and rebuilds them.
        dropTables(db);
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs migrations oldVersion through newVersion-1 in order; for example, upgrading from 5
        // to 8 runs index 5 (no change), then adds certificates, then payment_channels.
        for (int i = oldVersion; i < newVersion; i++) {
            final Migration migration = MIGRATIONS[i];
            migration.migrate(db);
        }
    }

    private void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS auth_cookie");
        db.execSQL("DROP TABLE IF EXISTS user");
    }

    private static abstract class Migration {
        public abstract void migrate(SQLiteDatabase db);
    }

}
