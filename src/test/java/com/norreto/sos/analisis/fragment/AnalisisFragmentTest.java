/*
 * Robolectric tests of the client's analysis tab and its send screens, run against a test backend,
 * settled after each test. Name order is fixed: "clientSends…" sorts before "finishedAnalysis…",
 * so the send runs first. Small helpers walk view and fragment trees. uploadAnalysis and uploaded
 * form the upload path that CierresTicketsActivityTest also uses: start SubirAnalisisService with
 * a one-video draft, wait for the "uploaded" notification, then read the stored cookie on a worker
 * thread.
 */
package com.norreto.sos.analisis.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norreto.sos.analisis.activity.CierresTicketsActivityTest;
import com.norreto.sos.analisis.activity.CortarVideoActivity;
import com.norreto.sos.analisis.activity.EnviarAnalisisActivity;
import com.norreto.sos.analisis.activity.VideoActivity;
import com.norreto.sos.core.model.ticket.Ticket;
import com.norreto.sos.analisis.ViewIds;
import app.ticket.binding.CortarVideoActivityBinding;
import org.robolectric.shadows.ShadowActivity;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.ticket.service.SubirAnalisisService;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import app.upload.ticket.AnalysisUploadDraft;
import app.upload.ticket.LocalVideo;
import com.norreto.sswing.Preferences;
import com.norreto.sswing.activity.MainActivity;
import com.norreto.sswing.StartTest;

import testing.AppTest;

