/*
 * Lets a user pick or change a subscription plan, turn automatic renewal on or off, and set the
 * profile currency. The screen opens in one of the two PlanMode values, passed as an intent extra.
 * Plans arrive through a WizardViewModel observer: when none are cached a load is started, and
 * once a non-null value arrives it is stored and refreshView redraws the list, the renewal switch
 * and the currency from the current AuthCookie. User actions go through confirmation dialogs and
 * then run one of three background jobs (plan charge, renewal toggle, currency update), which all
 * share the single progress dialog pd. Payment screens are opened for a result with request codes
 * 3 and 4, and onActivityResult handles both codes.
 */
package com.norreto.sos.suscripcion.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.TipoSuscripcion;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sos.core.webservices.responsemodel.ChargeUser;

import app.network.Result;
import app.core.SubscriptionNavigator;
import app.activity.BaseSosActivity;
import app.ui.adapters.CurrencySpinnerAdapter;
import app.ui.dialogs.PlanSalesDialog;
import app.core.task.ResultListener;
import app.core.task.ResultTask;
import app.common.util.AndroidUtils;
import app.common.util.CurrencyItem;
import app.common.util.LogUtils;
import app.viewmodel.WizardViewModel;
import app.common.lib.subscription.AppId;
import app.common.lib.subscription.AppLayout;
import app.common.lib.subscription.AppString;
import app.common.lib.subscription.TextValidators;
import app.suscripcion.adapter.PlanAdapter;
import app.subscription.renewal.SubscriptionAutoRenewTask;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click, list-item, switch and PlanSalesDialog listener, so those callbacks land
 * in the methods below.
 */
