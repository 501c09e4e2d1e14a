/*
 * Declares integer id constants as public static final fields of one class with no methods, so
 * other code reads them directly by name. Most fields get their value in the declaration and are
 * compile-time constants, which the compiler copies into every class that references them. The
 * twenty fields with no initializer are blank finals assigned once in the static initializer, so
 * they are ordinary fields read from this class at run time, after it initializes. Every value
 * shares the high half 0x7f0a and values rise strictly in declaration order, so no two fields
 * share a number.
 */
package app.content;

/** Resource ids of the views, menu items and view tags used by the app's layouts. */
public final class IdRes {
    /**
     * Lowest value here, 0x7f0a0001, and the next field is 0x7f0a0002, but the one after that
     * jumps to 0x7f0a0008. The low 16 bits are sparse, so code must not step through the range
     * between the smallest and largest value expecting every integer to match a field.
     */
    public static final int BOTTOM_END = 0x7f0a0001;

    public static final int BOTTOM_START = 0x7f0a0002;

    /**
     * Fields are ordered by the character codes of their names, so LeftBottom follows BOTTOM_START
     * ('B' 66 before 'L' 76). Every name starting with an uppercase letter comes before any
     * lowercase one, because uppercase codes 65 to 90 are below lowercase 97 to 122.
     */
    public static final int LeftBottom = 0x7f0a0008;

    public static final int LeftTop = 0x7f0a0009;

    public static final int NO_DEBUG = 0x7f0a000b;

    public static final int RightBottom = 0x7f0a000c;

    public static final int RightTop = 0x7f0a000d;

    public static final int SHOW_ALL = 0x7f0a000f;

    public static final int SHOW_PATH = 0x7f0a0010;

    public static final int SHOW_PROGRESS = 0x7f0a0011;

    public static final int TAG_MESSAGE_PHOTO_GLIDE_LOADED = 0x7f0a0013;

    public static final int TAG_MESSAGE_PHOTO_URL_PREVIEW = 0x7f0a0014;

    public static final int TOP_END = 0x7f0a0015;

    /**
     * Last of the names that start with an uppercase letter, at 0x7f0a0016; the first lowercase
     * name, accelerate, is 0x7f0a001d, and no field here takes 0x7f0a0017 through 0x7f0a001c.
     */
    public static final int TOP_START = 0x7f0a0016;

    public static final int accelerate = 0x7f0a001d;

    public static final int accessibility_action_clickable_span = 0x7f0a001f;

    /**
     * The 32 fields from the _0 suffix to _31 fill 0x7f0a0020 through 0x7f0a003f with no gap, but
     * in the string order of their names, not numeric order. _0 is 0x7f0a0020 and _1 is
     * 0x7f0a0021, then _10 to _19 take 0x7f0a0022 to 0x7f0a002b before _2. An id therefore cannot
     * be computed as 0x7f0a0020 plus the suffix: for suffix 2 that gives 0x7f0a0022, which belongs
     * to _10.
     */
    public static final int accessibility_custom_action_0 = 0x7f0a0020;

    public static final int accessibility_custom_action_1 = 0x7f0a0021;

    public static final int accessibility_custom_action_10 = 0x7f0a0022;

    public static final int accessibility_custom_action_11 = 0x7f0a0023;

    public static final int accessibility_custom_action_12 = 0x7f0a0024;

    public static final int accessibility_custom_action_13 = 0x7f0a0025;

    public static final int accessibility_custom_action_14 = 0x7f0a0026;

    public static final int accessibility_custom_action_15 = 0x7f0a0027;

    public static final int accessibility_custom_action_16 = 0x7f0a0028;

    public static final int accessibility_custom_action_17 = 0x7f0a0029;

    public static final int accessibility_custom_action_18 = 0x7f0a002a;

    public static final int accessibility_custom_action_19 = 0x7f0a002b;

    /**
     * Worked case: _2 is 0x7f0a002c, twelve past _0 at 0x7f0a0020, because _1 and the ten names
     * _10 to _19 all sort ahead of it as strings.
     */
    public static final int accessibility_custom_action_2 = 0x7f0a002c;

    public static final int accessibility_custom_action_20 = 0x7f0a002d;

    public static final int accessibility_custom_action_21 = 0x7f0a002e;

    public static final int accessibility_custom_action_22 = 0x7f0a002f;

    public static final int accessibility_custom_action_23 = 0x7f0a0030;

    public static final int accessibility_custom_action_24 = 0x7f0a0031;

    public static final int accessibility_custom_action_25 = 0x7f0a0032;

    public static final int accessibility_custom_action_26 = 0x7f0a0033;

    public static final int accessibility_custom_action_27 = 0x7f0a0034;

    public static final int accessibility_custom_action_28 = 0x7f0a0035;

    public static final int accessibility_custom_action_29 = 0x7f0a0036;

    /**
     * _3 is 0x7f0a0037, since after _2 at 0x7f0a002c the ten names _20 to _29 take 0x7f0a002d to
     * 0x7f0a0036, putting _3 twenty-three places past _0.
     */
    public static final int accessibility_custom_action_3 = 0x7f0a0037;

    public static final int accessibility_custom_action_30 = 0x7f0a0038;

    public static final int accessibility_custom_action_31 = 0x7f0a0039;

    /**
     * From _4 on the suffixes have no two-digit siblings, so _4 through _9 run 0x7f0a003a to
     * 0x7f0a003f. The highest value of the block therefore belongs to _9, while _31 sits at
     * 0x7f0a0039.
     */
    public static final int accessibility_custom_action_4 = 0x7f0a003a;

    public static final int accessibility_custom_action_5 = 0x7f0a003b;

    public static final int accessibility_custom_action_6 = 0x7f0a003c;

    public static final int accessibility_custom_action_7 = 0x7f0a003d;

    public static final int accessibility_custom_action_8 = 0x7f0a003e;

    public static final int accessibility_custom_action_9 = 0x7f0a003f;

    /**
     * Blank final with no initializer, so the static block must assign it exactly once or the
     * class does not compile. The assigned value, 0x7f0a0052, is not a constant expression under
     * Java's rules. Unlike its neighbours it cannot be a switch case label or an annotation
     * element, and referencing classes load it from here at run time rather than holding a copied
     * number.
     */
    public static final int act_calendar_calendarView;

    /**
     * 0x7f0a0053 directly follows the 0x7f0a0052 that the static block gives the field above, so
     * the ascending order holds across inline and static-block values. No field takes 0x7f0a0040
     * through 0x7f0a0051.
     */
    public static final int act_conf_ayudaCV = 0x7f0a0053;

    public static final int act_configuracion_btAyuda = 0x7f0a005a;

    public static final int act_perfil_lyProvincia = 0x7f0a0093;

    public static final int act_video_rbAttachments = 0x7f0a00bb;

