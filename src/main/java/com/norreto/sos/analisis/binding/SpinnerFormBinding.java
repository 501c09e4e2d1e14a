/*
 * Binding for the spinner form layout with no bound values. It collects five views and passes four
 * to the parent, keeping the outer frame. Its dirty flag only records that a rebind was requested,
 * and executeBindings() clears it without touching any view.
 */
package com.norreto.sos.analisis.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.analisis.ViewIds;

public class SpinnerFormBinding extends BaseSpinnerFormBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(ViewIds.content_frame, 1);
        VIEWS_WITH_IDS.put(ViewIds.spPalo, 2);
        VIEWS_WITH_IDS.put(ViewIds.txComentario, 3);
        VIEWS_WITH_IDS.put(ViewIds.profileFiledsLY, 4);
    }
    // views
    private final FrameLayout frame;
    private long mDirtyFlags = -1L;

    public SpinnerFormBinding(DataBindingComponent bindingComponent, View root) {
        // Slot 0 is absent from the id map, so mapBindings fills it from the layout. Slots 1 to 4
        // come from the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private SpinnerFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order must match the parent constructor: content frame (slot 1), profile fields (4),
        // spinner (2), comment (3).
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[4]
                , (Spinner) bindings[2]
                , (EditText) bindings[3]
        );
        this.frame = (FrameLayout) bindings[0];
        this.frame.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 0x1. hasPendingBindings() therefore stays true until the
        // first executeBindings().
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit 0x1 marks the whole binding dirty. executeBindings() clears it without
            // touching any view.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field exists to report a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing under the lock keeps this in step with a concurrent invalidateAll().
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
