package app.videocall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braranex.www.chat.ChatTest;
import com.braranex.www.chat.model.Issue;
import com.norreto.sos.core.model.videocall.VideoCallSession;

import com.google.firebase.database.FirebaseDatabase;
import app.audio.prefs.IssueSender;
import app.chat.data.IssueNetworking2;
import app.ids.ViewIds;
import app.network.Result;
import app.videocall.dialog.EndSessionDialog;
import app.videocall.issue.IssueAdminNetworking;
import app.videocall.session.VideoCallTokenTask;
import com.jalsavex.twilio.activity.TwilioActivity;
import com.norreto.sswing.StartTest;
import com.norreto.sswing.activity.MainActivity;
import com.norreto.sswing.activity.VideoCallSessionActivity;
import com.norreto.sswing.lesson.TarotHistoryFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFragmentTest {

    @After
    public void settle() throws Exception {
        AppTest.settle();
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTest.backend();
    }

    private static Object read(String path) {
        return FirebaseDatabase.getInstance().getReference(path).get().getResult().getValue();
    }

    @Test
    public void adminInvitesClientFromChatAndOpensCall() throws Exception {
        AppTest.signIn("tutor@mail.test", "tutor-pass");
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As the chat screen adds it for an issue, with the admin role.
        VideoCallFragment fragment = VideoCallFragment.newInstance("admin", "issue-invite", "premium@mail%test");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AppTest.idleUntil(() -> fragment.getView() != null);
        fragment.startVideoCall();
        assertTrue(AppTest.idleUntil(() -> "INVITED_FROM_ADMIN".equals(read("videocalls/issues/issue-invite/status"))));
        assertEquals("issue-invite", read("personal/premium@mail%test/currentKeyVideocall"));
        Intent started = shadowOf(host).getNextStartedActivity();
        while (started != null && !TwilioActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(host).getNextStartedActivity();
        }
        assertEquals("issue-invite", started.getStringExtra("room_name"));
    }

    @Test
    public void invitedClientOnHomeScreenIsTakenToTheCall() throws Exception {
        AppTest.signIn("premium@mail.test", "premium-pass");
        // The admin's invite from the chat, as its call fragment sends it.
        IssueAdminNetworking.inviteTutor("issue-toolbar", "tutor@mail.test", "premium@mail%test");
        // The home screen's toolbar holds the pending-call fragment, which opens the call for the client.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] call = new Intent[1];
        assertTrue(AppTest.idleUntil(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null && TwilioActivity.class.getName().equals(next.getComponent().getClassName())) {
                call[0] = next;
            }
            return call[0] != null;
        }));
        assertEquals("issue-toolbar", call[0].getStringExtra("room_name"));
        assertFalse(call[0].getBooleanExtra("is_tutor", true));
    }

    @Test
    public void tutorInCallGoesBackToItFromHomeToolbar() throws Exception {
        AppTest.signIn("tutor@mail.test", "tutor-pass");
        IssueAdminNetworking.inviteTutor("issue-back", "tutor@mail.test", "premium@mail%test");
        IssueAdminNetworking.setIssueStatus("issue-back", "CONNECTED");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = home.findViewById(ViewIds.toolBarMessage);
        // The toolbar's call button shows while the tutor's call is connected and opens it again.
        assertTrue(AppTest.idleUntil(() -> bar.getChildCount() > 0 && bar.getChildAt(0).getVisibility() == View.VISIBLE));
        ((ViewGroup) bar.getChildAt(0)).getChildAt(0).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        while (started != null && !TwilioActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(home).getNextStartedActivity();
        }
        assertEquals("issue-back", started.getStringExtra("room_name"));
        assertTrue(started.getBooleanExtra("is_tutor", false));
    }

    /** The visible button of the tree showing the text, or null. */
    private static Button button(View view, String text) {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE
                && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void adminClosesSessionWithDiagnosisAndChatIsTold() throws Exception {
        AppTest.signIn("tutor@mail.test", "tutor-pass");
        // The client's conversation of the issue, opened as the client's chat opens it.
        IssueSender.getInstance().sendIssue("issue-close", "Premium", "premium@mail%test", "Swing", 1L, "admin",
                "tutor", "1", 0, 0, 0, Collections.singletonMap("handicap", "12"), new IssueNetworking2.OpenRoomCallback() {
                    @Override
                    public void onResult(String key, Issue issue) {
                    }

                    @Override
                    public void onFailure() {
                    }
                });
        // A call that ended and waits for its session close; its room is the one the backend made with the tokens.
        Result<VideoCallSession> room = AppTest.run(new VideoCallTokenTask(AppTest.app(), "issue-close",
                "premium@mail.test", "natal_chart"));
        Map<String, Object> call = new HashMap<>();
        call.put("status", "WAITING_CLOSE_SESSION");
        call.put("keyEmailTutor", "tutor@mail%test");
        call.put("roomSid", room.data.tutorsData.values().iterator().next().roomSid);
        FirebaseDatabase.getInstance().getReference("videocalls/issues/issue-close").setValue(call);

        MainActivity chat = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoCallFragment panel = VideoCallFragment.newInstance("admin", "issue-close", "premium@mail%test");
        chat.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        assertTrue(AppTest.idleUntil(() -> button(panel.getView(), "Cerrar Sesión") != null));
        button(panel.getView(), "Cerrar Sesión").performClick();
        EndSessionDialog[] shown = new EndSessionDialog[1];
        assertTrue(AppTest.idleUntil(() -> {
            shown[0] = (EndSessionDialog) panel.getChildFragmentManager().findFragmentByTag("EndSessionDialog");
            return shown[0] != null && shown[0].getDialog() != null && ((ViewGroup) shown[0].getDialog()
                    .findViewById(ViewIds.lessonsTreeContainer)).getChildCount() > 0;
        }));
        AlertDialog dialog = (AlertDialog) shown[0].getDialog();
        ((EditText) dialog.findViewById(ViewIds.dianosticoET)).setText("Swing cerrado");
        // The tutor recommends two lessons of the tree.
        View decor = dialog.getWindow().getDecorView();
        ChatTest.row(decor, "Fundamentos").performClick();
        assertTrue(AppTest.idleUntil(() -> ChatTest.row(decor, "Swing básico") != null));
        ChatTest.row(decor, "Swing básico").performClick();
        assertTrue(AppTest.idleUntil(() -> ChatTest.row(decor, "La postura") != null));
        ChatTest.row(decor, "El grip").findViewById(ViewIds.checkBox).performClick();
        ChatTest.row(decor, "La postura").findViewById(ViewIds.checkBox).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The backend closes the room's session; the call is closed and the chat gets the closing message.
        assertTrue(AppTest.idleUntil(() -> "SESSION_CLOSED".equals(read("videocalls/issues/issue-close/status"))));
        assertTrue(AppTest.idleUntil(() -> String.valueOf(read("messages/issues/issue-close/messages"))
                .contains("videocall_closed")));
        // The session's report, as the backend answered it, has the lessons' ids comma-joined.
        assertTrue(AppTest.idleUntil(() -> {
            TextView report = ShadowDialog.getLatestDialog().findViewById(android.R.id.text1);
            return report != null && report.getText().toString().contains("\"recomendaciones\": \"101,102\"");
        }));
    }

    @Test
    public void clientOpensClosedSessionFromTarotTab() throws Exception {
        AppTest.signIn("tutor@mail.test", "tutor-pass");
        Result<VideoCallSession> room = AppTest.run(new VideoCallTokenTask(AppTest.app(), "issue-tarot",
                "premium@mail.test", "natal_chart"));
        // The tutor's close with two lessons, as the end-session dialog sends it.
        assertTrue(AppTest.run(AppTest.app().getSessionStore2().requestCallToken(AppTest.app(), "premium@mail.test",
                room.data.tutorsData.values().iterator().next().roomSid, "issue-tarot", "Swing cerrado", "", "101,102"))
                .isSuccess());
        AppTest.signIn("premium@mail.test", "premium-pass");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) ((ViewGroup) StartTest.tab(main, "Tarot", TarotHistoryFragment.class).getView())
                .getChildAt(0);
        assertTrue(AppTest.idleUntil(() -> rows.getChildCount() > 0));
        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        VideoCallSessionActivity screen = Robolectric.buildActivity(VideoCallSessionActivity.class, opened).setup().get();
        View decor = screen.getWindow().getDecorView();
        assertTrue(AppTest.idleUntil(() -> "Swing cerrado".contentEquals(screen.getTitle())
                && ChatTest.row(decor, "El grip") != null && ChatTest.row(decor, "La postura") != null));
        // The first recommendation tapped becomes the selected lesson, and the session's player loads its video.
        ChatTest.row(decor, "El grip").performClick();
        androidx.lifecycle.LiveData<com.norreto.sos.core.android.db.room.entity.LessonEntity> selected =
                androidx.lifecycle.ViewModelProviders.of(screen).get(app.viewmodel.MainViewModel.class).getSelectedLesson();
        selected.observeForever(lesson -> { });
        assertEquals(101, selected.getValue().id);
        org.robolectric.shadows.ShadowWebView player = shadowOf((android.webkit.WebView)
                decor.findViewById(com.jalsavex.conocete.R.id.act_leccion_vimeoWebView));
        assertTrue(AppTest.idleUntil(() -> player.getLastLoadData() != null
                && player.getLastLoadData().data.contains("video/300000101")));
    }
}
