/*
 * String resource ids for the subscription screens: auto-renewal, plan change and cancellation
 * dialogs with their progress and completion texts, plus yes/no answers. The ids rise in the same
 * order as the names, and the gaps between them belong to strings listed in other classes, such as
 * CommonStrings and AppStrings.
 */
package app.common.lib.subscription;

/**
 * String resource ids. Each value is pinned to its name in res/values/public.xml.
 */
public final class AppString {
    public static final int autorenew_is_now_active = 0x7f12001d;
    public static final int conf_renovacion_automatica_off = 0x7f120035;
    public static final int conf_renovacion_automatica_on = 0x7f120036;
    public static final int dialog_activar_renovacion_mensaje = 0x7f120042;
    public static final int dialog_activar_renovacion_titulo = 0x7f120043;
    public static final int dialog_activar_suscripcion_progreso = 0x7f120045;
    public static final int dialog_cambiar_plan_completado_mensaje = 0x7f120049;
    public static final int dialog_cambiar_plan_completado_titulo = 0x7f12004a;
    public static final int dialog_cambiar_plan_mensaje = 0x7f12004b;
    public static final int dialog_cambiar_plan_progreso = 0x7f12004c;
    public static final int dialog_cambiar_plan_titulo = 0x7f12004d;
    public static final int dialog_cancelar_suscripcion_completado = 0x7f12004e;
    public static final int dialog_cancelar_suscripcion_mensaje = 0x7f12004f;
    public static final int dialog_cancelar_suscripcion_progreso = 0x7f120050;
    public static final int dialog_cancelar_suscripcion_titulo = 0x7f120051;
    /**
     * Same id as AppStrings.no, so both classes point at one resource and must change together.
     */
    public static final int no = 0x7f120094;
    public static final int perfil_actualizando = 0x7f1200aa;
    public static final int select_a_subscription_plan = 0x7f1200ba;
    /**
     * Same id as AppStrings.si; like no, it is shared with that class.
     */
    public static final int si = 0x7f1200bd;
}
