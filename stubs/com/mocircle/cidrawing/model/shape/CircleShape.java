/*
 * Replacement of cidrawing's oval element (com.mocircle.cidrawing, the app's fork), written for this
 * app: the oval in the rectangle between its first and last points (a circle when that is a square).
 */
package com.mocircle.cidrawing.model.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleShape extends Shape {

    @Override
    protected void drawShape(Canvas canvas, Paint paint) {
        if (points.length >= 4) {
            canvas.drawOval(getBounds(), paint);
        }
    }
}
