/*
 * Replacement of cidrawing's element manager (com.mocircle.cidrawing, the app's fork), written for
 * this app from its callers: the layers of a board, one of them active (new strokes go there). The
 * first layer created becomes active; a removed active layer leaves none active until
 * activateVisible picks the first visible one.
 */
package com.mocircle.cidrawing.board;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ElementManager {

    private final List<Layer> layers = new ArrayList<>();
    private Layer activeLayer;
    private int layerCounter = 1;

    public Layer createLayer() {
        Layer layer = new Layer("Layer " + layerCounter++);
        layers.add(layer);
        if (activeLayer == null) {
            activeLayer = layer;
        }
        return layer;
    }

    public void removeLayer(Layer layer) {
        layers.remove(layer);
        if (activeLayer == layer) {
            activeLayer = null;
        }
    }

    public Layer getActiveLayer() {
        return activeLayer;
    }

    /** Makes the first visible layer active and returns it, or null when none is visible. */
    public Layer activateVisible() {
        for (Layer layer : layers) {
            if (layer.isVisible()) {
                activeLayer = layer;
                return layer;
            }
        }
        return null;
    }

    public Layer[] getLayers() {
        return layers.toArray(new Layer[0]);
    }

    public void drawVisible(Canvas canvas, Paint paint) {
        for (Layer layer : layers) {
            if (layer.isVisible()) {
                layer.draw(canvas, paint);
            }
        }
    }

    public JSONArray toJSON() throws JSONException {
        JSONArray array = new JSONArray();
        for (Layer layer : layers) {
            array.put(layer.toJSON());
        }
        return array;
    }

    public void fromJSON(JSONArray array) {
        layers.clear();
        activeLayer = null;
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject layer = array.optJSONObject(i);
            if (layer != null) {
                layers.add(Layer.fromJSON(layer));
            }
        }
        layerCounter = layers.size() + 1;
    }
}
