/*
 * Replacement of CrystalRangeSeekbar (com.crystal:crystalrangeseekbar, the app's fork), written for
 * this app from its callers: a bar with two thumbs that the user drags; it reports the selected range
 * to its listener while dragging (isLast false) and when a thumb is released or the values are
 * applied (isLast true). The protected members keep the names that the app's BoxRangeSeekbar
 * overrides and reads.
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

    // thumb size (width and height) and bar padding (half a thumb: the thumbs' centres span the bar)
    protected float K2;
    protected float F2;
    // selected range, normalized to 0..1
    protected double U2 = 0d;
    protected double V2 = 1d;
    // pressed thumb, null when none
    protected Thumb T2;
    // left thumb colour and pressed colour, right thumb colour and pressed colour
    protected int A2, B2, C2, D2;
    // current left and right thumb colours
    protected int y2, z2;
    // bar colour
    protected int r2;
    // bar rect, paint, left and right thumb rects
    protected RectF X2;
    protected Paint Y2;
    protected RectF Z2;
    protected RectF a3;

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
        V();
    }

    /** Sets up sizes, colours, rects and paint. */
    protected void V() {
        float density = getResources().getDisplayMetrics().density;
        K2 = 20f * density;
        F2 = K2 / 2f;
        r2 = 0xFFC1C1C1;
        barHighlightColor = 0xFF0B78E3;
        A2 = 0xFF0B78E3;
        B2 = 0xFF0A5FB4;
        C2 = A2;
        D2 = B2;
        y2 = A2;
        z2 = C2;
        X2 = new RectF();
        Y2 = new Paint();
        Y2.setAntiAlias(true);
        Z2 = new RectF();
        a3 = new RectF();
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
        return T2;
    }

    public float getThumbWidth() {
        return K2;
    }

    public float getBarPadding() {
        return F2;
    }

    public Number getSelectedMinValue() {
        return format(valueOf(U2));
    }

    public Number getSelectedMaxValue() {
        return format(valueOf(V2));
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
            U2 = 0d;
            V2 = 1d;
        } else {
            U2 = clamp((minStartValue - minValue) / range);
            V2 = clamp((maxStartValue - minValue) / range);
            if (V2 < U2) {
                double t = U2;
                U2 = V2;
                V2 = t;
            }
            double normalizedGap = gap / range;
            if (V2 - U2 < normalizedGap) {
                V2 = Math.min(1d, U2 + normalizedGap);
                U2 = Math.max(0d, V2 - normalizedGap);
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
    protected float Y(double normalized) {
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
    protected int M(int heightMeasureSpec) {
        int height = Math.round(K2);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return height;
        }
        return Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Math.round(K2 * 10) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, M(heightMeasureSpec));
    }

    /** Draws the bar (or a part of it) in the rect. */
    protected void h(Canvas canvas, Paint paint, RectF rect) {
        canvas.drawRect(rect, paint);
    }

    /** Places the left thumb at the selected minimum and draws it in its colour. */
    protected void p0(Canvas canvas, Paint paint, RectF rect) {
        y2 = Thumb.MIN.equals(T2) ? B2 : A2;
        paint.setColor(y2);
        placeThumb(Z2, U2);
        j(canvas, paint, Z2);
    }

    /** Places the right thumb at the selected maximum and draws it in its colour. */
    protected void q0(Canvas canvas, Paint paint, RectF rect) {
        z2 = Thumb.MAX.equals(T2) ? D2 : C2;
        paint.setColor(z2);
        placeThumb(a3, V2);
        l(canvas, paint, a3);
    }

    private void placeThumb(RectF thumb, double normalized) {
        float midY = getHeight() / 2f;
        thumb.left = Y(normalized);
        thumb.right = thumb.left + getThumbWidth();
        thumb.top = midY - K2 / 2f;
        thumb.bottom = midY + K2 / 2f;
    }

    /** Draws the left thumb with the paint's colour. */
    protected void j(Canvas canvas, Paint paint, RectF rect) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawOval(rect, paint);
    }

    /** Draws the right thumb with the paint's colour. */
    protected void l(Canvas canvas, Paint paint, RectF rect) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawOval(rect, paint);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float midY = getHeight() / 2f;
        float barHalf = K2 / 8f;
        Y2.setStyle(Paint.Style.FILL);
        Y2.setColor(r2);
        X2.set(F2, midY - barHalf, getWidth() - F2, midY + barHalf);
        h(canvas, Y2, X2);
        Y2.setColor(barHighlightColor);
        X2.set(Y(U2) + F2, midY - barHalf, Y(V2) + F2, midY + barHalf);
        h(canvas, Y2, X2);
        p0(canvas, Y2, X2);
        q0(canvas, Y2, X2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                T2 = nearestThumb(event.getX());
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (T2 != null) {
                    moveThumb(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (T2 != null) {
                    notifyListener(true);
                }
                T2 = null;
                setPressed(false);
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private Thumb nearestThumb(float x) {
        float half = getThumbWidth() / 2f;
        float minCentre = Y(U2) + half;
        float maxCentre = Y(V2) + half;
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
        if (T2 == Thumb.MIN) {
            U2 = Math.max(0d, Math.min(normalized, V2 - normalizedGap));
        } else {
            V2 = Math.min(1d, Math.max(normalized, U2 + normalizedGap));
        }
        invalidate();
        notifyListener(false);
    }
}
