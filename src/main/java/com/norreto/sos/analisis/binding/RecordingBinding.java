/*
 * A data-binding class with no variables: it only clears the root's tag and runs the dirty-flag
 * cycle. invalidateAll sets the flag and requests a rebind, and executeBindings clears the flag
 * without touching any view.
 */
package com.norreto.sos.analisis.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_cerrar_analisis_natal_chart: its root only, no variables.
 */
public class RecordingBinding extends ViewDataBinding {

    /**
     * The flag starts at -1, with all bits set, so hasPendingBindings is already true before the
     * constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public RecordingBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of views to map, which here is only the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private RecordingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
