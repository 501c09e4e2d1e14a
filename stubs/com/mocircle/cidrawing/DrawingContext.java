/*
 * Replacement of cidrawing's DrawingContext (com.mocircle.cidrawing, the app's fork), written for this
 * app from its callers: holds the paint that new strokes are drawn with.
 */
package com.mocircle.cidrawing;

import android.graphics.Color;
import android.graphics.Paint;

public class DrawingContext {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    DrawingContext() {
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public Paint getPaint() {
        return paint;
    }
}
