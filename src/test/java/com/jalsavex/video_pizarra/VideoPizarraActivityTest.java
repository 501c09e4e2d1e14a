/*
 * Robolectric tests of the video board screen, run against a backend that is started once before
 * the class. Each test builds VideoPizarraActivity, taps one button, takes the intent that tap
 * started from the activity's shadow, and builds the next activity from that exact intent. The
 * playback test also drives a two-finger spread gesture through pinch.
 */
package com.jalsavex.video_pizarra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import ua.lorvatro.zoomabletextureview.ZoomableTextureView;

import com.jalsavex.conocete.R;
import com.jalsavex.video_pizarra.fragment.AnalysisHostFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class VideoPizarraActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTest.backend();
    }

    @Test
    public void screenCaptureButtonOpensTheCaptureScreenWithItsVideoHost() throws Exception {
        VideoPizarraActivity pizarra = Robolectric.buildActivity(VideoPizarraActivity.class).setup().get();

        pizarra.findViewById(R.id.screenCapturerBT).performClick();

        // Returns the latest intent started by the tap; the class check below proves the button
        // opened the capture screen.
        Intent next = shadowOf(pizarra).getNextStartedActivity();
        assertEquals(ScreenCapturerActivity.class.getName(), next.getComponent().getClassName());
        ScreenCapturerActivity capture = Robolectric.buildActivity(ScreenCapturerActivity.class, next).setup().get();
        // The host fragment may be attached by posted work, so idleUntil keeps running pending
        // tasks until the check holds; its boolean result is asserted.
        assertTrue(AppTest.idleUntil(() -> capture.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof AnalysisHostFragment));
    }
    @Test
    public void pickedVideoPlaysAndItsSurfaceZoomsWithAPinch() throws Exception {
        File clip = new File(AppTest.app().getCacheDir(), "pizarra.mp4");
        Files.write(clip.toPath(), new byte[16 * 1024]);
        VideoPizarraActivity pizarra = Robolectric.buildActivity(VideoPizarraActivity.class).setup().get();
        pizarra.findViewById(R.id.galeriaBT).performClick();
        Intent pick = shadowOf(pizarra).getNextStartedActivityForResult().intent;
        // Delivering RESULT_OK with the clip's file URI to the pick request is what makes the
        // screen start the player activity taken next.
        shadowOf(pizarra).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));

        ExoPlayerViewActivity player = Robolectric.buildActivity(ExoPlayerViewActivity.class,
                shadowOf(pizarra).getNextStartedActivity()).setup().get();
        assertTrue(player.player.getPlayWhenReady());
        assertEquals(Uri.fromFile(clip), player.player.getCurrentMediaItem().playbackProperties.uri);

        ZoomableTextureView surface = (ZoomableTextureView) player.playerView.getVideoSurfaceView();
        // This width is read before the gesture; a spread must leave crop bounds narrower than it,
        // meaning a smaller part of the frame is shown.
        int w = player.playerView.getWidth();
        pinch(surface, 100, 300);
        assertTrue(player.playerView.getZoomCropBounds().width() < w);
    }

    /**
     * Sends ACTION_DOWN for pointer 0, then POINTER_DOWN for pointer 1, then four MOVEs, all
     * centred on (200, 200); no UP is sent, so the gesture stays open.
     */
    private static void pinch(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Both properties default to id 0, so the second finger needs its own id.
        ids[1].id = 1;
        float c = 200;
        for (int step = 0; step <= 4; step++) {
            // Half the finger gap on each axis at this step: from 100 to 300 at step 2 gives (100
            // + 200 * 2 / 4) / 2 = 100, so the fingers sit at 100 and 300.
            float half = (from + (to - from) * step / 4) / 2;
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            a.x = c - half; a.y = c - half; b.x = c + half; b.y = c + half;
            if (step == 0) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, ids, new MotionEvent.PointerCoords[] {a}, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            // Pointer index 1 is packed into the action's high bits, which marks the second finger
            // going down.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, 2, ids, new MotionEvent.PointerCoords[] {a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }
}
