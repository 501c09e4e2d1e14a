/*
 * Replacement of cidrawing's DrawingBoard (com.mocircle.cidrawing, the app's fork), written for this
 * app from its callers: the strokes drawn on a CiDrawingView, in layers, with the paint for new
 * strokes, undo and redo, and export to and import from JSON.
 */
package com.mocircle.cidrawing;

import com.mocircle.cidrawing.board.ElementManager;
import com.mocircle.cidrawing.board.Layer;
import com.mocircle.cidrawing.view.CiDrawingView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class DrawingBoard {

    private final String boardId;
    private final DrawingContext drawingContext = new DrawingContext();
    private final ElementManager elementManager = new ElementManager();
    private final OperationManager operationManager = new OperationManager();
    private CiDrawingView drawingView;

    DrawingBoard(String boardId) {
        this.boardId = boardId;
    }

    public String getBoardId() {
        return boardId;
    }

    /** Shows this board in the view, which draws new strokes onto it. */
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

    /** Adds a stroke to the active layer (ignored when no layer is active). */
    public void addStroke(float[] points) {
        Layer layer = elementManager.getActiveLayer();
        if (layer == null || points.length < 2) {
            return;
        }
        Layer.Stroke stroke = new Layer.Stroke(points, drawingContext.getPaint().getColor(),
                drawingContext.getPaint().getStrokeWidth(), System.currentTimeMillis());
        layer.getStrokes().add(stroke);
        operationManager.added(layer, stroke);
        refresh();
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
