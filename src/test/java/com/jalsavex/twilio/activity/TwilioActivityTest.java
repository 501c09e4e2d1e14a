/*
 * Drives the video-call screen end to end under Robolectric against a test backend, with the call
 * record in the realtime database as the shared state. Each test signs in, writes an invited call,
 * points the client's current-call key at it, and opens the screen with its service bound by hand.
 * Tests then move the call by writing its status or clicking controls. They poll the database or
 * the screen with idleUntil until the expected state shows.
 */
package com.jalsavex.twilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;

import com.jalsavex.twilio.service.TwilioService;
import com.twilio.video.CameraCapturer;
import com.twilio.video.LocalVideoTrack;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class TwilioActivityTest {

    /**
     * Set by open in each test; stays null if a test never opens the screen, which the after-hook
     * checks.
     */
    private ActivityController<TwilioActivity> screen;
    /**
     * Assigned in open before screen, so whenever screen is non-null this is set too.
     */
    private ServiceController<TwilioService> service;

    /** The call screen and its service end with the test: left running, they would go on following the
     *  client's current call into the next test's call. */
    @After
    public void settle() throws Exception {
        if (screen != null) {
            // The controller walks the activity back through the lifecycle in order, so its pause
            // and stop handlers run before destroy, as on a device.
            screen.pause().stop().destroy();
            service.destroy();
        }
        // Runs whether or not a screen was opened, after the screen and service are gone.
        AppTest.settle();
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once for the class, before any test reads or writes the database.
        AppTest.backend();
    }

    private static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    private static Object read(String path) {
        // Takes the task's result straight away with no wait of its own; the tests call this
        // inside idleUntil so the value is polled until it matches.
        return ref(path).get().getResult().getValue();
    }

    private static void invite(String keyIssue, String clientEmail) {
        Map<String, Object> call = new HashMap<>();
        call.put("status", "INVITED_FROM_ADMIN");
        call.put("keyEmailTutor", "tutor@mail%test");
        // The call is written first under its issue key. The client's pointer to it is written
        // after, on the next line.
        ref("videocalls/issues/" + keyIssue).setValue(call);
        ref("personal/" + clientEmail.replace('.', '%') + "/currentKeyVideocall").setValue(keyIssue);
    }

    private ActivityController<TwilioActivity> open(Intent intent) {
        // Camera and microphone are granted before setup, so the screen's permission checks pass
        // when it starts.
        shadowOf(AppTest.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Robolectric does not run bound services itself: the call service answers the bind as on a device.
        service = Robolectric.buildService(TwilioService.class).create();
        // Maps the service's component name to the binder the started service returns. A
        // bindService from the activity then connects to this same instance, which the tests later
        // destroy.
        shadowOf(AppTest.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppTest.app(), TwilioService.class), service.get().onBind(null));
        // setup carries the activity through create, start and resume, so its views exist when
        // this returns.
        screen = Robolectric.buildActivity(TwilioActivity.class, intent).setup();
        return screen;
    }

    @Test
    public void invitedClientSeesInviteAndAccepts() throws Exception {
        AppTest.signIn("premium@mail.test", "premium-pass");
        invite("issue-accept", "premium@mail.test");
        // The intent the pending-call toolbar opens for an invited client.
        TwilioActivity call = open(TwilioActivity.createIntent(AppTest.app(), "issue-accept",
                "premium@mail%test", false)).get();
        assertTrue(AppTest.idleUntil(() -> call.getCallState() != null && call.getCallState().getVideoCall() != null));
        assertEquals("Invitación recibida, acepta ahora para comenzar la videollamada",
                call.getCallState().timerText.getText().toString());
        // While the invite is pending, the mic button is what accepts it; the status change is
        // then awaited in the database.
        call.getCallState().micButton.performClick();
        assertTrue(AppTest.idleUntil(() -> "ACCEPTED_FROM_CLIENT".equals(read("videocalls/issues/issue-accept/status"))));
    }

    @Test
    public void acceptedCallGetsTokensAndAdminJoinsRoom() throws Exception {
        AppTest.signIn("tutor@mail.test", "tutor-pass");
        invite("issue-join", "premium@mail.test");
        TwilioActivity call = open(TwilioActivity.createIntent(AppTest.app(), "issue-join",
                "premium@mail%test", true)).get();
        // The wait's result is not asserted; it only gives the room object time to exist before
        // the status is changed.
        AppTest.idleUntil(() -> call.getTwilioRoom() != null);
        ref("videocalls/issues/issue-join/status").setValue("ACCEPTED_FROM_CLIENT");
        // ACCEPTED_FROM_ADMIN -> tokens from the backend -> TOKENS_READY -> the room is joined -> CONNECTED.
        assertTrue(AppTest.idleUntil(() -> "CONNECTED".equals(read("videocalls/issues/issue-join/status"))));
        assertNotNull(read("videocalls/issues/issue-join/clientToken"));
        assertNotNull(read("videocalls/issues/issue-join/roomSid"));
        assertNotNull(call.getTwilioRoom().getRoom());
    }

    @Test
    public void tokensRefusedByTheServerCancelTheCall() throws Exception {
        AppTest.signIn("tutor@mail.test", "tutor-pass");
        invite("issue-refused", "premium@mail.test");
        TwilioActivity call = open(TwilioActivity.createIntent(AppTest.app(), "issue-refused",
                "premium@mail%test", true)).get();
        AppTest.idleUntil(() -> call.getTwilioRoom() != null);
        // The finally block turns the backend back on even if the assertion fails, so later tests
        // get tokens.
        backend.BackendServer.setUnavailable(true);
        try {
            ref("videocalls/issues/issue-refused/status").setValue("ACCEPTED_FROM_CLIENT");
            assertTrue(AppTest.idleUntil(() -> "CANCELLED".equals(read("videocalls/issues/issue-refused/status"))));
        } finally {
            backend.BackendServer.setUnavailable(false);
        }
        // Read after the backend is restored; the cause stays as written when the call was
        // cancelled.
        assertEquals("GET_TOKENS_ERROR", read("videocalls/issues/issue-refused/cancelledCause"));
    }

    @Test
    public void adminHangsUpAndCallWaitsForSessionClose() throws Exception {
        AppTest.signIn("tutor@mail.test", "tutor-pass");
        invite("issue-end", "premium@mail.test");
        TwilioActivity call = open(TwilioActivity.createIntent(AppTest.app(), "issue-end",
                "premium@mail%test", true)).get();
        AppTest.idleUntil(() -> call.getTwilioRoom() != null);
        ref("videocalls/issues/issue-end/status").setValue("ACCEPTED_FROM_CLIENT");
        assertTrue(AppTest.idleUntil(() -> "CONNECTED".equals(read("videocalls/issues/issue-end/status"))));
        call.getCallState().hangUpButton.performClick();
        // FINISHED_BY_ADMIN -> WAITING_CLOSE_SESSION: the room is left and the call screen closes.
        assertTrue(AppTest.idleUntil(() -> "WAITING_CLOSE_SESSION".equals(read("videocalls/issues/issue-end/status"))));
        // isFinishing turns true once the screen has called finish, so the wait ends when the
        // screen closes itself.
        assertTrue(AppTest.idleUntil(call::isFinishing));
        assertNotNull(read("videocalls/issues/issue-end/endTimestamp"));
    }

    @Test
    public void callShowsStatusAndControlsSwitchCameraAndSpeaker() throws Exception {
        AppTest.signIn("tutor@mail.test", "tutor-pass");
        invite("issue-controls", "premium@mail.test");
        TwilioActivity call = open(TwilioActivity.createIntent(AppTest.app(), "issue-controls",
                "premium@mail%test", true)).get();
        assertTrue(AppTest.idleUntil(() -> call.getTwilioRoom() != null && call.getCallState().getVideoCall() != null));
        assertEquals("Invitación enviada...", call.getCallState().timerText.getText().toString());
        // On the default 320 dp screen each shown control keeps its button's full width and a one-line word.
        android.view.ViewGroup buttons = call.findViewById(app.content.IdRes.buttonsLL);
        // Each child of the button row is a group whose first child is the button and second its
        // label. Only controls whose group and button are both visible are checked.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            android.view.ViewGroup control = (android.view.ViewGroup) buttons.getChildAt(i);
            if (control.getVisibility() == android.view.View.VISIBLE && control.getChildAt(0).getVisibility() == android.view.View.VISIBLE) {
                assertEquals(call.getCallState().speakerButton.getMeasuredWidth(), control.getChildAt(0).getWidth());
                assertEquals(1, ((android.widget.TextView) control.getChildAt(1)).getLineCount());
            }
        }
        // Turning the camera on creates the local video track read on the next line.
        call.getCallState().cameraButton.performClick();
        LocalVideoTrack camera = call.getTwilioRoom().getLocalVideoTrack();
        assertNotNull(camera);
        call.getCallState().flipCameraButton.performClick();
        // The flip leaves the capturer on the back camera, so it is expected to start on the
        // front.
        assertEquals(CameraCapturer.CameraSource.BACK_CAMERA,
                ((CameraCapturer) camera.getVideoCapturer()).getCameraSource());
        AudioManager audio = AppTest.app().getSystemService(AudioManager.class);
        // The speaker state is read first, so the test only needs the click to invert it, whatever
        // the default.
        boolean speaker = audio.isSpeakerphoneOn();
        call.getCallState().speakerButton.performClick();
        assertEquals(!speaker, audio.isSpeakerphoneOn());
    }

    @Test
    public void adminCancelsPendingInviteWithEndButton() throws Exception {
        AppTest.signIn("tutor@mail.test", "tutor-pass");
        invite("issue-cancel", "premium@mail.test");
        TwilioActivity call = open(TwilioActivity.createIntent(AppTest.app(), "issue-cancel",
                "premium@mail%test", true)).get();
        assertTrue(AppTest.idleUntil(() -> call.getCallState() != null && call.getCallState().getVideoCall() != null));
        // While the invite is pending the end button carries connection state 2: the admin left.
        call.getCallState().chatButton.performClick();
        assertTrue(AppTest.idleUntil(() -> "CANCELLED".equals(read("videocalls/issues/issue-cancel/status"))));
        assertEquals("ADMIN_LEFT", read("videocalls/issues/issue-cancel/cancelledCause"));
        assertTrue(AppTest.idleUntil(call::isFinishing));
    }

    @Test
    public void tutorMinimizesCallToPictureInPicture() throws Exception {
        AppTest.signIn("tutor@mail.test", "tutor-pass");
        invite("issue-pip", "premium@mail.test");
        TwilioActivity call = open(TwilioActivity.createIntent(AppTest.app(), "issue-pip",
                "premium@mail%test", true)).get();
        AppTest.idleUntil(() -> call.getCallState() != null);
        // For the tutor, the share button minimizes the call; the wait passes once the activity
        // reports picture-in-picture mode.
        call.getCallState().shareButton.performClick();
        assertTrue(AppTest.idleUntil(call::isInPictureInPictureMode));
    }
}