    public static final int act_video_rbDudas = 0x7f0a00bc;

    public static final int act_video_rbEjercicio = 0x7f0a00bd;

    public static final int act_video_rbTareas = 0x7f0a00be;

    public static final int action0 = 0x7f0a00c2;

    public static final int action_bar = 0x7f0a00c6;

    public static final int action_bar_activity_content = 0x7f0a00c7;

    public static final int action_bar_container = 0x7f0a00c8;

    public static final int action_bar_root = 0x7f0a00c9;

    public static final int action_bar_spinner = 0x7f0a00ca;

    public static final int action_bar_subtitle = 0x7f0a00cb;

    public static final int action_bar_title = 0x7f0a00cc;

    /**
     * Blank final set to 0x7f0a00ce in the static block, between action_bar_title at 0x7f0a00cc
     * and action_cancel at 0x7f0a00cf. A switch cannot list it as a case label; comparing with ==
     * against a value from a view or menu item still works because the field holds a plain int.
     */
    public static final int action_calendar_save;

    public static final int action_cancel = 0x7f0a00cf;

    public static final int action_cierresTickets = 0x7f0a00d1;

    public static final int action_closeRoom = 0x7f0a00d3;

    public static final int action_container = 0x7f0a00d4;

    public static final int action_context_bar = 0x7f0a00d5;

    public static final int action_divider = 0x7f0a00e2;

    /**
     * Blank final, assigned 0x7f0a00e3 in the static block, one past action_divider at 0x7f0a00e2.
     * The first read of any blank final runs the whole static block, so all twenty assignments are
     * complete, in block order, before code outside this class sees any of them.
     */
    public static final int action_endSessionVideoRoom;

    public static final int action_goToLesson = 0x7f0a00e6;

    public static final int action_historial = 0x7f0a00e8;

    public static final int action_image = 0x7f0a00e9;

    public static final int action_insert = 0x7f0a00ea;

    public static final int action_menu_divider = 0x7f0a00eb;

    public static final int action_menu_presenter = 0x7f0a00ec;

    public static final int action_mode_bar = 0x7f0a00ed;

    public static final int action_mode_bar_stub = 0x7f0a00ee;

    public static final int action_mode_close_button = 0x7f0a00ef;

    public static final int action_pagoVerificado = 0x7f0a00f4;

    public static final int action_proposeDate = 0x7f0a00f7;

    public static final int action_recommendApp = 0x7f0a00f8;

    public static final int action_recommendLesson = 0x7f0a00f9;

    public static final int action_text = 0x7f0a0108;

    public static final int action_traceClient = 0x7f0a0109;

    public static final int actions = 0x7f0a010a;

    public static final int activity_chooser_view_content = 0x7f0a010b;

    public static final int activity_main_rfab = 0x7f0a010c;

    public static final int activity_main_rfal = 0x7f0a010d;

    public static final int activity_main_toolip = 0x7f0a010e;

    public static final int add = 0x7f0a0110;

    public static final int add_text_color_picker_recycler_view = 0x7f0a0115;

    public static final int add_text_color_picker_relative_layout = 0x7f0a0116;

    public static final int add_text_done_tv = 0x7f0a0117;

    public static final int add_text_edit_text = 0x7f0a0118;

    public static final int adjust_height = 0x7f0a011f;

    public static final int adjust_width = 0x7f0a0120;

    public static final int adminAutoMessagesBT = 0x7f0a0121;

    public static final int alertTitle = 0x7f0a0122;

    public static final int aligned = 0x7f0a0123;

    public static final int always = 0x7f0a0125;

    public static final int animateToEnd = 0x7f0a012f;

    public static final int animateToStart = 0x7f0a0130;

    public static final int answerQuestionTV = 0x7f0a0131;

    public static final int appointmenDatesBT = 0x7f0a0134;

    public static final int appointment_date_op_1 = 0x7f0a0135;

    public static final int appointment_date_op_2 = 0x7f0a0136;

    public static final int arc = 0x7f0a0137;

    public static final int arrow_img = 0x7f0a013a;

    public static final int asConfigured = 0x7f0a013b;

    public static final int async = 0x7f0a013c;

    public static final int auto = 0x7f0a013d;

    public static final int autoComplete = 0x7f0a013e;

    public static final int autoCompleteToEnd = 0x7f0a013f;

    public static final int autoCompleteToStart = 0x7f0a0140;

    public static final int backIV = 0x7f0a0142;

    public static final int backgroundIV = 0x7f0a0143;

    public static final int balanced = 0x7f0a0145;

    public static final int barrier = 0x7f0a0148;

    public static final int baseline = 0x7f0a0149;

    public static final int beginning = 0x7f0a014b;

    public static final int blocking = 0x7f0a0151;

    public static final int bottom = 0x7f0a0156;

    public static final int bounce = 0x7f0a015b;

    public static final int browser_actions_header_text = 0x7f0a015e;

    public static final int browser_actions_menu_item_icon = 0x7f0a015f;

    public static final int browser_actions_menu_item_text = 0x7f0a0160;

    public static final int browser_actions_menu_items = 0x7f0a0161;

    public static final int browser_actions_menu_view = 0x7f0a0162;

    public static final int btnEraser = 0x7f0a0172;

    public static final int buttonPanel = 0x7f0a0174;

    /**
     * Blank final, 0x7f0a0176 from the static block. With buttonsLY at 0x7f0a0177 and
     * buttons_container at 0x7f0a0178 it forms three consecutive ids, although only the middle one
     * is initialized inline. buttonsLY precedes buttons_container because 'L' (76) is below '_'
     * (95).
     */
    public static final int buttonsLL;

    public static final int buttonsLY = 0x7f0a0177;

    /**
     * Blank final, 0x7f0a0178 from the static block; the next field, call_action_fab, is
     * 0x7f0a0183, so no field here takes 0x7f0a0179 through 0x7f0a0182.
     */
    public static final int buttons_container;

    /**
     * Initialized inline and so a compile-time constant, while the connect, mute and switch fields
     * with the same _action_fab ending are blank finals. A switch over these ids can list this
     * one, disconnect_action_fab, pip_action_fab and screen_cast_action_fab as cases but has to
     * test the blank finals separately.
     */
    public static final int call_action_fab = 0x7f0a0183;

    public static final int cameraPhotoFAB = 0x7f0a0185;

    public static final int cancel_action = 0x7f0a0186;

    public static final int cancel_button = 0x7f0a0187;

    public static final int cardView = 0x7f0a018a;

    public static final int center = 0x7f0a0194;

    public static final int center_horizontal = 0x7f0a0198;

    public static final int center_vertical = 0x7f0a019a;

    public static final int chain = 0x7f0a019e;

    public static final int channelTV = 0x7f0a01a3;

