package app.avatar;

/**
 * Layout resource ids. Each value is pinned to its name in res/values/public.xml,
 * once the layout file exists (until then the pin is listed there in a comment).
 */
public final class Layouts {
    public static final int profile_widget_avatar = 0x7f0d0116;
}
