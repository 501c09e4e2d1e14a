/*
 * Holds references to the payment form's views for its data binding, plus one AuthCookie variable.
 * PaymentFormBindingImpl finds the views and passes them to the constructor by position. The
 * constructor then copies the ones it keeps into public final fields. No view state is computed
 * here.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sswing.view.CustomScrollView;
import com.github.florent37.expansionpanel.ExpansionHeader;
import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.material.textfield.TextInputLayout;

public abstract class PaymentFormBinding extends ViewDataBinding {
    /**
     * Filled by PaymentFormBindingImpl from slot 12, the view with id btCodigo.
     */
    public final Button submitButton;
    /**
     * From slot 15, id codigoDosTIL.
     */
    public final TextInputLayout secondCodeLayout;
    public final ExpansionHeader expansionHeader;
    public final ImageView codeOkIcon;
    public final LinearLayout codeLoadingLayout;
    public final LinearLayout loadingLayout;
    public final TextView loadingText;
    public final ConstraintLayout promoCodeLayout;
    /**
     * Set from the constructor's linearLayout argument, slot 1, the only non-root view found by
     * binding tag rather than by id.
     */
    public final FrameLayout cardContainer;
    /**
     * From slot 3, id lyTarjeta.
     */
    public final LinearLayout cardLayout;
    public final TextView productAmountText;
    public final CardView productCard;
    public final TextView productSubtitleText;
    public final ImageView productThumbnail;
    public final TextView productTitleText;
    public final CustomScrollView scrollView;
    /**
     * Ids txCodigo and txCodigoDos, at slots 11 and 16, feed codeInput and secondCodeInput.
     */
    public final AppCompatEditText codeInput;
    public final AppCompatEditText secondCodeInput;
    /**
     * Ids txIban and txNombre, at slots 4 and 5, feed ibanInput and nameInput.
     */
    public final AppCompatEditText ibanInput;
    public final AppCompatEditText nameInput;
    /**
     * Set by PaymentFormBindingImpl.setCookie, which marks nothing dirty, so changing it never
     * rebinds a view.
     */
    protected AuthCookie mCookie;

    /**
     * Argument order must match the casts in PaymentFormBindingImpl's constructor. Views are
     * matched by position only, so swapping two arguments of the same type still compiles but
     * binds the wrong view.
     */
    protected PaymentFormBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button submitButton
            , TextInputLayout secondCodeLayout
            , TextInputLayout textInputLayout
            , ExpansionHeader expansionHeader
            , ExpansionLayout expansionLayout
            , Barrier barrier
            , ImageView headerIndicator
            , ImageView codeOkIcon
            , LinearLayout codeLoadingLayout
            , ProgressBar codeLoadingPB
            , TextView codeLoadingText
            , LinearLayout loadingLayout
            , ProgressBar loadingPB
            , TextView loadingText
            , ConstraintLayout promoCodeLayout
            , FrameLayout linearLayout
            , LinearLayout cardLayout
            , TextView productAmountText
            , CardView productCard
            , TextView productSubtitleText
            , ImageView productThumbnail
            , TextView productTitleText
            , CustomScrollView scrollView
            , Barrier secondCodeBarrier
            , AppCompatEditText codeInput
            , AppCompatEditText secondCodeInput
            , AppCompatEditText ibanInput
            , AppCompatEditText nameInput
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.secondCodeLayout = secondCodeLayout;
        this.expansionHeader = expansionHeader;
        this.codeOkIcon = codeOkIcon;
        this.codeLoadingLayout = codeLoadingLayout;
        this.loadingLayout = loadingLayout;
        this.loadingText = loadingText;
        this.promoCodeLayout = promoCodeLayout;
        this.cardContainer = linearLayout;
        this.cardLayout = cardLayout;
        this.productAmountText = productAmountText;
        this.productCard = productCard;
        this.productSubtitleText = productSubtitleText;
        this.productThumbnail = productThumbnail;
        this.productTitleText = productTitleText;
        this.scrollView = scrollView;
        this.codeInput = codeInput;
        this.secondCodeInput = secondCodeInput;
        this.ibanInput = ibanInput;
        this.nameInput = nameInput;
    }
    public abstract void setCookie(AuthCookie cookie);

    public AuthCookie getCookie() {
        return mCookie;
    }

}
