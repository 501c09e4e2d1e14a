/*
 * Requests a programmable video room for a tutor, client and session, then checks that the reply
 * holds usable access tokens before handing back its video_call part. Failures come back in the
 * Result rather than as thrown exceptions: the server's error text, the generic "error_servidor"
 * code, or the caught throwable.
 */
package app.videocall.session;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.videocall.UserVideoCallData;
import com.norreto.sos.core.model.videocall.VideoCallSession;
import com.norreto.sos.core.webservices.responsemodel.CreateProgrammableVideoRoom;

import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.common.util.LogUtils;
import app.network.Result;
import app.util.CoreUtils;
import app.videoroom.api.VideoRoomApiProvider;

import retrofit2.Response;

public class VideoCallTokenTask extends ResultTask<Void, Void, Result<VideoCallSession>> {

    CoreApplication session;
    String tutorId, clientId, sessionId;

    public VideoCallTokenTask(CoreApplication session, String tutorId, String clientId, String sessionId) {
        super("VideoCallToken");
        this.session = session;
        this.tutorId = tutorId;
        this.clientId = clientId;
        this.sessionId = sessionId;
    }

    @Override
    protected Result<VideoCallSession> compute(Void... inputParams) {
        Result<VideoCallSession> result = new Result<>();
        try {
            AuthCookie authConfig = session.getRepository().getCookie();
            Response<CreateProgrammableVideoRoom> response =
                    VideoRoomApiProvider.get().createProgrammableVideoRoom(authConfig.cookie, tutorId, clientId, sessionId).execute();
            if (response.isSuccessful()) {
                CreateProgrammableVideoRoom room = response.body();
                // A 2xx reply can still report an error in its body; a non-empty error string is
                // passed on as the failure message.
                if (!CoreUtils.hasEmptyValue(room.error)) {
                    result.failWith(room.error);
                } else {
                    // The checks run from outer to inner objects so that no later test
                    // dereferences null: grant tokens, then video_call, then both data maps, then
                    // that neither map is empty.
                    boolean serverDataIsValid = true;
                    if (room.twilio_grant_tokens == null || room.twilio_grant_tokens.video_call == null) {
                        serverDataIsValid = false;
                    } else if (room.twilio_grant_tokens.video_call.clientsData == null
                            || room.twilio_grant_tokens.video_call.tutorsData == null) {
                        serverDataIsValid = false;
                    } else if (room.twilio_grant_tokens.video_call.clientsData.isEmpty()
                            || room.twilio_grant_tokens.video_call.tutorsData.isEmpty()) {
                        serverDataIsValid = false;
                    }

                    if (serverDataIsValid) {
                        // Only the first value of each map is inspected; when a map has several
                        // entries, which one comes first depends on that map's iteration order.
                        UserVideoCallData tutorData = room.twilio_grant_tokens.video_call.tutorsData.values().iterator().next();
                        UserVideoCallData clientData = room.twilio_grant_tokens.video_call.clientsData.values().iterator().next();
                        // Both participants need a non-empty access token; one missing token
                        // invalidates the whole reply.
                        if (CoreUtils.hasEmptyValue(tutorData.accessToken) || CoreUtils.hasEmptyValue(clientData.accessToken)) {
                            serverDataIsValid = false;
                        }
                    }

                    if (serverDataIsValid) {
                        result.succeedWith(room.twilio_grant_tokens.video_call);
                    } else {
                        // A synthetic exception records the malformed reply in the log, while the
                        // caller only sees the generic error code.
                        LogUtils.logExceptionMessage("VideoCallToken", new RuntimeException("Invalid server response"));
                        result.failWith("error_servidor");
                    }
                }
            } else {
                // Non-2xx replies are not parsed for an error message.
                result.failWith("error_servidor");
            }
        } catch (Exception e) {
            LogUtils.logExceptionMessage("VideoCallToken", e);
            result.failWithThrowable(e);
        }
        return result;
    }

}
