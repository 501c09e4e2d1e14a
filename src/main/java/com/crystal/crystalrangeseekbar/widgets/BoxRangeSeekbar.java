package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BoxRangeSeekbar extends CrystalRangeSeekbar {

    // Outline of the selected range and the paint used for it
    private RectF c3;
    private Paint d3;

    // Stroke width of the selected range outline
    private int e3 = 10;

    public BoxRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Height is three times K2, rounded. With UNSPECIFIED it is returned as is, otherwise it is
     * capped by the spec size. For example, K2 = 20 gives 60, and a spec size of 40 gives 40.
     */
    @Override
    protected int M(int sizeSpec) {
        int thumbStrokeWidth =  Math.round(K2 * 3);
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
    protected void V() {
        super.V();

        c3 = new RectF();
        d3 = new Paint();
        d3.setAntiAlias(true);
    }

    @Override
    protected void h(Canvas canvas, Paint paint, RectF barRect) {
        canvas.drawRect(barRect, paint);
    }

    /**
     * Order matters: the side fills go first, then the outline, and the thumbs last, so the thumbs
     * paint over both.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        x0(canvas, Y2, X2);
        y0(canvas, Y2, X2);
        w0(canvas, d3, c3);
        p0(canvas, Y2, X2);
        q0(canvas, Y2, X2);
    }

    /**
     * Colour depends on whether T2 equals a.MIN. The rect starts at Y(U2) and is capped at the
     * view width. It is K2 tall and centred vertically: height 100 and K2 40 give top 30 and
     * bottom 70.
     */
    @Override
    protected void p0(Canvas canvas, Paint onSelectedPaint, RectF thumbRect) {
        y2 = CrystalRangeSeekbar.Thumb.MIN.equals(T2) ? B2 : A2;
        onSelectedPaint.setColor(y2);
        float midY = getHeight() * 0.5f;
        float thumbW2 = K2 / 2.0f;
        Z2.left = Y(U2);
        Z2.right = Math.min(Z2.left + (getThumbWidth() / 2.0f) + F2, getWidth());
        Z2.top = midY - thumbW2;
        Z2.bottom = midY + thumbW2;
        j(canvas, onSelectedPaint, Z2);
    }

    /**
     * Same layout as p0, but for V2, with colour chosen by T2 equal to a.MAX.
     */
    @Override
    protected void q0(Canvas canvas, Paint onSelectedPaint, RectF thumbRect) {
        z2 = CrystalRangeSeekbar.Thumb.MAX.equals(T2) ? D2 : C2;
        onSelectedPaint.setColor(z2);
        float mid = getHeight() * 0.5f;
        float radius = K2 * 0.5f;
        a3.left = Y(V2);
        a3.right = Math.min(a3.left + (getThumbWidth() / 2.0f) + F2, getWidth());
        a3.top = mid - radius;
        a3.bottom = mid + radius;

        l(canvas, onSelectedPaint, a3);
    }

    protected void v0(Canvas canvas, Paint paint, RectF barRect) {
        canvas.drawRect(barRect, paint);
    }

    // Outlines the range between the two thumbs
    protected void w0(Canvas canvas, Paint paint, RectF barRect) {
        paint.setColor(A2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(e3);

        float dy = getThumbWidth() * 0.5f;
        // A stroke straddles its path, so insetting by half of e3 keeps the outline inside the
        // view. With e3 = 10, top is 5 and bottom is height - 5.
        float y = e3 * 0.5f;

        this.c3.left = Y(U2)+dy;
        this.c3.right = Y(V2)+dy;
        this.c3.top = y;
        this.c3.bottom = getHeight() - y;

        v0(canvas, paint, barRect);
    }

    // Fills the area left of the minimum thumb
    protected void x0(Canvas canvas, Paint paint, RectF rect) {
        float dy = getThumbWidth() * 0.5f;
        // Fills are shifted by half the thumb width, matching the offset used for the outline
        // edges.
        rect.left = dy;
        rect.top = 0;
        rect.right = Y(U2) + dy;
        rect.bottom = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        paint.setColor(r2);
        h(canvas, paint, rect);
    }

    // Fills the area right of the maximum thumb
    protected void y0(Canvas canvas, Paint paint, RectF rect) {
        float dy = getThumbWidth() * 0.5f;
        rect.left = Y(V2)+dy;
        rect.top = 0;
        rect.right = getWidth() - dy;
        rect.bottom = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        paint.setColor(r2);
        h(canvas, paint, rect);
    }
}
