/*
 * Supplies drawing and bounds for elements whose shape is an Android Path kept in a field that may
 * be null. Drawing skips a null path, and getPath returns a new empty Path in that case. Copies
 * receive their own Path, so later edits to one do not reach the other.
 */
package app.element;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import app.sketch.core.element.DrawableElement;

public abstract class PathElement extends DrawableElement {
    protected Path path;

    @Override
    public Path getPath() {
        if (path != null)
            return path;
        else
            return new Path();
    }

    @Override
    public void draw(Canvas canvas) {
        if (path != null) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    protected void copyBaseTo(Element e) {
        super.copyBaseTo(e);
        if (e instanceof PathElement) {
            PathElement pe = (PathElement) e;
            if (path != null)
                pe.path = new Path(path);
        }
    }

    @Override
    public RectF getBoundingBox() {
        if (path != null) {
            Path transformed = new Path(path);
            transformed.transform(getMatrix());
            RectF bounds = new RectF();
            transformed.computeBounds(bounds, true);
            return bounds;
        }
        return new RectF();
    }

    @Override
    public void updateBounds() {
        if (path != null) {
            RectF r = new RectF();
            path.computeBounds(r, true);
            setBounds(r);
        }
    }
}
