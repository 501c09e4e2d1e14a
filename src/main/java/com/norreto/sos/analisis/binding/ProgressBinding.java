/*
 * Binding that shows or hides views from two values inherited from its parent: a selected flag and
 * a text label. The public constructor maps the inflated layout into seven view slots. The private
 * constructor passes four slots to the parent, keeps three, then marks everything dirty and
 * requests a rebind. executeBindings() copies and clears the dirty bits under the lock, then
 * applies visibility and text for each group whose bits are set.
 */
package com.norreto.sos.analisis.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.common.util.ViewUtils;
import app.upload.ticket.AnalysisUploadTicket;

import com.norreto.sos.analisis.ViewIds;

public class ProgressBinding extends TitleStatsBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // Only slots 5 and 6 are found by view id. mapBindings fills slots 0 to 4 from the layout
        // itself.
        VIEWS_WITH_IDS.put(ViewIds.pbProgreso, 5);
        VIEWS_WITH_IDS.put(ViewIds.txPorcentaje, 6);
    }
    // views
    private final FrameLayout frame;
    private final Button actionButton;
    private final LinearLayout container;
    /**
     * Starts with every bit set. 0x2 marks selected dirty, 0x4 marks label dirty, and 0x8 forces a
     * full rebind, so both masks in executeBindings() include it.
     */
    private long mDirtyFlags = -1L;

    public ProgressBinding(DataBindingComponent bindingComponent, View root) {
        // The count 7 sizes the bindings array. Slots 0 to 4 are dereferenced in the private
        // constructor, so the layout must supply them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
    }

    private ProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 5, 3, 2 and 6 go to the parent in its parameter order. The 0 means no observable
        // local fields, which is why onFieldChange() has nothing to report.
        super(bindingComponent, root, 0
                , (ProgressBar) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[6]
        );
        this.container = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate this view.
        this.container.setTag(null);
        this.frame = (FrameLayout) bindings[1];
        this.frame.setTag(null);
        this.actionButton = (Button) bindings[4];
        this.actionButton.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit, so the first executeBindings() applies both the selected group
        // and the label group.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Starts true because the flags begin at -1, and stays true until executeBindings()
            // zeroes them.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 matches both 0xA and 0xC, so the next executeBindings() rebinds every view.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever triggers a rebind from here.
        return false;
    }

    @Override
    public void setStatusInfo(AnalysisUploadTicket statusInfo) {
        // Only stores the ticket. executeBindings() never reads it and no dirty bit is set, so no
        // view changes follow.
        this.statusInfo = statusInfo;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        boolean selected = this.selected;
        java.lang.String label = this.label;
        long selectedDirty = dirtyFlags & 0xAL;
        boolean labelShown = true;
        boolean labelMissing = false;
        // When the selected bits are clear this value is never used, because the container update
        // below is skipped. Example: selected true makes it false, which hides the container.
        boolean notSelected = selectedDirty != 0 ? !selected : false;
        long labelDirty = dirtyFlags & 0xCL;
        // Example: a null label gives labelMissing true and labelShown false, so the frame and
        // subtitle show while the button and title hide. For a label such as "abc" the result is
        // the reverse.
        if (labelDirty != 0) {
            labelMissing = label == null;
            if (label == null) {
                labelShown = false;
            }
        } else {
            labelShown = false;
        }

        if (selectedDirty != 0) {
            ViewUtils.setVisibleOrGone(this.container, notSelected);
        }
        if (labelDirty != 0) {
            ViewUtils.setVisibleOrGone(this.frame, labelMissing);
            ViewUtils.setVisibleOrGone(this.actionButton, labelShown);
            TextViewBindingAdapter.setText(this.titleText, label);
            ViewUtils.setVisibleOrGone(this.titleText, labelShown);
            ViewUtils.setVisibleOrGone(this.subtitleText, labelMissing);
        }
    }
}