public class PlanesActivity extends BaseSosActivity implements View.OnClickListener,
        ListView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, PlanSalesDialog.PlanListener {
    /**
     * Opening mode read from the "modo" extra. ACTIVAR_SUSCRIPCION makes a plan tap open a payment
     * screen and blocks the renewal switch; any other value, including a missing extra, follows
     * the change-plan paths.
     */
    public enum PlanMode implements Serializable {
        CAMBIAR_PLAN, ACTIVAR_SUSCRIPCION
    }

    /**
     * Null until onAuthCookieChanged delivers one. refreshView and showPlans check it, but the
     * switch and list handlers dereference it directly, so they assume a cookie has already
     * arrived.
     */
    private AuthCookie authCookie;
    private WizardStepsPlans wizardPlans;

    private SwitchCompat autoRenewalBtn;
    private PlanAdapter planAdapter;
    private ListView planListView;
    /**
     * Plan matching the user's current plan id, set by showPlans; it is null when there is no
     * cookie.
     */
    private TipoSuscripcion currentPlan;

    private Spinner currencySpinner;
    private CurrencySpinnerAdapter currencyAdapter;
    /**
     * Guard against programmatic spinner changes: refreshView sets it false right before
     * setSelection, and the listener then sees false, flips it back to true and returns without a
     * request. Example: the profile currency is found at index 2, so the flag goes false,
     * setSelection(2) runs and the listener swallows it; a later user pick of index 3 finds true
     * and starts CurrencyUpdateTask.
     */
    private boolean skipCurrencySelection = true;
    private View currencyLayout;
    private TextView currencyTxt;
    private TextView currencySymbol;

    /**
     * Assigned only when the first plan load starts and never cleared, so the observer starts at
     * most one load per activity instance.
     */
    private ResultTask<?, ?, Result<WizardStepsPlans>> plansRequest;


    /**
     * One progress dialog shared by every task and by the plan load; each caller dismisses
     * whatever is showing before showing its own.
     */
    private ProgressDialog pd;
    private SubscriptionAutoRenewTask subscriptionTask;
    private CurrencyUpdateTask currencyTask;

    private PlanMode mode;
    private SubscriptionNavigator application;

    /**
     * Starts this screen from a fragment; the mode goes under the "modo" key that onCreate reads
     * back with getSerializableExtra.
     */
    public static void launch(Fragment fragment, PlanMode mode) {
        Intent intent = new Intent(fragment.getContext(), PlanesActivity.class);
        intent.putExtra("modo", mode);
        fragment.startActivity(intent);
    }


    /**
     * Receives the plan chosen in PlanSalesDialog. Only the positive button of the confirmation
     * starts ChangePlanTask; the negative one just closes the dialog.
     */
    @Override
    public void onPlanSelected(TipoSuscripcion plan) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    new ChangePlanTask(plan).execute();
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(AppString.dialog_cambiar_plan_mensaje, plan.descripcion));
        builder.setTitle(AppString.dialog_cambiar_plan_titulo);

        builder.setPositiveButton(AppString.si, listener);
        builder.setNegativeButton(AppString.no, listener);
        builder.show();
    }

    @Override
    public void onProductSelected(Product product) {
    }

    /**
     * Asks whether to enable renewal for the plan and, on yes, opens the plan payment screen with
     * request code 3. revertSwitch is true only when this is called from the switch handler. In
     * that case a no, a cancel or a null plan puts the switch back to off, because the user had
     * just turned it on.
     */
    private void showActivateRenewalDialog(final TipoSuscripcion plan, final boolean revertSwitch) {
        if (plan == null) {
            final RuntimeException exception = new RuntimeException("No se pudo obtener el plan de suscripción");
            LogUtils.logExceptionMessage(getTag(), exception);
            Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
            if (revertSwitch) setRenewalSwitch(false);
            return;
        }

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    Intent intent = application.createPlanIntentWithFlag(plan, false);
                    PlanesActivity.this.startActivityForResult(intent, 3);
                } else if (revertSwitch) {
                    setRenewalSwitch(false);
                }
            }
        };

        // Stays null when revertSwitch is false, so cancelling the dialog then has no extra
        // effect.
        DialogInterface.OnCancelListener cancelListener = null;
        if (revertSwitch) {
            cancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    setRenewalSwitch(false);
                }
            };
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(AppString.dialog_activar_renovacion_titulo);
        builder.setMessage(AppString.dialog_activar_renovacion_mensaje);

        builder.setPositiveButton(AppString.si, listener);
        builder.setNegativeButton(AppString.no, listener);
        builder.setOnCancelListener(cancelListener);
        builder.show();
    }

    @Override
    public void onDialogCancelled() {
    }

    @Override
    protected String getScreenName() {
        return "Planes";
    }


    /**
     * With no cookie there is no current plan, and the adapter gets null as the highlighted entry
     * alongside the full available list.
     */
    private void showPlans(WizardStepsPlans wizardPlans) {
        currentPlan = authCookie != null ? wizardPlans.findPlan(authCookie.user.getCurrentPlanId()) : null;
        planAdapter.setData(currentPlan, wizardPlans.availablePlans);
    }

    /**
     * Redraws everything from authCookie and wizardPlans, either of which may still be null. It
     * runs on cookie changes, on plan arrival and after some payment results, so every step has to
     * cope with partial data.
     */
    private void refreshView() {
        if (authCookie != null) {
            setRenewalSwitch(authCookie.user.isRenovationActived());

            // These placeholders stay if the profile has no currency or it cannot be parsed,
            // because the catch below only logs.
            currencyTxt.setText("-");
            currencySymbol.setText("");

            // The currency comes only from the profile map's "currency" entry; a null map skips
            // the whole block.
            Map<String, String> datosPerfil = authCookie.user.datos_perfil;
            if (datosPerfil != null) {
                String currencyStr = datosPerfil.get("currency");
                try {
                    final CurrencyItem currency = new CurrencyItem(currencyStr);
                    int index = currencyAdapter.getPosition(currency);
                    // Index 0, or a currency the adapter does not find, leaves both the spinner
                    // and skipCurrencySelection untouched.
                    if (index > 0) {
                        skipCurrencySelection = false;
                        currencySpinner.setSelection(index);
                    }

                    currencyTxt.setText(AndroidUtils.getCurrencyName(currency.currency));
                    currencySymbol.setText(currency.currency.getSymbol() + " ");
                } catch (Exception e) {
                    LogUtils.logExceptionMessage(getTag(), e);
                    Log.e(getTag(), "currency", e);
                }
            }
        }

        if (wizardPlans != null) showPlans(wizardPlans);
    }

    @Override
    public void onAuthCookieChanged(AuthCookie authCookie) {
        super.onAuthCookieChanged(authCookie);
        this.authCookie = authCookie;
        refreshView();
    }

    /**
     * Detaches the listener around setChecked, so restoring the switch from code does not re-enter
     * onCheckedChanged and start another task or dialog; the label follows the checked state.
     */
    void setRenewalSwitch(boolean checked) {
        String txt = checked ? getString(AppString.conf_renovacion_automatica_on) : getString(AppString.conf_renovacion_automatica_off);
        autoRenewalBtn.setText(txt);
        autoRenewalBtn.setOnCheckedChangeListener(null);
        autoRenewalBtn.setChecked(checked);
        autoRenewalBtn.setOnCheckedChangeListener(this);
    }

    /**
     * Code 3 comes from showActivateRenewalDialog and refreshes only on RESULT_OK. Code 4 comes
     * from onItemClick in activation mode: success passes RESULT_OK to the caller and closes this
     * screen, while other results refresh. Any other code returns without refreshing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3: {
                if (resultCode != RESULT_OK) {
                    return;
                }
                break;
            }
            case 4: {
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                break;
            }
            default:
                return;
        }
        refreshView();
    }

    /**
     * Decides from the stored renewal flag, not from isChecked. If renewal is off and a card is
     * saved, a renewal task with true starts at once. If it is off and no card is saved, the
     * activation dialog asks and reverts the switch on refusal. If it is on, a confirmation
     * showing the end date runs a task with false.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //SOLO EL BOTON ONFF
        if (mode == PlanMode.ACTIVAR_SUSCRIPCION) {
            // In activation mode the toggle only shows this hint and returns before any task or
            // dialog of its own.
            AndroidUtils.showMessageDialog(this, getString(AppString.select_a_subscription_plan));
            return;
        }

        if (!authCookie.user.isRenovationActived()) {
            if (authCookie.user.existsPayCard()) {
                // Any earlier renewal task is cancelled first, so that subscriptionCallback, which
                // reads subscriptionTask, reports on this new one.
                if (subscriptionTask != null) {
                    subscriptionTask.cancel(true);
                }
                subscriptionTask = new SubscriptionAutoRenewTask(getCoreApp(), true);
                subscriptionTask.setResultListener(subscriptionCallback);
                subscriptionTask.execute();
            } else {
                showActivateRenewalDialog(currentPlan, true);
            }
        } else {
            //si está activa, se pide confirmación antes de desactivarla
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        if (subscriptionTask != null) {
                            subscriptionTask.cancel(true);
                        }
                        subscriptionTask = new SubscriptionAutoRenewTask(getCoreApp(), false);
                        subscriptionTask.setResultListener(subscriptionCallback);
                        subscriptionTask.execute();
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        //se pulsó "no"
                        setRenewalSwitch(true);
                    }
                }
            };

            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    setRenewalSwitch(true);
                }
            };

            // fecha_fin is treated as seconds; the 1000L factor turns it into milliseconds in long
            // arithmetic, e.g. 1700000000 becomes 1700000000000 before formatting.
            String fecha_fin = TextValidators.dateFormat.format(authCookie.user.stripe_data.pay_subscription.fecha_fin * 1000L).toString();
            String message = getString(AppString.dialog_cancelar_suscripcion_mensaje, fecha_fin);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setTitle(AppString.dialog_cancelar_suscripcion_titulo);
            builder.setPositiveButton(AppString.si, listener);
            builder.setNegativeButton(AppString.no, listener);
            builder.setOnCancelListener(cancelListener);
            builder.show();
        }
    }

    /**
     * Clicks on the currency layout land here; the id is read and nothing else happens.
     */
    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (SubscriptionNavigator) getApplication();
        // Null when the extra is missing; such a mode acts as change-plan, since only
        // ACTIVAR_SUSCRIPCION is ever compared.
        mode = (PlanMode) getIntent().getSerializableExtra("modo");
        setContentView(AppLayout.activity_planes);

        Toolbar toolbar = findViewById(AppId.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // The up arrow enabled here is handled in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);

        currencyLayout = findViewById(AppId.act_planes_lyMoneda);
        currencyLayout.setOnClickListener(this);

        currencyAdapter = new CurrencySpinnerAdapter(this);
        currencySpinner = findViewById(AppId.act_planes_spMoneda);
        currencySpinner.setAdapter(currencyAdapter);
        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!skipCurrencySelection) {
                    skipCurrencySelection = true;
                    return;
                }

                // Position 0 never starts an update. A user pick above it cancels any pending
                // update and sends the code lowercased, e.g. EUR becomes eur.
                if (position > 0) {
                    CurrencyItem item = currencyAdapter.getItem(position);
                    if (currencyTask != null) {
                        currencyTask.cancel(true);
                    }

                    currencyTask = new CurrencyUpdateTask(item.currency.getCurrencyCode().toLowerCase());
                    // It waits for the profile task, which runs on the serial executor: this one runs beside it.
                    currencyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        currencyTxt = (TextView) findViewById(AppId.act_planes_tvMonedaNombre);
        currencySymbol = (TextView) findViewById(AppId.act_planes_tvMonedaSimbolo);

        //botón renovar
        autoRenewalBtn = findViewById(AppId.act_planes_btSuscripcion);
        // setRenewalSwitch later detaches and reattaches this same listener whenever the switch is
        // set from code.
        autoRenewalBtn.setOnCheckedChangeListener(PlanesActivity.this);

        planAdapter = new PlanAdapter(getLayoutInflater());
        planListView = findViewById(AppId.act_planes_lvPlanes);
        planListView.setOnItemClickListener(this);
        planListView.setAdapter(planAdapter);


        //para cambiar de plan
        WizardViewModel wizardVm = ViewModelProviders.of(this).get(WizardViewModel.class);
        // A null value means plans are not cached, so a load starts once, behind the progress
        // dialog. The load's own success path does nothing here: the list fills only when the
        // observer later receives a non-null value in the else branch. A failure, or a result
        // without availablePlans, shows an error whose button closes the screen.
        wizardVm.getPlans().observe(this, new Observer<WizardStepsPlans>() {
            @Override
            public void onChanged(WizardStepsPlans wizardPlans) {
                if (wizardPlans == null) {
                    if (plansRequest != null) return;
                    if (pd != null) pd.dismiss();
                    pd = ProgressDialog.show(PlanesActivity.this, null, "Obteniendo planes", true, false);

                    SubscriptionNavigator app = (SubscriptionNavigator) PlanesActivity.this.getApplication();
                    plansRequest = app.loadWizardSteps(PlanesActivity.this, true);
                    plansRequest.getResultAsync(new ResultTask.OnResultCallback<Result<WizardStepsPlans>>() {
                        @Override
                        public void onResult(Result<WizardStepsPlans> result) {
                            if (pd != null) pd.dismiss();
                            if (!result.isSuccess() || result.data.availablePlans == null) {
                                AndroidUtils.showErrorDialogWithListener(PlanesActivity.this, "No se han podido obtener los planes", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        }
                                );
                            }
                        }
                    });
                } else {
                    if (pd != null) pd.dismiss();
                    PlanesActivity.this.wizardPlans = wizardPlans;
                    refreshView();
                }
            }
        });
    }

    /**
     * Cancels both tasks and drops the shared dialog before the window goes away; a cancelled
     * AsyncTask ends in onCancelled rather than onPostExecute.
     */
    @Override
    protected void onDestroy() {
        if (currencyTask != null) currencyTask.cancel(true);
        if (subscriptionTask != null) subscriptionTask.cancel(true);
        if (pd != null) pd.dismiss();
        super.onDestroy();
    }

    /**
     * Tapping the row the adapter already marks as selected does nothing. In activation mode the
     * tapped plan opens a payment screen with request code 4, using createPlanIntent when a card
     * is saved and the flagged variant otherwise. In change mode a saved card opens
     * PlanSalesDialog for the current plan's id_suscripcion_stripe (null when there is no current
     * plan), which reports back through onPlanSelected. Without a card, the activation dialog is
     * shown for the tapped plan and the switch is left alone.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (planAdapter == null) return;
        if (planAdapter.isSelected(position)) return;

        TipoSuscripcion plan = planAdapter.getItem(position);
        if (mode == PlanMode.ACTIVAR_SUSCRIPCION) {
            Intent intent;
            if (authCookie.user.existsPayCard()) {
                //el usuario ya tiene forma de pago
                intent = application.createPlanIntent(plan);
            } else {
                intent = application.createPlanIntentWithFlag(plan, false);
            }
            startActivityForResult(intent, 4);
        } else {
            //cambiar plan, pide confirmación
            if (authCookie.user.existsPayCard()) {
                //hay tarjeta
                FragmentManager fm = getSupportFragmentManager();
                String planId = currentPlan == null ? null : currentPlan.id_suscripcion_stripe;
                PlanSalesDialog.showForCurrentPlan(fm, planId);
            } else {
                //no hay tarjeta
                showActivateRenewalDialog(plan, false);
            }
        }
    }

    /**
     * The toolbar up arrow closes the screen without setting a result.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the chosen currency to the profile on a background thread and, after a successful
     * save, starts a fresh plan load without waiting on it.
     */
    private class CurrencyUpdateTask extends AsyncTask<Void, Void, Result<Boolean>> {
        private String currencyCode;

        public CurrencyUpdateTask(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        protected Result<Boolean> doInBackground(Void... params) {
            HashMap<String, String> fields = new HashMap<>();
            fields.put("currency", currencyCode);

            Result<Boolean> result = null;
            try {
                ResultTask<?, ?, Result<Boolean>> request = application.submitPayment(PlanesActivity.this, fields);
                // Blocks this background thread until the request finishes; an interrupt leaves
                // result null, and then no plan reload follows.
                result = request.waitForResult();
            } catch (InterruptedException e) {
                LogUtils.logExceptionMessage(getTag(), e);
            }
            if (result != null && result.isSuccess()) {
                // The task returned here is neither kept nor awaited.
                application.loadWizardSteps(PlanesActivity.this, true);
            }
            return result;
        }

        protected void onPreExecute() {
            if (pd != null) pd.dismiss();
            pd = ProgressDialog.show(PlanesActivity.this, null, getText(AppString.perfil_actualizando), true, false);
            pd.setCancelable(false);
        }

        /**
         * Runs instead of onPostExecute after cancel, so the progress dialog still closes.
         */
        protected void onCancelled() {
            pd.dismiss();
            super.onCancelled();
        }

        protected void onPostExecute(Result<Boolean> result) {
            if (pd != null) pd.dismiss();

            if (!result.isSuccess()) {
                AndroidUtils.showErrorMessageDialog(PlanesActivity.this, result.error);
            }
        }
    }

    /**
     * Charges the user for the new plan on a background thread and, on success, says when the
     * change applies, then closes with RESULT_OK.
     */
    public class ChangePlanTask extends AsyncTask<Void, Void, Result<ChargeUser>> {
        TipoSuscripcion plan;

        public ChangePlanTask(TipoSuscripcion plan) {
            this.plan = plan;
        }

        protected Result<ChargeUser> doInBackground(Void... params) {
            return application.chargeUser(PlanesActivity.this, plan);
        }

        protected void onPreExecute() {
            if (pd != null) pd.dismiss();
            pd = ProgressDialog.show(PlanesActivity.this, null, getString(AppString.dialog_cambiar_plan_progreso), true, false);
            pd.setCancelable(false);
        }

        protected void onPostExecute(Result<ChargeUser> result) {
            pd.dismiss();
            if (result.isSuccess()) {

                // Day and month come from the end date on the cookie held at this moment, not from
                // the charge result. The seconds value is scaled to milliseconds and printed
                // through the dd and MMMM patterns, i.e. a two-digit day and the full month name.
                long millis = authCookie.user.stripe_data.pay_subscription.fecha_fin * 1000L;
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd");
                SimpleDateFormat sdf2 = new SimpleDateFormat("MMMM");
                String msg = getString(AppString.dialog_cambiar_plan_completado_mensaje, plan.descripcion, sdf1.format(millis), sdf2.format(millis));
                Dialog d = AndroidUtils.showTitledDialogWithListener(PlanesActivity.this,
                        getString(AppString.dialog_cambiar_plan_completado_titulo),
                        msg,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                setResult(RESULT_OK);
                                PlanesActivity.this.finish();
                            }
                        });
                // Both the button and any other dismissal set RESULT_OK and finish; the
                // non-cancelable flag stops the back key from closing the dialog. A null dialog
                // skips these extra hooks.
                if (d != null) {
                    d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            setResult(RESULT_OK);
                            PlanesActivity.this.finish();
                        }
                    });
                    d.setCancelable(false);
                }

            } else {
                // The error key goes through translateKey before it is displayed.
                String message = application.translateKey(result.error);
                AndroidUtils.showErrorMessageDialog(PlanesActivity.this, message);
            }
        }
    }

    /**
     * One listener shared by every SubscriptionAutoRenewTask. It reads the current
     * subscriptionTask field, so it always describes whichever task was started last.
     */
    ResultListener<Result<Integer>> subscriptionCallback = new ResultListener<Result<Integer>>() {

        @Override
        public void onStart() {
            // getRefresh true means an activation request, which picks the matching progress
            // message.
            int messageId = subscriptionTask.getRefresh() ?
                    AppString.dialog_activar_suscripcion_progreso :
                    AppString.dialog_cancelar_suscripcion_progreso;

            if (pd != null) pd.dismiss();
            pd = ProgressDialog.show(PlanesActivity.this, null, getString(messageId), true, false);
            pd.setCancelable(false);
        }

        @Override
        public void onResult(Result<Integer> result) {
            if (pd != null) pd.dismiss();

            final Activity context = PlanesActivity.this;

            boolean isRefresh = subscriptionTask.getRefresh();
            if (result.isSuccess()) {
                // Only code 1 after activation and code 2 after cancellation show a dialog; any
                // other code, or a mismatched pair, ends silently once the progress dialog is
                // gone.
                Integer resultCode = result.data;
                //refresh y resultado == 1 -> activada, mostrar dialog
                //!refresh y resultado == 2 -> apagada, dialog
                if (isRefresh && resultCode == 1) {
                    AndroidUtils.showMessageDialog(context, getString(AppString.autorenew_is_now_active));
                } else if (!isRefresh && resultCode == 2) {
                    AndroidUtils.showMessageResDialog(context, AppString.dialog_cancelar_suscripcion_completado);
                }
            } else {
                //mostrar dialog con error
                if (result.error.equals("error_conexion")) {
                    AndroidUtils.showConnectionDialog(context);
                } else {
                    String error = application.translateKey(result.error);
                    AndroidUtils.showTitledDialog(context, result.key, error);
                }
            }
        }
    };

    /**
     * Tag used by the log calls in this activity.
     */
    @Override
    protected String getTag() {
        return "PlanesActivity";
    }
}
