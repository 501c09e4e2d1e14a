/*
 * Robolectric tests drive the profile screen end to end against a backend started once for the
 * class. Each test signs in, opens the profile screen, edits form widgets through their views and
 * saves. It then signs in again to read back what the server stored. Static helpers reach the form
 * through reflection on the fragment, find views by walking the view tree, and pick spinner
 * options by key. Every opened screen goes into a shared static list that is torn down after each
 * test. The avatar tests share cropAvatar, which runs the crop screen and returns a Runnable that
 * delivers its result later.
 */
package com.norreto.sswing.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sswing.activity.MainActivity;
import com.norreto.sswing.activity.PerfilActivity;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.task.ProfileUpdater;
import app.network.Result;
import app.profile.field.view.SingleSelectionView;
import app.resources.ResourceIds;
import profile.manager.ProfileManager;
import profile.model.SelectOption;
import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /** The profile screens opened by the test. The cookie LiveData outlives the test, so each screen is destroyed when
     *  the test ends: one left open would still observe the cookie when a later test signs out. */
    private static final List<ActivityController<PerfilActivity>> opened = new ArrayList<>();

    @After
    public void settle() throws Exception {
        // Pause, stop and destroy follow the lifecycle order. Destroying screens before
        // AppTest.settle keeps their cookie observers from reacting to that cleanup.
        for (ActivityController<PerfilActivity> screen : opened) {
            screen.pause().stop().destroy();
        }
        // Clearing the list keeps the next test from destroying the same controllers a second
        // time.
        opened.clear();
        AppTest.settle();
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once before any test in the class, so every test shares the same backend.
        AppTest.backend();
    }

    /** From the start: the home screen loads the syllabus (whose profile_json describes the form), the user signs
     *  in, and the profile screen opens as the app opens it. */
    static PerfilActivity openProfile(String email, String password) throws Exception {
        // Setting up the home screen starts loading the app config. The assertion fails the test
        // if idleUntil gives up before the config arrives.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppTest.idleUntil(() -> AppTest.app().getAppConfig() != null));
        AppTest.signIn(email, password);
        ActivityController<PerfilActivity> screen = Robolectric.buildActivity(PerfilActivity.class,
                PerfilActivity.createIntent(AppTest.app(), false)).setup();
        // The screen is recorded before the wait below, so settle still tears it down if that wait
        // fails.
        opened.add(screen);
        PerfilActivity activity = screen.get();
        // The form's widgets appear asynchronously, so this polls until the fragment holds a form
        // that has the "nombre" widget.
        assertTrue(AppTest.idleUntil(() -> form(activity) != null && form(activity).getWidget("nombre") != null));
        return activity;
    }

    static ProfileManager form(Activity activity) throws Exception {
        ProfileFragment fragment = (ProfileFragment) ((PerfilActivity) activity).getSupportFragmentManager()
                .findFragmentById(ResourceIds.fragment_container);
        // Null while the fragment is not yet attached, which lets openProfile's polling condition
        // keep retrying instead of throwing.
        if (fragment == null) return null;
        // Reads the fragment's private field by its name; renaming that field makes
        // getDeclaredField throw NoSuchFieldException at run time.
        Field f = ProfileFragment.class.getDeclaredField("profileForm");
        f.setAccessible(true);
        return (ProfileManager) f.get(fragment);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View v, Class<T> type, boolean clickable) {
        // Depth-first, pre-order search that checks the view itself before its children. With
        // clickable true, views without a click listener are skipped: find(widget, TextView.class,
        // true) passes over plain labels and returns the first TextView that reacts to clicks.
        if (type.isInstance(v) && (!clickable || v.hasOnClickListeners())) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type, clickable);
                if (t != null) return t;
            }
        }
        return null;
    }

    static boolean select(ProfileManager form, String key, String optionKey) {
        Spinner spinner = ((SingleSelectionView) form.getWidget(key)).getSpinner();
        for (int i = 0; i < spinner.getCount(); i++) {
            // Matches on the option's key, not its shown text, and assumes every adapter item is a
            // SelectOption.
            if (optionKey.equals(((SelectOption) spinner.getItemAtPosition(i)).key)) {
                spinner.setSelection(i);
                return true;
            }
        }
        // Also reached while the spinner is still empty, which lets the "provincia" wait keep
        // retrying until the states have loaded.
        return false;
    }

    static void save(Activity activity) {
        View update = activity.findViewById(ResourceIds.act_perfil_btActualizar);
        // Fails here when nothing was edited, rather than letting the test wait for a save that
        // never happens.
        assertTrue("saving is enabled after an edit", update.isEnabled());
        update.performClick();
    }

    @Test
    public void editedFieldsAreSaved() throws Exception {
        PerfilActivity activity = openProfile("premium@mail.test", "premium-pass");
        ProfileManager form = form(activity);

        find(form.getWidget("nombre"), EditText.class, false).setText("Lucía");
        find(form.getWidget("fechaNacimiento"), TextView.class, true).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May, and the stored value is checked as
        // "20/05/1990".
        date.getDatePicker().updateDate(1990, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(select(form, "sexo", "mujer"));
        assertTrue(select(form, "handicap", "12"));
        assertTrue(select(form, "pais", "MX"));
        // The states of the chosen country come from the backend replacement (get_states).
        assertTrue(AppTest.idleUntil(() -> select(form, "provincia", "JAL")));

        save(activity);
        // The progress dialog gives way to the answer's dialog.
        assertTrue(AppTest.idleUntil(() -> ShadowDialog.getLatestDialog() != date
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing()));

        // Signing in again returns the user from the backend, so these assertions check what the
        // server stored rather than what the form shows.
        Map<String, String> stored = AppTest.signIn("premium@mail.test", "premium-pass").user.datos_perfil;
        assertEquals("Lucía", stored.get("nombre"));
        assertEquals("20/05/1990", stored.get("fechaNacimiento"));
        assertEquals("mujer", stored.get("sexo"));
        assertEquals("12", stored.get("handicap"));
        assertEquals("MX", stored.get("pais"));
        assertEquals("JAL", stored.get("provincia"));
    }

    @Test
    public void unpickedBirthDateIsNotSavedAsItsTitle() throws Exception {
        PerfilActivity activity = openProfile("free@mail.test", "free-pass");
        find(form(activity).getWidget("nombre"), EditText.class, false).setText("Ana");
        save(activity);
        // Unlike editedFieldsAreSaved, no date dialog was opened here, so any shown dialog other
        // than the progress dialog counts as the answer.
        assertTrue(AppTest.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing()));
        Map<String, String> stored = AppTest.signIn("free@mail.test", "free-pass").user.datos_perfil;
        assertEquals("Ana", stored.get("nombre"));
        // The untouched birth-date widget must be saved as an empty value, not as the text it
        // shows.
        assertEquals("", stored.get("fechaNacimiento"));
    }

    @Test
    public void emptyRequiredFieldIsRefused() throws Exception {
        PerfilActivity activity = openProfile("tutor@mail.test", "tutor-pass");
        ProfileManager form = form(activity);
        EditText surname = find(form.getWidget("apellidos"), EditText.class, false);
        find(form.getWidget("nombre"), EditText.class, false).setText("Otro");
        surname.setText("");

        save(activity);
        // Runs the pending main-thread work once, so the save attempt has been handled before the
        // field's error is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(activity.getString(app.core.CommonStrings.error_field_required), String.valueOf(surname.getError()));
        AuthCookie cookie = AppTest.signIn("tutor@mail.test", "tutor-pass");
        // The first name is still "Tutor" instead of "Otro", so the refused save sent nothing to
        // the server.
        assertEquals("Tutor", cookie.user.firstname);
    }

    @Test
    public void pickedPlaceFillsTheAddress() throws Exception {
        PerfilActivity activity = openProfile("premium@mail.test", "premium-pass");
        ProfileManager form = form(activity);
        // Clicking the address widget starts the place picker for a result, which is taken from
        // the shadow activity below.
        find(form.getWidget("address"), View.class, true).performClick();
        AppTest.idleUntil(() -> true);

        // The picker's autocomplete screen (the Places stand-in): the user writes the place and confirms.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        // The picker activity is built from the intent the profile screen started, as the system
        // would launch it.
        Activity picker = Robolectric.buildActivity(com.google.android.libraries.places.widget.AutocompleteActivity.class,
                started.intent).setup().get();
        EditText query = find(picker.findViewById(android.R.id.content), EditText.class, false);
        query.setText("Guadalajara");
        // The editor's done action confirms the typed place, which sets the picker's result code
        // and intent.
        query.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        Intent result = shadowOf(picker).getResultIntent();
        // Hands the picker's result back to the profile screen, as if the picker had finished.
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(), result);
        AppTest.idleUntil(() -> true);

        assertEquals("Guadalajara", form.getFieldValue("address"));
        assertEquals("Guadalajara", form.getFieldValue("city"));
        // Latitude is read through getValueOverride rather than getFieldValue.
        assertEquals("0.0", form.getValueOverride("latitude"));
    }

    @Test
    public void croppedAvatarIsUploaded() throws Exception {
        PerfilActivity activity = openProfile("premium@mail.test", "premium-pass");
        ProfileManager form = form(activity);
        cropAvatar(activity).run();

        // The avatar field gets its value only once the upload has finished, so this wait covers
        // the whole upload.
        assertTrue(AppTest.idleUntil(() -> form.getFieldValue("avatar") != null));
        assertEquals(form.getFieldValue("avatar"),
                AppTest.signIn("premium@mail.test", "premium-pass").user.datos_perfil.get("avatar"));
    }

    @Test
    public void avatarRefusedByServerEndsTheUpload() throws Exception {
        PerfilActivity activity = openProfile("premium@mail.test", "premium-pass");
        Runnable cropped = cropAvatar(activity);
        // The progress bar is looked up before the backend goes down, while the screen is still in
        // its normal state.
        android.widget.ProgressBar progress = find(form(activity).getWidget("avatar"), android.widget.ProgressBar.class, false);
        backend.BackendServer.setUnavailable(true);
        try {
            cropped.run();
            // The picture is stored, but the profile call gets an error answer: the upload ends all the same.
            assertTrue(AppTest.idleUntil(() -> progress.getVisibility() == View.GONE));
        } finally {
            // Restored in finally so later tests in the class can reach the backend even if the
            // wait fails.
            backend.BackendServer.setUnavailable(false);
        }
    }

    @Test
    public void profileUpdateWithoutSessionReportsAuthCookieError() throws Exception {
        // No one is signed in: the update is not sent, and its callback hears error_authcookie.
        AppTest.clearStalePosts();
        // Without a cookie, the update has no session to send with.
        AppTest.app().getRepository().deleteCookie();
        // Waits for the LiveData to clear and for AppTest to see that change, so the update below
        // runs with no session.
        assertTrue(AppTest.idleUntil(() -> AppTest.app().getRepository().getCookieLiveData().getValue() == null
                && AppTest.cookieCaughtUp()));
        List<Result<AuthCookie>> heard = new ArrayList<>();
        // An empty field map is enough here, because the missing session stops the update before
        // anything is sent.
        ProfileUpdater.updateProfile(AppTest.app(), new HashMap<>(), heard::add);
        assertTrue(AppTest.idleUntil(() -> !heard.isEmpty()));
        assertFalse(heard.get(0).isSuccess());
        assertEquals("error_authcookie", heard.get(0).error);
    }

    /**
     * The avatar's crop step: the crop screen asks for a picture, the user gives one and confirms the crop. The
     * Runnable hands the crop screen's result back to the profile.
     */
    private static Runnable cropAvatar(PerfilActivity activity) throws Exception {
        // Clicking the avatar widget starts the crop screen for a result.
        find(form(activity).getWidget("avatar"), View.class, true).performClick();
        AppTest.idleUntil(() -> true);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The crop screen is built from the started intent, and on setup it starts its own picture
        // picker.
        Activity crop = Robolectric.buildActivity(com.theartofdev.edmodo.cropper.CropImageActivity.class, started.intent).setup().get();
        java.io.File picture = new java.io.File(activity.getCacheDir(), "picked.png");
        // Writes a 40 by 40 PNG into the cache directory to serve as the picked picture.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        // Answers the crop screen's picker with RESULT_OK and the file's Uri, as if the user had
        // chosen that picture.
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        // The first clickable Button in the crop screen's content confirms the crop and sets its
        // result.
        find(crop.findViewById(android.R.id.content), android.widget.Button.class, true).performClick();
        // Delivery is deferred so the caller can prepare first, as
        // avatarRefusedByServerEndsTheUpload does when it takes the backend down. The result code
        // and intent are read when the Runnable runs.
        return () -> shadowOf(activity).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }
}
