package app.subscription;

/**
 * View id resource ids. Each value is pinned to its name in res/values/public.xml.
 */
public final class AppId {
    public static final int list_item_plan_ahorras = 0x7f0a066e;
    public static final int list_item_plan_precio = 0x7f0a066f;
    public static final int list_item_plan_titulo = 0x7f0a0670;
}
