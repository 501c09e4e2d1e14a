/*
 * Replacement of cidrawing's DrawingBoard (com.mocircle.cidrawing, the app's fork), written for this
 * app from its callers: the elements drawn on a CiDrawingView, in layers, with the current tool and
 * the paint for new elements, undo and redo, and export to and import from JSON.
 */
package com.mocircle.cidrawing;

import com.mocircle.cidrawing.board.ElementManager;
import com.mocircle.cidrawing.board.Layer;
import com.mocircle.cidrawing.model.shape.Shape;
import com.mocircle.cidrawing.tool.ToolManager;
import com.mocircle.cidrawing.view.CiDrawingView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class DrawingBoard {

    private final String boardId;
    private final DrawingContext drawingContext = new DrawingContext();
    private final ElementManager elementManager = new ElementManager();
    private final OperationManager operationManager = new OperationManager();
    private final ToolManager toolManager = new ToolManager(drawingContext.getPaint());
    private CiDrawingView drawingView;

    DrawingBoard(String boardId) {
        this.boardId = boardId;
    }

    public String getBoardId() {
        return boardId;
    }

    /** Shows this board in the view, whose touches go to the current tool. */
    public void setupDrawingView(CiDrawingView view) {
        drawingView = view;
        view.setDrawingBoard(this);
    }

    public DrawingContext getDrawingContext() {
        return drawingContext;
    }

    public ElementManager getElementManager() {
        return elementManager;
    }

    public OperationManager getOperationManager() {
        return operationManager;
    }

    /** The current tool and the paint of new elements. */
    public ToolManager getToolManager() {
        return toolManager;
    }

    /** The active layer (null when none is active). */
    public Layer getLayer() {
        return elementManager.getActiveLayer();
    }

    /** Adds an element to the active layer (ignored when no layer is active). */
    public void addElement(Shape element) {
        Layer layer = elementManager.getActiveLayer();
        if (layer == null || element == null) {
            return;
        }
        layer.addElement(element);
        operationManager.added(layer, element);
        refresh();
    }

    /** The topmost element of the active layer under the point, or null. */
    public Shape findElementAt(float x, float y) {
        Layer layer = elementManager.getActiveLayer();
        Shape[] elements = layer == null ? new Shape[0] : layer.getElements();
        for (int i = elements.length - 1; i >= 0; i--) {
            if (elements[i].containsPoint(x, y, 16f)) {
                return elements[i];
            }
        }
        return null;
    }

    public void deselectAll() {
        for (Layer layer : elementManager.getLayers()) {
            for (Shape element : layer.getElements()) {
                element.setSelected(false);
            }
        }
    }

    public boolean undo() {
        boolean done = operationManager.undo();
        refresh();
        return done;
    }

    public boolean redo() {
        boolean done = operationManager.redo();
        refresh();
        return done;
    }

    public DrawingData exportData() {
        JSONObject json = new JSONObject();
        try {
            json.put("boardId", boardId);
            json.put("layers", elementManager.toJSON());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new DrawingData(json);
    }

    /** Replaces the layers with those of exported metadata; the history starts empty. */
    public void importData(JSONObject metaData, Map<String, byte[]> resources) {
        elementManager.fromJSON(metaData.optJSONArray("layers"));
        operationManager.clear();
        refresh();
    }

    private void refresh() {
        if (drawingView != null) {
            drawingView.invalidate();
        }
    }
}
