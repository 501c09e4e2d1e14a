/*
 * setViewPager makes this view the pager's page listener. onPageScrolled stores pageOffset and
 * requests a redraw, and onDraw turns the adapter's real count, the paddings, the margins and the
 * gravity into positions. For vertical orientation, onDraw swaps width, height and the axes so the
 * same main-axis arithmetic applies. Marks are bitmaps when both bitmaps are set and circles
 * otherwise. onDraw also fills indicatorPadding the first time it is 0.
 */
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
 * callbacks to pageChangeListener.
 */
public class UltraViewPagerIndicator extends View implements ViewPager.OnPageChangeListener, IUltraIndicatorBuilder {

    /**
     * VERTICAL makes onDraw swap the pager's width and height and exchange x and y for every mark.
     */
    private UltraViewPager.Orientation orientation;
    private UltraViewPagerView viewPager;
    /**
     * Last state from onPageScrollStateChanged; onPageSelected redraws only while it is
     * SCROLL_STATE_IDLE.
     */
    private int scrollState;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * When set, the focus mark also shifts by pageOffset times the item width during a scroll.
     */
    private boolean animateIndicator;

    /**
     * onDraw reads its horizontal and vertical parts separately.
     */
    private int gravity;

    private int normalColor;
    private int focusColor;

    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    /**
     * For sizing, 0 means defaultRadius is used; the circles themselves are drawn with radius as
     * it stands.
     */
    private int radius;
    /**
     * A value of 0 is replaced during the first draw by the item width, and that value is kept
     * afterwards.
     */
    private int indicatorPadding;

    /**
     * Bitmap mode needs both bitmaps; with only one set, circles are drawn.
     */
    private Bitmap normalBitmap;
    private Bitmap focusBitmap;

    private Paint paintFill;
    private Paint paintStroke;

    /**
     * Fraction of the page scroll, from ViewPager's positionOffset.
     */
    float pageOffset;
    float defaultRadius;

    /**
     * The stroke paint keeps Paint's default width of 0 unless it is changed, so by default no
     * outline ring is drawn.
     */
    public UltraViewPagerIndicator(Context context) {
        super(context);
        paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFill.setStyle(Paint.Style.FILL);
        paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintStroke.setStyle(Paint.Style.STROKE);
    }

    private boolean isDrawResIndicator() {
        return focusBitmap != null && normalBitmap != null;
    }

    /**
     * In circle mode, defaultRadius is used when radius is 0.
     */
    private float getItemHeight() {
        // Uses the larger of the two bitmaps so normal and focus marks share one slot size.
        if (isDrawResIndicator()) {
            return Math.max(focusBitmap.getHeight(), normalBitmap.getHeight());
        } else {
            return radius == 0 ? defaultRadius : radius;
        }
    }

