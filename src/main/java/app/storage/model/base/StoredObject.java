package app.storage.model.base;

import java.io.Serializable;

/**
 * Base of the models that the app keeps or receives as a whole (e.g. SessionState, the answer of an upload
 * ticket request): the object's uri and its public url.
 */
public abstract class StoredObject implements Serializable {

    public String uri;

    public String url;
}
