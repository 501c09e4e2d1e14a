/*
 * Replacement of cidrawing's freehand stroke element (com.mocircle.cidrawing, the app's fork), written
 * for this app: a smooth path through the points of a finger's stroke.
 */
package com.mocircle.cidrawing.model.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class PathShape extends Shape {

    @Override
    protected boolean canFill() {
        return false;
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint) {
        if (points.length < 2) {
            return;
        }
        if (points.length == 2) {
            canvas.drawPoint(points[0], points[1], paint);
            return;
        }
        Path path = new Path();
        path.moveTo(points[0], points[1]);
        for (int i = 2; i + 3 < points.length; i += 2) {
            path.quadTo(points[i], points[i + 1], (points[i] + points[i + 2]) / 2, (points[i + 1] + points[i + 3]) / 2);
        }
        path.lineTo(points[points.length - 2], points[points.length - 1]);
        canvas.drawPath(path, paint);
    }
}
