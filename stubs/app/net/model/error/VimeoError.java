package app.net.model.error;

/**
 * Replacement of vimeo-networking's VimeoError (relocated in this app as app.net), written for
 * this app: a failed request, with its HTTP status (0 when no response came).
 */
public class VimeoError extends RuntimeException {
    private final int httpStatusCode;

    public VimeoError(String message, int httpStatusCode, Throwable cause) {
        super(message, cause);
        this.httpStatusCode = httpStatusCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }
}