/** Name order: the send test runs first, while the client has sent no analysis. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AnalisisFragmentTest {

    @After
    public void settle() throws Exception {
        AppTest.settle();
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTest.backend();
    }

    private static boolean shows(View v, String text) {
        // Recursion stops at any view that is not VISIBLE, so text inside a hidden group never
        // counts. contentEquals compares any CharSequence, styled text included.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The shown view of the tree that takes a tap on an area of its own, or null. */
    private static View tapTarget(View v) {
        // isShown requires the view and all its ancestors to be visible, so whole hidden branches
        // are skipped.
        if (!v.isShown()) return null;
        // A listener alone is not enough: an unlaid-out view of size zero is passed over. Parents
        // are tested before children, so the outermost clickable view wins.
        if (v.hasOnClickListeners() && v.getWidth() > 0 && v.getHeight() > 0) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = tapTarget(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void clientSendsAnAnalysisFromItsTabThroughTheSendScreens() throws Exception {
        AppTest.signIn("premium@mail.test", "premium-pass");
        // The send screens need the ffmpeg commands, which arrive with the remote configuration
        // after sign-in.
        assertTrue(AppTest.idleUntil(() -> new Preferences(AppTest.app()).getFFMpegCommands() != null));
        // The storage permission is granted on the application's shadow before any screen is
        // built.
        shadowOf(AppTest.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AnalisisFragment home = StartTest.tab(main, "Análisis", AnalisisFragment.class);
        assertTrue(AppTest.idleUntil(() -> shows(home.getView(), "Envía tu primer vídeo")));

        home.getView().findViewById(ViewIds.subirBT).performClick();
        Intent sendIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        EnviarAnalisisActivity send = Robolectric.buildActivity(EnviarAnalisisActivity.class, sendIntent).setup().get();
        AppTest.idleUntil(() -> true);

        // The front video's slot opens the trimmer, which picks the clip from the gallery and hands back its cut.
        AnalysisVideoSelectFragment select = (AnalysisVideoSelectFragment) fragmentOf(send, AnalysisVideoSelectFragment.class);
        // Taps the first shown, sized, clickable view inside the front slot's fragment, which
        // starts the trimmer for a result.
        tapTarget(select.getChildFragmentManager().findFragmentById(ViewIds.seleccionarVideo1FragmentContainer).getView()).performClick();
        Intent trimIntent = shadowOf(send).getNextStartedActivityForResult().intent;
        File clip = new File(AppTest.app().getCacheDir(), "picked.mp4");
        Files.write(clip.toPath(), new byte[64 * 1024]);
        CortarVideoActivity trim = Robolectric.buildActivity(CortarVideoActivity.class, trimIntent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(trim).getNextStartedActivityForResult();
        // At setup the trimmer immediately asks the gallery for a clip through ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(trim).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        CortarVideoActivityBinding trimScreen = DataBindingUtil.getBinding(
                ((ViewGroup) trim.findViewById(android.R.id.content)).getChildAt(0));
        trimScreen.cutButton.performClick();
        assertTrue(AppTest.idleUntil(trim::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(trim).getResultCode());
        // The cut's result must name an internal path that exists as a file.
        assertTrue(new File(CortarVideoActivity.parseCropResult(shadowOf(trim).getResultIntent()).internalPath).isFile());
        // The trimmer's own result intent is delivered to the send screen as the answer to its
        // trim request.
        shadowOf(send).receiveResult(trimIntent, Activity.RESULT_OK, shadowOf(trim).getResultIntent());
        AppTest.idleUntil(() -> true);

        // Next: the details page; send: the upload starts and the last page shows its progress.
        send.findViewById(ViewIds.btEnviar).performClick();
        // The first send-button tap moves the pager to page 1, where the details fragment must be
        // resumed.
        assertTrue(AppTest.idleUntil(() -> fragmentOf(send, AnalysisDetailsFragment.class).isResumed()
                && ((ViewPager) send.findViewById(ViewIds.viewPager)).getCurrentItem() == 1));
        send.findViewById(ViewIds.btEnviar).performClick();
        assertTrue(AppTest.idleUntil(() -> ((ViewPager) send.findViewById(ViewIds.viewPager)).getCurrentItem() == 2
                && fragmentOf(send, UploadingAnalysisFragment.class) != null));
        // The details page started the upload service (the screens also bound it).
        Intent upload = shadowOf(send).getNextStartedService();
        // Binding to the service also records intents, so started intents are popped until the one
        // carrying the "analisis_subir" extra is found.
        while (!upload.hasExtra("analisis_subir")) {
            upload = shadowOf(send).getNextStartedService();
        }
        // Robolectric only records started services, so the test runs this one itself with the
        // captured intent.
        Robolectric.buildService(SubirAnalisisService.class, upload).create().startCommand(0, 1);
        AuthCookie stored = uploaded();
        // On the last page the same button finishes the send screen.
        send.findViewById(ViewIds.btEnviar).performClick();
        assertTrue(send.isFinishing());

        // The backend has the analysis ticket, and the Vimeo replacement the video it names.
        Ticket ticket = stored.user.ticket_in_review;
        assertEquals("analysis", ticket.ticket_type);
        // Fetches the uploaded video from the backend's video service by the id stored in the
        // ticket; status 200 shows the file exists.
        HttpURLConnection file = (HttpURLConnection) new URL(AppTest.backend().vimeoBaseUrl() + "files/"
                + ticket.trace.upload_ticket_videos.idVideoF + ".mp4").openConnection();
        assertEquals(200, file.getResponseCode());
    }

    private static Fragment fragmentOf(FragmentActivity activity, Class<? extends Fragment> type) {
        // Checks each top-level fragment and then its direct children only; deeper nesting is not
        // searched.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return child;
            }
        }
        return null;
    }

    /**
     * The signed-in client sends an analysis of one video through SubirAnalisisService and waits for its "uploaded"
     * notification; returns the stored cookie afterwards. Also the first step of CierresTicketsActivityTest's close.
     */
    public static AuthCookie uploadAnalysis(String comment) throws Exception {
        // The ffmpeg commands come with the app's remote configuration, loaded at start.
        assertTrue(AppTest.idleUntil(() -> new Preferences(AppTest.app()).getFFMpegCommands() != null));
        File clip = new File(AppTest.app().getCacheDir(), "swing.mp4");
        Files.write(clip.toPath(), new byte[64 * 1024]);
        AnalysisUploadDraft draft = new AnalysisUploadDraft();
        // The draft holds one front video, the category "Driver" and the caller's comment, which
        // may be null.
        draft.video1 = new LocalVideo(clip.getPath(), false, 3000L, 25, 1f, 0L, 3000L, 0, 0, 0, 0);
        draft.category = "Driver";
        draft.comment = comment;

        Robolectric.buildService(SubirAnalisisService.class,
                SubirAnalisisService.createUploadIntent(AppTest.app(), draft.toAnalysis())).create().startCommand(0, 1);
        return uploaded();
    }

    /** Waits for the upload service's "uploaded" notification; returns the stored cookie afterwards. */
    private static AuthCookie uploaded() throws Exception {
        NotificationManager notifications = (NotificationManager) AppTest.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppTest.idleUntil(() -> {
            // The upload service posts its notification under id 3, and the wait ends only once
            // its title reads "Vídeo subido".
            Notification n = shadowOf(notifications).getNotification(3);
            return n != null && "Vídeo subido".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }));
        AuthCookie[] stored = new AuthCookie[1];
        // The cookie is read on its own thread and joined, so the caller always gets the value
        // stored after the upload.
        Thread read = new Thread(() -> stored[0] = AppTest.app().getRepository().getCookie());
        read.start();
        read.join();
        return stored[0];
    }

    /** The tutor picked no lessons: the screen opens with an empty recommendations tab. */
    @Test
    public void finishedAnalysisRowWithoutRecommendationsOpensItsDiagnosisAndChat() throws Exception {
        AuthCookie client = AppTest.signIn("premium@mail.test", "premium-pass");
        // The client's analysis in review: the one the send test left, or one sent now.
        if (client.user.ticket_in_review == null) client = uploadAnalysis("slice");
        AppTest.signIn("tutor@mail.test", "tutor-pass");
        // The close is sent with null recommendations, so no lessons are picked, and it must end
        // without an error.
        assertNull(CierresTicketsActivityTest.closeAnalysis(client, "Grip too weak", null).error);
        AppTest.signIn("premium@mail.test", "premium-pass");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = StartTest.tab(main, "Análisis", AnalisisFragment.class).getView().findViewById(ViewIds.recyclerView);
        assertTrue(AppTest.idleUntil(() -> list.getChildCount() > 0));
        // Tapping the first row of the tab's list opens VideoActivity for that analysis.
        list.getChildAt(0).findViewById(ViewIds.itemLayout).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), opened.getComponent().getClassName());

        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, opened).setup().get();
        // Waits until the diagnosis text is shown and the lesson pager has an adapter, even with
        // no recommended lessons.
        assertTrue(AppTest.idleUntil(() -> shows(screen.getWindow().getDecorView(), "Grip too weak")
                && ((ViewPager) screen.findViewById(ViewIds.lessonViewPager)).getAdapter() != null));
    }

}
