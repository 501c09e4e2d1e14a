/*
 * Gives the app one shared access point to the ticket table. Writes go to the disk-I/O executor
 * through small AsyncTask subclasses. Reads either return LiveData that the DAO keeps current or
 * run directly on the caller's thread. getInstance must be called before any other member, and
 * every method reaches the table through database.cierreTicketDao().
 */
package app.ticket.data;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import app.core.AppExecutors;
import app.core.task.LifecycleResultCallback;
import app.common.util.LogUtils;

import com.norreto.sos.ticket.db.room.TicketDatabase;
import com.norreto.sos.ticket.db.room.analysis.AnalysisUpload;
import com.norreto.sos.ticket.db.room.cierre.CierreTicketDao;

import java.util.List;

public class DataRepository {
    private static DataRepository instance;
    private final TicketDatabase database;
    private final AppExecutors executor;

    /**
     * Creates the instance lazily, checking twice around the class lock. Arguments passed after
     * the first call are ignored and the first instance is returned.
     */
    public static DataRepository getInstance(TicketDatabase database, AppExecutors executors) {
        if (instance == null) {
            synchronized (DataRepository.class) {
                if (instance == null) {
                    instance = new DataRepository(database, executors);
                }
            }
        }
        return instance;
    }

    private DataRepository(TicketDatabase database, AppExecutors executors) {
        this.database = database;
        this.executor = executors;
    }

    public void insert(AnalysisUpload ticket) {
        // Returns at once and the insert runs later on the disk-I/O executor, so the caller gets
        // no id and no completion signal.
        new InsertAsyncTask(database.cierreTicketDao()).executeOnExecutor(executor.getDiskIO(), ticket);
    }

    public LiveData<List<AnalysisUpload>> getAllTickets() {
        return database.cierreTicketDao().observeAll();
    }

    /**
     * Runs the query on the calling thread and returns a plain list rather than an observable one.
     */
    public List<AnalysisUpload> getTicketList() {
        return database.cierreTicketDao().getAllSync();
    }

    public LiveData<List<AnalysisUpload>> getTicketsByStatus(int status) {
        return database.cierreTicketDao().observeByEstadoSubida(status);
    }

    public LiveData<Integer> countTicketsByStatus(int status) {
        return database.cierreTicketDao().countByEstadoSubida(status);
    }

    /**
     * Works like insert, but the callback's onResult fires from onPostExecute once the background
     * insert has returned. A null callback is allowed.
     */
    public void insertWithCallback(AnalysisUpload ticket, LifecycleResultCallback<Void> resultListener) {
        new InsertWithCallbackTask(database.cierreTicketDao(), resultListener).executeOnExecutor(executor.getDiskIO(), ticket);
    }

    /**
     * Runs the DAO insert on the calling thread and keeps the id it returns in localId.
     */
    public void update(AnalysisUpload ticket) {
        ticket.localId = database.cierreTicketDao().insert(ticket);
    }

    // Inserts each given ticket
    private static class InsertAsyncTask extends AsyncTask<AnalysisUpload, Void, Void> {
        /**
         * Set once by the constructor. The task only uses it inside doInBackground, which runs on
         * the disk-I/O executor.
         */
        private CierreTicketDao dao;

        InsertAsyncTask(CierreTicketDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(AnalysisUpload... params) {
            LogUtils.logInfo("DataRepository", "InsertAsyncTask: { params: " + params + " }");
            // Writes the tickets one by one in the order they were passed.
            for (AnalysisUpload ca : params) {
                dao.insert(ca);
            }
            return null;
        }
    }

    private static class InsertWithCallbackTask extends AsyncTask<AnalysisUpload, Void, Void> {
        private CierreTicketDao dao;
        private LifecycleResultCallback<Void> callback;

        InsertWithCallbackTask(CierreTicketDao dao, LifecycleResultCallback<Void> callback) {
            this.dao = dao;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(AnalysisUpload... params) {
            LogUtils.logInfo("DataRepository", "InsertAsyncTask: { params: " + params + " }");
            for (AnalysisUpload ca : params) {
                AnalysisUpload ticket = params[0];
                dao.insert(ticket);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Skipped when no callback was given, so callers may pass null.
            if(callback != null) {
                callback.onResult(null);
            }
        }
    }
}
