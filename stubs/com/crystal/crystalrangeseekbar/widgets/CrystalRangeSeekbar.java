/*
 * Replacement of CrystalRangeSeekbar (com.crystal:crystalrangeseekbar, the app's fork), written for
 * this app from its callers: a bar with two thumbs that the user drags; it reports the selected range
 * to its listener while dragging (isLast false) and when a thumb is released or the values are
 * applied (isLast true). The protected members the app's BoxRangeSeekbar overrides and reads carry
 * the library's names.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {

    /** The thumb being dragged. */
    public enum Thumb { MIN, MAX }

    /** Data types of the reported values. */
    public static final class DataType {
        public static final int LONG = 2;
    }

    // thumb height (the round thumbs are as wide: getThumbWidth() returns it) and bar padding
    // (half a thumb: the thumbs' centres span the bar)
    protected float thumbHeight;
    protected float barPadding;
    // selected range, normalized to 0..1
    protected double normalizedMinValue = 0d;
    protected double normalizedMaxValue = 1d;
    // pressed thumb, null when none
    protected Thumb pressedThumb;
    // left thumb colour and pressed colour, right thumb colour and pressed colour
    protected int leftThumbColorNormal, leftThumbColorPressed, rightThumbColorNormal, rightThumbColorPressed;
    // current left and right thumb colours
    protected int leftThumbColor, rightThumbColor;
    // bar colour
    protected int barColor;
    // bar rect, paint, left and right thumb rects
    protected RectF _rect;
    protected Paint _paint;
    protected RectF rectLeftThumb;
    protected RectF rectRightThumb;

    private int barHighlightColor;
    private float minValue = 0f, maxValue = 100f, minStartValue = 0f, maxStartValue = 100f;
    private float steps = -1f, gap = 0f;
    private int dataType = DataType.LONG;
    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** Sets up sizes, colours, rects and paint. */
    protected void init() {
        float density = getResources().getDisplayMetrics().density;
        thumbHeight = 20f * density;
        barPadding = thumbHeight / 2f;
        barColor = 0xFFC1C1C1;
        barHighlightColor = 0xFF0B78E3;
        leftThumbColorNormal = 0xFF0B78E3;
        leftThumbColorPressed = 0xFF0A5FB4;
        rightThumbColorNormal = leftThumbColorNormal;
        rightThumbColorPressed = leftThumbColorPressed;
        leftThumbColor = leftThumbColorNormal;
        rightThumbColor = rightThumbColorNormal;
        _rect = new RectF();
        _paint = new Paint();
        _paint.setAntiAlias(true);
        rectLeftThumb = new RectF();
        rectRightThumb = new RectF();
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /** Smallest distance between the two thumbs, in values. */
    public void setGap(float gap) {
        this.gap = gap;
    }

    public void setSteps(float steps) {
        this.steps = steps;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
    }

    public void setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public Thumb getPressedThumb() {
        return pressedThumb;
    }

    public float getThumbWidth() {
        return thumbHeight;
    }

    public float getBarPadding() {
        return barPadding;
    }

    public Number getSelectedMinValue() {
        return format(valueOf(normalizedMinValue));
    }

    public Number getSelectedMaxValue() {
        return format(valueOf(normalizedMaxValue));
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        setOnRangeSeekbarChangeListener(listener, true);
    }

    /** notify: report the current range to the listener at once. */
    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener, boolean notify) {
        this.listener = listener;
        if (notify) {
            notifyListener(true);
        }
    }

    /** Moves the thumbs to the start values set before, within the range, and reports them. */
    public void apply() {
        apply(true);
    }

    /** Same as apply(), reporting to the listener only when notify is set. */
    public void apply(boolean notify) {
        double range = maxValue - minValue;
        if (range <= 0) {
            normalizedMinValue = 0d;
            normalizedMaxValue = 1d;
        } else {
            normalizedMinValue = clamp((minStartValue - minValue) / range);
            normalizedMaxValue = clamp((maxStartValue - minValue) / range);
            if (normalizedMaxValue < normalizedMinValue) {
                double t = normalizedMinValue;
                normalizedMinValue = normalizedMaxValue;
                normalizedMaxValue = t;
            }
            double normalizedGap = gap / range;
            if (normalizedMaxValue - normalizedMinValue < normalizedGap) {
                normalizedMaxValue = Math.min(1d, normalizedMinValue + normalizedGap);
                normalizedMinValue = Math.max(0d, normalizedMaxValue - normalizedGap);
            }
        }
        invalidate();
        if (notify) {
            notifyListener(true);
        }
    }

    private static double clamp(double value) {
        return Math.max(0d, Math.min(1d, value));
    }

    private double valueOf(double normalized) {
        double value = minValue + normalized * (maxValue - minValue);
        if (steps > 0) {
            value = minValue + Math.round((value - minValue) / steps) * (double) steps;
            value = Math.min(value, maxValue);
        }
        return value;
    }

    private Number format(double value) {
        if (dataType == DataType.LONG) {
            return Math.round(value);
        }
        return value;
    }

    private void notifyListener(boolean isLast) {
        if (listener != null) {
            listener.valueChanged(getSelectedMinValue(), getSelectedMaxValue(), isLast);
        }
    }

    /** Screen x of the left edge of a thumb at the given normalized position. */
    protected float normalizedToScreen(double normalized) {
        return (float) (normalized * (getWidth() - getThumbWidth()));
    }

    private double screenToNormalized(float x) {
        float width = getWidth() - getThumbWidth();
        if (width <= 0) {
            return 0d;
        }
        return clamp((x - getThumbWidth() / 2f) / width);
    }

    /** Height of the view for the given measure spec. */
    protected int getMeasureSpecHeight(int heightMeasureSpec) {
        int height = Math.round(thumbHeight);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return height;
        }
        return Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Math.round(thumbHeight * 10) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, getMeasureSpecHeight(heightMeasureSpec));
    }

    /** Draws the bar (or a part of it) in the rect. */
    protected void drawBar(Canvas canvas, Paint paint, RectF rect) {
        canvas.drawRect(rect, paint);
    }

    /** Places the left thumb at the selected minimum and draws it in its colour. */
    protected void setupLeftThumb(Canvas canvas, Paint paint, RectF rect) {
        leftThumbColor = Thumb.MIN.equals(pressedThumb) ? leftThumbColorPressed : leftThumbColorNormal;
        paint.setColor(leftThumbColor);
        placeThumb(rectLeftThumb, normalizedMinValue);
        drawLeftThumbWithColor(canvas, paint, rectLeftThumb);
    }

    /** Places the right thumb at the selected maximum and draws it in its colour. */
    protected void setupRightThumb(Canvas canvas, Paint paint, RectF rect) {
        rightThumbColor = Thumb.MAX.equals(pressedThumb) ? rightThumbColorPressed : rightThumbColorNormal;
        paint.setColor(rightThumbColor);
        placeThumb(rectRightThumb, normalizedMaxValue);
        drawRightThumbWithColor(canvas, paint, rectRightThumb);
    }

    private void placeThumb(RectF thumb, double normalized) {
        float midY = getHeight() / 2f;
        thumb.left = normalizedToScreen(normalized);
        thumb.right = thumb.left + getThumbWidth();
        thumb.top = midY - thumbHeight / 2f;
        thumb.bottom = midY + thumbHeight / 2f;
    }

    /** Draws the left thumb with the paint's colour. */
    protected void drawLeftThumbWithColor(Canvas canvas, Paint paint, RectF rect) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawOval(rect, paint);
    }

    /** Draws the right thumb with the paint's colour. */
    protected void drawRightThumbWithColor(Canvas canvas, Paint paint, RectF rect) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawOval(rect, paint);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float midY = getHeight() / 2f;
        float barHalf = thumbHeight / 8f;
        _paint.setStyle(Paint.Style.FILL);
        _paint.setColor(barColor);
        _rect.set(barPadding, midY - barHalf, getWidth() - barPadding, midY + barHalf);
        drawBar(canvas, _paint, _rect);
        _paint.setColor(barHighlightColor);
        _rect.set(normalizedToScreen(normalizedMinValue) + barPadding, midY - barHalf, normalizedToScreen(normalizedMaxValue) + barPadding, midY + barHalf);
        drawBar(canvas, _paint, _rect);
        setupLeftThumb(canvas, _paint, _rect);
        setupRightThumb(canvas, _paint, _rect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = nearestThumb(event.getX());
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    moveThumb(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null) {
                    notifyListener(true);
                }
                pressedThumb = null;
                setPressed(false);
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private Thumb nearestThumb(float x) {
        float half = getThumbWidth() / 2f;
        float minCentre = normalizedToScreen(normalizedMinValue) + half;
        float maxCentre = normalizedToScreen(normalizedMaxValue) + half;
        if (x > maxCentre) {
            return Thumb.MAX;
        }
        if (x < minCentre) {
            return Thumb.MIN;
        }
        return (x - minCentre) <= (maxCentre - x) ? Thumb.MIN : Thumb.MAX;
    }

    private void moveThumb(float x) {
        double normalized = screenToNormalized(x);
        double range = maxValue - minValue;
        if (steps > 0 && range > 0) {
            normalized = clamp((valueOf(normalized) - minValue) / range);
        }
        double normalizedGap = range > 0 ? gap / range : 0d;
        if (pressedThumb == Thumb.MIN) {
            normalizedMinValue = Math.max(0d, Math.min(normalized, normalizedMaxValue - normalizedGap));
        } else {
            normalizedMaxValue = Math.min(1d, Math.max(normalized, normalizedMinValue + normalizedGap));
        }
        invalidate();
        notifyListener(false);
    }
}
