/*
 * Replacement of cidrawing's arrow factory (com.mocircle.cidrawing, the app's fork), written for this
 * app from its callers: makes lines of the given class with an arrow head at their end.
 */
package com.mocircle.cidrawing.tool;

import com.mocircle.cidrawing.model.shape.LineShape;
import com.mocircle.cidrawing.model.shape.Shape;

public class ArrowShapeFactory extends ShapeFactory {

    public ArrowShapeFactory(Class<? extends Shape> shapeClass) {
        super(shapeClass);
    }

    @Override
    protected Shape newShape() {
        Shape shape = super.newShape();
        if (shape instanceof LineShape) {
            ((LineShape) shape).setArrow(true);
        }
        return shape;
    }
}
