/*
 * Starts an asynchronous viewed-lessons lookup for a client email. It creates the Result, then
 * waits for the session cookie LiveData through a one-shot ViewedLessonsObserver, which sends the
 * request and reports to the callback.
 */
package app.core.task;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.webservices.responsemodel.ViewedLessonsResponse;

import app.common.util.LogUtils;
import app.core.CoreApplication;
import app.network.Result;

public class ViewedLessonsLoader {

    public static void loadViewedLessons(Context context, String clientEmail,
                                         ResultCallback<ViewedLessonsResponse> callback) {

        LogUtils.logInfo("ViewedLessons", "getUserInfo: { clientEmail: " + clientEmail + " }");

        // The context's application must be a CoreApplication, or this cast throws
        // ClassCastException.
        CoreApplication app = ((CoreApplication) context.getApplicationContext());

        Result<ViewedLessonsResponse> result = new Result<>();

        LiveData<AuthCookie> authCookieLiveData = app.getRepository().getCookieLiveData();
        authCookieLiveData.observeForever(new ViewedLessonsObserver(authCookieLiveData, callback, result, clientEmail));

    }

}
