package com.norreto.sos.analisis.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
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
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.norreto.sos.analisis.activity.CortarVideoActivity;
import com.norreto.sos.analisis.activity.VideoActivity;
import com.norreto.sos.core.model.ticket.Ticket;
import com.norreto.sos.analisis.ViewIds;
import app.ticket.binding.CortarVideoActivityBinding;
import org.robolectric.shadows.ShadowActivity;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.ticket.service.SubirAnalisisService;

import java.io.File;
import java.nio.file.Files;

import app.upload.ticket.AnalysisUploadDraft;
import app.upload.ticket.LocalVideo;
import com.norreto.sswing.Preferences;

import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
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
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void homeOfAClientWithoutAnalysesAsksForTheFirstVideo() throws Exception {
        AppTest.signIn("premium@mail.test", "premium-pass");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AnalisisFragment home = new AnalisisFragment();
        Bundle args = new Bundle();
        args.putInt("id_categoria", 1);
        home.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();

        assertTrue(AppTest.idleUntil(() -> shows(home.getView(), "Envía tu primer vídeo")));
    }

    @Test
    public void sentAnalysisIsUploadedAndRegisteredAsATicket() throws Exception {
        AppTest.signIn("premium@mail.test", "premium-pass");
        AuthCookie stored = uploadAnalysis("slice");
        assertEquals("analysis", stored.user.ticket_in_review.ticket_type);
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
        draft.video1 = new LocalVideo(clip.getPath(), false, 3000L, 25, 1f, 0L, 3000L, 0, 0, 0, 0);
        draft.category = "Driver";
        draft.comment = comment;

        Robolectric.buildService(SubirAnalisisService.class,
                SubirAnalisisService.createUploadIntent(AppTest.app(), draft.toAnalysis())).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) AppTest.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppTest.idleUntil(() -> {
            Notification n = shadowOf(notifications).getNotification(3);
            return n != null && "Vídeo subido".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }));
        AuthCookie[] stored = new AuthCookie[1];
        Thread read = new Thread(() -> stored[0] = AppTest.app().getRepository().getCookie());
        read.start();
        read.join();
        return stored[0];
    }

    @Test
    public void trimmedVideoIsHandedBackWithItsCut() throws Exception {
        shadowOf(AppTest.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File clip = new File(AppTest.app().getCacheDir(), "picked.mp4");
        Files.write(clip.toPath(), new byte[16 * 1024]);
        CortarVideoActivity trim = Robolectric.buildActivity(CortarVideoActivity.class).setup().get();

        ShadowActivity.IntentForResult pick = shadowOf(trim).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(trim).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        CortarVideoActivityBinding screen = DataBindingUtil.getBinding(
                ((ViewGroup) trim.findViewById(android.R.id.content)).getChildAt(0));
        screen.cutButton.performClick();

        assertTrue(AppTest.idleUntil(trim::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(trim).getResultCode());
        LocalVideo video = CortarVideoActivity.parseCropResult(shadowOf(trim).getResultIntent());
        assertTrue(new File(video.internalPath).isFile());
    }

    @Test
    public void finishedAnalysisShowsItsDiagnosisWithChatAndRecommendations() throws Exception {
        AppTest.signIn("premium@mail.test", "premium-pass");
        Ticket ticket = new Gson().fromJson("{ticket_type:'analysis',state:'completed',credit:'premium',id_ticket:5001,"
                + "trace:{upload_ticket_video_review:{id_video_review:'400000001',diagnostico:'Grip too weak',"
                + "comentarios:'Turn the hands',recomendaciones:'101'}}}", Ticket.class);

        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class,
                VideoActivity.createIntent(AppTest.app(), ticket)).setup().get();

        assertTrue(AppTest.idleUntil(() -> shows(screen.getWindow().getDecorView(), "Grip too weak")
                && ((ViewPager) screen.findViewById(ViewIds.lessonViewPager)).getAdapter() != null));
    }
}
