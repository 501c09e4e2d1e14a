/*
 * Tracks the binder of the analysis upload service while bound, so callers can ask whether an
 * upload is in progress.
 */
package com.norreto.sos.analisis.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.norreto.sos.ticket.service.SubirAnalisisService;

import app.common.util.LogUtils;

public class SubirVideoServiceConnection implements ServiceConnection {

  private SubirAnalisisService.AnalysisBinder serviceBinder;

  public boolean isConnected() {
    // False before connection, after disconnection, and while the bound service reports no upload.
    return serviceBinder != null && serviceBinder.isUploading();
  }

  @Override public void onServiceConnected(ComponentName name, IBinder binder) {
    LogUtils.logInfo("SubirVideoServiceConnection", "onServiceConnected");
    // The cast expects the bound service to return its AnalysisBinder.
    serviceBinder = (SubirAnalisisService.AnalysisBinder) binder;
  }

  @Override public void onServiceDisconnected(ComponentName name) {
    LogUtils.logInfo("SubirVideoServiceConnection", "onServiceDisconnected: { "
        + "componentName: "
        + name
        + " }");
    serviceBinder = null;
  }
}
