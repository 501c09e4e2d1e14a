package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.norreto.sos.core.model.AuthCookie;

import app.core.CoreApplication;
import app.data.repo.DataRepository;

/**
 * Modelo de vista compartido para la obtención del objeto AuthCookie desde el repositorio de datos
 */
@Deprecated
public class AuthCookieViewModel extends AndroidViewModel {
    /**
     * Repositorio de datos
     */
    private DataRepository repository;

    /**
     * Constructor
     * @param application ciclo de vida de la aplicación
     */
    public AuthCookieViewModel(Application application) {
        super(application);
        // The cast requires the Application to be a CoreApplication. Any other class throws
        // ClassCastException when the model is built.
        this.repository = ((CoreApplication) application).getRepository();
    }

    /**
     * Delegates on each call. Nothing is cached in this model.
     */
    public LiveData<AuthCookie> getAuthCookie() {
        return this.repository.getCookieLiveData();
    }

}
