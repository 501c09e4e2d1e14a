/*
 * A static launch packs the title and message into extras; onCreate reads them back into an
 * AlertDialog and finishes the activity once that dialog goes away, so the activity lives only as
 * long as its dialog.
 */
package com.norreto.sswing.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a message from a place that has no activity (SwingIntentService): launch starts this
 * activity in a new task, and it closes when its dialog is dismissed.
 */
public class DialogActivity extends AppCompatActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_MESSAGE = "message";

    public static void launch(Context context, String title, String message) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        // Android refuses startActivity from a context that is not an activity, such as a service,
        // unless this flag is set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra gives null, so the dialog then has no title or message. The OK button
        // has no listener of its own; it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(intent.getStringExtra(EXTRA_TITLE))
                .setMessage(intent.getStringExtra(EXTRA_MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Any dismissal, by OK or by cancelling, reaches here and closes the
                        // activity.
                        finish();
                    }
                })
                .show();
    }
}
