/*
 * Maps each layout name to a fixed int id as compile-time constants. Because they are static final
 * ints set to literals, Java inlines them into the code that reads them, so a changed value only
 * takes effect once that code is recompiled. The names appear in sorted order and their values
 * rise with them, so no two entries share a value.
 */
package app.resources;

/**
 * Layout resource ids. Each value is pinned to its name in res/values/public.xml,
 * once the layout file exists (until then the pin is listed there in a comment).
 */
public final class LayoutResources {
    public static final int activity_dossier_suscripcion = 0x7f0d00a1;
    public static final int activity_leccion = 0x7f0d00a3;
    public static final int activity_leccion_cupolia = 0x7f0d00a4;
    public static final int activity_metodo_pago = 0x7f0d00a7;
    public static final int activity_new_login = 0x7f0d00a8;
    public static final int activity_perfil = 0x7f0d00a9;
    public static final int activity_tarjeta = 0x7f0d00ad;
    /**
     * Each value must equal the id the resource table gives this name, or lookups by it will not
     * reach this layout.
     */
    public static final int dialog_info = 0x7f0d00bd;
    public static final int dialog_recommend_lesson_title = 0x7f0d00c1;
    public static final int fragment_about = 0x7f0d00c4;
    public static final int fragment_attachments = 0x7f0d00c6;
    public static final int fragment_configuracion_master = 0x7f0d00cb;
    public static final int fragment_content_leccion = 0x7f0d00cc;
    public static final int fragment_dossier_listado = 0x7f0d00cd;
    public static final int fragment_dossier_titulo_descripcion = 0x7f0d00ce;
    public static final int fragment_frame_layout = 0x7f0d00d3;
    public static final int fragment_leccion = 0x7f0d00d5;
    /**
     * fragment_leccion_tutorias_pager comes before fragment_lecciones because '_' sorts before
     * 'e'.
     */
    public static final int fragment_leccion_tutorias_pager = 0x7f0d00d6;
    public static final int fragment_lecciones = 0x7f0d00d7;
    public static final int fragment_lecciones_compact = 0x7f0d00d8;
    public static final int fragment_loading = 0x7f0d00d9;
    public static final int fragment_login_email = 0x7f0d00da;
    public static final int fragment_login_password = 0x7f0d00db;
    public static final int fragment_master_detail = 0x7f0d00dc;
    public static final int fragment_perfil = 0x7f0d00de;
    public static final int fragment_profile = 0x7f0d00df;
    public static final int fragment_register_page = 0x7f0d00e2;
    public static final int fragment_sepa = 0x7f0d00e4;
    public static final int fragment_test_only_tablet = 0x7f0d00e5;
    public static final int fragment_video_reproducible = 0x7f0d00e7;
    /**
     * Entries sort by their full name, so item_ entries come before list_item_ entries.
     */
    public static final int item_filter_boolean = 0x7f0d00ea;
    public static final int item_filter_slider = 0x7f0d00eb;
    public static final int list_item_attachment = 0x7f0d0101;
    public static final int list_item_curso = 0x7f0d0102;
    public static final int list_item_curso_compact = 0x7f0d0103;
    public static final int list_item_curso_expandable = 0x7f0d0104;
    public static final int list_item_curso_expandable_gauss = 0x7f0d0105;
    public static final int list_item_leccion_compact = 0x7f0d0106;
    public static final int list_item_leccion_gauss = 0x7f0d0107;
    public static final int list_item_leccion_section = 0x7f0d0108;
    /**
     * pay_option sorts before payment because '_' comes before 'm' in character order.
     */
    public static final int list_item_pay_option = 0x7f0d0109;
    public static final int list_item_payment = 0x7f0d010a;
    public static final int view_category_filter = 0x7f0d011b;
    /**
     * This is the last name and the highest value; a name that sorts after it takes a higher
     * value.
     */
    public static final int view_holder_leccion_detail = 0x7f0d0120;
}
