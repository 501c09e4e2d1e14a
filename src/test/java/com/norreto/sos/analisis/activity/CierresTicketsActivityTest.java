package com.norreto.sos.analisis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.ticket.db.room.analysis.AnalysisUpload;
import com.norreto.sos.ticket.db.room.TicketDatabase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.AppExecutors;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.norreto.sos.analisis.binding.ActivityAnalysisBinding;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.model.ticket.Ticket;

import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class CierresTicketsActivityTest {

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
        Thread insert = new Thread(() -> db.cierreTicketDao().insert(upload));
        insert.start();
        insert.join();

        CierresTicketsActivity screen = Robolectric.buildActivity(CierresTicketsActivity.class).setup().get();

        assertTrue(AppTest.idleUntil(() -> {
            RecyclerView list = findList(screen.getWindow().getDecorView());
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        }));
    }

    @Test
    public void tutorPicksTheClosingScreensSelectAndTextTools() throws Exception {
        AppTest.signIn("tutor@mail.example", "tutor-pass");
        User client = new Gson().fromJson("{id:1002,email:'premium@mail.example',app_client:'conocete'}", User.class);
        Ticket ticket = new Gson().fromJson("{ticket_type:'analysis',state:'standby',credit:'premium',id_ticket:5001,"
                + "trace:{upload_ticket_videos:{id_video_f:'400000001'}}}", Ticket.class);
        CerrarTicketActivity screen = Robolectric.buildActivity(CerrarTicketActivity.class,
                CerrarTicketActivity.createIntent(AppTest.app(), client, ticket)).setup().get();
        AppTest.idleUntil(() -> true);
        Fragment closing = screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ActivityAnalysisBinding binding = DataBindingUtil.getBinding(closing.getView());

        binding.btnEditPoint.performClick();
        assertEquals(9, binding.getCurrentTool());
        binding.btnNext.performClick();
        assertEquals(8, binding.getCurrentTool());
    }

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
