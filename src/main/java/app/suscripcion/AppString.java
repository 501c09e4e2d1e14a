/*
 * Integer ids of the string resources read by the subscription screens: premium prompts,
 * auto-renewal on and off texts, validity and renewal labels, activation dialog texts, yes and no,
 * the plan prompt and the reactivation notice. Each is a compile-time constant, so code reading it
 * inlines the value, and any change must match its pin in public.xml.
 */
package app.suscripcion;

/**
 * String resource ids. Each value is pinned to its name in res/values/public.xml.
 */
public final class AppString {
    public static final int conf_hazte_premium_line1 = 0x7f12002e;
    public static final int conf_hazte_premium_line2 = 0x7f12002f;
    public static final int conf_renovacion_automatica_off = 0x7f120035;
    public static final int conf_renovacion_automatica_on = 0x7f120036;
    public static final int conf_suscripcion_renueva = 0x7f120037;
    public static final int conf_suscripcion_valida = 0x7f120038;
    public static final int dialog_activar_suscripcion_mensaje = 0x7f120044;
    public static final int dialog_activar_suscripcion_progreso = 0x7f120045;
    public static final int dialog_activar_suscripcion_titulo = 0x7f120046;
    public static final int no = 0x7f120094;
    public static final int select_a_subscription_plan = 0x7f1200ba;
    public static final int si = 0x7f1200bd;
    public static final int subscription_reactivated = 0x7f1200bf;
    public static final int unknown_plan = 0x7f1200c8;
}
