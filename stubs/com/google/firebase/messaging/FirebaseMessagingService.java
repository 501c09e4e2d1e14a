package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Replacement of Firebase Cloud Messaging's FirebaseMessagingService, written for this app: a plain
 * stand-in (no push service here); a service whose subclasses receive the messages and tokens that
 * are handed to them.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
