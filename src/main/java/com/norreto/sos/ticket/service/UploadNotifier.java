/*
 * Shows upload progress as an ongoing, low-importance notification under one fixed id. The
 * constructor sets up a single builder and, from Android O, creates the channel. updateProgress,
 * showMessage and showCompletion then change that builder and re-post it under the same id, so
 * each call replaces the previous notification. cancel removes it.
 */
package com.norreto.sos.ticket.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.core.CoreApplication;

public class UploadNotifier {
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private final int notificationId;
    private int lastProgress = -1;
    private int progressOffset = 0;

    public UploadNotifier(Context context, PendingIntent pendingIntent, int notificationId) {

        this.notificationId = notificationId;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CoreApplication app = (CoreApplication) context.getApplicationContext();
        int versionCode = app.getVersionCode();

        String channelId = "video_uploading";
        builder = new NotificationCompat.Builder(context, channelId);

        builder.setProgress(6, 0, false);
        builder.setSound(null);
        builder.setSmallIcon(versionCode);

        builder.setContentIntent(pendingIntent);
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        builder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // NotificationChannel exists only from API 26. On older versions the builder's channel id
        // is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    "Subida de vídeo", NotificationManager.IMPORTANCE_LOW);
            builder.setChannelId(channelId);
            notificationManager.createNotificationChannel(notificationChannel);
        }

    }

    private void applyProgress(int maxProgress, int progress) {
        builder.setProgress(maxProgress, progress, false);
        notificationManager.notify(notificationId, builder.build());
    }

    public void cancel() {
        notificationManager.cancel(notificationId);
    }

    public void showMessage(String title, String message) {
        builder.setContentTitle(title);
        builder.setContentText(message);
        // A 0/0 progress removes the bar, while the notification stays ongoing.
        builder.setProgress(0, 0, false);
        notificationManager.notify(notificationId, builder.build());
    }

    public void showCompletion(String title, String message) {
        builder.setContentTitle(title);
        builder.setContentText(message);
        // Clearing ongoing lets the user dismiss it, and with auto-cancel a tap also removes it.
        builder.setOngoing(false);
        builder.setProgress(0, 0, false);
        notificationManager.notify(notificationId, builder.build());
    }

    public void updateProgress(int maxProgress, int progress) {
        // Skips re-posting when progress is unchanged. For example, updateProgress(100, 40) called
        // twice posts only once while progressOffset is 0.
        if (lastProgress == progress) {
            return;
        }
        progress += progressOffset;
        applyProgress(maxProgress, progress);
        lastProgress = progress;
    }

}
