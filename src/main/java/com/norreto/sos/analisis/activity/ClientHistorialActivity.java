/*
 * Opens a client's ticket history in one of two modes. newIntent sets the for_result flag to true
 * and buildIntent sets it to false, both through the shared intent helper. onCreate hands the
 * client id, the email and that flag to ClientHistorialFragment.
 */
package com.norreto.sos.analisis.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norreto.sos.analisis.fragment.ClientHistorialFragment;

/**
 * Hosts ClientHistorialFragment: a client's tickets. Opened for result, a picked ticket comes back in the extra
 * "ticket"; otherwise a ticket opens its close or view screen.
 */
public class ClientHistorialActivity extends AppCompatActivity {

    private static final String EXTRA_CLIENT_ID = "client_id";
    private static final String EXTRA_CLIENT_EMAIL = "client_email";
    private static final String EXTRA_FOR_RESULT = "for_result";

    /** For startActivityForResult: the picked ticket is returned. */
    public static Intent newIntent(Context context, int clientId, String clientEmail) {
        return intent(context, clientId, clientEmail, true);
    }

    /** To browse a client's history. */
    public static Intent buildIntent(Context context, int clientId, String clientEmail) {
        return intent(context, clientId, clientEmail, false);
    }

    private static Intent intent(Context context, int clientId, String clientEmail, boolean forResult) {
        Intent intent = new Intent(context, ClientHistorialActivity.class);
        intent.putExtra(EXTRA_CLIENT_ID, clientId);
        intent.putExtra(EXTRA_CLIENT_EMAIL, clientEmail);
        intent.putExtra(EXTRA_FOR_RESULT, forResult);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation, so a recreated activity keeps the one that
        // was restored.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // Missing extras fall back to client id 0, a null email and browse mode. An intent
            // built without these factories therefore opens id 0 instead of failing.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, ClientHistorialFragment.newInstance(
                            intent.getIntExtra(EXTRA_CLIENT_ID, 0),
                            intent.getStringExtra(EXTRA_CLIENT_EMAIL),
                            intent.getBooleanExtra(EXTRA_FOR_RESULT, false)))
                    .commit();
        }
    }
}
