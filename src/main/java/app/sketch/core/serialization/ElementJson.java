/*
 * Writes a list of drawable elements to a JSON array and rebuilds the list from such an array.
 * Each element's class name is stored under "type", and on reading the element is created again by
 * reflection through its no-argument constructor.
 */
package app.sketch.core.serialization;

import app.sketch.core.element.DrawableElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Elements as a JSON array; each entry carries its class name under "type" so it is read back as that class. */
public final class ElementJson {
    private static final String TYPE = "type";

    private ElementJson() {
    }

    public static JSONArray toJsonArray(List<DrawableElement> elements) throws JSONException {
        JSONArray array = new JSONArray();
        for (DrawableElement element : elements) {
            JSONObject json = element.toJSON();
            // This is put after toJSON, so it overrides any "type" key the element wrote itself.
            json.put(TYPE, element.getClass().getName());
            array.put(json);
        }
        return array;
    }

    public static List<DrawableElement> fromJsonArray(JSONArray array, Map<String, byte[]> resources) throws JSONException {
        List<DrawableElement> elements = new ArrayList<>();
        // A null array yields an empty list.
        if (array == null) {
            return elements;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            try {
                DrawableElement element = (DrawableElement) Class.forName(json.getString(TYPE))
                        .getDeclaredConstructor().newInstance();
                element.fromJSON(json, resources);
                // refresh is called on each element only after fromJSON has loaded its fields.
                element.refresh();
                elements.add(element);
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new SerializationException(e);
            }
        }
        return elements;
    }
}
