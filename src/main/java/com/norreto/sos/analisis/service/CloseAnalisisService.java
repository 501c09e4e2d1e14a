/*
 * Runs the analysis closing task as a service that can be both started and bound. createIntent
 * starts it with the upload action. startUpload then asks the application's service client for an
 * auth provider, and UploadCallback runs a CloseAnalysisTask on the single-thread executor. The
 * service keeps that task so a second start does not launch another while one runs, and so a stop
 * action or onDestroy can cancel it.
 */
package com.norreto.sos.analisis.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import com.norreto.sos.analisis.tasks.CloseAnalysisTask;

import app.core.CoreApplication;
import app.common.util.LogUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CloseAnalisisService extends Service {

  private static final String ACTION_START_UPLOAD =
      "com.norreto.sos.ticket.service.SubirAnalisisService.ACTION_START_UPLOAD";
  private static final String ACTION_START_RETRY =
      "com.norreto.sos.ticket.service.SubirAnalisisService.ACTION_START_RETRY";
  private static final String ACTION_STOP =
      "com.norreto.sos.ticket.service.SubirAnalisisService.ACTION_STOP";
  private static final String TAG = "CloseAnalisisService";

  private final LocalBinder binder = new LocalBinder();
  boolean rebindAllowed;
  CloseAnalysisTask uploadTask;
  Executor executor;

  public static Intent createIntent(Context context) {
    Intent intent = new Intent(context, CloseAnalisisService.class);
    intent.setAction(ACTION_START_UPLOAD);
    return intent;
  }

  @Override public IBinder onBind(Intent intent) {
    LogUtils.logInfo(TAG, "onBind");
    return binder;
  }

  @Override public void onCreate() {
    LogUtils.logInfo(TAG, "onCreate");
    // One thread means upload tasks run one at a time in submission order.
    executor = Executors.newSingleThreadExecutor();
  }

  @Override public void onDestroy() {
    LogUtils.logInfo(TAG, "onDestroy");
    if (uploadTask != null) {
      uploadTask.cancel(true);
    }
    super.onDestroy();
  }

  @Override public void onLowMemory() {
    LogUtils.logInfo(TAG, "onLowMemory");
    super.onLowMemory();
  }

  @Override public void onRebind(Intent intent) {
    LogUtils.logInfo(TAG, "onRebind");
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    LogUtils.logInfo(TAG, "onStartCommand.startID: " + startId + ", intent: " + intent);

    // A sticky restart delivers a null intent
    String action = intent != null ? intent.getAction() : null;
    if (ACTION_STOP.equals(action)) {
      if (uploadTask != null) {
        uploadTask.cancel(true);
      }
      // stopSelf with the start id only stops the service if no newer start request has arrived
      // since.
      stopSelf(startId);
    } else if (ACTION_START_UPLOAD.equals(action)) {
      startUpload(startId);
    } else if (!ACTION_START_RETRY.equals(action)) {
      LogUtils.logException(TAG, new RuntimeException("Unknown action: " + action));
    }


    // START_STICKY asks the system to restart the service if it is killed.
    return START_STICKY;
  }

  @Override public boolean onUnbind(Intent intent) {
    LogUtils.logInfo(TAG, "onUnbind");
    // Returning true makes later binds arrive through onRebind.
    return rebindAllowed;
  }

  private void startUpload(int startId) {
    final CoreApplication application = (CoreApplication) getApplication();
    // A new task is only requested when none exists or the previous one has finished; a pending or
    // running task makes this start do nothing.
    if (uploadTask == null || uploadTask.getStatus() == AsyncTask.Status.FINISHED) {
      application.getServiceClient().onResult(new UploadCallback(this, application, startId));
    }
  }

  public class LocalBinder extends Binder {

  }
}
