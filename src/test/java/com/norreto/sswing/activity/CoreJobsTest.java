/*
 * Drives the app's account flows end to end under Robolectric against the local backend. It covers
 * email registration over the pager pages, email and Google sign-in, wrong-password refusals,
 * logout, password recovery, the one-time tutorial hint, settings navigation, the forced-update
 * prompt and push actions. Tests build real activities, act through their views or public methods,
 * and poll with AppTest.idleUntil. Started activities are read from the shadow application's
 * queue. The backend starts once per class, and AppTest.settle runs after each test.
 */
package com.norreto.sswing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.braranex.www.chat.mvp.view.activity.MainChatActivity;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.norreto.sswing.lesson.LoginEmailFragment;
import com.norreto.sswing.lesson.LoginPasswordFragment;
import com.norreto.sswing.lesson.RegisterPageFragment;

import com.norreto.sswing.Preferences;
import com.norreto.sswing.notification.NotificationHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.analytics.EventAction;
import app.core.CoreApplication;
import app.resources.ResourceIds;
import app.resources.StringResources;
import com.norreto.sos.core.model.AuthCookie;
import testing.AppTest;

/** Start and account jobs: login, registration, logout, hints, forced update, push actions, settings and about. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    @After
    public void settle() throws Exception {
        AppTest.settle();
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTest.backend();
    }

    /**
     * Returns the latest dialog's message text only while that dialog is showing. Null covers no
     * dialog, a dismissed dialog, or one without the standard message view, so polls keep waiting.
     */
    private static String shownMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        TextView t = d.findViewById(android.R.id.message);
        return t == null ? null : String.valueOf(t.getText());
    }

    /** Room must not be read on the main thread: reads the stored cookie off it. */
    private static AuthCookie storedCookie() throws Exception {
        // A fresh single-thread executor is used for each call. get() blocks the test until the
        // read ends and rethrows its failure wrapped, and shutdown in finally stops the thread
        // either way.
        ExecutorService ex = Executors.newSingleThreadExecutor();
        try {
            Callable<AuthCookie> read = () -> AppTest.app().getRepository().getCookie();
            return ex.submit(read).get();
        } finally {
            ex.shutdown();
        }
    }

    /**
     * Depth-first search for the first TapTargetView in the tree, or null if there is none.
     */
    private static TapTargetView findTapTarget(View v) {
        if (v instanceof TapTargetView) return (TapTargetView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TapTargetView t = findTapTarget(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Finds the registration page fragment whose page_index argument matches and whose view is
     * inflated. It relies on every RegisterPageFragment carrying arguments.
     */
    private static Fragment registerPage(NewLoginActivity login, int index) {
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof RegisterPageFragment && f.getView() != null
                    && f.getArguments().getInt("page_index") == index) return f;
        }
        return null;
    }

    @Test
    public void newUserRegistersOverThePages() throws Exception {
        CoreApplication app = AppTest.app();
        // The main activity is built and the test waits for the app config before the login screen
        // is opened.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppTest.idleUntil(() -> app.getAppConfig() != null));
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        // Takes the email page's view; if several LoginEmailFragment instances exist, the last one
        // wins.
        View email = null;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginEmailFragment) email = f.getView();
        }
        // The app's email check takes top-level domains of 2-6 letters (not ".example").
        ((EditText) email.findViewById(ResourceIds.txEmail)).setText("new-user@mail.test");
        ((CheckBox) email.findViewById(ResourceIds.chPoliticaPrivacidad)).setChecked(true);
        email.findViewById(ResourceIds.btSiguiente).performClick();
        ViewPager pager = login.findViewById(ResourceIds.act_login_pager);
        // Pager item 1 holds register page 0, and item 2 holds page 1, so page indexes run one
        // behind the pager position after the email page.
        assertTrue(AppTest.idleUntil(() -> pager.getCurrentItem() == 1 && registerPage(login, 0) != null));
        // Name, surname and password go straight into the flow controller instead of being typed
        // into fields.
        login.flowController.setValue("nombre", "Nueva");
        login.flowController.setValue("apellidos", "Usuaria");
        login.flowController.setValue("password", "new-pass");
        registerPage(login, 0).getView().findViewById(ResourceIds.btSiguiente).performClick();
        assertTrue(AppTest.idleUntil(() -> pager.getCurrentItem() == 2 && registerPage(login, 1) != null));
        registerPage(login, 1).getView().findViewById(ResourceIds.btSiguiente).performClick();
        // The login screen finishing marks registration as done, and the stored cookie must then
        // carry the new email.
        assertTrue(AppTest.idleUntil(login::isFinishing));
        assertEquals("new-user@mail.test", storedCookie().user.email);
        // Signing in again with the chosen password shows that the server kept the new account's
        // password.
        AppTest.signIn("new-user@mail.test", "new-pass");
    }

    @Test
    public void logoutFromAboutScreen() throws Exception {
        AppTest.signIn("premium@mail.test", "premium-pass");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(AppTest.idleUntil(() -> about.findViewById(ResourceIds.btSalir) != null
                && about.findViewById(ResourceIds.btSalir).getVisibility() == View.VISIBLE));
        // The exit button opens a confirmation AlertDialog, and its positive button carries out
        // the logout.
        about.findViewById(ResourceIds.btSalir).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTest.idleUntil(about::isFinishing));
        // After logout, no cookie is stored at all.
        assertEquals(null, storedCookie());
    }

    @Test
    public void tutorialHintShownOnce() throws Exception {
        // Main-looper time is advanced 600 ms on each poll so that delayed posts can run until the
        // hint view is attached.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<MainActivity> second = null;
        try {
            assertTrue(AppTest.idleUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                return findTapTarget(first.get().getWindow().getDecorView()) != null;
            }));
            // The hint is dismissed before the second activity starts, and that second activity
            // must not show it.
            findTapTarget(first.get().getWindow().getDecorView()).dismiss(false);
            second = Robolectric.buildActivity(MainActivity.class).setup();
            View decor = second.get().getWindow().getDecorView();
            // The second poll gives up after 40 rounds (40 × 600 ms = 24 s of looper time). Its
            // result is not asserted, because ending with no hint is the passing case.
            int[] frames = {0};
            AppTest.idleUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                return findTapTarget(decor) != null || ++frames[0] >= 40;
            });
            assertEquals(null, findTapTarget(decor));
        } finally {
            // Destroying removes the windows, so no hint view outlives this test.
            first.pause().stop().destroy();
            if (second != null) second.pause().stop().destroy();
        }
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        CoreApplication app = AppTest.app();
        AppTest.signIn("premium@mail.test", "premium-pass");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // The toolbar home item must open ConfiguracionActivity, and its intent is reused to build
        // that screen.
        shadowOf(main).clickMenuItem(android.R.id.home);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfiguracionActivity.class.getName(), open.getComponent().getClassName());
        ConfiguracionActivity settings = Robolectric.buildActivity(ConfiguracionActivity.class, open).setup().get();
        // Waits until the version row exists and the cookie LiveData holds the signed-in user, so
        // the rows reflect that user.
        assertTrue(AppTest.idleUntil(() -> settings.findViewById(ResourceIds.act_configuracion_btVersion) != null
                && AppTest.app().getRepository().getCookieLiveData().getValue() != null));
        // The payment row shows only for a saved card; this user has none.
        assertEquals(View.GONE, settings.findViewById(ResourceIds.act_configuracion_btMetodoPago).getVisibility());
        // Each row click is checked against the next started intent, in click order. The share row
        // starts a chooser rather than a named activity.
        settings.findViewById(ResourceIds.act_configuracion_btVersion).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(ResourceIds.act_configuracion_btAyuda).performClick();
        assertEquals(MainChatActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(ResourceIds.act_configuracion_btCompartirApp).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        settings.findViewById(ResourceIds.act_configuracion_btPerfil).performClick();
        assertEquals(PerfilActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emailLoginSignsInAndRefusesWrongPassword() throws Exception {
        CoreApplication app = AppTest.app();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppTest.idleUntil(() -> app.getAppConfig() != null));
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        // beginEmailFlow and loginWithEmail are called directly, bypassing the page fields. With a
        // wrong password, the second screen must show a non-empty message and stay open.
        login.beginEmailFlow("premium@mail.test");
        login.loginWithEmail("premium-pass", true);
        assertTrue(AppTest.idleUntil(login::isFinishing));
        NewLoginActivity again = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        again.beginEmailFlow("premium@mail.test");
        again.loginWithEmail("wrong-pass", true);
        assertTrue(AppTest.idleUntil(() -> shownMessage() != null));
        assertFalse(shownMessage().isEmpty());
        assertFalse(again.isFinishing());
    }

    /** The login page's fragment of the class, once its view is there. */
    private static View loginPage(NewLoginActivity login, Class<? extends Fragment> page) {
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) return f.getView();
        }
        return null;
    }

    @Test
    public void seedAccountSignsInThroughTheLoginPageFieldsAfterAWrongPassword() throws Exception {
        CoreApplication app = AppTest.app();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppTest.idleUntil(() -> app.getAppConfig() != null));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        shadowOf(main).clickMenuItem(android.R.id.home);
        ConfiguracionActivity settings = Robolectric.buildActivity(ConfiguracionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(AppTest.idleUntil(() -> settings.findViewById(ResourceIds.act_configuracion_btPerfil) != null));
        // signed out, the profile row opens the login page
        settings.findViewById(ResourceIds.act_configuracion_btPerfil).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), open.getComponent().getClassName());
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, open).setup().get();
        assertTrue(AppTest.idleUntil(() -> loginPage(login, LoginEmailFragment.class) != null));
        View email = loginPage(login, LoginEmailFragment.class);
        ((EditText) email.findViewById(ResourceIds.txEmail)).setText("tutor@mail.test");
        ((CheckBox) email.findViewById(ResourceIds.chPoliticaPrivacidad)).setChecked(true);
        // With a valid email and the privacy box checked, the next button must be enabled.
        assertTrue(email.findViewById(ResourceIds.btSiguiente).isEnabled());
        email.findViewById(ResourceIds.btSiguiente).performClick();
        ViewPager pager = login.findViewById(ResourceIds.act_login_pager);
        assertTrue(AppTest.idleUntil(() -> pager.getCurrentItem() == 1 && loginPage(login, LoginPasswordFragment.class) != null));
        View password = loginPage(login, LoginPasswordFragment.class);
        // a wrong password first is refused, and the right one still signs in afterwards
        ((EditText) password.findViewById(ResourceIds.act_login_txPassword)).setText("wrong-pass");
        password.findViewById(ResourceIds.act_login_btSiguiente).performClick();
        assertTrue(AppTest.idleUntil(() -> shownMessage() != null));
        // The refusal must contain the word contraseña. The dialog is then dismissed so it is not
        // taken for a later message.
        assertTrue(shownMessage().contains("contraseña"));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) password.findViewById(ResourceIds.act_login_txPassword)).setText("tutor-pass");
        password.findViewById(ResourceIds.act_login_btSiguiente).performClick();
        assertTrue(AppTest.idleUntil(login::isFinishing));
        assertEquals("tutor@mail.test", storedCookie().user.email);
    }

    @Test
    public void newerServerReleaseOpensUpdatePrompt() throws Exception {
        CoreApplication app = AppTest.app();
        // Storing google_play_last_release as one above app.getNotificationId() makes main start
        // UpdateAppActivity at once. The intent is read without idling.
        new Preferences(app).putInt("google_play_last_release", app.getNotificationId() + 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UpdateAppActivity.class.getName(), next.getComponent().getClassName());
        // The update screen must show a dialog with a message.
        Robolectric.buildActivity(UpdateAppActivity.class, next).setup();
        assertNotNull(shownMessage());
    }

    @Test
    public void pushActionsOpenLessonAndStore() throws Exception {
        CoreApplication app = AppTest.app();
        NotificationHandler handler = new NotificationHandler(app);
        // A new_lesson push with lesson_id 7 opens LeccionActivity with extra 7. The default of -1
        // makes a missing extra fail the check.
        handler.track("new_lesson", new JSONObject("{\"lesson_id\": 7}"), EventAction.ActionOpened, null);
        Intent lesson = shadowOf(app).getNextStartedActivity();
        assertEquals(LeccionActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(7, lesson.getIntExtra(LeccionActivity.EXTRA_LESSON_ID, -1));
        // rate_the_app returns true and starts a VIEW intent whose data ends with id= followed by
        // the package name.
        assertTrue(handler.track("rate_the_app", new JSONObject(), EventAction.ActionOpened, null));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + app.getPackageName()));
    }

    @Test
    public void aboutScreenShows() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Passes once the about screen's first fragment has a view.
        assertTrue(AppTest.idleUntil(() -> !about.getSupportFragmentManager().getFragments().isEmpty()
                && about.getSupportFragmentManager().getFragments().get(0).getView() != null));
    }

    @Test
    public void googleLoginAndPasswordRecovery() throws Exception {
        CoreApplication app = AppTest.app();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppTest.idleUntil(() -> app.getAppConfig() != null));
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.beginEmailFlow("premium@mail.test");
        // Recovery is confirmed with the dialog's positive button, and the password_recuperar_ok
        // string must then be the message shown.
        login.showPasswordRecovery();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        String ok = app.getString(StringResources.password_recuperar_ok);
        assertTrue(AppTest.idleUntil(() -> ok.equals(shownMessage())));
        // Google sign-in with the given token and names must finish the login screen.
        login.loginWithGoogle("premium@mail.test", "google-id-token", "Cliente", "Premium");
        assertTrue(AppTest.idleUntil(login::isFinishing));
    }
}
