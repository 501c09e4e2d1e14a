/*
 * Replacement of the paint of cidrawing's tools (com.mocircle.cidrawing, the app's fork), written for
 * this app from its callers: the stroke paint of new elements, with a separate fill colour.
 */
package com.mocircle.cidrawing.model;

import android.graphics.Color;
import android.graphics.Paint;

public class ToolPaint extends Paint {

    private int fillColor = Color.TRANSPARENT;

    public ToolPaint() {
        super(Paint.ANTI_ALIAS_FLAG);
        setColor(Color.RED);
        setStyle(Paint.Style.STROKE);
        setStrokeWidth(4f);
        setStrokeCap(Paint.Cap.ROUND);
        setStrokeJoin(Paint.Join.ROUND);
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }
}
