package com.jalsavex.video_pizarra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

        Intent next = shadowOf(pizarra).getNextStartedActivity();
        assertEquals(ScreenCapturerActivity.class.getName(), next.getComponent().getClassName());
        ScreenCapturerActivity capture = Robolectric.buildActivity(ScreenCapturerActivity.class, next).setup().get();
        assertTrue(AppTest.idleUntil(() -> capture.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof AnalysisHostFragment));
    }
}
