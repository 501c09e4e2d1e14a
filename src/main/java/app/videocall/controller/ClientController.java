/*
 * Runs the client side of a video call. When the call is accepted it writes ACCEPTED_FROM_CLIENT,
 * and user actions finish or cancel the issue with CLIENT codes. On status updates it rotates the
 * screen to landscape, joins the Twilio room with the client token on TOKENS_READY, and finishes
 * the activity once the call ends or is cancelled. As on the admin side, the issue status is the
 * shared state: it is read from the VideoCall passed in and written through IssueAdminNetworking.
 */
package app.videocall.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import androidx.fragment.app.Fragment;

import app.common.util.AndroidUtils;
import app.videocall.databinding.VideoCallBinding;
import app.videocall.issue.IssueAdminNetworking;
import app.videocall.status.VideoCallStatusPresenter;

import com.norreto.sos.core.android.videocall.model.VideoCall;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalsavex.twilio.activity.TwilioActivity;
import com.jalsavex.twilio.service.TwilioService;

public class ClientController extends BaseVideoCallController {

    private VideoCallStatusPresenter viewModel;

    public ClientController(Fragment fragment, VideoCallBinding binding) {
        super(fragment, binding);
        this.viewModel = new VideoCallStatusPresenter(binding);

        // Starts TwilioService with flag false, where AdminController passes true; the fragment
        // must be attached so that its context is non-null.
        final Context context = fragment.getContext();
        context.startService(TwilioService.createStartIntent(context, false));
    }

    @Override
    public void onFailure(Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);

        AndroidUtils.showTitledDialogWithListener(fragment.getContext(), "Se produjo un error inesperado",
                null,
                (dialog, which) -> IssueAdminNetworking.cancelIssue(binding.getKeyIssue(), "CLIENT_ERROR"));
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            IssueAdminNetworking.finishIssue(binding.getKeyIssue(), "FINISHED_BY_CLIENT");
        }
    }

    @Override
    public void onSuccess(String sessionId) {}

    @Override
    public void onCallAccepted() {
        IssueAdminNetworking.setIssueStatus(binding.getKeyIssue(), "ACCEPTED_FROM_CLIENT");
    }

    @Override
    public void onCallAction(int action) {
        if (action == 2) {
            IssueAdminNetworking.cancelIssue(binding.getKeyIssue(), "CLIENT_LEFT");
        } else if (action == 3) {
            IssueAdminNetworking.finishIssue(binding.getKeyIssue(), "FINISHED_BY_CLIENT");
        }
    }

    @Override
    public void onCallStarted() {}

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

        // Sits outside the else-if chain below, and its match ignores case, so the rotation
        // happens before the other status checks run.
        if (status.equalsIgnoreCase("ACCEPTED_FROM_CLIENT")) {
            // Rotate screen to landscape once the video call is accepted
            Activity activity = fragment.getActivity();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        if (status.equals("TOKENS_READY")) {
            final String keyIssue = binding.getKeyIssue();
            TwilioActivity activity = (TwilioActivity) fragment.getActivity();
            String token = videoCall.getClientToken();

            if (activity == null) {
                return;
            }

            TwilioService.LocalBinder twilioService = activity.getTwilioRoom();

            if (twilioService != null) {
                twilioService.connectRoom(token, keyIssue);
            }
        } else if (status.equals("CONNECTED")) {
            TwilioActivity activity = (TwilioActivity) fragment.getActivity();
            activity.getTwilioRoom();

        } else if (status.equals("FINISHED_BY_CLIENT")) {
            // Finishes the activity without calling leaveRoom(), unlike the branch below.
            TwilioActivity activity = (TwilioActivity) fragment.getActivity();

            if (activity == null) {
                return;
            }

            activity.finish();
        } else if (status.equalsIgnoreCase("CANCELLED") || status.equalsIgnoreCase("WAITING_CLOSE_SESSION")) {
            TwilioActivity activity = (TwilioActivity) fragment.getActivity();

            if (activity == null) {
                return;
            }

            TwilioService.LocalBinder twilioService = activity.getTwilioRoom();

            if (twilioService != null) {
                twilioService.leaveRoom();
            }

            activity.finish();
        }
    }
}
