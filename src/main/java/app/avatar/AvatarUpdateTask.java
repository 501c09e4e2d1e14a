/*
 * Uploads a new avatar image for the signed-in user, then saves the returned avatar value to the
 * user's profile through the web API. update waits for a cookie from the repository's LiveData.
 * The observer then removes itself and starts the upload. The upload listener forwards progress
 * and, on success, sends the profile-update request, whose Retrofit callback updates the cookie's
 * user and stores it back. All stages share the one Result and ProgressCallback held by the
 * observer, and each path reports through callback.onResult, except a null cookie, which is only
 * logged.
 */
package app.avatar;

import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.common.util.LogUtils;
import app.core.CommonStrings;
import app.core.CoreApplication;
import app.core.task.ProgressCallback;
import app.core.task.ResultCallback;
import app.issue.AvatarUploader;
import app.network.Result;
import app.presence.storage.UploadCallback;
import app.util.CoreUtils;
import app.webservices.WebServices;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.webservices.responsemodel.ResultadoUpdateProfileData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Utilidad que permite actualizar el avatar del usuario.
 */
public class AvatarUpdateTask {

    /**
     * Log tag shared by all three nested classes.
     */
    private static final String TAG = "UpdateProfileAvatarTask";

    /**
     * Starts the flow without blocking; the outcome arrives later on callback.
     * LiveData.observeForever must be called on the main thread, so this must be called from it
     * too.
     */
    public static void update(
            CoreApplication application,
            Uri imageUri,
            ProgressCallback<AuthCookie, Integer> callback) {
        LogUtils.logInfo(TAG, "updateProfileAvatar: { imageUri: " + imageUri + " }");
        // The one Result for this request; whichever branch ends the flow fills it with
        // succeedWith or failWith and passes it to callback.onResult.
        Result<AuthCookie> result = new Result<>();
        LiveData<AuthCookie> cookieLiveData = application.getRepository().getCookieLiveData();
        // observeForever is not bound to a lifecycle, so the observer has to unregister itself,
        // which it does in onChanged. If the LiveData already holds a cookie, onChanged is
        // dispatched right away.
        cookieLiveData.observeForever(
                new AvatarUpdateObserver(cookieLiveData, imageUri, application, callback, result));
    }

    /**
     * Holds all per-request state, so the listener and the Retrofit callback reach the app, the
     * callback and the Result through this one reference.
     */
    static final class AvatarUpdateObserver implements Observer<AuthCookie> {
        final LiveData cookieLiveData;
        final Uri imageUri;
        final CoreApplication app;
        final ProgressCallback callback;
        final Result result;

        AvatarUpdateObserver(LiveData cookieLiveData, Uri imageUri, CoreApplication app, ProgressCallback callback, Result result) {
            this.cookieLiveData = cookieLiveData;
            this.imageUri = imageUri;
            this.app = app;
            this.callback = callback;
            this.result = result;
        }

        @Override
        public void onChanged(AuthCookie cookie) {
            // Removed before anything else, so only the first emitted value, null included, starts
            // an upload; later cookie changes do nothing.
            cookieLiveData.removeObserver(this);
            if (cookie != null) {
                AvatarUploader.uploadAvatar(cookie.user.email, imageUri, new AvatarUploadListener(this, cookie));
            } else {
                // In this branch the caller receives neither onResult nor any failure message.
                LogUtils.logExceptionMessage(TAG, new NullPointerException("AuthCookie is null"));
            }
        }
    }

    /**
     * Keeps the cookie so onSuccess can authenticate the profile request and onResponse can update
     * that same user object.
     */
    static class AvatarUploadListener implements UploadCallback {

        final AvatarUpdateObserver observer;
        final AuthCookie cookie;

        AvatarUploadListener(AvatarUpdateObserver observer, AuthCookie cookie) {
            this.observer = observer;
            this.cookie = cookie;
        }

        @Override
        public void onError(Exception error) {
            AvatarUpdateObserver data = observer;
            ResultCallback callback = data.callback;
            Result result = data.result;
            // An upload failure is reported with the connection error string; failures of the
            // profile request use the server error string instead.
            String message = data.app.getString(CommonStrings.error_conexion);
            result.failWith(message);
            callback.onResult(result);
        }

        @Override
        public void onSuccess(String avatar) {
            // The profile update sends a one-entry map whose "avatar" key holds the string
            // returned by the uploader.
            Map<String, String> user = new HashMap<>();
            user.put("avatar", avatar);
            WebServices.getApi().updateUserProfileData(cookie.cookie, user).enqueue(new AvatarUploadCallback(this));
        }

        @Override
        public void onProgress(int progress) {
            LogUtils.logInfo(TAG, "onProgress: " + progress);
            // Progress values are passed to the caller unchanged.
            observer.callback.onProgress(progress);
        }
    }

    static class AvatarUploadCallback implements Callback<ResultadoUpdateProfileData> {

        final AvatarUploadListener listener;

        AvatarUploadCallback(AvatarUploadListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFailure(Call<ResultadoUpdateProfileData> call, Throwable t) {
            // A transport-level failure of the profile request is reported as a server error.
            LogUtils.logExceptionMessage(TAG, t);
            AvatarUpdateObserver data = listener.observer;
            ResultCallback callback = data.callback;
            Result result = data.result;
            String message = data.app.getString(CommonStrings.error_servidor);
            result.failWith(message);
            callback.onResult(result);
        }

        @Override
        public void onResponse(Call<ResultadoUpdateProfileData> call, Response<ResultadoUpdateProfileData> response) {
            ResultadoUpdateProfileData body = response.body();
            // Retrofit returns a null body for non-2xx responses, so those also end as a server
            // error.
            if (body == null) {
                AvatarUpdateObserver data = listener.observer;
                String message = data.app.getString(CommonStrings.error_servidor);
                data.result.failWith(message);
                data.callback.onResult(data.result);
                return;
            }
            Map<String, String> profile = body.datosPerfil;
            ResultCallback callback;
            Result result;
            // A present profile map is the success case; the whole map is stored as well as the
            // trimmed first and last names, and the cookie is written back to the repository
            // before success is reported.
            if (profile != null) {
                listener.cookie.user.firstname = CoreUtils.trimOrEmpty(profile.get("nombre"));
                listener.cookie.user.lastname = CoreUtils.trimOrEmpty(body.datosPerfil.get("apellidos"));
                listener.cookie.user.datos_perfil = body.datosPerfil;
                listener.observer.app.getRepository().setCookie(listener.cookie);
                callback = listener.observer.callback;
                result = listener.observer.result;
                result.succeedWith(listener.cookie);
            } else {
                // Without a profile, an error field that CoreUtils.hasEmptyValue reports as empty
                // gives the generic server message; otherwise the server's own error text is
                // passed to the caller.
                if (CoreUtils.hasEmptyValue(body.error)) {
                    AvatarUpdateObserver data = listener.observer;
                    ResultCallback rc = data.callback;
                    Result r = data.result;
                    String message = data.app.getString(CommonStrings.error_servidor);
                    r.failWith(message);
                    rc.onResult(r);
                    return;
                }
                AvatarUpdateObserver data = listener.observer;
                callback = data.callback;
                result = data.result;
                result.failWith(body.error);
            }
            // The single delivery point for the success branch and the non-empty-error branch.
            callback.onResult(result);
        }
    }
}
