package com.norreto.sos.analisis.activity;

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
