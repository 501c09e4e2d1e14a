/*
 * Abstract data-binding holder for a form with a profile field group, a spinner and a comment
 * field. It exposes these three views as public finals so that subclasses and callers can reach
 * them.
 */
package com.norreto.sos.analisis.binding;

import android.view.View;

public abstract class BaseSpinnerFormBinding extends androidx.databinding.ViewDataBinding {
    public final android.widget.LinearLayout profileFields;
    public final android.widget.Spinner suitSpinner;
    public final android.widget.EditText commentField;

    // contentFrame is handed over by the generated subclass but not kept
    protected BaseSpinnerFormBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.LinearLayout contentFrame
            , android.widget.LinearLayout profileFields
            , android.widget.Spinner suitSpinner
            , android.widget.EditText commentField
    ) {
        // The parent binding is set up before the three views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.profileFields = profileFields;
        this.suitSpinner = suitSpinner;
        this.commentField = commentField;
    }
}
