/*
 * Opens the close screen for one ticket. createIntent packs the client user and the ticket as
 * extras, and onCreate reads them back into a CerrarTicketFragment that fills the content view.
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
 * Hosts CerrarTicketFragment: a tutor closes the given client's ticket by drawing on its video.
 */
public class CerrarTicketActivity extends AppCompatActivity {

    private static final String EXTRA_USER = "client_user";
    private static final String EXTRA_TICKET = "ticket";

    /**
     * onCreate reads both extras with getSerializableExtra and casts them to User and Ticket, so
     * they must go in under these same keys.
     */
    public static Intent createIntent(Context context, User user, Ticket ticket) {
        Intent intent = new Intent(context, CerrarTicketActivity.class);
        intent.putExtra(EXTRA_USER, user);
        intent.putExtra(EXTRA_TICKET, ticket);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // fragment on its own, and replacing it again would throw away that restored state.
        if (savedInstanceState == null) {
            User user = (User) getIntent().getSerializableExtra(EXTRA_USER);
            Ticket ticket = (Ticket) getIntent().getSerializableExtra(EXTRA_TICKET);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, CerrarTicketFragment.newInstance(user, ticket))
                    .commit();
        }
    }
}
