package com.norreto.sswing;

import android.content.Context;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.TipoSuscripcion;
import com.norreto.sos.core.webservices.responsemodel.ChargeUser;
import com.norreto.sos.core.webservices.responsemodel.ResultadoUpdateProfileData;

import app.core.CoreApplication;
import app.network.Result;
import app.util.CoreUtils;
import app.util.StringUtils;
import app.webservices.WebServices;
import retrofit2.Response;

/**
 * Synchronous charge of a subscription to the signed-in user's stored card. Must run off the main
 * thread; every failure comes back in the Result.
 */
public final class ProcessHelper {

    private ProcessHelper() {
    }

    public static Result<ChargeUser> chargeToCustomer(Context context, TipoSuscripcion tipoSuscripcion) {
        final Result<ChargeUser> result = new Result<>();
        final AuthCookie cookie = ((CoreApplication) context.getApplicationContext()).getRepository().getCookie();
        if (cookie == null) {
            return result.failWithKey("error_authcookie", "error_authcookie");
        }
        try {
            final Response<ChargeUser> response = WebServices.chargeSubscription(cookie, tipoSuscripcion);
            if (!response.isSuccessful() || response.body() == null) {
                return result.failWithKey("error_respuesta_servidor", "HTTP " + response.code());
            }
            final ChargeUser charge = response.body();
            if (charge.hasError()) {
                final String message = charge.getErrorMessage();
                return result.failWith(StringUtils.isEmpty2(message) ? "error_servidor" : message);
            }
            // As PaymentTask does: the server's user data is saved before success is reported.
            cookie.user.apply(charge);
            ((CoreApplication) context.getApplicationContext()).getRepository().saveCookie(cookie);
            return result.succeedWith(charge);
        } catch (Exception e) {
            return result.failWithException("error_conexion", e);
        }
    }

    /**
     * Reads the answer of update_user_profile_data: a returned profile counts as success and is copied into
     * the stored cookie (names and the whole map), as the avatar update does.
     */
    public static Result<Boolean> handleProfileUpdate(CoreApplication application, Response<ResultadoUpdateProfileData> response) {
        final Result<Boolean> result = new Result<>();
        final ResultadoUpdateProfileData body = response.body();
        if (!response.isSuccessful() || body == null) {
            return result.failWithKey("error_respuesta_servidor", "HTTP " + response.code());
        }
        if (body.datosPerfil == null) {
            return result.failWith(CoreUtils.hasEmptyValue(body.error) ? application.translateKey("error_servidor") : body.error);
        }
        final AuthCookie cookie = application.getRepository().getCookie();
        if (cookie != null && cookie.user != null) {
            cookie.user.firstname = CoreUtils.trimOrEmpty(body.datosPerfil.get("nombre"));
            cookie.user.lastname = CoreUtils.trimOrEmpty(body.datosPerfil.get("apellidos"));
            cookie.user.datos_perfil = body.datosPerfil;
            application.getRepository().saveCookie(cookie);
        }
        return result.succeedWith(true);
    }
}
