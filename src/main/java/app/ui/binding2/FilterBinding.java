/*
 * Binds a filter layout with a button, an edit text and two recycler views into the fields of
 * SearchBarBinding, and binds no data variables. The public constructor finds the views through
 * mapBindings and the private one passes them up, so the dirty flag only records that a bind pass
 * is pending.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;

public class FilterBinding extends SearchBarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view ID to its slot in the bindings array; slot 0 holds the root layout, so the
     * array needs 5 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.filterBT, 1);
        sViewsWithIds.put(ResourceIds.booleansRV, 2);
        sViewsWithIds.put(ResourceIds.slidersRV, 3);
        sViewsWithIds.put(ResourceIds.searchET, 4);
    }
    // views
    private final LinearLayout mRootLayout;

    public FilterBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed out of ID order: booleansRV (2) comes before filterBT (1), searchET (4)
        // and slidersRV (3), and the order of these arguments decides which superclass parameter
        // receives each view.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            , (ImageButton) bindings[1]
            , (EditText) bindings[4]
            , (RecyclerView) bindings[3]
            );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object objectToWatch, int fieldId) {
        // With a local field count of 0 nothing is observed, so no change is ever reported.
        return false;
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
                // One set bit is enough to make hasPendingBindings return true until
                // executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // every binding starts out dirty
    private long mDirtyFlags = 0xffffffffffffffffL;
}
