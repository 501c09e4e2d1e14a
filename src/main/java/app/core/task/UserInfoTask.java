/*
 * Blocking counterpart of UserInfoLoader that fetches user info with Retrofit's execute, for use
 * off the main thread through compute or the static methods. It reads the cookie straight from the
 * repository and forces logout on HTTP 401. For the user's own info it saves the returned User on
 * the cookie with saveCookie. Failures, including thrown exceptions, come back inside the Result
 * instead of being thrown. The only constructor sets clientId to null, so the task form loads just
 * the signed-in user.
 */
package app.core.task;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import app.common.util.LogUtils;
import app.core.CoreApplication;
import app.network.Logger;
import app.network.Result;
import app.webservices.WebServices;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.Channel;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.webservices.responsemodel.UserInfo;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Response;

public class UserInfoTask extends ResultTask<Void, Void, Result<User>> {
    private final Integer clientId;
    private final CoreApplication application;

    public UserInfoTask(Context context) {
        super("GetUserInfoTask");
        this.application = (CoreApplication) context.getApplicationContext();
        this.clientId = null;
    }


    /**
     * On HTTP 401 it logs, calls forceLogout(true) on the application and returns true; any other
     * code returns false with no side effect.
     */
    public static boolean checkSessionExpired(Context ctx, Response response) {
        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            LogUtils.logExceptionMessage("GetUserInfoTask", new RuntimeException("checkResponseCookie: cookie no v\u00e1lida, se cierra la sesi\u00f3n"));
            ((CoreApplication) ctx.getApplicationContext()).forceLogout(true);
            return true;
        }
        return false;
    }

    /**
     * Same 401 test as checkSessionExpired, without logging out.
     */
    public static boolean isUnauthorized(Response response) {
        return response.code() == HttpURLConnection.HTTP_UNAUTHORIZED;
    }

    public static Result<User> getUserInfo(Context ctx) {
        return fetchUserInfo(ctx, null);
    }

    /**
     * Obtiene información del usuario desde el servidor
     *
     * @param ctx Contexto de la aplicación
     * @param clientId ID del cliente (null para datos propios)
     * @return Result<User> con la información del usuario
     */
    public static Result<User> fetchUserInfo(Context ctx, @Nullable Integer clientId) {
        Log.d("GetUserInfoTask","getUserInfo");

        Result<User> result = new Result<>();
        CoreApplication application = (CoreApplication) ctx.getApplicationContext();

        try {
            AuthCookie cookie = application.getRepository().getCookie();
            if (cookie == null) {
                result.failWith("error_authcookie");
                return result;
            }

            // Llamada síncrona al API usando execute()
            Response<UserInfo> response = WebServices
                    .getApi()
                    .getUserInfo(
                            cookie.cookie,
                            clientId == null
                                    ? null
                                    : Integer.toString(clientId),
                            Locale.getDefault().getLanguage(),
                            Locale.getDefault().getCountry())
                    .execute();

            // Verificar si la sesión expiró (cookie inválida)
            if (checkSessionExpired(ctx, response)) {
                // The user has already been logged out at this point; the failure reuses the
                // missing-cookie key.
                result.failWith("error_authcookie");
                return result;
            }

            // Procesar respuesta exitosa
            if (response.isSuccessful() && response.body() != null) {
                final User user = response.body();

                if (clientId == null) {
                    // Configurar datos de admin para la cuenta de desarrollo
                    if (Logger.enabled && user.email.equals("devadmin@mail.example")) {
                        // The copied list holds the same Channel objects as clientChannels, so
                        // setting their role also changes the client list.
                        if (user.adminChannels == null || user.adminChannels.isEmpty()) {
                            user.adminChannels = new ArrayList<>(user.clientChannels);
                            for (Channel channel : user.adminChannels) {
                                channel.role = "admin";
                            }
                        }
                        Channel channel = new Channel();
                        channel.description = "silabus-1";
                        channel.role = "admin";
                        channel.channel = "silabus";
                        channel.sub_channel = "1";
                        channel.id = "silabus";
                        user.adminChannels.add(channel);
                    }

                    // Re-reads the cookie so the user is attached to the repository's current
                    // cookie rather than the one read before the request.
                    cookie = application.getRepository().getCookie();
                    cookie.user = user;
                    application.getRepository().saveCookie(cookie);
                    result.succeedWith(cookie.user);
                } else {
                    result.succeedWith(user);
                }
            } else {
                result.failWith("error_respuesta_servidor");
            }

        } catch (Exception e) {
            // Exceptions from the repository or network call are logged and returned as a failed
            // Result.
            LogUtils.logExceptionMessage("GetUserInfoTask", e);
            result.failWithThrowable(e);
        }

        return result;
    }

    @Override
    protected Result<User> compute(Void... params) {
        // Runs on the task's background thread with the application context captured in the
        // constructor.
        return fetchUserInfo(application, clientId);
    }
}
