/*
 * Reacts to the session cookie for one course request. With a valid cookie it starts an
 * asynchronous getStates call that ResponseCallback finishes; otherwise it fails the shared Result
 * with "error_authcookie". The fields stay package-visible because ResponseCallback reads them to
 * report on the same request.
 */
package com.norreto.sswing.tasks;

import androidx.lifecycle.Observer;

import com.norreto.sos.core.model.AuthCookie;

import java.util.Map;

import app.core.CoreApplication;
import app.core.task.ResultCallback;
import app.network.Result;
import app.webservices.WebServices;

final class CookieObserver implements Observer<AuthCookie> {
    final ResultCallback callback;
    final Result result;
    final String courseId;
    final CoreApplication app;

    CookieObserver(ResultCallback callback, Result result, String courseId, CoreApplication app) {
        this.callback = callback;
        this.result = result;
        this.courseId = courseId;
        this.app = app;
    }

    @Override
    public void onChanged(AuthCookie authCookie) {
        if (authCookie != null && authCookie.isValid()) {
            retrofit2.Call<Map<String, String>> call = WebServices.getApi().getStates(authCookie.cookie, courseId);
            call.enqueue(new ResponseCallback(this));
        }
        else if (callback != null) {
            // Without a callback, nothing is reported for a missing or invalid cookie.
            result.failWith("error_authcookie");
            callback.onResult(result);
        }
    }
}
