/*
 * Holds the views of the subscription settings layout and two bindable variables: the auth cookie
 * and the plan configuration. A concrete subclass passes the already-found views into the
 * constructor and implements the two setters. The getters return whatever those setters stored.
 * Every view field is final and non-null once the binding has been built.
 */
package app.suscripcion.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.WizardStepsPlans;

public abstract class ConfigSuscripcionBinding extends ViewDataBinding {
    @NonNull
    public final Button btCambiarPlan;
    @NonNull
    public final Button btHaztePremium;
    @NonNull
    public final ImageView imgSuscripcion;
    @NonNull
    public final LinearLayout lySuscripcion;
    @NonNull
    public final SwitchCompat swRenovacion;
    @NonNull
    public final TextView txPeriodicidad;
    @NonNull
    public final TextView txValidez;
    @NonNull
    public final TextView txValidezTitulo;
    /**
     * Read through getCookie; it is written only by the subclass's setCookie and may be null.
     */
    @Bindable
    protected AuthCookie mCookie;
    /**
     * Read through getPlans; it is written only by the subclass's setPlans and may be null.
     */
    @Bindable
    protected WizardStepsPlans mPlans;
    /**
     * The first three arguments go unchanged to ViewDataBinding, and the rest are the views, in
     * the order the subclass extracts them.
     */
    protected ConfigSuscripcionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button btCambiarPlan, Button btHaztePremium, ImageView imgSuscripcion,
        LinearLayout lySuscripcion, SwitchCompat swRenovacion, TextView txPeriodicidad,
        TextView txValidez, TextView txValidezTitulo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btCambiarPlan = btCambiarPlan;
        this.btHaztePremium = btHaztePremium;
        this.imgSuscripcion = imgSuscripcion;
        this.lySuscripcion = lySuscripcion;
        this.swRenovacion = swRenovacion;
        this.txPeriodicidad = txPeriodicidad;
        this.txValidez = txValidez;
        this.txValidezTitulo = txValidezTitulo;
    }

    /**
     * Subclasses must store the value in mCookie so that getCookie returns it.
     */
    public abstract void setCookie(@Nullable AuthCookie cookie);

    @Nullable
    public AuthCookie getCookie() {
        return mCookie;
    }

    public abstract void setPlans(@Nullable WizardStepsPlans plans);

    @Nullable
    public WizardStepsPlans getPlans() {
        return mPlans;
    }
}
