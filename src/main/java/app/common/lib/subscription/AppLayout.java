package app.common.lib.subscription;

/**
 * Layout resource ids. Each value is pinned to its name in res/values/public.xml,
 * once the layout file exists (until then the pin is listed there in a comment).
 */
public final class AppLayout {
    public static final int activity_planes = 0x7f0d00aa;
}
