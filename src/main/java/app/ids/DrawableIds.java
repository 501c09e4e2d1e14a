/*
 * Holds a flat table of named int constants and nothing more: it declares no methods, keeps no
 * changing state and asks for no order of calls, since every field is static, final and set from a
 * literal. Each value is a compile-time constant, so the compiler copies it into every class that
 * reads it, and a changed value reaches those classes only once they are recompiled as well. No
 * two fields share a value. The numbers run from 2131230734 to 2131231466, but the declaration
 * order does not follow numeric order.
 */
package app.ids;

/**
 * Declared final so no subclass can add to or hide these fields. With no constructor written, Java
 * supplies a public no-argument one, yet every member is static and is read as DrawableIds.name
 * without any instance.
 */
public final class DrawableIds {
    /**
     * 2131230734 is the smallest value in the class. It sits one below
     * abc_ab_share_pack_mtrl_alpha (2131230735), where the unbroken run of abc_ values begins.
     */
    public static final int aa = 2131230734;
    /**
     * 2131230917 falls between default_image (2131230916) and default_video_poster (2131230918).
     * The three default_ names form one consecutive run even though this one is declared apart
     * from the other two.
     */
    public static final int default_perfil = 2131230917;
    /**
     * 2131230828 lies between avd_show_password (2131230826) and bg_counter_issues (2131230831).
     * No field here holds 2131230827.
     */
    public static final int bb = 2131230828;
    /**
     * 2131230831 is directly below bg_date (2131230832). Across all the bg_ names, the only
     * numbers skipped are 2131230833 to 2131230836.
     */
    public static final int bg_counter_issues = 2131230831;
    /**
     * Declared apart from ic_chat_icon_blue and ic_chat_icon_green, yet 2131231010 sits right
     * below their 2131231011 and 2131231012, so the three values are consecutive.
     */
    public static final int ic_chat_icon = 2131231010;

    public static final int bg_date = 2131230832;
    /**
     * From here through bg_tool, the eight bg_ values fill 2131230837 to 2131230844 without a gap,
     * in the names' alphabetical order. A name added inside this run would need a number from
     * outside it, because each number inside is already held.
     */
    public static final int bg_received_image_message_chat = 2131230837;
    public static final int bg_received_message_chat = 2131230838;
    public static final int bg_received_voice_message_chat = 2131230839;
    public static final int bg_sent_image_message_chat = 2131230840;
    public static final int bg_sent_message_chat = 2131230841;
    public static final int bg_sent_voice_message_chat = 2131230842;
    public static final int bg_sent_voice_seekbar = 2131230843;
    public static final int bg_tool = 2131230844;
    /**
     * The boton_ values rise in alphabetical order but skip some numbers: 2131230850, 2131230854
     * and 2131230855 belong to no field here. Also, nothing sits between bg_tool (2131230844) and
     * this 2131230849.
     */
    public static final int boton_azul = 2131230849;
    public static final int boton_blanco_conf = 2131230851;
    public static final int boton_conf_blanco_cardview = 2131230852;
    public static final int boton_conf_rojo_cardview = 2131230853;
    public static final int boton_google = 2131230856;
    /**
     * boton_pago through boton_verde_text_color fill 2131230857 to 2131230863, seven values with
     * no break.
     */
    public static final int boton_pago = 2131230857;
    public static final int boton_pago_conf = 2131230858;
    public static final int boton_principal = 2131230859;
    public static final int boton_verde_check_text = 2131230860;
    public static final int boton_verde_conf = 2131230861;
    public static final int boton_verde_small = 2131230862;
    public static final int boton_verde_text_color = 2131230863;

    /**
     * channel_check_bg and channel_check_text hold the adjacent values 2131230881 and 2131230882.
     * circulo_gris jumps over 2131230883, which no field here holds.
     */
    public static final int channel_check_bg = 2131230881;
    public static final int channel_check_text = 2131230882;
    public static final int circulo_gris = 2131230884;
    public static final int default_image = 2131230916;
    public static final int default_video_poster = 2131230918;
    /**
     * The lower value goes to divider16dp (2131230928) and the next one to divider8dp
     * (2131230929). Comparing these two numbers therefore says nothing about the sizes in the
     * names.
     */
    public static final int divider16dp = 2131230928;
    public static final int divider8dp = 2131230929;
    /**
     * These two hold adjacent values, 2131230963 and 2131230964. No field here holds anything from
     * 2131230930 to 2131230962, the span between divider8dp and them.
     */
    public static final int googleg_disabled_color_18 = 2131230963;
    public static final int googleg_standard_color_18 = 2131230964;

