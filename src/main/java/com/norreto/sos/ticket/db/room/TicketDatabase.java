/*
 * Keeps one process-wide Room database file named sos-ticket-db that holds the cierre_ticket table
 * and hands out its CierreTicketDao. getInstance builds it once through buildDatabase, which
 * attaches a creation callback and the version migrations. The migrations only renumber
 * estadoSubida values above 1.
 */
package com.norreto.sos.ticket.db.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.core.AppExecutors;
import com.norreto.sos.ticket.db.room.cierre.CierreTicketDao;

public abstract class TicketDatabase extends RoomDatabase {

    public abstract CierreTicketDao cierreTicketDao();

    /**
     * Shared by every caller of getInstance; it stays null until the first call builds it.
     */
    private static TicketDatabase instance;

    /**
     * Room picks which of the registered migrations to run from the stored and target versions
     * when the file is opened.
     */
    private static TicketDatabase buildDatabase(Context appContext, AppExecutors appExecutors){
        RoomDatabase.Builder<TicketDatabase> builder = Room.databaseBuilder(appContext,
                TicketDatabase.class, "sos-ticket-db");

        builder.addCallback(new RoomDatabase.Callback() {
            @Override
            public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                super.onCreate(db);
                appExecutors.getDiskIO().execute(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });

        builder.addMigrations(MIGRATION_1_2, MIGRATION_1_3, MIGRATION_2_3);

        return (TicketDatabase) builder.build();
    }

    // Shifts every upload state above 1 up by one.
    private static final androidx.room.migration.Migration MIGRATION_1_2 = new androidx.room.migration.Migration(1, 2) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {

            // Worked case: 2 becomes 3 and 5 becomes 6, while 0 and 1 stay as they are.
            database.execSQL("UPDATE `cierre_ticket` SET estadoSubida = (estadoSubida + 1) WHERE estadoSubida > 1 " );

        }
    };

    private static final androidx.room.migration.Migration MIGRATION_1_3 = new androidx.room.migration.Migration(1, 3) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {


        }
    };

    // Shifts every upload state above 1 back down by one.
    private static final androidx.room.migration.Migration MIGRATION_2_3 = new androidx.room.migration.Migration(2, 3) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {

            // A row that MIGRATION_1_2 raised from 2 to 3 returns to 2 here, but a row already at
            // 2 drops to 1.
            database.execSQL("UPDATE `cierre_ticket` SET estadoSubida = (estadoSubida - 1) WHERE estadoSubida > 1 " );

        }
    };


    /**
     * Double-checked locking builds the database only once, so arguments passed on later calls are
     * ignored. Only the application context is kept, so the singleton holds no shorter-lived
     * context.
     */
    public static TicketDatabase getInstance(Context appContext, AppExecutors appExecutors){
        if(instance==null) {
            synchronized (TicketDatabase.class) {
                if (instance == null) {
                    instance = buildDatabase(appContext.getApplicationContext(), appExecutors);
                }
            }
        }

        return instance;
    }
}
