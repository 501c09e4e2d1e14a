/*
 * Base IntentService that reports work progress to in-process listeners as local broadcasts.
 * onHandleIntent obtains the LocalBroadcastManager and stores it in a field. notifyError,
 * notifyState and notifyStateWithExtras all send through that field, so subclasses must call
 * super.onHandleIntent before any notify method.
 */
package app.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.common.util.LogUtils;

public abstract class CoreIntentService extends IntentService {

    /**
     * Null until onHandleIntent runs; every notify method depends on it.
     */
    private androidx.localbroadcastmanager.content.LocalBroadcastManager broadcaster;

    /**
     * Creates an IntentService.  Invoked by your subclass's constructor.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public CoreIntentService(String name) {
        super(name);
    }

    /**
     * Error broadcasts carry the status extra fixed at -1, plus the error text under its own
     * extra.
     */
    protected void notifyError(String action, String error) {
        Log.d("CoreIntentService", "notificarError: " + error);
        Intent localIntent = new Intent();
        localIntent.setAction(action);
        localIntent.putExtra("com.norreto.sswing.extra.STATUS", -1);
        localIntent.putExtra("com.norreto.sswing.extra.ERROR", error);
        broadcaster.sendBroadcast(localIntent);
    }

    protected void notifyState(String action, int state) {
        notifyStateWithExtras(action, state, null);
    }

    /**
     * The extras bundle is merged after the status, so an extras entry with the same key replaces
     * the status value.
     */
    protected void notifyStateWithExtras(String action, int estado, Bundle extras) {
        LogUtils.logInfo("CoreIntentService", "notificarEstado. action: " + action + ", estado: " + estado + ", extras: " + extras);
        Intent localIntent = new Intent();
        localIntent.setAction(action);
        localIntent.putExtra("com.norreto.sswing.extra.STATUS", estado);
        if (extras != null)
            localIntent.putExtras(extras);
        broadcaster.sendBroadcast(localIntent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("CoreIntentService", "onHandleIntent: " + intent);
        broadcaster = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this);
    }
}
