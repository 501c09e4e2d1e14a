/*
 * Adds picture-in-picture and fullscreen handling to the call fragment. Pressing the minimize
 * button, or the system asking about picture-in-picture support while a room is open, hides the
 * call controls and enters picture-in-picture at the primary video's aspect ratio. While in that
 * mode a receiver for media_control broadcasts is registered; leaving the mode unregisters it and
 * shows the controls again, and onDestroy unregisters any receiver still held. System UI flags are
 * reapplied on each configuration change and whenever the window regains focus.
 */
package app.call.view;

import android.annotation.TargetApi;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Rational;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalsavex.twilio.activity.TwilioActivity;

import app.content.IdRes;

/**
 * PictureInPictureParams and enterPictureInPictureMode with params exist from API 26; the
 * annotation only silences lint and does not check the version at run time.
 */
@TargetApi(Build.VERSION_CODES.O) // initial OS support for PIP
public class VideoCallPipFragment extends VideoCallFragment {
    /**
     * One builder is reused for every entry; enterPip overwrites its aspect ratio each time.
     */
    private final PictureInPictureParams.Builder pipParamsBuilder = new PictureInPictureParams.Builder();
    private BroadcastReceiver mediaControlReceiver;

    /**
     * Portrait keeps only LAYOUT_STABLE, which clears earlier fullscreen flags; landscape hides
     * the status and navigation bars, and IMMERSIVE_STICKY lets a swipe show them briefly before
     * they hide again.
     */
    private void applySystemUiVisibility(Configuration configuration) {
        // fullscreen when in landscape
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            flags = flags | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getActivity().getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Each step is skipped when its target is missing, so calling this while detached or before
     * the buttons exist does nothing.
     */
    private void hideCallControls() {
        TwilioActivity activity = (TwilioActivity) getActivity();
        if(activity != null && activity.getPermissionHandler() != null){
            activity.getPermissionHandler().hide();
        }
        // hide the buttons
        if (buttonsLayout != null) {
            buttonsLayout.setVisibility(View.GONE);
        }
    }

    private void showCallControls() {
        TwilioActivity activity = (TwilioActivity) getActivity();
        if(activity != null && activity.getPermissionHandler() != null){
            activity.getPermissionHandler().show();
        }
        // show the buttons
        if (buttonsLayout != null) {
            buttonsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false after starting picture-in-picture itself when a room is open; with no room it
     * returns true and starts nothing.
     */
    @Override
    public boolean supportsPictureInPicture() {
        // while in a room, switch to PiP instead
        if (serviceBinder != null && serviceBinder.getRoom() != null) {
            enterPip();
            return false;
        }
        return true;
    }

    void enterPip() {
      if (primaryVideoView == null) {
            return;
        }
        hideCallControls();
        // For example, a 1280 by 720 view gives 1280/720, the same ratio as 16:9.
        Rational rational = new Rational(primaryVideoView.getWidth(), primaryVideoView.getHeight());
        // setAspectRatio stores the ratio in the shared builder, so the build on the next line
        // uses it.
        pipParamsBuilder.setAspectRatio(rational).build();
        getActivity().enterPictureInPictureMode(pipParamsBuilder.build());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The minimize button enters picture-in-picture; every other click goes to the parent
        // handler.
        if (id == IdRes.minimizeBT) {
            enterPip();
        }else {
            super.onClick(v);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applySystemUiVisibility(newConfig);
    }

    @Override
    public void onDestroy() {
        // Non-null only while in picture-in-picture, so a fragment destroyed in that mode still
        // unregisters its receiver.
        if (mediaControlReceiver != null) {
            getActivity().unregisterReceiver(mediaControlReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean inPictureInPictureMode) {
        super.onPictureInPictureModeChanged(inPictureInPictureMode);
        if (inPictureInPictureMode) {
            // Starts receiving events from action items in PiP mode.
            mediaControlReceiver = new BroadcastReceiver(){
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null
                            || !"media_control".equals(intent.getAction())) {
                        return;
                    }
                    intent.getIntExtra("control_type", 0);
                }
            };
            getActivity().registerReceiver(
                    mediaControlReceiver,
                    new IntentFilter("media_control"));
        } else {
            // We are out of PiP mode. We can stop receiving events from it.
            getActivity().unregisterReceiver(mediaControlReceiver);
            // Clearing the field keeps onDestroy from unregistering the same receiver again.
            mediaControlReceiver = null;
            showCallControls();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setup fullscreen
        view.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                // Applies the flags for the current orientation each time the window regains
                // focus, not only on configuration changes.
                if (hasFocus) {
                    applySystemUiVisibility(getResources().getConfiguration());
                }
            }
        });
    }
}