    /**
     * ic_add_white_24dp (2131230973) and ic_appoinment_selection_date_range_24 (2131230975) sit on
     * either side of 2131230974, which no field here holds.
     */
    public static final int ic_add_white_24dp = 2131230973;
    public static final int ic_appoinment_selection_date_range_24 = 2131230975;
    /**
     * The three arrow fields hold the consecutive values 2131230980 to 2131230982, with the grey
     * down arrow placed between the two blue ones.
     */
    public static final int ic_arrow_drop_down_blue_24dp = 2131230980;
    public static final int ic_arrow_drop_down_grey_16dp = 2131230981;
    public static final int ic_arrow_drop_up_blue_24dp = 2131230982;
    public static final int ic_bajar = 2131230984;
    public static final int ic_baseline_lock_24 = 2131230985;

    /**
     * ic_brush and ic_calendar_black_24dp are adjacent at 2131230994 and 2131230995. They follow
     * eight numbers held by no field here, 2131230986 to 2131230993, after ic_baseline_lock_24.
     */
    public static final int ic_brush = 2131230994;
    public static final int ic_calendar_black_24dp = 2131230995;

    /**
     * ic_camera (2131230999) is two below ic_candado (2131231001), and ic_candado_chat takes the
     * next value, 2131231002.
     */
    public static final int ic_camera = 2131230999;
    public static final int ic_candado = 2131231001;
    public static final int ic_candado_chat = 2131231002;
    public static final int ic_chat_icon_blue = 2131231011;
    public static final int ic_chat_icon_green = 2131231012;
    /**
     * ic_check_green_24dp (2131231015) stands one step apart from the other check fields.
     * ic_check_received, ic_check_sent and ic_check_white_24dp then run from 2131231017, and the
     * ic_chincheta_ pair continues that run to 2131231021.
     */
    public static final int ic_check_green_24dp = 2131231015;
    public static final int ic_check_received = 2131231017;
    public static final int ic_check_sent = 2131231018;
    public static final int ic_check_white_24dp = 2131231019;
    /**
     * As with the ic_pin_ pair further down, the _off field gets the lower value: ic_chincheta_off
     * is 2131231020 and ic_chincheta_on is 2131231021.
     */
    public static final int ic_chincheta_off = 2131231020;
    public static final int ic_chincheta_on = 2131231021;
    /**
     * ic_clip through ic_cloud_off_black_48dp take six consecutive values, 2131231026 to
     * 2131231031. The two ic_cloud_off_ sizes differ by one, with the 24dp name lower.
     */
    public static final int ic_clip = 2131231026;
    public static final int ic_clock_black_24dp = 2131231027;
    public static final int ic_close = 2131231028;
    public static final int ic_close_grey_24dp = 2131231029;
    public static final int ic_cloud_off_black_24dp = 2131231030;
    public static final int ic_cloud_off_black_48dp = 2131231031;
    public static final int ic_cola_envios = 2131231033;
    /**
     * ic_delete_black_24dp (2131231040) and ic_delete_white_24dp (2131231042) are two apart, and
     * no field here holds 2131231041.
     */
    public static final int ic_delete_black_24dp = 2131231040;

    public static final int ic_delete_white_24dp = 2131231042;
    /**
     * ic_doublecheck through ic_eraser fill 2131231048 to 2131231053, six values in a row.
     */
    public static final int ic_doublecheck = 2131231048;
    public static final int ic_entrar = 2131231049;
    public static final int ic_entrar_doble = 2131231050;
    public static final int ic_entrar_negro = 2131231051;
    public static final int ic_enviar = 2131231052;
    public static final int ic_eraser = 2131231053;
    public static final int ic_file_download_white_24dp = 2131231059;
    /**
     * The _exit fullscreen field has the lower value (2131231069) and the plain one follows at
     * 2131231070. ic_gallery then continues at 2131231071.
     */
    public static final int ic_fullscreen_exit_white_24dp = 2131231069;
    public static final int ic_fullscreen_white_24dp = 2131231070;
    public static final int ic_gallery = 2131231071;
    public static final int ic_help_outline_grey_24dp = 2131231076;
    /**
     * ic_historial and ic_historial_tickets_client are adjacent at 2131231077 and 2131231078.
     */
    public static final int ic_historial = 2131231077;
    public static final int ic_historial_tickets_client = 2131231078;
    public static final int ic_info_outline_white_24dp = 2131231083;
    public static final int ic_insert_emoticon = 2131231084;
    public static final int ic_keyboard_black_24dp = 2131231086;
    /**
     * 2131231112 comes right after a span of 25 numbers, 2131231087 to 2131231111, that no field
     * here holds. It is also directly below ic_moon_outline_dark_mode_24, despite the blank line
     * between them.
     */
    public static final int ic_microfono = 2131231112;

