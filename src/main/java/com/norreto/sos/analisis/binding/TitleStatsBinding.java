/*
 * Abstract data-binding holder for a title and stats row. It exposes a progress bar and three text
 * views, and keeps an upload ticket whose setter is left to the subclass.
 */
package com.norreto.sos.analisis.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.upload.ticket.AnalysisUploadTicket;

public abstract class TitleStatsBinding extends ViewDataBinding {
    /**
     * selected and label have no accessors here, so only subclasses or classes in this package can
     * read or write them.
     */
    protected boolean selected;
    protected String label;
    protected AnalysisUploadTicket statusInfo;
    public final ProgressBar progressBar;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView valueText;

    protected TitleStatsBinding(Object bindingComponent, View root, int localFieldCount,
                                ProgressBar progressBar, TextView titleText, TextView subtitleText, TextView valueText) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }

    public abstract void setStatusInfo(AnalysisUploadTicket statusInfo);

    public AnalysisUploadTicket getStatusInfo() {
        return statusInfo;
    }
}
