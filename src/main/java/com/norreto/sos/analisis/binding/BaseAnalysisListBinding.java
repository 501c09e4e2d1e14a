/*
 * Declares the view references and the title state shared by the list-screen binding, and leaves
 * setHistory to a subclass that also tracks dirty bits and rebinds. The subclass constructor
 * resolves the views and passes them here, and its executeBindings reads mTitle.
 */
package com.norreto.sos.analisis.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseAnalysisListBinding extends ViewDataBinding {
    public final FrameLayout fragmentContainer;
    public final LinearLayout analisisLayout;
    public final LinearLayout panelSuperiorContainer;
    public final ConstraintLayout rootLayout;
    public final RecyclerView recyclerView;
    public final ImageButton uploadButton;
    public final TextView historyText;
    /**
     * Written by setHistory in the subclass and read in its executeBindings, where null hides the
     * header layout and clears historyText.
     */
    protected String mTitle;

    protected BaseAnalysisListBinding(final Object localFieldCount, final View root, final int n, final LinearLayout lyTextHistorial, final FrameLayout fragmentContainer, final LinearLayout analisisLayout, final LinearLayout panelSuperiorContainer, final ConstraintLayout rootLayout, final FrameLayout lyListado, final RecyclerView recyclerView, final ImageButton uploadButton, final TextView historyText) {
        // The trailing int is the number of observed local fields; the subclass passes 0 because
        // it watches no observables.
        super(localFieldCount, root, n);
        this.fragmentContainer = fragmentContainer;
        this.analisisLayout = analisisLayout;
        this.panelSuperiorContainer = panelSuperiorContainer;
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.uploadButton = uploadButton;
        this.historyText = historyText;
    }

    public abstract void setHistory(final String p0);
}
