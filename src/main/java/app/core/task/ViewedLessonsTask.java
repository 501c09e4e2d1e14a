/*
 * Blocking variant of the viewed-lessons lookup, built on ResultTask. compute makes the web
 * request with the stored cookie on the task's background thread. It never returns null and
 * substitutes an empty ViewedLessonsResponse for any failure.
 */
package app.core.task;

import android.content.Context;

import com.norreto.sos.core.webservices.responsemodel.ViewedLessonsResponse;

import app.common.util.LogUtils;
import app.core.CoreApplication;
import app.webservices.WebServices;

import retrofit2.Response;

public class ViewedLessonsTask extends ResultTask<Void, Void, ViewedLessonsResponse> {

    private final CoreApplication appContext;

    private final String userEmail;

    public ViewedLessonsTask(Context appContext, String userEmail) {

        super("TaskViewedLessons");

        // Only the application context is kept, and it must be a CoreApplication.
        this.appContext = (CoreApplication) appContext.getApplicationContext();

        this.userEmail = userEmail;
    }

    @Override
    protected ViewedLessonsResponse compute(Void... voids) {

        ViewedLessonsResponse viewedLessonsResponse = null;

        try {
            Response<ViewedLessonsResponse> response = WebServices.getViewedLessons(appContext.getRepository().getCookie(), userEmail);

            // The body is used only when response.isSuccessful() is true.
            if (response.isSuccessful()) {
                viewedLessonsResponse = response.body();
            }
        } catch (Exception e) {
            LogUtils.logExceptionMessage(taskName, e);
        }

        // Null here means an exception, an unsuccessful status or a missing body. All three return
        // an empty response, so callers get an empty object rather than an error.
        if (viewedLessonsResponse == null) {
            viewedLessonsResponse = new ViewedLessonsResponse();
        }

        return viewedLessonsResponse;
    }

}
