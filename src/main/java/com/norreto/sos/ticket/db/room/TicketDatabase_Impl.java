package com.norreto.sos.ticket.db.room;

import androidx.room.f0;
import androidx.room.p0;
import androidx.room.x0.g_2;
import androidx.room.z;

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
  private volatile CierreTicketDao ticketDao;

  @Override
  protected e.t.a.c f(z configuration) {
    final p0 _openCallback = new p0(configuration, new p0.a(3) {
      @Override
      public void a(e.t.a.b _db) {
              // This column list must match the map built in g column for column. The identity
              // hash below must be the same literal as the first string passed after the callback;
              // change all three together.
              _db.execSQL("CREATE TABLE IF NOT EXISTS `cierre_ticket` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `clientId` INTEGER NOT NULL, `ticket` TEXT, `diagnostico` TEXT, `comentarios` TEXT, `recomendaciones` TEXT, `startTimestampSec` INTEGER NOT NULL, `endTimestampSec` INTEGER NOT NULL, `estadoSubida` INTEGER NOT NULL, `currentProgress` INTEGER NOT NULL, `error` TEXT, `reintentos` INTEGER NOT NULL, `videoLocal` TEXT, `videoSubir` TEXT, `resultado` TEXT)");
              // The index duplicates the primary key, but g expects it by this exact name.
              // Dropping it here alone makes validation fail.
              _db.execSQL("CREATE INDEX IF NOT EXISTS `index_cierre_ticket_id` ON `cierre_ticket` (`id`)");
              _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
              _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b5646aab316167f2d2fb069ee4e6c9f4')");
      }

      @Override
      public void b(e.t.a.b _db) {
        // Only cierre_ticket is dropped. Each entry of h is then called in index order, and
        // nothing is called when h is null.
        _db.execSQL("DROP TABLE IF EXISTS `cierre_ticket`");
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(e.t.a.b _db) {
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(e.t.a.b _db) {
        a_4 = _db;
        r(_db);
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(e.t.a.b _db) {
      }

      @Override
      public void f(e.t.a.b _db) {
        androidx.room.x0.c.a(_db);
      }

      @Override
      protected p0.b g(e.t.a.b _db) {
        // The capacity 15 equals the column count. The third argument is true exactly where the
        // CREATE statement says NOT NULL. The fourth is 1 only for id, the primary key.
        final HashMap<String, g_2.a> _columnsCierreTicket = new HashMap<String, g_2.a>(15);
        _columnsCierreTicket.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsCierreTicket.put("clientId", new g_2.a("clientId", "INTEGER", true, 0, null, 1));
        _columnsCierreTicket.put("ticket", new g_2.a("ticket", "TEXT", false, 0, null, 1));
        _columnsCierreTicket.put("diagnostico", new g_2.a("diagnostico", "TEXT", false, 0, null, 1));
        _columnsCierreTicket.put("comentarios", new g_2.a("comentarios", "TEXT", false, 0, null, 1));
        _columnsCierreTicket.put("recomendaciones", new g_2.a("recomendaciones", "TEXT", false, 0, null, 1));
        _columnsCierreTicket.put("startTimestampSec", new g_2.a("startTimestampSec", "INTEGER", true, 0, null, 1));
        _columnsCierreTicket.put("endTimestampSec", new g_2.a("endTimestampSec", "INTEGER", true, 0, null, 1));
        _columnsCierreTicket.put("estadoSubida", new g_2.a("estadoSubida", "INTEGER", true, 0, null, 1));
        _columnsCierreTicket.put("currentProgress", new g_2.a("currentProgress", "INTEGER", true, 0, null, 1));
        _columnsCierreTicket.put("error", new g_2.a("error", "TEXT", false, 0, null, 1));
        _columnsCierreTicket.put("reintentos", new g_2.a("reintentos", "INTEGER", true, 0, null, 1));
        _columnsCierreTicket.put("videoLocal", new g_2.a("videoLocal", "TEXT", false, 0, null, 1));
        _columnsCierreTicket.put("videoSubir", new g_2.a("videoSubir", "TEXT", false, 0, null, 1));
        _columnsCierreTicket.put("resultado", new g_2.a("resultado", "TEXT", false, 0, null, 1));
        final HashSet<g_2.b> _foreignKeysCierreTicket = new HashSet<g_2.b>(0);
        final HashSet<g_2.d_2> _indicesCierreTicket = new HashSet<g_2.d_2>(1);
        _indicesCierreTicket.add(new g_2.d_2("index_cierre_ticket_id", false, Arrays.asList("id")));
        final g_2 _infoCierreTicket = new g_2("cierre_ticket", _columnsCierreTicket, _foreignKeysCierreTicket, _indicesCierreTicket);
        final g_2 _existingCierreTicket = g_2.a(_db, "cierre_ticket");
        // Any difference fails, including an extra column, a changed type or nullability, or a
        // missing index. The message prints both the expected and the found schema.
        if (! _infoCierreTicket.equals(_existingCierreTicket)) {
          return new p0.b(false, "cierre_ticket(com.norreto.sos.ticket.db.room.entity.CierreTicket).\n"
                  + " Expected:\n" + _infoCierreTicket + "\n"
                  + " Found:\n" + _existingCierreTicket);
        }
        return new p0.b(true, null);
      }
    }, "b5646aab316167f2d2fb069ee4e6c9f4", "98520f2a75c1f37ab3ad0a203aa255f5");
    final e.t.a.c.b.a _sqliteConfig = e.t.a.c.b.a(configuration.b);
    _sqliteConfig.c(configuration.c);
    _sqliteConfig.b(_openCallback);
    return configuration.a.a(_sqliteConfig.a());
  }

  @Override
  protected f0 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // cierre_ticket is the only table listed. The empty maps mean there are no shadow tables or
    // views.
    return new f0(this, _shadowTablesMap, _viewTables, "cierre_ticket");
  }

  @Override
  public CierreTicketDao cierreTicketDao() {
    // The field is volatile and checked again under the lock, so each database instance creates at
    // most one CierreTicketDao2.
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
  protected Map<Class<?>, List<Class<?>>> l() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Registers the converters that CierreTicketDao2 declares it needs, keyed by the abstract DAO
    // class.
    _typeConvertersMap.put(CierreTicketDao.class, CierreTicketDao2.getRequiredConverters());
    return _typeConvertersMap;
  }
}
