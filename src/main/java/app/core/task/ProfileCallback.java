/*
 * Retrofit callback that finishes a profile update by turning the server's reply into success or
 * failure on the Result and callback held by the ProfileObserver that sent the request. On success
 * it copies the returned profile map into the AuthCookie's user, saves the cookie if asked, and
 * delivers the cookie itself as the value. Every path, network failure included, fills the shared
 * Result and calls the callback once.
 */
package app.core.task;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.webservices.responsemodel.ResultadoUpdateProfileData;

import app.common.util.LogUtils;
import app.core.CommonStrings;
import app.network.Result;
import app.util.CoreUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ProfileCallback implements Callback<ResultadoUpdateProfileData> {

    final ProfileObserver observer;

    final AuthCookie cookie;

    ProfileCallback(ProfileObserver observer, AuthCookie authCookie) {
        this.observer = observer;
        cookie = authCookie;
    }

    @Override
    public void onFailure(Call<ResultadoUpdateProfileData> call, Throwable t) {
        LogUtils.logExceptionMessage("UpdateProfileDataTask2", t);

        ResultCallback<AuthCookie> callback = observer.callback;

        Result<AuthCookie> result = observer.result;
        result.failWith(observer.application.getString(CommonStrings.error_servidor));
        callback.onResult(result);
    }

    @Override
    public void onResponse(Call<ResultadoUpdateProfileData> call,
                  Response<ResultadoUpdateProfileData> response) {
        ResultadoUpdateProfileData data = response.body();
        // Retrofit leaves body() null for non-2xx replies, so those replies fall through to the
        // failure branches below.
        Map<String, String> nuevoPerfil = data == null ? null : data.datosPerfil;
        if (nuevoPerfil != null) {
            cookie.user.firstname = CoreUtils.trimOrEmpty(nuevoPerfil.get("nombre"));
            cookie.user.lastname = CoreUtils.trimOrEmpty(data.datosPerfil.get("apellidos"));
            cookie.user.datos_perfil = data.datosPerfil;

            // When saveLocal is false, persisting is skipped, but the in-memory cookie has still
            // been updated above.
            if (observer.saveLocal) {
                observer.application.getRepository().saveCookie(cookie);
            }

            ResultCallback<AuthCookie> callback = observer.callback;

            Result<AuthCookie> result = observer.result;
            result.succeedWith(cookie);
            callback.onResult(result);
        } else if (data == null || CoreUtils.hasEmptyValue(data.error)) {
            ResultCallback<AuthCookie> callback = observer.callback;

            Result<AuthCookie> result = observer.result;
            result.failWith(observer.application.getString(CommonStrings.error_servidor));
            callback.onResult(result);
        } else {
            ResultCallback<AuthCookie> callback = observer.callback;

            Result<AuthCookie> result = observer.result;
            result.failWith(data.error);
            callback.onResult(result);
        }
    }

}
