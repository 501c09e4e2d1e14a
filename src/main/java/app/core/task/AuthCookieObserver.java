/*
 * One-shot LiveData observer that takes the first auth cookie emitted and starts an asynchronous
 * user-info request with it. It hands the response to UserInfoCallback, which reports into the
 * Result and callback held here. A null cookie ends the flow with an "error_authcookie" failure
 * and no request. UserInfoLoader creates and registers it.
 */
package app.core.task;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.norreto.sos.core.model.AuthCookie;

import app.core.CoreApplication;
import app.network.Result;
import app.webservices.WebServices;

import java.util.Locale;

final class AuthCookieObserver implements Observer<AuthCookie> {
    final LiveData cookieSource;
    /**
     * May be null; then no outcome is reported, though the request still runs and UserInfoCallback
     * can still store the cookie.
     */
    final ResultCallback callback;
    final Result result;
    final @Nullable
    Integer clientId;
    final CoreApplication application;

    AuthCookieObserver(LiveData cookieSource, ResultCallback callback, Result result, @Nullable Integer clientId, CoreApplication application) {
        this.cookieSource = cookieSource;
        this.callback = callback;
        this.result = result;
        this.clientId = clientId;
        this.application = application;
    }

    @Override
    public void onChanged(AuthCookie cookie) {
        // Only the first cookie value is needed
        cookieSource.removeObserver(this);

        // Removing the observer first means a later cookie change cannot start a second request.
        if (cookie == null) {
            if (callback != null) {
                result.failWith("error_authcookie");
                callback.onResult(result);
            }
        }
        else {
            // A null clientId asks for the signed-in user's own info; the device locale's language
            // and country are sent with either kind of request.
            WebServices
                    .getApi()
                    .getUserInfo(
                            cookie.cookie,
                            clientId == null 
                            ? null 
                            : Integer.toString(clientId),
                            Locale.getDefault().getLanguage(),
                            Locale.getDefault().getCountry())
                    .enqueue(new UserInfoCallback(this, cookie));
        }
    }
}
