/*
 * Shows the call's buttons and status over a data-bound layout and relays call events between that
 * layout, a role-specific controller and the hosting TwilioActivity. Arguments from newInstance
 * are read in onCreate, onCreateView creates the binding, onViewCreated fills it and builds an
 * AdminController or ClientController, and onActivityCreated, which runs after those, starts
 * observers that use both the binding and the controller. Each update of the issue's video call
 * goes to the controller only when its status differs, then to the binding and the status
 * presenter. Listener callbacks are forwarded to the activity's listener while the fragment is
 * attached.
 */
package app.call.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.norreto.sos.core.android.videocall.model.VideoCall;
import com.jalsavex.twilio.activity.TwilioActivity;

import app.content.ContentIds;
import app.content.IdRes;
import app.util.CoreUtils;
import app.videocall.controller.AdminController;
import app.videocall.controller.BaseVideoCallController;
import app.videocall.controller.ClientController;
import app.videocall.databinding.VideoCallBinding;
import app.videocall.issue.IssueAdminNetworking;
import app.videocall.status.VideoCallStatusPresenter;
import app.viewmodel.MainViewModel;
import app.widget.kit.core.handler.PermissionHandler;

public class VideoCallFragment2 extends Fragment implements VideoCallListener {

    private boolean isAdmin;
    private String roomName;
    public VideoCallBinding binding;
    /**
     * Set in onViewCreated from isAdmin; null before the view exists.
     */
    private BaseVideoCallController controller;
    VideoCallStatusPresenter callStatusHandler;
    private String clientEmail;

    /**
     * Returns null when detached, so the forwarding callbacks do nothing then; the cast requires
     * the host to be a TwilioActivity.
     */
    @Nullable
    private VideoCallListener getCallListener() {
        TwilioActivity activity = (TwilioActivity) getActivity();
        if (activity != null) {
            return activity.getCallListener();
        } else {
            return null;
        }
    }


    /**
     * The argument keys must match the ones read back in onCreate, which needs this bundle to be
     * present.
     */
    public static VideoCallFragment2 newInstance(boolean isAdmin, String roomName, String clientEmail) {
        Bundle args = new Bundle();

        args.putBoolean("is_admin", isAdmin);
        args.putString("room_name", roomName);
        args.putString("client_email", clientEmail);

        VideoCallFragment2 fragment = new VideoCallFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCallStart() {
        VideoCallListener listener = getCallListener();
        if (listener != null) {
            listener.onCallStart();
        }
    }

    @Override
    public void onCallStop() {
        VideoCallListener listener = getCallListener();
        if (listener != null) {
            listener.onCallStop();
        }
    }

    @Override
    public void onScreenListenerToggle() {
        Log.d("VideoCallFragment", "SCREEN LISTENER START/STOP");
        VideoCallListener listener = getCallListener();
        if (listener != null) {
            listener.onScreenListenerToggle();
        }
    }

    @Override
    public void onCallReset() {
        VideoCallListener listener = getCallListener();
        if (listener != null) {
            listener.onCallReset();
        }
    }

    public BaseVideoCallController getController() {
        return controller;
    }

    /** Null until the view exists; hides and shows this fragment's buttons and status. */
    @Nullable
    public PermissionHandler getPermissionHandler() {
        return binding == null ? null : new PermissionHandler(binding.getRoot());
    }

    /**
     * Reads the status last pushed by the video call observer: when it is CONNECTED the end
     * request goes to the activity, otherwise the controller's onCallAccepted handles it.
     */
    @Override
    public void onEndCall() {
        VideoCall videoCall = binding.getVideoCall();
        if ("CONNECTED".equals(videoCall.getStatus())) {
            VideoCallListener listener = getCallListener();
            if (listener != null) {
                listener.onEndCall();
            }
        } else {
            controller.onCallAccepted();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        // Scoped to the view lifecycle, so the observer is removed when the view is destroyed and
        // does not write to a binding whose view is gone.
        ViewModelProviders.of(activity).get(MainViewModel.class).getAuthCookie().observe(getViewLifecycleOwner(), item -> {
            binding.setAuthCookie(item);
        });
        // The issue key is the room name set on the binding in onViewCreated.
        IssueAdminNetworking.getIssueVideoCall(binding.getKeyIssue()).observe(getViewLifecycleOwner(), videoCall -> {
            // For example, a stored status of INVITED_FROM_ADMIN and an incoming CONNECTED reach
            // the controller; two CONNECTED updates in a row do not, though the binding and
            // presenter are still refreshed.
            String oldVal = binding.getVideoCall() == null ? null : binding.getVideoCall().getStatus();
            String newVal = videoCall != null ? videoCall.getStatus() : null;
            // only notify the controller when the status actually changed
            if (!CoreUtils.equalsSafe(oldVal, newVal)) {
                controller.onVideoCallUpdate(videoCall);
            }

            // Stored only after the comparison, so the next update compares against this value.
            binding.setVideoCall(videoCall);
            callStatusHandler.updateStatus(videoCall);
            Activity act = getActivity();
            if (act != null) {
                // Asks the activity to rebuild its options menu after each video call update.
                act.invalidateOptionsMenu();
            }
        });
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onOptionsItemSelected below would not receive menu clicks.
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        isAdmin = args.getBoolean("is_admin");
        roomName = args.getString("room_name");
        clientEmail = args.getString("client_email");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, ContentIds.content_buttons, container, false);
        // Each control sits over its word (content_buttons): the word shows and hides with its button.
        ViewGroup buttons = binding.getRoot().findViewById(IdRes.buttonsLL);
        // Runs after every layout pass, so a visibility change made through the binding reaches
        // the matching word on the next layout; each child of buttonsLL must be a ViewGroup with
        // at least two children.
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            for (int i = 0; i < buttons.getChildCount(); i++) {
                ViewGroup control = (ViewGroup) buttons.getChildAt(i);
                control.getChildAt(1).setVisibility(control.getChildAt(0).getVisibility());
            }
        });

        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The end-session item is consumed here and handed to the controller's onCallStarted;
        // other items get the default handling.
        if (item.getItemId() == IdRes.action_endSessionVideoRoom) {
            controller.onCallStarted();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A usable room name is required; when hasEmptyValue flags it, the fragment fails with an
        // exception that includes the value.
        if (CoreUtils.hasEmptyValue(roomName)) {
            throw new NullPointerException("Some values are null. roomName:" + roomName);
        }

        binding.setControlsVisible(true);

        binding.setConnectedFlag(isAdmin);
        binding.setKeyIssue(roomName);
        binding.setClientEmail(clientEmail);

        binding.setCallListener(this);

        // The controller gets this fragment and the filled binding, and its view model becomes the
        // status presenter used by the video call observer.
        controller = isAdmin ? new AdminController(this, binding) : new ClientController(this, binding);
        callStatusHandler = controller.getViewModel();
    }

    @Override
    public void onControlTypeChanged(int controlType) {
        // The controller acts on the new control type before the activity is told about it.
        controller.onCallAction(controlType);
        VideoCallListener listener = getCallListener();
        if (listener != null) {
            listener.onControlTypeChanged(controlType);
        }
    }

    @Override
    public void onPipToggle() {
        Log.d("VideoCallFragment", "PIP Init/Stop");
        VideoCallListener listener = getCallListener();
        if (listener != null) {
            listener.onPipToggle();
        }
    }
}
