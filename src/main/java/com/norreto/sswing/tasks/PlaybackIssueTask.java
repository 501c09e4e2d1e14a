/*
 * Reports a playback problem to the web service with a subject, a free-text detail, an index and
 * an issue id. It also sends the app client token, the platform "android" and the current
 * language. The lesson constructor takes the index from the lesson id and the issue id from its
 * provider, while the other constructor fixes the index at 0. The Result succeeds with true only
 * on a 2xx reply.
 */
package com.norreto.sswing.tasks;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sswing.CommonSosApp;

import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.common.util.LogUtils;
import app.webservices.WebServices;

public class PlaybackIssueTask extends ResultTask<Void, Void, Result<Boolean>> {
    private final CommonSosApp activity;
    private final String subject;
    private final String detail;
    private final int index;
    private final String issueId;

    public PlaybackIssueTask(CoreApplication activity, LessonEntity lesson, String subject, String detail) {
        super("RegisterPlayBackIssueT");
        this.activity = (CommonSosApp) activity;
        this.index = lesson.id;
        this.issueId = lesson.provider;
        this.subject = subject;
        this.detail = detail;
    }

    public PlaybackIssueTask(CoreApplication activity, String issueId, String subject, String detail) {
        super("RegisterPlayBackIssueT");
        this.activity = (CommonSosApp) activity;
        this.index = 0;
        this.issueId = issueId;
        this.subject = subject;
        this.detail = detail;
    }

    @Override
    protected Result<Boolean> compute(Void... voids) {
        Result<Boolean> result = new Result<>();
        try {
            String token = activity.getConfig().getAppClient();
            AuthCookie authCookie = activity.getRepository().getCookie();
            // Reports work without a login: with no cookie or an invalid one, the user id is sent
            // as null instead of failing.
            Integer userId = authCookie == null || !authCookie.isValid() ? null : authCookie.user.id;
            if (WebServices.getApi().registerPlaybackIssue(token, index, issueId, detail, subject, userId, "android", WebServices.getLanguage2()).execute().isSuccessful()) {
                result.succeedWith(true);
            } else {
                LogUtils.logExceptionMessage("RegisterPlayBackIssueT", new RuntimeException("Response isn't success"));
                result.failWith("Response isn't success");
            }
        } catch (Exception e) {
            LogUtils.logExceptionMessage("RegisterPlayBackIssueT", e);
            // Network and parsing exceptions are logged and carried in the Result rather than
            // thrown to the caller.
            result.failWithThrowable(e);
        }
        return result;
    }
}
