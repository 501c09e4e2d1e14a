/*
 * Replacement of cidrawing's rectangle element (com.mocircle.cidrawing, the app's fork), written for
 * this app: the rectangle between its first and last points.
 */
package com.mocircle.cidrawing.model.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public class RectangleShape extends Shape {

    @Override
    protected void drawShape(Canvas canvas, Paint paint) {
        if (points.length >= 4) {
            canvas.drawRect(getBounds(), paint);
        }
    }
}
