/*
 * Drives the player screen's views from four bound values: progress, playing, title and a confirm
 * callback. Each setter stores its value, ORs one dirty bit into mDirtyFlags (progress 0x1,
 * callback 0x2, playing 0x8, title 0x10) and requests a rebind, while invalidateAll sets 0x20 to
 * refresh everything. executeBindings takes and clears those bits, then works out text and
 * visibility only for the groups whose bits are set. It writes them to the progress bar,
 * percentage text, controls layout and title text. A click on the back button goes through
 * onItemClick to the current callback.
 */
package com.norreto.sos.analisis.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.common.util.ViewUtils;

import com.norreto.sos.analisis.BindingIds;
import com.norreto.sos.analisis.ViewIds;
import com.norreto.sos.analisis.adapter.listener.ClickListener;
import com.norreto.sos.analisis.view.OnConfirmListener;
import com.norreto.sos.core.model.Reproducible;
import com.mocircle.cidrawing.view.CiDrawingView;
import com.jalsavex.video_pizarra.ZoomableExoPlayerView;

public class DrawingPlayerBinding extends BaseDrawingPlayerBinding implements ClickListener.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts EMPTY_INCLUDE;
    /**
     * Four ids fill slots 6 to 9 of the ten-slot array; slots 0 to 5 are not listed here.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final ConstraintLayout mRootView;
    private final View.OnClickListener mDebugClickListener;

    static {
        EMPTY_INCLUDE = null;
        (sViewsWithIds = new SparseIntArray()).put(ViewIds.exoPlayerView, 6);
        sViewsWithIds.put(ViewIds.drawingView, 7);
        sViewsWithIds.put(ViewIds.centerGuideline, 8);
        sViewsWithIds.put(ViewIds.debugBT, 9);
    }

    public DrawingPlayerBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, EMPTY_INCLUDE, sViewsWithIds));
    }

    private DrawingPlayerBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (Button)bindings[5], (Guideline)bindings[8], (Button)bindings[9], (CiDrawingView)bindings[7], (ZoomableExoPlayerView)bindings[6], (ConstraintLayout)bindings[3], (ProgressBar)bindings[1], (TextView)bindings[2], (TextView)bindings[4]);
        this.mDirtyFlags = -1L;
        this.backButton.setTag(null);
        this.controlsLayout.setTag(null);
        (this.mRootView = (ConstraintLayout)bindings[0]).setTag(null);
        this.progressBar.setTag(null);
        this.progressText.setTag(null);
        this.debugButtonText.setTag(null);
        this.setRootTag(root);
        // Index 1 is the only source created here, so onItemClick does not need to look at it.
        this.mDebugClickListener = new ClickListener(this, 1);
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
            // 0x20 alone matches every group mask below (0x21, 0x28, 0x29, 0x30), so each view is
            // refreshed.
            this.mDirtyFlags = 32L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public final void onItemClick(final int sourceId, final View view) {
        // The callback is read at click time, so setCallback needs no listener rewiring; with no
        // callback the click is ignored.
        final OnConfirmListener mCallback2 = this.mCallback;
        if (mCallback2 != null) {
            mCallback2.onConfirm();
        }
    }

    @Override
    public void setPlaying(final boolean playing) {
        this.mPlaying = playing;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        this.notifyPropertyChanged(BindingIds.playing);
        super.requestRebind();
    }

    @Override
    public void setCallback(final OnConfirmListener callback) {
        this.mCallback = callback;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(BindingIds.callback);
        super.requestRebind();
    }

    @Override
    public void setTitle(final String title) {
        this.mTitle = title;
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        this.notifyPropertyChanged(BindingIds.title);
        super.requestRebind();
    }

    @Override
    public void setProgress(final int progress) {
        this.mProgress = progress;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(BindingIds.progress);
        super.requestRebind();
    }

    @Override
    public void setReproducible(final Reproducible reproducible) {
        // Stored with no dirty bit or rebind; nothing in executeBindings depends on it.
        this.mReproducible = reproducible;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final int mProgress = this.mProgress;
        final boolean mPlaying = this.mPlaying;
        final String mTitle = this.mTitle;
        final long n = dirtyFlags;
        boolean b = false;
        boolean isIndeterminate = false;
        String string = null;
        if ((n & 0x21L) != 0x0L) {
            // Example: progress 42 gives the text "42 %" and a determinate bar, while -1 gives "-1
            // %" and an indeterminate bar.
            string = Integer.toString(mProgress);
            isIndeterminate = (mProgress == -1);
            string = new StringBuilder().append(string).append(" %").toString();
        }
        final long n2 = dirtyFlags;
        if ((n2 & 0x29L) != 0x0L && (n2 & 0x29L) != 0x0L) {
            // Mark which branch of the playing condition the progress-text visibility needs
            if (mPlaying) {
                // Bit 0x80 lives only in this local copy, since mDirtyFlags is already cleared,
                // and gates the progress check below; 0x40 marks the not-playing branch and is not
                // read again.
                dirtyFlags |= 128L;
            }
            else {
                dirtyFlags |= 64L;
            }
        }
        final long n3 = dirtyFlags;
        boolean b2 = false;
        if ((n3 & 0x30L) != 0x0L) {
            // Controls are shown only while a title exists; a null title hides them.
            b2 = (mTitle != null);
        }
        final long n4 = dirtyFlags;
        boolean b3 = false;
        if ((n4 & 0x80L) != 0x0L) {
            // Computed only on the playing branch, so a progress value cannot make the text
            // visible when not playing.
            b3 = (mProgress >= 0);
        }
        if ((dirtyFlags & 0x29L) != 0x0L) {
            // Example: playing with progress 42 shows the text; playing with -1 hides it while the
            // bar spins; not playing hides both the text and the bar.
            b = (b3 && mPlaying);
        }
        if ((dirtyFlags & 0x20L) != 0x0L) {
            // Attached only on full invalidation, which the constructor's first pass carries.
            this.backButton.setOnClickListener(this.mDebugClickListener);
        }
        if ((dirtyFlags & 0x30L) != 0x0L) {
            ViewUtils.setVisibleOrGone(this.controlsLayout, b2);
            TextViewBindingAdapter.setText(this.debugButtonText, mTitle);
        }
        if ((dirtyFlags & 0x21L) != 0x0L) {
            this.progressBar.setIndeterminate(isIndeterminate);
            this.progressBar.setProgress(mProgress);
            TextViewBindingAdapter.setText(this.progressText, string);
        }
        if ((dirtyFlags & 0x28L) != 0x0L) {
            // Mask 0x28 covers a playing change or a full refresh; a progress change alone leaves
            // the bar's visibility as it is.
            ViewUtils.setVisibleOrInvisible(this.progressBar, mPlaying);
        }
        if ((dirtyFlags & 0x29L) != 0x0L) {
            // Mask 0x29 includes progress because the text's visibility depends on progress being
            // at least 0 as well as on playing.
            ViewUtils.setVisibleOrInvisible(this.progressText, b);
        }
    }
}
