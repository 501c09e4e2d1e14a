/*
 * Replacement of the drawing tools of cidrawing (com.mocircle.cidrawing, the app's fork), written for
 * this app: what a finger on the CiDrawingView does to the board (points in board coordinates).
 */
package com.mocircle.cidrawing.tool;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.mocircle.cidrawing.DrawingBoard;
import com.mocircle.cidrawing.view.CiDrawingView;

public abstract class Tool {

    /** action is a MotionEvent action (down, move, up, cancel). */
    public abstract boolean onTouch(DrawingBoard board, CiDrawingView view, int action, float x, float y);

    /** Draws what the finger is making, before it becomes an element. */
    public void drawPreview(Canvas canvas, Paint paint) {
    }
}
