package app.ids;

/**
 * Color resource ids. Each value is pinned to its name in res/values/public.xml.
 */
public final class AppColors {
    public static final int black = 0x7f0603e2;
    public static final int colorPrimary = 0x7f060056;
    public static final int messageReceivedTimestamp = 0x7f0603e7;
    public static final int transparent = 0x7f0603ea;
    public static final int transparentLoading = 0x7f0603eb;
    public static final int wizard_circle = 0x7f0603ed;
}
