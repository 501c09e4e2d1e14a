/*
 * Builds the login binding from a view tree whose root is a LinearLayout. sViewsWithIds maps
 * seventeen view ids to slots 1 to 17, and the public constructor has mapBindings fill an 18-slot
 * array with the root at slot 0. The private constructor casts each slot to its view type and
 * passes them to LoginBindingBase in the base's parameter order. It then clears the root's tag,
 * registers the binding on the root and calls invalidateAll. The first pass only resets the dirty
 * flag, since no variables exist.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIds;

public class LoginBindingImpl extends LoginBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id's value is its index in the bindings array; indices must be unique and below the
        // 18 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.scrollView, 1);
        sViewsWithIds.put(ResourceIds.lyCabecera, 2);
        sViewsWithIds.put(ResourceIds.act_login_imgFondo, 3);
        sViewsWithIds.put(ResourceIds.imageView2, 4);
        sViewsWithIds.put(ResourceIds.titleTV, 5);
        sViewsWithIds.put(ResourceIds.btGoogle, 6);
        sViewsWithIds.put(ResourceIds.tvSeparator, 7);
        sViewsWithIds.put(ResourceIds.emailInputLayout, 8);
        sViewsWithIds.put(ResourceIds.txEmail, 9);
        sViewsWithIds.put(ResourceIds.btSiguiente, 10);
        sViewsWithIds.put(ResourceIds.lyPoliticaPrivacidad, 11);
        sViewsWithIds.put(ResourceIds.tvPoliticaPrivacidadError, 12);
        sViewsWithIds.put(ResourceIds.chPoliticaPrivacidad, 13);
        sViewsWithIds.put(ResourceIds.tvPoliticaPrivacidadLink, 14);
        sViewsWithIds.put(ResourceIds.lyLoading, 15);
        sViewsWithIds.put(ResourceIds.txLoading, 16);
        sViewsWithIds.put(ResourceIds.pbLoading, 17);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public LoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is one more than the highest slot, 17; a smaller count would leave some ids without
        // room in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The index picks the view, and the position in this list picks the base parameter. For
        // example, slot 3 feeds backgroundImage first, slot 6 feeds googleButton, and slot 10
        // feeds nextButton, each matching the slot its id was given above.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.CheckBox) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ProgressBar) bindings[17]
            , (android.widget.ScrollView) bindings[1]
            , (com.norreto.sswing.view.SolidShadowTextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.AutoCompleteTextView) bindings[9]
            , (android.widget.TextView) bindings[16]
            );
        // Slot 0 is the root; the cast throws ClassCastException if the layout root is not a
        // LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag is cleared once the view is held, before setRootTag stores this
        // binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The dirty-flag initializer has already run by this point, so this call replaces the
        // all-ones start value with 2 and requests a rebind.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the lock that invalidateAll and executeBindings also take, so a check from
        // another thread sees a settled value.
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
                // Any nonzero value marks a pending pass; executeBindings does not look at which
                // bit is set.
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no change ever marks this binding dirty.
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears every bit; no view is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
