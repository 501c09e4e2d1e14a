/*
 * Abstract binding base for a layout that pairs a category filter view with a RecyclerView, both
 * exposed as final fields set once by the constructor. Unlike the other cookie bases, this one
 * declares no cookie field or getter, so each subclass decides what setCookie keeps.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sswing.view.categoryFilter.CategoryFilterView;

public abstract class CategoryFilterBinding extends ViewDataBinding {
    @NonNull
    public final CategoryFilterView categoryFilter;
    @NonNull
    public final RecyclerView recyclerView;

    protected CategoryFilterBinding(Object _bindingComponent, View _root, int _localFieldCount, CategoryFilterView categoryFilter, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryFilter = categoryFilter;
        this.recyclerView = recyclerView;
    }

    /**
     * CategoryListBinding implements this with an empty body.
     */
    public abstract void setCookie(@Nullable AuthCookie cookie);
}
