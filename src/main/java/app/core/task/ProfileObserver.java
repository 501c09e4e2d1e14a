/*
 * One-shot observer of the session cookie LiveData that starts the profile update request. On the
 * first value it unregisters itself, then either fails at once when there is no cookie, or sends
 * metaVars with the session cookie. A ProfileCallback handles the reply and reads callback,
 * result, saveLocal and application back from this object.
 */
package app.core.task;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.norreto.sos.core.model.AuthCookie;

import app.core.CoreApplication;
import app.network.Result;
import app.webservices.WebServices;

import java.util.Map;

final class ProfileObserver implements Observer<AuthCookie> {

    final LiveData data;

    final Map metaVars;

    final boolean saveLocal;

    final CoreApplication application;

    final ResultCallback<AuthCookie> callback;

    final Result<AuthCookie> result;

    ProfileObserver(LiveData data, Map metaVars, boolean saveLocal, CoreApplication application,
                    ResultCallback<AuthCookie> callback, Result<AuthCookie> result) {

        this.data = data;
        this.metaVars = metaVars;
        this.saveLocal = saveLocal;
        this.application = application;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void onChanged(final AuthCookie authCookie) {
        // Removing first means later cookie emissions, such as the save done by ProfileCallback,
        // cannot trigger a second request.
        data.removeObserver(this);

        // Without a session the update is not sent, and the failure goes to the callback.
        if (authCookie == null) {
            result.failWith("error_authcookie");
            callback.onResult(result);
            return;
        }
        WebServices.getApi().updateUserProfileData(authCookie.cookie, metaVars).enqueue(new ProfileCallback(this, authCookie));
    }

}
