package app.call.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalsavex.twilio.activity.TwilioActivity;
import com.jalsavex.twilio.service.TwilioService;
import com.twilio.video.CameraCapturer;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;
import com.twilio.video.VideoView;

import app.content.ContentIds;
import app.content.IdRes;
import app.videocall.controller.BaseVideoCallController;

/**
 * The room side of TwilioActivity: binds to TwilioService, shows the call's video and handles the
 * call buttons that VideoCallFragment2 forwards. Room events go to the buttons fragment's
 * controller, which moves the status on.
 */
public class VideoCallFragment extends Fragment implements View.OnClickListener, VideoCallListener {

    public TwilioService.LocalBinder serviceBinder;
    View buttonsLayout;
    VideoView primaryVideoView;

    /**
     * Tutors (isClient false) on API 26 and up get the picture-in-picture variant.
     */
    public static VideoCallFragment newInstance(boolean isClient) {
        Bundle args = new Bundle();
        args.putBoolean("is_client", isClient);
        VideoCallFragment fragment = !isClient && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new VideoCallPipFragment() : new VideoCallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBinder = (TwilioService.LocalBinder) service;
            serviceBinder.setRoomListener(roomListener);
            showLocalVideo();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBinder = null;
        }
    };

    private final Room.Listener roomListener = new Room.Listener() {
        @Override
        public void onConnected(Room room) {
            showLocalVideo();
            BaseVideoCallController controller = getController();
            if (controller != null) controller.onSuccess(room.getSid());
        }

        @Override
        public void onConnectFailure(Room room, TwilioException twilioException) {
            BaseVideoCallController controller = getController();
            if (controller != null) controller.onFailure(twilioException);
        }

        @Override
        public void onDisconnected(Room room, TwilioException twilioException) {
            BaseVideoCallController controller = getController();
            if (controller == null) return;
            if (twilioException != null) {
                controller.onFailure(twilioException);
            } else {
                controller.setLoading(false);
            }
            controller.onFinish();
        }

        @Override
        public void onParticipantConnected(Room room, RemoteParticipant remoteParticipant) {
            Log.d("VideoCallFragment", "participant connected: " + remoteParticipant.getIdentity());
        }

        @Override
        public void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant) {
            Log.d("VideoCallFragment", "participant disconnected: " + remoteParticipant.getIdentity());
        }
    };

    /** The controller of the buttons fragment next to this one; null before it exists. */
    @Nullable
    private BaseVideoCallController getController() {
        if (!isAdded()) return null;
        Fragment buttons = getParentFragmentManager().findFragmentById(IdRes.buttons_container);
        return buttons instanceof VideoCallFragment2 ? ((VideoCallFragment2) buttons).getController() : null;
    }

    private void showLocalVideo() {
        if (serviceBinder == null || primaryVideoView == null) return;
        LocalVideoTrack track = serviceBinder.getLocalVideoTrack();
        if (track != null) {
            primaryVideoView.setMirror(true);
            track.addRenderer(primaryVideoView);
        }
    }

    private void hangUp() {
        BaseVideoCallController controller = getController();
        if (controller != null && serviceBinder != null && serviceBinder.getRoom() != null) {
            controller.setLoading(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = requireContext();
        context.bindService(new Intent(context, TwilioService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ContentIds.content_twilio_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        primaryVideoView = view.findViewById(IdRes.primary_video_view);
        buttonsLayout = view.findViewById(IdRes.buttonsLL);
        View minimize = view.findViewById(IdRes.minimizeBT);
        minimize.setOnClickListener(this);
        // Only the picture-in-picture variant can minimize: the button and its word show together.
        ((View) minimize.getParent()).setVisibility(this instanceof VideoCallPipFragment ? View.VISIBLE : View.GONE);
        showLocalVideo();
    }

    @Override
    public void onDestroyView() {
        if (serviceBinder != null && serviceBinder.getLocalVideoTrack() != null) {
            serviceBinder.getLocalVideoTrack().removeRenderer(primaryVideoView);
        }
        primaryVideoView = null;
        buttonsLayout = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (serviceBinder != null) {
            serviceBinder.setRoomListener(null);
            // The screen closes for good: the call ends with it.
            if (getActivity() != null && getActivity().isFinishing()) {
                serviceBinder.leaveRoom();
            }
        }
        requireContext().unbindService(connection);
        serviceBinder = null;
        super.onDestroy();
    }

    /**
     * Back may leave the screen only while no room is joined.
     */
    public boolean supportsPictureInPicture() {
        return serviceBinder == null || serviceBinder.getRoom() == null;
    }

    /** Hides the buttons inside the picture-in-picture window and shows them outside it. */
    public void updateButtons() {
        if (buttonsLayout == null || getActivity() == null) return;
        boolean inPip = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity().isInPictureInPictureMode();
        buttonsLayout.setVisibility(inPip ? View.GONE : View.VISIBLE);
    }

    /** No control of its own here; VideoCallPipFragment handles minimize. */
    @Override
    public void onClick(View v) {
        Log.d("VideoCallFragment", "onClick: " + v.getId());
    }

    @Override
    public void onCallStart() {
        if (serviceBinder == null) return;
        serviceBinder.startCamera();
        showLocalVideo();
    }

    @Override
    public void onCallStop() {
        hangUp();
    }

    @Override
    public void onScreenListenerToggle() {
        AudioManager audioManager = (AudioManager) requireContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(!audioManager.isSpeakerphoneOn());
    }

    @Override
    public void onCallReset() {
        if (serviceBinder == null || serviceBinder.getLocalVideoTrack() == null) return;
        if (serviceBinder.getLocalVideoTrack().getVideoCapturer() instanceof CameraCapturer) {
            CameraCapturer capturer = (CameraCapturer) serviceBinder.getLocalVideoTrack().getVideoCapturer();
            capturer.switchCamera();
            if (primaryVideoView != null) {
                primaryVideoView.setMirror(capturer.getCameraSource() == CameraCapturer.CameraSource.FRONT_CAMERA);
            }
        }
    }

    @Override
    public void onEndCall() {
        hangUp();
    }

    @Override
    public void onControlTypeChanged(int controlType) {
        // The controller already turned the control into the status, which leaves the room.
        Log.d("VideoCallFragment", "onControlTypeChanged: " + controlType);
    }

    @Override
    public void onPipToggle() {
        if (getActivity() instanceof TwilioActivity) {
            ((TwilioActivity) getActivity()).enterPictureInPicture();
        }
    }
}
