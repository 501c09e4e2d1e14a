package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BoxRangeSeekbar extends CrystalRangeSeekbar {

    // Outline of the selected range and the paint used for it
    private RectF rangeOutlineRect;
    private Paint rangeOutlinePaint;

    // Stroke width of the selected range outline
    private int rangeOutlineStrokeWidth = 10;

    public BoxRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Height is three times thumbHeight, rounded. With UNSPECIFIED it is returned as is, otherwise
     * it is capped by the spec size. For example, thumbHeight = 20 gives 60, and a spec size of 40
     * gives 40.
     */
    @Override
    protected int getMeasureSpecHeight(int sizeSpec) {
        int thumbStrokeWidth =  Math.round(thumbHeight * 3);
        switch (View.MeasureSpec.getMode(sizeSpec)) {
            case View.MeasureSpec.UNSPECIFIED:
                return thumbStrokeWidth;
            default:
                return Math.min(thumbStrokeWidth, View.MeasureSpec.getSize(sizeSpec));
        }
    }

    /**
     * Super runs first. The outline rect and its anti-aliased paint are created after it.
     */
    @Override
    protected void init() {
        super.init();

        rangeOutlineRect = new RectF();
        rangeOutlinePaint = new Paint();
        rangeOutlinePaint.setAntiAlias(true);
    }

    @Override
    protected void drawBar(Canvas canvas, Paint paint, RectF barRect) {
        canvas.drawRect(barRect, paint);
    }

    /**
     * Order matters: the side fills go first, then the outline, and the thumbs last, so the thumbs
     * paint over both.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        fillLeftOfMinThumb(canvas, _paint, _rect);
        fillRightOfMaxThumb(canvas, _paint, _rect);
        setupRangeOutline(canvas, rangeOutlinePaint, rangeOutlineRect);
        setupLeftThumb(canvas, _paint, _rect);
        setupRightThumb(canvas, _paint, _rect);
    }

    /**
     * Colour depends on whether pressedThumb equals Thumb.MIN. The rect starts at
     * normalizedToScreen(normalizedMinValue) and is capped at the view width. It is thumbHeight
     * tall and centred vertically: height 100 and thumbHeight 40 give top 30 and bottom 70.
     */
    @Override
    protected void setupLeftThumb(Canvas canvas, Paint onSelectedPaint, RectF thumbRect) {
        leftThumbColor = CrystalRangeSeekbar.Thumb.MIN.equals(pressedThumb) ? leftThumbColorPressed : leftThumbColorNormal;
        onSelectedPaint.setColor(leftThumbColor);
        float midY = getHeight() * 0.5f;
        float thumbW2 = thumbHeight / 2.0f;
        rectLeftThumb.left = normalizedToScreen(normalizedMinValue);
        rectLeftThumb.right = Math.min(rectLeftThumb.left + (getThumbWidth() / 2.0f) + barPadding, getWidth());
        rectLeftThumb.top = midY - thumbW2;
        rectLeftThumb.bottom = midY + thumbW2;
        drawLeftThumbWithColor(canvas, onSelectedPaint, rectLeftThumb);
    }

    /**
     * Same layout as setupLeftThumb, but for normalizedMaxValue, with colour chosen by pressedThumb
     * equal to Thumb.MAX.
     */
    @Override
    protected void setupRightThumb(Canvas canvas, Paint onSelectedPaint, RectF thumbRect) {
        rightThumbColor = CrystalRangeSeekbar.Thumb.MAX.equals(pressedThumb) ? rightThumbColorPressed : rightThumbColorNormal;
        onSelectedPaint.setColor(rightThumbColor);
        float mid = getHeight() * 0.5f;
        float radius = thumbHeight * 0.5f;
        rectRightThumb.left = normalizedToScreen(normalizedMaxValue);
        rectRightThumb.right = Math.min(rectRightThumb.left + (getThumbWidth() / 2.0f) + barPadding, getWidth());
        rectRightThumb.top = mid - radius;
        rectRightThumb.bottom = mid + radius;

        drawRightThumbWithColor(canvas, onSelectedPaint, rectRightThumb);
    }

    protected void drawRangeOutline(Canvas canvas, Paint paint, RectF barRect) {
        canvas.drawRect(barRect, paint);
    }

    // Outlines the range between the two thumbs
    protected void setupRangeOutline(Canvas canvas, Paint paint, RectF barRect) {
        paint.setColor(leftThumbColorNormal);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(rangeOutlineStrokeWidth);

        float dy = getThumbWidth() * 0.5f;
        // A stroke straddles its path, so insetting by half of rangeOutlineStrokeWidth keeps the
        // outline inside the view. With rangeOutlineStrokeWidth = 10, top is 5 and bottom is
        // height - 5.
        float y = rangeOutlineStrokeWidth * 0.5f;

        this.rangeOutlineRect.left = normalizedToScreen(normalizedMinValue)+dy;
        this.rangeOutlineRect.right = normalizedToScreen(normalizedMaxValue)+dy;
        this.rangeOutlineRect.top = y;
        this.rangeOutlineRect.bottom = getHeight() - y;

        drawRangeOutline(canvas, paint, barRect);
    }

    // Fills the area left of the minimum thumb
    protected void fillLeftOfMinThumb(Canvas canvas, Paint paint, RectF rect) {
        float dy = getThumbWidth() * 0.5f;
        // Fills are shifted by half the thumb width, matching the offset used for the outline
        // edges.
        rect.left = dy;
        rect.top = 0;
        rect.right = normalizedToScreen(normalizedMinValue) + dy;
        rect.bottom = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        paint.setColor(barColor);
        drawBar(canvas, paint, rect);
    }

    // Fills the area right of the maximum thumb
    protected void fillRightOfMaxThumb(Canvas canvas, Paint paint, RectF rect) {
        float dy = getThumbWidth() * 0.5f;
        rect.left = normalizedToScreen(normalizedMaxValue)+dy;
        rect.top = 0;
        rect.right = getWidth() - dy;
        rect.bottom = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        paint.setColor(barColor);
        drawBar(canvas, paint, rect);
    }
}
