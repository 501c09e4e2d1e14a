/*
 * Keeps one process-wide AnalisisFacade whose AnalisisDelegate lets this module ask other code for
 * a ticket fragment, a user-charge ResultTask and styled text built from a parameter map. init
 * must run before getInstance, which throws until then.
 */
package com.norreto.sos.analisis;

import android.content.Context;
import android.text.Spanned;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultTask;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.ticket.Ticket;
import com.norreto.sos.core.webservices.responsemodel.ChargeUser;

import java.util.Map;

public class AnalisisFacade {

    /**
     * Set only by init; each call to init replaces it with a new facade.
     */
    private static AnalisisFacade instance;

    private AnalisisFacade(AnalisisDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Public and non-final, so callers can read or swap the delegate after init.
     */
    public AnalisisDelegate delegate;

    public static AnalisisFacade getInstance(){
        // Fails fast with a RuntimeException instead of returning null when init has not run.
        if(instance == null) throw new RuntimeException("Analisis instance isn't initied");
        return instance;
    }

    public static void init(AnalisisDelegate delegate){
        instance = new AnalisisFacade(delegate);
    }

    public interface AnalisisDelegate {
        Fragment createTicketFragment(AuthCookie authCookie, View.OnTouchListener onScrollToggleListener, Ticket ticket);
        ResultTask<Void, Void, Result<ChargeUser>> chargeUser(CoreApplication coreApplication, AuthCookie authCookie, String productId, Product product);
        Spanned buildSpannedText(Context context, Map<String, String> params);
    }
}
