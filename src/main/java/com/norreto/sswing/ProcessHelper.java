package com.norreto.sswing;

import android.content.Context;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.TipoSuscripcion;
import com.norreto.sos.core.webservices.responsemodel.ChargeUser;

import app.core.CoreApplication;
import app.network.Result;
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
            return result.succeedWith(response.body());
        } catch (Exception e) {
            return result.failWithException("error_conexion", e);
        }
    }
}
