/*
 * Holds typed references to part of an account settings layout's views, and declares two bindable
 * variables for a subclass to implement: an auth cookie and a loading flag. The concrete binding
 * passes every view of the layout to the constructor. The constructor forwards the binding
 * component, root and observed-field count to ViewDataBinding, then keeps thirteen of the views in
 * public final fields. getAuthCookie returns whatever mAuthCookie holds, so it reflects a cookie
 * only once a subclass setter assigns that field.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.norreto.sswing.view.CustomScrollView;
import com.norreto.sswing.view.CustomSpinner;
import com.github.florent37.expansionpanel.ExpansionHeader;
import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.material.textfield.TextInputLayout;

public abstract class AccountSettingsBindingBase extends ViewDataBinding {
    @NonNull
    public final CustomSpinner fromSpinner;
    @NonNull
    public final CustomSpinner toSpinner;
    @NonNull
    public final TextView startDateText;
    @NonNull
    public final TextView endDateText;
    @NonNull
    public final View divider;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final ConstraintLayout cardLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView emailText;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final TextView phoneText;
    @NonNull
    public final TextView countryText;
    /**
     * Nothing in this class assigns it, so it stays null until a subclass does; getAuthCookie
     * returns it as is.
     */
    protected com.norreto.sos.core.model.AuthCookie mAuthCookie;
    /**
     * Starts false, and this class never reads it; any use of it lies in subclasses.
     */
    protected boolean mLoading;

    /**
     * Arguments are matched by position only. Several parameters share a type (TextView,
     * ImageView, LinearLayout, AppCompatEditText), so a swapped argument still compiles but stores
     * the wrong view in a field. The concrete binding's call must follow exactly this order.
     */
    protected AccountSettingsBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                         Button loginButton,
                                         ImageView backgroundImage,
                                         LinearLayout contentLayout,
                                         ProgressBar progressBar,
                                         TextView titleText,
                                         LinearLayout header,
                                         CustomScrollView scrollView,
                                         CustomSpinner fromSpinner,
                                         CustomSpinner toSpinner,
                                         AppCompatEditText amountText,
                                         AppCompatEditText descriptionText,
                                         AppCompatEditText savedList,
                                         TextView startDateText,
                                         AppCompatEditText taxText,
                                         AppCompatEditText totalText,
                                         TextView endDateText,
                                         LinearLayout loginForm,
                                         TextInputLayout amountInputLayout,
                                         TextInputLayout descriptionInputLayout,
                                         View divider,
                                         ExpansionHeader expansionHeader,
                                         ExpansionLayout expansionLayout,
                                         Barrier headerDivider,
                                         ImageView headerIndicator,
                                         ImageView savedListToggle,
                                         LinearLayout listContainer,
                                         ProgressBar listProgressBar,
                                         TextView noDataText,
                                         @NonNull ConstraintLayout scrollview,
                                         FrameLayout contentFrame,
                                         LinearLayout progress,
                                         TextView subtitle,
                                         CardView card,
                                         ConstraintLayout titleLayout,
                                         TextView authinText,
                                         TextView bannerTextShadow,
                                         ImageView backButton,
                                         TextView rootContainer,
                                         TextView titleTextShadow,
                                         Barrier toolbarBarrier,
                                         Toolbar toolbar) {
        // The parent constructor has to run before any field is set; it records the binding
        // component, the root view and the number of observable local fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.fromSpinner = fromSpinner;
        this.toSpinner = toSpinner;
        this.startDateText = startDateText;
        this.endDateText = endDateText;
        this.divider = divider;
        this.contentFrame = contentFrame;
        // From here on, fields take parameters with other names: emptyText holds the view passed
        // as subtitle, cardLayout the titleLayout, nameText the authinText, and so on. Callers see
        // the field name, not the parameter name.
        this.emptyText = subtitle;
        this.cardLayout = titleLayout;
        this.nameText = authinText;
        this.emailText = bannerTextShadow;
        this.avatarImage = backButton;
        this.phoneText = rootContainer;
        this.countryText = titleTextShadow;
    }

    /**
     * Null is accepted; whether setting a cookie also refreshes views is up to the subclass.
     */
    public abstract void setAuthCookie(@Nullable com.norreto.sos.core.model.AuthCookie authCookie);
    public abstract void setLoading(boolean loading);
    /**
     * Returns the stored reference itself, not a copy; null until a cookie has been assigned.
     */
    @Nullable
    public com.norreto.sos.core.model.AuthCookie getAuthCookie(){return mAuthCookie;}
}
