/*
 * Builds the payment binding from a view tree with a CoordinatorLayout root. Thirteen views are
 * found by id into slots 3 to 15. Slots 1 and 2, the history and payment frames, do not appear in
 * sViewsWithIds, so mapBindings has to fill them from their binding tags. The constructor clears
 * those tags, and the root's, once the views are held. setAuthCookie stores the cookie for the
 * base's getAuthCookie to read back, and executeBindings only resets the dirty flag.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIds;

public class PaymentMethodBindingImpl extends PaymentMethodBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Indices start at 3 because slots 1 and 2 are reached through view tags, not ids; reusing
        // 1 or 2 here would collide with those views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.swipeTarjeta, 3);
        sViewsWithIds.put(ResourceIds.lyTarjeta, 4);
        sViewsWithIds.put(ResourceIds.act_metodo_pago_tvTitulo, 5);
        sViewsWithIds.put(ResourceIds.act_conf_txNumeroTarjeta, 6);
        sViewsWithIds.put(ResourceIds.act_conf_txMonth, 7);
        sViewsWithIds.put(ResourceIds.act_conf_txYear, 8);
        sViewsWithIds.put(ResourceIds.act_conf_imgTarjeta, 9);
        sViewsWithIds.put(ResourceIds.act_conf_btCambiarPago, 10);
        sViewsWithIds.put(ResourceIds.act_leccion_cupolia_lyHistorial, 11);
        sViewsWithIds.put(ResourceIds.paymentsContainerLY, 12);
        sViewsWithIds.put(ResourceIds.headerIndicator, 13);
        sViewsWithIds.put(ResourceIds.expansionLayout, 14);
        sViewsWithIds.put(ResourceIds.paymentsRV, 15);
    }
    // views
    @NonNull
    private final CoordinatorLayout mboundView0;

    public PaymentMethodBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots cover indices 0 to 15, and 15 is the highest index mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private PaymentMethodBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast follows the base parameter order. For example, slot 10 becomes
        // changeCardButton, slot 11 the layout passed as cuponLayout, slot 1 historyFrame and slot
        // 2 paymentFrame.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (FrameLayout) bindings[1]
            , (com.github.florent37.expansionpanel.ExpansionLayout) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (FrameLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (ru.rambler.libs.swipe_layout.SwipeLayout) bindings[3]
            );
        // These two frames were located through their tags, so the tags are cleared now that the
        // fields hold them.
        this.historyFrame.setTag(null);
        this.paymentFrame.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // The root is slot 0; the cast throws ClassCastException if the layout root is not a
        // CoordinatorLayout.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that invalidateAll and executeBindings take when writing the
        // flag.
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
                // Any nonzero value keeps hasPendingBindings true until the scheduled pass clears
                // it.
                mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so this never reports a change.
        return false;
    }
    @Override
    public void setAuthCookie(@Nullable com.norreto.sos.core.model.AuthCookie AuthCookie) {
        this.mAuthCookie = AuthCookie;
    }

    @Override
    protected void executeBindings() {
        // Clears every bit; no view is updated.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
