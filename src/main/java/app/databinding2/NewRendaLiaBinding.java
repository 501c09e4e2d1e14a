/*
 * Declares the view references and variables for a form that collects birth date, time, place and
 * sex. The variables are a title, an enabled state and a presenter that receives click actions.
 * The subclass supplies the views found in the layout and implements the setters, which store the
 * value and schedule a rebind.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;

import app.tickets.ui.NewRendaLiaActions;

public abstract class NewRendaLiaBinding extends ViewDataBinding {

    public final TextView timeText;

    public final Button submitButton;

    public final Switch birthTimeUnknownSwitch;

    public final ImageButton placeSearchButton;

    public final AppCompatEditText localityEdit;

    public final AppCompatEditText birthDateEdit;

    public final AppCompatEditText countryEdit;

    public final AppCompatEditText provinceEdit;

    public final Spinner sexSpinner;

    public final TextView placeSearchText;

    protected String mTitle;

    /**
     * Read by the subclass when it rebinds. The time text, options layout and birth date field are
     * enabled when this is false.
     */
    protected boolean mEnabled;

    /**
     * Receives the form's click actions. The subclass reads it at click time, so a null presenter
     * makes clicks do nothing.
     */
    protected NewRendaLiaActions mPresenter;

    protected NewRendaLiaBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView timeText, Button submitButton, Switch birthTimeUnknownSwitch,
        ImageButton placeSearchButton, LinearLayout emailLoginForm, AppCompatEditText localityEdit,
        ScrollView loginForm, View lyPickDate, AppCompatEditText birthDateEdit,
        AppCompatEditText countryEdit, AppCompatEditText provinceEdit, Spinner sexSpinner,
        TextView placeSearchText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.timeText = timeText;
        this.submitButton = submitButton;
        this.birthTimeUnknownSwitch = birthTimeUnknownSwitch;
        this.placeSearchButton = placeSearchButton;
        this.localityEdit = localityEdit;
        this.birthDateEdit = birthDateEdit;
        this.countryEdit = countryEdit;
        this.provinceEdit = provinceEdit;
        this.sexSpinner = sexSpinner;
        this.placeSearchText = placeSearchText;
    }

    /**
     * Returns the stored title without triggering any binding work.
     */
    public String getTitle() {
        return mTitle;
    }

    public abstract void setTitle(String Title);

    public abstract void setPresenter(NewRendaLiaActions presenter);
}
