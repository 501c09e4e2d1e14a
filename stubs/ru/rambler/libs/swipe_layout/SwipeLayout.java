/*
 * Replacement of rambler's SwipeLayout (ru.rambler.libs.swipe_layout), written for this app from its
 * callers: a row whose main child (any gravity but left or right) slides sideways to reveal the child
 * with layout_gravity "left" (swiping right) or "right" (swiping left). The offset is the main
 * child's shift in pixels: positive when the left view shows, negative when the right one does.
 */
package ru.rambler.libs.swipe_layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    private int offset;
    private float downX, downY;
    private int downOffset;
    private boolean dragging;
    private final int touchSlop;
    private ValueAnimator animator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Whether the left view can be revealed by swiping right. */
    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    /** Whether the right view can be revealed by swiping left. */
    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public int getOffset() {
        return offset;
    }

    /** Puts the main view back at once. */
    public void reset() {
        cancelAnimation();
        setOffset(0);
    }

    /** Slides the main view back. */
    public void animateReset() {
        animateTo(0);
    }

    /** Slides the main view left, revealing the right view. */
    public void animateSwipeLeft() {
        View right = sideView(Gravity.RIGHT);
        animateTo(right == null ? 0 : -right.getWidth());
    }

    /** Slides the main view right, revealing the left view. */
    public void animateSwipeRight() {
        View left = sideView(Gravity.LEFT);
        animateTo(left == null ? 0 : left.getWidth());
    }

    private void animateTo(int target) {
        cancelAnimation();
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private int horizontalGravity(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        int absolute = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        return absolute & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private View sideView(int side) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && horizontalGravity(child) == side) {
                return child;
            }
        }
        return null;
    }

    private void setOffset(int newOffset) {
        View left = sideView(Gravity.LEFT);
        View right = sideView(Gravity.RIGHT);
        int max = (left != null && rightSwipeEnabled) ? left.getWidth() : 0;
        int min = (right != null && leftSwipeEnabled) ? -right.getWidth() : 0;
        newOffset = Math.max(min, Math.min(max, newOffset));
        if (newOffset != offset) {
            offset = newOffset;
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            int side = horizontalGravity(child);
            int left;
            if (side == Gravity.LEFT) {
                left = offset - cw;
            } else if (side == Gravity.RIGHT) {
                left = width + offset;
            } else {
                left = offset;
            }
            child.layout(left, 0, left + cw, Math.min(ch, height));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                cancelAnimation();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                setOffset(downOffset + Math.round(ev.getX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    // After a drag, the main view snaps open when it was moved past half of the side view.
    private void settle() {
        View left = sideView(Gravity.LEFT);
        View right = sideView(Gravity.RIGHT);
        if (offset > 0 && left != null && offset > left.getWidth() / 2) {
            animateSwipeRight();
        } else if (offset < 0 && right != null && -offset > right.getWidth() / 2) {
            animateSwipeLeft();
        } else {
            animateReset();
        }
    }
}
