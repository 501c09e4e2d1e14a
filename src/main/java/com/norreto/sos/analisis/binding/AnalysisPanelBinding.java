/*
 * Binds a panel of four buttons to a StepActions controller and a loading flag. Construction
 * resolves the views, creates four ClickListener objects that each carry an index, and requests a
 * full rebind. The first executeBindings attaches those listeners, and onItemClick routes each
 * index to one controller method. setLoading and setController store their values, set dirty bits
 * 0x1 and 0x2 and request a rebind, while bit 0x4 means full invalidation. Only the loading flag
 * changes views, toggling which of two buttons is visible.
 */
package com.norreto.sos.analisis.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.ViewUtils;

import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.norreto.sos.analisis.BindingIds;
import com.norreto.sos.analisis.ViewIds;
import com.norreto.sos.analisis.adapter.listener.ClickListener;
import com.norreto.sos.analisis.view.StepActions;

public class AnalysisPanelBinding extends VideoControlsBinding implements ClickListener.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts EMPTY_INCLUDE;
    /**
     * Four ids fill slots 5 to 8 of the nine-slot array; slots 0 to 4 are not listed here.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final ConstraintLayout mRootView;
    private final View.OnClickListener mPlayClickListener;
    private final View.OnClickListener mNextClickListener;
    private final View.OnClickListener mPrevClickListener;
    private final View.OnClickListener mStopClickListener;

    static {
        EMPTY_INCLUDE = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.keyPointsMarksLY, 5);
        sViewsWithIds.put(ViewIds.center_pointer, 6);
        sViewsWithIds.put(ViewIds.cortarSeekBar, 7);
        sViewsWithIds.put(ViewIds.recyclerViewPosition, 8);
    }

    public AnalysisPanelBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, EMPTY_INCLUDE, sViewsWithIds));
    }

    private AnalysisPanelBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (TextView)bindings[6], (CrystalSeekbar)bindings[7], (ImageButton)bindings[2], (ImageButton)bindings[1], (ImageButton)bindings[4], (FrameLayout)bindings[5], (RecyclerView)bindings[8], (ImageButton)bindings[3]);
        this.mDirtyFlags = -1L;
        this.rewindButton.setTag(null);
        this.playButton.setTag(null);
        this.forwardButton.setTag(null);
        (this.mRootView = (ConstraintLayout)bindings[0]).setTag(null);
        this.fullscreenButton.setTag(null);
        this.setRootTag(root);
        // The index given to each listener is the case onItemClick switches on: 3 calls onFinish,
        // 1 onStepThree, 2 onStepTwo and 4 onStepOne.
        this.mPlayClickListener = new ClickListener(this, 3);
        this.mNextClickListener = new ClickListener(this, 1);
        this.mPrevClickListener = new ClickListener(this, 2);
        this.mStopClickListener = new ClickListener(this, 4);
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
            // Only bit 0x4 is set, which executeBindings treats as attaching the listeners and
            // refreshing visibility.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public final void onItemClick(int index, View view) {
        // The controller is read at click time, so a controller set after the listeners were
        // attached still gets clicks; with no controller the click is dropped, and an index
        // outside 1 to 4 does nothing.
        switch (index) {
            case 1: {
                final StepActions controller3 = this.controller;
                if (controller3 != null) {
                    controller3.onStepThree();
                    break;
                }
                break;
            }
            case 2: {
                final StepActions controller4 = this.controller;
                if (controller4 != null) {
                    controller4.onStepTwo();
                    break;
                }
                break;
            }
            case 3: {
                final StepActions controller5 = this.controller;
                if (controller5 != null) {
                    controller5.onFinish();
                    break;
                }
                break;
            }
            case 4: {
                final StepActions controller6 = this.controller;
                if (controller6 != null) {
                    controller6.onStepOne();
                    break;
                }
                break;
            }
        }
    }

    @Override
    public void setLoading(final boolean loading) {
        // The loading value is kept in isPlaying, which executeBindings reads to choose between
        // rewindButton and playButton.
        this.isPlaying = loading;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BindingIds.loading);
        super.requestRebind();
    }

    @Override
    public void setController(final StepActions controller) {
        this.controller = controller;
        synchronized (this) {
            // Bit 0x2 requests a rebind, but executeBindings has no work for it because
            // onItemClick reads the controller directly.
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(BindingIds.callback);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final boolean isPlaying = this.isPlaying;
        final long n = dirtyFlags;
        boolean b = false;
        // Mask 0x5 covers a loading change (0x1) and a full invalidation (0x4); a controller-only
        // change (0x2) updates no view.
        final long n2 = n & 0x5L;
        if (n2 != 0L) {
            b = !isPlaying;
        }
        // Listeners are attached only on full invalidation, which the constructor requests, so the
        // first pass wires all four buttons.
        if ((n & 0x4L) != 0x0L) {
            // As wired here, rewindButton leads to onStepTwo, playButton to onStepThree,
            // forwardButton to onStepOne and fullscreenButton to onFinish.
            this.rewindButton.setOnClickListener(this.mPrevClickListener);
            this.playButton.setOnClickListener(this.mNextClickListener);
            this.forwardButton.setOnClickListener(this.mStopClickListener);
            this.fullscreenButton.setOnClickListener(this.mPlayClickListener);
        }
        if (n2 != 0L) {
            // Example: setLoading(true) gives b false, so rewindButton is shown and playButton
            // hidden; setLoading(false) swaps them.
            ViewUtils.setVisibleOrInvisible(this.rewindButton, isPlaying);
            ViewUtils.setVisibleOrInvisible(this.playButton, b);
        }
    }
}
