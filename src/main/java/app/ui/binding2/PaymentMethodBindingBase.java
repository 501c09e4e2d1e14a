/*
 * Exposes the payment screen's card details, its history and payment frames, and its payments list
 * as public typed fields, and holds an auth cookie variable. The concrete binding passes fifteen
 * views by position. The constructor forwards the component, root and field count to
 * ViewDataBinding, then keeps ten of the views. setAuthCookie is left to the subclass, while
 * getAuthCookie reads mAuthCookie directly, so the two agree only when the subclass stores the
 * cookie in that field.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.github.florent37.expansionpanel.ExpansionLayout;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public abstract class PaymentMethodBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.Button changeCardButton;
    @NonNull
    public final android.widget.ImageView cardImage;
    @NonNull
    public final TextView monthText;
    @NonNull
    public final TextView cardNumberText;
    @NonNull
    public final TextView yearText;
    @NonNull
    public final FrameLayout historyFrame;
    @NonNull
    public final FrameLayout paymentFrame;
    @NonNull
    public final LinearLayout paymentsContainer;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView paymentsList;
    /**
     * Holds the view passed in as swipeTarjeta.
     */
    @NonNull
    public final SwipeLayout cardSwipeLayout;
    /**
     * Nothing in this class assigns it, so it is null until a subclass does.
     */
    protected com.norreto.sos.core.model.AuthCookie mAuthCookie;

    /**
     * Four parameters share the TextView type, two the FrameLayout type and two the
     * ConstraintLayout type. A swapped argument compiles but puts the wrong view into a field, so
     * the subclass call must follow this exact order.
     */
    protected PaymentMethodBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                         android.widget.Button changeCardButton,
                                         android.widget.ImageView cardImage,
                                         android.widget.TextView monthText,
                                         android.widget.TextView cardNumberText,
                                         android.widget.TextView yearText,
                                         androidx.constraintlayout.widget.ConstraintLayout
                                                 cuponLayout,
                                         android.widget.TextView historyTitle,
                                         FrameLayout historyFrame,
                                         ExpansionLayout expansionLayout,
                                         android.widget.ImageView headerIndicator,
                                         FrameLayout paymentFrame,
                                         androidx.constraintlayout.widget.ConstraintLayout
                                                 checkoutLayout,
                                         LinearLayout paymentsContainer,
                                         androidx.recyclerview.widget.RecyclerView paymentsList,
                                         SwipeLayout swipeTarjeta) {
        super(_bindingComponent, _root, _localFieldCount);
        this.changeCardButton = changeCardButton;
        this.cardImage = cardImage;
        this.monthText = monthText;
        this.cardNumberText = cardNumberText;
        this.yearText = yearText;
        this.historyFrame = historyFrame;
        this.paymentFrame = paymentFrame;
        this.paymentsContainer = paymentsContainer;
        this.paymentsList = paymentsList;
        this.cardSwipeLayout = swipeTarjeta;
    }

    /**
     * Null is accepted; the subclass decides how the cookie is kept.
     */
    public abstract void setAuthCookie(@Nullable com.norreto.sos.core.model.AuthCookie authCookie);

    @Nullable
    public com.norreto.sos.core.model.AuthCookie getAuthCookie() {
        return mAuthCookie;
    }
}
