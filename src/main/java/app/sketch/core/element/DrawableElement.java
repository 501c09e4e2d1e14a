/*
 * Base class of board elements that draw themselves. Subclasses supply the path and the drawing,
 * while this class keeps the paint, the transform matrix and the untransformed bounds. Hit tests
 * and the bounding box go through the matrix, so moving or scaling an element only changes the
 * matrix. toJSON and fromJSON add the matrix, paint colour, stroke width, style and selectable
 * flag to the base element's JSON. copyBaseTo gives a copy its own paint, matrix and bounds
 * objects.
 */
package app.sketch.core.element;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.element.Element;
import app.sketch.core.serialization.SerializationException;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** An element of the board that draws itself with a paint, under a matrix, within its bounds. */
public abstract class DrawableElement extends Element {
    /**
     * Marked transient so Java serialization skips them; paint and matrix values are saved through
     * toJSON instead.
     */
    protected transient Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected transient Matrix matrix = new Matrix();
    protected RectF bounds = new RectF();
    protected String boardId;
    protected int index;
    protected boolean selectable = true;
    protected boolean selected;

    public abstract Path getPath();

    public abstract void draw(Canvas canvas);

    public Paint getPaint() {
        return paint;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setBounds(RectF bounds) {
        // Copies the rect, so later changes to the caller's rect do not move this element.
        this.bounds = new RectF(bounds);
    }

    public RectF getBounds() {
        return bounds;
    }

    /** The bounds after the element's matrix. */
    public RectF getBoundingBox() {
        RectF box = new RectF(bounds);
        // mapRect returns the axis-aligned box around the transformed rect, so under rotation the
        // box is larger than the shape.
        matrix.mapRect(box);
        return box;
    }

    public void updateBounds() {
    }

    public void transform(Matrix m) {
        // postConcat applies m after the current matrix. For example, a translate of (10,0) after
        // a scale of 2 moves the scaled element 10 px to the right.
        matrix.postConcat(m);
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean containsPoint(float x, float y) {
        // The hit test uses the transformed box, not the path, so a tap in an empty corner of the
        // box still counts.
        return getBoundingBox().contains(x, y);
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = super.toJSON();
        try {
            // Writes the nine values of the 3x3 matrix in row order as doubles.
            float[] values = new float[9];
            matrix.getValues(values);
            org.json.JSONArray m = new org.json.JSONArray();
            for (float v : values) m.put((double) v);
            json.put("matrix", m);
            json.put("color", paint.getColor());
            json.put("strokeWidth", (double) paint.getStrokeWidth());
            json.put("style", paint.getStyle().name());
            json.put("selectable", selectable);
        } catch (JSONException e) {
            // JSONException is wrapped because toJSON declares no checked exception.
            throw new SerializationException(e);
        }
        return json;
    }

    @Override
    public void fromJSON(JSONObject json, Map<String, byte[]> resources) {
        super.fromJSON(json, resources);
        if (json == null) return;
        org.json.JSONArray m = json.optJSONArray("matrix");
        // A matrix array of any other length is ignored, and the current matrix is kept.
        if (m != null && m.length() == 9) {
            float[] values = new float[9];
            for (int i = 0; i < 9; i++) values[i] = (float) m.optDouble(i);
            matrix.setValues(values);
        }
        // A missing key keeps the current paint value, but a missing selectable flag resets it to
        // true.
        paint.setColor(json.optInt("color", paint.getColor()));
        paint.setStrokeWidth((float) json.optDouble("strokeWidth", paint.getStrokeWidth()));
        // style must be a Paint.Style name; any other string makes valueOf throw
        // IllegalArgumentException.
        paint.setStyle(Paint.Style.valueOf(json.optString("style", paint.getStyle().name())));
        selectable = json.optBoolean("selectable", true);
    }

    @Override
    protected void copyBaseTo(Element e) {
        super.copyBaseTo(e);
        // Copies only when the target is also a DrawableElement; index and selected are not
        // copied.
        if (e instanceof DrawableElement) {
            DrawableElement de = (DrawableElement) e;
            de.paint = new Paint(paint);
            de.matrix = new Matrix(matrix);
            de.bounds = new RectF(bounds);
            de.boardId = boardId;
            de.selectable = selectable;
        }
    }
}
