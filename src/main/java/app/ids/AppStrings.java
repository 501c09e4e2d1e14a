/*
 * String resource ids for chat, rooms, appointments, video calls and permission prompts. The ids
 * rise with name order. Several are shared with other classes: aceptar has the same id as
 * CommonStrings.aceptar, and no and si have the same ids as AppString, so a change to one of these
 * must be made in both places. Gaps belong to strings listed elsewhere, e.g. 0x7f120020 is
 * CommonStrings.cancelar.
 */
package app.ids;

/**
 * String resource ids. Each value is pinned to its name in res/values/public.xml.
 */
public final class AppStrings {
    public static final int aceptar = 0x7f120000;
    public static final int allow_camera_msn = 0x7f12000b;
    public static final int allow_camera_msn_final = 0x7f12000c;
    public static final int allow_mic_msn = 0x7f12000d;
    public static final int allow_mic_msn_final = 0x7f12000e;
    public static final int an_error_occurred = 0x7f12000f;
    public static final int appointment_date_confirmed = 0x7f12001c;
    /**
     * Not the same resource as CommonStrings.cancelar: that one is 0x7f120020, this is 0x7f12001f.
     */
    public static final int cancel = 0x7f12001f;
    public static final int chat_notification_channel_id = 0x7f120026;
    public static final int chat_notification_channel_name = 0x7f120027;
    public static final int choose_a_date_for_appointment = 0x7f120028;
    public static final int client_appointment_time = 0x7f12002a;
    public static final int close_room = 0x7f12002b;
    public static final int connected = 0x7f12003a;
    public static final int create = 0x7f12003d;
    public static final int creating_room = 0x7f12003e;
    public static final int dates_for_appointment_are_ready_to_select = 0x7f12003f;
    public static final int day_for_appointment = 0x7f120040;
    public static final int delete_messate_now = 0x7f120041;
    public static final int insert_time = 0x7f120079;
    public static final int last_connection = 0x7f120080;
    public static final int locked_room = 0x7f120086;
    public static final int main_chat_title = 0x7f12008b;
    public static final int may_be_a_google_account = 0x7f12008c;
    public static final int message_image = 0x7f12008d;
    public static final int message_voice = 0x7f12008e;
    public static final int new_messages_notification = 0x7f120093;
    public static final int no = 0x7f120094;
    public static final int no_login_contact_admin = 0x7f120095;
    public static final int not_available = 0x7f120096;
    public static final int open_room = 0x7f1200a0;
    public static final int press_more_time = 0x7f1200af;
    public static final int recommend_lesson = 0x7f1200b4;
    public static final int recording = 0x7f1200b5;
    public static final int registering_appointment = 0x7f1200b6;
    public static final int retry_bnt_lavel = 0x7f1200b7;
    public static final int send_and_close = 0x7f1200bb;
    public static final int si = 0x7f1200bd;
    public static final int title_room = 0x7f1200c4;
    public static final int videocall_ended = 0x7f1200d5;
    public static final int videocall_started = 0x7f1200d6;
    public static final int wrong_password = 0x7f1200dc;
}
