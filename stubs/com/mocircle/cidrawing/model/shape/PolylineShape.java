/*
 * Replacement of cidrawing's polyline element (com.mocircle.cidrawing, the app's fork), written for
 * this app: straight segments through its points.
 */
package com.mocircle.cidrawing.model.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class PolylineShape extends Shape {

    @Override
    protected boolean canFill() {
        return false;
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint) {
        if (points.length < 4) {
            return;
        }
        Path path = new Path();
        path.moveTo(points[0], points[1]);
        for (int i = 2; i + 1 < points.length; i += 2) {
            path.lineTo(points[i], points[i + 1]);
        }
        canvas.drawPath(path, paint);
    }
}
