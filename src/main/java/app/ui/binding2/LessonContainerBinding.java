/*
 * Concrete binding for a lesson container layout. It maps two views, passes the FrameLayout at
 * slot 1 to FrameBinding, which does not keep it, and holds the root CoordinatorLayout itself. No
 * variables are bound, so the dirty flags only drive hasPendingBindings and executeBindings merely
 * clears them.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.main.R;

public class LessonContainerBinding extends FrameBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final CoordinatorLayout container;
    private long mDirtyFlags = -1L;

    public LessonContainerBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The array has two slots: slot 0 is the root and slot 1 is the view registered under the
        // container id in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, LessonContainerBinding.sIncludes, LessonContainerBinding.sViewsWithIds));
    }

    private LessonContainerBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
        super(bindingComponent, root, 0, (FrameLayout) array[1]);
        (this.container = (CoordinatorLayout) array[0]).setTag((Object) null);
        this.setRootTag(root);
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
            // A single bit is enough because nothing reads individual bits; nonzero only means a
            // pass is pending.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing under the lock keeps hasPendingBindings consistent with an invalidateAll
            // call on another thread.
            this.mDirtyFlags = 0;
        }
    }

    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.leccion_container, 1);
    }
}
