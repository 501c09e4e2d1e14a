/*
 * Tests the background jobs of SwingIntentService under Robolectric. Each test makes an app call
 * that queues a service start. runQueuedService then takes that intent from the application's
 * shadow, builds the service and runs onHandleIntent on another thread, and finally lets the main
 * looper deliver what it posted. The tests check that a signed-in user's push id is saved to
 * Preferences, that an expired session clears the stored cookie, and that two back-to-back
 * clearUserData calls queue one cookie check.
 */
package com.norreto.sswing.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norreto.sswing.Preferences;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.CoreApplication;
import testing.AppTest;

/** The push id registration and the session check of SwingIntentService. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    @After
    public void settle() throws Exception {
        // Lets values posted to the repository's LiveData reach the main thread before Robolectric
        // drops the looper's queue at the end of the test.
        AppTest.settle();
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTest.backend();
    }

    /** Runs the service for the intent the app queued, off the main thread (it reads Room). */
    private static void runQueuedService() throws Exception {
        Intent intent = shadowOf(AppTest.app()).getNextStartedService();
        assertNotNull(intent);
        SwingIntentService service = Robolectric.buildIntentService(SwingIntentService.class, intent).create().get();
        offMain(() -> {
            service.onHandleIntent(intent);
            return null;
        });
        // The condition holds at once, so this idles the main looper a single time and delivers
        // what the service posted.
        AppTest.idleUntil(() -> true);
    }

    private static <T> T offMain(Callable<T> call) throws Exception {
        ExecutorService ex = Executors.newSingleThreadExecutor();
        try {
            // get blocks until the call ends and rethrows any failure wrapped in an
            // ExecutionException; the finally shuts the executor down either way.
            return ex.submit(call).get();
        } finally {
            ex.shutdown();
        }
    }

    @Test
    public void pushIdIsStoredForSignedInUser() throws Exception {
        CoreApplication app = AppTest.app();
        AppTest.signIn("premium@mail.test", "premium-pass");
        SwingIntentService.startPushUserIdChange(app, "push-id-1", null);
        runQueuedService();
        assertEquals("push-id-1", new Preferences(app).getString("one_signal_user_id"));
    }

    @Test
    public void expiredCookieLogsOut() throws Exception {
        CoreApplication app = AppTest.app();
        AppTest.signIn("premium@mail.test", "premium-pass");
        AppTest.backend().expireSessions();
        // What every BaseSosActivity does when it resumes: the stale-cookie check.
        app.clearUserData(app);
        runQueuedService();
        assertNull(offMain(() -> app.getRepository().getCookie()));
    }

    @Test
    public void cookieCheckQueuedAtMostOncePerMinute() throws Exception {
        CoreApplication app = AppTest.app();
        app.clearUserData(app);
        // The second call must not queue another start: exactly one VALIDATE_AUTH_COOKIE intent is
        // expected, then none.
        app.clearUserData(app);
        assertEquals("com.norreto.sswing.action.VALIDATE_AUTH_COOKIE", shadowOf(app).getNextStartedService().getAction());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