    public static final int channelsChatRV = 0x7f0a01a4;

    public static final int chatRootLayout = 0x7f0a01a6;

    public static final int checkBox = 0x7f0a01a8;

    /**
     * Differs from checkBox only in letter case, and Java identifiers are case-sensitive, so both
     * exist as separate fields. Referring to the wrong one still compiles and silently gives the
     * other id: 0x7f0a01aa here versus 0x7f0a01a8 for checkBox.
     */
    public static final int checkbox = 0x7f0a01aa;

    public static final int checked = 0x7f0a01ab;

    public static final int chip = 0x7f0a01ac;

    public static final int chip1 = 0x7f0a01ad;

    public static final int chip2 = 0x7f0a01ae;

    public static final int chip3 = 0x7f0a01af;

    public static final int chip_group = 0x7f0a01b0;

    public static final int chronometer = 0x7f0a01b2;

    public static final int circle_center = 0x7f0a01b4;

    public static final int clear_text = 0x7f0a01bc;

    public static final int clientFilterCloseBT = 0x7f0a01bd;

    public static final int clientFilterLY = 0x7f0a01be;

    public static final int clientFilterNameTV = 0x7f0a01bf;

    public static final int client_appointment_date_time_op_1 = 0x7f0a01c3;

    public static final int client_appointment_date_time_op_2 = 0x7f0a01c4;

    public static final int clip_horizontal = 0x7f0a01c5;

    public static final int clip_vertical = 0x7f0a01c6;

    public static final int clockwise = 0x7f0a01c7;

    public static final int collapseActionView = 0x7f0a01cc;

    public static final int color_picker_view = 0x7f0a01cd;

    public static final int confirm_button = 0x7f0a01d1;

    /**
     * Blank final, 0x7f0a01d4 via the static block, between confirm_button at 0x7f0a01d1 and
     * constraintLayout at 0x7f0a01d5. As a non-constant it cannot be a case label, unlike
     * disconnect_action_fab further down.
     */
    public static final int connect_action_fab;

    public static final int constraintLayout = 0x7f0a01d5;

    public static final int contact_form_title = 0x7f0a01d6;

    public static final int container = 0x7f0a01d7;

    public static final int content = 0x7f0a01d8;

    public static final int contentPanel = 0x7f0a01d9;

    public static final int content_card_list_item_logo_iv = 0x7f0a01da;

    public static final int content_card_list_item_root_view = 0x7f0a01db;

    public static final int content_card_list_item_title_tv = 0x7f0a01dc;

    public static final int content_frame = 0x7f0a01dd;

    public static final int contiguous = 0x7f0a01de;

    public static final int coordinator = 0x7f0a01e1;

    public static final int cos = 0x7f0a01e3;

    public static final int counterProgress = 0x7f0a01e6;

    public static final int counterclockwise = 0x7f0a01e7;

    public static final int creatingRoomCL = 0x7f0a01ed;

    public static final int creatingRoomPB = 0x7f0a01ee;

    public static final int creatingRoomTV = 0x7f0a01ef;

    public static final int custom = 0x7f0a01f7;

    public static final int customPanel = 0x7f0a01f8;

    public static final int cut = 0x7f0a01fb;

    public static final int dark = 0x7f0a0207;

    public static final int dataBinding = 0x7f0a0209;

    public static final int datePickerContainer = 0x7f0a020b;

    public static final int dateTV = 0x7f0a020c;

    public static final int dateTimestampTV = 0x7f0a020d;

    public static final int date_picker_actions = 0x7f0a020f;

    public static final int day = 0x7f0a0210;

    public static final int decelerate = 0x7f0a0213;

    public static final int decelerateAndComplete = 0x7f0a0214;

    public static final int decor_content_parent = 0x7f0a0215;

    public static final int default_activity_button = 0x7f0a0216;

    public static final int deleteChatLY = 0x7f0a0217;

    public static final int deleteLY = 0x7f0a0218;

    public static final int deltaRelative = 0x7f0a0219;

    public static final int design_bottom_sheet = 0x7f0a021d;

    public static final int design_menu_item_action_area = 0x7f0a021e;

    public static final int design_menu_item_action_area_stub = 0x7f0a021f;

    public static final int design_menu_item_text = 0x7f0a0220;

    public static final int design_navigation_view = 0x7f0a0221;

    public static final int detail_container = 0x7f0a0222;

    public static final int diagnosticoTIL = 0x7f0a0225;

    public static final int dialog_button = 0x7f0a0226;

    public static final int dialog_imageView = 0x7f0a0227;

    public static final int dialog_textView = 0x7f0a0228;

    public static final int dialog_textViewTitle = 0x7f0a0229;

    public static final int dialogplus_content_container = 0x7f0a022a;

    public static final int dialogplus_footer_container = 0x7f0a022b;

    public static final int dialogplus_header_container = 0x7f0a022c;

    public static final int dialogplus_list = 0x7f0a022d;

    public static final int dialogplus_outmost_container = 0x7f0a022e;

    public static final int dialogplus_view_container = 0x7f0a022f;

    public static final int dianosticoET = 0x7f0a0230;

    public static final int disableHome = 0x7f0a0234;

    /**
     * Initialized inline to 0x7f0a0238, so this is a compile-time constant that gets copied into
     * referencing classes. If the number is changed, classes compiled earlier keep the old value
     * until they are rebuilt. Its counterpart connect_action_fab does not have that issue, because
     * it is read at run time.
     */
    public static final int disconnect_action_fab = 0x7f0a0238;

    public static final int disjoint = 0x7f0a0239;

    public static final int doubleCheckIV = 0x7f0a0243;

    public static final int downPositionFAB = 0x7f0a0244;

    public static final int downloadBT = 0x7f0a0245;

    public static final int dragDown = 0x7f0a0246;

    public static final int dragEnd = 0x7f0a0247;

    public static final int dragLeft = 0x7f0a0248;

    public static final int dragRight = 0x7f0a0249;

    public static final int dragStart = 0x7f0a024a;

    public static final int dragUp = 0x7f0a024b;

    public static final int dropdown_menu = 0x7f0a024f;

    public static final int duracionLY = 0x7f0a0250;

    public static final int durationLeftTV = 0x7f0a0251;

    public static final int durationRightTV = 0x7f0a0252;

    public static final int durationTV = 0x7f0a0253;

    public static final int easeIn = 0x7f0a0254;

    public static final int easeInOut = 0x7f0a0255;

    public static final int easeOut = 0x7f0a0256;

    public static final int editText = 0x7f0a0257;

    public static final int edit_query = 0x7f0a0258;

    public static final int elastic = 0x7f0a0259;

    public static final int end = 0x7f0a025e;

    public static final int endToStart = 0x7f0a0261;

    public static final int end_padder = 0x7f0a0262;

    public static final int etTextMessage = 0x7f0a026d;

