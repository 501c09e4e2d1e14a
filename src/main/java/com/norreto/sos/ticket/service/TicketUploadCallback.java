/*
 * Receives the AuthProvider for one start of SubirTicketSilabusService. When auth succeeds, it
 * starts an UploadSyllabusTicketTask, built with no item, on the service's executor, unless a task
 * is already pending or running. It reads and replaces the service's package-private uploadTask
 * field directly. TicketUploadDoneCallback uses this object's startId to stop the service.
 */
package com.norreto.sos.ticket.service;

import android.os.AsyncTask;

import app.network.Result;
import app.core.CoreApplication;
import app.auth.result.AuthProvider;
import app.common.util.LogUtils;
import app.core.task.ResultCallback;
import app.ticket.upload.UploadSyllabusTicketTask;

class TicketUploadCallback implements ResultCallback<AuthProvider> {
    final SubirTicketSilabusService service;
    final int startId;

    TicketUploadCallback(SubirTicketSilabusService outerInstance, int thisStartId) {
        service = outerInstance;
        startId = thisStartId;
    }

    @Override
    public void onResult(Result<AuthProvider> result) {
        LogUtils.logInfo("SubirTicketService", "StartUpload: " + result.toString());
        if (result.isSuccess()) {
            AuthProvider authProvider = result.data;
            if (service.uploadTask == null || service.uploadTask.getStatus() == AsyncTask.Status.FINISHED) {
                CoreApplication app = (CoreApplication) service.getApplication();
                service.uploadTask = new UploadSyllabusTicketTask(app, authProvider);
                service.uploadTask.setResultListener(new TicketUploadDoneCallback(this));
                service.uploadTask.executeOnExecutor(service.executor);
            }
        }
    }
}
