/*
 * Registers a card as the user's default payment source. Stripe turns the card parameters into a
 * payment method, and the method id is sent with the session cookie to the web service. On success
 * the returned charge data is applied to the cached user and the cookie is saved again. Each
 * failure is reported as an error key in the result rather than thrown.
 */
package com.norreto.sswing.tasks;

import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.core.task.UserInfoTask;
import app.common.util.LogUtils;
import app.webservices.WebServices;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.webservices.responsemodel.ChargeUser;
import com.stripe.android.Stripe;
import com.stripe.android.exception.APIConnectionException;
import com.stripe.android.exception.APIException;
import com.stripe.android.exception.AuthenticationException;
import com.stripe.android.exception.InvalidRequestException;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import retrofit2.Response;

public class MakeDefaultSourceTask extends ResultTask<Void, Void, Result<ChargeUser>> {

    private PaymentMethodCreateParams paymentParams;
    private final CoreApplication appComponent;

    public MakeDefaultSourceTask(CoreApplication appComponent, PaymentMethodCreateParams paymentParams) {
        super("MakeDefaultSource");
        this.appComponent = appComponent;
        this.paymentParams = paymentParams;
    }

    @Override
    protected Result<ChargeUser> compute(Void... voids) {
        return createDefaultSource(appComponent, paymentParams);
    }

    /**
     * Being static, it can also run outside the task; it blocks on both the Stripe call and the
     * web request.
     */
    public static Result<ChargeUser> createDefaultSource(CoreApplication appComponent, PaymentMethodCreateParams paymentParams) {
        Result<ChargeUser> result = new Result<>();
        // Failure is the starting state, so the result only becomes a success on the one path that
        // calls succeedWith.
        result.failWith("error_aplicacion");
        String error = null;
        try {
            AuthCookie cookie = appComponent.getRepository().getCookie();
            // A missing or invalid cookie stops the work before any Stripe or network call.
            if (cookie == null || !cookie.isValid()) {
                result.failWith("error_authcookie");
                return result; // ERROR
            }

            // The publishable key comes from the app helper under stripe_public_key, and the
            // payment method is created synchronously on the calling thread.
            String stripeKey  = appComponent.getSswingHelper().getString("stripe_public_key");
            Stripe stripe = new Stripe(appComponent, stripeKey);
            PaymentMethod paymentMethod = stripe.createPaymentMethodSynchronous(paymentParams);
            if (paymentMethod == null) {
                LogUtils.logExceptionMessage("MakeDefaultSource", new RuntimeException("stripe returned null paymentMethod"));
                result.failWith("error_tarjeta");
                return result; // ERROR
            }

            Response<ChargeUser> response = WebServices.getApi().makeDefaultSource(cookie.cookie, paymentMethod.id).execute();

            // An expired session is detected by UserInfoTask.checkSessionExpired and reported as
            // error_authcookie.
            if (UserInfoTask.checkSessionExpired(appComponent, response)) {
                result.failWith("error_authcookie");
                return result; // ERROR
            }

            if (response.isSuccessful()) {
                ChargeUser user = response.body();
                if (user.error == null) {
                    // Copies the charge data into the cookie's user and persists the cookie, so
                    // later reads of getCookie see the updated user.
                    cookie.user.apply(user);
                    appComponent.getRepository().saveCookie(cookie);
                    result.succeedWith(user);
                    return result; // SUCCESS
                } else {
                    LogUtils.logExceptionMessage("MakeDefaultSource", new RuntimeException("makeDefaultSource error: " + user.error));
                    error = user.error.getErrorMessage();
                }
            } else {
                LogUtils.logExceptionMessage("MakeDefaultSource", new RuntimeException("makeDefaultSource isn't success"));
                error = "error_servidor";
            }
            result.failWith(error);
        } catch (APIException | AuthenticationException| InvalidRequestException e) {
            LogUtils.logExceptionMessage("MakeDefaultSource", e);
            result.failWith("error_tarjeta");
        } catch (APIConnectionException e) {
            LogUtils.logExceptionMessage("MakeDefaultSource", e);
            result.failWith("error_conexion");
        } catch (Exception e) {
            LogUtils.logExceptionMessage("MakeDefaultSource", e);
            result.failWithThrowable(e);
        }
        return result; // Error
    }
}
