/*
 * Abstract data-binding holder for a chart screen. It keeps final references to seven views that a
 * subclass hands in, plus two visibility flags and a pending title. Subclasses implement the three
 * abstract setters, and the two getters only read the protected flags, so they return whatever a
 * subclass last stored.
 */
package com.norreto.sos.analisis.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class BaseChartBinding extends ViewDataBinding {
    public final LinearLayout headerLayout;
    public final TextView titleText;
    public final FrameLayout chartFrame;
    public final ConstraintLayout contentLayout;
    public final Button actionButton;
    public final ScrollView scrollView;
    public final FrameLayout footerFrame;

    /**
     * Read by isShowPrimary(). Nothing in this class assigns it, so it stays false until a
     * subclass setter writes it.
     */
    protected boolean showPrimary;

    protected boolean showSecondary;

    protected String pendingTitle;

    protected BaseChartBinding(Object _bindingComponent, View _root,
            int _localFieldCount
            , LinearLayout headerLayout
            , TextView titleText
            , FrameLayout chartFrame
            , ConstraintLayout contentLayout
            , Button actionButton
            , ScrollView scrollView
            , FrameLayout footerFrame
) {
        // ViewDataBinding must be constructed before any field is assigned. The local field count
        // tells it how many observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.chartFrame = chartFrame;
        this.contentLayout = contentLayout;
        this.actionButton = actionButton;
        this.scrollView = scrollView;
        this.footerFrame = footerFrame;
    }
    public abstract void setTitle(String title);

    public abstract void setShowPrimary(boolean showPrimary);

    public abstract void setShowSecondary(boolean showSecondary);

    public boolean isShowPrimary() {
        return showPrimary;
    }

    public boolean isShowSecondary() {
        return showSecondary;
    }
}
