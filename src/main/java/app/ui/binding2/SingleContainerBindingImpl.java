/*
 * Binds a single-pane layout whose LinearLayout root holds a master frame at slot 1. It extends
 * the same base as the two-pane binding. The master frame goes in as the second base argument. The
 * constructor then clears the root's tag, registers the binding on the root and marks it dirty,
 * and executeBindings only clears the flag.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIds;

public class SingleContainerBindingImpl extends ContainerBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The only id mapped; its index 1 must stay below the slot count of 2 given to
        // mapBindings.
        sViewsWithIds.put(ResourceIds.master_container, 1);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public SingleContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root at 0 and the master frame at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SingleContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // null takes the position where the two-pane binding passes the detail frame, so
        // containerFrame reads null in this binding.
        super(bindingComponent, root, 0
                , null
                , (FrameLayout) bindings[1]
        );

        // The cast throws ClassCastException if the layout root is not a LinearLayout.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has already set every bit; this call replaces that with 4 and
        // requests a rebind.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means a pass is pending; executeBindings ignores which bit is
                // set.
                mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears every bit without writing to any view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
