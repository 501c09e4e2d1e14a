/*
 * Runs the admin side of a video call for one issue. The issue status is the state it shares with
 * the client: updates arrive through onVideoCallUpdate(), and the next status is written back
 * through IssueAdminNetworking. ACCEPTED_FROM_CLIENT starts a token request and moves the issue to
 * ACCEPTED_FROM_ADMIN. TOKENS_READY joins the Twilio room with the admin token, CONNECTED and
 * FINISHED_BY_ADMIN post chat messages, and CANCELLED or WAITING_CLOSE_SESSION leaves the room and
 * closes the activity. The issue key, client email and auth cookie are always read from the
 * binding, so they must be set there before these callbacks run.
 */
package app.videocall.controller;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.audio.player.TextHelper;
import app.chat.data.MessageNetworking;
import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultListener;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.videocall.dialog.EndSessionDialog;
import app.videocall.issue.IssueAdminNetworking;
import app.videocall.databinding.VideoCallBinding;
import app.videocall.session.StartEndSessionTask;
import app.videocall.status.VideoCallStatusPresenter;

import com.norreto.sos.core.android.videocall.model.VideoCall;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.videocall.VideoCallSession;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.braranex.www.chat.model.Message;
import com.jalsavex.twilio.activity.TwilioActivity;
import com.jalsavex.twilio.service.TwilioService;

import java.util.HashMap;
import java.util.Map;

public class AdminController extends BaseVideoCallController {

    /**
     * Built from the same binding in the constructor and handed out by getViewModel(); nothing
     * else in this class uses it.
     */
    private VideoCallStatusPresenter viewModel;

    public AdminController(Fragment fragment, VideoCallBinding binding) {
        super(fragment, binding);
        this.viewModel = new VideoCallStatusPresenter(binding);

        // Starts TwilioService with flag true, where ClientController passes false;
        // fragment.getContext() must be non-null, so the controller has to be built while the
        // fragment is attached.
        final Context context = fragment.getContext();
        context.startService(TwilioService.createStartIntent(context, true));
    }

    /**
     * Posts a chat message to the issue as the admin, taking the sender's email and name from the
     * binding's auth cookie; the email goes through TextHelper.dotToPercent first. A null cookie
     * makes cookie.user throw.
     */
    private void sendChatMessage(final String type, Map<String, String> extra) {
        AuthCookie cookie = binding.getAuthCookie();

        String userEmail = TextHelper.dotToPercent(cookie.user.email);
        String userName = cookie.user.getFullName();
        String keyIssue = binding.getKeyIssue();
        String clientEmail = binding.getClientEmail();

        Message message = new Message(type, "info", userEmail, userName, false, "admin");
        message.setExtra(extra);

        MessageNetworking.getInstance().sendMessage(null, keyIssue, userEmail, clientEmail, message);
    }

    @Override
    public void onFailure(final Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);

