/*
 * Binds a course list item whose layout has no binding expressions. The constructor hands the
 * views to CourseItemBinding, and the dirty-flag methods only track whether a pass is pending.
 * setHandler marks nothing dirty, so setting the handler never schedules a rebind.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;

public class CourseItemBindingImpl extends CourseItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.recyclerView, 1);
        sViewsWithIds.put(ResourceIds.imageView, 2);
        sViewsWithIds.put(ResourceIds.nombreCurso, 3);
    }

    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public CourseItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root LinearLayout at 0 and the three id lookups at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CourseItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
                , (RecyclerView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // The root is the only view found by tag, so its tag is the only one cleared before
        // setRootTag attaches the binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the only bit this class ever sets, and executeBindings clears it without
            // touching any view.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so no observable field is registered and there is
        // never a change to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
