/*
 * Binds the loading flag of a list screen to three containers. While loading, only emptyContainer
 * is visible; otherwise headerContainer and listView are visible and emptyContainer is gone.
 * setLoading stores the flag, sets dirty bit 0x2 and requests a rebind, and invalidateAll sets
 * 0x4. executeBindings acts when either bit is set.
 */
package com.norreto.sos.analisis.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.ViewUtils;
import com.norreto.sos.analisis.BindingIds;
import com.norreto.sos.analisis.ViewIds;

public class HistoryListBinding extends RecyclerListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 6 are found by view ID; the lower slots come from binding tags.
        sViewsWithIds.put(ViewIds.lyTextHistorial, 4);
        sViewsWithIds.put(ViewIds.loading_text, 5);
        sViewsWithIds.put(ViewIds.act_login_pbLoading, 6);
    }
    // views
    private final CoordinatorLayout rootLayout;
    // variables
    private long mDirtyFlags = -1L;

    public HistoryListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private HistoryListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go to the base in its parameter order: bindings[1] becomes headerContainer,
        // bindings[3] emptyContainer and bindings[2] listView.
        super(bindingComponent, root, 0
            , (ProgressBar) bindings[6]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[4]
            , (RecyclerView) bindings[2]
            );
        this.headerContainer.setTag(null);
        this.emptyContainer.setTag(null);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.listView.setTag(null);
        setRootTag(root);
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
                // 0x4 is the full-refresh bit; it lies inside mask 0x6, so the first pass applies
                // the current loading state.
                mDirtyFlags = 4L;
        }
        requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes are never acted on.
        return false;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.loading);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so that a setLoading arriving during this pass
            // schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean emptyContainerLoadingNOT = false;
        boolean loadingInstance = this.loading;

        if ((dirtyFlags & 0x6L) != 0) {


                emptyContainerLoadingNOT = !loadingInstance;

        }
        // Example: loading true hides the header and the list and shows emptyContainer; loading
        // false shows the header and list and hides emptyContainer.
        if ((dirtyFlags & 0x6L) != 0) {
            ViewUtils.setVisibleOrGone(this.headerContainer, emptyContainerLoadingNOT);
            ViewUtils.setVisibleOrGone(this.emptyContainer, loadingInstance);
            ViewUtils.setVisibleOrGone(this.listView, emptyContainerLoadingNOT);
        }
    }

}