    public static final int ic_moon_outline_dark_mode_24 = 2131231113;
    /**
     * The four ic_mtrl_ fields run 2131231115 to 2131231118. 2131231114, between them and the moon
     * icon, is held by no field here.
     */
    public static final int ic_mtrl_checked_circle = 2131231115;
    public static final int ic_mtrl_chip_checked_black = 2131231116;
    public static final int ic_mtrl_chip_checked_circle = 2131231117;
    public static final int ic_mtrl_chip_close_circle = 2131231118;


    public static final int ic_ojo_verde = 2131231122;
    /**
     * The three ic_password_ fields and the first two ic_pause fields fill 2131231125 to
     * 2131231129. ic_pause_received then jumps to 2131231132.
     */
    public static final int ic_password_masked = 2131231125;
    public static final int ic_password_selector = 2131231126;
    public static final int ic_password_visible = 2131231127;
    public static final int ic_pause = 2131231128;
    public static final int ic_pause_black = 2131231129;
    public static final int ic_pause_received = 2131231132;
    public static final int ic_photo_filter = 2131231135;
    /**
     * ic_pin_off_24dp (2131231136) sits one below ic_pin_on_24dp (2131231137).
     */
    public static final int ic_pin_off_24dp = 2131231136;
    public static final int ic_pin_on_24dp = 2131231137;
    public static final int ic_play_circle_outline_blue_24dp = 2131231140;
    public static final int ic_play_circle_outline_white_24dp = 2131231141;
    /**
     * The four ic_proof_ colours and the three ic_question_audio_ fields make one run of seven
     * values, 2131231146 to 2131231152.
     */
    public static final int ic_proof_gris = 2131231146;
    public static final int ic_proof_naranja = 2131231147;
    public static final int ic_proof_rojo = 2131231148;
    public static final int ic_proof_verde = 2131231149;
    public static final int ic_question_audio_checkbox = 2131231150;
    public static final int ic_question_audio_checked = 2131231151;
    public static final int ic_question_audio_unchecked = 2131231152;
    public static final int ic_redo = 2131231156;
    public static final int ic_refresh_white_24dp = 2131231158;
    public static final int ic_remove = 2131231159;
    public static final int ic_rotate_24dp = 2131231160;
    public static final int ic_round_add = 2131231161;
    public static final int ic_round_attach_file = 2131231163;
    /**
     * ic_round_clear through ic_round_stop hold 20 consecutive values, 2131231166 to 2131231185,
     * and the run carries on across the blank line. In each _one/_two pair here, the _one value is
     * exactly one below its _two partner; for example, get_app is 2131231172 and 2131231173.
     */
    public static final int ic_round_clear = 2131231166;
    public static final int ic_round_delete = 2131231167;
    public static final int ic_round_done = 2131231168;
    public static final int ic_round_done_all = 2131231169;
    public static final int ic_round_error = 2131231170;
    public static final int ic_round_expand_more = 2131231171;
    public static final int ic_round_get_app_one = 2131231172;
    public static final int ic_round_get_app_two = 2131231173;
    public static final int ic_round_insert_photo_one = 2131231174;
    public static final int ic_round_insert_photo_two = 2131231175;
    public static final int ic_round_keyboard_voice = 2131231176;
    public static final int ic_round_lock = 2131231177;
    public static final int ic_round_photo_camera = 2131231178;
    public static final int ic_round_play_arrow_black = 2131231179;
    public static final int ic_round_play_arrow_one = 2131231180;