    public static final int expand_activities_button = 0x7f0a0298;

    public static final int expanded_menu = 0x7f0a029d;

    public static final int fade = 0x7f0a02a8;

    public static final int fileCL = 0x7f0a02aa;

    public static final int fileExtensionBigTV = 0x7f0a02ab;

    public static final int fileExtensionTV = 0x7f0a02ac;

    public static final int fill = 0x7f0a02ad;

    public static final int fill_horizontal = 0x7f0a02ae;

    public static final int fill_vertical = 0x7f0a02af;

    public static final int filled = 0x7f0a02b0;

    public static final int fit = 0x7f0a02b4;

    public static final int fixed = 0x7f0a02b7;

    public static final int flip = 0x7f0a02ba;

    public static final int floating = 0x7f0a02bb;

    public static final int footerSubtitleTV = 0x7f0a02bc;

    public static final int footerTitleTV = 0x7f0a02bd;

    public static final int forever = 0x7f0a02bf;

    public static final int fragment_container_view_tag = 0x7f0a02c6;

    public static final int frmBorder = 0x7f0a02c8;

    public static final int fullscreenBT = 0x7f0a02cd;

    public static final int galleryPhotoFAB = 0x7f0a02cf;

    public static final int ghost_view = 0x7f0a02d0;

    public static final int ghost_view_holder = 0x7f0a02d1;

    public static final int glide_custom_view_target_tag = 0x7f0a02d2;

    public static final int gone = 0x7f0a02d3;

    public static final int group_divider = 0x7f0a02e1;

    public static final int grp_search = 0x7f0a02e7;

    public static final int guideline = 0x7f0a02eb;

    public static final int header_title = 0x7f0a02f4;

    public static final int historialBT = 0x7f0a02f6;

    public static final int home = 0x7f0a02fa;

    public static final int homeAsUp = 0x7f0a02fb;

    public static final int honorRequest = 0x7f0a02fc;

    public static final int icon = 0x7f0a02ff;

    public static final int iconProofIV = 0x7f0a0303;

    public static final int icon_frame = 0x7f0a0304;

    public static final int icon_group = 0x7f0a0305;

    public static final int icon_only = 0x7f0a0306;

    public static final int ifRoom = 0x7f0a0307;

    public static final int ignore = 0x7f0a0308;

    public static final int ignoreRequest = 0x7f0a0309;

    public static final int image = 0x7f0a030a;

    public static final int imageView2 = 0x7f0a030c;

    public static final int imageView3 = 0x7f0a030d;

    public static final int image_view = 0x7f0a030f;

    public static final int imgCamera = 0x7f0a0311;

    public static final int imgClose = 0x7f0a0312;

    public static final int imgEmoji = 0x7f0a0314;

    public static final int imgFilterView = 0x7f0a0315;

    public static final int imgGallery = 0x7f0a0316;

    public static final int imgPencil = 0x7f0a0317;

    public static final int imgPhotoEditorClose = 0x7f0a0318;

    public static final int imgPhotoEditorImage = 0x7f0a0319;

    public static final int imgRedo = 0x7f0a031a;

    public static final int imgRotate = 0x7f0a031b;

    public static final int imgSave = 0x7f0a031c;

    public static final int imgSticker = 0x7f0a031d;

    public static final int imgText = 0x7f0a031f;

    public static final int imgToolIcon = 0x7f0a0320;

    public static final int imgUndo = 0x7f0a0321;

    public static final int info = 0x7f0a0324;

    public static final int infoTV = 0x7f0a0325;

    public static final int invisible = 0x7f0a0328;

    public static final int inward = 0x7f0a0329;

    public static final int is_online_tv = 0x7f0a032a;

    public static final int issues_container = 0x7f0a032c;

    public static final int italic = 0x7f0a032d;

    public static final int item_conf_CL = 0x7f0a032f;

    public static final int item_conf_infoIV = 0x7f0a0330;

    public static final int item_conf_infoLY = 0x7f0a0331;

    public static final int item_conf_infoTV = 0x7f0a0332;

    public static final int item_conf_leftIV = 0x7f0a0333;

    public static final int item_conf_rightIV = 0x7f0a0334;

    public static final int item_conf_subtitleTV = 0x7f0a0335;

    public static final int item_conf_tv = 0x7f0a0336;

    public static final int item_touch_helper_previous_elevation = 0x7f0a0337;

    public static final int jumpToEnd = 0x7f0a033f;

    public static final int jumpToStart = 0x7f0a0340;

    public static final int labeled = 0x7f0a0344;

    public static final int lastTextMessageRoomChatTV = 0x7f0a0348;

    public static final int layout = 0x7f0a034a;

    public static final int left = 0x7f0a034e;

    public static final int leftFL = 0x7f0a034f;

    public static final int leftToRight = 0x7f0a0353;

    public static final int lessonsTreeContainer = 0x7f0a0358;

    public static final int light = 0x7f0a0359;

    public static final int line1 = 0x7f0a035a;

    public static final int line3 = 0x7f0a035b;

    public static final int lineView = 0x7f0a035e;

    public static final int linear = 0x7f0a0363;

    public static final int linearLayout = 0x7f0a0364;

    public static final int listMode = 0x7f0a0365;

    public static final int list_chart_item_txBirthDate = 0x7f0a0366;

    public static final int list_chart_item_txConsultanName = 0x7f0a0367;

    public static final int list_chart_item_txLunarSign = 0x7f0a0368;

    public static final int list_item = 0x7f0a0369;

    public static final int list_item_chat_CL = 0x7f0a036a;

    public static final int list_item_chat_img = 0x7f0a036b;

    public static final int list_item_chat_usernameTV = 0x7f0a036c;

    public static final int list_item_expandable_media_child_candado = 0x7f0a036f;

    public static final int list_item_expandable_media_child_image = 0x7f0a0370;

    public static final int list_item_leccion_iconNew = 0x7f0a0375;

    public static final int list_item_leccion_iconProof = 0x7f0a0376;

    public static final int list_item_leccion_iconViewed = 0x7f0a0377;

    public static final int list_item_leccion_lyCentral = 0x7f0a0378;

    public static final int list_item_leccion_txTitulo = 0x7f0a0379;

    public static final int loadingLY = 0x7f0a038e;

    public static final int loadingPB = 0x7f0a038f;

    public static final int loadingTV = 0x7f0a0390;

    public static final int localContainer = 0x7f0a0394;

    public static final int lockIM = 0x7f0a0396;

    public static final int mainChatCounterTV = 0x7f0a03b1;

    public static final int main_rfab_capturer = 0x7f0a03b5;

    public static final int marcoLayout = 0x7f0a03b8;

    public static final int marginVI = 0x7f0a03b9;

    public static final int masked = 0x7f0a03ba;

