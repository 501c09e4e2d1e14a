/*
 * Shows a dialog on creation that the back key and outside taps cannot dismiss, so one of its two
 * buttons must be chosen. "Actualizar" opens the app's own store listing and then finishes the
 * activity. "Salir" only finishes it.
 */
package com.norreto.sswing.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Forced-update prompt (CommonSosApp.refreshSession makes it the root of a new task when the
 * server's release is newer than the installed one). The only way on is the store page of the app.
 */
public class UpdateAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage("Hay una nueva versión de la aplicación. Es necesario actualizarla para continuar.")
                .setCancelable(false)
                .setPositiveButton("Actualizar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // openStore starts the store activity before finish() runs, so after
                        // either button this activity ends.
                        openStore();
                        finish();
                    }
                })
                .setNegativeButton("Salir", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    private void openStore() {
        // The installed app's own package name is the id in both store URIs.
        String packageName = getPackageName();
        // The market: scheme is tried first. When no app handles it, ActivityNotFoundException
        // sends the same package id to the store's web page instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
