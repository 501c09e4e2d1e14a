/*
 * Robolectric tests of the tutor's close screens for analysis tickets, run against a test backend
 * started once, with AppTest.settle after each test. Several tests sign in as the client to find
 * or create an analysis, then switch to the tutor. closeAnalysis is the shared send path: it
 * stores a close in the Room ticket database on a worker thread, starts CloseAnalisisService, and
 * watches the table's LiveData until the close ends or fails, then removes the row. The drawing
 * and menu tests open the closing activity through closingScreen, using a user and ticket built
 * from JSON, and drive it through its data-binding object.
 */
package com.norreto.sos.analisis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.ticket.db.room.analysis.AnalysisUpload;
import com.norreto.sos.ticket.db.room.TicketDatabase;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.core.AppExecutors;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.norreto.sos.analisis.binding.ActivityAnalysisBinding;
import com.norreto.sos.analisis.binding.ProgressListBinding;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.model.ticket.Ticket;


import com.norreto.sos.analisis.service.CloseAnalisisService;
import com.norreto.sos.core.model.AuthCookie;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import com.mocircle.cidrawing.model.shape.RectangleShape;
import android.widget.PopupMenu;

import com.norreto.sos.analisis.R;
import com.norreto.sos.analisis.ViewIds;
import com.norreto.sos.analisis.view.ClientHistorialView;
import com.norreto.sswing.activity.TarjetaActivityTest;
import com.norreto.sswing.lesson.LessonJobsTest;
import com.norreto.sswing.lesson.VideoReproducibleFragment;
import org.robolectric.shadows.ShadowPopupMenu;
import app.network.Result;
import com.google.firebase.auth.FirebaseAuth;
import rendalia.ticket.RendaLiaTicketTask;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.ticket.viewmodel.TicketViewModel;
import app.upload.ticket.LocalVideo;
import com.norreto.sos.analisis.fragment.AnalisisFragmentTest;
import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class CierresTicketsActivityTest {

    @After
    public void settle() throws Exception {
        AppTest.settle();
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTest.backend();
    }

    @Test
    public void pendingCloseIsListed() throws Exception {
        TicketDatabase db = TicketDatabase.getInstance(AppTest.app(), new AppExecutors());
        AnalysisUpload upload = new AnalysisUpload();
        upload.clientId = 2;
        upload.diagnosis = "grip";
        upload.ticket = new com.norreto.sos.core.model.ticket.Ticket();
        upload.ticket.ticket_type = "analysis";
        upload.ticket.state = "standby";
        // Room refuses database access on the main thread by default, so the insert runs on its
        // own thread; join makes the row exist before the screen is built.
        Thread insert = new Thread(() -> db.cierreTicketDao().insert(upload));
        insert.start();
        insert.join();

        CierresTicketsActivity screen = Robolectric.buildActivity(CierresTicketsActivity.class).setup().get();

        // findList searches the whole decor view for the first list. The count must be exactly 1,
        // so any row another test left in the table would fail this.
        assertTrue(AppTest.idleUntil(() -> {
            RecyclerView list = findList(screen.getWindow().getDecorView());
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        }));
    }

    /** A close saved through the tickets' view model is stored: the queue that the list screen shows holds it. */
    @Test
    public void closeSavedThroughTheViewModelIsQueued() throws Exception {
        CierresTicketsActivity screen = Robolectric.buildActivity(CierresTicketsActivity.class).setup().get();
        TicketViewModel tickets = ViewModelProviders.of(screen).get(TicketViewModel.class);
        // A one-element array lets the observer lambda store each new list, because lambdas
        // capture only effectively final locals.
        List<?>[] rows = new List<?>[1];
        // observeForever keeps the LiveData active without a lifecycle owner, so updates arrive
        // while idleUntil runs pending work.
        tickets.getTickets().observeForever(r -> rows[0] = r);
        AnalysisUpload upload = new AnalysisUpload();
        upload.clientId = 2;
        upload.diagnosis = "stance";
        upload.ticket = new Ticket();
        upload.ticket.ticket_type = "analysis";
        upload.ticket.state = "standby";
        tickets.saveTicket(upload);

        assertTrue(AppTest.idleUntil(() -> rows[0] != null
                && rows[0].stream().anyMatch(r -> "stance".equals(((AnalysisUpload) r).diagnosis))));
        // The same filter picks out the saved row, whose localId is needed for the deletion below.
        AnalysisUpload saved = (AnalysisUpload) rows[0].stream().filter(r -> "stance".equals(((AnalysisUpload) r).diagnosis))
                .findFirst().get();
        // The database outlives the test's application: the close is taken out for the other tests.
        Thread delete = new Thread(() -> TicketDatabase.getInstance(AppTest.app(), new AppExecutors()).cierreTicketDao()
                .deleteById(saved.localId));
        delete.start();
        delete.join();
    }

    /**
     * The close screen, recreated (turned) as soon as it opens, plays a lesson recommended in a past analysis, or
     * one picked in its tree of lessons, when it is tapped: its restored video and lesson lists work as new ones do.
     */
    @Test
    public void tutorPlaysARecommendedLessonOfTheHistoryAfterTheCloseScreenIsRecreated() throws Exception {
        AuthCookie client = AppTest.signIn("premium@mail.test", "premium-pass");
        // The client's analysis closed with the diagnosis "grip" and lesson 101: the one the send case closed, or one
        // sent and closed now (the client has one analysis a period).
        boolean closed = client.user.historial_de_tickets.stream().anyMatch(t -> "grip".equals(t.getDiagnostico()));
        // uploadAnalysis returns the client's cookie as stored after the upload, so client now
        // carries the new ticket in review.
        if (!closed) client = AnalisisFragmentTest.uploadAnalysis(null);
        AppTest.signIn("tutor@mail.test", "tutor-pass");
        // The close is sent only for an analysis uploaded just now, and it is sent as the tutor
        // who is now signed in.
        if (!closed) assertNull(closeAnalysis(client, "grip", "101").error);
        File recording = new File(AppTest.app().getCacheDir(), "analysis.mp4");
        // Calling recreate after setup destroys and rebuilds the activity, so everything checked
        // below runs on restored state.
        ActivityController<CerrarTicketFinalActivity> screen = Robolectric.buildActivity(CerrarTicketFinalActivity.class,
                CerrarTicketFinalActivity.newIntent(AppTest.app(), client.user, Uri.fromFile(recording), null,
                        new AnalysisUpload())).setup().recreate();

        // The closed analysis's row in the client's history shows the lessons it recommended.
        RecyclerView history = screen.get().<ClientHistorialView>findViewById(ViewIds.clientHistorial).binding.listView;
        assertTrue(AppTest.idleUntil(() -> rowShowing(history, "grip") != null));
        // The row is looked up again rather than kept from the wait, and its item layout takes the
        // tap.
        rowShowing(history, "grip").findViewById(ViewIds.itemLayout).performClick();
        android.view.ViewGroup lessons = screen.get().findViewById(ViewIds.recomendacionesCompactView);
        assertTrue(AppTest.idleUntil(() -> lessons.getChildCount() > 0));
        lessons.getChildAt(0).performClick();
        // Waits until the page loaded by the player fragment names the recommended lesson's video.
        assertTrue(AppTest.idleUntil(() -> playerPage(screen).contains("300000101")));
        // So does a lesson picked in the tree of lessons to recommend, once its course and section are opened.
        android.view.ViewGroup tree = screen.get().findViewById(ViewIds.lessonsTreeContainer);
        assertTrue(AppTest.idleUntil(() -> tree.getChildCount() > 0));
        // The taps go course, then section, then lesson. Each level fills the first child of the
        // tree, so each row is awaited before it is tapped.
        for (String row : new String[]{"Fundamentos", "Juego corto", "Lectura del green"}) {
            assertTrue(row, AppTest.idleUntil(() -> rowShowing((RecyclerView) tree.getChildAt(0), row) != null));
            rowShowing((RecyclerView) tree.getChildAt(0), row).performClick();
        }
        assertTrue(AppTest.idleUntil(() -> playerPage(screen).contains("300000112")));
    }

    /** The list's row that shows the text, or null. */
    private static android.view.View rowShowing(RecyclerView list, String text) {
        // Only rows laid out as children are searched, so an item that is not bound on screen is
        // never found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TarjetaActivityTest.shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /** The page the close screen's player loaded, or "". */
    private static String playerPage(ActivityController<CerrarTicketFinalActivity> screen) {
        // The player fragment is a child of the fragment in android.R.id.content, found by its
        // tag; LessonJobsTest.vimeoPage reads its page from it.
        return LessonJobsTest.vimeoPage((VideoReproducibleFragment) screen.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content).getChildFragmentManager().findFragmentByTag("VideoReproducibleFrag"));
    }

    @Test
    public void tutorPicksTheClosingScreensSelectAndTextTools() throws Exception {
        AppTest.signIn("tutor@mail.test", "tutor-pass");
        CerrarTicketActivity screen = closingScreen();
        Fragment closing = screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ActivityAnalysisBinding binding = DataBindingUtil.getBinding(closing.getView());

        binding.btnEditPoint.performClick();
        // The select button sets the binding's current tool to 9 and the next button sets it to 8;
        // the test checks those exact values.
        assertEquals(9, binding.getCurrentTool());
        binding.btnNext.performClick();
        assertEquals(8, binding.getCurrentTool());
    }

    @Test
    public void tutorSendsTheRecordedCloseAndTheTicketIsCompleted() throws Exception {
        AppTest.signIn("premium@mail.test", "premium-pass");
        AuthCookie client = AnalisisFragmentTest.uploadAnalysis(null);

        AppTest.signIn("tutor@mail.test", "tutor-pass");
        AnalysisUpload sent = closeAnalysis(client, "grip", "101");
        assertNull(sent.error);
        // closeAnalysis waits for uploadState 5 or above; exactly 5 means the close reached that
        // state without an error.
        assertEquals(5, sent.uploadState);
    }

    /**
     * The signed-in tutor's close of the client's analysis in review, with the diagnosis, the recommended lessons (null:
     * none picked) and a recording, sent by CloseAnalisisService; returns the close as it ended. Also a step of
     * AnalisisFragmentTest's finished analysis.
     */
    public static AnalysisUpload closeAnalysis(AuthCookie client, String diagnosis, String recommendations) throws Exception {
        File recording = new File(AppTest.app().getCacheDir(), "analysis.mp4");
        // A 32 KiB file of zero bytes gives the close's LocalVideo a real path to point at.
        Files.write(recording.toPath(), new byte[32 * 1024]);
        AnalysisUpload close = new AnalysisUpload();
        close.clientId = client.user.id;
        close.ticket = client.user.ticket_in_review;
        close.diagnosis = diagnosis;
        close.recommendations = recommendations;
        close.localVideo = new LocalVideo(recording.getPath(), false, 3000L, 25, 1f, 0L, 3000L, 0, 0, 0, 0);
        TicketDatabase db = TicketDatabase.getInstance(AppTest.app(), new AppExecutors());
        Thread insert = new Thread(() -> db.cierreTicketDao().insert(close));
        insert.start();
        insert.join();
        List<?>[] rows = new List<?>[1];
        // Observing before the service starts means every state change of the row is captured in
        // rows[0].
        db.cierreTicketDao().observeAll().observeForever(r -> rows[0] = r);

        // The service is built and started directly with flags 0 and start id 2, so its work runs
        // inside this test.
        Robolectric.buildService(CloseAnalisisService.class, CloseAnalisisService.createIntent(AppTest.app()))
                .create().startCommand(0, 2);

        // Reads the first row of the table, which is the close inserted above as long as the other
        // tests have removed their own rows. The wait ends at uploadState 5 or above, or on any
        // error.
        assertTrue(AppTest.idleUntil(() -> rows[0] != null && !rows[0].isEmpty()
                && (((AnalysisUpload) rows[0].get(0)).uploadState >= 5 || ((AnalysisUpload) rows[0].get(0)).error != null)));
        AnalysisUpload sent = (AnalysisUpload) rows[0].get(0);
        // The database outlives the test's application: the close is taken out for the other tests.
        Thread delete = new Thread(() -> db.cierreTicketDao().deleteById(sent.localId));
        delete.start();
        delete.join();
        return sent;
    }

    @Test
    public void tutorInsertsAVideoFromTheClientsHistory() throws Exception {
        AppTest.signIn("premium@mail.test", "premium-pass");
        // Books a ticket for the client through the backend with a freshly fetched ID token; the
        // history opened below must list it.
        Result<Ticket> booked = AppTest.run(new RendaLiaTicketTask(AppTest.app(), FirebaseAuth.getInstance().getCurrentUser()
                .getIdToken(true), "grace", "Ana", "1", "hombre", "12.05.1990", "7:05:00", false, "40.4", "-3.7", "M", "C", "S"));
        assertTrue(booked.error, booked.isSuccess());
        AppTest.signIn("tutor@mail.test", "tutor-pass");
        CerrarTicketActivity screen = closingScreen();
        ActivityAnalysisBinding binding = DataBindingUtil.getBinding(
                screen.getSupportFragmentManager().findFragmentById(android.R.id.content).getView());

        binding.btnScrollDown.performClick();
        // The scroll-down button opens a popup menu. The shadow's latest menu is that popup, and
        // its listener is invoked directly with the history item.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_add_video_historial));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        ClientHistorialActivity history = Robolectric.buildActivity(ClientHistorialActivity.class, pick).setup().get();
        // Runs the pending work once; the always-true check means the result is ignored.
        AppTest.idleUntil(() -> true);
        RecyclerView list = DataBindingUtil.<ProgressListBinding>getBinding(history.getSupportFragmentManager()
                .findFragmentById(android.R.id.content).getView()).historialList;
        assertTrue(AppTest.idleUntil(() -> list.getChildCount() > 0));
        list.getChildAt(0).findViewById(ViewIds.itemLayout).performClick();

        // Tapping the row finishes the history screen with a result intent that carries the booked
        // ticket under "ticket".
        assertTrue(history.isFinishing());
        Intent picked = shadowOf(history).getResultIntent();
        assertEquals(booked.data.id_ticket, ((Ticket) picked.getSerializableExtra("ticket")).id_ticket);
        // Handing that result back to the closing screen as the answer to its pick request puts it
        // into video-inserting mode.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, picked);
        assertTrue(binding.getInsertandoVideo());
    }

    @Test
    public void tutorAddsASecondVideoDrawsWithEachShapeToolAndUndoesAndRedoes() throws Exception {
        AppTest.signIn("tutor@mail.test", "tutor-pass");
        CerrarTicketActivity screen = closingScreen();
        ActivityAnalysisBinding binding = DataBindingUtil.getBinding(
                screen.getSupportFragmentManager().findFragmentById(android.R.id.content).getView());
        android.view.View board = binding.drawingVideo.binding.drawingView;
        File second = new File(AppTest.app().getCacheDir(), "second.mp4");
        Files.write(second.toPath(), new byte[16 * 1024]);
        binding.btnScrollDown.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_add_video));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(second)));
        // After the picked second video is returned, a tap on the right frame leaves two videos in
        // the scroll layout.
        binding.rightFrame.performClick();
        assertEquals(2, binding.scrollLayout.getChildCount());

        // pen, line, polyline, arrow, circle, rectangle
        for (android.view.View tool : new android.view.View[] {binding.btnMic, binding.btnRemovePoint, binding.btnBack,
                binding.btnCamera, binding.btnHome, binding.btnInfo}) {
            tool.performClick();
            long t = android.os.SystemClock.uptimeMillis();
            // Each tool draws one drag from (20, 20) through (80, 60) to (120, 100), which adds
            // one element per tool.
            board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 100, 0));
        }
        // Six tools give six elements, and the rectangle tool was used last, so element 5 is a
        // RectangleShape.
        assertEquals(6, binding.drawingVideo.drawing.getLayer().getElements().length);
        assertTrue(binding.drawingVideo.drawing.getLayer().getElements()[5] instanceof RectangleShape);

        // Two undos take the layer from 6 to 4 elements, and one redo through the search button
        // brings it back to 5.
        binding.btnScrollUp.performClick();
        binding.btnScrollUp.performClick();
        assertEquals(4, binding.drawingVideo.drawing.getLayer().getElements().length);
        binding.btnSearch.performClick();
        assertEquals(5, binding.drawingVideo.drawing.getLayer().getElements().length);
    }

    /** The tutor's closing screen for the premium client's analysis ticket, as the client history opens it. */
    private static CerrarTicketActivity closingScreen() throws Exception {
        // The client and ticket are parsed from JSON; the ticket carries a front-video id in its
        // trace, as a history entry would.
        User client = new Gson().fromJson("{id:1002,email:'premium@mail.test',app_client:'conocete'}", User.class);
        Ticket ticket = new Gson().fromJson("{ticket_type:'analysis',state:'standby',credit:'premium',id_ticket:5001,"
                + "trace:{upload_ticket_videos:{id_video_f:'400000001'}}}", Ticket.class);
        CerrarTicketActivity screen = Robolectric.buildActivity(CerrarTicketActivity.class,
                CerrarTicketActivity.createIntent(AppTest.app(), client, ticket)).setup().get();
        // Lets the screen's pending loads run once before the caller uses the binding.
        AppTest.idleUntil(() -> true);
        return screen;
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView found, or null if the
     * tree has none.
     */
    private static RecyclerView findList(android.view.View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
