/*
 * Exercises the subscription and payment screens against the backend's seed data. It covers the
 * settings add-on's plan status and turning renewal off from the plans screen, replacing the card
 * through the card entry screen, and the payment methods screen's card, invoice list, hosted
 * invoice page and card deletion. Sign-in, cookie reads, card saving, alert lookup and text search
 * come from TarjetaActivityTest's static helpers. After each test, Stripe approval and the
 * backend's paid-charges flag are set back to false before AppTest.settle, so an approving test
 * does not carry over.
 */
package com.norreto.sswing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.TipoSuscripcion;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sos.core.webservices.responsemodel.ChargeUser;
import com.norreto.sos.suscripcion.activity.PlanesActivity;
import com.norreto.sswing.tasks.LoadSyllabusTask;
import com.norreto.sswing.tasks.MakeDefaultSourceTask;
import com.norreto.sswing.tasks.PaymentTask2;
import com.norreto.sswing.tasks.WizardStepsPlansTask;
import com.stripe.android.Stripe;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import app.common.lib.subscription.AppId;
import app.common.util.CurrencyItem;
import app.core.SubscriptionNavigator;
import app.core.task.ResultListener;
import app.core.task.UserInfoTask;
import app.network.Result;
import app.resources.ResourceIds;
import backend.BackendServer;
import testing.AppTest;
import static com.norreto.sswing.activity.TarjetaActivityTest.cookie;
import static com.norreto.sswing.activity.TarjetaActivityTest.latestAlert;
import static com.norreto.sswing.activity.TarjetaActivityTest.saveCard;
import static com.norreto.sswing.activity.TarjetaActivityTest.shows;
import static com.norreto.sswing.activity.TarjetaActivityTest.signIn;

