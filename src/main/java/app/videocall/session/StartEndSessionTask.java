/*
 * Builds and runs one request that either starts or ends a video-call session, returning the
 * pretty-printed response body or a failure. The two static factories fix isStart and, for an end,
 * the report fields. compute() reads the stored cookie, picks a tab label from the user's email,
 * and calls the matching VideoRoomApiProvider endpoint synchronously through Retrofit's execute().
 */
package app.videocall.session;

import com.norreto.sos.core.model.AuthCookie;

import app.audio.player.TextHelper;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.common.util.LogUtils;
import app.network.Result;
import app.util.CoreUtils;
import app.videoroom.api.VideoRoomApiProvider;

import retrofit2.Response;

import okhttp3.ResponseBody;

public class StartEndSessionTask extends ResultTask<Void, Void, Result<String>> {

    private final CoreApplication session;
    private final String tutorId, sessionId, clientId, endDate, endTime, notes;
    private final boolean isStart;

    private StartEndSessionTask(CoreApplication session, String sessionId, String tutorId, String clientId, boolean isStart,
                                String endDate, String endTime, String notes) {
        super("StartEndSession");
        this.session = session;
        // The id passes through TextHelper.percentToDot once here, so the start and end requests
        // both send the converted value.
        this.sessionId = TextHelper.percentToDot(sessionId);
        this.tutorId = tutorId;
        this.clientId = clientId;
        this.isStart = isStart;
        this.endDate = endDate;
        this.endTime = endTime;
        this.notes = notes;
    }

    public static StartEndSessionTask newEndSession(CoreApplication session, String sessionId, String tutorId, String clientId,
                                                    String endDate, String endTime, String notes) {
        return new StartEndSessionTask(session, sessionId, tutorId, clientId, false,
            endDate, endTime, notes);
    }

    /**
     * Start requests carry no report, so endDate, endTime and notes stay null.
     */
    public static StartEndSessionTask newStartSession(CoreApplication session, String sessionId, String tutorId, String clientId) {
        return new StartEndSessionTask(session, sessionId, tutorId, clientId, true,
            null, null, null);
    }

    @Override
    protected Result<String> compute(Void... inputParams) {
        Result<String> result = new Result<>();
        try {
            AuthCookie authConfig = session.getRepository().getCookie();
            String tab;
            // This is a substring match on the email: an address containing "tarot" anywhere gets
            // tab "tarot", and every other address gets "natal_chart".
            if(authConfig.user.email.contains("tarot")){
                tab = "tarot";
            }else{
                tab = "natal_chart";
            }
            Response<ResponseBody> response;
            if (isStart) {
                response = VideoRoomApiProvider.get().startEndSession(authConfig.cookie, sessionId, tutorId, clientId, "start", tab).execute();
            } else {
                response = VideoRoomApiProvider.get().endSessionWithReport(authConfig.cookie, sessionId, tutorId, clientId, "end",
                    endDate, endTime, notes, tab).execute();
            }
            if (response.isSuccessful()) {
                // On a 2xx reply the raw body string is reformatted by CoreUtils.prettyPrintJson
                // and becomes the success value.
                result.succeedWith(CoreUtils.prettyPrintJson(response.body().string()));
            } else {
                result.failWith("error_servidor");
            }
        } catch (Exception e) {
            LogUtils.logExceptionMessage("StartEndSession", e);
            result.failWithThrowable(e);
        }
        return result;
    }

}
