package com.tmall.ultraviewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Draws one mark per adapter item, then a focus mark at the current item, and forwards page
 * callbacks to d.
 */
public class e_2 extends View implements ViewPager.OnPageChangeListener, com.tmall.ultraviewpager.a {

    private UltraViewPager.Orientation f2;
    private UltraViewPagerView c;
    private int q;
    private ViewPager.OnPageChangeListener d;

    private boolean d2;

    private int e2;

    private int l2;
    private int k2;

    private int g2;
    private int h2;
    private int i2;
    private int j2;

    private int x;
    private int y;

    private Bitmap n2;
    private Bitmap m2;

    private Paint p2;
    private Paint o2;

    float q2;
    float r2;

    public e_2(Context context) {
        super(context);
        p2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        p2.setStyle(Paint.Style.FILL);
        o2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        o2.setStyle(Paint.Style.STROKE);
    }

    /**
     * Bitmap mode needs both bitmaps; otherwise circles are drawn.
     */
    private boolean a() {
        return m2 != null && n2 != null;
    }

    /**
     * In circle mode, r2 is used when x is 0.
     */
    private float getItemHeight() {
        if (a()) {
            return Math.max(m2.getHeight(), n2.getHeight());
        } else {
            return x == 0 ? r2 : x;
        }
    }

