/*
 * Holds the views and state of a player screen that lays a drawing view over a zoomable video
 * player. The playing flag, title, progress, confirm callback and reproducible are kept in
 * protected fields with plain getters. The setters are abstract so that a subclass can mark its
 * dirty bits and request a rebind when a value changes. The views are passed in by the subclass
 * constructor after layout mapping.
 */
package com.norreto.sos.analisis.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.analisis.view.OnConfirmListener;
import com.norreto.sos.core.model.Reproducible;
import com.mocircle.cidrawing.view.CiDrawingView;
import com.jalsavex.video_pizarra.ZoomableExoPlayerView;

public abstract class BaseDrawingPlayerBinding extends ViewDataBinding {
    protected boolean mPlaying;
    public final Button backButton;
    public final Button centerGuideline;
    public final TextView debugButtonText;
    public final CiDrawingView drawingView;
    public final ZoomableExoPlayerView exoPlayerView;
    public final ConstraintLayout controlsLayout;
    public final ProgressBar progressBar;
    public final TextView progressText;
    protected String mTitle;
    /**
     * The subclass shows -1 as an indeterminate progress bar and hides the percentage text for any
     * value below 0.
     */
    protected int mProgress;
    protected OnConfirmListener mCallback;
    /**
     * Unlike the other state, the subclass only stores this value and binds it to no view.
     */
    protected Reproducible mReproducible;

    protected BaseDrawingPlayerBinding(final Object localFieldCount, final View root, final int n, final Button backButton, final Guideline guideline, final Button centerGuideline, final CiDrawingView drawingView, final ZoomableExoPlayerView exoPlayerView, final ConstraintLayout controlsLayout, final ProgressBar progressBar, final TextView progressText, final TextView debugButtonText) {
        // localFieldCount receives the subclass's DataBindingComponent, and n the number of
        // observed fields, which the subclass passes as 0.
        super(localFieldCount, root, n);
        this.backButton = backButton;
        this.centerGuideline = centerGuideline;
        this.drawingView = drawingView;
        this.exoPlayerView = exoPlayerView;
        this.controlsLayout = controlsLayout;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.debugButtonText = debugButtonText;
    }

    public abstract void setPlaying(final boolean p0);

    public boolean isPlaying() {
        return this.mPlaying;
    }

    public abstract void setCallback(final OnConfirmListener p0);

    public abstract void setTitle(final String p0);

    public abstract void setProgress(final int p0);

    public String getTitle() {
        return this.mTitle;
    }

    public int getProgress() {
        return this.mProgress;
    }

    public abstract void setReproducible(final Reproducible p0);

    public Reproducible getReproducible() {
        return this.mReproducible;
    }
}
