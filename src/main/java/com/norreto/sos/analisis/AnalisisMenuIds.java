/*
 * Int constants named after menu resources. Five of them get their values in the static
 * initializer below, and the rest are set inline.
 */
package com.norreto.sos.analisis;

public final class AnalisisMenuIds {
    public static final int activity_main_drawer = 2131623936;
    public static final int add_payment_method = 2131623937;

    /**
     * Blank finals like this one must be assigned exactly once, which the static block does;
     * leaving one unassigned is a compile error. Because they are set there, they are not constant
     * expressions, so a switch cannot use them as case labels, while the inline ones can be.
     */
    public static final int analisis;


    public static final int analisis_debug;


    public static final int calendar = 2131623940;


    public static final int cerrar_ticket_menu;


    public static final int compare_videos;
    public static final int compartir_ticket;
    public static final int enviar_video = 2131623945;
    public static final int issues_list = 2131623946;
    public static final int leccion_for_result = 2131623947;
    public static final int main = 2131623948;
    public static final int main_debug = 2131623949;
    public static final int menu_chat = 2131623950;
    public static final int menu_chat_share = 2131623951;
    public static final int menu_dashboard = 2131623952;
    public static final int menu_search = 2131623953;
    public static final int menu_video_activity = 2131623954;

    public static final int payment_auth_web_view_menu = 2131623956;
    public static final int perfil = 2131623957;
    public static final int room_admin = 2131623958;
    public static final int room_client = 2131623959;
    public static final int videocall_admin = 2131623960;
    public static final int videocall_client = 2131623961;
    public static final int web_view_activity = 2131623962;

    static {
        analisis = 2131623938;
        analisis_debug = 2131623939;
        cerrar_ticket_menu = 2131623941;
        compare_videos = 2131623942;
        compartir_ticket = 2131623943;
    }

}
