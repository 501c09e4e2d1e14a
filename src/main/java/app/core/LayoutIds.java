package app.core;

/**
 * Layout resource ids. Each value is pinned to its name in res/values/public.xml,
 * once the layout file exists (until then the pin is listed there in a comment).
 */
public final class LayoutIds {
    public static final int dialog_conexion = 0x7f0d00bc;
    public static final int dialog_plan_sales = 0x7f0d00bf;
    public static final int fragment_recomendaciones = 0x7f0d00e0;
    public static final int list_item_recomendacion = 0x7f0d010e;
    public static final int profile_view_date = 0x7f0d0111;
    public static final int profile_view_password = 0x7f0d0112;
    public static final int profile_view_single_selection = 0x7f0d0113;
    public static final int profile_view_text = 0x7f0d0114;
    public static final int profile_view_updatable_text = 0x7f0d0115;
    public static final int scroll_dialog = 0x7f0d0119;
    public static final int video_loading_progress = 0x7f0d011a;
    public static final int view_holder_configuracion_item = 0x7f0d011f;
    public static final int view_profile_section = 0x7f0d0121;
}
