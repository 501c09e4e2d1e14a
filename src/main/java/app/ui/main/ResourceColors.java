package app.ui.main;

/**
 * Color resource ids. Each value is pinned to its name in res/values/public.xml.
 */
public final class ResourceColors {
    public static final int black = 0x7f0603e2;
    public static final int wizard_circle = 0x7f0603ed;
}
