package app.main.android;

/**
 * String resource ids. Each value is pinned to its name in res/values/public.xml.
 */
public final class Strings {
    public static final int act_perfil_titulo = 0x7f120008;
    public static final int dudas = 0x7f12005b;
    public static final int lecciones = 0x7f120084;
}
