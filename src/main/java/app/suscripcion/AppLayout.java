package app.suscripcion;

/**
 * Layout resource ids. Each value is pinned to its name in res/values/public.xml,
 * once the layout file exists (until then the pin is listed there in a comment).
 */
public final class AppLayout {
    public static final int content_config_suscripcion = 0x7f0d00b2;
    public static final int list_item_plan = 0x7f0d010b;
    public static final int list_item_plan_actual = 0x7f0d010c;
}
