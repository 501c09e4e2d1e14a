package com.google.firebase.database;

/**
 * Replacement of Firebase Realtime Database's MutableData, written for this app: the value that a
 * transaction reads and replaces.
 */
public class MutableData {

    private final String key;
    private Object value;

    MutableData(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    Object value() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        return ClassMapper.fromTree(value, valueType);
    }

    public void setValue(Object value) {
        this.value = ClassMapper.toTree(value);
    }

    @Override
    public String toString() {
        return "MutableData { key = " + key + ", value = " + value + " }";
    }
}
