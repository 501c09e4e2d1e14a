/*
 * Holds the single RecyclerView reference for the tarot history layout's binding; the subclass
 * passes in the view it found by id.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class HistorialTarotBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    protected HistorialTarotBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
