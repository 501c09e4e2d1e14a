package com.norreto.sswing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sswing.tasks.WizardStepsPlansTask;
import com.stripe.android.Stripe;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.network.Result;
import app.resources.ResourceIds;
import backend.BackendServer;
import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class TarjetaActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTest.backend();
    }

    @After
    public void unpaid() {
        Stripe.setApprovedForTests(false);
        BackendServer.setChargesPaid(false);
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private TarjetaActivity enterCard() throws Exception {
        AppTest.signIn("premium@mail.example", "premium-pass");
        Result<WizardStepsPlans> plans = AppTest.run(new WizardStepsPlansTask(AppTest.app(), true));
        Product product = plans.data.product_list.get(0);
        TarjetaActivity activity = Robolectric.buildActivity(TarjetaActivity.class,
                TarjetaActivity.createProductIntent(AppTest.app(), null, product)).setup().get();
        ((EditText) activity.findViewById(ResourceIds.act_tarjeta_txNumero)).setText("4242 4242 4242 4242");
        ((EditText) activity.findViewById(ResourceIds.act_tarjeta_txNombre)).setText("Ana Premium");
        ((EditText) activity.findViewById(ResourceIds.act_tarjeta_txCvc)).setText("123");
        return activity;
    }

    private static void pay(TarjetaActivity activity) {
        View payButton = activity.findViewById(com.jalsavex.conocete.R.id.act_tarjeta_btPagar);
        assertTrue(payButton.performClick());
    }

    @Test
    public void productCardIsDeclinedWithTheAppsMessage() throws Exception {
        // The Stripe stand-in declines the card (unpaid): the app shows its own message and returns no result.
        TarjetaActivity activity = enterCard();
        pay(activity);
        String message = AppTest.app().translateKey("error_tarjeta");
        assertTrue(AppTest.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), message);
        }));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
