/*
 * Stops SubirTicketSilabusService for the start id that launched the task, on any task result,
 * success or failure.
 */
package com.norreto.sos.ticket.service;

import app.network.Result;
import app.core.task.ResultListener;

class TicketUploadDoneCallback extends ResultListener<Result<Integer>> {
    final TicketUploadCallback outer;

    TicketUploadDoneCallback(TicketUploadCallback outerInstance) {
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
