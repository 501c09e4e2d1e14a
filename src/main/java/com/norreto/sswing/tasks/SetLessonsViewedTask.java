/*
 * Sends viewed status or quiz results for a batch of lessons with one session cookie, then reloads
 * the syllabus. Without a cookie it fails with "error_aplicacion" before touching any lesson.
 * Otherwise each lesson is sent on its own, failures are only logged, and the Result succeeds with
 * true whatever the per-lesson outcomes.
 */
package com.norreto.sswing.tasks;

import android.os.Bundle;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.webservices.responsemodel.ViewedLesson;

import app.common.util.LogUtils;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.network.Result;
import app.webservices.WebServices;

public class SetLessonsViewedTask extends ResultTask<LessonEntity, Void, Result<Boolean>> {
    private final static String tag = "SetLessonsViewedTask";

    private CoreApplication app;

    public SetLessonsViewedTask(CoreApplication app) {
        super(tag);
        this.app = app;
    }

    @Override
    protected Result<Boolean> compute(LessonEntity... params) {
        LogUtils.logInfo(tag, "inBackground with " + params.length + " lessons");

        Result<Boolean> result = new Result<>();

        AuthCookie authCookie = app.getRepository().getCookie();
        if (authCookie == null) {
            LogUtils.logException(tag, new RuntimeException("AuthCookie is null"));
            result.failWith("error_aplicacion");
            return result;
        }
        for (LessonEntity lesson : params) {
            try {
                retrofit2.Response<ViewedLesson> response = null;
                // A quiz score takes precedence over the published flag: the score is logged as a
                // "quiz_statistics" screen event and sent in the same blocking call. Lessons with
                // neither are skipped and leave response null.
                if (lesson.quizScore != null) {
                    // Enviamos el resultado del examen ahora
                    Bundle bundle = new Bundle();
                    bundle.putString("id_leccion", Integer.toString(lesson.id));
                    bundle.putBoolean("quizPassed", lesson.quizScore.quizPassed);
                    bundle.putDouble("quizScore", lesson.quizScore.quizScore);
                    bundle.putInt("quizTime", lesson.quizScore.quizTime);
                    app.openScreen("quiz_statistics", bundle);

                    response = WebServices.getApi().markLessonViewed(authCookie.cookie, "quiz", Integer.toString(lesson.id),
                            lesson.quizScore.quizPassed, lesson.quizScore.quizScore, lesson.quizScore.quizTime).execute();
                } else if (lesson.published) {
                    response = WebServices.markLessonViewed(authCookie, lesson.id);
                }
                // Each check matches the kind of request: quiz submissions are judged by
                // recordScore, plain views by viewedLesson.
                if (response != null) {
                    if (!response.isSuccessful()) {
                        LogUtils.logExceptionMessage(tag, new RuntimeException("markLeccionAsViewed isn't success"));
                    } else if  (lesson.quizScore != null && !response.body().recordScore) {
                        LogUtils.logExceptionMessage(tag, new RuntimeException("markLeccionAsViewed.recordScore returned false"));
                    } else if (lesson.quizScore == null && !response.body().viewedLesson) {
                        LogUtils.logExceptionMessage(tag, new RuntimeException("markLeccionAsViewed.viewedLesson returned false"));
                    }
                }
            } catch (Exception ex) {
                // Catching per lesson means one failing lesson, such as a reply with no body, does
                // not stop the rest of the batch.
                LogUtils.logExceptionMessage(tag, ex);
            }
        }

        // Runs after the whole loop, so the reload follows every request sent above.
        LoadSyllabusTask.loadContent(app, authCookie);

        result.succeedWith(true);

        return result;
    }
}
