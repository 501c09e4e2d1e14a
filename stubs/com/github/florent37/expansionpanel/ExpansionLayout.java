/*
 * Replacement of the expansion panel's ExpansionLayout (com.github.florent37.expansionpanel), written
 * for this app: a container that shows its content when expanded and folds to zero height when
 * collapsed (attribute expansion_expanded, default false). An ExpansionHeader toggles it.
 */
package com.github.florent37.expansionpanel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpansionLayout extends FrameLayout {

    /** Told when the layout expands or collapses. */
    public interface Listener {
        void onExpansionChanged(ExpansionLayout expansionLayout, boolean expanded);
    }

    private boolean expanded;
    private final List<Listener> listeners = new ArrayList<>();
    private ValueAnimator animator;

    public ExpansionLayout(Context context) {
        this(context, null);
    }

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute is looked up by name in the app's resources, so without an
        // expansion_expanded attribute declared by the app this stub starts collapsed. The library
        // declares that attribute itself.
        int attr = getResources().getIdentifier("expansion_expanded", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            expanded = a.getBoolean(0, false);
            a.recycle();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void toggle(boolean animated) {
        if (expanded) {
            collapse(animated);
        } else {
            expand(animated);
        }
    }

    public void expand(boolean animated) {
        setExpanded(true, animated);
    }

    public void collapse(boolean animated) {
        setExpanded(false, animated);
    }

    private void setExpanded(boolean expand, boolean animated) {
        if (expanded == expand) {
            return;
        }
        expanded = expand;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        int from = getHeight();
        int to = expand ? contentHeight() : 0;
        if (animated && isLaidOut()) {
            animator = ValueAnimator.ofInt(from, to);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    getLayoutParams().height = (Integer) animation.getAnimatedValue();
                    requestLayout();
                }
            });
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    finish();
                }
            });
            animator.start();
        } else {
            finish();
        }
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onExpansionChanged(this, expanded);
        }
    }

    // At rest an expanded layout wraps its content; a collapsed one has no height.
    private void finish() {
        if (getLayoutParams() != null) {
            getLayoutParams().height = expanded ? LayoutParams.WRAP_CONTENT : 0;
        }
        requestLayout();
    }

    private int contentHeight() {
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0),
                getWidth() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED);
        int h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            h = Math.max(h, child.getMeasuredHeight());
        }
        return h + getPaddingTop() + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!expanded && (animator == null || !animator.isRunning())) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
