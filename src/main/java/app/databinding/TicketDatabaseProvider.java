package app.databinding;

import com.norreto.sos.ticket.db.room.TicketDatabase;

import app.core.CoreApplication;
import app.ticket.data.DataRepository;

/**
 * Clase para poder acceder a la base de datos de tickets y a su repositorio
 */
public class TicketDatabaseProvider {

    /**
     * Both accessors use the same database callbacks from the app.
     */
    static public TicketDatabase getTicketDatabase(CoreApplication app) {
        return TicketDatabase.getInstance(app, app.getDbCallbacks());
    }

    /**
     * The repository gets the same callbacks as the database it wraps, so the two stay consistent.
     */
    static public DataRepository getTicketRepository(CoreApplication app) {
        return DataRepository.getInstance(getTicketDatabase(app), app.getDbCallbacks());
    }
}
