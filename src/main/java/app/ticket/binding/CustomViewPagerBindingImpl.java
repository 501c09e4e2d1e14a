/*
 * Concrete binding for the single-pager layout. The root view itself is the pager in slot 0. There
 * are no variables, so the dirty-flag cycle only marks and clears one bit.
 */
package app.ticket.binding;

import android.view.View;

public class CustomViewPagerBindingImpl extends CustomViewPagerBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * No id map is needed, because the only view is the root, which mapBindings places in slot 0.
     */
    private static final android.util.SparseIntArray viewIds = null;

    private long dirtyFlags = -1L;

    public CustomViewPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, viewIds));
    }

    private CustomViewPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.norreto.sos.core.android.view.CustomViewPager) bindings[0]
        );
        // Clears the binding tag left on the root pager.
        this.viewPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because there is nothing to track except "rebind everything".
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no views to update, so a pass only clears the pending state and
        // hasPendingBindings then returns false.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
