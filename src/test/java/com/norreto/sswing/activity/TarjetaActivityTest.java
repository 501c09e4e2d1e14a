/*
 * Robolectric tests that drive the app's payment screens against a local backend: declined and
 * paid card charges, a saved default card, SEPA debits, coupons, the currency choice, a tutor's
 * bank-transfer order and a charge with no screen left to show its result. The backend is started
 * once for the class and keeps its state between tests, so one test's purchases can change what a
 * later test sees. Two static switches decide outcomes: `Stripe.setApprovedForTests` for
 * tokenising cards and `BackendServer.setChargesPaid` for charges. Each test sets them before it
 * pays, and `unpaid` turns both off again afterwards. Tests sign in, load the plans with
 * `WizardStepsPlansTask`, build a screen, fill its fields, tap pay and poll with
 * `AppTest.idleUntil` until a dialog, result code or stored-cookie change appears.
 */
package com.norreto.sswing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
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
import com.norreto.sos.core.model.PayOption;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.TipoSuscripcion;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sos.core.webservices.responsemodel.ChargeUser;
import com.norreto.sos.suscripcion.activity.PlanesActivity;
import com.norreto.sswing.tasks.LoadSyllabusTask;
import com.norreto.sswing.tasks.MakeDefaultSourceTask;
import com.norreto.sswing.tasks.PaymentTask2;
import com.norreto.sswing.tasks.RedeemCodeTask;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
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
/**
 * Runs under Robolectric, so activities, dialogs and the main looper are simulated on the JVM;
 * every wait on the app is a poll through `AppTest.idleUntil`, never a sleep.
 */
@RunWith(RobolectricTestRunner.class)
public class TarjetaActivityTest {

    /**
     * Runs once before the first test. All tests share this backend and the user accounts it
     * holds, so purchases and profile changes persist across tests.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppTest.backend();
    }

    @After
    public void unpaid() throws Exception {
        // Both switches are static and outlive the test, so both are reset here; otherwise a test
        // that approved Stripe or marked charges paid would make a later decline test pass a
        // charge.
        Stripe.setApprovedForTests(false);
        BackendServer.setChargesPaid(false);
        // Runs after the switches are reset, so any work the test left pending completes under the
        // unpaid settings.
        AppTest.settle();
    }

    /**
     * Depth-first search of the view tree that matches on a substring of any `TextView`'s text,
     * hidden views included. A dialog reading "Tu tarjeta ha sido rechazada, prueba otra"
     * therefore matches "Tu tarjeta ha sido rechazada".
     */
    public static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Builds the card screen for the first product of the plans and fills number, name and CVC,
     * but leaves Stripe unapproved. The charge therefore fails unless the caller approves it, and
     * `get(0)` throws if the backend lists no products.
     */
    private TarjetaActivity enterCard() throws Exception {
        AppTest.signIn("premium@mail.test", "premium-pass");
        Result<WizardStepsPlans> plans = AppTest.run(new WizardStepsPlansTask(AppTest.app(), true));
        Product product = plans.data.product_list.get(0);
        TarjetaActivity activity = Robolectric.buildActivity(TarjetaActivity.class,
                TarjetaActivity.createProductIntent(AppTest.app(), null, product)).setup().get();
        ((EditText) activity.findViewById(ResourceIds.act_tarjeta_txNumero)).setText("4242 4242 4242 4242");
        ((EditText) activity.findViewById(ResourceIds.act_tarjeta_txNombre)).setText("Ana Premium");
        ((EditText) activity.findViewById(ResourceIds.act_tarjeta_txCvc)).setText("123");
        return activity;
    }

    /**
     * `performClick` returns true only when a click listener is attached, so the assertion also
     * catches a pay button that was never wired. The same id is looked up on the card, saved-card
     * and SEPA screens, so each layout must declare it.
     */
    private static void pay(Activity activity) {
        View payButton = activity.findViewById(com.jalsavex.conocete.R.id.act_tarjeta_btPagar);
        assertTrue(payButton.performClick());
    }

