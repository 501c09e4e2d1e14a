/*
 * Replacement of cidrawing's selection tool (com.mocircle.cidrawing, the app's fork), written for this
 * app from its callers: a touch selects the topmost element under the finger (and, with
 * singleSelection, deselects the others); dragging moves it.
 */
package com.mocircle.cidrawing.tool.select;

import android.view.MotionEvent;

import com.mocircle.cidrawing.DrawingBoard;
import com.mocircle.cidrawing.model.shape.Shape;
import com.mocircle.cidrawing.tool.Tool;
import com.mocircle.cidrawing.view.CiDrawingView;

public class SelectionTool extends Tool {

    private final boolean singleSelection;
    private Shape dragged;
    private float lastX, lastY;

    public SelectionTool(boolean singleSelection) {
        this.singleSelection = singleSelection;
    }

    @Override
    public boolean onTouch(DrawingBoard board, CiDrawingView view, int action, float x, float y) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dragged = board.findElementAt(x, y);
                if (singleSelection || dragged == null) {
                    board.deselectAll();
                }
                if (dragged != null) {
                    dragged.setSelected(true);
                }
                lastX = x;
                lastY = y;
                view.invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.offset(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    view.invalidate();
                }
                return true;
            default:
                dragged = null;
                return true;
        }
    }
}
