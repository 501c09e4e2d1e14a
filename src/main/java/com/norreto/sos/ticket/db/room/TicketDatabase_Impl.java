/*
 * Implements TicketDatabase's storage plumbing on top of the Room runtime. createOpenHelper wires
 * a RoomOpenHelper delegate that creates, drops, validates and opens the version 3 cierre_ticket
 * schema, and forwards each event to the callbacks registered on the builder.
 * createInvalidationTracker lets LiveData queries react to writes on cierre_ticket. clearAllTables
 * empties the table. cierreTicketDao lazily creates the single DAO instance backed by this
 * database.
 */
package com.norreto.sos.ticket.db.room;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.room.DatabaseConfiguration;

import com.norreto.sos.ticket.db.room.cierre.CierreTicketDao;
import com.norreto.sos.ticket.db.room.cierre.CierreTicketDao2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TicketDatabase_Impl extends TicketDatabase {
  // Volatile so that a DAO published by one thread inside cierreTicketDao is seen fully built by
  // others that skip the lock.
  private volatile CierreTicketDao ticketDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 3 is the target that open compares with the stored version to decide whether
    // migrations run. The two hash strings passed at the end must match the row written into
    // room_master_table, or opening fails.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
              // Nullable TEXT columns map to fields that may be null, while the INTEGER NOT NULL
              // columns need a value on every insert. id is filled by AUTOINCREMENT when it is
              // left unset.
              _db.execSQL("CREATE TABLE IF NOT EXISTS `cierre_ticket` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `clientId` INTEGER NOT NULL, `ticket` TEXT, `diagnostico` TEXT, `comentarios` TEXT, `recomendaciones` TEXT, `startTimestampSec` INTEGER NOT NULL, `endTimestampSec` INTEGER NOT NULL, `estadoSubida` INTEGER NOT NULL, `currentProgress` INTEGER NOT NULL, `error` TEXT, `reintentos` INTEGER NOT NULL, `videoLocal` TEXT, `videoSubir` TEXT, `resultado` TEXT)");
              _db.execSQL("CREATE INDEX IF NOT EXISTS `index_cierre_ticket_id` ON `cierre_ticket` (`id`)");
              _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
              // Row 42 holds the schema identity hash that is read back and checked on every later
              // open.
              _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b5646aab316167f2d2fb069ee4e6c9f4')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // After the table is dropped, each builder callback hears about the destructive migration;
        // with no callbacks registered, the loop is skipped.
        _db.execSQL("DROP TABLE IF EXISTS `cierre_ticket`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs only when the file is first created, and this is how the onCreate callback added in
      // TicketDatabase gets called.
      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The handle and invalidation tracker are set before user callbacks run, so queries those
        // callbacks issue already see change tracking.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Runs before any migration so that triggers on full-text tables cannot interfere with the
        // schema changes.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Describes the expected shape, namely 15 columns, no foreign keys and one non-unique
        // index on id. It must equal what TableInfo.read finds in the file.
        final HashMap<String, TableInfo.Column> _columnsCierreTicket = new HashMap<String, TableInfo.Column>(15);
        _columnsCierreTicket.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCierreTicket.put("clientId", new TableInfo.Column("clientId", "INTEGER", true, 0, null, 1));
        _columnsCierreTicket.put("ticket", new TableInfo.Column("ticket", "TEXT", false, 0, null, 1));
        _columnsCierreTicket.put("diagnostico", new TableInfo.Column("diagnostico", "TEXT", false, 0, null, 1));
        _columnsCierreTicket.put("comentarios", new TableInfo.Column("comentarios", "TEXT", false, 0, null, 1));
        _columnsCierreTicket.put("recomendaciones", new TableInfo.Column("recomendaciones", "TEXT", false, 0, null, 1));
        _columnsCierreTicket.put("startTimestampSec", new TableInfo.Column("startTimestampSec", "INTEGER", true, 0, null, 1));
        _columnsCierreTicket.put("endTimestampSec", new TableInfo.Column("endTimestampSec", "INTEGER", true, 0, null, 1));
        _columnsCierreTicket.put("estadoSubida", new TableInfo.Column("estadoSubida", "INTEGER", true, 0, null, 1));
        _columnsCierreTicket.put("currentProgress", new TableInfo.Column("currentProgress", "INTEGER", true, 0, null, 1));
        _columnsCierreTicket.put("error", new TableInfo.Column("error", "TEXT", false, 0, null, 1));
        _columnsCierreTicket.put("reintentos", new TableInfo.Column("reintentos", "INTEGER", true, 0, null, 1));
        _columnsCierreTicket.put("videoLocal", new TableInfo.Column("videoLocal", "TEXT", false, 0, null, 1));
        _columnsCierreTicket.put("videoSubir", new TableInfo.Column("videoSubir", "TEXT", false, 0, null, 1));
        _columnsCierreTicket.put("resultado", new TableInfo.Column("resultado", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCierreTicket = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCierreTicket = new HashSet<TableInfo.Index>(1);
        _indicesCierreTicket.add(new TableInfo.Index("index_cierre_ticket_id", false, Arrays.asList("id")));
        final TableInfo _infoCierreTicket = new TableInfo("cierre_ticket", _columnsCierreTicket, _foreignKeysCierreTicket, _indicesCierreTicket);
        final TableInfo _existingCierreTicket = TableInfo.read(_db, "cierre_ticket");
        // A mismatch returns failure with both the expected and the found layout in the message,
        // and opening the database then stops.
        if (! _infoCierreTicket.equals(_existingCierreTicket)) {
          return new RoomOpenHelper.ValidationResult(false, "cierre_ticket(com.norreto.sos.ticket.db.room.entity.CierreTicket).\n"
                  + " Expected:\n" + _infoCierreTicket + "\n"
                  + " Found:\n" + _existingCierreTicket);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b5646aab316167f2d2fb069ee4e6c9f4", "98520f2a75c1f37ab3ad0a203aa255f5");
    // The helper factory chosen in the builder configuration opens the file by name, with the
    // delegate above as its callback.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfig.name(configuration.name);
    _sqliteConfig.callback(_openCallback);
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig.build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only cierre_ticket is observed; there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "cierre_ticket");
  }

  @Override
  public void clearAllTables() {
    // Deleting on the main thread is rejected, and the delete runs in a transaction so that it
    // commits as a whole.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `cierre_ticket`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint flushes the write-ahead log before VACUUM. VACUUM runs only when no outer
      // transaction is still open, because it cannot run inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CierreTicketDao cierreTicketDao() {
    // Fast path without locking; the lock is taken only while the DAO is still null, and the null
    // check is repeated under it so only one instance is ever created.
    if (ticketDao != null) {
      return ticketDao;
    } else {
      synchronized(this) {
        if(ticketDao == null) {
          ticketDao = new CierreTicketDao2(this);
        }
        return ticketDao;
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps the DAO type to the converter classes that CierreTicketDao2 reports it needs, so the
    // runtime can check that they were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CierreTicketDao.class, CierreTicketDao2.getRequiredClasses());
    return _typeConvertersMap;
  }
}
