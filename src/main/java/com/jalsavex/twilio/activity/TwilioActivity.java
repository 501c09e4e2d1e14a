/*
 * Hosts a video call built from two fragments: a video fragment in twilio_container and a
 * call-controls fragment in buttons_container, created from the intent's room name, client email
 * and tutor flag. Fragment fields are filled in onCreate when the FragmentManager has restored
 * them, and in onAttachFragment when they are newly added; the getters expose the video fragment's
 * service binder and the controls fragment's binding and permission handler, returning null until
 * attached. Camera and microphone are requested under code 1, and granting both starts the camera
 * through the service binder. Picture-in-picture is prepared only for tutors on API 26 and above.
 */
package com.jalsavex.twilio.activity;

import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Rational;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalsavex.twilio.service.TwilioService;

import app.activity.BaseSosActivity;
import app.content.ContentIds;
import app.content.IdRes;
import app.modules.call.StringIds;
import app.videocall.databinding.VideoCallBinding;
import app.call.view.VideoCallFragment;
import app.call.view.VideoCallFragment2;
import app.call.view.VideoCallListener;
import app.widget.kit.core.handler.PermissionHandler;

public class TwilioActivity
extends BaseSosActivity {
    private boolean isTutor = false;
    private VideoCallFragment videoFragment;
    private VideoCallFragment2 buttonsFragment;

    /**
     * The extra keys written here are the ones onCreate reads back, so both places must change
     * together.
     */
    public static Intent createIntent(Context context, String roomName, String email, boolean isTutor) {
        Intent intent = new Intent(context, TwilioActivity.class);
        intent.putExtra("room_name", roomName);
        intent.putExtra("key_client_email", email);
        intent.putExtra("is_tutor", isTutor);
        return intent;
    }

    @Override
    protected boolean isPortraitLocked() {
        // Returning false lets this screen rotate.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ContentIds.activity_video_call);
        String roomName = this.getIntent().getStringExtra("room_name");
        String email = this.getIntent().getStringExtra("key_client_email");
        this.isTutor = this.getIntent().getBooleanExtra("is_tutor", false);
        this.getVolumeControlStream();
        this.setVolumeControlStream(0);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Fragment fragVideo = fragmentManager.findFragmentById(IdRes.twilio_container);
        // After recreation the FragmentManager has already restored the fragment, so it is reused
        // instead of a duplicate being added; a newly added one is captured in onAttachFragment
        // instead.
        if (fragVideo instanceof VideoCallFragment) {
            this.videoFragment = (VideoCallFragment)fragVideo;
        } else {
            // The video fragment receives the inverse of the tutor flag, while the controls
            // fragment below receives the flag itself.
            VideoCallFragment videoCallFragment = VideoCallFragment.newInstance(!this.isTutor);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(IdRes.twilio_container, videoCallFragment);
            fragmentTransaction.commit();
        }
        Fragment fragButtons = fragmentManager.findFragmentById(IdRes.buttons_container);
        if (fragButtons instanceof VideoCallFragment2) {
            this.buttonsFragment = (VideoCallFragment2)fragButtons;
        } else {
            VideoCallFragment2 videoCallFragment2 = VideoCallFragment2.newInstance(this.isTutor, roomName, email);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(IdRes.buttons_container, videoCallFragment2);
            fragmentTransaction.commit();
        }
        // The builder is static and created only under this same check, which
        // enterPictureInPicture repeats before using it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.isTutor) {
            pipParamsBuilder = new PictureInPictureParams.Builder();
        }
        // The outcome arrives in onRequestPermissionsResult with request code 1.
        if (!this.hasCameraAndMicPermission()) {
            this.requestCameraAndMicPermissions();
        }
        Log.d("VideoCallActivity", "Build PRODUCT: " + Build.PRODUCT + " DISPLAY: " + Build.DISPLAY);
    }

    public VideoCallListener getCallListener() {
        if (this.videoFragment != null) {
            return this.videoFragment;
        }
        return null;
    }

    /**
     * Returns null until the video fragment is attached.
     */
    public TwilioService.LocalBinder getTwilioRoom() {
        if (this.videoFragment == null) {
            return null;
        }
        return this.videoFragment.serviceBinder;
    }

    public VideoCallBinding getCallState() {
        if (this.buttonsFragment == null) {
            return null;
        }
        return this.buttonsFragment.binding;
    }

    public PermissionHandler getPermissionHandler() {
        if (this.buttonsFragment != null) {
            return this.buttonsFragment.getPermissionHandler();
        }
        return null;
    }

    public void enterPictureInPicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.isTutor) {
            Log.d("VideoCallActivity", "initPictureInPictureMode: PIP Suported");
            // A 180:100 ratio, that is 1.8 wide for each unit of height.
            Rational aspectRatio = new Rational(180, 100);
            pipParamsBuilder.setAspectRatio(aspectRatio).build();
            this.enterPictureInPictureMode(pipParamsBuilder.build());
        } else {
            Log.d("VideoCallActivity", "initPictureInPictureMode: PIP NOT Suported");
        }
    }

    /**
     * Fragment commits run asynchronously, so newly added fragments reach their fields here rather
     * than in onCreate.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof VideoCallFragment) {
            this.videoFragment = (VideoCallFragment)fragment;
        } else if (fragment instanceof VideoCallFragment2) {
            this.buttonsFragment = (VideoCallFragment2)fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled only when there is no video fragment or it supports picture-in-picture;
        // otherwise the press is ignored.
        if (this.videoFragment == null) {
            super.onBackPressed();
        } else if (this.videoFragment.supportsPictureInPicture()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        Log.d("VideoCallActivity", isInPictureInPictureMode ? "onPictureInPictureModeChanged: ENTERED PIP" : "onPictureInPictureModeChanged: Exeted PIP");
        // Lets the video fragment redraw its buttons for the new window mode.
        if (this.videoFragment != null) {
            this.videoFragment.updateButtons();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera and microphone request issued by requestCameraAndMicPermissions is
        // handled here.
        if (requestCode == 1) {
            // An interrupted request delivers empty results and counts as denied
            boolean result = grantResults.length > 0;
            for (int grantResult : grantResults) {
                // All results must be 0 for the request to count as granted; results of 0 and a
                // nonzero value give false.
                result &= grantResult == 0;
            }
            if (result) {
                this.getTwilioRoom().startCamera();
            } else {
                Toast.makeText(this, StringIds.permissions_needed, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.isInPictureInPictureMode();
        }
    }

    @Override
    protected String getScreenName() {
        return "VideoCall";
    }

    @Override
    protected String getTag() {
        return "VideoCallActivity";
    }

    private boolean hasCameraAndMicPermission() {
        int cameraResult = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
        int microphoneResult = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO");
        // Both permissions must return 0, the same test applied to the request results.
        return cameraResult == 0 && microphoneResult == 0;
    }

    private void requestCameraAndMicPermissions() {
        Log.d("VideoCallActivity", "Pidiendo Permisos, de c\u00e1mara y micro");
        // Either branch requests the same two permissions under code 1, which
        // onRequestPermissionsResult matches.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA") && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.RECORD_AUDIO")) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 1);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 1);
        }
    }

    /**
     * Static, so the builder is shared by every instance and set in onCreate for tutors on API 26
     * and above.
     */
    private static PictureInPictureParams.Builder pipParamsBuilder=null;

}
