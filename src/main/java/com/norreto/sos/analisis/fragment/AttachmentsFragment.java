/*
 * Screen that lists the chart files of a ticket passed in its arguments. newInstance() stores the
 * ticket under "ticket", onCreate() reads it back, and onViewCreated() feeds its files to a
 * RecyclerView adapter. Tapping a file whose lowercased URL ends in "pdf" downloads it once into
 * the application cache folder, then opens it as a PDF. Any other URL is opened through an intent
 * built by the application. onDestroy() detaches any running download and closes its progress
 * dialog.
 */
package com.norreto.sos.analisis.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.AndroidUtils;
import app.core.CoreApplication;
import app.core.task.DownloadTask;
import app.core.task.ResultListener;
import app.util.CoreUtils;
import app.network.Result;
import app.ui.fragments.BaseLayoutFragment;
import app.util.Callback;

import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.Strings;
import com.norreto.sos.analisis.ViewIds;
import com.norreto.sos.analisis.adapters.ChartFileAdapter;
import com.norreto.sos.core.model.ticket.conocete.ChartFile;
import com.norreto.sos.core.model.ticket.conocete.TicketRendaLia;

import java.io.File;

public class AttachmentsFragment extends BaseLayoutFragment {
    private TicketRendaLia chart;
    private ChartFileAdapter adapter;
    private RecyclerView recyclerView;
    private DownloadTask downloader;
    private ProgressDialog progress;

    public static AttachmentsFragment newInstance(TicketRendaLia chart) {
        Bundle args = new Bundle();
        // The key must match the one read in onCreate(). The ticket travels as a Serializable.
        args.putSerializable("ticket", chart);
        AttachmentsFragment fragment = new AttachmentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void openAttachment(String url) {
        Uri.parse(url);

        // downloaded files are cached under the hash of their URL
        String filename = Integer.toString(url.hashCode());
        Context context = getContext();
        final CoreApplication application = (CoreApplication) context.getApplicationContext();
        final File path = new File(application.getCacheFolder(), filename);
        if (!path.exists()) {
            // The dialog is indeterminate and cannot be cancelled, so it stays up until onResult()
            // or onDestroy() dismisses it.
            progress = ProgressDialog.show(context, null, "Descargando...", true, false);
            downloader = new DownloadTask(context, url, path, new ResultListener<Result<Boolean>>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(Result<Boolean> result) {
                    // The dialog is closed first, on success and on failure alike.
                    progress.dismiss();
                    if (result.isSuccess()) {
                        AndroidUtils.openFile(context, path.getAbsolutePath(), "application/pdf");
                    } else {
                        // When the result key counts as empty, only the error text is shown.
                        // Otherwise the key becomes the dialog title.
                        if (CoreUtils.hasEmptyValue(result.key)) {
                            AndroidUtils.showErrorMessageDialog(context, result.error);
                        } else {
                            AndroidUtils.showTitledDialog(context, result.key, result.error);
                        }
                    }
                }
            });
            // The task runs in the background, and onResult() arrives later unless onDestroy()
            // clears the listener first.
            downloader.execute();
        } else {
            // A cached file opens at once, with no dialog and no download.
            AndroidUtils.openFile(context, path.getAbsolutePath(), "application/pdf");
        }
    }

    @Override
    public int getLayoutResId() {
        return Strings.cartas;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on newInstance(). Without arguments getArguments() returns null and this line
        // throws.
        chart = (TicketRendaLia) getArguments().getSerializable("ticket");
    }

    @Override
    public void onDestroy() {
        // A download still running goes on without this screen: its dialog closes and its result
        // is no longer delivered here.
        if (downloader != null) {
            downloader.clearResultListener();
        }
        if (progress != null) {
            progress.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here because the fragment manager adds it to the container.
        View rootView = inflater.inflate(Layouts.fragment_attachments, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // chart is set in onCreate(), which runs before onViewCreated().
        adapter = new ChartFileAdapter(chart.getChartsFiles());
        adapter.clickListener = new Callback<ChartFile>() {
            @Override
            public void accept(ChartFile chartFile) {
                // The URL is lowercased before the check. Example: "…/FILE.PDF" takes the download
                // path, and so does any URL whose last three characters are "pdf".
                if (chartFile.imageUrl.toLowerCase().endsWith("pdf")) {
                    openAttachment(chartFile.imageUrl);
                } else {
                    final Activity activity = getActivity();
                    Intent intent = ((CoreApplication) activity.getApplication()).createIntentFor(chartFile.imageUrl);
                    activity.startActivity(intent);
                }
            }
        };
        recyclerView = (RecyclerView) view.findViewById(ViewIds.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter content changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }
}
