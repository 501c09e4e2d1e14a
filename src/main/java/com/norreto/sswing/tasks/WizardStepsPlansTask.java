/*
 * Loads subscription plans for the user's country and currency, stores them in the repository,
 * then loads the products for the plans' default product. Country and currency come from the
 * cookie's profile data, falling back to the device country and a currency found from it. The
 * request differs by whether a cookie is present, and a successful fetch also updates the sync
 * timestamp in Preferences.
 */
package com.norreto.sswing.tasks;

import android.content.Context;

import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.webservices.WebServiceApi;
import app.webservices.WebServices;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sswing.CommonSosApp;
import com.norreto.sswing.Preferences;
import com.norreto.sswing.util.DialogUtils;
import retrofit2.Call;
import retrofit2.Response;

public class WizardStepsPlansTask extends ResultTask<Void, Void, Result<WizardStepsPlans>> {

    /**
     * Only forwarded to the product fetch.
     */
    private final boolean refresh;
    private final CoreApplication appComponent;

    public WizardStepsPlansTask(Context context, boolean refresh) {
        super("GetWizardStepsPlansTask");
        this.appComponent = (CoreApplication) context.getApplicationContext();
        this.refresh = refresh;
    }

    public static Result<WizardStepsPlans> fetchPlans(Context context, AuthCookie authCookie, boolean refresh) {
        Result<WizardStepsPlans> result = new Result<>();
        Preferences preferences = new Preferences(context);

        try {
            String country = null;
            String currency = null;
            // With no cookie or no profile map, both stay null and the fallbacks below fill them
            // in.
            if (authCookie != null && authCookie.user.datos_perfil != null) {
                country = authCookie.user.datos_perfil.get("pais");
                currency = authCookie.user.datos_perfil.get("currency");
            }

            if (CoreUtils.hasEmptyValue(country)) {
                country = DialogUtils.getCountryCode(context);
            }
            if (CoreUtils.hasEmptyValue(currency)) {
                currency = AndroidUtils.decryptOrDefault(country, "EUR");
            }
            final Call<WizardStepsPlans> call;
            final String lan2 = WebServices.getLanguage2();
            final String cuntry2 = WebServices.getCountry2();
            CommonSosApp app = (CommonSosApp) context.getApplicationContext();
            final WebServiceApi api = WebServices.getApi();
            // With a cookie, the request sends it together with the app client; without one, only
            // the app client identifies the caller. Both requests send country, currency and the
            // two WebServices locale values.
            if (authCookie != null) {
                call = api.getWizardStepsPlans(authCookie.cookie, app.getConfig().getAppClient(), country, currency, lan2, cuntry2);
            } else {
                call = api.getWizardStepsPlansWithCookie(app.getConfig().getAppClient(), country, currency, lan2, cuntry2);
            }
            final Response<WizardStepsPlans> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                WizardStepsPlans plans = response.body();
                ((CoreApplication) context.getApplicationContext()).getRepository().setPlans(plans);
                WizardStepsProductsTask.fetchProducts(context, authCookie, plans.defaultProductId, refresh);
                preferences.putSyncTimestamp(System.currentTimeMillis());
                result.succeedWith(plans);
            } else {
                result.failWith("Error al obtener los planes de suscripción");
            }
        } catch (Exception e) {
            LogUtils.logExceptionMessage("GetWizardStepsPlansTask", e);
            result.failWithThrowable(e);
        }

        return result;
    }

    @Override
    protected Result<WizardStepsPlans> compute(Void... voids) {
        // The cookie may be null, which selects the request without a cookie in fetchPlans.
        AuthCookie authCookie = appComponent.getRepository().getCookie();
        return fetchPlans(appComponent, authCookie, refresh);
    }
}
