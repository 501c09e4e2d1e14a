/*
 * Holds one layer's ordered list of elements, plus a separate list of extra elements, and maps the
 * layer to and from JSON. Adding an element stamps it with the layer's board id and its position,
 * and removing one renumbers the rest so that each index matches its list position. getAllElements
 * returns the regular elements followed by the extra ones. Serialization, resource gathering and
 * refresh cover only the regular list.
 */
package app.board;

import app.sketch.core.element.DrawableElement;
import app.sketch.core.serialization.ElementJson;
import app.sketch.core.serialization.JsonSerializable;
import app.sketch.core.serialization.SerializationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Layer implements JsonSerializable {
    protected String name = "";
    protected boolean visible = true;
    protected boolean selected = false;
    protected List<DrawableElement> elements = new LinkedList<>();
    protected List<DrawableElement> extraElements = new ArrayList<>();
    protected String boardId;

    public Layer() {
    }

    public Layer(String name) {
        this.name = name;
    }

    /**
     * Null is ignored. The index is read back after appending, so it is the element's list
     * position; if the element is already present, indexOf returns its first position.
     */
    public void addElement(DrawableElement element) {
        if (element != null) {
            element.setBoardId(boardId);
            elements.add(element);
            element.setIndex(indexOf(element));
        }
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("boardId", boardId);
            json.put("name", name);
            json.put("visible", visible);
            json.put("selected", selected);
            json.put("elements", ElementJson.toJsonArray(elements));
            return json;
        } catch (JSONException e) {
            throw new SerializationException(e);
        }
    }

    @Override
    public void fromJSON(JSONObject json, Map<String, byte[]> resources) {
        if (json != null) {
            boardId = json.optString("boardId");
            name = json.optString("name");
            visible = json.optBoolean("visible", true);
            selected = json.optBoolean("selected", false);
            try {
                JSONArray array = json.optJSONArray("elements");
                elements = ElementJson.fromJsonArray(array, resources);
            } catch (JSONException e) {
                throw new SerializationException(e);
            }
        }
    }

    /**
     * Merges every element's resource map into one, skipping null maps; on duplicate keys the
     * later element's bytes win.
     */
    public Map<String, byte[]> getResources() {
        Map<String, byte[]> all = new HashMap<>();
        for (DrawableElement el : elements) {
            Map<String, byte[]> r = el.getResources();
            if (r != null) all.putAll(r);
        }
        return all;
    }

    public int indexOf(DrawableElement element) {
        return elements.indexOf(element);
    }

    public DrawableElement[] getAllElements() {
        List<DrawableElement> all = new ArrayList<>(elements.size() + extraElements.size());
        all.addAll(elements);
        all.addAll(extraElements);
        return all.toArray(new DrawableElement[all.size()]);
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Every remaining element is renumbered from zero, so removing index 1 of three makes the old
     * index-2 element index 1.
     */
    public void removeElement(DrawableElement e) {
        if (e != null) {
            elements.remove(e);
            reindexElements();
        }
    }

    private void reindexElements() {
        for (int i = 0; i < elements.size(); i++) {
            elements.get(i).setIndex(i);
        }
    }

    public void refreshElements() {
        for (DrawableElement e : elements) {
            e.refresh();
        }
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
