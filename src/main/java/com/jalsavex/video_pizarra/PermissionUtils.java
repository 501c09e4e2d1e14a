/*
 * Checks and requests the two runtime permissions the app relies on: writing to storage and
 * recording from the microphone.
 */
package com.jalsavex.video_pizarra;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionUtils {

    public static boolean hasPermissions(Activity activity) {
        return activity.checkSelfPermission(Manifest.permission
                .WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && activity.checkSelfPermission(Manifest.permission
                .RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for both in one system dialog with request code 1; the outcome is delivered to the
     * activity's onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity) {
        activity.requestPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO}, 1);
    }
}
