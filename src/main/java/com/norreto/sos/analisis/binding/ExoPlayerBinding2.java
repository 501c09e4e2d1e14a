/*
 * Binds a layout that holds only a zoomable video player view. The constructor resolves the root
 * and the player, passes the player to the base class and requests a rebind. No variables are
 * bound, so executeBindings only clears the pending flag.
 */
package com.norreto.sos.analisis.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.analisis.ViewIds;
import com.jalsavex.video_pizarra.ZoomableExoPlayerView;

public class ExoPlayerBinding2 extends PlayerBindingBase {
    private static final ViewDataBinding.IncludedLayouts EXO_INCLUDE;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final ConstraintLayout mRootView;

    static {
        EXO_INCLUDE = null;
        sViewsWithIds = new SparseIntArray();
        // The player takes slot 1 of a two-slot array; slot 0 is the root, which is not listed
        // here.
        sViewsWithIds.put(ViewIds.exoPlayer, 1);
    }

    public ExoPlayerBinding2(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, EXO_INCLUDE, sViewsWithIds));
    }

    private ExoPlayerBinding2(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (ZoomableExoPlayerView)bindings[1]);
        this.mDirtyFlags = -1L;
        this.mRootView = (ConstraintLayout)bindings[0];
        this.mRootView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 keeps hasPendingBindings true until the next executeBindings clears it.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields are tracked, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
}
