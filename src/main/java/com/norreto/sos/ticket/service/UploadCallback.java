/*
 * Handles the retry start of SubirAnalisisService. On successful auth it starts an
 * UploadAnalysisTask without an item on the service's executor, unless the shared uploadTask is
 * still pending or running. A failed auth result is only logged. UploadDoneCallback keeps this
 * object to stop the service with its startId.
 */
package com.norreto.sos.ticket.service;

import android.os.AsyncTask;

import app.network.Result;
import app.core.CoreApplication;
import app.auth.result.AuthProvider;
import app.common.util.LogUtils;
import app.core.task.ResultCallback;
import app.ticket.upload.UploadAnalysisTask;

class UploadCallback implements ResultCallback<AuthProvider> {
    final SubirAnalisisService service;
    final int startId;

    UploadCallback(SubirAnalisisService outerInstance, int thisStartId) {
        service = outerInstance;
        startId = thisStartId;
    }

    @Override
    public void onResult(Result<AuthProvider> result) {
        LogUtils.logInfo(SubirAnalisisService.TAG, "StartUpload: " + result.toString());
        if (result.isSuccess()) {
            AuthProvider authProvider = result.data;
            if (service.uploadTask == null || service.uploadTask.getStatus() == AsyncTask.Status.FINISHED) {
                CoreApplication app = (CoreApplication) service.getApplication();
                service.uploadTask = new UploadAnalysisTask(app, authProvider);
                service.uploadTask.setResultListener(new UploadDoneCallback(this));
                service.uploadTask.executeOnExecutor(service.executor);
            }
        }
    }
}