    public static final int material_clock_display = 0x7f0a03c0;

    public static final int material_clock_face = 0x7f0a03c1;

    public static final int material_clock_hand = 0x7f0a03c2;

    public static final int material_clock_period_am_button = 0x7f0a03c3;

    public static final int material_clock_period_pm_button = 0x7f0a03c4;

    public static final int material_clock_period_toggle = 0x7f0a03c5;

    public static final int material_hour_text_input = 0x7f0a03c6;

    public static final int material_hour_tv = 0x7f0a03c7;

    public static final int material_label = 0x7f0a03c8;

    public static final int material_minute_text_input = 0x7f0a03c9;

    public static final int material_minute_tv = 0x7f0a03ca;

    public static final int material_textinput_timepicker = 0x7f0a03cb;

    public static final int material_timepicker_cancel_button = 0x7f0a03cc;

    public static final int material_timepicker_container = 0x7f0a03cd;

    public static final int material_timepicker_edit_text = 0x7f0a03ce;

    public static final int material_timepicker_mode_button = 0x7f0a03cf;

    public static final int material_timepicker_ok_button = 0x7f0a03d0;

    public static final int material_timepicker_view = 0x7f0a03d1;

    public static final int material_value_index = 0x7f0a03d2;

    public static final int media_actions = 0x7f0a03d3;

    public static final int menu_settings = 0x7f0a03d9;

    public static final int message = 0x7f0a03da;

    public static final int messageChatTV = 0x7f0a03db;

    public static final int messageTextET = 0x7f0a03dc;

    public static final int messageTextFL = 0x7f0a03dd;

    public static final int messageTextStartMaginView = 0x7f0a03de;

    public static final int messagesRW = 0x7f0a03df;

    public static final int messaging_chat_container = 0x7f0a03e0;

    public static final int microphoneIV = 0x7f0a03e1;

    public static final int middle = 0x7f0a03e2;

    public static final int mini = 0x7f0a03e3;

    /**
     * Blank final assigned 0x7f0a03e4 in the static block, one past mini at 0x7f0a03e3 and before
     * month at 0x7f0a03e7; ascending order is kept even though its value is written far below this
     * declaration.
     */
    public static final int minimizeBT;

    public static final int month = 0x7f0a03e7;

    public static final int month_grid = 0x7f0a03e8;

    public static final int month_navigation_bar = 0x7f0a03e9;

    public static final int month_navigation_fragment_toggle = 0x7f0a03ea;

    public static final int month_navigation_next = 0x7f0a03eb;

    public static final int month_navigation_previous = 0x7f0a03ec;

    public static final int month_title = 0x7f0a03ed;

    public static final int moonIconLeft = 0x7f0a03ee;

    public static final int motion_base = 0x7f0a03ef;

    public static final int mtrl_anchor_parent = 0x7f0a03f1;

    public static final int mtrl_calendar_day_selector_frame = 0x7f0a03f2;

    public static final int mtrl_calendar_days_of_week = 0x7f0a03f3;

    public static final int mtrl_calendar_frame = 0x7f0a03f4;

    public static final int mtrl_calendar_main_pane = 0x7f0a03f5;

    public static final int mtrl_calendar_months = 0x7f0a03f6;

    public static final int mtrl_calendar_selection_frame = 0x7f0a03f7;

    public static final int mtrl_calendar_text_input_frame = 0x7f0a03f8;

    public static final int mtrl_calendar_year_selector_frame = 0x7f0a03f9;

    public static final int mtrl_card_checked_layer_id = 0x7f0a03fa;

    public static final int mtrl_child_content_container = 0x7f0a03fb;

    public static final int mtrl_internal_children_alpha_tag = 0x7f0a03fc;

    public static final int mtrl_motion_snapshot_view = 0x7f0a03fd;

    public static final int mtrl_picker_fullscreen = 0x7f0a03fe;

    public static final int mtrl_picker_header = 0x7f0a03ff;

    public static final int mtrl_picker_header_selection_text = 0x7f0a0400;

    public static final int mtrl_picker_header_title_and_selection = 0x7f0a0401;

    public static final int mtrl_picker_header_toggle = 0x7f0a0402;

    public static final int mtrl_picker_text_input_date = 0x7f0a0403;

    public static final int mtrl_picker_text_input_range_end = 0x7f0a0404;

    public static final int mtrl_picker_text_input_range_start = 0x7f0a0405;

    public static final int mtrl_picker_title_text = 0x7f0a0406;

    public static final int mtrl_view_tag_bottom_padding = 0x7f0a0407;

    public static final int multiply = 0x7f0a0408;

    /**
     * Blank final given 0x7f0a0409 in the static block, directly after multiply at 0x7f0a0408; its
     * companion below takes the next value.
     */
    public static final int mute_mic_action_fab;

    /**
     * Blank final given 0x7f0a040a, so the two mute fields hold consecutive ids; nameRoomChatTV
     * follows at 0x7f0a040c, and no field here takes 0x7f0a040b.
     */
    public static final int mute_video_action_fab;

    public static final int nameRoomChatTV = 0x7f0a040c;

    public static final int navigation_bar_item_icon_view = 0x7f0a0419;

    public static final int navigation_bar_item_labels_group = 0x7f0a041a;

    public static final int navigation_bar_item_large_label_view = 0x7f0a041b;

    public static final int navigation_bar_item_small_label_view = 0x7f0a041c;

    public static final int navigation_header_container = 0x7f0a041d;

    public static final int never = 0x7f0a041e;

    public static final int newRoomChannelTV = 0x7f0a041f;

    public static final int newRoomET = 0x7f0a0420;

    public static final int no = 0x7f0a0423;

    public static final int node_container = 0x7f0a0425;

    public static final int node_name_view = 0x7f0a0426;

    public static final int node_viewed = 0x7f0a0427;

    public static final int none = 0x7f0a042b;

    public static final int normal = 0x7f0a042c;

    public static final int notification_background = 0x7f0a042d;

    public static final int notification_main_column = 0x7f0a042e;

    public static final int notification_main_column_container = 0x7f0a042f;

    public static final int numberMessageChatTV = 0x7f0a0431;

    public static final int number_picker = 0x7f0a0432;

    public static final int off = 0x7f0a0433;

    public static final int on = 0x7f0a0434;

    public static final int onAttachStateChangeListener = 0x7f0a0435;

    public static final int onDateChanged = 0x7f0a0436;

    public static final int op_1_client_date_convertion = 0x7f0a0439;

    public static final int op_2_client_date_convertion = 0x7f0a043a;

    public static final int openVideoCallBT = 0x7f0a043c;

    public static final int optionsIB = 0x7f0a043d;

    public static final int outline = 0x7f0a0443;

    public static final int outward = 0x7f0a0444;

    public static final int packed = 0x7f0a0446;

