package com.norreto.sos.analisis;

/**
 * Color resource ids. Each value is pinned to its name in res/values/public.xml.
 */
public final class ColorRes {
    public static final int black = 0x7f0603e2;
    public static final int gris_texto_oscuro = 0x7f0603e3;
    public static final int material_red_600 = 0x7f0603e6;
    public static final int redRecording = 0x7f0603e8;
    public static final int rojo = 0x7f0603e9;
    public static final int transparent = 0x7f0603ea;
    public static final int white = 0x7f0603ec;
    public static final int wizard_circle = 0x7f0603ed;
}