    public static final int ic_round_play_arrow_two = 2131231181;
    public static final int ic_round_publish = 2131231182;
    public static final int ic_round_report_problem = 2131231183;
    public static final int ic_round_send = 2131231184;
    public static final int ic_round_stop = 2131231185;
    public static final int ic_save = 2131231188;
    public static final int ic_search = 2131231194;
    public static final int ic_send = 2131231195;
    /**
     * The four ic_send_*_48dp fields run 2131231197 to 2131231200, and the two ic_share_ fields
     * continue the run to 2131231202.
     */
    public static final int ic_send_board_48dp = 2131231197;
    public static final int ic_send_camera_48dp = 2131231198;
    public static final int ic_send_file_48dp = 2131231199;
    public static final int ic_send_photo_48dp = 2131231200;
    public static final int ic_share_verde_24dp = 2131231201;
    public static final int ic_share_white_24dp = 2131231202;
    public static final int ic_sticker = 2131231204;
    public static final int ic_text = 2131231210;
    public static final int ic_trash_white = 2131231221;
    public static final int ic_undo = 2131231224;
    /**
     * After ic_video_call_black_24dp (2131231230), no field here holds any of the 18 numbers up to
     * 2131231248. info_rojo_conf resumes at 2131231249.
     */
    public static final int ic_video_call_48dp = 2131231229;
    public static final int ic_video_call_black_24dp = 2131231230;
    public static final int info_rojo_conf = 2131231249;
    public static final int item_video_selector = 2131231252;
    public static final int list_item_background_selector = 2131231256;

    /**
     * The marco_ values skip 2131231263, 2131231264, 2131231268 and 2131231271 to 2131231273. Only
     * the pairs azul/azul_claro and gris/gris_diag_corners are adjacent.
     */
    public static final int marco_azul = 2131231261;
    public static final int marco_azul_claro = 2131231262;
    public static final int marco_blanco = 2131231265;
    public static final int marco_blanco_selector = 2131231266;
    public static final int marco_edittext = 2131231267;
    public static final int marco_gris = 2131231269;
    public static final int marco_gris_diag_corners = 2131231270;
    public static final int marco_verde_selector = 2131231274;

    /**
     * These 58 abc_ fields take each value from 2131230756 to 2131230813 in declaration order, one
     * per line.
     */
    public static final int abc_ic_ab_back_material = 2131230756;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230757;
    public static final int abc_ic_clear_material = 2131230758;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230759;
    public static final int abc_ic_go_search_api_material = 2131230760;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230761;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230762;
    public static final int abc_ic_menu_overflow_material = 2131230763;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230764;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230765;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230766;
    public static final int abc_ic_search_api_material = 2131230767;
    public static final int abc_ic_voice_search_api_material = 2131230768;
    public static final int abc_item_background_holo_dark = 2131230769;
    public static final int abc_item_background_holo_light = 2131230770;
    public static final int abc_list_divider_material = 2131230771;
    public static final int abc_list_divider_mtrl_alpha = 2131230772;
    public static final int abc_list_focused_holo = 2131230773;
    public static final int abc_list_longpressed_holo = 2131230774;
    public static final int abc_list_pressed_holo_dark = 2131230775;
    public static final int abc_list_pressed_holo_light = 2131230776;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230777;
    public static final int abc_list_selector_background_transition_holo_light = 2131230778;
    public static final int abc_list_selector_disabled_holo_dark = 2131230779;
    public static final int abc_list_selector_disabled_holo_light = 2131230780;
    public static final int abc_list_selector_holo_dark = 2131230781;
    public static final int abc_list_selector_holo_light = 2131230782;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230783;
    public static final int abc_popup_background_mtrl_mult = 2131230784;
    public static final int abc_ratingbar_indicator_material = 2131230785;
    public static final int abc_ratingbar_material = 2131230786;
    public static final int abc_ratingbar_small_material = 2131230787;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230788;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230789;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230790;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230791;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230792;
    public static final int abc_seekbar_thumb_material = 2131230793;
    public static final int abc_seekbar_tick_mark_material = 2131230794;
    public static final int abc_seekbar_track_material = 2131230795;
    public static final int abc_spinner_mtrl_am_alpha = 2131230796;
    public static final int abc_spinner_textfield_background_material = 2131230797;
    public static final int abc_star_black_48dp = 2131230798;
    public static final int abc_star_half_black_48dp = 2131230799;
    public static final int abc_switch_thumb_material = 2131230800;
    public static final int abc_switch_track_mtrl_alpha = 2131230801;
    public static final int abc_tab_indicator_material = 2131230802;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230803;
    public static final int abc_text_cursor_material = 2131230804;
    public static final int abc_text_select_handle_left_mtrl = 2131230805;
    public static final int abc_text_select_handle_middle_mtrl = 2131230806;
    public static final int abc_text_select_handle_right_mtrl = 2131230807;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230808;
    public static final int abc_textfield_default_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230811;
    public static final int abc_textfield_search_material = 2131230812;
    public static final int abc_vector_test = 2131230813;

