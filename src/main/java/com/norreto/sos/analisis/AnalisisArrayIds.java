/*
 * Holds one public static final int per array name. Most are set inline. Seven are declared blank
 * and assigned once in the static initializer at the end of the class.
 */
package com.norreto.sos.analisis;

public final class AnalisisArrayIds {


    /**
     * Assigned in the static block rather than inline, so unlike the inline fields this one is not
     * a compile-time constant. Callers read it at run time instead of copying the value into their
     * own code, and it cannot serve as a switch case label.
     */
    public static final int cierre_ticket_estados;


    public static final int cierre_ticket_estados_debug;
    public static final int com_google_android_gms_fonts_certs = 2130903042;
    public static final int com_google_android_gms_fonts_certs_dev = 2130903043;
    public static final int com_google_android_gms_fonts_certs_prod = 2130903044;
    public static final int lateralidad = 2130903045;
    public static final int lateralidad_keys;

    public static final int lateralidad_values;

    public static final int objetivos_personales_keys;

    public static final int objetivos_personales_values;

    public static final int photo_editor_emoji = 2130903051;

    public static final int preloaded_fonts = 2130903052;

    public static final int sexos = 2130903053;

    public static final int tiempo_plural = 2130903054;

    public static final int tiempo_restante_plural = 2130903055;

    public static final int tiempo_restante_singular = 2130903056;

    public static final int tiempo_singular = 2130903057;

    public static final int tiempo_transcurrido_plural = 2130903058;

    public static final int tiempo_transcurrido_singular = 2130903059;

    public static final int tipos_palo;

    static {
        cierre_ticket_estados = 2130903040;
        cierre_ticket_estados_debug = 2130903041;
        lateralidad_keys = 2130903046;
        lateralidad_values = 2130903047;
        objetivos_personales_keys = 2130903048;
        objetivos_personales_values = 2130903049;
        tipos_palo = 2130903060;
    }

}
