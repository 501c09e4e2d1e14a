/*
 * Stops the close service once the close task reports a result, success or failure, using the
 * start id that launched the upload.
 */
package com.norreto.sos.analisis.service;

import app.network.Result;
import app.core.task.ResultListener;

class RetryCallback extends ResultListener<Result<String>> {
  final UploadCallback uploadCallback;

  RetryCallback(UploadCallback uploadCallback) {
    this.uploadCallback = uploadCallback;
  }

  @Override public void onStart() {

  }

  @Override public void onResult(Result<String> result) {
    uploadCallback.service.stopSelf(uploadCallback.startId);
  }
}
