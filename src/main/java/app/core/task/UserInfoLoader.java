/*
 * Starts an asynchronous user-info load by registering a one-shot AuthCookieObserver on the
 * repository's cookie LiveData. The request and reporting happen in that observer and in
 * UserInfoCallback, which deliver the outcome to the callback. loadUserInfo asks for the signed-in
 * user's own data; loadUserInfoForClient with a non-null id asks for that client's data.
 */
package app.core.task;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import app.common.util.LogUtils;
import app.core.CoreApplication;
import app.network.Result;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.User;

public class UserInfoLoader {
    public static void loadUserInfo(Context ctx, ResultCallback<User> callback) {
        loadUserInfoForClient(ctx, null, callback);
    }

    public static void loadUserInfoForClient(Context ctx, @Nullable Integer clientId, ResultCallback<User> callback) {
        LogUtils.logInfo("GetUserInfo", "getUserInfo: { clientId: " + clientId + " }");
        final Result result = new Result<User>();
        // The context's Application must be a CoreApplication, or this cast throws.
        final CoreApplication application = (CoreApplication) ctx.getApplicationContext();
        LiveData<AuthCookie> cookieSource = application.getRepository().getCookieLiveData();
        final AuthCookieObserver observer = new AuthCookieObserver(cookieSource, callback, result, clientId, application);
        // LiveData requires observeForever on the main thread; if a cookie value is already set,
        // the observer receives it at once.
        cookieSource.observeForever(observer);
    }
}
