/*
 * Replacement of cidrawing's shape factory (com.mocircle.cidrawing, the app's fork), written for this
 * app from its callers: makes elements of the given shape class.
 */
package com.mocircle.cidrawing.tool;

import com.mocircle.cidrawing.model.shape.Shape;

public class ShapeFactory extends AbstractShapeFactory {

    private final Class<? extends Shape> shapeClass;

    public ShapeFactory(Class<? extends Shape> shapeClass) {
        this.shapeClass = shapeClass;
    }

    @Override
    protected Shape newShape() {
        try {
            return shapeClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot make " + shapeClass, e);
        }
    }
}
