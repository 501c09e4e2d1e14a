/*
 * Runs as a short state machine. onCreate reads the mode and the pay option, plan or product from
 * the intent, fills the expiry spinners and sets up the purchase buttons. The pay button runs
 * readCard, then saveCard, which starts MakeDefaultSourceTask. On success, a null pagable ends the
 * screen at once; otherwise pay() charges through PaymentTask2 using the AuthCookie last stored by
 * onAuthCookieChanged. Both tasks share one progress dialog and the loading flag on the binding.
 * Each failure re-enables the buttons so the user can retry, and onDestroy detaches both task
 * listeners.
 */
package com.norreto.sswing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.jalsavex.conocete.R;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.Pagable;
import com.norreto.sos.core.model.PayOption;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.TipoSuscripcion;
import com.norreto.sos.core.webservices.responsemodel.ChargeUser;
import com.norreto.sswing.tasks.MakeDefaultSourceTask;
import com.norreto.sswing.tasks.PaymentTask2;
import com.norreto.sswing.view.PurchaseButtons;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;

import app.activity.BaseSosActivity;
import app.common.util.AndroidUtils;
import app.core.task.ResultListener;
import app.network.Result;
import app.resources.LayoutResources;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.ui.binding2.AccountSettingsBindingBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Card entry (Stripe). The card becomes the user's default payment method (MakeDefaultSourceTask,
 * backend make_default_source); then, unless only the card is being changed, the plan or product
 * is charged to it (PaymentTask2). RESULT_OK is returned once everything succeeded.
 */
public class TarjetaActivity extends BaseSosActivity implements View.OnClickListener {

    /**
     * Intent extra keys. EXTRA_NEW_SUBSCRIPTION is also the key of the result data that pay()
     * returns.
     */
    private static final String EXTRA_MODE = "modo";
    private static final String EXTRA_PAY_OPTION = "pay_option";
    private static final String EXTRA_SUBSCRIPTION = "tipo_suscripcion";
    private static final String EXTRA_PRODUCT = "product";
    private static final String EXTRA_NEW_SUBSCRIPTION = "nueva_suscripcion";

    /** Only the saved card changes. */
    private static final int MODE_CARD = 0;
    /**
     * Only these two modes load a pagable in onCreate; any other mode value leaves pagable null
     * and behaves as MODE_CARD.
     */
    private static final int MODE_SUBSCRIPTION = 1;
    private static final int MODE_PRODUCT = 2;

    private AccountSettingsBindingBase binding;
    private PurchaseButtons purchaseButtons;
    /**
     * At most one dialog at a time: showProgress dismisses any earlier one before showing a new
     * one.
     */
    private Dialog progressDialog;
    private int mode;
    private PayOption payOption;
    /**
     * Null means card-only: saveCard then finishes right after the card is stored, without calling
     * pay().
     */
    private Pagable pagable;
    /**
     * Set only by onAuthCookieChanged and passed to PaymentTask2 in pay().
     */
    private AuthCookie authCookie;
    /**
     * Both tasks are kept in fields so onDestroy can clear their result listeners.
     */
    private MakeDefaultSourceTask cardTask;
    private PaymentTask2 paymentTask;

    /**
     * Puts only the mode in the intent, so pagable stays null and a successful save returns
     * RESULT_OK with no data.
     */
    public static void startCardChange(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TarjetaActivity.class);
        intent.putExtra(EXTRA_MODE, MODE_CARD);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param payOption the chosen pay option, or null (credit card)
     * @param newSubscription true for a first subscription, false for a change of plan
     */
    public static Intent createSubscriptionIntent(Context context, PayOption payOption, TipoSuscripcion subscription,
                                                  boolean newSubscription) {
        // The newSubscription flag comes back unchanged in the result data, so the caller can tell
        // a first subscription from a change of plan.
        Intent intent = new Intent(context, TarjetaActivity.class);
        intent.putExtra(EXTRA_MODE, MODE_SUBSCRIPTION);
        intent.putExtra(EXTRA_PAY_OPTION, payOption);
        intent.putExtra(EXTRA_SUBSCRIPTION, subscription);
        intent.putExtra(EXTRA_NEW_SUBSCRIPTION, newSubscription);
        return intent;
    }

