/*
 * Replacement of cidrawing's Layer (com.mocircle.cidrawing, the app's fork), written for this app:
 * a named, visible or hidden list of drawn strokes.
 */
package com.mocircle.cidrawing.board;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Layer {

    /** One drawn stroke: its points (x, y pairs in board coordinates), colour, width and time. */
    public static class Stroke {
        final float[] points;
        final int color;
        final float width;
        final long time;

        public Stroke(float[] points, int color, float width, long time) {
            this.points = points;
            this.color = color;
            this.width = width;
            this.time = time;
        }

        public long getTime() {
            return time;
        }

        void draw(Canvas canvas, Paint paint) {
            paint.setColor(color);
            paint.setStrokeWidth(width);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(toPath(points), paint);
        }

        static Path toPath(float[] points) {
            Path path = new Path();
            if (points.length >= 2) {
                path.moveTo(points[0], points[1]);
                for (int i = 2; i + 1 < points.length; i += 2) {
                    path.lineTo(points[i], points[i + 1]);
                }
                if (points.length == 2) {
                    path.lineTo(points[0] + 0.1f, points[1]);
                }
            }
            return path;
        }

        JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            for (float p : points) {
                array.put((double) p);
            }
            json.put("points", array);
            json.put("color", color);
            json.put("width", (double) width);
            json.put("time", time);
            return json;
        }

        static Stroke fromJSON(JSONObject json) {
            JSONArray array = json.optJSONArray("points");
            float[] points = new float[array == null ? 0 : array.length()];
            for (int i = 0; i < points.length; i++) {
                points[i] = (float) array.optDouble(i);
            }
            return new Stroke(points, json.optInt("color"), (float) json.optDouble("width", 1d),
                    json.optLong("time"));
        }
    }

    private String name;
    private boolean visible = true;
    private final List<Stroke> strokes = new ArrayList<>();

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

    public List<Stroke> getStrokes() {
        return strokes;
    }

    void draw(Canvas canvas, Paint paint) {
        for (Stroke stroke : strokes) {
            stroke.draw(canvas, paint);
        }
    }

    JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("visible", visible);
        JSONArray array = new JSONArray();
        for (Stroke stroke : strokes) {
            array.put(stroke.toJSON());
        }
        json.put("strokes", array);
        return json;
    }

    static Layer fromJSON(JSONObject json) {
        Layer layer = new Layer(json.optString("name"));
        layer.visible = json.optBoolean("visible", true);
        JSONArray array = json.optJSONArray("strokes");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject stroke = array.optJSONObject(i);
            if (stroke != null) {
                layer.strokes.add(Stroke.fromJSON(stroke));
            }
        }
        return layer;
    }
}
