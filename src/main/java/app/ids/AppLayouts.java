/*
 * Layout resource ids for the chat screens, the call dialogs and the message row views, with a
 * separate sent and received layout for each message kind. The ids rise with name order, and each
 * gap belongs to a layout listed in another class: for example 0x7f0d00b1 is content_buttons and
 * 0x7f0d00b6 is content_twilio_view in ContentIds.
 */
package app.ids;

/**
 * Layout resource ids. Each value is pinned to its name in res/values/public.xml,
 * once the layout file exists (until then the pin is listed there in a comment).
 */
public final class AppLayouts {
    public static final int activity_main_chat = 0x7f0d00a5;
    public static final int activity_messaging_chat = 0x7f0d00a6;
    public static final int activity_preview_chat = 0x7f0d00ab;
    public static final int content_main_chat = 0x7f0d00b3;
    public static final int content_messaging_chat = 0x7f0d00b4;
    public static final int content_videocall = 0x7f0d00b7;
    public static final int dialog_close_videocall_session = 0x7f0d00bb;
    public static final int dialog_new_room = 0x7f0d00be;
    public static final int dialog_recommend_lesson = 0x7f0d00c0;
    public static final int dialog_recommend_lesson_title = 0x7f0d00c1;
    public static final int dialog_set_appointment_dates = 0x7f0d00c2;
    public static final int fragment_historial_my_natal_charts = 0x7f0d00d4;
    public static final int item_first_level = 0x7f0d00ec;
    public static final int item_message_info = 0x7f0d00ee;
    public static final int item_message_info_appointment = 0x7f0d00ef;
    public static final int item_message_info_videocall = 0x7f0d00f0;
    public static final int item_premium = 0x7f0d00f1;
    public static final int item_profile_info_chat = 0x7f0d00f2;
    /**
     * Received rows come in a text, file, image, image-with-text, lesson and voice variant; the
     * sent rows below mirror the same six kinds.
     */
    public static final int item_received_chat = 0x7f0d00f3;
    public static final int item_received_file_chat = 0x7f0d00f4;
    public static final int item_received_image_chat = 0x7f0d00f5;
    public static final int item_received_image_text_chat = 0x7f0d00f6;
    public static final int item_received_lesson_chat = 0x7f0d00f7;
    public static final int item_received_voice_chat = 0x7f0d00f8;
    public static final int item_second_level = 0x7f0d00f9;
    public static final int item_sent_chat = 0x7f0d00fa;
    public static final int item_sent_file_chat = 0x7f0d00fb;
    public static final int item_sent_image_chat = 0x7f0d00fc;
    public static final int item_sent_image_text_chat = 0x7f0d00fd;
    public static final int item_sent_lesson_chat = 0x7f0d00fe;
    public static final int item_sent_voice_chat = 0x7f0d00ff;
    /**
     * Follows item_sent_voice_chat (0x7f0d00ff), so here the id crosses into 0x100 while the name
     * order still holds.
     */
    public static final int item_third_level = 0x7f0d0100;
}
