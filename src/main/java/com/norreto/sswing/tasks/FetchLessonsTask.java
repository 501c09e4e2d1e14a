/*
 * Starts a lesson download for a course by giving the app's cookie LiveData to a CookieObserver.
 * That observer carries the callback and a new Result through the network call and the repository
 * insert, so the static entry point does the work without running the task itself.
 */
package com.norreto.sswing.tasks;

import java.util.List;

import app.common.util.LiveDataUtils;
import app.core.CoreApplication;
import app.core.task.ResultCallback;
import app.core.task.ResultTask;
import app.network.Result;

import com.norreto.sos.core.android.db.room.entity.Option;

public class FetchLessonsTask extends ResultTask<String, Void, Result<Boolean>> {

    /**
     * Espera a la cookie de sesión y descarga las lecciones del curso.
     */
    public static void fetchLessons(CoreApplication app, String courseId, ResultCallback<List<Option>> callback) {

        // Each call needs its own Result, because the observer and ResponseCallback fill and
        // deliver this same object.
        Result<List<Option>> result = new Result<>();
        LiveDataUtils.observeOnce(app.getRepository().getCookieLiveData(), new CookieObserver(callback, result, courseId, app));
    }

    @Override
    protected Result<Boolean> compute(String... courseIds) {
        throw new AbstractMethodError();
    }

    protected FetchLessonsTask() {
        super(null);
    }


}