    private float getItemWidth() {
        if (a()) {
            return Math.max(m2.getWidth(), n2.getWidth());
        } else {
            return x == 0 ? r2 : x;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (c != null && c.getAdapter() != null) {
            // Nothing is drawn without a pager or adapter, or when the count is 0.
            int count = ((UltraViewPagerAdapter) c.getAdapter()).getRealCount();
            if (count == 0) {
                return;
            }

            int height;
            int width;
            int leftOffset;
            int rightOffset;
            int topOffset;
            int bottomPadding;
            int bottomMargin;
            if (f2 == UltraViewPager.Orientation.HORIZONTAL) {
                width = c.getWidth();
                height = c.getHeight();
                leftOffset = getPaddingLeft() + g2;
                rightOffset = getPaddingRight() + i2;
                topOffset = getPaddingTop() + h2;
                bottomPadding = (int) o2
                        .getStrokeWidth() + getPaddingBottom();
                bottomMargin = j2;
            } else {
                // For VERTICAL, width and height swap and the paddings and margins rotate, so the
                // math below works along the main and cross axes.
                width = c.getHeight();
                height = c.getWidth();
                leftOffset = getPaddingTop() + h2;
                rightOffset = (int) o2
                        .getStrokeWidth() + getPaddingBottom() + j2;
                topOffset = getPaddingLeft() + g2;
                bottomPadding = getPaddingRight();
                bottomMargin = i2;
            }
            int bottomOffset = bottomPadding + bottomMargin;

            float itemWidthOffset = getItemWidth();
            // Circles are spaced by twice the item size, bitmaps by their width.
            int dynamicRange = a() ? 1 : 2;
            // When no gap is set, the gap defaults to the item size and is stored on first draw.
            if (y == 0) {
                y = (int) itemWidthOffset;
            }
            float top = topOffset;
            float left = leftOffset;
            float itemSize = dynamicRange * itemWidthOffset;
            // Span from the first mark to the last. Example: count 4, y 10, itemSize 20 gives 3 *
            // (10 + 20) = 90.
            float allWidth = (count - 1) * (y + itemSize);
            int paddingOffset = e2 & Gravity.HORIZONTAL_GRAVITY_MASK;
            int paddingBottomOffset = e2 & Gravity.VERTICAL_GRAVITY_MASK;

            // Position along the main axis from the horizontal gravity
            switch (paddingOffset) {
                case Gravity.CENTER_HORIZONTAL:
                    left = (width - leftOffset - rightOffset - allWidth) / 2.0F;
                    break;
                case Gravity.LEFT:
                    left += itemWidthOffset;
                    break;
                case Gravity.RIGHT:
                    if (f2 == UltraViewPager.Orientation.HORIZONTAL) {
                        left = width - rightOffset - allWidth - itemWidthOffset;
                    }
                    if (f2 == UltraViewPager.Orientation.VERTICAL) {
                        top = height - bottomOffset - itemWidthOffset;
                    }
                    break;
            }

            // Position along the cross axis from the vertical gravity
            switch (paddingBottomOffset) {
                case Gravity.TOP:
                    top += itemWidthOffset;
                    break;
                case Gravity.CENTER_VERTICAL:
                    top = (height - bottomOffset - topOffset - itemWidthOffset) / 2.0F;
                    break;
                case Gravity.BOTTOM:
                    if (f2 == UltraViewPager.Orientation.HORIZONTAL) {
                        top = height - bottomOffset - getItemHeight();
                    }
                    if (f2 == UltraViewPager.Orientation.VERTICAL) {
                        left = width - rightOffset - allWidth;
                    }
                    break;
            }

            if (paddingOffset == Gravity.CENTER_HORIZONTAL && paddingBottomOffset == Gravity
                    .CENTER_VERTICAL) {
                top = (height - bottomOffset - topOffset - itemWidthOffset) / 2.0F;
            }

            // The fill radius shrinks by half the stroke width so the stroke ring at radius x
            // stays outside it. Example: x 8 and stroke 2 give a fill radius of 7.
            float radius = x;
            if (o2.getStrokeWidth() > 0) {
                radius -= o2.getStrokeWidth() / 2.0F;
            }

            for (int i = 0; i < count; ++i) {
                float doff = left + i * (itemSize + y);
                float dx;
                float dy;
                if (f2 == UltraViewPager.Orientation.HORIZONTAL) {
                    dx = doff;
                    dy = top;
                } else {
                    dx = top;
                    dy = doff;
                }
                if (a()) {
                    // The current slot is skipped here because the focus bitmap is drawn there
                    // afterwards.
                    if (i != c.getCurrentItem()) {
                        canvas.drawBitmap(n2, dx, dy, p2);
                    }
                } else {
                    // The fill is drawn only when p2 is not fully transparent. The outline is
                    // drawn only when a stroke narrowed the radius.
                    if (p2.getAlpha() > 0) {
                        p2.setColor(l2);
                        canvas.drawCircle(dx, dy, radius, p2);
                    }
                    if (radius != x) {
                        canvas.drawCircle(dx, dy, x, o2);
                    }
                }

            }

            // Example: current item 2, step 30, q2 0.5 and item width 10 with d2 set give 2 * 30 +
            // 0.5 * 10 = 65.
            float animationOffset = c.getCurrentItem() * (itemSize + y);
            if (d2) {
                animationOffset += q2 * itemWidthOffset;
            }
            float focusX;
            float focusY;
            if (f2 == UltraViewPager.Orientation.HORIZONTAL) {
                focusX = left + animationOffset;
                focusY = top;
            } else {
                focusX = top;
                focusY = left + animationOffset;
            }

            if (a()) {
                canvas.drawBitmap(m2, focusX, focusY, o2);
            } else {
                p2.setColor(k2);
                canvas.drawCircle(focusX, focusY, x, p2);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        q = state;
        if (d != null) {
            d.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset,
                               final int positionOffsetPixels) {
        this.q2 = positionOffset;
        // Redraws on every scroll frame so the focus mark follows q2.
        invalidate();
        if (d != null) {
            d.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(final int position) {
        // Redraws only when no scroll is in progress, since during a scroll onPageScrolled already
        // invalidates.
        if (q == ViewPager.SCROLL_STATE_IDLE) {
            invalidate();
        }
        if (d != null) {
            d.onPageSelected(position);
        }
    }

    public void setIndicatorBuildListener(a listener) {
    }

    public void setPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        d = listener;
    }


    /**
     * Registers this view with the pager, so page callbacks drive redraws and reach d through the
     * forwarding methods.
     */
    public void setViewPager(UltraViewPagerView view) {
        c = view;
        view.setOnPageChangeListener(this);
    }

    interface a {
    }
}
