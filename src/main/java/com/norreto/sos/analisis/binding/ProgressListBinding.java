/*
 * Abstract data-binding holder for a progress list layout. It exposes the header and footer rows
 * and the two RecyclerViews, and keeps expanded and pageIndex for the subclass to store through
 * its setters.
 */
package com.norreto.sos.analisis.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ProgressListBinding extends ViewDataBinding {
    /**
     * Drives visibility in the subclass: true shows only the footer, false shows the header and
     * both lists.
     */
    protected boolean expanded;

    protected int pageIndex;

    public final android.widget.LinearLayout headerLayout;

    public final android.widget.LinearLayout footerLayout;

    public final androidx.recyclerview.widget.RecyclerView historialList;

    public final androidx.recyclerview.widget.RecyclerView recommendList;

    protected ProgressListBinding(java.lang.Object _bindingComponent, View _root, int _localFieldCount, ProgressBar pbLoading, TextView loadingTV, android.widget.LinearLayout headerLayout, android.widget.LinearLayout footerLayout, android.widget.FrameLayout lyTextHistorial, android.widget.FrameLayout lyTextHistorialSilabus, androidx.recyclerview.widget.RecyclerView historialList, androidx.recyclerview.widget.RecyclerView recommendList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.historialList = historialList;
        this.recommendList = recommendList;
    }

    /**
     * Returns the stored field, which stays 0 until setPageIndex stores a value.
     */
    public int getPageIndex() {
        return pageIndex;
    }

    public abstract void setPageIndex(int pageIndex);

    public abstract void setExpanded(boolean expanded);
}
