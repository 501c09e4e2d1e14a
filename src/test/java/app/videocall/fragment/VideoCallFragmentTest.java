package app.videocall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.database.FirebaseDatabase;
import com.jalsavex.twilio.activity.TwilioActivity;
import com.norreto.sswing.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTest.backend();
    }

    private static Object read(String path) {
        return FirebaseDatabase.getInstance().getReference(path).get().getResult().getValue();
    }

    @Test
    public void adminInvitesClientFromChatAndOpensCall() throws Exception {
        AppTest.signIn("tutor@mail.example", "tutor-pass");
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As the chat screen adds it for an issue, with the admin role.
        VideoCallFragment fragment = VideoCallFragment.newInstance("admin", "issue-invite", "premium@mail%example");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AppTest.idleUntil(() -> fragment.getView() != null);
        fragment.startVideoCall();
        assertTrue(AppTest.idleUntil(() -> "INVITED_FROM_ADMIN".equals(read("videocalls/issues/issue-invite/status"))));
        assertEquals("issue-invite", read("personal/premium@mail%example/currentKeyVideocall"));
        Intent started = shadowOf(host).getNextStartedActivity();
        while (started != null && !TwilioActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(host).getNextStartedActivity();
        }
        assertEquals("issue-invite", started.getStringExtra("room_name"));
    }
}