    @Test
    public void productCardIsDeclinedWithTheAppsMessage() throws Exception {
        // The Stripe stand-in declines the card (unpaid): the app shows its own message and returns no result.
        TarjetaActivity activity = enterCard();
        pay(activity);
        // The expected text is the app's own translation of "error_tarjeta", so the check holds in
        // whatever language the app resolves.
        String message = AppTest.app().translateKey("error_tarjeta");
        assertTrue(AppTest.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), message);
        }));
        // `setResult` is never called on a decline, so the activity keeps the default
        // `RESULT_CANCELED`.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /** Signs in and loads the syllabus as the app's start does (it stores the Stripe publishable key). */
    static AuthCookie signIn(String email, String password) throws Exception {
        // The cookie comes back from the sign-in before the syllabus task runs; the task's result
        // is not checked.
        AuthCookie cookie = AppTest.signIn(email, password);
        AppTest.run(new LoadSyllabusTask(AppTest.app()));
        return cookie;
    }

    /** The stored cookie, read off the main thread (Room). */
    static AuthCookie cookie() throws Exception {
        // Room rejects queries on the main thread, so the read runs on a worker thread and `get()`
        // blocks the test until it returns. The result is null once the app has signed out, which
        // `couponWithASessionTheServerRefusesSignsOut` relies on.
        return Executors.newSingleThreadExecutor().submit(() -> AppTest.app().getRepository().getCookie()).get();
    }

    /** Saves a card as the user's default payment method (the Stripe stand-in tokenises it only when the test approves). */
    static void saveCard() throws Exception {
        // Approval is on only for the duration of the save task and is switched off again before
        // the assertion, so a failed save does not leave later charges approved.
        Stripe.setApprovedForTests(true);
        PaymentMethodCreateParams params = PaymentMethodCreateParams.create(new PaymentMethodCreateParams.Card.Builder()
                .setNumber("4242424242424242").setExpiryMonth(12).setExpiryYear(2040).setCvc("123").build(),
                new PaymentMethod.BillingDetails.Builder().setName("Ana").build());
        Result<ChargeUser> saved = AppTest.run(new MakeDefaultSourceTask(AppTest.app(), params));
        Stripe.setApprovedForTests(false);
        assertTrue(saved.error, saved.isSuccess());
        // The task's success alone is not enough: the test waits until the stored cookie's user
        // reports a pay card, which is what the screens read.
        assertTrue(AppTest.idleUntil(() -> cookie().user.existsPayCard()));
    }

    static Dialog latestAlert() {
        // Returns null when no alert has been shown yet, so callers test for null before
        // `isShowing`.
        return ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void currencyChoiceIsSavedInTheProfile() throws Exception {
        signIn("premium@mail.test", "premium-pass");
        Intent intent = new Intent(AppTest.app(), PlanesActivity.class).putExtra("modo", PlanesActivity.PlanMode.CAMBIAR_PLAN);
        PlanesActivity activity = Robolectric.buildActivity(PlanesActivity.class, intent).setup().get();
        Spinner currencies = activity.findViewById(AppId.act_planes_spMoneda);
        // The plan list is filled asynchronously; waiting for its 2 rows ensures the currency
        // spinner has its items before it is scanned.
        assertTrue(AppTest.idleUntil(() -> ((ListView) activity.findViewById(AppId.act_planes_lvPlanes)).getCount() == 2));
        int usd = -1;
        // The scan starts at position 1, so the entry at position 0 is never chosen. If USD sits
        // at position 3, `usd` ends as 3 and the assertion `usd > 0` passes.
        for (int i = 1; i < currencies.getCount(); i++) {
            if ("USD".equals(((CurrencyItem) currencies.getItemAtPosition(i)).currency.getCurrencyCode())) usd = i;
        }
        assertTrue(usd > 0);
        // Selecting the item is what saves the choice; the profile stores the code in lower case,
        // so "USD" becomes "usd".
        currencies.setSelection(usd);
        assertTrue(AppTest.idleUntil(() -> "usd".equals(cookie().user.datos_perfil.get("currency"))));
    }

    @Test
    public void savedCardPaysThePlanOnlyWhenTheChargeIsPaid() throws Exception {
        signIn("free@mail.test", "free-pass");
        // The saved card is what routes `MetodoPagoActivity` to charge it directly instead of
        // asking for card details.
        saveCard();
        Result<WizardStepsPlans> plans = AppTest.run(new WizardStepsPlansTask(AppTest.app(), true));
        TipoSuscripcion plan = plans.data.getDefaultPlan();
        MetodoPagoActivity activity = Robolectric.buildActivity(MetodoPagoActivity.class,
                ((SubscriptionNavigator) AppTest.app()).createPlanIntent(plan)).setup().get();
        RecyclerView invoices = activity.findViewById(ResourceIds.paymentsRV);
        assertTrue(AppTest.idleUntil(() -> invoices.getAdapter() != null));
        pay(activity);
        // This wait is not asserted; it only gives the invoice list time to fill before the user's
        // state is checked.
        AppTest.idleUntil(() -> invoices.getAdapter().getItemCount() > 0);
        // Charges are still unpaid at this point, so the first attempt must leave the user without
        // premium.
        assertTrue(!cookie().user.isPremium());
        // The decline is shown and the screen stays open; the paid charge closes it with RESULT_OK.
        assertTrue(AppTest.idleUntil(() -> latestAlert() != null && latestAlert().isShowing()
                && shows(latestAlert().getWindow().getDecorView(), "Tu tarjeta ha sido rechazada")));
        assertTrue(!activity.isFinishing());
        // The alert is dismissed before the second tap so that `latestAlert()` does not keep
        // matching the old decline dialog.
        latestAlert().dismiss();
        // Only the backend's charge outcome changes between the two taps: the card and the screen
        // stay the same.
        BackendServer.setChargesPaid(true);
        pay(activity);
        assertTrue(AppTest.idleUntil(() -> cookie().user.isPremium()));
        assertTrue(AppTest.idleUntil(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void newCardPaysThePlanWhenTheTestSetsItPaid() throws Exception {
        signIn("tutor@mail.test", "tutor-pass");
        Result<WizardStepsPlans> plans = AppTest.run(new WizardStepsPlansTask(AppTest.app(), true));
        // Both switches are on before the screen is built: approval lets the new card be tokenised
        // and `setChargesPaid` makes the plan's charge succeed.
        Stripe.setApprovedForTests(true);
        BackendServer.setChargesPaid(true);
        TarjetaActivity activity = Robolectric.buildActivity(TarjetaActivity.class,
                ((SubscriptionNavigator) AppTest.app()).createPlanIntentWithFlag(plans.data.getDefaultPlan(), true)).setup().get();
        ((EditText) activity.findViewById(ResourceIds.act_tarjeta_txNumero)).setText("4242 4242 4242 4242");
        ((EditText) activity.findViewById(ResourceIds.act_tarjeta_txNombre)).setText("Tutor Local");
        ((EditText) activity.findViewById(ResourceIds.act_tarjeta_txCvc)).setText("123");
        pay(activity);
        assertTrue(AppTest.idleUntil(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(cookie().user.isPremium());
    }

    /** The SEPA pay option's screen, as the pay options dialog starts it. */
    private static PaymentActivity sepaScreen(WizardStepsPlans plans, com.norreto.sos.core.model.Pagable item) {
        // `PaymentActivity.createIntent` needs a context, so a bare `FragmentActivity` is built to
        // act as the screen that opens it. The item can be a plan or a product, since both are
        // `Pagable`.
        Activity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        return Robolectric.buildActivity(PaymentActivity.class,
                PaymentActivity.createIntent(caller, plans.findPayOptionByType("sepa_debit"), item)).setup().get();
    }

    @Test
    public void couponLowersThePlanPrice() throws Exception {
        signIn("free@mail.test", "free-pass");
        Result<WizardStepsPlans> plans = AppTest.run(new WizardStepsPlansTask(AppTest.app(), true));
        PaymentActivity screen = sepaScreen(plans.data, plans.data.getDefaultPlan());
        ((EditText) screen.findViewById(ResourceIds.txCodigo)).setText("BIENVENIDA20");
        // The code is checked asynchronously; the green tick (`ivCodigoOk`) becoming visible marks
        // an accepted coupon.
        screen.findViewById(ResourceIds.btCodigo).performClick();
        assertTrue(AppTest.idleUntil(() -> screen.findViewById(ResourceIds.ivCodigoOk).getVisibility() == View.VISIBLE));
        // 20 % off 9.99: the price button shows 7.99.
        assertTrue(((TextView) screen.findViewById(ResourceIds.act_tarjeta_btPrecio)).getText().toString().matches("7[.,]99.*"));
    }

    @Test
    public void sepaDebitIsRequestedAndDeclinedWhenUnpaid() throws Exception {
        signIn("free@mail.test", "free-pass");
        Result<WizardStepsPlans> plans = AppTest.run(new WizardStepsPlansTask(AppTest.app(), true));
        // The first product is debited, not a plan. The assertion at the end reads
        // `extra_analysis`, which stays 0 because the debit is declined.
        PaymentActivity screen = sepaScreen(plans.data, plans.data.product_list.get(0));
        ((EditText) screen.findViewById(ResourceIds.txIban)).setText("DE89370400440532013000");
        ((EditText) screen.findViewById(ResourceIds.txNombre)).setText("Cliente Gratuito");
        pay(screen);
        // The mandate is shown with the amount; accepting it sends the debit.
        assertTrue(AppTest.idleUntil(() -> latestAlert() != null && latestAlert().isShowing()
                && shows(latestAlert().getWindow().getDecorView(), "Autorizas el cargo de")));
        ((androidx.appcompat.app.AlertDialog) latestAlert()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The Stripe stand-in declines the debit: the app's error, not the pay option's success text.
        String message = AppTest.app().translateKey("error_servidor");
        assertTrue(AppTest.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), message);
        }));
        // The backend keeps this count across tests, which is why the paid SEPA test below buys a
        // different product.
        assertEquals(0, cookie().user.extra_analysis);
    }

    @Test
    public void paidSepaDebitWhoseScreenIsGoneBeforeTheChatStartsDoesNotCrash() throws Exception {
        // The user pays a product by SEPA and taps the success dialog's button; the screen is destroyed before the
        // payment chat has started: its late result is dropped (no crash on the removed fragment's null context).
        signIn("free@mail.test", "free-pass");
        // Both switches are on, so the debit succeeds and the app goes on to start the payment
        // chat.
        Result<WizardStepsPlans> plans = AppTest.run(new WizardStepsPlansTask(AppTest.app(), true));
        Stripe.setApprovedForTests(true);
        BackendServer.setChargesPaid(true);
        PayOption sepa = plans.data.findPayOptionByType("sepa_debit");
        Activity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // "3 consultas": the user's extra analyses stay 0 for sepaDebitIsRequestedAndDeclinedWhenUnpaid.
        Product questions = plans.data.product_list.stream().filter(p -> p.woocommerce_id == 304).findFirst().get();
        ActivityController<PaymentActivity> controller = Robolectric.buildActivity(PaymentActivity.class,
                PaymentActivity.createIntent(caller, sepa, questions)).setup();
        PaymentActivity screen = controller.get();
        ((EditText) screen.findViewById(ResourceIds.txIban)).setText("DE89370400440532013000");
        ((EditText) screen.findViewById(ResourceIds.txNombre)).setText("Cliente Gratuito");
        pay(screen);
        assertTrue(AppTest.idleUntil(() -> latestAlert() != null && latestAlert().isShowing()
                && shows(latestAlert().getWindow().getDecorView(), "Autorizas el cargo de")));
        ((androidx.appcompat.app.AlertDialog) latestAlert()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Posted after the button's click, which starts the debit's task: the chat-start task, started with the
        // debit's result, waits behind this one (AsyncTask's serial executor) until the screen is gone.
        CountDownLatch screenGone = new CountDownLatch(1);
        // The post runs on the main looper after the button's click handler, which has already
        // queued the debit's task. This blocker therefore sits between the debit and the
        // chat-start task on the serial executor. The 30 s timeout frees the executor even if the
        // latch is never released.
        new Handler(Looper.getMainLooper()).post(() -> AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                screenGone.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        }));
        assertTrue(AppTest.idleUntil(() -> latestAlert() != null && latestAlert().isShowing()
                && shows(latestAlert().getWindow().getDecorView(), "Domiciliación registrada")));
        ((androidx.appcompat.app.AlertDialog) latestAlert()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The progress dialog shows the chat start is under way; the screen is destroyed only
        // after it appears.
        assertTrue(AppTest.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        // Destroying the screen before releasing the latch means the chat-start task runs only
        // after the screen is gone.
        controller.pause().stop().destroy();
        screenGone.countDown();
        // The chat-start result comes within these 10 s of the main looper.
        AppTest.idleUntil(() -> false);
    }

    @Test
    public void tutorRegistersAClientsBankTransfer() throws Exception {
        // The free user signs in only to learn its id; the tutor's sign-in then replaces that
        // session.
        int client = AppTest.signIn("free@mail.test", "free-pass").user.id;
        AppTest.signIn("tutor@mail.test", "tutor-pass");
        // The chat's "transfer paid" confirmation runs this task of the app's chat settings.
        Result<String> order = AppTest.run(app.ids.SosChat.getConfig().loadIssueAsync((long) client));
        assertTrue(order.error, order.isSuccess());
        // The order id embeds the client's id. For a client with id 7, the response must contain
        // `"order_id":"bt_7_`.
        assertTrue(order.data, order.data.contains("\"order_id\":\"bt_" + client + "_"));
    }

    @Test
    public void couponWithASessionTheServerRefusesSignsOut() throws Exception {
        signIn("free@mail.test", "free-pass");
        // The stored cookie is one the server no longer knows, as after its session expired.
        AuthCookie stale = cookie();
        // Only the cookie string is replaced; the user stored with it stays the same.
        stale.cookie = "free|0|expired";
        // The stale cookie is written through the repository off the main thread, because Room
        // rejects main-thread writes.
        Executors.newSingleThreadExecutor().submit(() -> AppTest.app().getRepository().saveCookie(stale)).get();
        // The pay screen's code button runs this task: it fails (no crash) and the app has signed out.
        Result<RedeemCodeTask.PlanResult> redeemed = AppTest.run(new RedeemCodeTask(AppTest.app(), null, "BIENVENIDA20"));
        // The task reports the error by its key, not by a translated message.
        assertEquals("error_authcookie", redeemed.error);
        // Signing out clears the stored cookie, so `cookie()` returns null.
        assertTrue(AppTest.idleUntil(() -> cookie() == null));
    }

    @Test
    public void plansListOpensTheSalesDialogWithTheProducts() throws Exception {
        signIn("premium@mail.test", "premium-pass");
        saveCard();
        // the screens get the user from the app's cookie LiveData, which follows the stored cookie
        assertTrue(AppTest.idleUntil(() -> AppTest.app().getRepository().getCookieLiveData().getValue() != null
                && AppTest.app().getRepository().getCookieLiveData().getValue().user.existsPayCard()));
        Intent intent = new Intent(AppTest.app(), PlanesActivity.class).putExtra("modo", PlanesActivity.PlanMode.CAMBIAR_PLAN);
        PlanesActivity activity = Robolectric.buildActivity(PlanesActivity.class, intent).setup().get();
        ListView plans = activity.findViewById(AppId.act_planes_lvPlanes);
        // the current plan's row is marked once the screen has the user
        assertTrue(AppTest.idleUntil(() -> plans.getAdapter().getCount() == 2 && plans.getAdapter().getItemViewType(0) == 1));
        assertTrue(shows(plans.getAdapter().getView(1, null, plans), "durante un año"));
        // A plan other than the current one, with a card saved: the sales dialog opens with the products.
        plans.performItemClick(null, 1, 1);
        assertTrue(AppTest.idleUntil(() -> {
            // The dialog is looked up by its fragment tag; its `Dialog` exists only once the
            // fragment has been shown.
            DialogFragment d = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PlanSalesDialog");
            return d != null && d.getDialog() != null && d.getDialog().isShowing()
                    && shows(d.getDialog().getWindow().getDecorView(), "Análisis extra")
                    && shows(d.getDialog().getWindow().getDecorView(), "3 consultas")
                    && shows(d.getDialog().getWindow().getDecorView(), "Pago seguro");
        }));
    }

    @Test
    public void planChargeWhoseScreenIsGoneIsToldInANotification() throws Exception {
        signIn("free@mail.test", "free-pass");
        Result<WizardStepsPlans> plans = AppTest.run(new WizardStepsPlansTask(AppTest.app(), true));
        // No screen listens (the pay screen clears its listener when it is closed during the charge): the result
        // of the plan's charge is told in a notification.
        AppTest.run(new PaymentTask2(AppTest.app(), cookie(), plans.data.getDefaultPlan(), null, false, null, null));
        android.app.NotificationManager notifications = (android.app.NotificationManager)
                AppTest.app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The shadow counts the notifications posted to this manager, so exactly one means the
        // charge's result was told once.
        assertTrue(AppTest.idleUntil(() -> shadowOf(notifications).size() == 1));
    }
}
