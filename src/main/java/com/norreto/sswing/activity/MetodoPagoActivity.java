/*
 * Shows the user's saved payment card and either a purchase panel for one subscription type or a
 * list of past payments, and lets the user pay with, change or delete that card. onCreate reads
 * the mode from the launching intent, sets up the data-bound layout and observes the plans held by
 * WizardViewModel. Each plans update refills the payment list through PaymentAdapter and, while no
 * plans exist and no task has started, starts one WizardStepsPlansTask. Auth cookie updates
 * re-render the card, and every button click goes through one onClick that charges via
 * PaymentTask, opens the card change screen, or confirms and calls the detach endpoint; both
 * network flows share progressDialog.
 */
package com.norreto.sswing.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.PayOption;
import com.norreto.sos.core.model.Payment;
import com.norreto.sos.core.model.TipoSuscripcion;
import com.norreto.sos.core.model.UserPayment;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sos.core.webservices.responsemodel.ChargeUser;
import com.norreto.sswing.tasks.PaymentTask;
import com.norreto.sswing.tasks.WizardStepsPlansTask;
import com.norreto.sswing.util.DialogUtils;
import com.norreto.sswing.view.PurchaseButtons;

import app.network.Result;
import app.activity.BaseSosActivity;
import app.core.task.ResultListener;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.viewmodel.WizardViewModel;
import app.util.CoreUtils;
import app.webservices.WebServices;
import app.resources.LayoutResources;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.ui.binding2.PaymentMethodBindingBase;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for its own buttons, branching on the clicked view's id.
 */
public class MetodoPagoActivity extends BaseSosActivity implements View.OnClickListener {
    /**
     * Read from the "modo" extra in onCreate; when the extra is absent getSerializableExtra yields
     * null, and a null mode takes the same branches as MODO_TARJETA.
     */
    private PaymentMode mode;

    /**
     * Set only in MODO_TIPO_SUSCRIPCION; in the other mode it stays null and is passed as null to
     * PaymentTask.
     */
    private TipoSuscripcion subscriptionType;
    private PaymentMethodBindingBase binding;
    private PurchaseButtons subscriptionView;
    
    /**
     * Shared by the pay and delete flows; each flow dismisses any dialog already held before
     * storing a new one, so at most one stays visible.
     */
    private Dialog progressDialog;

    /**
     * Assigned only in observePlans, so at most one plans task starts per activity instance; its
     * listener is cleared in onDestroy.
     */
    private WizardStepsPlansTask plansTask;
    /**
     * Latest value posted by the view model; null until plans arrive, which the pay branch checks
     * before looking up a pay option.
     */
    private WizardStepsPlans plans;

    private PaymentAdapter paymentAdapter;

    /**
     * The tipo is read back with getSerializableExtra in onCreate, so it has to travel as a
     * Serializable extra.
     */
    public static Intent newIntent(Context context, TipoSuscripcion tipo) {
        Intent intent = new Intent(context, MetodoPagoActivity.class);
        intent.putExtra("modo", PaymentMode.MODO_TIPO_SUSCRIPCION);
        intent.putExtra("tipo_suscripcion", tipo);
        return intent;
    }

    /**
     * Travels as the "modo" intent extra and is cast back from getSerializableExtra in onCreate.
     */
    private enum PaymentMode implements Serializable {
        MODO_TARJETA,
        MODO_TIPO_SUSCRIPCION
    }

    /**
     * Returns without touching the views when the cookie, its user or the saved card is missing,
     * so earlier text stays on screen; only card.ultimas_cifras is shown after a fixed mask.
     */
    private void showCard(AuthCookie auth) {
        if (auth == null || auth.user == null || !auth.user.existsPayCard()) {
            return;
        }
        UserPayment.PayCard card = auth.user.stripe_data.pay_card;
        int iconRes = DialogUtils.cardBrandIcon(card.tipo);
        binding.cardImage.setImageResource(iconRes);
        binding.cardNumberText.setText("**** **** **** " + card.ultimas_cifras);
        binding.monthText.setText(card.mes);
        binding.yearText.setText(card.ano);
    }

