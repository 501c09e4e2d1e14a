package app.sketch.core.serialization;

import java.util.Map;

import org.json.JSONObject;

/** An object of the drawing model that writes itself to JSON and reads itself back (with its binary resources). */
public interface JsonSerializable {
    JSONObject toJSON();

    void fromJSON(JSONObject json, Map<String, byte[]> resources);
}
