/*
 * A ViewPager whose swiping can be switched off and whose page changes animate over a fixed time.
 * At construction it swaps the pager's internal scroller, through reflection, for one that forces
 * every scroll to 350 ms. The pagingEnabled flag gates both touch entry points, so while it is
 * false the pager ignores drags but setCurrentItem still works from code.
 */
package com.norreto.sos.core.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager {

    /**
     * Both touch overrides read this flag; it starts true, so the pager behaves like a plain
     * ViewPager until setPagingEnabled(false) is called.
     */
    private boolean pagingEnabled = true;

    private static class FixedDurationScroller extends Scroller {
        public FixedDurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is ignored in favour of a fixed one
            super.startScroll(startX, startY, dx, dy, 350);
        }
    }

    @SuppressWarnings("unused")
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller();
    }

    private void installScroller() {
        try {
            // Replaces ViewPager's private scroller with the fixed-duration one
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(this, new FixedDurationScroller(getContext()));
        } catch (Exception e) {
            // If the field lookup or the assignment fails, the trace is printed and the pager
            // keeps its own scroller with its normal durations.
            e.printStackTrace();
        }
    }

    public boolean getPagingEnabled() {
        return pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
