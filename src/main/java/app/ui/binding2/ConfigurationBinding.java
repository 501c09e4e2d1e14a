/*
 * Binds the configuration screen, a root ConstraintLayout holding two cards, a help view and a
 * fragment container, to WizardStepsBindingBase. The setters only store values in the base fields,
 * and executeBindings only clears the flags, so no view is updated from a bound value.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIds;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sswing.viewmodel.StatusViewModel;

public class ConfigurationBinding extends WizardStepsBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 3 and 4 come from these ids; the root at slot 0 and the two cards at slots 1 and 2
        // come from tags, giving 5 slots.
        sViewsWithIds.put(ResourceIds.act_configuracion_btAyuda, 3);
        sViewsWithIds.put(ResourceIds.fragment_container, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ConfigurationBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ConfigurationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[3], the view with id act_configuracion_btAyuda, fills the base's divider
        // parameter, and bindings[4], the fragment container, goes to a parameter the base does
        // not keep.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            );
        this.firstCard.setTag(null);
        this.secondCard.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags so hasPendingBindings reports true until the next
            // executeBindings.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;

        }
    }

    @Override
    public void setAuthCookie(@Nullable AuthCookie authCookie) {
        this.authCookie = authCookie;
    }

    /**
     * Discards its argument: nothing is stored and no rebind is requested.
     */
    @Override
    public void setStepCallback(@Nullable StatusViewModel statusViewModel) {

    }

    @Override
    public void setWizardSteps(@Nullable WizardStepsPlans wizardSteps) {
        // Kept for getWizardSteps; no dirty bit is set, so no view changes.
        this.wizardSteps = wizardSteps;
    }
    @Override
    protected void executeBindings() {
        // Only clears the flags, after which hasPendingBindings returns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
