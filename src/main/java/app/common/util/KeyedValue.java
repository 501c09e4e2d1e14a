/*
 * Immutable pair of a string key and a value of any type. isValid holds only when the key is not
 * empty according to CoreUtils.hasEmptyValue and the value is non-null.
 */
package app.common.util;

import app.util.CoreUtils;

public class KeyedValue<T> {
    public final String key;
    public final T value;

    public KeyedValue() {
        this.key = null;
        this.value = null;
    }

    public KeyedValue(String elementId, T element) {
        this.key = elementId;
        this.value = element;
    }

    public boolean isValid() {
        return !CoreUtils.hasEmptyValue(key) && value != null;
    }

    @Override
    public String toString() {
        return "FirebaseObject{" +
                "key='" + key + '\'' +
                ", value=" + value +
                '}';
    }
}
