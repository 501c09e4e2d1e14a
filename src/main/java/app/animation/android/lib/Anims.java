package app.animation.android.lib;

/**
 * Animation resource ids. Each value is pinned to its name in res/values/public.xml.
 */
public final class Anims {
    public static final int enter_from_right = 0x7f01002b;
    public static final int exit_to_left = 0x7f01002c;
}
