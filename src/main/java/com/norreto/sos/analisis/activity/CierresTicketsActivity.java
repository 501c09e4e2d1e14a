/*
 * Lists the queued ticket closes from the local Room database and lets the user act on each one.
 * onCreate binds the list layout and wires the adapter's two callbacks. It then observes the DAO's
 * observeAll; each emission clears the loading flag and replaces the adapter's items. The
 * adapter's contents come only from that observer.
 */
package com.norreto.sos.analisis.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.adapters.LessonRoomAdapter;
import com.norreto.sos.analisis.binding.HistoryListBinding;
import com.norreto.sos.analisis.service.CloseAnalisisService;
import com.norreto.sos.ticket.db.room.TicketDatabase;
import com.norreto.sos.ticket.db.room.analysis.AnalysisUpload;

import java.util.List;

import app.core.AppExecutors;
import app.util.Callback;

/**
 * The queued ticket closes (uploads of recorded analyses) with their progress: a tap retries the queue, the
 * delete action drops a close from it.
 */
public class CierresTicketsActivity extends AppCompatActivity {

    private final AppExecutors executors = new AppExecutors();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HistoryListBinding binding = DataBindingUtil.setContentView(this, Layouts.activity_cierres_tickets);
        final TicketDatabase database = TicketDatabase.getInstance(getApplicationContext(), executors);
        final LessonRoomAdapter adapter = new LessonRoomAdapter();
        adapter.clickListener = new Callback<AnalysisUpload>() {
            @Override
            public void accept(AnalysisUpload upload) {
                // The tapped upload itself is not used; the service is started with an intent
                // built from the context alone.
                startService(CloseAnalisisService.createIntent(CierresTicketsActivity.this));
            }
        };
        adapter.actionListener = new Callback<AnalysisUpload>() {
            @Override
            public void accept(final AnalysisUpload upload) {
                // Room rejects queries on the main thread by default, so the delete runs on the
                // disk I/O executor. The row is matched by the upload's localId.
                executors.getDiskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        database.cierreTicketDao().deleteById(upload.localId);
                    }
                });
            }
        };
        binding.listView.setLayoutManager(new LinearLayoutManager(this));
        binding.listView.setAdapter(adapter);
        binding.setLoading(true);
        database.cierreTicketDao().observeAll().observe(this, new Observer<List<AnalysisUpload>>() {
            @Override
            public void onChanged(List<AnalysisUpload> uploads) {
                // The first emission ends loading even when it is an empty list. Each emission
                // replaces the whole item list.
                binding.setLoading(false);
                adapter.setItems(uploads);
            }
        });
    }
}