        AndroidUtils.showTitledDialogWithListener(fragment.getContext(), "Se produjo un error inesperado", e.getMessage(),
                (dialog, which) -> IssueAdminNetworking.cancelIssue(binding.getKeyIssue(), "ADMIN_ERROR"));
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            IssueAdminNetworking.finishIssue(binding.getKeyIssue(), "FINISHED_BY_ADMIN");
        } else {
            IssueAdminNetworking.setEndTimestamp(binding.getKeyIssue());
        }
    }

    @Override
    public void onSuccess(final String sessionId) {
        FragmentActivity activity = fragment.getActivity();

        IssueAdminNetworking.startIssue(binding.getKeyIssue(), sessionId, "CONNECTED");

        CoreApplication app = (CoreApplication) activity.getApplication();

        StartEndSessionTask task = StartEndSessionTask.newStartSession(app,
                TextHelper.percentToDot(binding.getClientEmail()), sessionId, binding.getKeyIssue());

        task.setResultListener(new ResultListener<Result<String>>() {
            @Override
            public void onStart() {}

            @Override
            public void onResult(Result<String> result) {
                // The result may arrive after the fragment is detached or removed. Nothing is shown
                // then, and a failure is dropped.
                if (fragment.isDetached() || !fragment.isAdded() || fragment.getActivity() == null) {
                    return;
                }

                FragmentActivity activity = fragment.getActivity();

                if (!result.isSuccess()) {
                    String error = result.error;

                    // error_conexion gets the connection dialog; any other error key is translated
                    // by the application before it is shown.
                    if ("error_conexion".equals(error)) {
                        AndroidUtils.showConnectionDialog(activity);
                    } else {
                        AndroidUtils.showErrorMessageDialog(activity, app.translateKey(error));
                    }
                }
            }
        });

        task.execute();
    }

    @Override
    public void onCallAccepted() {}

    @Override
    public void onCallAction(int action) {
        if (action == 2) {
            IssueAdminNetworking.cancelIssue(binding.getKeyIssue(), "ADMIN_LEFT");
        } else if (action == 3) {
            IssueAdminNetworking.finishIssue(binding.getKeyIssue(), "FINISHED_BY_ADMIN");
        }
    }

    @Override
    public void onCallStarted() {
        final Context context = fragment.getContext();
        final AuthCookie cookie = binding.getAuthCookie();
        final String roomSid = binding.getVideoCall().getRoomSid();
        final String keyIssue = binding.getKeyIssue();

        if (cookie == null || !cookie.isValid()) {
            // Unlike the two checks below, a bad cookie is logged but not recorded to Crashlytics.
            final RuntimeException exception = new RuntimeException("AuthCookie no encontrado");

            LogUtils.logExceptionMessage("AdminController", exception);

            AndroidUtils.showErrorMessageDialog(context, "AuthCookie no encontrado");
            return;
        }

        if (CoreUtils.hasEmptyValue(roomSid)) {
            final RuntimeException exception = new RuntimeException("RoomSid no encontrado");

            FirebaseCrashlytics.getInstance().recordException(exception);

            LogUtils.logExceptionMessage("AdminController", exception);

            AndroidUtils.showErrorMessageDialog(context, "RoomSid no encontrado");
            return;
        }

        if (CoreUtils.hasEmptyValue(keyIssue)) {
            final RuntimeException exception = new RuntimeException("KeyIssue no encontrado");

            FirebaseCrashlytics.getInstance().recordException(exception);

            LogUtils.logExceptionMessage("AdminController", exception);

            AndroidUtils.showErrorMessageDialog(context, "KeyIssue no encontrado");
            return;
        }

        // showNow() adds the dialog at once, so it is already in the child fragment manager when
        // this method returns.
        EndSessionDialog.newInstance(cookie, binding.getClientEmail(), roomSid, keyIssue)
                .showNow(this.fragment.getChildFragmentManager(), "EndSessionDialog");
    }

    @Override
    public VideoCallStatusPresenter getViewModel() {
        return viewModel;
    }

    @Override
    public void onVideoCallUpdate(VideoCall videoCall) {
        if (videoCall == null || videoCall.getStatus() == null) {
            return;
        }

        final String status = videoCall.getStatus();
        final String keyIssue = binding.getKeyIssue();

        if (status.equals("ACCEPTED_FROM_CLIENT")) {
            // A tutor key email containing "tarot" gives type "tarot"; any other email gives
            // "natal_chart". getKeyEmailTutor() must not be null here.
            String type = !videoCall.getKeyEmailTutor().contains("tarot") ? "natal_chart" : "tarot";

            Context context = fragment.getContext();
            CoreApplication app = (CoreApplication) fragment.getActivity().getApplication();
            String clientEmail = binding.getClientEmail();

            app.getSessionStore2().requestCallSession(app, keyIssue, TextHelper.percentToDot(clientEmail),
                    type).setResultListener(new ResultListener<Result<VideoCallSession>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(Result<VideoCallSession> result) {
                    // A detached fragment can't use the result, so the issue is cancelled as
                    // ADMIN_LEFT and no tokens are stored.
                    if (fragment.isDetached()) {
                        IssueAdminNetworking.cancelIssue(keyIssue, "ADMIN_LEFT");
                        return;
                    }

                    if (result.isSuccess()) {
                        VideoCallSession session = result.data;
                        String tutorToken = session.getTutorAccessToken();
                        String clientToken = session.getClientAccessToken();

                        IssueAdminNetworking.setVideoCallTokens2(keyIssue, tutorToken, clientToken);
                    } else {
                        // Any failure cancels the issue with GET_TOKENS_ERROR before the error is
                        // shown; result.key becomes the dialog title.
                        IssueAdminNetworking.cancelIssue(keyIssue, "GET_TOKENS_ERROR");

                        if (result.error.equals("error_conexion")) {
                            AndroidUtils.showConnectionDialog(context);
                        } else {
                            String message = app.translateKey(result.error);

                            AndroidUtils.showTitledDialog(context, result.key, message);
                        }
                    }
                }

            });

            // Runs right after the request starts, not in its callback, so the status becomes
            // ACCEPTED_FROM_ADMIN before the tokens exist.
            IssueAdminNetworking.setIssueStatus(keyIssue, "ACCEPTED_FROM_ADMIN");

            AndroidUtils.hideKeyboardFromActivity(fragment.getActivity());
        } else if (status.equals("TOKENS_READY")) {
            // The cast requires a TwilioActivity host. A null activity ends the branch, and with
            // no service binder the room is not joined.
            TwilioActivity activity = (TwilioActivity) fragment.getActivity();
            String token = videoCall.getAdminToken();

            if (activity == null) {
                return;
            }

            TwilioService.LocalBinder twilioService = activity.getTwilioRoom();

            if (twilioService != null) {
                twilioService.connectRoom(token, keyIssue);
            }
        } else if (status.equals("CONNECTED")) {
            Map<String, String> extra = new HashMap<>();
            extra.put("startTimestamp", Long.toString(videoCall.getStartTimestamp()));

            sendChatMessage("videocall_started", extra);
        } else if (status.equals("FINISHED_BY_ADMIN")) {
            // Each timestamp is added only when it is present, and duration only when both are, as
            // end minus start. Example: start 1000 and end 61000 give duration "60000".
            Map<String, String> extra = new HashMap<>();
            Long startVideoCallTimestamp = videoCall.getStartTimestamp();
            Long endVideoCallTimestamp = videoCall.getEndTimestamp();

            if (startVideoCallTimestamp != null) {
                extra.put("startTimestamp", Long.toString(startVideoCallTimestamp));
            }

            if (endVideoCallTimestamp != null) {
                extra.put("endTimestamp", Long.toString(endVideoCallTimestamp));
            }

            if (startVideoCallTimestamp != null && endVideoCallTimestamp != null) {
                extra.put("duration", Long.toString(videoCall.getEndTimestamp() -
                        videoCall.getStartTimestamp()));
            }

            sendChatMessage("videocall_ended", extra);

            // A later update carrying this status takes the branch below, which leaves the room
            // and finishes the activity.
            IssueAdminNetworking.setIssueStatus(keyIssue, "WAITING_CLOSE_SESSION");
        } else if (status.equalsIgnoreCase("CANCELLED") || status.equals("WAITING_CLOSE_SESSION")){
            // Leaves the room when a binder is available and finishes the activity in either case;
            // with no activity, nothing happens.
            TwilioActivity activity = (TwilioActivity) fragment.getActivity();

            if (activity != null) {
                TwilioService.LocalBinder binder = activity.getTwilioRoom();

                if (binder != null) {
                    binder.leaveRoom();
                }

                activity.finish();
            }

        }
    }
}
