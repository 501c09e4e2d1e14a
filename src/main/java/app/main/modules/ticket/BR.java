package app.main.modules.ticket;

/**
 * Data-binding variable ids of this module: _all (0) is the whole-object notification, the
 * others follow name order. Binding classes and observables compare field ids against these.
 */
public final class BR {
    public static final int _all = 0;
    public static final int activity = 1;
    public static final int contentVisible = 2;
    public static final int highlighted = 3;
    public static final int limitMessageVisible = 4;
    public static final int loadingVisible = 5;
    public static final int zoomInVisible = 6;
    public static final int zoomOutVisible = 7;
}
