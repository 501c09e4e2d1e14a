/*
 * Entry points for updating the signed-in user's profile. They create the shared Result, add the
 * device language to the data, and register a ProfileObserver on the cookie LiveData, which drives
 * the rest of the request.
 */
package app.core.task;

import androidx.lifecycle.LiveData;

import com.norreto.sos.core.model.AuthCookie;

import app.common.util.LogUtils;
import app.core.CoreApplication;
import app.network.Result;

import java.util.Locale;
import java.util.Map;

public class ProfileUpdater {

    public static void updateProfile(CoreApplication application, Map<String, String> datosNuevos,
                                     ResultCallback<AuthCookie> callback) {
        // Defaults to saving the updated cookie locally.
        updateProfileWithSave(application, datosNuevos, true, callback);
    }

    public static void updateProfileWithSave(CoreApplication application, Map<String, String> datosNuevos,
                                             boolean saveLocal, ResultCallback<AuthCookie> callback) {

        LogUtils.logInfo("UpdateProfileDataTask2",
                "updateProfileData: { metaVars: " + datosNuevos + ", saveLocal: " + saveLocal + " }");

        Result<AuthCookie> result = new Result<>();

        // Writes into the caller's map, so the map must be mutable. Any existing "language" entry
        // is replaced, for example by "es" on a Spanish-locale device.
        datosNuevos.put("language", Locale.getDefault().getLanguage());

        LiveData<AuthCookie> authCookieLiveData = application.getRepository().getCookieLiveData();
        authCookieLiveData.observeForever(
                new ProfileObserver(authCookieLiveData, datosNuevos, saveLocal, application, callback, result));
    }

}
