/*
 * Android ViewModel that gives the UI access to locally stored AnalysisUpload records. Each call
 * is forwarded to a DataRepository that is fetched once when the ViewModel is built. Reads return
 * the repository's LiveData unchanged. Writes go through insert or, when the caller needs to know
 * the result, through insertWithCallback.
 */
package app.ticket.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core.CoreApplication;
import app.core.task.LifecycleResultCallback;
import app.databinding.TicketDatabaseProvider;
import app.ticket.data.DataRepository;
import com.norreto.sos.ticket.db.room.analysis.AnalysisUpload;

import java.util.List;

public class TicketViewModel extends AndroidViewModel {
    private DataRepository repository;

    public TicketViewModel(Application application) {
        super(application);
        new MutableLiveData<>();
        new MutableLiveData<>();
        // The cast requires the app's Application to be a CoreApplication; any other type throws
        // ClassCastException here.
        this.repository = TicketDatabaseProvider.getTicketRepository((CoreApplication) application);
    }

    public void saveTicket(AnalysisUpload ticket) {
        this.repository.insert(ticket);
    }

    public LiveData<List<AnalysisUpload>> getTickets() {
        return this.repository.getAllTickets();
    }

    /**
     * The argument is passed on as a status, so callers must give a status value, not a separate
     * type code.
     */
    public LiveData<List<AnalysisUpload>> getTicketsByType(int ticketType) {
        return this.repository.getTicketsByStatus(ticketType);
    }

    public LiveData<Integer> getTicketCount(int status) {
        return this.repository.countTicketsByStatus(status);
    }

    /**
     * Same insert as saveTicket, but completion is reported to the callback.
     */
    public void syncTicket(AnalysisUpload ticket, LifecycleResultCallback<Void> callback) {
        this.repository.insertWithCallback(ticket, callback);
    }
}
