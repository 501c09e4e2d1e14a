/*
 * Redeems a promotional code on the server and finds the subscription plan it grants. compute
 * sends the code with the user's profile currency. An expired session, a server error text, an
 * unknown plan or a non-successful HTTP reply each become a failed Result; otherwise the Result
 * carries a PlanResult that pairs the server reply with the matching plan. The plan is looked up
 * first in the repository's cached plans, and in a freshly fetched plan list only when it is
 * missing there.
 */
package com.norreto.sswing.tasks;

import android.content.Context;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.TipoSuscripcion;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sos.core.webservices.responsemodel.RedeemCode;
import com.norreto.sswing.CommonSosApp;

import app.core.task.ResultListener;
import app.core.task.ResultTask;
import app.core.task.UserInfoTask;
import app.network.Result;
import app.resources.StringResources;
import app.util.CoreUtils;
import app.webservices.WebServices;

public class RedeemCodeTask extends ResultTask<Void, Void, Result<RedeemCodeTask.PlanResult>> {
    private CommonSosApp app;
    private String code;

    public RedeemCodeTask(Context context, ResultListener<Result<PlanResult>> resultListener, String code) {
        super("TaskComprobarCodigo", resultListener);
        app = (CommonSosApp)context.getApplicationContext();
        this.code = code;
    }

    /**
     * Returns null when no plans are cached yet (the LiveData holds no value) or when findPlan
     * finds no match for the id.
     */
    private TipoSuscripcion findSubscription(String planId) {
        WizardStepsPlans wizardStepsPlans = app.getRepository().getPlans().getValue();
        return wizardStepsPlans != null ? wizardStepsPlans.findPlan(planId) : null;
    }

    @Override
    protected Result<PlanResult> compute(Void... params) {

        Result<PlanResult> result = new Result<>();

        try {

            // A null cookie, user or profile map makes the next call throw, and the catch below
            // turns that into a failed Result.
            AuthCookie authCookie = app.getRepository().getCookie();

            retrofit2.Response<RedeemCode> response = WebServices.redeemCode(authCookie,
                    authCookie.user.datos_perfil.get("currency"), this.code);

            // An expired session (the app has signed out) ends as a failed Result: ResultTask
            // can't hand out null.
            if (UserInfoTask.checkSessionExpired(app, response)) {
                result.failWith("error_authcookie");
                return result;
            }

            else if (response.isSuccessful()) {
                RedeemCode redeemCode = response.body();
                // A non-empty error field means the server rejected the code; its text becomes the
                // failure message unchanged.
                if (!CoreUtils.hasEmptyValue(redeemCode.error)) {
                    result.failWith(redeemCode.error);
                }
                else {
                    TipoSuscripcion subscription = findSubscription(redeemCode.plan_id);
                    if (subscription == null) {
                        // On a cache miss, fetch the plan list synchronously and search it again;
                        // a failed fetch leaves subscription null, so the not-found branch below
                        // reports it.
                        Result<WizardStepsPlans> stepsPlansResult = WizardStepsPlansTask.fetchPlans(app, authCookie, true);
                        if (stepsPlansResult.isSuccess()) {
                            subscription = stepsPlansResult.data.findPlan(redeemCode.plan_id);
                        }
                    }

                    if (subscription != null) {
                        result.succeedWith(new PlanResult(redeemCode, subscription));
                    }
                    else {
                        // The missing plan id and the code go to Crashlytics before the user gets
                        // a title and message pair naming the app's main title.
                        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Plan de suscripción no encontrado: " +
                                redeemCode.plan_id + " para codigo promocional: " + this.code));

                        result.failWithKey("Plan de suscripción no encontrado",
                                "Compruebe que su código es válido para " + app.getConfig().getMainTitle() +
                                        ".\n\nSi el problema persiste, contacte con un administrador");
                    }
                }
            }
            else {
                // Non-successful replies are recorded with their status code; the user sees the
                // generic server-error string.
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(new RuntimeException("redeemCode not success, response status code: " + response.code()));
                result.failWith(app.getString(StringResources.error_respuesta_servidor));
            }
        }
        catch (Exception ex) {
            // Network errors and null dereferences both end here, so they reach the listener as a
            // failed Result rather than an exception.
            result.failWithThrowable(ex);
        }

        return result;
    }

    /**
     * Success payload: the raw redeem reply plus the plan it refers to, both set once.
     */
    public static class PlanResult {
        public final RedeemCode redeemCode;
        public final TipoSuscripcion subscription;

        public PlanResult(RedeemCode redeemCode, TipoSuscripcion subscription) {
            this.redeemCode = redeemCode;
            this.subscription = subscription;
        }
    }
}