    public static final int parallax = 0x7f0a044a;

    public static final int parent = 0x7f0a044b;

    public static final int parentPanel = 0x7f0a044c;

    public static final int parentRelative = 0x7f0a044d;

    public static final int parent_matrix = 0x7f0a044e;

    public static final int participantContainer = 0x7f0a044f;

    public static final int passwordLY = 0x7f0a0455;

    public static final int password_toggle = 0x7f0a0456;

    public static final int path = 0x7f0a0457;

    public static final int pathRelative = 0x7f0a0458;

    public static final int percent = 0x7f0a0462;

    public static final int photoCL = 0x7f0a0466;

    public static final int photoEditorView = 0x7f0a0467;

    public static final int photoIV = 0x7f0a0468;

    public static final int photoMessageIV = 0x7f0a0469;

    public static final int photoProgressBar = 0x7f0a046a;

    public static final int photoTransparentIV = 0x7f0a046b;

    public static final int pin = 0x7f0a046c;

    public static final int pinChatLY = 0x7f0a046d;

    public static final int pinChatTV = 0x7f0a046e;

    public static final int pinnedIV = 0x7f0a046f;

    /**
     * Inline constant 0x7f0a0470, usable as a case label; it is declared among the p names,
     * between pinnedIV at 0x7f0a046f and planTitlesLY at 0x7f0a0484.
     */
    public static final int pip_action_fab = 0x7f0a0470;

    public static final int planTitlesLY = 0x7f0a0484;

    public static final int position = 0x7f0a048d;

    public static final int postLayout = 0x7f0a048f;

    public static final int previewFrameLayout = 0x7f0a0496;

    public static final int previewLY = 0x7f0a0497;

    public static final int previewZoomIV = 0x7f0a0498;

    /**
     * Blank final, 0x7f0a049c from the static block, placed between previewZoomIV at 0x7f0a0498
     * and primeraConsultaLY at 0x7f0a049d ('_' 95 sorts before 'e' 101 in the fifth position).
     */
    public static final int primary_video_view;

    public static final int primeraConsultaLY = 0x7f0a049d;

    public static final int progressBar = 0x7f0a04aa;

    public static final int progressDeterminatePB = 0x7f0a04ac;

    public static final int progressIndeterminatePB = 0x7f0a04ad;

    public static final int progressVoicePB = 0x7f0a04af;

    public static final int progress_circular = 0x7f0a04b1;

    public static final int progress_horizontal = 0x7f0a04b3;

    public static final int progress_indicator = 0x7f0a04b4;

    public static final int puntosTrabajarET = 0x7f0a04b6;

    public static final int puntosTrabajarTIL = 0x7f0a04b7;

    public static final int radio = 0x7f0a04c0;

    public static final int rateCommentET = 0x7f0a04c1;

    public static final int rateLayout = 0x7f0a04c2;

    public static final int rateSendBT = 0x7f0a04c3;

    public static final int rateSendTV = 0x7f0a04c4;

    public static final int rateStarsRB = 0x7f0a04c5;

    public static final int rateTitleTV = 0x7f0a04c6;

    public static final int recargarBT = 0x7f0a04c8;

    public static final int recargarLoadingLY = 0x7f0a04c9;

    public static final int recomendacionesRecyclerView = 0x7f0a04cc;

    public static final int recommendTitlePB = 0x7f0a04ce;

    public static final int recommendTitleTV = 0x7f0a04cf;

    public static final int recommendedLessonTV = 0x7f0a04d0;

    /**
     * Blank final set to 0x7f0a04d1, immediately between recommendedLessonTV at 0x7f0a04d0 and
     * recordingIV at 0x7f0a04d2, so inserting another id here would require renumbering its
     * neighbours to keep the order strictly ascending.
     */
    public static final int reconnecting_progress_bar;

    public static final int recordingIV = 0x7f0a04d2;

    public static final int recordingQuestionCH = 0x7f0a04d5;

    public static final int recordingTV = 0x7f0a04d6;

    public static final int rectangles = 0x7f0a04d9;

    public static final int recyclerViewMyHistorial = 0x7f0a04dc;

    public static final int recycler_view = 0x7f0a04df;

    public static final int reset_op_1 = 0x7f0a04e3;

    public static final int reset_op_2 = 0x7f0a04e4;

    public static final int reverseSawtooth = 0x7f0a04e7;

    /**
     * The double underscore is part of the name. These rfab__ fields are separate from
     * rfab_content_text_tv at 0x7f0a04ed, and they sort first because '_' (95) is below 'c' (99)
     * at the fifth character.
     */
    public static final int rfab__content_label_list_icon_iv = 0x7f0a04e9;

    public static final int rfab__content_label_list_label_tv = 0x7f0a04ea;

    public static final int rfab__content_label_list_root_view = 0x7f0a04eb;

    public static final int rfab__id_content_label_list_item_position = 0x7f0a04ec;

    public static final int rfab_content_text_tv = 0x7f0a04ed;

    public static final int right = 0x7f0a04ee;

    public static final int rightToLeft = 0x7f0a04f1;

    public static final int right_icon = 0x7f0a04f2;

    public static final int right_side = 0x7f0a04f4;

    public static final int roomInfoLY = 0x7f0a04f6;

    public static final int roomsChatRV = 0x7f0a04f7;

    public static final int rootView = 0x7f0a04f9;

    public static final int rounded = 0x7f0a04fa;

    public static final int row_index_key = 0x7f0a04fb;

    public static final int rvColors = 0x7f0a04fc;

    public static final int rvConstraintTools = 0x7f0a04fd;

    public static final int rvEmoji = 0x7f0a04fe;

    public static final int rvFilterView = 0x7f0a0500;

    public static final int save_non_transition_alpha = 0x7f0a0505;

    public static final int save_overlay_view = 0x7f0a0506;

    public static final int sawtooth = 0x7f0a0507;

    public static final int sbOpacity = 0x7f0a0508;

    public static final int sbRotate = 0x7f0a0509;

    public static final int sbSize = 0x7f0a050a;

    public static final int scale = 0x7f0a050b;

    public static final int screen = 0x7f0a050c;

    public static final int screen_cast_action_fab = 0x7f0a050e;

    public static final int scrollIndicatorDown = 0x7f0a0510;

    public static final int scrollIndicatorUp = 0x7f0a0511;

    public static final int scrollView = 0x7f0a0512;

    public static final int scrollable = 0x7f0a0514;

    public static final int search = 0x7f0a0516;

    public static final int search_badge = 0x7f0a0518;

    public static final int search_bar = 0x7f0a0519;

    public static final int search_button = 0x7f0a051a;

    public static final int search_close_btn = 0x7f0a051b;

    public static final int search_edit_frame = 0x7f0a051c;

    public static final int search_go_btn = 0x7f0a051d;

