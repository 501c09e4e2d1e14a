/*
 * Loads the purchase and subscription options for one product type and hands them to the
 * repository along with that type. It resolves country and currency the same way as
 * WizardStepsPlansTask, picks one of two endpoints by whether a cookie exists, and updates the
 * sync timestamp in Preferences on success. WizardStepsPlansTask calls fetchProducts directly with
 * its default product id, while this task calls it with the cached cookie.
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
import com.norreto.sos.core.model.WizardStepsProducts;
import com.norreto.sswing.CommonSosApp;
import com.norreto.sswing.Preferences;
import com.norreto.sswing.util.DialogUtils;
import retrofit2.Call;
import retrofit2.Response;

public class WizardStepsProductsTask extends ResultTask<Void, Void, Result<WizardStepsProducts>> {
    private final CoreApplication appComponent;
    private final boolean refresh;
    /**
     * The product id sent to the server and passed with the products to the repository.
     */
    private final int productType;

    public WizardStepsProductsTask(Context context, int productType, boolean refresh) {
        super("GetWizardStepsProductsTask");
        this.appComponent = (CoreApplication) context.getApplicationContext();
        this.refresh = refresh;
        this.productType = productType;
    }

    public static Result<WizardStepsProducts> fetchProducts(Context context, AuthCookie authCookie, int productType, boolean refresh) {
        Result<WizardStepsProducts> result = new Result<>();
        Preferences preferences = new Preferences(context);

        try {
            String country = null;
            String currency = null;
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

            CommonSosApp app = (CommonSosApp) context.getApplicationContext();
            final Call<WizardStepsProducts> call;
            final String lan2 = WebServices.getLanguage2();
            final String cuntry2 = WebServices.getCountry2();
            final WebServiceApi api = WebServices.getApi();

            // The cookie request sends the cookie, country, currency, the WebServices country
            // value and the product type, but no app client or language; the request without a
            // cookie adds both of those.
            if (authCookie != null) {
                call = api.getWizardStepsForProductWithCookie(authCookie.cookie, country, currency, cuntry2, productType);
            } else {
                call = api.getWizardStepsForProduct(app.getConfig().getAppClient(), country, currency, lan2, cuntry2, productType);
            }

            final Response<WizardStepsProducts> response = call.execute();

            // Success needs a 2xx status and at least one of subscriptionPaginator or
            // product_sales_options; for example, a body with only sales options still succeeds. A
            // 2xx response with no body throws at this check and ends in the catch as a failure.
            if (response.isSuccessful() && (response.body().subscriptionPaginator != null || response.body().product_sales_options != null)) {
                WizardStepsProducts products = response.body();
                ((CoreApplication) context.getApplicationContext()).getRepository().setProducts(products, productType);
                preferences.putSyncTimestamp(System.currentTimeMillis());
                result.succeedWith(products);
            } else {
                result.failWith("Error al obtener Información del producto");
            }
        } catch (Exception e) {
            LogUtils.logExceptionMessage("GetWizardStepsProductsTask", e);
            result.failWithThrowable(e);
        }

        return result;
    }

    @Override
    protected Result<WizardStepsProducts> compute(Void... voids) {
        // A null cookie selects the endpoint that sends the app client instead.
        AuthCookie authCookie = appComponent.getRepository().getCookie();
        return fetchProducts(appComponent, authCookie, productType, refresh);
    }
}
