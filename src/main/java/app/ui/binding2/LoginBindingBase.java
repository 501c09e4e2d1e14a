/*
 * Gives public, typed access to the login layout's views that callers act on: the sign-in buttons,
 * the email entry, the privacy consent controls and the loading indicator. The concrete binding
 * looks the views up and passes all seventeen to the constructor in a fixed order. The constructor
 * forwards the binding component, root and field count to ViewDataBinding, then stores thirteen of
 * the views in final fields. No bindable variables are declared, so these fields are all this
 * class adds to ViewDataBinding.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.norreto.sswing.view.SolidShadowTextView;
import com.google.android.material.textfield.TextInputLayout;

public abstract class LoginBindingBase extends ViewDataBinding {
    @NonNull
    public final Button googleButton;
    @NonNull
    public final ImageButton nextButton;
    @NonNull
    public final CheckBox privacyCheckBox;
    @NonNull
    public final TextInputLayout emailInputLayout;
    @NonNull
    public final LinearLayout loadingLayout;
    @NonNull
    public final LinearLayout privacyLayout;
    @NonNull
    public final ProgressBar loadingProgress;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView privacyErrorText;
    @NonNull
    public final TextView privacyLinkText;
    @NonNull
    public final TextView separatorText;
    /**
     * Typed as AutoCompleteTextView, so callers can give the email field an adapter of
     * suggestions.
     */
    @NonNull
    public final AutoCompleteTextView emailEditText;
    @NonNull
    public final TextView loadingText;

    /**
     * Arguments are matched by position. The concrete binding casts each slot of its mapBindings
     * array to the type declared here, so the order in both places must stay in step; two
     * ImageView parameters and several TextView parameters would accept each other's views without
     * a compile error.
     */
    protected LoginBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                         ImageView backgroundImage,
                                         Button googleButton,
                                         ImageButton nextButton,
                                         CheckBox privacyCheckBox,
                                         TextInputLayout emailInputLayout,
                                         ImageView logoImage,
                                         ConstraintLayout headerLayout,
                                         LinearLayout loadingLayout,
                                         LinearLayout privacyLayout,
                                         ProgressBar loadingProgress,
                                         ScrollView scrollView,
                                         SolidShadowTextView titleText,
                                         TextView privacyErrorText,
                                         TextView privacyLinkText,
                                         TextView separatorText,
                                         AutoCompleteTextView emailEditText,
                                         TextView loadingText) {
        // Must come first; the parent records the binding component, root and observed-field count
        // before any view field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.googleButton = googleButton;
        this.nextButton = nextButton;
        this.privacyCheckBox = privacyCheckBox;
        this.emailInputLayout = emailInputLayout;
        this.loadingLayout = loadingLayout;
        this.privacyLayout = privacyLayout;
        this.loadingProgress = loadingProgress;
        this.scrollView = scrollView;
        this.privacyErrorText = privacyErrorText;
        this.privacyLinkText = privacyLinkText;
        this.separatorText = separatorText;
        this.emailEditText = emailEditText;
        this.loadingText = loadingText;
    }
}
