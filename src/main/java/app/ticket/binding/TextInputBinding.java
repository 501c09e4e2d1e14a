/*
 * Abstract binding for a form with two text input layouts and their edit texts. The constructor
 * receives all four views but keeps none, so they cannot be reached through fields of this
 * binding.
 */
package app.ticket.binding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

public abstract class TextInputBinding extends ViewDataBinding {

    protected TextInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               com.google.android.material.textfield.TextInputLayout diagnosticoTIL, EditText dianosticoET,
                               EditText puntosTrabajarET, com.google.android.material.textfield.TextInputLayout puntosTrabajarTIL) {
        super(_bindingComponent, _root, _localFieldCount);
    }


}
