package com.norreto.sos.core.android.db.room;

import android.content.Context;

import androidx.room.n0;

import app.core.AppExecutors;

import e.t.a.b;

final class CreateCallback extends n0.b {

    final Context context;
    final AppExecutors appExecutors;

    CreateCallback(AppExecutors appExecutors, Context context) {
        this.appExecutors = appExecutors;
        this.context = context;
    }

    @Override
    public void a(b db) {
        super.a(db);
        // Prefill runs on the disk-IO executor rather than on the thread running this callback.
        appExecutors.getDiskIO().execute(new PrefillTask(this));
    }
}
