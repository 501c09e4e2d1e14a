/*
 * Constants holding the layout resource ids that this module's screens inflate or bind. Callers
 * pass them to the layout inflater or data binding instead of using generated ids.
 */
package com.norreto.sos.analisis;

/**
 * Layout resource ids. Each value is pinned to its name in res/values/public.xml,
 * once the layout file exists (until then the pin is listed there in a comment).
 */
public final class Layouts {
    public static final int activity_cerrar_ticket_proof = 0x7f0d009e;
    /**
     * CierresTicketsActivity passes this id to DataBindingUtil.setContentView and keeps the result
     * as a HistoryListBinding. This layout therefore has to produce that binding type, with a
     * listView and a loading variable.
     */
    public static final int activity_cierres_tickets = 0x7f0d009f;
    public static final int activity_enviar_analisis = 0x7f0d00a2;
    public static final int activity_prueba_dragin_video = 0x7f0d00ac;
    public static final int activity_video = 0x7f0d00ae;
    public static final int cerrar_analisis_title = 0x7f0d00b0;
    public static final int dialog_watch_video = 0x7f0d00c3;
    public static final int fragment_analisis = 0x7f0d00c5;
    public static final int fragment_attachments = 0x7f0d00c6;
    public static final int fragment_cerrar_analisis = 0x7f0d00c7;
    public static final int fragment_cerrar_analisis_final = 0x7f0d00c8;
    /**
     * RecordingBinding is the binding for this layout. It maps only the root view and declares no
     * variables, so views added here get no generated fields in that class.
     */
    public static final int fragment_cerrar_analisis_natal_chart = 0x7f0d00c9;
    public static final int fragment_client_historial = 0x7f0d00ca;
    public static final int fragment_enviando_analisis = 0x7f0d00cf;
    public static final int fragment_enviar_analisis_1 = 0x7f0d00d0;
    public static final int fragment_enviar_analisis_2 = 0x7f0d00d1;
    public static final int fragment_enviar_analisis_3 = 0x7f0d00d2;
    public static final int fragment_panel_superior_analisis = 0x7f0d00dd;
    public static final int fragment_recomendaciones_compact = 0x7f0d00e1;
    public static final int fragment_seleccionar_video = 0x7f0d00e3;
    public static final int fragment_video_master = 0x7f0d00e6;
    public static final int fragment_videos_tutorial_analisis = 0x7f0d00e8;
    public static final int fragment_watch_video = 0x7f0d00e9;
    public static final int item_leccion_ultra_view_pager = 0x7f0d00ed;
    public static final int list_item_pos = 0x7f0d010d;
    public static final int list_item_ticket_compact = 0x7f0d010f;
    public static final int list_item_video = 0x7f0d0110;
    public static final int view_client_historial = 0x7f0d011c;
    public static final int view_controller_video = 0x7f0d011d;
    public static final int view_drawing_video = 0x7f0d011e;
}
