/*
 * Replacement of cidrawing's shape tool (com.mocircle.cidrawing, the app's fork), written for this app
 * from its callers: a drag draws the factory's element from where it starts to where it ends; a
 * polyline gets a corner every time the finger has moved far enough.
 */
package com.mocircle.cidrawing.tool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.mocircle.cidrawing.DrawingBoard;
import com.mocircle.cidrawing.model.shape.PolylineShape;
import com.mocircle.cidrawing.model.shape.Shape;
import com.mocircle.cidrawing.view.CiDrawingView;

import java.util.Arrays;

public class ShapeTool extends Tool {

    private static final float CORNER_DISTANCE = 24f;

    private final AbstractShapeFactory factory;
    private float startX, startY;
    private Shape preview;

    public ShapeTool(AbstractShapeFactory factory) {
        this.factory = factory;
    }

    @Override
    public boolean onTouch(DrawingBoard board, CiDrawingView view, int action, float x, float y) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startX = x;
                startY = y;
                preview = factory.createShape(x, y, x, y, board.getToolManager().getPaint());
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (preview == null) {
                    return false;
                }
                if (preview instanceof PolylineShape) {
                    float[] p = preview.getPoints();
                    float lx = p[p.length - 2], ly = p[p.length - 1];
                    if (Math.hypot(x - lx, y - ly) >= CORNER_DISTANCE || action == MotionEvent.ACTION_UP) {
                        float[] q = Arrays.copyOf(p, p.length + 2);
                        q[p.length] = x;
                        q[p.length + 1] = y;
                        preview.setPoints(q);
                    }
                } else {
                    preview = factory.createShape(startX, startY, x, y, board.getToolManager().getPaint());
                }
                if (action == MotionEvent.ACTION_UP) {
                    board.addElement(preview);
                    preview = null;
                }
                return true;
            default:
                preview = null;
                return true;
        }
    }

    @Override
    public void drawPreview(Canvas canvas, Paint paint) {
        if (preview != null) {
            preview.draw(canvas, paint);
        }
    }
}
