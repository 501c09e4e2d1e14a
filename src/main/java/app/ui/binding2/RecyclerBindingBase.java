/*
 * Parent of RecyclerBinding2 and DescriptionBinding that exposes a recycler view and a description
 * text view as public fields. In each of those two subclasses one of the fields holds null, so
 * callers must know which binding they hold before using either field.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RecyclerBindingBase extends ViewDataBinding {

    // views
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected RecyclerBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , TextView descriptionText
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.descriptionText = descriptionText;
        this.recyclerView = recyclerView;
    }

}
