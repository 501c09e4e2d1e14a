/*
 * Starts the close of a proof ticket using the same CerrarTicketFragment as CerrarTicketActivity.
 * createIntent stores the client user and the ticket as Serializable extras, and onCreate casts
 * them back to build the fragment.
 */
package com.norreto.sos.analisis.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norreto.sos.analisis.fragment.CerrarTicketFragment;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.model.ticket.Ticket;

/**
 * Closes a "proof" ticket (the client's video of a recommended lesson): the tutor closes it on its video as any
 * other ticket, through CerrarTicketFragment. Started for result.
 */
public class CerrarTicketProofActivity extends AppCompatActivity {

    /**
     * These key strings match CerrarTicketActivity's. Both activities build and read their extras
     * the same way; only the target class differs.
     */
    private static final String EXTRA_USER = "client_user";
    private static final String EXTRA_TICKET = "ticket";

    public static Intent createIntent(Context context, User user, Ticket ticket) {
        Intent intent = new Intent(context, CerrarTicketProofActivity.class);
        intent.putExtra(EXTRA_USER, user);
        intent.putExtra(EXTRA_TICKET, ticket);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start, so recreation keeps the fragment that was
        // restored.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, CerrarTicketFragment.newInstance(
                            (User) getIntent().getSerializableExtra(EXTRA_USER),
                            (Ticket) getIntent().getSerializableExtra(EXTRA_TICKET)))
                    .commit();
        }
    }
}
