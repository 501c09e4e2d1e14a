package com.norreto.sswing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.util.Callback;

/**
 * The scroll view of the payment forms: a ScrollView that tells scrollCallback (when set) each
 * time it scrolls, passing itself.
 */
public class CustomScrollView extends ScrollView {
    public Callback scrollCallback;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            scrollCallback.accept(this);
        }
    }
}
