/*
 * Chooses where recorded videos are stored and how the next file is named. getVideoDirectory()
 * uses a "Swing Videos" folder in one of three places: the app's own Movies directory on Android
 * 10 and later, the shared public Movies directory on older versions, or internal files storage
 * when external storage is not mounted. It creates the folder if needed. nextAvailableFile()
 * probes numbered names inside a given folder.
 */
package com.norreto.sos.analisis.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;

public class VideoStorage {

    private static String folderName = "Swing Videos";
    private static SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy_kk-mm");

    public static File nextAvailableFile(File recDir, String groupName) {

        int index=1;
        File f;

        // Tries groupName1.mp4, groupName2.mp4 and so on. With "swing" and swing1.mp4 already
        // present, it returns swing2.mp4. After groupName999.mp4 the loop stops and returns that
        // name even if the file exists.
        do{
            String name = groupName + index + ".mp4";
            f = new File( recDir, name );

            index++;
        }
        while(f.exists() && index<1000);

        return f;
    }

    public static File getVideoDirectory( Context context) {

        String state = Environment.getExternalStorageState();
        File mediaStorageDir;
        if (state.equals(Environment.MEDIA_MOUNTED)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                mediaStorageDir = new File( context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), folderName);
            else
                mediaStorageDir = new File( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), folderName);
        } else {
            mediaStorageDir = new File( context.getFilesDir(), folderName);
        }

        // Create the directory if it doesn't exist ...
        if (!mediaStorageDir.exists()){
            // The result of mkdirs() is not checked, so callers get the path whether or not the
            // folder was actually created.
            mediaStorageDir.mkdirs();
        }

        return mediaStorageDir;
    }
}
