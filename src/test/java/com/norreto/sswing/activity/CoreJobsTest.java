package com.norreto.sswing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.norreto.sswing.Preferences;
import com.norreto.sswing.notification.NotificationHandler;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.analytics.EventAction;
import app.core.CoreApplication;
import app.resources.StringResources;
import testing.AppTest;

/** Start and account jobs: login, forced update, push actions, settings and about screens. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTest.backend();
    }

    private static String shownMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        TextView t = d.findViewById(android.R.id.message);
        return t == null ? null : String.valueOf(t.getText());
    }

    @Test
    public void emailLoginSignsInAndRefusesWrongPassword() throws Exception {
        CoreApplication app = AppTest.app();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppTest.idleUntil(() -> app.getAppConfig() != null));
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.beginEmailFlow("premium@mail.example");
        login.loginWithEmail("premium-pass", true);
        assertTrue(AppTest.idleUntil(login::isFinishing));
        NewLoginActivity again = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        again.beginEmailFlow("premium@mail.example");
        again.loginWithEmail("wrong-pass", true);
        assertTrue(AppTest.idleUntil(() -> shownMessage() != null));
        assertFalse(shownMessage().isEmpty());
        assertFalse(again.isFinishing());
    }

    @Test
    public void newerServerReleaseOpensUpdatePrompt() throws Exception {
        CoreApplication app = AppTest.app();
        new Preferences(app).putInt("google_play_last_release", app.getNotificationId() + 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UpdateAppActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(UpdateAppActivity.class, next).setup();
        assertNotNull(shownMessage());
    }

    @Test
    public void pushActionsOpenLessonAndStore() throws Exception {
        CoreApplication app = AppTest.app();
        NotificationHandler handler = new NotificationHandler(app);
        handler.track("new_lesson", new JSONObject("{\"lesson_id\": 7}"), EventAction.ActionOpened, null);
        Intent lesson = shadowOf(app).getNextStartedActivity();
        assertEquals(LeccionActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(7, lesson.getIntExtra(LeccionActivity.EXTRA_LESSON_ID, -1));
        assertTrue(handler.track("rate_the_app", new JSONObject(), EventAction.ActionOpened, null));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + app.getPackageName()));
    }

    @Test
    public void aboutScreenShows() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(AppTest.idleUntil(() -> !about.getSupportFragmentManager().getFragments().isEmpty()
                && about.getSupportFragmentManager().getFragments().get(0).getView() != null));
    }

    @Test
    public void googleLoginAndPasswordRecovery() throws Exception {
        CoreApplication app = AppTest.app();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppTest.idleUntil(() -> app.getAppConfig() != null));
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.beginEmailFlow("premium@mail.example");
        login.showPasswordRecovery();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        String ok = app.getString(StringResources.password_recuperar_ok);
        assertTrue(AppTest.idleUntil(() -> ok.equals(shownMessage())));
        login.loginWithGoogle("premium@mail.example", "google-id-token", "Cliente", "Premium");
        assertTrue(AppTest.idleUntil(login::isFinishing));
    }
}
