package com.twilio.video;

import android.content.Context;

/**
 * Replacement of Twilio Video's CameraCapturer, written for this app: a camera that the stand-in
 * names (front or back) but does not open, since the call carries no media.
 */
public class CameraCapturer implements VideoCapturer {

    public enum CameraSource {
        FRONT_CAMERA,
        BACK_CAMERA
    }

    private CameraSource cameraSource;

    public CameraCapturer(Context context, CameraSource cameraSource) {
        this.cameraSource = cameraSource;
    }

    public CameraSource getCameraSource() {
        return cameraSource;
    }

    public void switchCamera() {
        cameraSource = cameraSource == CameraSource.FRONT_CAMERA ? CameraSource.BACK_CAMERA : CameraSource.FRONT_CAMERA;
    }

    @Override
    public boolean isScreencast() {
        return false;
    }
}
