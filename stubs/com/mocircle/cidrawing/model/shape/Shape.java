/*
 * Replacement of the drawn elements of cidrawing (com.mocircle.cidrawing, the app's fork), written for
 * this app: an element drawn from its points (x, y pairs in board coordinates) with the colours,
 * width and style of the paint it was made with, and the time it was made.
 */
package com.mocircle.cidrawing.model.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.mocircle.cidrawing.model.ToolPaint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Shape {

    protected float[] points = new float[0];
    protected int color;
    protected int fillColor;
    protected float strokeWidth;
    protected Paint.Style style = Paint.Style.STROKE;
    protected long time;
    protected boolean selected;

    /** Takes the colours, width and style of the paint and stamps the time. */
    public void setPaint(ToolPaint paint) {
        color = paint.getColor();
        fillColor = paint.getFillColor();
        strokeWidth = paint.getStrokeWidth();
        style = paint.getStyle();
        time = System.currentTimeMillis();
    }

    public void setPoints(float[] points) {
        this.points = points;
    }

    public float[] getPoints() {
        return points;
    }

    public long getTime() {
        return time;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public RectF getBounds() {
        RectF r = new RectF();
        if (points.length >= 2) {
            r.set(points[0], points[1], points[0], points[1]);
            for (int i = 2; i + 1 < points.length; i += 2) {
                r.union(points[i], points[i + 1]);
            }
        }
        return r;
    }

    public boolean containsPoint(float x, float y, float slop) {
        RectF r = getBounds();
        r.inset(-slop, -slop);
        return r.contains(x, y);
    }

    public void offset(float dx, float dy) {
        for (int i = 0; i + 1 < points.length; i += 2) {
            points[i] += dx;
            points[i + 1] += dy;
        }
    }

    /** Draws the element: filled with the fill colour and/or outlined with the colour, by its style. */
    public void draw(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (style != Paint.Style.STROKE && canFill()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            drawShape(canvas, paint);
        }
        if (style != Paint.Style.FILL || !canFill()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            drawShape(canvas, paint);
        }
        if (selected) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f);
            paint.setColor(0xFF2196F3);
            RectF r = getBounds();
            r.inset(-8f, -8f);
            canvas.drawRect(r, paint);
        }
    }

    /** Whether a fill means anything for this shape. */
    protected boolean canFill() {
        return true;
    }

    protected abstract void drawShape(Canvas canvas, Paint paint);

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", getClass().getSimpleName());
        JSONArray array = new JSONArray();
        for (float p : points) {
            array.put((double) p);
        }
        json.put("points", array);
        json.put("color", color);
        json.put("fillColor", fillColor);
        json.put("width", (double) strokeWidth);
        json.put("style", style.name());
        json.put("time", time);
        return json;
    }

    protected void readJSON(JSONObject json) {
        JSONArray array = json.optJSONArray("points");
        points = new float[array == null ? 0 : array.length()];
        for (int i = 0; i < points.length; i++) {
            points[i] = (float) array.optDouble(i);
        }
        color = json.optInt("color");
        fillColor = json.optInt("fillColor");
        strokeWidth = (float) json.optDouble("width", 1d);
        style = Paint.Style.valueOf(json.optString("style", Paint.Style.STROKE.name()));
        time = json.optLong("time");
    }

    /** The element saved by toJSON, or null for an unknown type. */
    public static Shape fromJSON(JSONObject json) {
        Shape shape;
        switch (json.optString("type")) {
            case "LineShape": shape = new LineShape(); break;
            case "CircleShape": shape = new CircleShape(); break;
            case "RectangleShape": shape = new RectangleShape(); break;
            case "PolylineShape": shape = new PolylineShape(); break;
            case "PathShape": shape = new PathShape(); break;
            case "TextShape": shape = new TextShape(); break;
            default: return null;
        }
        shape.readJSON(json);
        return shape;
    }
}