    private void observePlans() {
        // ViewModelProviders.of(this) scopes the view model to this activity, and observing with
        // this ties the observer to the activity's lifecycle.
        WizardViewModel viewModel = ViewModelProviders.of(this).get(WizardViewModel.class);
        viewModel.getPlans().observe(this, new Observer<WizardStepsPlans>() {
            @Override
            public void onChanged(WizardStepsPlans wizardStepsPlans) {
                plans = wizardStepsPlans;

                // A null plans object or a null payments list leaves the list showing what it held
                // before.
                if (wizardStepsPlans != null && wizardStepsPlans.getPayments() != null) {
                    showPayments(wizardStepsPlans.getPayments());
                }

                // Starts a load only when nothing has arrived yet and no task exists; a later null
                // from the view model does not start a second task.
                if (wizardStepsPlans == null && plansTask == null) {
                    plansTask = new WizardStepsPlansTask(MetodoPagoActivity.this, true);
                    plansTask.execute();
                }
            }
        });
    }

    /**
     * Creates and attaches the adapter on the first call only; later calls swap the list inside
     * the same adapter.
     */
    private void showPayments(List<Payment> payments) {
        if (paymentAdapter == null) {
            paymentAdapter = new PaymentAdapter();
            binding.paymentsList.setAdapter(paymentAdapter);
        }

        paymentAdapter.setPayments(payments);
    }

    @Override
    public void onAuthCookieChanged(AuthCookie auth) {
        super.onAuthCookieChanged(auth);
        binding.setAuthCookie(auth);
        showCard(auth);
    }

    @Override
    protected void onInvalidAppVersion() {
        if (PaymentMode.MODO_TIPO_SUSCRIPCION != mode) {
            super.onInvalidAppVersion();
        }
    }

    @Override
    protected String getTag() {
        return "MetodoPagoActivity";
    }

    @Override
    protected String getScreenName() {
        return "MetodoPago";
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        // Request code 1 matches the one passed to TarjetaActivity.startCardChange; a successful
        // change is forwarded to this screen's caller as RESULT_OK, but the screen stays open.
        if (requestCode == 1) {
            if (responseCode == RESULT_OK) {
                setResult(RESULT_OK);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ResourceIds.act_conf_btCambiarPago) {
            TarjetaActivity.startCardChange(this, 1);
        }
        else if (id == ResourceIds.act_tarjeta_btPagar)
        {
            // The cookie comes from the binding, filled by onAuthCookieChanged, so the charge uses
            // the latest one received.
            final AuthCookie auth = binding.getAuthCookie();

            final ResultListener<Result<ChargeUser>> callback = new ResultListener<Result<ChargeUser>>() {
                @Override
                public void onStart() {
                    // Dismissing first keeps a repeated start from leaving an earlier dialog
                    // stranded on screen.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    progressDialog = ProgressDialog.show(MetodoPagoActivity.this, null,
                            getText(StringResources.analisis_procesando_pago), true, false);
                }

                @Override
                public void onResult(Result<ChargeUser> result) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Success closes the screen with RESULT_OK for the caller; a failure shows
                    // result.error passed through translateKey, and the screen stays open.
                    if (result.isSuccess()) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        AndroidUtils.showErrorMessageDialog(MetodoPagoActivity.this, getCoreApp().translateKey(result.error));
                    }
                }
            };
            
            // The saved card's id is the payment id sent with the charge.
            String paymentId = auth.user.stripe_data.pay_card.id;