/** The subscription status and the payment methods screen, on the backend's seed data (own JVM). */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTest.backend();
    }

    @After
    public void unpaid() throws Exception {
        Stripe.setApprovedForTests(false);
        BackendServer.setChargesPaid(false);
        AppTest.settle();
    }

    @Test
    public void subscriptionStatusShowsThePlanAndItsRenewalTurnsOff() throws Exception {
        signIn("premium@mail.test", "premium-pass");
        // The plans, as the home screen loads them at its start.
        AppTest.run(new WizardStepsPlansTask(AppTest.app(), false));
        // The settings screen's add-on: the subscription status.
        FragmentActivity settings = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the add-on fragment under the tag addon_fragment to a plain activity's
        // content, so its views exist before the poll.
        settings.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AppTest.app().getNavigator().getAddonFragment(), "addon_fragment").commitNow();
        assertTrue(AppTest.idleUntil(() -> {
            View status = settings.findViewById(app.suscripcion.AppId.lySuscripcion);
            // The status layout must be visible and its root view must contain the one-month
            // premium text.
            return status != null && status.getVisibility() == View.VISIBLE
                    && shows(status.getRootView(), "Acceso premium durante un mes");
        }));
        // Change plan opens the plans screen; its switch turns renewal off after the confirmation.
        settings.findViewById(app.suscripcion.AppId.btCambiarPlan).performClick();
        // The click starts PlanesActivity from the settings activity, and that intent is replayed
        // to build the plans screen.
        Intent next = shadowOf(settings).getNextStartedActivity();
        PlanesActivity plans = Robolectric.buildActivity(PlanesActivity.class, next).setup().get();
        SwitchCompat renewal = plans.findViewById(AppId.act_planes_btSuscripcion);
        assertTrue(AppTest.idleUntil(renewal::isChecked));
        renewal.performClick();
        // This wait is not asserted; the next line fails if no alert ever showed.
        AppTest.idleUntil(() -> latestAlert() != null && latestAlert().isShowing());
        ((androidx.appcompat.app.AlertDialog) latestAlert()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Turning renewal off must not remove premium, so the cookie keeps isPremium true.
        assertTrue(AppTest.idleUntil(() -> !cookie().user.isRenovationActived()));
        assertTrue(cookie().user.isPremium());
    }

    @Test
    public void changedCardShowsItsOwnLastFour() throws Exception {
        signIn("premium@mail.test", "premium-pass");
        // Settings' payment method button opens the screen; its change button opens the card entry.
        MetodoPagoActivity activity = Robolectric.buildActivity(MetodoPagoActivity.class,
                new Intent(AppTest.app(), MetodoPagoActivity.class)).setup().get();
        activity.findViewById(ResourceIds.act_conf_btCambiarPago).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        TarjetaActivity entry = Robolectric.buildActivity(TarjetaActivity.class, next).setup().get();
        ((EditText) entry.findViewById(ResourceIds.act_tarjeta_txNumero)).setText("5555 5555 5555 4444");
        ((EditText) entry.findViewById(ResourceIds.act_tarjeta_txNombre)).setText("Ana Premium");
        ((EditText) entry.findViewById(ResourceIds.act_tarjeta_txCvc)).setText("123");
        // Stripe approval is switched on just before paying, and the @After hook turns it off
        // again.
        Stripe.setApprovedForTests(true);
        entry.findViewById(com.jalsavex.conocete.R.id.act_tarjeta_btPagar).performClick();
        assertTrue(AppTest.idleUntil(entry::isFinishing));
        // The entry screen finishes with RESULT_OK, and the payment screen must then show the new
        // card's last four digits, 4444.
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        assertTrue(AppTest.idleUntil(() -> shows(activity.getWindow().getDecorView(), "**** **** **** 4444")));
    }

    @Test
    public void paymentMethodsShowTheCardAndInvoicesOpenAnInvoiceAndDeleteTheCard() throws Exception {
        signIn("premium@mail.test", "premium-pass");
        saveCard();
        // A declined charge of the saved card leaves an unpaid invoice.
        Result<WizardStepsPlans> plans = AppTest.run(new WizardStepsPlansTask(AppTest.app(), true));
        // The listener is empty because only the invoice that this charge leaves behind is
        // checked.
        PaymentTask2 declined = new PaymentTask2(AppTest.app(), cookie(), plans.data.getDefaultPlan(), null, false, null, null);
        declined.setResultListener(new ResultListener<Result<ChargeUser>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(Result<ChargeUser> result) {
            }
        });
        AppTest.run(declined);
        // Settings' payment method button opens the screen.
        MetodoPagoActivity activity = Robolectric.buildActivity(MetodoPagoActivity.class,
                new Intent(AppTest.app(), MetodoPagoActivity.class)).setup().get();
        // The expected text is built from the cookie's stored last digits instead of a fixed
        // number, so it matches whatever card saveCard left.
        String card = "**** **** **** " + cookie().user.stripe_data.pay_card.ultimas_cifras;
        assertTrue(AppTest.idleUntil(() -> shows(activity.getWindow().getDecorView(), card)));
        RecyclerView invoices = activity.findViewById(ResourceIds.paymentsRV);
        assertTrue(AppTest.idleUntil(() -> invoices.getAdapter() != null && invoices.getAdapter().getItemCount() > 0));
        // A row's view holder exists only after layout, so the test waits for position 0 before
        // reading it.
        assertTrue(AppTest.idleUntil(() -> invoices.findViewHolderForAdapterPosition(0) != null));
        View row = invoices.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(shows(row, "INV-"));
        // A tap opens the invoice's page, which the server hosts.
        row.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The invoice link points at the local backend on 127.0.0.1. It is fetched with
        // HttpURLConnection and must answer 200.
        assertEquals("127.0.0.1", page.getData().getHost());
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(page.getDataString()).openConnection();
        assertEquals(200, http.getResponseCode());
        String html = new String(http.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        // The page must contain the row's invoice number and the text "Pendiente de pago". The
        // html is the failure message.
        assertTrue(html, html.contains(((TextView) row.findViewById(ResourceIds.number)).getText()) && html.contains("Pendiente de pago"));
        // Delete asks for confirmation, and the positive button sends the removal to the server.
        activity.findViewById(ResourceIds.deleteLY).performClick();
        AppTest.idleUntil(() -> latestAlert() != null && latestAlert().isShowing());
        ((androidx.appcompat.app.AlertDialog) latestAlert()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The server drops the card: the user data the app fetches next has none.
        assertTrue(AppTest.idleUntil(() -> !AppTest.run(new UserInfoTask(AppTest.app())).data.existsPayCard()));
    }
}
