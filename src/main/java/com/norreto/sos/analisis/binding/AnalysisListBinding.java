/*
 * Binds a list screen's layout. The constructor resolves the layout's views into a fixed-size
 * array and passes them to the base class. setHistory stores a title, marks it dirty and asks for
 * a rebind. The scheduled executeBindings then takes the dirty bits under the object lock, writes
 * the title into historyText and shows rootLayout only when the title is non-null. Bit 0x1 marks a
 * title change and bit 0x2 a full invalidation.
 */
package com.norreto.sos.analisis.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.ViewUtils;

import com.norreto.sos.analisis.BindingIds;
import com.norreto.sos.analisis.ViewIds;

public class AnalysisListBinding extends BaseAnalysisListBinding {
    private static final ViewDataBinding.IncludedLayouts EMPTY_INCLUDE;
    /**
     * Maps each listed view id to its slot in the array that mapBindings fills; slots 0 to 2 are
     * not listed here, and the array is sized 10 to reach slot 9.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final ConstraintLayout mRootView;

    static {
        EMPTY_INCLUDE = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.fragment_container, 3);
        sViewsWithIds.put(ViewIds.analisis_layout, 4);
        sViewsWithIds.put(ViewIds.panelSuperiorContainer, 5);
        sViewsWithIds.put(ViewIds.lyTextHistorial, 6);
        sViewsWithIds.put(ViewIds.lyListado, 7);
        sViewsWithIds.put(ViewIds.recyclerView, 8);
        sViewsWithIds.put(ViewIds.subirBT, 9);
    }

    public AnalysisListBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, EMPTY_INCLUDE, sViewsWithIds));
    }

    private AnalysisListBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout)bindings[4], (FrameLayout)bindings[3], (LinearLayout)bindings[7], (LinearLayout)bindings[6], (ConstraintLayout)bindings[1], (FrameLayout)bindings[5], (RecyclerView)bindings[8], (ImageButton)bindings[9], (TextView)bindings[2]);
        // Starts with all bits set, but invalidateAll below at once replaces it with the single
        // full-invalidation bit 0x2.
        this.mDirtyFlags = -1L;
        (this.mRootView = (ConstraintLayout)bindings[0]).setTag(null);
        this.rootLayout.setTag(null);
        this.historyText.setTag(null);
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
            // Assigns rather than ORs, because bit 0x2 alone is enough for executeBindings to redo
            // everything, since it tests mask 0x3.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields are tracked (the base receives a count of 0), so nothing here ever
        // triggers a rebind.
        return false;
    }

    @Override
    public void setHistory(final String mTitle) {
        this.mTitle = mTitle;
        synchronized (this) {
            // Bit 0x1 records that the title changed; the rebind requested below consumes it.
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BindingIds.history);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Flags are read and cleared in one locked step, so a setter running at the same
            // moment re-marks its bit for the next pass instead of being lost.
            this.mDirtyFlags = 0L;
        }
        final String mTitle = this.mTitle;
        final long n = dirtyFlags;
        boolean b = false;
        // Example: setHistory("Ayer") leaves flags 0x1, so rootLayout is made visible and
        // historyText shows Ayer; setHistory(null) hides rootLayout and clears the text.
        if ((n & 0x3L) != 0x0L && mTitle != null) {
            b = true;
        }
        if ((n & 0x3L) != 0x0L) {
            ViewUtils.setVisibleOrGone(this.rootLayout, b);
            TextViewBindingAdapter.setText(this.historyText, mTitle);
        }
    }
}
