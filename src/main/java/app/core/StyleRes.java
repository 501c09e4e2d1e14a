package app.core;

/**
 * Style resource ids. Each value is pinned to its name in res/values/public.xml.
 */
public final class StyleRes {
    public static final int SOS_Boton_Verde = 0x7f130000;
}
