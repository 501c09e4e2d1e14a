/*
 * Room callback that, when the database is first created, hands a PrefillTask to the disk I/O
 * executor along with the context and executors it holds.
 */
package com.norreto.sos.core.android.db.room;

import android.content.Context;

import androidx.room.RoomDatabase;

import app.core.AppExecutors;

import androidx.sqlite.db.SupportSQLiteDatabase;

final class CreateCallback extends RoomDatabase.Callback {

    final Context context;
    final AppExecutors appExecutors;

    CreateCallback(AppExecutors appExecutors, Context context) {
        this.appExecutors = appExecutors;
        this.context = context;
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        super.onCreate(db);
        // The prefill runs on the disk executor, so onCreate returns before the writes happen.
        appExecutors.getDiskIO().execute(new PrefillTask(this));
    }
}
