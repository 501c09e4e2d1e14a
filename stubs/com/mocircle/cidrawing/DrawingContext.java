/*
 * Replacement of cidrawing's DrawingContext (com.mocircle.cidrawing, the app's fork), written for this
 * app from its callers: holds the paint that new elements are drawn with.
 */
package com.mocircle.cidrawing;

import com.mocircle.cidrawing.model.ToolPaint;

public class DrawingContext {

    private final ToolPaint paint = new ToolPaint();

    /** The same paint as the tool manager's. */
    public ToolPaint getPaint() {
        return paint;
    }
}