    public static Intent createProductIntent(Context context, PayOption payOption, Product product) {
        Intent intent = new Intent(context, TarjetaActivity.class);
        intent.putExtra(EXTRA_MODE, MODE_PRODUCT);
        intent.putExtra(EXTRA_PAY_OPTION, payOption);
        intent.putExtra(EXTRA_PRODUCT, product);
        return intent;
    }

    @Override
    protected String getTag() {
        return "TarjetaActivity";
    }

    @Override
    protected String getScreenName() {
        return "Tarjeta";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing mode extra falls back to MODE_CARD.
        mode = intent.getIntExtra(EXTRA_MODE, MODE_CARD);
        payOption = (PayOption) intent.getSerializableExtra(EXTRA_PAY_OPTION);
        if (mode == MODE_SUBSCRIPTION) {
            // A null extra stays null, which gives the card-only screen and flow.
            pagable = (TipoSuscripcion) intent.getSerializableExtra(EXTRA_SUBSCRIPTION);
        } else if (mode == MODE_PRODUCT) {
            pagable = (Product) intent.getSerializableExtra(EXTRA_PRODUCT);
        }

        binding = DataBindingUtil.setContentView(this, LayoutResources.activity_tarjeta);
        Toolbar toolbar = findViewById(ResourceIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Month spinner holds 1 to 12; year spinner holds the current year Y up to Y + 15, which
        // is 16 entries.
        binding.fromSpinner.setAdapter(numbers(1, 12));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        binding.toSpinner.setAdapter(numbers(year, year + 15));

        // With attachToRoot set to true, inflate returns contentFrame rather than the inflated
        // layout, so PurchaseButtons receives the frame that now holds the buttons.
        View buttons = LayoutInflater.from(this).inflate(R.layout.view_purchase_buttons, binding.contentFrame, true);
        purchaseButtons = new PurchaseButtons(buttons);
        purchaseButtons.payButton.setOnClickListener(this);

        // A plan shows its name, a product shows its name and HTML price text, and card-only mode
        // hides cardLayout and labels the button as saving the card.
        if (pagable instanceof TipoSuscripcion) {
            TipoSuscripcion subscription = (TipoSuscripcion) pagable;
            binding.countryText.setText(subscription.name);
            purchaseButtons.setSubscription(subscription);
        } else if (pagable instanceof Product) {
            Product product = (Product) pagable;
            binding.countryText.setText(product.name);
            binding.emptyText.setText(AndroidUtils.fromHtml(product.getPrecioDescripcionHtml()));
            purchaseButtons.setProductLabel(product);
        } else {
            binding.cardLayout.setVisibility(View.GONE);
            purchaseButtons.setPayLabel(R.string.payment_save_card);
        }
    }

    /**
     * Both bounds are inclusive; from greater than to gives an empty adapter.
     */
    private ArrayAdapter<Integer> numbers(int from, int to) {
        List<Integer> values = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            values.add(i);
        }
        ArrayAdapter<Integer> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    @Override
    public void onAuthCookieChanged(AuthCookie auth) {
        super.onAuthCookieChanged(auth);
        authCookie = auth;
        binding.setAuthCookie(auth);
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view is ignored.
        if (v == purchaseButtons.payButton) {
            PaymentMethodCreateParams params = readCard();
            if (params != null) {
                saveCard(params);
            }
        }
    }

    /** The card fields as Stripe parameters, or null (with the empty field marked) when one is missing. */
    private PaymentMethodCreateParams readCard() {
        EditText numberText = findViewById(ResourceIds.act_tarjeta_txNumero);
        EditText nameText = findViewById(ResourceIds.act_tarjeta_txNombre);
        EditText cvcText = findViewById(ResourceIds.act_tarjeta_txCvc);
        // Checks number, name and CVC in that order and stops at the first empty one, so only one
        // field is marked and focused at a time.
        for (EditText field : new EditText[]{numberText, nameText, cvcText}) {
            if (TextUtils.isEmpty(field.getText())) {
                field.setError(getString(R.string.payment_field_required));
                field.requestFocus();
                return null;
            }
        }
        // Spaces are removed from the number, so "4242 4242" becomes "42424242". The spinner items
        // are Integers because numbers() built them.
        PaymentMethodCreateParams.Card card = new PaymentMethodCreateParams.Card.Builder()
                .setNumber(numberText.getText().toString().replace(" ", ""))
                .setExpiryMonth((Integer) binding.fromSpinner.getSelectedItem())
                .setExpiryYear((Integer) binding.toSpinner.getSelectedItem())
                .setCvc(cvcText.getText().toString())
                .build();
        PaymentMethod.BillingDetails billing = new PaymentMethod.BillingDetails.Builder()
                .setName(nameText.getText().toString())
                .build();
        return PaymentMethodCreateParams.create(card, billing);
    }

    private void saveCard(PaymentMethodCreateParams params) {
        // The buttons stay disabled for the whole save-and-charge chain; only showFailure enables
        // them again.
        purchaseButtons.setButtonsEnabled(false);
        cardTask = new MakeDefaultSourceTask(getCoreApp(), params);
        cardTask.setResultListener(new ResultListener<Result<ChargeUser>>() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onResult(Result<ChargeUser> result) {
                // Three outcomes: error, card saved with nothing to charge, or card saved and the
                // charge starts.
                if (!result.isSuccess()) {
                    showFailure(result);
                } else if (pagable == null) {
                    hideProgress();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The progress dialog stays up; PaymentTask2's onStart calls showProgress,
                    // which replaces it rather than stacking a second one.
                    pay();
                }
            }
        });
        cardTask.execute();
    }

