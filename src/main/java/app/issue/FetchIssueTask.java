/*
 * Fetches one room's issue on the task's background thread by starting the asynchronous
 * IssueNetworking2 lookup and then blocking until its callback hands back a key and issue. The
 * callback and compute meet through a one-slot queue. If the waiting thread is interrupted, the
 * task returns null.
 */
package app.issue;

import android.content.Context;

import com.norreto.sos.core.model.AuthCookie;
import com.braranex.www.chat.model.Issue;

import app.audio.player.TextHelper;
import app.chat.data.IssueNetworking2;
import app.common.util.KeyedValue;
import app.common.util.LogUtils;
import app.core.CoreApplication;
import app.core.task.ResultTask;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Fetches the issue of the given room, waiting until the callback delivers it
 */
public class FetchIssueTask extends ResultTask<Void, Void, KeyedValue<Issue>> {
    private final CoreApplication appContext;
    private final String roomId;
    private AuthCookie authCookie;
    /**
     * Capacity one: the callback's put blocks only if an earlier result is still untaken.
     */
    private ArrayBlockingQueue<KeyedValue<Issue>> issueQueue = new ArrayBlockingQueue<>(1);

    public FetchIssueTask(Context context, String roomId) {
        super("GetIssueByRoomId");
        this.appContext = (CoreApplication) context.getApplicationContext();
        this.authCookie = null;
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    @Override
    protected KeyedValue<Issue> compute(Void... params) {
        // The cookie is read from the repository on the first compute, since the constructor
        // leaves it null.
        if (authCookie == null) {
            authCookie = appContext.getRepository().getCookie();
        }
        IssueNetworking2.findRoomByRoomId(TextHelper.dotToPercent(authCookie.user.email), roomId,
                (key, issue) -> {
                    KeyedValue<Issue> result = new KeyedValue<>(key, issue);
                    try {
                        issueQueue.put(result);
                    } catch (InterruptedException e) {
                        LogUtils.logExceptionMessage("GetIssueByRoomId", e);
                    }
                });
        KeyedValue<Issue> result = null;
        try {
            // Waits without a timeout until the callback has put its result.
            result = issueQueue.take();
        } catch (InterruptedException e) {
            LogUtils.logExceptionMessage("GetIssueByRoomId", e);
        }
        return result;
    }
}
