/*
 * Value object for one row of the json table: an id, a JSON string and an optional objIndex.
 */
package com.norreto.sos.core.android.db.room.entity;

import app.util.ObjectHelper;

public class JsonEntity {

    private int id;
    private String json;
    private Integer objIndex;

    public JsonEntity() {
    }

    /**
     * Leaves objIndex null, which JsonDao stores as SQL NULL.
     */
    public JsonEntity(int id, String json) {
        this(id, json, null);
    }

    public JsonEntity(int id, String json, Integer objIndex) {
        this.id = id;
        this.json = json;
        this.objIndex = objIndex;
    }

    public int getId() {
        return id;
    }

    public String getJson() {
        return json;
    }

    public Integer getObjIndex() {
        return objIndex;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * Equality requires the exact class and compares only id and json, so JsonEntity(1, "a", 0)
     * equals JsonEntity(1, "a", 2).
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (JsonEntity.class != o.getClass())) {
            return false;
        }

        final JsonEntity jsonEntity = (JsonEntity) o;

        if (this.id != jsonEntity.id) {
            return false;
        }

        return ObjectHelper.equalsSafe(json, jsonEntity.json);
    }

    public void setObjIndex(Integer objIndex) {
        this.objIndex = objIndex;
    }

    /**
     * Hashes the same two fields that equals compares, so equal objects get the same hash whatever
     * their objIndex.
     */
    @Override
    public int hashCode() {
        return ObjectHelper.hashOf(id, json);
    }
}
