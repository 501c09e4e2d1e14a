/*
 * Represents an open or closed polyline whose list of points is the source of its path. addPoint
 * extends the path in place, while refresh and rebuildPath regenerate the path from the points and
 * then update the bounds. transform maps the points themselves through the matrix and rebuilds the
 * path, and clone deep-copies the points.
 */
package app.element;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import app.sketch.core.serialization.PointJson;
import app.sketch.core.serialization.SerializationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Polyline extends PathElement {
    private List<PointF> points = new ArrayList<>();
    private boolean closed;

    @Override
    public JSONObject toJSON() {
        JSONObject json = super.toJSON();
        try {
            json.put("points", PointJson.toJsonArray(points));
            // The closed flag is stored under the key closeStroke, and fromJSON reads it back from
            // the same key.
            json.put("closeStroke", closed);
        }
        catch (JSONException e) {
            throw new SerializationException(e);
        }
        return json;
    }

    @Override
    public void fromJSON(JSONObject json, Map<String, byte[]> resources) {
        super.fromJSON(json, resources);
        if (json != null) {
            try {
                points = PointJson.fromJsonArray(json.optJSONArray("points"));
                closed = json.optBoolean("closeStroke", false);
            }
            catch (JSONException e) {
                throw new SerializationException(e);
            }
        }
    }

    @Override
    protected void copyBaseTo(Element e) {
        super.copyBaseTo(e);
        if (e instanceof Polyline) {
            Polyline pe = (Polyline) e;
            // Each point is copied into a new PointF, so the clone and the source can be
            // transformed independently.
            if (points != null) {
                pe.points = new ArrayList<>();
                for (PointF p : points)
                    pe.points.add(new PointF(p.x, p.y));
            }
            pe.closed = closed;
        }
    }

    @Override
    public void refresh() {
        path = buildPath();
        updateBounds();
    }

    @Override
    public void transform(Matrix matrix) {
        super.transform(matrix);
        transformPoints(matrix);
        path = buildPath();
    }

    @Override
    public Object clone() {
        Polyline pe = new Polyline();
        copyBaseTo(pe);
        return pe;
    }

    private void transformPoints(Matrix matrix) {
        // Points are packed as x,y pairs for Matrix.mapPoints; three points give six floats, and
        // the pair starting at index i is written back to point i/2.
        float[] arr = new float[points.size() * 2];
        for (int i = 0, j = 0; j < arr.length; i++, j += 2) {
            arr[j] = points.get(i).x;
            arr[j + 1] = points.get(i).y;
        }
        matrix.mapPoints(arr);
        for (int i = 0; i < arr.length; i += 2) {
            PointF p = points.get(i / 2);
            p.set(arr[i], arr[i + 1]);
        }
    }

    private Path buildPath() {
        Path p = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF pt = points.get(i);
            float x = pt.x;
            float y = pt.y;
            if (i == 0)
                p.moveTo(x, y);
            else
                p.lineTo(x, y);
        }
        // Closing adds a segment from the last point back to the first.
        if (closed)
            p.close();
        return p;
    }

    public void addPoint(float x, float y) {
        points.add(new PointF(x, y));
        // Unlike buildPath, this extends the existing path instead of rebuilding it, and the
        // bounds stay stale until refresh or rebuildPath runs.
        if (path == null)
            path = new Path();
        if (points.size() == 1)
            path.moveTo(x, y);
        else
            path.lineTo(x, y);
    }

    public void rebuildPath() {
        path = buildPath();
        updateBounds();
    }
}
