package app.net.callbacks;

import app.net.model.error.VimeoError;

/**
 * Replacement of vimeo-networking's ModelCallback (relocated in this app as app.net), written for
 * this app: receives a response parsed as the given class, or the error.
 */
public abstract class ModelCallback<T> {
    private final Class<T> objectType;

    public ModelCallback(Class<T> objectType) {
        this.objectType = objectType;
    }

    public Class<T> getObjectType() {
        return objectType;
    }

    public abstract void success(T t);

    public abstract void failure(VimeoError error);
}
