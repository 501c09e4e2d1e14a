/*
 * Lifecycle-aware holder that exposes the repository's observable AnalysisUploadTicket data to the
 * UI.
 */
package com.norreto.sos.analisis.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.core.CoreApplication;
import app.data.repo.DataRepository;
import app.upload.ticket.AnalysisUploadTicket;

public class AnalysisViewModel extends AndroidViewModel {
    DataRepository repository;

    public AnalysisViewModel(Application application) {
        super(application);
        // The cast requires the Application to be a CoreApplication; any other Application makes
        // construction throw ClassCastException.
        repository = ((CoreApplication) application).getRepository();
    }

    public LiveData<AnalysisUploadTicket> getAnalysis() {
        return repository.getLiveData(AnalysisUploadTicket.class);
    }
}