    /**
     * 2131230814 comes directly after abc_vector_test (2131230813). The two avd_ fields follow at
     * 2131230825 and 2131230826, with ten numbers in between held by no field.
     */
    public static final int action_bar_item_with_separator = 2131230814;
    public static final int avd_hide_password = 2131230825;
    public static final int avd_show_password = 2131230826;
    /**
     * Declared after the block above but numbered before it, these 21 abc_ fields hold 2131230735
     * to 2131230755. So abc_edit_text_material (2131230755) is one below abc_ic_ab_back_material
     * (2131230756).
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230735;
    public static final int abc_action_bar_item_background_material = 2131230736;
    public static final int abc_btn_borderless_material = 2131230737;
    public static final int abc_btn_check_material = 2131230738;
    public static final int abc_btn_check_material_anim = 2131230739;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230740;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230741;
    public static final int abc_btn_colored_material = 2131230742;
    public static final int abc_btn_default_mtrl_shape = 2131230743;
    public static final int abc_btn_radio_material = 2131230744;
    public static final int abc_btn_radio_material_anim = 2131230745;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230746;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230747;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230748;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230749;
    public static final int abc_cab_background_internal_bg = 2131230750;
    public static final int abc_cab_background_top_material = 2131230751;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230752;
    public static final int abc_control_background_material = 2131230753;
    public static final int abc_dialog_material_background = 2131230754;
    public static final int abc_edit_text_material = 2131230755;

    /**
     * The eight btn_ fields fill 2131230868 to 2131230875. Each _mtrl_animation field sits between
     * the two static states it names.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230868;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230869;
    public static final int btn_checkbox_unchecked_mtrl = 2131230870;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230871;
    public static final int btn_radio_off_mtrl = 2131230872;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230873;
    public static final int btn_radio_on_mtrl = 2131230874;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230875;


    /**
     * The 19 common_ fields hold every value from 2131230888 to 2131230906, one per line.
     */
    public static final int common_full_open_on_phone = 2131230888;
    public static final int common_google_signin_btn_icon_dark = 2131230889;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230890;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230891;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230892;
    public static final int common_google_signin_btn_icon_disabled = 2131230893;
    public static final int common_google_signin_btn_icon_light = 2131230894;
    public static final int common_google_signin_btn_icon_light_focused = 2131230895;
    public static final int common_google_signin_btn_icon_light_normal = 2131230896;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230897;
    public static final int common_google_signin_btn_text_dark = 2131230898;
    public static final int common_google_signin_btn_text_dark_focused = 2131230899;
    public static final int common_google_signin_btn_text_dark_normal = 2131230900;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230901;
    public static final int common_google_signin_btn_text_disabled = 2131230902;
    public static final int common_google_signin_btn_text_light = 2131230903;
    public static final int common_google_signin_btn_text_light_focused = 2131230904;
    public static final int common_google_signin_btn_text_light_normal = 2131230905;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230906;

    /**
     * The design_ fields fill 2131230922 to 2131230926. No field here holds 2131230927, which lies
     * just below divider16dp.
     */
    public static final int design_fab_background = 2131230922;
    public static final int design_ic_visibility = 2131230923;
    public static final int design_ic_visibility_off = 2131230924;
    public static final int design_password_eye = 2131230925;
    public static final int design_snackbar_background = 2131230926;

    /**
     * material_ and menuitem_background run 2131231276 to 2131231286. message_info_background
     * skips 2131231287, and the mtrl_ fields continue without a break up to 2131231300.
     */
    public static final int material_cursor_drawable = 2131231276;
    public static final int material_ic_calendar_black_24dp = 2131231277;
    public static final int material_ic_clear_black_24dp = 2131231278;
    public static final int material_ic_edit_black_24dp = 2131231279;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231280;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231281;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231282;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231283;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231284;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231285;
    public static final int menuitem_background = 2131231286;
    public static final int message_info_background = 2131231288;
    public static final int message_info_title_background = 2131231289;
    public static final int message_info_title_background_pourple = 2131231290;
    public static final int mtrl_dialog_background = 2131231291;
    public static final int mtrl_dropdown_arrow = 2131231292;
    public static final int mtrl_ic_arrow_drop_down = 2131231293;
    public static final int mtrl_ic_arrow_drop_up = 2131231294;
    public static final int mtrl_ic_cancel = 2131231295;
    public static final int mtrl_ic_error = 2131231296;


