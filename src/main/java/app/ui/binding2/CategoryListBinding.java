/*
 * Concrete binding for the category list layout. It maps the inflated tree into a three-slot
 * array, hands the filter view and the RecyclerView to CategoryFilterBinding, and keeps the root
 * ConstraintLayout itself. No variable drives any view, so the dirty-flag word only tells
 * hasPendingBindings whether a pass is pending, and executeBindings just clears it.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.main.R;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sswing.view.categoryFilter.CategoryFilterView;

public class CategoryListBinding extends CategoryFilterBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    public CategoryListBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The array has three slots. Slot 0 is the root, and slots 1 and 2 are the filter and list
        // views registered by id in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, CategoryListBinding.sIncludes, CategoryListBinding.sViewsWithIds));
    }

    private CategoryListBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
        super(bindingComponent, root, 0, (CategoryFilterView) array[1], (RecyclerView) array[2]);
        this.rootLayout = (ConstraintLayout) array[0];
        this.rootLayout.setTag((Object) null);
        this.setRootTag(root);
        // Makes the flags nonzero and requests a rebind, so a first executeBindings pass runs and
        // clears them.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value makes hasPendingBindings true, and executeBindings never tests
            // which bit is set.
            this.mDirtyFlags = 32L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setCookie(@Nullable AuthCookie cookie) {

    }

    /**
     * Resetting to zero under the lock is the whole pass, and afterwards hasPendingBindings
     * reports false.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.categoryFilter, 1);
        CategoryListBinding.sViewsWithIds.put(R.id.recyclerView, 2);
    }
}
