/*
 * Stops SubirAnalisisService for the retry start that launched the task, whatever the task's
 * result.
 */
package com.norreto.sos.ticket.service;

import app.network.Result;
import app.core.task.ResultListener;

class UploadDoneCallback extends ResultListener<Result<Integer>> {
    final UploadCallback outer;

    UploadDoneCallback(UploadCallback outerInstance) {
        outer = outerInstance;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Result<Integer> result) {
        outer.service.stopSelf(outer.startId);
    }
}
