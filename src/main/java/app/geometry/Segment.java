/*
 * Stores a line segment as start and end points and reports its signed width and height and an
 * axis-aligned bounding rectangle.
 */
package app.geometry;

import android.graphics.PointF;
import android.graphics.RectF;

public class Segment {
    private PointF start;
    private PointF end;

    public Segment() {
    }

    public Segment(float x1, float y1, float x2, float y2) {
        start = new PointF(x1, y1);
        end = new PointF(x2, y2);
    }

    public Segment(PointF start, PointF end) {
        // The given points are kept as they are, so later changes to them show through in this
        // segment.
        this.start = start;
        this.end = end;
    }

    public PointF getStart() {
        return start;
    }

    public PointF getEnd() {
        return end;
    }

    public RectF getBounds() {
        RectF rect = new RectF(start.x, start.y, end.x, end.y);
        // Sorting orders the coordinates so that left is at most right and top is at most bottom;
        // a segment from (5,5) to (1,2) gives bounds 1,2,5,5, while getWidth returns -4.
        rect.sort();
        return rect;
    }

    public float getWidth() {
        return end.x - start.x;
    }

    public float getHeight() {
        return end.y - start.y;
    }

    public void setStart(PointF start) {
        this.start = start;
    }

    public void setEnd(PointF end) {
        this.end = end;
    }
}
