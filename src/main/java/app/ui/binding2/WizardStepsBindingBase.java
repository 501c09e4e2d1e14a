/*
 * Abstract parent of ConfigurationBinding and ConfigurationPageBinding that exposes two cards and
 * a divider view as public fields. It also holds authCookie, wizardSteps and handler as layout
 * variables. Subclasses implement the three abstract setters, while the getters and setHandler
 * here only read or write the fields and request no rebind.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sswing.viewmodel.StatusViewModel;

public abstract  class WizardStepsBindingBase extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView firstCard;
    @NonNull
    public final View divider;
    @NonNull
    public final androidx.cardview.widget.CardView secondCard;

    // variables
    @Nullable
    protected AuthCookie authCookie;
    @Nullable
    protected WizardStepsPlans wizardSteps;

    /**
     * fragmentContainer is received but not kept, and the view ConfigurationBinding passes as
     * divider is its help view.
     */
    protected WizardStepsBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView firstCard
        , androidx.cardview.widget.CardView secondCard
        , View divider
        , android.widget.FrameLayout fragmentContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.divider = divider;
    }

    /**
     * ConfigurationBinding and ConfigurationPageBinding implement this as a plain store with no
     * dirty bit.
     */
    public abstract void setAuthCookie(@Nullable AuthCookie authCookie);
    @Nullable
    public AuthCookie getAuthCookie() { return authCookie; }
    public abstract void setWizardSteps(@Nullable WizardStepsPlans wizardSteps);
    @Nullable
    public WizardStepsPlans getWizardSteps() { return wizardSteps; }
    public abstract void setStepCallback(@Nullable StatusViewModel statusViewModel);

    /** The layout's handler variable: the click listener of the settings rows. */
    @Nullable
    protected View.OnClickListener handler;

    /**
     * A plain store: no dirty bit is set and no rebind is requested.
     */
    public void setHandler(@Nullable View.OnClickListener handler) { this.handler = handler; }
    @Nullable
    public View.OnClickListener getHandler() { return handler; }

}
