/*
 * Concrete binding for the subscription settings layout. A static table maps each view id to a
 * slot in the array that mapBindings fills. The private constructor casts those slots into the
 * base class's view fields. Dirty flags record a pending rebind: invalidateAll sets them and
 * requests a rebind, and executeBindings only clears them. The setters store their variables
 * without touching the views, so screen contents are written by the code that uses this binding.
 */
package app.suscripcion.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.WizardStepsPlans;

import com.jalsavex.conocete.R;

public class ConfigSuscripcionBindingImpl extends ConfigSuscripcionBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is reserved for the root view, so the eight ids take slots 1 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgSuscripcion, 1);
        sViewsWithIds.put(R.id.btHaztePremium, 2);
        sViewsWithIds.put(R.id.swRenovacion, 3);
        sViewsWithIds.put(R.id.lySuscripcion, 4);
        sViewsWithIds.put(R.id.txValidezTitulo, 5);
        sViewsWithIds.put(R.id.txValidez, 6);
        sViewsWithIds.put(R.id.txPeriodicidad, 7);
        sViewsWithIds.put(R.id.btCambiarPlan, 8);
    }
    private final ConstraintLayout mRoot;
    private long mDirtyFlags = -1L;

    public ConfigSuscripcionBindingImpl(@NonNull DataBindingComponent _bindingComponent,
                                        @NonNull View _root) {
        // 9 is the slot count: the root plus the eight views in sViewsWithIds.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 9, sIncludes, sViewsWithIds));
    }

    private ConfigSuscripcionBindingImpl(final DataBindingComponent _bindingComponent,
                                         final View _root, final Object[] _bindings) {
        // The cast order must match the parameter order of the base constructor. For example, slot
        // 8 holds btCambiarPlan and is therefore passed first.
        super(_bindingComponent, _root, 0
            , (Button) _bindings[8]
            , (Button) _bindings[2]
            , (ImageView) _bindings[1]
            , (LinearLayout) _bindings[4]
            , (SwitchCompat) _bindings[3]
            , (TextView) _bindings[7]
            , (TextView) _bindings[6]
            , (TextView) _bindings[5]
        );
        // The root view is taken from slot 0, matching the reservation in the static table.
        this.mRoot = (ConstraintLayout) _bindings[0];
        this.mRoot.setTag(null);
        // Registers this binding as the root view's binding so the data binding library can find
        // it from the view.
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag counts as pending. After construction this is true until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all flags with a single nonzero bit, so hasPendingBindings reports true
            // until executeBindings clears it.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object variable, final int fieldId) {
        // No observable fields are registered, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    public void setCookie(@Nullable AuthCookie Cookie) {
        // Only stores the value; no flag is set and no rebind is requested, so callers follow up
        // with invalidateAll.
        this.mCookie = Cookie;
    }
    @Override
    public void setPlans(@Nullable WizardStepsPlans Plans) {
        this.mPlans = Plans;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the pending state without writing any value to the views.
            mDirtyFlags = 0;
        }
    }
}