    public static final int search_mag_icon = 0x7f0a051e;

    public static final int search_plate = 0x7f0a051f;

    public static final int search_src_text = 0x7f0a0520;

    public static final int search_voice_btn = 0x7f0a0521;

    public static final int seekbar = 0x7f0a0524;

    public static final int seekbar_value = 0x7f0a0525;

    public static final int select_dialog_listview = 0x7f0a0529;

    public static final int selected = 0x7f0a052c;

    public static final int selection_type = 0x7f0a052f;

    public static final int self = 0x7f0a0530;

    public static final int sendMessageBackgroundFAB = 0x7f0a0531;

    public static final int sendMessageFAB = 0x7f0a0532;

    public static final int shareBT = 0x7f0a0537;

    public static final int shortcut = 0x7f0a053b;

    public static final int showCustom = 0x7f0a053c;

    public static final int showHome = 0x7f0a053d;

    public static final int showTitle = 0x7f0a053e;

    public static final int sin = 0x7f0a053f;

    public static final int slide = 0x7f0a0541;

    public static final int snackbar_action = 0x7f0a0543;

    public static final int snackbar_text = 0x7f0a0544;

    public static final int spacer = 0x7f0a054c;

    public static final int speaker_menu_item = 0x7f0a054d;

    public static final int special_effects_controller_view_tag = 0x7f0a054e;

    public static final int spinner = 0x7f0a0550;

    public static final int spline = 0x7f0a0551;

    public static final int split_action_bar = 0x7f0a0553;

    public static final int spread = 0x7f0a0554;

    public static final int spread_inside = 0x7f0a0555;

    public static final int square = 0x7f0a0556;

    public static final int src_atop = 0x7f0a0557;

    public static final int src_in = 0x7f0a0558;

    public static final int src_over = 0x7f0a0559;

    public static final int standard = 0x7f0a055a;

    public static final int start = 0x7f0a055c;

    public static final int startHorizontal = 0x7f0a055e;

    public static final int startToEnd = 0x7f0a0560;

    public static final int startVertical = 0x7f0a0561;

    public static final int staticLayout = 0x7f0a0565;

    public static final int staticPostLayout = 0x7f0a0566;

    public static final int status = 0x7f0a0567;

    public static final int status_bar_latest_event_content = 0x7f0a0568;

    public static final int stop = 0x7f0a0569;

    public static final int stretch = 0x7f0a056b;

    public static final int submenuarrow = 0x7f0a0577;

    public static final int submit_area = 0x7f0a0578;

    public static final int subtitleTV = 0x7f0a057a;

    public static final int swipe_layout = 0x7f0a057f;

    public static final int switchWidget = 0x7f0a0581;

    /**
     * Blank final, 0x7f0a0582 from the static block, one past switchWidget at 0x7f0a0581; the
     * speaker field below takes 0x7f0a0583 and tabMode follows at 0x7f0a0587.
     */
    public static final int switch_camera_action_fab;

    /**
     * Blank final, 0x7f0a0583; like the camera field above it is read at run time, so the pair
     * always reflects the values now in the static block, even for classes that were not
     * recompiled.
     */
    public static final int switch_speaker_action_fab;

    public static final int tabMode = 0x7f0a0587;

    public static final int tag_accessibility_actions = 0x7f0a058b;

    public static final int tag_accessibility_clickable_spans = 0x7f0a058c;

    public static final int tag_accessibility_heading = 0x7f0a058d;

    public static final int tag_accessibility_pane_title = 0x7f0a058e;

    public static final int tag_on_apply_window_listener = 0x7f0a058f;

    public static final int tag_on_receive_content_listener = 0x7f0a0590;

    public static final int tag_on_receive_content_mime_types = 0x7f0a0591;

    public static final int tag_screen_reader_focusable = 0x7f0a0592;

    public static final int tag_state_description = 0x7f0a0594;

    public static final int tag_transition_group = 0x7f0a0595;

    public static final int tag_unhandled_key_event_manager = 0x7f0a0596;

    public static final int tag_unhandled_key_listeners = 0x7f0a0597;

    public static final int tag_window_insets_animation_callback = 0x7f0a0598;

    public static final int tareasDudasButtonsLY = 0x7f0a0599;

    public static final int test_checkbox_android_button_tint = 0x7f0a059d;

    public static final int test_checkbox_app_button_tint = 0x7f0a059e;

    public static final int test_radiobutton_android_button_tint = 0x7f0a059f;

    public static final int test_radiobutton_app_button_tint = 0x7f0a05a0;

    public static final int text = 0x7f0a05a1;

    public static final int text2 = 0x7f0a05a2;

    public static final int textInputLayout = 0x7f0a05a4;

    public static final int textSpacerNoButtons = 0x7f0a05a6;

    public static final int textSpacerNoTitle = 0x7f0a05a7;

    public static final int textView = 0x7f0a05ac;

    public static final int textView5 = 0x7f0a05ad;

    public static final int textView6 = 0x7f0a05ae;

    public static final int textWatcher = 0x7f0a05b1;

    public static final int text_input_end_icon = 0x7f0a05b5;

    public static final int text_input_error_icon = 0x7f0a05b6;

    public static final int text_input_start_icon = 0x7f0a05b8;

    /**
     * Distinct from textView at 0x7f0a05ac; the two names differ only by an underscore and letter
     * case, and this one is 0x7f0a05b9, so a reference has to match the exact spelling to get the
     * intended id.
     */
    public static final int text_view = 0x7f0a05b9;

    public static final int textinput_counter = 0x7f0a05ba;

    public static final int textinput_error = 0x7f0a05bb;

    public static final int textinput_helper_text = 0x7f0a05bc;

    public static final int textinput_placeholder = 0x7f0a05bd;

    public static final int textinput_prefix_text = 0x7f0a05be;

    public static final int textinput_suffix_text = 0x7f0a05bf;

    public static final int textsRoomChatLayout = 0x7f0a05c0;

    /**
     * Blank final, 0x7f0a05c3 via the static block, between textsRoomChatLayout at 0x7f0a05c0 and
     * time at 0x7f0a05c4.
     */
    public static final int thumbnail_video_view;

    public static final int time = 0x7f0a05c4;

    public static final int timeRecordingTV = 0x7f0a05c7;

    public static final int timestampTV = 0x7f0a05cb;

    public static final int title = 0x7f0a05cc;

    public static final int titleDividerNoCustom = 0x7f0a05ce;

    public static final int titleInfoAppointmentAceptedTV = 0x7f0a05cf;

    public static final int titleTV = 0x7f0a05d0;

    public static final int title_template = 0x7f0a05d2;

    /**
     * Differs from toolbar only in letter case; this one is 0x7f0a05e0 and inline, toolbar is
     * 0x7f0a05e1 and a blank final, so mixing them up changes the id and whether it can be a case
     * label.
     */
    public static final int toolBarMessage = 0x7f0a05e0;

