/*
 * Replacement of cidrawing's line element (com.mocircle.cidrawing, the app's fork), written for this
 * app: a straight line between its first and last points, with an arrow head at the end when set.
 */
package com.mocircle.cidrawing.model.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.json.JSONException;
import org.json.JSONObject;

public class LineShape extends Shape {

    private boolean arrow;

    public void setArrow(boolean arrow) {
        this.arrow = arrow;
    }

    @Override
    protected boolean canFill() {
        return false;
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint) {
        if (points.length < 4) {
            return;
        }
        float x0 = points[0], y0 = points[1];
        float x1 = points[points.length - 2], y1 = points[points.length - 1];
        canvas.drawLine(x0, y0, x1, y1, paint);
        if (arrow) {
            double angle = Math.atan2(y1 - y0, x1 - x0);
            float head = Math.max(16f, strokeWidth * 4f);
            for (double side : new double[]{Math.PI * 5 / 6, -Math.PI * 5 / 6}) {
                canvas.drawLine(x1, y1, (float) (x1 + head * Math.cos(angle + side)),
                        (float) (y1 + head * Math.sin(angle + side)), paint);
            }
        }
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        return super.toJSON().put("arrow", arrow);
    }

    @Override
    protected void readJSON(JSONObject json) {
        super.readJSON(json);
        arrow = json.optBoolean("arrow");
    }
}
