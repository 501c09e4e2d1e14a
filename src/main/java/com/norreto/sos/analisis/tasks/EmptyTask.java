/*
 * An AsyncTask whose background step returns true and whose other steps do nothing with the
 * result.
 */
package com.norreto.sos.analisis.tasks;

import android.os.AsyncTask;

public class EmptyTask extends AsyncTask<Void, Void, Boolean> {
    public EmptyTask() {
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return true;
    }

    @Override
    protected void onPostExecute(Boolean b) {
        b.booleanValue();
    }
}
