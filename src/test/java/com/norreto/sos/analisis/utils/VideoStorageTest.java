/*
 * Checks, under Robolectric with external storage marked mounted, that the video directory is an
 * existing "Swing Videos" folder inside the app's external Movies directory, and that new
 * recording names count up from 1 past clips already on disk.
 */
package com.norreto.sos.analisis.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoStorageTest {

    @Test
    public void recordingsGoToTheAppMoviesFolderUnderNumberedNames() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        File dir = VideoStorage.getVideoDirectory(context);
        assertTrue(dir.isDirectory());
        assertEquals(new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "Swing Videos"), dir);

        assertEquals("clip1.mp4", VideoStorage.nextAvailableFile(dir, "clip").getName());
        assertTrue(new File(dir, "clip1.mp4").createNewFile());
        assertTrue(new File(dir, "clip2.mp4").createNewFile());
        // With clip1.mp4 and clip2.mp4 already created, the next free name is clip3.mp4, so
        // numbering starts at 1 and steps past taken names.
        assertEquals("clip3.mp4", VideoStorage.nextAvailableFile(dir, "clip").getName());
    }
}
