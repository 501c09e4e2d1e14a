/*
 * Marks one lesson as viewed, first locally and then on the server when a session exists. compute
 * sets the lesson's published flag and passes the lesson to the repository. When every counted
 * lesson is published, it fires the "all_lessons_viewed" screen event once, then asks the server.
 * onPostExecute condenses the outcome into lastResult for later reads.
 */
package com.norreto.sswing.tasks;

import android.content.Context;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.webservices.responsemodel.ViewedLesson;
import com.norreto.sswing.Preferences;

import app.common.util.LogUtils;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.network.Result;
import app.webservices.WebServices;

import java.util.List;

public class SetLessonViewedTask extends ResultTask<LessonEntity, Void, Result<Boolean>> {
    private final static String tag = "SetLeccionVistaTask";
    private CoreApplication app;
    /**
     * Null until onPostExecute runs; after that, true only for a successful Result whose data is
     * true.
     */
    private Boolean lastResult = null;

    public SetLessonViewedTask(Context context) {
        super(tag);
        app = (CoreApplication) context.getApplicationContext();
    }

    /**
     * Skips "section" and "quiz" entries (ignoring case) and returns false at the first other
     * lesson that is not published; an empty list gives true. Example: an unpublished section, a
     * published lesson and an unpublished quiz give true.
     */
    public static boolean allLessonsViewed(List<LessonEntity> lessons) {
        boolean allVisto = true;
        for (LessonEntity leccion : lessons) {
            if (!leccion.thumbnail.equalsIgnoreCase("section") &&
                    !leccion.thumbnail.equalsIgnoreCase("quiz")) {
                allVisto = allVisto && leccion.published;
            }
            if (!allVisto) {
                return false;
            }
        }
        return allVisto;
    }

    public Boolean getLastResult() { return lastResult; }

    @Override
    protected Result<Boolean> compute(LessonEntity... params) {
        LogUtils.logInfo(tag, "inBackground() { params: " + params + " }");

        // Only the first lesson is used, so callers must pass at least one.
        final LessonEntity leccion = params[0];

        Result<Boolean> result = new Result<>();
        try {
            leccion.published = true;
            app.getRepository().deleteLesson(leccion);

            if (allLessonsViewed(app.getRepository().getLeccionesList())) {
                Preferences pref = new Preferences(app);
                // The preference flag stops the event from being sent again; it is written after
                // openScreen, so an exception there leaves it unset and the event is tried again
                // later.
                if (!pref.getBoolean("all_lessons_viewed_event_sent", false)) {
                    app.openScreen("all_lessons_viewed", null);
                    pref.putBoolean("all_lessons_viewed_event_sent", true);
                }
            }

            AuthCookie authCookie = app.getRepository().getCookie();
            if (authCookie != null) {
                retrofit2.Response<ViewedLesson> response = WebServices.markLessonViewed(authCookie, leccion.id);
                if (response.isSuccessful()) {
                    result.succeedWith(response.body().viewedLesson);
                    // The Result still succeeds but carries false, and the in-memory lesson is
                    // reverted, although the repository has already received it as published.
                    if (!response.body().viewedLesson) {
                        LogUtils.logExceptionMessage(tag, new RuntimeException("markLeccionAsViewed returned false"));
                        leccion.published = false;
                    }
                }
                else {
                    LogUtils.logExceptionMessage(tag, new RuntimeException("markLeccionAsViewed isn't success"));
                    result.failWith("error_servidor");
                }
            }
            else {
                // Sin sesión: la lección queda marcada como vista solo en local
                result.succeedWith(true);
            }

        } catch (Exception ex) {
            LogUtils.logExceptionMessage(taskName, ex);
            result.failWithThrowable(ex);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Result<Boolean> result) {
        super.onPostExecute(result);
        lastResult = result.isSuccess() && result.data;
    }


}