            // A new random request id is generated on every click of the pay button.
            String requestId = UUID.randomUUID().toString();
            // Before the plans arrive there is no pay option; the charge goes ahead without one.
            PayOption payOption = plans == null ? null : plans.findPayOptionByType("credit_card");
            // Charges subscriptionType against the saved card; the task reports through callback,
            // whose onStart shows the progress dialog and whose onResult closes or reports.
            PaymentTask paymentTask = PaymentTask.createWithToken(getCoreApp(), requestId, subscriptionType, payOption, false, null, null, paymentId);
            paymentTask.setResultListener(callback);
            paymentTask.execute();
        }
        else if (id == ResourceIds.deleteLY)
        {
            // Acción de eliminar método de pago.
            DialogInterface.OnClickListener confirmDeleteListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    binding.cardSwipeLayout.animateReset();
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        progressDialog = ProgressDialog.show(MetodoPagoActivity.this, null,
                                getText(StringResources.dialog_eliminar_tarjeta_progreso), true, false);

                        // The cookie is read when the user confirms, not when the dialog opened,
                        // so it reflects any update received in between.
                        final AuthCookie auth = binding.getAuthCookie();
                        String paymentId = auth.user.stripe_data.pay_card.id;
                        // Asynchronous detach call authenticated with the cookie string; its
                        // callbacks update dialogs and finish the activity.
                        WebServices.getApi().detachPaymentMethod(auth.cookie, paymentId).enqueue(new Callback<ChargeUser>() {
                            @Override
                            public void onResponse(Call<ChargeUser> call, Response<ChargeUser> response) {
                                // Once the activity is destroyed a late reply is dropped, so no
                                // dialog or toast is shown on a dead window.
                                if (isDestroyed()) {
                                    return;
                                }
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                if (response.isSuccessful()) {

                                    ChargeUser chargeUser = response.body();
                                    // A successful HTTP reply can still carry an error in its
                                    // body; that message is logged and shown untranslated.
                                    if (chargeUser.hasError()) {
                                        String error = chargeUser.getErrorMessage();
                                        LogUtils.logExceptionMessage("MetodoPagoActivity", new RuntimeException("detachPaymentMethodSource returned error: " + error));
                                        AndroidUtils.showErrorMessageDialog(MetodoPagoActivity.this, error);
                                    }

                                    else {
                                        // On success the user object absorbs the returned data
                                        // before the toast and finish.
                                        auth.user.apply(response.body());
                                        Toast.makeText(MetodoPagoActivity.this, StringResources.toast_eliminar_tarjeta_completado, Toast.LENGTH_SHORT)
                                                .show();
                                        finish();
                                    }
                                } else {
                                    // A non-2xx reply shows the translated "error_servidor" key
                                    // instead of any server text.
                                    AndroidUtils.showErrorMessageDialog(MetodoPagoActivity.this,
                                            app.translateKey("error_servidor"));
                                }
                            }

                            @Override
                            public void onFailure(Call<ChargeUser> call, Throwable t) {
                                if (isDestroyed()) {
                                    return;
                                }
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }

                                // Wrapping the throwable in a Result converts it into an error
                                // key; "error_conexion", matched ignoring case, shows the
                                // connection dialog, and any other key is translated and shown.
                                Result<ChargeUser> resultado = new Result<>();
                                resultado.failWithThrowable(t);
                                if ("error_conexion".equalsIgnoreCase(resultado.error)) {
                                    AndroidUtils.showConnectionDialog(MetodoPagoActivity.this);
                                }
                                else {
                                    String error_str = getCoreApp().translateKey(resultado.error);
                                    AndroidUtils.showErrorMessageDialog(MetodoPagoActivity.this, error_str);
                                }
                            }
                        });

                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(StringResources.dialog_eliminar_tarjeta_titulo);
            builder.setMessage(StringResources.dialog_eliminar_tarjeta_mensaje);
            builder.setPositiveButton(StringResources.eliminar, confirmDeleteListener);
            builder.setNegativeButton(StringResources.cancelar, confirmDeleteListener);
            // Without cancel the dialog closes only through its buttons, so the listener always
            // runs and always resets the swipe layout.
            builder.setCancelable(false);
            builder.show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The mode is read before any setup because onCreate and onInvalidAppVersion both branch
        // on it.
        mode = (PaymentMode) getIntent().getSerializableExtra("modo");
        binding = DataBindingUtil.setContentView(this, LayoutResources.activity_metodo_pago);

        Toolbar toolbar = findViewById(ResourceIds.toolbar);

        setSupportActionBar(toolbar);
        // setSupportActionBar runs first so getSupportActionBar returns the toolbar's action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());

        // With nested scrolling off, the list scrolls together with its parent instead of on its
        // own.
        binding.paymentsList.setNestedScrollingEnabled(false);
        binding.paymentsList.setLayoutManager(layoutManager);
        binding.paymentsList.addItemDecoration(dividerItemDecoration);
        binding.changeCardButton.setOnClickListener(this);

        // Both modes observe the plans: the pay button reads their credit card pay option.
        observePlans();
        // Subscription mode hides the payments container, binds purchase buttons into
        // paymentFrame, disables right swipe, collapses historyFrame to zero width and resets the
        // swipe layout.
        if (mode == PaymentMode.MODO_TIPO_SUSCRIPCION) {
            binding.paymentsContainer.setVisibility(View.GONE);
            subscriptionType = (TipoSuscripcion) getIntent().getSerializableExtra("tipo_suscripcion");

            // The pay button inside PurchaseButtons routes to onClick, where its id selects the
            // charge branch.
            subscriptionView = new PurchaseButtons(binding.paymentFrame);
            subscriptionView.payButton.setOnClickListener(this);
            subscriptionView.setSubscription(subscriptionType);

            binding.cardSwipeLayout.setRightSwipeEnabled(false);
            binding.historyFrame.getLayoutParams().width = 0;
            binding.cardSwipeLayout.reset();
        }
        else {
            // Card mode fills the history list from the plans and hides the purchase frame.
            binding.paymentFrame.setVisibility(View.GONE);
            binding.historyFrame.setOnClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the listener keeps a task that finishes later from calling back into this
        // destroyed activity.
        if (plansTask != null) {
            plansTask.clearResultListener();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Binds one Payment row; tapping the row opens payment.hosted_invoice_url with ACTION_VIEW,
     * using the payment kept from the last bind.
     */
    public static class PaymentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView priceText;
        private TextView currencyText;
        private ImageView couponIcon;
        private TextView numberText;
        private TextView dateText;

        private Payment payment;

        public PaymentViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            priceText = itemView.findViewById(ResourceIds.precio);
            currencyText = itemView.findViewById(ResourceIds.moneda);
            couponIcon = itemView.findViewById(ResourceIds.iconCupon);
            numberText = itemView.findViewById(ResourceIds.number);
            dateText = itemView.findViewById(ResourceIds.date);
        }

        public static PaymentViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(LayoutResources.list_item_payment, parent, false);
            return new PaymentViewHolder(itemView);
        }

        public void bind(Payment payment) {
            this.payment = payment;
            priceText.setText(payment.getPrecioString());
            currencyText.setText(payment.currency);
            // INVISIBLE rather than GONE keeps the coupon icon's space, so rows stay aligned
            // whether or not a coupon exists.
            couponIcon.setVisibility(CoreUtils.hasEmptyValue(payment.coupon) ? View.INVISIBLE : View.VISIBLE);
            numberText.setText(payment.number);
            // The date is stored in seconds and multiplied by 1000 for Date, so 60 becomes 60000
            // ms; zero or negative values show the placeholder text instead.
            if (payment.date > 0L) {
                // A new formatter is built on each bind, formatting in the device's default time
                // zone and locale.
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                dateText.setText(dateFormat.format(new Date(payment.date * 1000L)));
            }
            else {
                dateText.setText("(sin fecha)");
            }
        }

        @Override
        public void onClick(View view) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payment.hosted_invoice_url)));
        }
    }

    /**
     * Holds the list by reference; showPayments hands it over right after attaching the adapter.
     */
    public static class PaymentAdapter extends RecyclerView.Adapter<PaymentViewHolder> {
        private List<Payment> payments;

        @Override
        public int getItemCount() {
            return payments.size();
        }

        @Override
        public void onBindViewHolder(@NonNull PaymentViewHolder holder, int position) {
            holder.bind(payments.get(position));
        }

        @NonNull
        @Override
        public PaymentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return PaymentViewHolder.create(parent);
        }

        public void setPayments(List<Payment> payments) {
            this.payments = payments;
            // Rebinds every row, since no finer change information is kept.
            notifyDataSetChanged();
        }
    }
}
