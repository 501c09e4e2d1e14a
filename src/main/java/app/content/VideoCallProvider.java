/*
 * Implements VideoCallNavigator by handing each request to a concrete class. Two methods return
 * tasks that yield a Result, one builds a new VideoCallToolbarFragment on every call, and one asks
 * TwilioActivity for its launch Intent. requestCallSession starts its task before returning it,
 * while requestCallToken returns whatever StartEndSessionTask.newEndSession builds.
 */
package app.content;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.videocall.session.StartEndSessionTask;
import app.videocall.session.VideoCallTokenTask;
import app.call.view.VideoCallToolbarFragment;
import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.videocall.VideoCallNavigator;

import com.norreto.sos.core.model.videocall.VideoCallSession;
import com.jalsavex.twilio.activity.TwilioActivity;

public class VideoCallProvider implements VideoCallNavigator {

    @Override
    public ResultTask<Void, Void, Result<String>> requestCallToken(CoreApplication coreApplication, String identity, String adminId, String userId, String userName, String userType, String sessionId) {
        // All seven arguments pass through unchanged, and unlike requestCallSession, no execute()
        // call is made here.
        return StartEndSessionTask.newEndSession(coreApplication, identity, adminId, userId, userName, userType, sessionId);
    }

    @Override
    public Fragment createCallFragment() {
        return new VideoCallToolbarFragment();
    }

    @Override
    public ResultTask<Void, Void, Result<VideoCallSession>> requestCallSession(CoreApplication coreApplication, String identity, String adminId, String userName) {
        VideoCallTokenTask task = new VideoCallTokenTask(coreApplication, identity, adminId, userName);
        // execute() runs before the return, so the caller receives a task that has already been
        // started.
        task.execute();
        return task;
    }

    @Override
    public Intent createCallIntent(Context context, String roomName, String token, boolean isAdmin){
        return TwilioActivity.createIntent(context, roomName, token, isAdmin);
    }

}
