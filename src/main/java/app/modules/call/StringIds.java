package app.modules.call;

/**
 * String resource ids. Each value is pinned to its name in res/values/public.xml.
 */
public final class StringIds {
    public static final int permissions_needed = 0x7f1200ad;
}
