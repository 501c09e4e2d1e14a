/*
 * Binds a layout with the same five-slot shape as ConfigurationBinding to WizardStepsBindingBase,
 * using the same ids, casts and flag values. Values passed to the setters stay in base fields;
 * executeBindings reads none of them and only clears the pending flags.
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

public class ConfigurationPageBinding extends WizardStepsBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 3 and 4 come from these ids, while slots 0 to 2 (the root and both cards) come
        // from tags, so 5 slots in all.
        sViewsWithIds.put(ResourceIds.act_configuracion_btAyuda, 3);
        sViewsWithIds.put(ResourceIds.fragment_container, 4);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ConfigurationPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ConfigurationPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The help view at slot 3 becomes the base's divider field, and the fragment container at
        // slot 4 is passed on but not stored.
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
            // Replaces the flags so a bind is pending until executeBindings runs.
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
     * Ignores the given view model and requests no rebind.
     */
    @Override
    public void setStepCallback(@Nullable StatusViewModel statusViewModel) {

    }

    @Override
    public void setWizardSteps(@Nullable WizardStepsPlans wizardSteps) {
        // Stored only for getWizardSteps, without marking anything dirty.
        this.wizardSteps = wizardSteps;
    }
    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole bind, because nothing is bound to a view.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
