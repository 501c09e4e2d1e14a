package com.norreto.sos.analisis.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.ticket.service.SubirAnalisisService;

import java.io.File;
import java.nio.file.Files;

import app.upload.ticket.AnalysisUploadDraft;
import app.upload.ticket.LocalVideo;
import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class AnalisisFragmentTest {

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
        AppTest.signIn("premium@mail.example", "premium-pass");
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
        AppTest.signIn("premium@mail.example", "premium-pass");
        File clip = new File(AppTest.app().getCacheDir(), "swing.mp4");
        Files.write(clip.toPath(), new byte[64 * 1024]);
        AnalysisUploadDraft draft = new AnalysisUploadDraft();
        draft.video1 = new LocalVideo(clip.getPath(), false, 3000L, 25, 1f, 0L, 3000L, 0, 0, 0, 0);
        draft.category = "Driver";
        draft.comment = "slice";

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
        assertEquals("analysis", stored[0].user.ticket_in_review.ticket_type);
    }
}