    private float getItemWidth() {
        if (isDrawResIndicator()) {
            return Math.max(focusBitmap.getWidth(), normalBitmap.getWidth());
        } else {
            return radius == 0 ? defaultRadius : radius;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager != null && viewPager.getAdapter() != null) {
            // The adapter must be an UltraViewPagerAdapter; the cast fails otherwise.
            int count = ((UltraViewPagerAdapter) viewPager.getAdapter()).getRealCount();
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
            if (orientation == UltraViewPager.Orientation.HORIZONTAL) {
                width = viewPager.getWidth();
                height = viewPager.getHeight();
                leftOffset = getPaddingLeft() + marginLeft;
                rightOffset = getPaddingRight() + marginRight;
                topOffset = getPaddingTop() + marginTop;
                bottomPadding = (int) paintStroke
                        .getStrokeWidth() + getPaddingBottom();
                bottomMargin = marginBottom;
            } else {
                // Vertical: dimensions swap and the top padding and margin become the main-axis
                // start. The stroke width is added to the end offset here, not to the bottom.
                width = viewPager.getHeight();
                height = viewPager.getWidth();
                leftOffset = getPaddingTop() + marginTop;
                rightOffset = (int) paintStroke
                        .getStrokeWidth() + getPaddingBottom() + marginBottom;
                topOffset = getPaddingLeft() + marginLeft;
                bottomPadding = getPaddingRight();
                bottomMargin = marginRight;
            }
            int bottomOffset = bottomPadding + bottomMargin;

            float itemWidthOffset = getItemWidth();
            // A circle takes its diameter, twice the radius, and a bitmap takes its width once.
            // Example: radius 5 gives itemSize 10.
            int dynamicRange = isDrawResIndicator() ? 1 : 2;
            // This writes the field, so the padding chosen on the first draw stays fixed even if
            // radius changes later.
            if (indicatorPadding == 0) {
                indicatorPadding = (int) itemWidthOffset;
            }
            float top = topOffset;
            float left = leftOffset;
            float itemSize = dynamicRange * itemWidthOffset;
            // Span from the first mark to the last. Example: count 4, indicatorPadding 10,
            // itemSize 20 gives 3 * (10 + 20) = 90.
            float allWidth = (count - 1) * (indicatorPadding + itemSize);
            // Splits gravity into the main-axis part and the cross-axis part.
            int paddingOffset = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            int paddingBottomOffset = gravity & Gravity.VERTICAL_GRAVITY_MASK;

            // Position along the main axis from the horizontal gravity
            switch (paddingOffset) {
                case Gravity.CENTER_HORIZONTAL:
                    // Example: width 200, zero offsets and allWidth 90 give left = 55.
                    left = (width - leftOffset - rightOffset - allWidth) / 2.0F;
                    break;
                case Gravity.LEFT:
                    left += itemWidthOffset;
                    break;
                case Gravity.RIGHT:
                    if (orientation == UltraViewPager.Orientation.HORIZONTAL) {
                        left = width - rightOffset - allWidth - itemWidthOffset;
                    }
                    if (orientation == UltraViewPager.Orientation.VERTICAL) {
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
                    if (orientation == UltraViewPager.Orientation.HORIZONTAL) {
                        top = height - bottomOffset - getItemHeight();
                    }
                    if (orientation == UltraViewPager.Orientation.VERTICAL) {
                        left = width - rightOffset - allWidth;
                    }
                    break;
            }

            if (paddingOffset == Gravity.CENTER_HORIZONTAL && paddingBottomOffset == Gravity
                    .CENTER_VERTICAL) {
                top = (height - bottomOffset - topOffset - itemWidthOffset) / 2.0F;
            }

            // The fill radius shrinks by half the stroke width so the stroke ring at radius stays
            // outside it. Example: radius 8 and stroke 2 give a fill radius of 7.
            float fillRadius = radius;
            // fillRadius stays equal to radius when the stroke width is 0.
            if (paintStroke.getStrokeWidth() > 0) {
                fillRadius -= paintStroke.getStrokeWidth() / 2.0F;
            }

            for (int i = 0; i < count; ++i) {
                // Mark i sits one step (itemSize + indicatorPadding) further along than mark i -
                // 1.
                float doff = left + i * (itemSize + indicatorPadding);
                float dx;
                float dy;
                if (orientation == UltraViewPager.Orientation.HORIZONTAL) {
                    dx = doff;
                    dy = top;
                } else {
                    dx = top;
                    dy = doff;
                }
                if (isDrawResIndicator()) {
                    // In bitmap mode the current slot is skipped so the focus bitmap drawn later
                    // is not layered over a normal one.
                    if (i != viewPager.getCurrentItem()) {
                        canvas.drawBitmap(normalBitmap, dx, dy, paintFill);
                    }
                } else {
                    // The fill is drawn only when paintFill is not fully transparent. The outline
                    // is drawn only when a stroke narrowed the radius.
                    if (paintFill.getAlpha() > 0) {
                        paintFill.setColor(normalColor);
                        canvas.drawCircle(dx, dy, fillRadius, paintFill);
                    }
                    // True only when a positive stroke width narrowed fillRadius.
                    if (fillRadius != radius) {
                        canvas.drawCircle(dx, dy, radius, paintStroke);
                    }
                }

            }

            // Example: current item 2, step 30, pageOffset 0.5 and item width 10 with
            // animateIndicator set give 2 * 30 + 0.5 * 10 = 65.
            float animationOffset = viewPager.getCurrentItem() * (itemSize + indicatorPadding);
            if (animateIndicator) {
                animationOffset += pageOffset * itemWidthOffset;
            }
            float focusX;
            float focusY;
            if (orientation == UltraViewPager.Orientation.HORIZONTAL) {
                // The focus mark is drawn after every normal mark, so it lies on top.
                focusX = left + animationOffset;
                focusY = top;
            } else {
                focusX = top;
                focusY = left + animationOffset;
            }

            if (isDrawResIndicator()) {
                // The focus bitmap is drawn with paintStroke.
                canvas.drawBitmap(focusBitmap, focusX, focusY, paintStroke);
            } else {
                // The fill paint keeps focusColor afterwards; the next draw sets normalColor again
                // before any normal circle is filled.
                paintFill.setColor(focusColor);
                canvas.drawCircle(focusX, focusY, radius, paintFill);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        scrollState = state;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset,
                               final int positionOffsetPixels) {
        this.pageOffset = positionOffset;
        // Redraws on every scroll frame so the focus mark follows pageOffset.
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(final int position) {
        // When idle, no scroll frames invalidated the view for this change, so the redraw happens
        // here; during a scroll, onPageScrolled already redraws.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            invalidate();
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public void setIndicatorBuildListener(UltraViewPagerIndicatorListener listener) {
    }

    /**
     * Replaces any earlier listener; null stops the forwarding.
     */
    public void setPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }


    /**
     * Registers this view with the pager, so page callbacks drive redraws and reach
     * pageChangeListener through the forwarding methods.
     */
    public void setViewPager(UltraViewPagerView view) {
        // Stored before registration so onDraw and the forwarded callbacks can reach the pager.
        viewPager = view;
        view.setOnPageChangeListener(this);
    }

    interface UltraViewPagerIndicatorListener {
    }
}
