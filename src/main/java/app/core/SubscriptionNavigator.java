/*
 * Extends Navigator with the subscription and payment flow. It builds Intents for the checkout and
 * plan screens, and runs wizard-step loading and payment submission as ResultTasks whose outcome
 * is a Result. Charging a user is declared as a call that returns its Result directly. It also
 * covers key translation, opening a screen with a Bundle, and reading and refreshing the session
 * store.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.analytics.CourseView;
import app.core.task.ResultTask;
import app.navigation.Navigator;
import app.network.Result;

import com.norreto.sos.core.model.TipoSuscripcion;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sos.core.webservices.responsemodel.ChargeUser;

import java.util.HashMap;

public interface SubscriptionNavigator extends Navigator {

    Intent createCheckoutIntent (TipoSuscripcion type);
    void startPlanActivity(Activity requesting, int requestCode);
    Intent createPlanIntent(TipoSuscripcion suscripcion);

    Intent createPlanIntentWithFlag(TipoSuscripcion suscripcion, boolean newSuscription);

    ResultTask<?, ?, Result<WizardStepsPlans>> loadWizardSteps(Context context, boolean suscription);

    String translateKey(String key);

    ResultTask<?, ?, Result<Boolean>> submitPayment(Context context, HashMap<String, String> finalParams);

    void openScreen(String pagoCheckoutActivity, Bundle params);

    /**
     * Unlike loadWizardSteps and submitPayment, this returns the Result itself rather than a task,
     * so the caller has the outcome as soon as the call returns.
     */
    Result<ChargeUser> chargeUser(Context context,TipoSuscripcion type);

    CourseView getSessionStore();
    void refreshSession();
    String getScreenName();
}
