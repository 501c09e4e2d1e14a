/*
 * Replacement of cidrawing's CiDrawingView (com.mocircle.cidrawing.view, the app's fork), written for
 * this app: draws the visible layers of its DrawingBoard through a transform (setTransform, e.g. the
 * zoom of the video below), and hands the finger's touches, in board coordinates, to the board's
 * current tool, so that what is drawn follows later zooms.
 */
package com.mocircle.cidrawing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mocircle.cidrawing.DrawingBoard;

public class CiDrawingView extends View {

    private DrawingBoard board;
    private final Matrix transform = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CiDrawingView(Context context) {
        this(context, null);
    }

    public CiDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        board.getToolManager().getTool().drawPreview(canvas, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (board == null || !isEnabled()) {
            return false;
        }
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        boolean handled = board.getToolManager().getTool().onTouch(board, this, event.getActionMasked(), p[0], p[1]);
        invalidate();
        return handled;
    }
}
