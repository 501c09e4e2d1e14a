/*
 * Shows an attachment's title, subtitle and icon in a list row and, on tap, opens the attachment's
 * file from local storage, downloading it first when it is missing. The local file lives in the
 * directory returned by `SosChat.getConfig().getLegacyKey()`. Its name joins the attachment id
 * with a safe file name taken from the link. During a download, a progress dialog the user cannot
 * cancel stays up until the result arrives. The holder keeps the running task and its dialog in
 * fields, so that binding the row to another attachment can detach the listener and dismiss the
 * dialog.
 */
package com.norreto.sswing.viewholders;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.core.android.glide.GlideRequestManagers;
import com.norreto.sos.core.model.Attachment;

import app.ids.SosChat;
import app.audio.prefs.FileUtil;
import app.network.Result;
import app.core.task.DownloadTask;
import app.core.task.ResultListener;
import app.common.util.AndroidUtils;
import app.util.CoreUtils;
import app.resources.LayoutResources;
import app.resources.ResourceIds;

import java.io.File;

public class AttachmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final ImageView icon;
    private final TextView title;
    private final TextView subtitle;
    private Attachment attachment;
    private DownloadTask downloadTask;
    private ProgressDialog downloadDialog;

    public AttachmentViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(ResourceIds.icon);
        title = itemView.findViewById(ResourceIds.title);
        subtitle = itemView.findViewById(ResourceIds.subtitle);
        itemView.setOnClickListener(this);
    }

    public static AttachmentViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutResources.list_item_attachment, parent, false);
        return new AttachmentViewHolder(view);
    }

    public void bind(Attachment attachment) {
        // A recycled row may still have a download running from an earlier tap. Its result
        // listener is cleared and its dialog dismissed before the row shows a different
        // attachment.
        if (downloadTask != null) {
            downloadTask.clearResultListener();
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
        }
        this.attachment = attachment;
        title.setText(attachment.title);
        subtitle.setText(attachment.subtitle);
        GlideRequestManagers.getRequestManagerFromView(icon)
                .load(attachment.icon)
                .into(icon);
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse(attachment.link);
        // Prefixing the id keeps two attachments whose links reduce to the same safe name apart.
        // For example, id 42 gives "42-" followed by the safe name.
        String name = attachment.id + "-" + FileUtil.toSafeFileName(uri);
        final Context context = view.getContext();
        final File file = new File(SosChat.getConfig().getLegacyKey(), name);
        // An existing file is opened as is; only a missing file triggers a download.
        if (!file.exists()) {
            // Si el fichero no existe, lo descargamos primero
            final ProgressDialog progressDialog = ProgressDialog.show(context, null, "Descargando...", true, false);
            downloadDialog = progressDialog;
            downloadTask = new DownloadTask(view.getContext(), attachment.link, file, new ResultListener<Result<Boolean>>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(Result<Boolean> result) {
                    // This uses the captured local dialog rather than the field, so it dismisses
                    // the dialog of this download even if a later tap has replaced the field.
                    progressDialog.dismiss();
                    if (result.isSuccess()) {
                        AndroidUtils.openFile(context, file.getAbsolutePath(), attachment.file_type);
                    } else {
                        // With an empty key the error appears in a plain error dialog; otherwise
                        // the key becomes the dialog title.
                        if (CoreUtils.hasEmptyValue(result.key)) {
                            AndroidUtils.showErrorMessageDialog(context, result.error);
                        } else {
                            AndroidUtils.showTitledDialog(context, result.key, result.error);
                        }
                    }
                }
            });
            downloadTask.execute();
        } else {
            AndroidUtils.openFile(context, file.getAbsolutePath(), attachment.file_type);
        }
    }
}