    /** Charges the plan or product to the card just saved. */
    private void pay() {
        EditText couponText = findViewById(ResourceIds.act_tarjeta_txCodigo);
        // The coupon is null when the field is absent from the layout or empty.
        String coupon = couponText == null || TextUtils.isEmpty(couponText.getText()) ? null : couponText.getText().toString();
        paymentTask = new PaymentTask2(getCoreApp(), authCookie, pagable, payOption, false, coupon, null);
        paymentTask.setResultListener(new ResultListener<Result<ChargeUser>>() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onResult(Result<ChargeUser> result) {
                if (result.isSuccess()) {
                    hideProgress();
                    Intent data = new Intent();
                    // Read from the launching intent, so product mode, which never sets this
                    // extra, returns false.
                    data.putExtra(EXTRA_NEW_SUBSCRIPTION, getIntent().getBooleanExtra(EXTRA_NEW_SUBSCRIPTION, false));
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    showFailure(result);
                }
            }
        });
        paymentTask.execute();
    }

    private void showProgress() {
        // Dismisses an earlier dialog first. The final false argument makes the dialog
        // non-cancelable, so it can only close through hideProgress.
        hideProgress();
        binding.setLoading(true);
        progressDialog = ProgressDialog.show(this, null, getText(StringResources.analisis_procesando_pago), true, false);
    }

    private void hideProgress() {
        binding.setLoading(false);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showFailure(Result<ChargeUser> result) {
        // The progress dialog is hidden and the buttons re-enabled even when finishing; only the
        // error dialog is skipped then.
        hideProgress();
        purchaseButtons.setButtonsEnabled(true);
        if (isFinishing()) {
            return;
        }
        // The key "error_conexion" opens the connection dialog; any other error key goes through
        // translateKey before it is shown.
        if ("error_conexion".equalsIgnoreCase(result.error)) {
            AndroidUtils.showConnectionDialog(this);
        } else {
            AndroidUtils.showErrorMessageDialog(this, getCoreApp().translateKey(result.error));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // A task that completes after destruction then reaches no listener and cannot touch this
        // activity's views; hideProgress also dismisses a dialog that is still open.
        if (cardTask != null) {
            cardTask.clearResultListener();
        }
        if (paymentTask != null) {
            paymentTask.clearResultListener();
        }
        hideProgress();
        super.onDestroy();
    }
}
