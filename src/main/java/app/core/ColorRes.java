package app.core;

/**
 * Color resource ids. Each value is pinned to its name in res/values/public.xml.
 */
public final class ColorRes {
    public static final int material_green_600 = 0x7f0603e4;
    public static final int white = 0x7f0603ec;
}
