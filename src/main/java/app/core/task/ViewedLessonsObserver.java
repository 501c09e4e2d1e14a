/*
 * One-shot observer of the session cookie that sends the viewed-lessons request.
 * ViewedLessonsCallback reads its callback and result fields back when the reply arrives.
 */
package app.core.task;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.webservices.responsemodel.ViewedLessonsResponse;

import app.network.Result;
import app.webservices.WebServices;

final class ViewedLessonsObserver implements Observer<AuthCookie> {

    final LiveData data;

    final ResultCallback<ViewedLessonsResponse> callback;

    final Result<ViewedLessonsResponse> result;

    final String clientEmail;

    ViewedLessonsObserver(LiveData data, ResultCallback<ViewedLessonsResponse> callback,
                          Result<ViewedLessonsResponse> result, String clientEmail) {

        this.data = data;
        this.callback = callback;
        this.result = result;
        this.clientEmail = clientEmail;
    }

    @Override
    public void onChanged(AuthCookie authCookie) {

        // Unregistering on the first value means only one request is sent, even if the cookie
        // LiveData emits again later.
        data.removeObserver(this);

        // A missing cookie fails at once with the "error_authcookie" key, and no request is made.
        if (authCookie == null) {
            result.failWith("error_authcookie");
            callback.onResult(result);
        } else {

            WebServices.getApi().getViewedLessons(authCookie.cookie, clientEmail)
                    .enqueue(new ViewedLessonsCallback(this));

        }
    }

}
