/*
 * Keeps a foreground notification up while the screen is captured for closing a ticket. Each start
 * command makes sure the notification channel exists. It then posts a notification that opens
 * CerrarTicketActivity when tapped and promotes the service to the foreground.
 */
package com.norreto.sos.analisis.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.norreto.sos.analisis.activity.CerrarTicketActivity;

@TargetApi(29)
public class ScreenCapturerServiceCerrarTicket extends Service {
  private void createNotificationChannel() {
    // Channels exist only from Android O on, and creating a channel whose id already exists does
    // nothing.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      CharSequence name = "Screen_Capture";
      String CHANNEL_ID = "screen_capture";
      int importance = NotificationManager.IMPORTANCE_DEFAULT;
      NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
      NotificationManager notificationManager = getSystemService(NotificationManager.class);
      notificationManager.createNotificationChannel(channel);
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    createNotificationChannel();

    final Intent notificationIntent = new Intent(this, CerrarTicketActivity.class);
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

    // The channel id must match the one created above so the notification is posted to that
    // channel.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "screen_capture");
    builder.setContentTitle("SOS Studios");
    builder.setContentText("Filming...");
    builder.setContentIntent(pendingIntent);

    Notification notification = builder.build();
    // 1 is the notification id; the foreground notification stays until stopForeground removes it
    // in onDestroy.
    startForeground(1, notification);

    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  public void onDestroy() {
    stopForeground(true);
    stopSelf();
    super.onDestroy();
  }
}
