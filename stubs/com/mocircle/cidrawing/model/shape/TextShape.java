/*
 * Replacement of cidrawing's text element (com.mocircle.cidrawing, the app's fork), written for this
 * app: a text written at its first point in the paint's colour.
 */
package com.mocircle.cidrawing.model.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.json.JSONException;
import org.json.JSONObject;

public class TextShape extends Shape {

    private String text = "";
    private float textSize = 48f;

    public void setText(String text, float textSize) {
        this.text = text;
        this.textSize = textSize;
    }

    public String getText() {
        return text;
    }

    @Override
    protected boolean canFill() {
        return false;
    }

    @Override
    public RectF getBounds() {
        Paint p = new Paint();
        p.setTextSize(textSize);
        float x = points.length >= 2 ? points[0] : 0, y = points.length >= 2 ? points[1] : 0;
        return new RectF(x, y + p.ascent(), x + p.measureText(text), y + p.descent());
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint) {
        if (points.length >= 2) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(textSize);
            canvas.drawText(text, points[0], points[1], paint);
        }
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        return super.toJSON().put("text", text).put("textSize", (double) textSize);
    }

    @Override
    protected void readJSON(JSONObject json) {
        super.readJSON(json);
        text = json.optString("text");
        textSize = (float) json.optDouble("textSize", 48d);
    }
}
