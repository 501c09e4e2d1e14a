/*
 * Converts a list of PointF to a flat JSON array of alternating x and y numbers, and back.
 * fromJsonArray reads that array two entries at a time.
 */
package app.sketch.core.serialization;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/** Points as a flat JSON array of x,y pairs. */
public final class PointJson {
    private PointJson() {
    }

    public static JSONArray toJsonArray(List<PointF> points) throws JSONException {
        JSONArray array = new JSONArray();
        for (PointF p : points) {
            // Each float is widened to double, so the array holds plain JSON numbers.
            array.put((double) p.x);
            array.put((double) p.y);
        }
        return array;
    }

    public static List<PointF> fromJsonArray(JSONArray array) throws JSONException {
        List<PointF> points = new ArrayList<>();
        if (array != null) {
            // The i + 1 < length test stops before a trailing unpaired value. An array of 5
            // numbers gives 2 points and the fifth is ignored; a null array gives an empty list.
            for (int i = 0; i + 1 < array.length(); i += 2) {
                points.add(new PointF((float) array.getDouble(i), (float) array.getDouble(i + 1)));
            }
        }
        return points;
    }
}
