/*
 * Shows the user's subscription state and offers three actions: go premium, change plan, or switch
 * auto-renewal back on. Two LiveData observers put the plan configuration and the auth cookie on
 * the binding, and each then calls updateView. updateView works out selectedPlan from the user's
 * current plan and shows or hides the button, the summary and the renewal switch. Clicks are
 * routed through onClick; the switch leads to toggleRenovacion, which may open checkout, ask to
 * register a card, or run SubscriptionAutoRenewTask behind a blocking progress dialog. The task
 * field is shared, so a new run cancels the previous one and onDestroy cancels the last.
 */
package app.suscripcion.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.norreto.sos.core.android.glide.GlideRequestManagers;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.PremiumImage;
import com.norreto.sos.core.model.TipoSuscripcion;
import com.norreto.sos.core.model.UserPayment;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sos.suscripcion.activity.PlanesActivity;

import app.network.Result;
import app.core.CoreApplication;
import app.core.SubscriptionNavigator;
import app.ui.fragments.BaseViewFragment;
import app.core.task.ResultListener;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.viewmodel.AuthCookieViewModel;
import app.viewmodel.WizardViewModel;
import app.suscripcion.AppId;
import app.suscripcion.AppLayout;
import app.suscripcion.AppString;
import app.suscripcion.databinding.ConfigSuscripcionBinding;
import app.subscription.renewal.SubscriptionAutoRenewTask;

import java.text.SimpleDateFormat;

public class SuscripcionFragment extends BaseViewFragment implements View.OnClickListener {
    // Vista y datos
    private TipoSuscripcion selectedPlan; //Opcional
    /**
     * Null until onCreateView inflates the layout; most methods dereference it without a check.
     */
    private ConfigSuscripcionBinding binding;
    /**
     * Shared by the task callbacks; any dialog still open is dismissed before a new one is shown.
     */
    ProgressDialog progressDialog;
    /**
     * Holds the latest renewal run so it can be cancelled by the next toggle or by onDestroy.
     */
    private SubscriptionAutoRenewTask task;

    @Override
    public View getContentView() {
        // Returns null before the view exists, otherwise the premium button.
        return this.binding == null ? null : this.binding.btHaztePremium;
    }

    /**
     * Activa la renovación automática de la suscripción, o abre el checkout si no hay suscripción
     */
    private void toggleRenovacion(){
        // Without a valid cookie the click does nothing.
        if (binding.getCookie() == null || !binding.getCookie().isValid()){
            return;
        }

        // ¿Hay suscripción? (de momento no puede haber renovación sin suscripción)
        UserPayment user = binding.getCookie().user;
        // With no paid subscription, checkout opens with the default plan. getDefaultPlan returns
        // null while plans are not loaded, and that null is passed on as it is.
        if (!user.existsPaySuscription()){
            TipoSuscripcion plan = getDefaultPlan();
            Intent intent = ((SubscriptionNavigator) getActivity().getApplication()).createCheckoutIntent(plan);
            startActivity(intent);
            return;
        }

        // updateView sets selectedPlan only when plans are loaded and the user has a subscription,
        // and findPlan may still find no match.
        if (selectedPlan == null){
            // No se encuentra la info del plan solicitado
            LogUtils.logExceptionMessage("SuscripcionFragment", new RuntimeException("No se encontró plan de suscripción por defecto"));
            AndroidUtils.showErrorResDialog(getActivity(), AppString.select_a_subscription_plan);

            // Hacemos la corrección a la inversa
            updateRenovacionSwitch(false, true);
            return;
        }

        // Without a saved card, a yes/no dialog is shown. Yes opens the plan screen for
        // selectedPlan with the flag false; no, or tapping outside the dialog, unchecks the switch
        // again.
        if (!user.existsPayCard()){
            // Necesitamos registrar una tarjeta
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ¿Aceptado el registro de tarjeta?
                    if (which == DialogInterface.BUTTON_POSITIVE){
                        // Se abre el checkout para registrar tarjeta
                        Intent intent = ((SubscriptionNavigator) getActivity().getApplication())
                                .createPlanIntentWithFlag(selectedPlan, false);
                        startActivity(intent);
                    }
                    else{
                        // Dejamos el switch como estaba
                        updateRenovacionSwitch(false, true);
                    }
                }
            };

