package app.resources;

/**
 * Data-binding variable ids of this module: _all (0) is the whole-object notification, the
 * others follow name order. Binding classes and observables compare field ids against these.
 */
public final class BindingIds {
    public static final int _all = 0;
    public static final int enabled = 1;
    public static final int lessonRecord = 2;
    public static final int loading = 3;
    public static final int message = 4;
    public static final int titleText = 5;
    public static final int visible = 6;
}
