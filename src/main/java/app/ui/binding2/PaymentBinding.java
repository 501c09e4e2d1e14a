/*
 * Concrete binding for a payment wizard layout that maps eleven views and passes ten of them to
 * WizardBinding in that class's parameter order. Its one bound variable, visible, is applied to
 * the ConstraintLayout as is and to the RelativeLayout negated, so the two panels always receive
 * opposite values. setVisible sets bit 0x20 and requests a rebind, and executeBindings applies the
 * value when bit 0x20 or the full-refresh bit 0x40 is set. The cookie, product, subscription,
 * plans and products setters only store their values.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.common.util.ViewUtils;
import app.resources.BindingIds;
import app.ui.main.R;

import com.ixmera.android.uiapptemplate.font.MaterialDesignIconsTextView;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.TipoSuscripcion;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sos.core.model.WizardStepsProducts;

public class PaymentBinding extends WizardBinding{
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public PaymentBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The array has eleven slots. Slot 0 is the root LinearLayout, slots 1 to 3 are the
        // ConstraintLayout, RelativeLayout and LinearLayout (none listed in sViewsWithIds), and
        // slots 4 to 10 come from the registered ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, PaymentBinding.sIncludes, PaymentBinding.sViewsWithIds));
    }

    private PaymentBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
        // Slots reach the parent out of order. The close button is slot 10 but fifth, and slots 9,
        // 8 and 7 (next, position, previous) fill nextButton, positionIndicator and
        // previousButton.
        super(bindingComponent, root, 0,
                (ConstraintLayout) array[1],
                (RelativeLayout) array[2],
                (LinearLayout) array[3],
                (ProgressBar) array[5],
                (ImageButton) array[10],
                (ViewPager) array[6],
                (View) array[4],
                (MaterialDesignIconsTextView) array[9],
                (MaterialDesignIconsTextView) array[8],
                (MaterialDesignIconsTextView) array[7]);
        this.constraintLayout.setTag((Object) null);
        this.relativeLayout.setTag((Object) null);
        this.linearLayout.setTag((Object) null);
        this.rootLayout = (LinearLayout) array[0];
        this.rootLayout.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x40 is the full-refresh bit and lies inside the 0x60 mask, so a full invalidation
            // applies the current visible value, which is false until setVisible runs.
            this.mDirtyFlags = 64L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setCookie(AuthCookie cookie) {
        this.mCookie = cookie;
    }

    @Override
    public void setVisible(boolean visible) {
        this.mVisible = visible;
        synchronized (this) {
            // 0x20 marks visible dirty, set under the same lock that executeBindings reads and
            // clears.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.loading);
        super.requestRebind();
    }
    @Override
    public void setProduct(final Product product) {
        // This and the three setters below only store the value for the getters; no flag is set
        // and no rebind is requested.
        this.mProduct = product;
    }

    @Override
    public void setSubscription(final TipoSuscripcion subscription) {
        this.mSubscription = subscription;
    }

    @Override
    public void setPlans(final WizardStepsPlans plans) {
        this.mPlans = plans;
    }

    @Override
    public void setProducts(final WizardStepsProducts products) {
        this.mProducts = products;
    }

    @Override
    protected void executeBindings() {
        long l = 0;
        synchronized (this) {
            l = this.mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean visible = this.mVisible;
        // Worked case: after setVisible(false), the flags are 0x20, and 0x20 & 0x60 = 0x20. So
        // invisible becomes true, the ConstraintLayout receives false and the RelativeLayout
        // receives true.
        long l2 = l & 0x60L;
        boolean invisible = false;
        if (l2 != 0)
            invisible = !visible;


        // Uses the same test as the one above, so invisible is only used when it was actually
        // computed.
        if (l2 != 0) {
            ViewUtils.setVisibleOrGone(this.constraintLayout, visible);
            ViewUtils.setVisibleOrGone(this.relativeLayout, invisible);
        }

    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Registers the ids that mapBindings places in slots 4 to 10; the constructor's casts
        // depend on these numbers.
        sViewsWithIds.put(R.id.lyPagoButtons, 4);
        sViewsWithIds.put(R.id.act_dossier_pbCargando, 5);
        sViewsWithIds.put(R.id.activity_wizard_universal_pager, 6);
        sViewsWithIds.put(R.id.previousButton, 7);
        sViewsWithIds.put(R.id.possitionNavigator, 8);
        sViewsWithIds.put(R.id.nextButton, 9);
        sViewsWithIds.put(R.id.act_pago_btCerrar, 10);
    }
}
