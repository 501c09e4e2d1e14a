package app.net.model;

import java.lang.reflect.Type;

/**
 * Replacement of vimeo-networking's TypedField (relocated in this app as app.net), written for
 * this app: a value together with the type it is read as.
 */
public class TypedField<T> {
    private final Type type;
    private T value;

    public TypedField(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
