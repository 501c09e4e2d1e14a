/*
 * Maps five views of an expandable lesson layout into LessonExpansionBinding and binds no data
 * variables, so its dirty flag only tracks whether a bind pass is pending.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIds;
import com.github.florent37.expansionpanel.ExpansionLayout;

public class LessonExpansionBindingImpl extends LessonExpansionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each ID maps to a slot in the bindings array; with the root in slot 0 there are 6 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.paymentsContainerLY, 1);
        sViewsWithIds.put(ResourceIds.act_leccion_txTitulo, 2);
        sViewsWithIds.put(ResourceIds.headerIndicator, 3);
        sViewsWithIds.put(ResourceIds.expansionLayout, 4);
        sViewsWithIds.put(ResourceIds.act_leccion_txComentarios, 5);
    }
    // views
    private final LinearLayout mRootLayout;

    public LessonExpansionBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LessonExpansionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Comments (slot 5) and title (slot 2) fill the two text view parameters, followed by the
        // expansion layout, the header indicator and the payments container. The order of the
        // arguments, not the slot numbers, decides which parameter gets each view.
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (ExpansionLayout) bindings[4]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[1]
            );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object objectToWatch, int fieldId) {
        // With a local field count of 0 nothing is observed, so no change ever requests a rebind.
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
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so a pass only clears the flag, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // every binding starts out dirty
    private long mDirtyFlags = 0xffffffffffffffffL;
}
