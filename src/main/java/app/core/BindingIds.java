package app.core;

/**
 * Data-binding variable ids of this module: _all (0) is the whole-object notification, the
 * others follow name order. Binding classes and observables compare field ids against these.
 */
public final class BindingIds {
    public static final int _all = 0;
    public static final int loading = 1;
    public static final int subtitle = 2;
    public static final int text = 3;
}
