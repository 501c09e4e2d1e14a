/*
 * Replacement of CrystalSeekbar (com.crystal:crystalrangeseekbar, the app's fork), written for this
 * app from its callers: a bar with one thumb that the user drags; it reports the value (a Long) to
 * its listener while dragging (isLast false) and on release (isLast true).
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;

public class CrystalSeekbar extends View {

    private final float thumbSize;
    private final float barPadding;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float minValue = 0f, maxValue = 100f, minStartValue = 0f;
    private double normalized = 0d;
    private boolean dragging;
    private OnSeekbarChangeListener listener;

    public CrystalSeekbar(Context context) {
        this(context, null);
    }

    /**
     * Attributes from XML reach only View: the bar's own ones, such as min, max and colours, are
     * never read here, unlike the library, which reads them from its styleable.
     */
    public CrystalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbSize = 20f * getResources().getDisplayMetrics().density;
        barPadding = thumbSize / 2f;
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

    /** Moves the thumb to the start value set before; notify: report it to the listener. */
    public void apply(boolean notify) {
        double range = maxValue - minValue;
        normalized = range <= 0 ? 0d : clamp((minStartValue - minValue) / range);
        invalidate();
        if (notify) {
            notifyListener(true);
        }
    }

    public Number getSelectedMinValue() {
        return Math.round(minValue + normalized * (maxValue - minValue));
    }

    public float getBarPadding() {
        return barPadding;
    }

    public void setOnSeekbarChangeListener(OnSeekbarChangeListener listener) {
        this.listener = listener;
        notifyListener(true);
    }

    private static double clamp(double value) {
        return Math.max(0d, Math.min(1d, value));
    }

    private void notifyListener(boolean isLast) {
        if (listener != null) {
            listener.valueChanged(getSelectedMinValue(), isLast);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Math.round(thumbSize * 10) : MeasureSpec.getSize(widthMeasureSpec);
        int height = Math.round(thumbSize);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float midY = getHeight() / 2f;
        float barHalf = thumbSize / 8f;
        float thumbX = (float) (barPadding + normalized * (getWidth() - 2 * barPadding));
        paint.setColor(0xFFC1C1C1);
        rect.set(barPadding, midY - barHalf, getWidth() - barPadding, midY + barHalf);
        canvas.drawRect(rect, paint);
        paint.setColor(0xFF0B78E3);
        rect.set(barPadding, midY - barHalf, thumbX, midY + barHalf);
        canvas.drawRect(rect, paint);
        paint.setColor(dragging ? 0xFF0A5FB4 : 0xFF0B78E3);
        canvas.drawCircle(thumbX, midY, thumbSize / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                move(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                move(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                invalidate();
                notifyListener(true);
                return true;
            default:
                return true;
        }
    }

    private void move(float x) {
        float width = getWidth() - 2 * barPadding;
        normalized = width <= 0 ? 0d : clamp((x - barPadding) / width);
        invalidate();
        notifyListener(false);
    }
}
