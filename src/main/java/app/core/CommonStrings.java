/*
 * String resource ids shared across modules: buttons, the login dialog, error messages and a few
 * labels. The ids rise with name order; gaps such as 0x7f12001d belong to strings listed in other
 * classes.
 */
package app.core;

/**
 * String resource ids. Each value is pinned to its name in res/values/public.xml.
 */
public final class CommonStrings {
    /**
     * Same id as AppStrings.aceptar, so both names resolve to one resource.
     */
    public static final int aceptar = 0x7f120000;
    public static final int ahora_mismo = 0x7f12000a;
    public static final int cancelar = 0x7f120020;
    public static final int dialog_login_button_ok = 0x7f120058;
    public static final int dialog_login_msg = 0x7f120059;
    public static final int dialog_login_title = 0x7f12005a;
    public static final int error = 0x7f120062;
    public static final int error_aplicacion = 0x7f120063;
    public static final int error_authcookie = 0x7f120064;
    public static final int error_conexion = 0x7f120065;
    public static final int error_field_required = 0x7f120067;
    public static final int error_invalid_pass = 0x7f120069;
    public static final int error_invalid_pass_repeat = 0x7f12006a;
    public static final int error_respuesta_servidor = 0x7f12006c;
    public static final int error_servidor = 0x7f12006d;
    public static final int iniciar_video_conferenica = 0x7f120077;
    public static final int moneda = 0x7f12008f;
}
