/*
 * Sends the requested auto-renewal setting to the server in the background. On success it copies
 * the returned user data into the stored auth cookie and records whether renewal is now cancelled.
 * compute returns a Result that stays empty on an HTTP failure, fails with the server's error or a
 * thrown exception, or succeeds with 1 (renewal active) or 2 (renewal cancelled). Both success
 * outcomes also set the auto_renew_off analytics property.
 */
package app.subscription.renewal;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.webservices.responsemodel.ChargeUser;

import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.common.util.LogUtils;
import app.network.Result;
import app.webservices.WebServices;

import retrofit2.Response;

public class SubscriptionAutoRenewTask extends ResultTask<Void, Void, Result<Integer>> {
    private CoreApplication session;
    /**
     * Passed straight to the web service as the requested setting, and exposed through getRefresh.
     */
    private final boolean refresh;

    public SubscriptionAutoRenewTask(CoreApplication session, boolean refresh) {
        super("SubscriptionAutoRenovat");
        this.session = session;
        this.refresh = refresh;
    }

    public boolean getRefresh() {
        return refresh;
    }

    @Override
    protected Result<Integer> compute(Void... params) {
        Result<Integer> resultado = new Result<>();
        try {
            Response<ChargeUser> remoteResultObject = WebServices.setAutoRenewal(session.getRepository().getCookie(), refresh);
            if (!remoteResultObject.isSuccessful()) {
                // A non-2xx response returns the Result untouched, neither succeeded nor failed.
                return resultado;
            }
            ChargeUser usuario = remoteResultObject.body();
            // A null or empty error means success; otherwise the server's message is reported
            // through failWith.
            if(usuario.error == null || usuario.error.empty()) {
                try {
                    // The cookie is re-read, updated and saved, so the stored user reflects the
                    // server's new subscription state.
                    AuthCookie cookie = session.getRepository().getCookie();
                    cookie.user.apply(usuario);
                    session.getRepository().saveCookie(cookie);
                    // 2: auto-renewal cancelled, 1: auto-renewal active
                    Integer result = 1;
                    // Gives 2 only when a paid subscription exists and its cancelRenovacion flag
                    // is true; otherwise the result stays 1.
                    if (usuario.existsPaySuscription() && usuario.stripe_data.pay_subscription.cancelRenovacion == true) {
                        result = 2;
                        session.logEvent("auto_renew_off");
                        FirebaseAnalytics.getInstance(session).setUserProperty("auto_renew_off", "true");
                    }
                    else {
                        FirebaseAnalytics.getInstance(session).setUserProperty("auto_renew_off", "false");
                    }
                    resultado.succeedWith(result);
                } catch (Exception e) {
                    // Errors while updating the cookie are only logged, so the Result is left
                    // neither succeeded nor failed.
                    LogUtils.logExceptionMessage("SubscriptionAutoRenovat", e);
                }
            }
            else {
                resultado.failWith(usuario.error.getErrorMessage());
            }
        } catch (Exception e) {
            LogUtils.logExceptionMessage("SubscriptionAutoRenovat", e);
            // Errors from the request itself fail the Result with the throwable, including a null
            // body dereferenced at the error check.
            resultado.failWithThrowable(e);
        }
        return resultado;
    }
}