    public static final int mtrl_navigation_bar_item_background = 2131231297;
    public static final int mtrl_popupmenu_background = 2131231298;
    public static final int mtrl_popupmenu_background_dark = 2131231299;
    public static final int mtrl_tabs_default_indicator = 2131231300;
    /**
     * 2131231302 leaves 2131231301 held by no field here.
     */
    public static final int navigation_empty_icon = 2131231302;
    /**
     * The 11 notification_ fields run 2131231303 to 2131231313. notify_panel_notification_icon_bg
     * and original extend the run to 2131231315.
     */
    public static final int notification_action_background = 2131231303;
    public static final int notification_bg = 2131231304;
    public static final int notification_bg_low = 2131231305;
    public static final int notification_bg_low_normal = 2131231306;
    public static final int notification_bg_low_pressed = 2131231307;
    public static final int notification_bg_normal = 2131231308;
    public static final int notification_bg_normal_pressed = 2131231309;
    public static final int notification_icon_background = 2131231310;
    public static final int notification_template_icon_bg = 2131231311;
    public static final int notification_template_icon_low_bg = 2131231312;
    public static final int notification_tile_bg = 2131231313;
    public static final int notify_panel_notification_icon_bg = 2131231314;
    public static final int original = 2131231315;
    public static final int progress_circle = 2131231323;
    /**
     * The four rfab__ fields hold 2131231329 to 2131231332. They follow progress_circle at
     * 2131231323 after a span that no field here holds.
     */
    public static final int rfab__drawable_rfab_default = 2131231329;
    public static final int rfab__shape_corners_background_label_shadow_normal = 2131231330;
    public static final int rfab__shape_corners_background_label_shadow_pressed = 2131231331;
    public static final int rfab__shape_corners_background_label_shadow_selector = 2131231332;
    public static final int ripple_marco_blanco_background = 2131231334;
    public static final int rounded_border_text_view = 2131231335;
    public static final int rounded_border_tv = 2131231336;


    public static final int shape_number_message_background = 2131231338;
    public static final int shape_three_circles = 2131231340;
    /**
     * The 28 st_ fields fill 2131231343 to 2131231370 with no gap, so a new st_ name would need a
     * number outside that range.
     */
    public static final int st_arrow_big_down = 2131231343;
    public static final int st_arrow_big_left = 2131231344;
    public static final int st_arrow_big_right = 2131231345;
    public static final int st_arrow_big_up = 2131231346;
    public static final int st_arrow_left = 2131231347;
    public static final int st_arrow_left_down = 2131231348;
    public static final int st_arrow_right = 2131231349;
    public static final int st_arrow_right_up = 2131231350;
    public static final int st_check_correct = 2131231351;
    public static final int st_check_incorrect = 2131231352;
    public static final int st_error = 2131231353;
    public static final int st_favorite = 2131231354;
    public static final int st_flecha_fina = 2131231355;
    public static final int st_flecha_gruesa = 2131231356;
    public static final int st_matematicas = 2131231357;
    public static final int st_math_circular = 2131231358;
    public static final int st_math_conj_contiene = 2131231359;
    public static final int st_math_conj_existe = 2131231360;
    public static final int st_math_conj_sub = 2131231361;
    public static final int st_math_funcion = 2131231362;
    public static final int st_math_geometrico = 2131231363;
    public static final int st_math_interseccion = 2131231364;
    public static final int st_math_pi = 2131231365;
    public static final int st_math_sinusoide = 2131231366;
    public static final int st_math_sum = 2131231367;
    public static final int st_polea = 2131231368;
    public static final int st_star_border = 2131231369;
    public static final int st_star_full = 2131231370;


    /**
     * No field here holds any of the 85 numbers from 2131231371 to 2131231455 between st_star_full
     * and this 2131231456.
     */
    public static final int subir_video_selector = 2131231456;
    public static final int test_custom_background = 2131231459;
    public static final int thumb_sent_voice_seekbar = 2131231461;
    /**
     * The three tooltip_ fields hold the consecutive values 2131231462 to 2131231464.
     */
    public static final int tooltip_azul = 2131231462;
    public static final int tooltip_frame_dark = 2131231463;
    public static final int tooltip_frame_light = 2131231464;
    /**
     * 2131231466 tops the table. The 2131231465 between it and tooltip_frame_light is held by no
     * field here.
     */
    public static final int transparent_gradient = 2131231466;


}
