package app.tickets.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.databinding.DataBindingUtil;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import androidx.fragment.app.Fragment;

import com.jalsavex.conocete.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.ticket.Ticket;
import com.norreto.sos.ticket.service.SubirTicketSilabusService;

import java.io.File;
import java.nio.file.Files;

import app.core.CoreApplication;
import app.databinding2.NewRendaLiaBinding;
import com.norreto.sswing.StartTest;
import com.norreto.sswing.activity.DossierSuscripcionActivity;
import com.norreto.sswing.activity.MainActivity;
import com.norreto.sswing.lesson.LessonJobsTest;
import com.norreto.sswing.lesson.ProfileFragmentTest;
import app.network.Result;
import app.upload.ticket.LessonUploadTicket;
import app.upload.ticket.LocalVideo;
import com.norreto.sswing.Preferences;

import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class CategoryTicketsFragmentTest {

    @After
    public void settle() throws Exception {
        AppTest.settle();
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTest.backend();
    }

    @Test
    public void natalChartFormFilledFromTheUploadButtonSendsTheChartTicket() throws Exception {
        AppTest.signIn("premium@mail.test", "premium-pass");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoryTicketsFragment tab = StartTest.tab(activity, "Astrología", CategoryTicketsFragment.class);

        tab.getView().findViewById(R.id.subirBT).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewRendaLiaActivity.class.getName(), opened.getComponent().getClassName());
        NewRendaLiaActivity formActivity = Robolectric.buildActivity(NewRendaLiaActivity.class, opened).setup().get();
        NewRendaLiaFragment[] form = new NewRendaLiaFragment[1];
        assertTrue(AppTest.idleUntil(() -> {
            for (Fragment f : formActivity.getSupportFragmentManager().getFragments()) {
                if (f instanceof NewRendaLiaFragment && f.getView() != null && f.getView().isShown()) form[0] = (NewRendaLiaFragment) f;
            }
            return form[0] != null;
        }));
        NewRendaLiaBinding binding = DataBindingUtil.getBinding(form[0].getView());
        binding.birthDateEdit.setText("Ana");
        binding.sexSpinner.setSelection(2);
        form[0].getView().findViewById(R.id.act_login_txFechaNacimiento).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        binding.timeText.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The place picker's autocomplete screen (the Places stand-in): the user writes the place and confirms.
        binding.placeSearchButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(formActivity).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(AutocompleteActivity.class, started.intent).setup().get();
        EditText query = ProfileFragmentTest.find(picker.findViewById(android.R.id.content), EditText.class, false);
        query.setText("Sevilla");
        query.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(formActivity).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppTest.idleUntil(() -> true);
        assertEquals("Sevilla", binding.placeSearchText.getText().toString());

        // Sent: the form's activity returns the ticket and closes; the tab's activity stays.
        binding.submitButton.performClick();
        assertTrue(AppTest.idleUntil(formActivity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(formActivity).getResultCode());
        assertTrue(shadowOf(formActivity).getResultIntent().getIntExtra("id_ticket", 0) > 0);
        assertFalse(activity.isFinishing());
        assertTrue(tab.getView().isShown());
    }

    @Test
    public void productCardsShowOnTheTabAndOneWithoutCreditOpensItsCheckout() throws Exception {
        AppTest.signIn("premium@mail.test", "premium-pass");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoryTicketsFragment tab = StartTest.tab(activity, "Astrología", CategoryTicketsFragment.class);

        View[] card = new View[1];
        assertTrue(AppTest.idleUntil(() -> (card[0] = LessonJobsTest.findText(tab.getView(), "Carta natal")) != null));
        while (!card[0].hasOnClickListeners()) card[0] = (View) card[0].getParent();
        assertNotNull(LessonJobsTest.findText(card[0], "29 \u20ac")); // the price's HTML entity shown as its sign
        card[0].performClick();
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(DossierSuscripcionActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(302, ((Product) checkout.getSerializableExtra("product")).woocommerce_id);
    }

    @Test
    public void readingTicketIsBookedAndItsReviewDatesAreSet() throws Exception {
        AppTest.signIn("premium@mail.test", "premium-pass");
        CoreApplication app = AppTest.app();

        Result<Ticket> booked = AppTest.run(app.createTicketTaskFull(app, 1, 2, 1798761600000L, "¿Qué me espera?", 3, "es"));
        assertTrue(booked.error, booked.isSuccess());
        assertEquals("scheduled", booked.data.state);

        Result<Ticket> dates = AppTest.run(app.createTicketTaskWithDuration(app, booked.data.id_ticket, "2027-01-02",
                "morning", 1, 1798848000L));
        assertTrue(dates.error, dates.isSuccess());
        assertEquals("waiting_appointment_confirmation", dates.data.state);
    }

    @Test
    public void lessonVideoTicketIsUploadedByTheSyllabusService() throws Exception {
        queueLessonVideo(101);

        Robolectric.buildService(SubirTicketSilabusService.class,
                new Intent(AppTest.app(), SubirTicketSilabusService.class)).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) AppTest.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppTest.idleUntil(() -> {
            Notification n = shadowOf(notifications).getNotification(2);
            return n != null && "Vídeo subido".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }));
        AuthCookie[] stored = new AuthCookie[1];
        LessonUploadTicket[] left = new LessonUploadTicket[1];
        Thread read = new Thread(() -> {
            stored[0] = AppTest.app().getRepository().getCookie();
            left[0] = AppTest.app().getRepository().getValue(LessonUploadTicket.class);
        });
        read.start();
        read.join();
        assertNotNull(stored[0].user.getTicketSilabus(101));
        assertNull(left[0]);
    }

    @Test
    public void syllabusTicketStoppedAtTheVimeoStepKeepsItsTrimmedState() throws Exception {
        queueLessonVideo(102);

        backend.BackendServer.setUnavailable(true);
        try {
            Robolectric.buildService(SubirTicketSilabusService.class,
                    new Intent(AppTest.app(), SubirTicketSilabusService.class)).create().startCommand(0, 1);
            NotificationManager notifications = (NotificationManager) AppTest.app().getSystemService(Context.NOTIFICATION_SERVICE);
            assertTrue(AppTest.idleUntil(() -> {
                Notification n = shadowOf(notifications).getNotification(2);
                return n != null && "Error al subir el vídeo".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
            }));
        } finally {
            backend.BackendServer.setUnavailable(false);
        }
        LessonUploadTicket[] left = new LessonUploadTicket[1];
        Thread read = new Thread(() -> left[0] = AppTest.app().getRepository().getValue(LessonUploadTicket.class));
        read.start();
        read.join();
        // The video was trimmed before the Vimeo ticket failed: a restart goes on from the Vimeo step.
        assertEquals(1, left[0].uploadState);
    }

    /** premium@mail.test queues a trimmed clip for lesson idLesson, as the syllabus upload service finds it. */
    private static void queueLessonVideo(int idLesson) throws Exception {
        AppTest.signIn("premium@mail.test", "premium-pass");
        // The ffmpeg commands come with the app's remote configuration, loaded at start.
        assertTrue(AppTest.idleUntil(() -> new Preferences(AppTest.app()).getFFMpegCommands() != null));
        File clip = new File(AppTest.app().getCacheDir(), "lesson.mp4");
        Files.write(clip.toPath(), new byte[32 * 1024]);
        LessonUploadTicket upload = new LessonUploadTicket();
        upload.ticketType = "silabus";
        upload.idLesson = idLesson;
        upload.videoLocal = new LocalVideo(clip.getPath(), false, 3000L, 25, 1f, 0L, 3000L, 0, 0, 0, 0);
        Thread save = new Thread(() -> AppTest.app().getRepository().insertSync(upload));
        save.start();
        save.join();
    }
}
