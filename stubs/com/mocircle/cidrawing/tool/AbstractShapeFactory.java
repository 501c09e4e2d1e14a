/*
 * Replacement of cidrawing's shape factories (com.mocircle.cidrawing, the app's fork), written for
 * this app from its callers: makes the element that a drag from one point to another draws; a
 * proportional factory keeps the element's box square.
 */
package com.mocircle.cidrawing.tool;

import com.mocircle.cidrawing.model.ToolPaint;
import com.mocircle.cidrawing.model.shape.Shape;

public abstract class AbstractShapeFactory {

    private boolean proportional;

    public void setProportional(boolean proportional) {
        this.proportional = proportional;
    }

    public boolean isProportional() {
        return proportional;
    }

    /** The element for a drag from (x0, y0) to (x1, y1). */
    public Shape createShape(float x0, float y0, float x1, float y1, ToolPaint paint) {
        if (proportional) {
            float side = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
            x1 = x0 + Math.signum(x1 - x0) * side;
            y1 = y0 + Math.signum(y1 - y0) * side;
        }
        Shape shape = newShape();
        shape.setPaint(paint);
        shape.setPoints(new float[]{x0, y0, x1, y1});
        return shape;
    }

    protected abstract Shape newShape();
}
