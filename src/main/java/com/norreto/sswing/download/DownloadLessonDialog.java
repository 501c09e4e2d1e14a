/*
 * Downloads a lesson's first attachment into the app storage directory and opens it with an
 * external viewer. A non-cancelable progress dialog stays up while the download runs. newInstance
 * packs the lesson into the arguments, and onCreate reads it back, builds the target file, wires a
 * result listener and a progress listener to a DownloadTask and starts it. onCreateDialog supplies
 * the ProgressDialog that the progress listener updates. On success an unpublished lesson is also
 * marked viewed, and onDestroy clears the task's listeners.
 */
package com.norreto.sswing.download;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.network.Result;
import app.core.task.DownloadTask;
import app.core.task.ProgressListener;
import app.core.task.ResultListener;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.ids.SosChat;
import app.audio.prefs.FileUtil;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sswing.tasks.SetLessonViewedTask;

import java.io.File;

/**
 * Use {@link #newInstance}
 */
public class DownloadLessonDialog extends DialogFragment {

    private LessonEntity lesson;
    private DownloadTask downloadTask;
    private ProgressDialog progressDialog;

    public static DownloadLessonDialog newInstance(LessonEntity leccion) {
        Bundle args = new Bundle();
        args.putParcelable("leccion", leccion);
        DownloadLessonDialog fragment = new DownloadLessonDialog();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog starts indeterminate and cannot be cancelled, so it closes only through
        // dismiss() in the result listener.
        progressDialog = ProgressDialog.show(getContext(), null, "Descargando...", true, false);
        return progressDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lesson must have been stored under "leccion" by newInstance; otherwise
        // getArguments() or the lesson is null and onCreate throws.
        lesson = (LessonEntity) getArguments().getParcelable("leccion");
        Context context = getContext();

        ResultListener<Result<Boolean>> resultListener;
        ProgressListener<Integer> progressListener;
        String ak = lesson.number + "-" + lesson.id;
        // Only the first attachment is downloaded, so a lesson with an empty attachments list
        // throws here.
        String downloadUrl = lesson.attachments.get(0).link;
        String fileExtension = FileUtil.getFileExtension(Uri.parse(downloadUrl));
        // For example, number 3 and id 17 give "3-17-" followed by the extension FileUtil takes
        // from the URL.
        String fileName = ak + "-" + fileExtension;
        File archivoPDF = new File(SosChat.getConfig().getStorageDir(), fileName);
        // The viewer is always asked for a PDF, whatever extension the URL has.
        String contentType = "application/pdf";
        final String alertTitle = "Visor PDF";
        resultListener = new ResultListener<Result<Boolean>>() {
            @Override
            public void onResult(Result<Boolean> result) {
                Context context = getContext();
                // The result can arrive after the fragment has detached; then nothing is shown and
                // dismiss() is not called.
                if (context == null) {
                    return;
                }

                if (result.isSuccess()) {

                    try {
                        AndroidUtils.openFileSilently(context, archivoPDF.getAbsolutePath(), contentType);
                        if (!lesson.published) {
                            SetLessonViewedTask task = new SetLessonViewedTask(context);
                            task.execute(lesson);
                        }
                    } catch (ActivityNotFoundException e) {
                        LogUtils.logExceptionMessage("DownloadLessonDialog", e);
                        AndroidUtils.showTitledDialog(context, alertTitle, "Se necesita un visor pdf instalado en su dispositivo");
                    }
                } else {
                    // An empty result key gives the generic error dialog; otherwise the key
                    // becomes the dialog's title over the error text.
                    if (CoreUtils.hasEmptyValue(result.key)) {
                        AndroidUtils.showErrorMessageDialog(context, result.error);
                    } else {
                        AndroidUtils.showTitledDialog(context, result.key, result.error);
                    }
                }
                dismiss();
            }

            @Override
            public void onStart() {

            }
        };

        progressListener = new ProgressListener<Integer>() {

            @Override
            public void reportProgress(Integer... progressArray) {
                // onCreate starts the task before onCreateDialog creates the dialog, so early
                // progress reports may find progressDialog null and are dropped.
                if (progressArray.length > 0 && progressArray[0] != null && !isDetached()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        int progress = progressArray[0];
                        // The first report switches the spinner to a determinate bar; a value of
                        // 42 shows "Descargando... 42 %".
                        progressDialog.setIndeterminate(false);
                        progressDialog.setProgress(progress);
                        progressDialog.setMessage("Descargando... " + progress + " %");
                    }
                }
            }
        };
        downloadTask = new DownloadTask(context, downloadUrl, archivoPDF, resultListener);
        downloadTask.setProgressListener(progressListener);

        downloadTask.execute();
    }

    @Override
    public void onDestroy() {
        if (downloadTask != null) {
            // Clearing the listeners keeps a download that finishes late from calling back into
            // this destroyed fragment.
            downloadTask.clearListeners();
        }
        super.onDestroy();
    }

}
