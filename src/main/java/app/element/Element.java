/*
 * Base for board elements: it keeps a name that round-trips through JSON, an empty resource map
 * and a no-op refresh. It also has a copyBaseTo hook, which subclasses extend so that clone can
 * copy their fields into a fresh instance.
 */
package app.element;

import app.sketch.core.serialization.JsonSerializable;
import app.sketch.core.serialization.SerializationException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Element implements Serializable, Cloneable, JsonSerializable {
    protected String name;

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            return json;
        }
        catch (JSONException e) {
            throw new SerializationException(e);
        }
    }

    @Override
    public void fromJSON(JSONObject json, Map<String, byte[]> resources) {
        if (json != null) {
            // A missing name becomes the empty string rather than null.
            name = json.optString("name");
        }
    }

    public Map<String, byte[]> getResources() {
        return new HashMap<>();
    }

    public void refresh() {

    }

    protected void copyBaseTo(Element e) {
        e.name = name;
    }

    @Override
    public abstract Object clone();
}
