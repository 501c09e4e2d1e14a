/*
 * Abstract binding for the fragment_register_page layout that keeps seven of the views passed at
 * construction as public fields. It holds four layout variables and declares setters for three of
 * them, which a concrete subclass implements. The static inflate methods inflate that layout
 * through ViewDataBinding.inflateInternal and cast the result to this type.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalsavex.conocete.R;

public abstract class RegisterPageBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.Button registrarButton;
    @NonNull
    public final android.widget.LinearLayout contentFrame;
    @NonNull
    public final android.widget.ImageView iconHerramienta;
    @NonNull
    public final android.widget.LinearLayout pbLoadingCP;
    @NonNull
    public final android.widget.TextView tvAviso1;
    @NonNull
    public final android.widget.TextView tvAviso2;
    @NonNull
    public final android.widget.TextView tv_aviso3;

    // variables
    protected boolean enabled;
    /**
     * messageText has no abstract setter here, unlike enabled, visible and titleText.
     */
    @Nullable
    protected String messageText;
    @Nullable
    protected String titleText;
    protected boolean visible;

    /**
     * containerLayout, layLegalWizardstep and pbRegistrando are accepted but not stored; the other
     * seven become the public fields.
     */
    protected RegisterPageBindingBase(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.LinearLayout containerLayout
        , android.widget.Button registrarButton
        , android.widget.LinearLayout contentFrame
        , android.widget.ImageView iconHerramienta
        , androidx.constraintlayout.widget.ConstraintLayout layLegalWizardstep
        , android.widget.LinearLayout pbLoadingCP
        , android.widget.ProgressBar pbRegistrando
        , android.widget.TextView tvAviso1
        , android.widget.TextView tvAviso2
        , android.widget.TextView tv_aviso3
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.registrarButton = registrarButton;
        this.contentFrame = contentFrame;
        this.iconHerramienta = iconHerramienta;
        this.pbLoadingCP = pbLoadingCP;
        this.tvAviso1 = tvAviso1;
        this.tvAviso2 = tvAviso2;
        this.tv_aviso3 = tv_aviso3;
    }
    public abstract void setEnabled(boolean enabled);
    public abstract void setVisible(boolean visible);
    public abstract void setTitleText(@Nullable String titleText);

    /**
     * Uses the default component set through DataBindingUtil; the cast in the other overload
     * throws ClassCastException if the layout's binding class does not extend this one.
     */
    public static RegisterPageBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RegisterPageBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated tree is added to root; with a null root nothing is
        // attached.
        return (RegisterPageBindingBase)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_register_page, root, attachToRoot, component);
    }
}
