package app.ticket;

/**
 * String resource ids. Each value is pinned to its name in res/values/public.xml.
 */
public final class Strings {
    public static final int notificacion_subido_descripcion = 0x7f120097;
    public static final int notificacion_subido_titulo = 0x7f120098;
    public static final int notificacion_subiendo_descripcion = 0x7f120099;
    public static final int notificacion_subiendo_titulo = 0x7f12009a;
    public static final int notificacion_subir_error_titulo = 0x7f12009b;
    public static final int video_can_not_be_trimed = 0x7f1200cd;
}