            // Pulsar afuera es tratado como un "NO"
            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Dejamos el switch como estaba
                    updateRenovacionSwitch(false, true);
                }
            };
            // Mensaje
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(AppString.dialog_activar_suscripcion_mensaje);
            builder.setTitle(AppString.dialog_activar_suscripcion_titulo);

            builder.setPositiveButton(AppString.si, dialogClickListener);
            builder.setNegativeButton(AppString.no,dialogClickListener);
            builder.setOnCancelListener(cancelListener);
            builder.show();
            return;
        }

        // A running renewal is cancelled before the field is replaced, so only one run is tracked.
        if (task != null){
            task.cancel(true);
        }

        final CoreApplication abstractApp = (CoreApplication)getActivity().getApplication();
        task = new SubscriptionAutoRenewTask(abstractApp, true);
        task.setResultListener(new ResultListener<Result<Integer>>() {
            @Override
            public void onStart() {
                int messageResource =  AppString.dialog_activar_suscripcion_progreso;
                if (progressDialog != null){
                    progressDialog.dismiss();
                }
                // The dialog is indeterminate and cannot be cancelled, so the user cannot dismiss
                // it while the request runs.
                progressDialog = ProgressDialog.show(getActivity(), null, getString(messageResource), true, false);
                progressDialog.setCancelable(false);
            }

            @Override
            public void onResult(Result<Integer> result) {
                if (progressDialog != null){
                    progressDialog.dismiss();
                }

                FragmentActivity activity = getActivity();
                if (result.isSuccess()){
                    // 1: Renovación activada
                    int resultCode = result.data;

                    // Only result code 1 shows a message; any other success code shows nothing.
                    if (resultCode == 1){
                        AndroidUtils.showMessageResDialog(activity, AppString.subscription_reactivated);
                        AndroidUtils.showMessageDialog(activity, "La renovación ha sido activada");
                    }
                }
                else {
                    String errorCode = result.error;

                    // The connection error key gets its own dialog. Any other key is translated
                    // through the application and shown with result.key as the title.
                    if (errorCode.equals("error_conexion")){
                        AndroidUtils.showConnectionDialog(activity);
                    }
                    else {
                        String errorMessage = abstractApp.translateKey(errorCode);
                        AndroidUtils.showTitledDialog(activity, result.key, errorMessage);
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * El usuario quiere hacerse premium, ya sea porque nunca antes ha sido premium, o bien porque
     * va a reactivar premium que se canceló sin renovación
     */
    private void onPremiumClick(){
        AuthCookie authCookie = binding.getCookie();

        // Without a valid cookie the plan activity is started with mode 1. If the fragment has no
        // activity, nothing happens.
        if (authCookie == null || !authCookie.isValid()){
            Activity activity = getActivity();
            if (activity == null){
                return;
            }
            CoreApplication coreApp = (CoreApplication)activity.getApplication();
            coreApp.startPlanActivity(activity, 1);
            return;
        }
        // First-time subscribers go straight to checkout; returning users go to the plan list in
        // reactivation mode.
        if (!authCookie.user.existsPaySuscription()){
            // El usuario nunca ha tenido suscripción. Hay que enviarle a un plan concreto
            TipoSuscripcion plan = getDefaultPlan();
            Intent intent = ((SubscriptionNavigator) getActivity().getApplication()).createCheckoutIntent(plan);
            startActivity(intent);
        }
        else {
            PlanesActivity.launch(this, PlanesActivity.PlanMode.ACTIVAR_SUSCRIPCION);
        }
    }

    /**
     * Returns null while the binding or the plan configuration is missing, which callers must
     * tolerate.
     */
    private TipoSuscripcion getDefaultPlan(){
        if (binding == null || binding.getPlans() == null){
            return null;
        }
        return binding.getPlans().getDefaultPlan();
    }

    /**
     * Called from both observers, so either the cookie or the plans may still be null and every
     * branch checks for that. The switch starts hidden and is shown again only for a cancelled
     * subscription when a default plan is known.
     */
    private void updateView(){
        // Estado por defecto
        binding.swRenovacion.setVisibility(View.GONE);

        AuthCookie authCookie = binding.getCookie();
        // An invalid cookie is treated the same as having no user.
        UserPayment user = authCookie == null || !authCookie.isValid() ? null : authCookie.user;
        WizardStepsPlans plans = binding.getPlans();

        TipoSuscripcion defaultPlan = plans == null ? null : plans.getDefaultPlan();

        // selectedPlan is reset whenever subscription data is missing, so a plan from an earlier
        // cookie is not kept.
        if (plans == null || user == null || !user.existsPaySuscription()){
            selectedPlan = null;
        }
        else{
            selectedPlan = plans.findPlan(user.stripe_data.pay_subscription.currentPlan);
        }

        String imgUrl = null;

        // Non-premium branch: shows the promo image and the premium button, hides the summary and
        // unchecks the switch.
        if (user == null || !user.isPremium()){
            imgUrl = plans == null || plans.premiumImage == null ? null : plans.premiumImage.mainPromo;
            binding.btHaztePremium.setVisibility(View.VISIBLE);
            binding.lySuscripcion.setVisibility(View.GONE);
            setRenovacionChecked(false);

            // The button text needs the default plan's price, so the button is hidden when there
            // is no default plan.
            if (defaultPlan == null){
                binding.btHaztePremium.setVisibility(View.GONE);
            }
            else {
                String htmlOriginal = "<b>" + getString(AppString.conf_hazte_premium_line1) + "</b>";
                htmlOriginal += "\n" + getString(AppString.conf_hazte_premium_line2, defaultPlan.getPrecioDescripcionHtml());
                binding.btHaztePremium.setText(AndroidUtils.fromHtml(htmlOriginal));
            }
        }
        else {
            // El usuario tiene suscripción premium, vemos si tiene la renovación cancelada
            boolean suscripcionCancelada = user.stripe_data.pay_subscription.cancelRenovacion;
            imgUrl = plans == null || plans.premiumImage == null ? null : plans.premiumImage.premiumActive;
            binding.btHaztePremium.setVisibility(View.GONE);

            // The period label shows " - " when plans are not loaded, the plan description when
            // the plan was matched, and an unknown-plan label otherwise.
            if (plans == null){
                binding.txPeriodicidad.setText(" - ");
            }
            else if (selectedPlan != null){
                binding.txPeriodicidad.setText(selectedPlan.descripcion);
            }
            else {
                binding.txPeriodicidad.setText(AppString.unknown_plan);
            }
            binding.lySuscripcion.setVisibility(View.VISIBLE);
            setRenovacionChecked(!suscripcionCancelada);

            // Formateamos fecha
            SimpleDateFormat sdf = new SimpleDateFormat("dd");
            SimpleDateFormat sdfMes = new SimpleDateFormat("MMMM");
            // fecha_fin is in seconds and is multiplied by 1000 to get milliseconds; for example,
            // 1000 becomes 1000000. The label is the two-digit day and the full month name,
            // formatted in the default locale and time zone.
            long fecha = authCookie.user.stripe_data.pay_subscription.fecha_fin*1000L;
            String day = sdf.format(fecha);
            String month = sdfMes.format(fecha);
            binding.txValidez.setText(day+ " de " + month);

            // Con la renovación cancelada se muestra el conmutador
            if (suscripcionCancelada){
                binding.swRenovacion.setVisibility(View.VISIBLE);
            }

            // Se actualiza título
            binding.txValidezTitulo.setText(suscripcionCancelada ? AppString.conf_suscripcion_valida : AppString.conf_suscripcion_renueva);

            // Se oculta el conmutador si aún no hemos recuperado la configuración de planes
            if (defaultPlan == null){
                binding.swRenovacion.setVisibility(View.GONE);
                binding.lySuscripcion.setVisibility(View.GONE);
            }
        }

        // Updates the image
        int defaultImageRes = ((CoreApplication)getContext().getApplicationContext()).getDefaultImageRes();
        GlideRequestManagers.getRequestManagerFromView(binding.imgSuscripcion)
                .load(imgUrl).placeholder(defaultImageRes).error(defaultImageRes).into(binding.imgSuscripcion);
    }

    /**
     * Does not force visibility, so the switch keeps whatever visibility updateView gave it.
     */
    void setRenovacionChecked(boolean checked){
        updateRenovacionSwitch(checked, false);
    }

    /**
     * Actualiza el texto y el estado del conmutador de renovación
     */
    void updateRenovacionSwitch(boolean checked, boolean forceVisible){
        // Se actualiza el conmutador de renovación
        binding.swRenovacion.setText(
                checked ? AppString.conf_renovacion_automatica_on : AppString.conf_renovacion_automatica_off);

        // The current visibility is saved so it can be restored after setChecked when forceVisible
        // is false.
        int visibility = binding.swRenovacion.getVisibility();
        if (!forceVisible){
            binding.swRenovacion.setVisibility(View.GONE);
        }

        binding.swRenovacion.setChecked(checked);

        if (!forceVisible){
            binding.swRenovacion.setVisibility(visibility);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view models are scoped to this fragment.
        ViewModelProvider vmp = ViewModelProviders.of(this);
        WizardViewModel plansVM = vmp.get(WizardViewModel.class);

        // The two observers may fire in either order, which is why updateView handles missing
        // plans or a missing cookie.
        plansVM.getPlans().observe(this, new Observer<WizardStepsPlans>() {
            @Override
            public void onChanged(WizardStepsPlans value) {
                Log.d("SuscripcionFragment", "wizard");
                binding.setPlans(value);
                updateView();
                // executeBindings writes no values, so the screen contents come from updateView
                // above.
                binding.invalidateAll();
            }
        });

        AuthCookieViewModel cookieVM = vmp.get(AuthCookieViewModel.class);
        cookieVM.getAuthCookie().observe(this, new Observer<AuthCookie>() {
            @Override
            public void onChanged(AuthCookie value) {
                Log.d("SuscripcionFragment", "authCookie");
                binding.setCookie(value);
                updateView();
                binding.invalidateAll();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The image and the premium button share the same action.
        int id = v.getId();
        if (id ==  AppId.imgSuscripcion || id == AppId.btHaztePremium){
            onPremiumClick();
        }
        else if (id == AppId.swRenovacion){
            toggleRenovacion();
        }
        else if (id == AppId.btCambiarPlan){
            PlanesActivity.launch(this, PlanesActivity.PlanMode.CAMBIAR_PLAN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding =
                DataBindingUtil.inflate(inflater, AppLayout.content_config_suscripcion, container, false);
        // The binding must exist before onViewCreated and onActivityCreated run, because both
        // dereference it.
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Se cancela la ejecución de la tarea asíncrona
        if (task != null){
            // Stops the current renewal run when the fragment is destroyed.
            task.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All four views send clicks to onClick, which tells them apart by id.
        binding.imgSuscripcion.setOnClickListener(this);
        binding.btHaztePremium.setOnClickListener(this);

        // Activar o desactivar reanovación automática del plan
        binding.swRenovacion.setOnClickListener(this);

        // Cambiar plan
        binding.btCambiarPlan.setOnClickListener(this);
    }
}
