package com.jalsavex.video_range_seek_bar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.seekbar.listener.RangeChangeListener;

/**
 * Range bar view named by RangeChangeListener's callbacks; it keeps the listener set on it.
 */
public class RangeSeekBarView extends View {

    private RangeChangeListener listener;

    public RangeSeekBarView(Context context) {
        super(context);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRangeChangeListener(RangeChangeListener listener) {
        this.listener = listener;
    }
}
