package app.theme.resources;

/**
 * Color resource ids. Each value is pinned to its name in res/values/public.xml.
 */
public final class Colors {
    public static final int material_red_500 = 0x7f0603e5;
}
