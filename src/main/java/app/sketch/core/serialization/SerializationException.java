package app.sketch.core.serialization;

/** Unchecked failure while writing or reading the drawing model as JSON. */
public class SerializationException extends RuntimeException {
    public SerializationException(Throwable cause) {
        super(cause);
    }
}
