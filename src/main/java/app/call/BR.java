package app.call;

/**
 * Data-binding variable ids of this module: _all (0) is the whole-object notification, the
 * others follow name order. Binding classes and observables compare field ids against these.
 */
public final class BR {
    public static final int _all = 0;
    public static final int callListener = 1;
    public static final int cameraEnabled = 2;
    public static final int connectionState = 3;
    public static final int controlsVisible = 4;
    public static final int listener = 5;
    public static final int loading = 6;
    public static final int statusText = 7;
}
