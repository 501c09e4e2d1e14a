/*
 * Replacement of cidrawing's CiDrawingView (com.mocircle.cidrawing.view, the app's fork), written for
 * this app: draws the visible layers of its DrawingBoard through a transform (setTransform, e.g. the
 * zoom of the video below), and turns a finger's path into a stroke of the board, kept in board
 * coordinates so that it follows later zooms.
 */
package com.mocircle.cidrawing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mocircle.cidrawing.DrawingBoard;

import java.util.Arrays;

public class CiDrawingView extends View {

    private DrawingBoard board;
    private final Matrix transform = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] points = new float[0];
    private int count;

    public CiDrawingView(Context context) {
        this(context, null);
    }

    public CiDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setDrawingBoard(DrawingBoard board) {
        this.board = board;
        invalidate();
    }

    public DrawingBoard getDrawingBoard() {
        return board;
    }

    /** The matrix from board coordinates to this view's coordinates. */
    public void setTransform(Matrix matrix) {
        transform.set(matrix);
        transform.invert(inverse);
        invalidate();
    }

    public Matrix getTransform() {
        return new Matrix(transform);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (board == null) {
            return;
        }
        canvas.save();
        canvas.concat(transform);
        board.getElementManager().drawVisible(canvas, paint);
        if (count >= 2) {
            Paint pen = board.getDrawingContext().getPaint();
            paint.setColor(pen.getColor());
            paint.setStrokeWidth(pen.getStrokeWidth());
            paint.setStyle(Paint.Style.STROKE);
            Path path = new Path();
            path.moveTo(points[0], points[1]);
            for (int i = 2; i + 1 < count; i += 2) {
                path.lineTo(points[i], points[i + 1]);
            }
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (board == null || !isEnabled()) {
            return false;
        }
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                count = 0;
                addPoint(p);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                addPoint(p);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                addPoint(p);
                board.addStroke(Arrays.copyOf(points, count));
                count = 0;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                count = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void addPoint(float[] p) {
        if (count + 2 > points.length) {
            points = Arrays.copyOf(points, Math.max(64, points.length * 2));
        }
        points[count++] = p[0];
        points[count++] = p[1];
    }
}
