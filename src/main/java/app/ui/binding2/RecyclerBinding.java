/*
 * Concrete binding for a layout whose root is the RecyclerView itself. mapBindings returns one
 * slot, which becomes AuthRecyclerBinding's recyclerView. The cookie is stored for getCookie
 * without setting flags or requesting a rebind, and executeBindings only clears the dirty flags,
 * so no view property depends on binding data.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.core.model.AuthCookie;

public class RecyclerBinding extends AuthRecyclerBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    public RecyclerBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // With sViewsWithIds null, only the root is mapped, into the single slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, RecyclerBinding.sIncludes, RecyclerBinding.sViewsWithIds));
    }

    private RecyclerBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
        super(bindingComponent, root, 0, (RecyclerView) array[0]);
        // The root's tag is reset to null before setRootTag associates this binding with it.
        this.recyclerView.setTag((Object) null);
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
            // Any nonzero value marks a pass as pending; no code here tests individual bits.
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
        // Only assigns the inherited field; the views are not refreshed.
        this.mCookie = cookie;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
