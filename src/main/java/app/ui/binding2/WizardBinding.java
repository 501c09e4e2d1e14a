/*
 * Abstract binding base for a multi-step wizard screen with a ViewPager, navigation buttons, a
 * position indicator and a close button. It keeps eight views as public final fields; the progress
 * bar and pager indicator passed to the constructor are not kept. Bound state (cookie, product,
 * subscription, plans, products and a visibility flag) lives in protected fields. Subclasses write
 * those fields through the abstract setters, and callers read them through the getters, except the
 * visibility flag, which has no getter.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixmera.android.uiapptemplate.font.MaterialDesignIconsTextView;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.TipoSuscripcion;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sos.core.model.WizardStepsProducts;

public abstract class WizardBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final ViewPager pager;
    @NonNull
    public final MaterialDesignIconsTextView nextButton;
    @NonNull
    public final MaterialDesignIconsTextView positionIndicator;
    @NonNull
    public final MaterialDesignIconsTextView previousButton;
    protected AuthCookie mCookie;
    protected Product mProduct;
    protected TipoSuscripcion mSubscription;
    protected WizardStepsPlans mPlans;
    protected WizardStepsProducts mProducts;
    /**
     * Read by subclasses during executeBindings; PaymentBinding uses it to choose which of its two
     * panels gets a visible value.
     */
    protected boolean mVisible;

    /**
     * Subclasses pass views by position. The three icon text views share a type, so their order
     * (next, position, previous) must match what callers pass, or the fields silently swap.
     */
    protected WizardBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout constraintLayout, RelativeLayout relativeLayout, LinearLayout linearLayout, ProgressBar progressBar, ImageButton closeButton, ViewPager pager, View pagerIndicator, MaterialDesignIconsTextView nextButton, MaterialDesignIconsTextView positionIndicator, MaterialDesignIconsTextView previousButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintLayout = constraintLayout;
        this.relativeLayout = relativeLayout;
        this.linearLayout = linearLayout;
        this.closeButton = closeButton;
        this.pager = pager;
        this.nextButton = nextButton;
        this.positionIndicator = positionIndicator;
        this.previousButton = previousButton;
    }

    public abstract void setCookie(@Nullable AuthCookie cookie);

    /**
     * In PaymentBinding this is the only setter that sets a dirty bit and requests a rebind.
     */
    public abstract void setVisible(boolean visible);

    public abstract void setProduct(@Nullable Product product);

    public abstract void setSubscription(@Nullable TipoSuscripcion subscription);

    public abstract void setPlans(@Nullable WizardStepsPlans plans);

    public abstract void setProducts(@Nullable WizardStepsProducts products);

    /**
     * This getter and the four below return the stored fields unchanged; each is null until its
     * setter has run.
     */
    @Nullable
    public AuthCookie getCookie() {
        return mCookie;
    }

    @Nullable
    public Product getProduct() {
        return mProduct;
    }

    @Nullable
    public TipoSuscripcion getSubscription() {
        return mSubscription;
    }

    @Nullable
    public WizardStepsPlans getPlans() {
        return mPlans;
    }

    @Nullable
    public WizardStepsProducts getProducts() {
        return mProducts;
    }
}
