/*
 * Replacement of cidrawing's exported board data (com.mocircle.cidrawing, the app's fork), written
 * for this app from its callers: the board as JSON metadata, plus the binary resources it refers to
 * (none for these elements).
 */
package com.mocircle.cidrawing;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DrawingData {

    private final JSONObject metaData;
    private final Map<String, byte[]> resources = new HashMap<>();

    DrawingData(JSONObject metaData) {
        this.metaData = metaData;
    }

    public JSONObject getMetaData() {
        return metaData;
    }

    public Map<String, byte[]> getResources() {
        return resources;
    }
}
