/*
 * Replacement of cidrawing's pen tool (com.mocircle.cidrawing, the app's fork), written for this app:
 * the finger draws a freehand stroke.
 */
package com.mocircle.cidrawing.tool.pen;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.mocircle.cidrawing.DrawingBoard;
import com.mocircle.cidrawing.model.shape.PathShape;
import com.mocircle.cidrawing.tool.Tool;
import com.mocircle.cidrawing.view.CiDrawingView;

import java.util.Arrays;

public class PenTool extends Tool {

    private PathShape stroke;
    private float[] points = new float[0];
    private int count;

    @Override
    public boolean onTouch(DrawingBoard board, CiDrawingView view, int action, float x, float y) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                stroke = new PathShape();
                stroke.setPaint(board.getToolManager().getPaint());
                count = 0;
                add(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                add(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                if (stroke != null) {
                    add(x, y);
                    board.addElement(stroke);
                    stroke = null;
                }
                return true;
            default:
                stroke = null;
                return true;
        }
    }

    private void add(float x, float y) {
        if (stroke == null) {
            return;
        }
        if (count + 2 > points.length) {
            points = Arrays.copyOf(points, Math.max(64, points.length * 2));
        }
        points[count++] = x;
        points[count++] = y;
        stroke.setPoints(Arrays.copyOf(points, count));
    }

    @Override
    public void drawPreview(Canvas canvas, Paint paint) {
        if (stroke != null) {
            stroke.draw(canvas, paint);
        }
    }
}
