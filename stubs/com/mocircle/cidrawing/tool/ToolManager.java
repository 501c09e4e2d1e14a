/*
 * Replacement of cidrawing's tool manager (com.mocircle.cidrawing, the app's fork), written for this
 * app from its callers: the board's current tool (a pen at first) and the paint of new elements.
 */
package com.mocircle.cidrawing.tool;

import com.mocircle.cidrawing.model.ToolPaint;
import com.mocircle.cidrawing.tool.pen.PenTool;

public class ToolManager {

    private final ToolPaint paint;
    private Tool tool = new PenTool();

    public ToolManager(ToolPaint paint) {
        this.paint = paint;
    }

    public Tool getTool() {
        return tool;
    }

    public void setTool(Tool tool) {
        this.tool = tool != null ? tool : new PenTool();
    }

    public ToolPaint getPaint() {
        return paint;
    }
}
