/*
 * Opens a lesson's PDF when it is already on disk and otherwise shows the download dialog for it;
 * opening a lesson whose published flag is false also starts SetLessonViewedTask.
 */
package com.norreto.sswing.util;

import android.content.ActivityNotFoundException;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.ids.SosChat;
import app.audio.prefs.FileUtil;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sswing.CommonSosApp;
import com.norreto.sswing.download.DownloadLessonDialog;
import com.norreto.sswing.tasks.SetLessonViewedTask;

import java.io.File;

public class LessonOpener {

    public static void openLesson(FragmentActivity activity, LessonEntity lesson) {

        CommonSosApp application = (CommonSosApp) activity.getApplicationContext();

        final String lessonPrefix = lesson.number + "-" + lesson.id;

        // The local name joins number, id and a safe name from the first attachment's link, e.g.
        // number 3 and id 17 give a name starting "3-17-". The lesson needs at least one
        // attachment or get(0) throws.
        String lessonFilename = lessonPrefix + "-" + FileUtil.toSafeFileName(Uri.parse(lesson.attachments.get(0).link));

        File file = new File(SosChat.getConfig().getLegacyKey(), lessonFilename);
        if (!file.exists()) {
            DownloadLessonDialog dialog = DownloadLessonDialog.newInstance(lesson);
            dialog.show(activity.getSupportFragmentManager(), "DownloadLessonDialog");

        } else {
            try {
                AndroidUtils.openFileSilently(activity, file.getAbsolutePath(), "application/pdf");

                if (!lesson.published) {
                    new SetLessonViewedTask(application).execute(lesson);
                }

            } catch (ActivityNotFoundException ex) {
                // Only a missing PDF viewer is caught here; the user is told to install one.
                LogUtils.logExceptionMessage("LessonOpener", ex);
                AndroidUtils.showTitledDialog(activity, "Visor PDF", "Se necesita un visor pdf instalado en su dispositivo");
            }
        }
    }
}
