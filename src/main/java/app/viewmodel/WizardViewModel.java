/*
 * ViewModel that exposes the wizard's product and plan steps. Both getters forward to the
 * DataRepository taken from CoreApplication and return its LiveData unchanged.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sos.core.model.WizardStepsProducts;

import app.core.CoreApplication;
import app.data.repo.DataRepository;

public class WizardViewModel extends AndroidViewModel {
    /**
     * Repositorio de datos
     */
    private DataRepository repository;

    /**
     * Constructor
     * @param application ciclo de vida de la aplicación
     */
    public WizardViewModel(Application application) {
        super(application);
        // The cast requires the application to be a CoreApplication. The repository is fetched
        // once and kept for the life of the model.
        this.repository = ((CoreApplication) application).getRepository();
    }

    public LiveData<WizardStepsProducts> getProducts() {
        return this.repository.getProducts();
    }

    public LiveData<WizardStepsPlans> getPlans() {
        return this.repository.getPlans();
    }
}
