/*
 * Concrete binding for the progress list layout. It maps the view tree once, clears the tags of
 * the views it drives, and turns expanded into the visibility of the header, the footer and both
 * lists. setExpanded and invalidateAll record dirty bits under the instance lock and request a
 * rebind. executeBindings takes and clears those bits before applying visibility.
 */
package com.norreto.sos.analisis.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.analisis.BindingIds;
import com.norreto.sos.analisis.ViewIds;
import app.common.util.ViewUtils;

public class ProgressListBindingImpl extends ProgressListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    /**
     * Bit 0x2 marks a change of expanded and 0x4 a full rebind. No setter in this class sets bit
     * 0x1.
     */
    private long mDirtyFlags = -1L;
    /**
     * The root LinearLayout from slot 0, kept only here because the parent class has no field for
     * it.
     */
    private final LinearLayout mboundView2;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.lyTextHistorial, 5);
        sViewsWithIds.put(ViewIds.lyTextHistorialSilabus, 6);
        sViewsWithIds.put(ViewIds.loading_text, 7);
        sViewsWithIds.put(ViewIds.act_login_pbLoading, 8);
    }

    public ProgressListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ProgressListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ProgressBar) bindings[8]
                , (TextView) bindings[7]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[4]
                , (FrameLayout) bindings[5]
                , (FrameLayout) bindings[6]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        );
        this.headerLayout.setTag(null);
        this.footerLayout.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[0];
        this.mboundView2.setTag(null);
        this.historialList.setTag(null);
        this.recommendList.setTag(null);
        setRootTag(root);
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
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        // Only stores the value: no dirty bit, notification or rebind follows, and executeBindings
        // never reads pageIndex.
        this.pageIndex = pageIndex;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            // Bit 0x2 falls inside the 0x6 mask, so the next pass reapplies all four visibilities.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.expanded);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean visible = false;
        boolean expanded = this.expanded;

        if ((dirtyFlags & 0x6L) != 0) {
            // the footer is shown when expanded, everything else when collapsed
            visible = !expanded;
        }
        // Example: expanded = true gives visible = false, so the header and both lists receive
        // false and the footer receives true. expanded = false reverses all four.
        if ((dirtyFlags & 0x6L) != 0) {
            ViewUtils.setVisibleOrGone(this.headerLayout, visible);
            ViewUtils.setVisibleOrGone(this.footerLayout, expanded);
            ViewUtils.setVisibleOrGone(this.historialList, visible);
            ViewUtils.setVisibleOrGone(this.recommendList, visible);
        }
    }
}
