/*
 * Receives the auth provider lookup for the close service. On success it creates the close task,
 * stores it on the service and runs it on the service's executor with a RetryCallback.
 */
package com.norreto.sos.analisis.service;

import com.norreto.sos.analisis.tasks.CloseAnalysisTask;

import app.network.Result;
import app.core.CoreApplication;
import app.auth.result.AuthProvider;
import app.core.task.ResultCallback;

class UploadCallback implements ResultCallback<AuthProvider> {
  final CloseAnalisisService service;
  final CoreApplication application;
  final int startId;

  UploadCallback(CloseAnalisisService service, CoreApplication application, int startId) {
    this.service = service;
    this.application = application;
    this.startId = startId;
  }

  @Override public void onResult(Result<AuthProvider> result) {
    // On failure nothing runs and the service's previous task is left as it was.
    if (result.isSuccess()) {
      AuthProvider provider = result.data;
      service.uploadTask = new CloseAnalysisTask(application, provider);
      service.uploadTask.setResultListener(new RetryCallback(this));
      service.uploadTask.executeOnExecutor(service.executor);
    }
  }
}
