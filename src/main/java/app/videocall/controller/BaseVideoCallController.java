/*
 * Shared base for the admin and client controllers. It keeps the fragment and the binding in
 * package-private fields that subclasses read directly. It hides the call controls on onStart()
 * and shows them again on onFinish(); the remaining call hooks are left abstract.
 */
package app.videocall.controller;

import androidx.fragment.app.Fragment;

import app.videocall.databinding.VideoCallBinding;
import app.videocall.status.VideoCallStatusPresenter;
import app.videocall2.VideoCallListener;

import com.norreto.sos.core.android.videocall.model.VideoCall;

public abstract class BaseVideoCallController implements VideoCallListener {

    Fragment fragment;
    VideoCallBinding binding;

    public BaseVideoCallController(Fragment fragment, VideoCallBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public void onStart() {
        binding.setControlsVisible(false);
    }

    @Override
    public void onFinish() {
        binding.setControlsVisible(true);
    }

    public abstract void onCallAccepted();

    public abstract void onCallAction(int action);

    public abstract void onCallStarted();

    public abstract VideoCallStatusPresenter getViewModel();

    public abstract void onVideoCallUpdate(VideoCall videoCall);
}
