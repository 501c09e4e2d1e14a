/*
 * Replacement of cidrawing's Layer (com.mocircle.cidrawing, the app's fork), written for this app: a
 * named, visible or hidden list of drawn elements.
 */
package com.mocircle.cidrawing.board;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.mocircle.cidrawing.model.shape.Shape;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Layer {

    private final String name;
    private boolean visible = true;
    private final List<Shape> elements = new ArrayList<>();

    public Layer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Shape[] getElements() {
        return elements.toArray(new Shape[0]);
    }

    public void addElement(Shape element) {
        elements.add(element);
    }

    public void removeElement(Shape element) {
        elements.remove(element);
    }

    void draw(Canvas canvas, Paint paint) {
        for (Shape element : elements) {
            element.draw(canvas, paint);
        }
    }

    JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("visible", visible);
        JSONArray array = new JSONArray();
        for (Shape element : elements) {
            array.put(element.toJSON());
        }
        json.put("elements", array);
        return json;
    }

    static Layer fromJSON(JSONObject json) {
        Layer layer = new Layer(json.optString("name"));
        layer.visible = json.optBoolean("visible", true);
        JSONArray array = json.optJSONArray("elements");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject element = array.optJSONObject(i);
            Shape shape = element == null ? null : Shape.fromJSON(element);
            if (shape != null) {
                layer.elements.add(shape);
            }
        }
        return layer;
    }
}