    /**
     * Blank final, 0x7f0a05e1 from the static block, sandwiched between two inline constants,
     * toolBarMessage at 0x7f0a05e0 and toolbarVideoCall at 0x7f0a05e2. A switch could list those
     * neighbours as cases but not this field.
     */
    public static final int toolbar;

    public static final int toolbarVideoCall = 0x7f0a05e2;

    public static final int top = 0x7f0a05e4;

    public static final int topPanel = 0x7f0a05e5;

    public static final int topPanelBT1 = 0x7f0a05e6;

    public static final int topPanelBT2 = 0x7f0a05e7;

    public static final int topPanelBarrier = 0x7f0a05e8;

    public static final int topPanelCL = 0x7f0a05e9;

    public static final int topPanelChooseDates = 0x7f0a05ea;

    public static final int topPanelIV = 0x7f0a05eb;

    public static final int topPanelTV = 0x7f0a05ec;

    public static final int topPanelTitleTV = 0x7f0a05ed;

    public static final int touch_outside = 0x7f0a05f0;

    public static final int transition_current_scene = 0x7f0a05f3;

    public static final int transition_layout_save = 0x7f0a05f4;

    public static final int transition_position = 0x7f0a05f5;

    public static final int transition_scene_layoutid_cache = 0x7f0a05f6;

    public static final int transition_transform = 0x7f0a05f7;

    public static final int transparentView = 0x7f0a05f8;

    public static final int triangle = 0x7f0a05f9;

    public static final int tvPhotoEditorText = 0x7f0a05fe;

    /**
     * Blank final given 0x7f0a0605 in the static block; the fields around it are tvPhotoEditorText
     * at 0x7f0a05fe and txtBrushSize at 0x7f0a061b.
     */
    public static final int twilio_container;

    public static final int txtBrushSize = 0x7f0a061b;

    public static final int txtClose = 0x7f0a061c;

    public static final int txtCurrentTool = 0x7f0a061d;

    public static final int txtDone = 0x7f0a061e;

    public static final int txtEmoji = 0x7f0a061f;

    public static final int txtFilterName = 0x7f0a0620;

    public static final int txtOpacity = 0x7f0a0621;

    public static final int txtRotation = 0x7f0a0622;

    public static final int txtTool = 0x7f0a0623;

    public static final int typeRoomChatIV = 0x7f0a0624;

    public static final int unchecked = 0x7f0a0629;

    public static final int uniform = 0x7f0a062b;

    public static final int unlabeled = 0x7f0a062c;

    public static final int up = 0x7f0a062d;

    public static final int useLogo = 0x7f0a0633;

    public static final int usernameRoomChatTV = 0x7f0a0634;

    public static final int valueTV = 0x7f0a0635;

    public static final int videoCallInfoTV = 0x7f0a063c;

    public static final int videoLinearLayout = 0x7f0a063f;

    /**
     * Blank final; this and the next three names start with video_ and get consecutive values
     * 0x7f0a0640 to 0x7f0a0643 from the static block. They sort after videoLinearLayout at
     * 0x7f0a063f because 'L' (76) is below '_' (95).
     */
    public static final int video_cardview;

    public static final int video_container;

    public static final int video_participants;

    /**
     * Last of the consecutive run, 0x7f0a0643; videocallCV follows at 0x7f0a0644, since '_' (95)
     * sorts before 'c' (99) at the sixth character.
     */
    public static final int video_status_textview;

    public static final int videocallCV = 0x7f0a0644;

    public static final int videosRecomendadosTV = 0x7f0a0645;

    public static final int view_offset_helper = 0x7f0a0647;

    public static final int view_tree_lifecycle_owner = 0x7f0a0649;

    public static final int view_tree_saved_state_registry_owner = 0x7f0a064a;

    public static final int view_tree_view_model_store_owner = 0x7f0a064b;

    public static final int visible = 0x7f0a064c;

    public static final int visible_removing_fragment_view_tag = 0x7f0a064d;

    public static final int voiceBottomCL = 0x7f0a064e;

    public static final int voicePlayCL = 0x7f0a064f;

    public static final int voicePlayIV = 0x7f0a0650;

    public static final int voicePositionSB = 0x7f0a0651;

    public static final int wide = 0x7f0a065a;

    public static final int withText = 0x7f0a065b;

    public static final int withinBounds = 0x7f0a065c;

    public static final int wrap = 0x7f0a065d;

    public static final int wrap_content = 0x7f0a065e;

    public static final int year = 0x7f0a065f;

    /**
     * Highest value, 0x7f0a0660. The top byte is 0x7f, below 0x80, so every value here is a
     * positive int. Sorting or comparing these ids as signed ints gives the same order as the
     * declarations.
     */
    public static final int zero_corner_chip = 0x7f0a0660;

    static {
        // The static block assigns all twenty blank finals in their declaration order. Each must
        // be assigned exactly once on every path through the block. Removing a line without
        // removing its field, or assigning a field twice, is a compile error. Numbers written here
        // follow the same ascending rule as the inline ones; for example 0x7f0a0052 fits between
        // 0x7f0a003f and 0x7f0a0053.
        act_calendar_calendarView = 0x7f0a0052;
        action_calendar_save = 0x7f0a00ce;
        action_endSessionVideoRoom = 0x7f0a00e3;
        buttonsLL = 0x7f0a0176;
        buttons_container = 0x7f0a0178;
        connect_action_fab = 0x7f0a01d4;
        // A value written here only takes effect when the class initializes, so any class reading
        // minimizeBT sees 0x7f0a03e4 without needing its own recompilation when the number
        // changes.
        minimizeBT = 0x7f0a03e4;
        mute_mic_action_fab = 0x7f0a0409;
        mute_video_action_fab = 0x7f0a040a;
        primary_video_view = 0x7f0a049c;
        reconnecting_progress_bar = 0x7f0a04d1;
        // These two consecutive values, 0x7f0a0582 and 0x7f0a0583, have to stay strictly between
        // 0x7f0a0581 and 0x7f0a0587 from their inline neighbours for the ascending order to hold.
        switch_camera_action_fab = 0x7f0a0582;
        switch_speaker_action_fab = 0x7f0a0583;
        thumbnail_video_view = 0x7f0a05c3;
        toolbar = 0x7f0a05e1;
        twilio_container = 0x7f0a0605;
        // The last four assignments give consecutive values 0x7f0a0640 through 0x7f0a0643, in the
        // same order as their declarations, so the block ends with the highest number it assigns.
        video_cardview = 0x7f0a0640;
        video_container = 0x7f0a0641;
        video_participants = 0x7f0a0642;
        video_status_textview = 0x7f0a0643;
    }
}
