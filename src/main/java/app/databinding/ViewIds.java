/*
 * Holds a single final class of public static final int constants, each binding a name to a fixed
 * numeric value. There are no methods, no instance state and no call order: other code reads a
 * value as ViewIds.name and compares or passes it as a plain int. The names are sorted by raw
 * character code, so uppercase letters come before '_' and '_' comes before lowercase letters. As
 * listed, the values climb in step with that name order, with gaps between some neighbours.
 * Because every initializer is a literal, each field is a compile-time constant that the Java
 * compiler copies into every class that uses it.
 */
package app.databinding;

/**
 * The class is final, so it cannot be subclassed. No constructor is written, so Java supplies a
 * public no-argument one, but no instance is ever needed because every field is static. Since the
 * fields are constant variables, a caller compiled against an old value keeps that old number
 * until the caller itself is recompiled. After changing a value here, rebuild everything that
 * references it, not just this class.
 */
public final class ViewIds {
  /**
   * Neighbouring values are not always one apart. BOTTOM_END is 2131361793 and BOTTOM_START is
   * 2131361794, but the next entry, LeftBottom, jumps to 2131361800. Code must not step from one
   * constant to the next by adding 1, and must not treat the range between two constants as a set
   * of valid values.
   */
  public static final int BOTTOM_END = 2131361793;

  public static final int BOTTOM_START = 2131361794;

  /**
   * LeftBottom, LeftTop, RightBottom and RightTop are cased differently from BOTTOM_END,
   * BOTTOM_START, TOP_END and TOP_START. Each name must be written exactly as declared, and all
   * eight carry separate values. For example, LeftTop is 2131361801 and TOP_START is 2131361814,
   * so they never match under ==.
   */
  public static final int LeftBottom = 2131361800;

  public static final int LeftTop = 2131361801;

  /**
   * NO_DEBUG (2131361803) and the SHOW_ constants below (2131361807 to 2131361809) share all their
   * high bits. They cannot act as independent bit flags: OR-ing two of them gives a number that
   * cannot be split back into its parts. Test them one at a time with ==.
   */
  public static final int NO_DEBUG = 2131361803;

  public static final int RightBottom = 2131361804;

  public static final int RightTop = 2131361805;

  public static final int SHOW_ALL = 2131361807;

  public static final int SHOW_PATH = 2131361808;

  public static final int SHOW_PROGRESS = 2131361809;

  /**
   * These two differ by exactly one, 2131361811 versus 2131361812. Because the values are
   * distinct, using both as int keys in one lookup cannot make them collide.
   */
  public static final int TAG_MESSAGE_PHOTO_GLIDE_LOADED = 2131361811;

  public static final int TAG_MESSAGE_PHOTO_URL_PREVIEW = 2131361812;

  public static final int TOP_END = 2131361813;

  public static final int TOP_START = 2131361814;

  /**
   * The leading underscore is required for _byte, _double, _float, _long and _short, because byte,
   * double, float, long and short are Java keywords and cannot be field names on their own.
   * _integer follows the same shape even though integer is not a keyword. The six values run
   * without a gap from 2131361815 to 2131361820.
   */
  public static final int _byte = 2131361815;

  public static final int _double = 2131361816;

  public static final int _float = 2131361817;

  public static final int _integer = 2131361818;

  public static final int _long = 2131361819;

  public static final int _short = 2131361820;

  public static final int accelerate = 2131361821;

  /**
   * accessibility_action_clickable_span is 2131361823, two above accelerate (2131361821). No field
   * here holds the value in between, so that number matches nothing in this class.
   */
  public static final int accessibility_action_clickable_span = 2131361823;

  /**
   * The 32 custom-action constants, suffixed 0 to 31, are ordered as text, not as numbers, so the
   * suffix is not an offset from accessibility_custom_action_0. For example, _0 is 2131361824 and
   * _1 is 2131361825, but _10 comes next at 2131361826, and _2 only arrives at 2131361836, twelve
   * above _0. To get the field for index n, map n to its name explicitly instead of computing
   * 2131361824 + n.
   */
  public static final int accessibility_custom_action_0 = 2131361824;

  public static final int accessibility_custom_action_1 = 2131361825;

  public static final int accessibility_custom_action_10 = 2131361826;

  public static final int accessibility_custom_action_11 = 2131361827;

  public static final int accessibility_custom_action_12 = 2131361828;

  public static final int accessibility_custom_action_13 = 2131361829;

  public static final int accessibility_custom_action_14 = 2131361830;

  public static final int accessibility_custom_action_15 = 2131361831;

  public static final int accessibility_custom_action_16 = 2131361832;

  public static final int accessibility_custom_action_17 = 2131361833;

  public static final int accessibility_custom_action_18 = 2131361834;

  public static final int accessibility_custom_action_19 = 2131361835;

  /**
   * _2 sorts after _19 because comparison runs character by character and '2' is greater than '1'.
   * The same rule puts _3 (2131361847) after _29 (2131361846) and before _30 (2131361848).
   */
  public static final int accessibility_custom_action_2 = 2131361836;

  public static final int accessibility_custom_action_20 = 2131361837;

  public static final int accessibility_custom_action_21 = 2131361838;

  public static final int accessibility_custom_action_22 = 2131361839;

  public static final int accessibility_custom_action_23 = 2131361840;

  public static final int accessibility_custom_action_24 = 2131361841;

  public static final int accessibility_custom_action_25 = 2131361842;

  public static final int accessibility_custom_action_26 = 2131361843;

  public static final int accessibility_custom_action_27 = 2131361844;

  public static final int accessibility_custom_action_28 = 2131361845;

  public static final int accessibility_custom_action_29 = 2131361846;

  public static final int accessibility_custom_action_3 = 2131361847;

  public static final int accessibility_custom_action_30 = 2131361848;

  public static final int accessibility_custom_action_31 = 2131361849;

  public static final int accessibility_custom_action_4 = 2131361850;

  public static final int accessibility_custom_action_5 = 2131361851;

  public static final int accessibility_custom_action_6 = 2131361852;

  public static final int accessibility_custom_action_7 = 2131361853;

  public static final int accessibility_custom_action_8 = 2131361854;

  /**
   * _9 closes the run at 2131361855, exactly 31 above _0. The 32 values have no gap between them
   * even though their suffix order is scrambled, so a value lies inside this group only if it
   * falls between 2131361824 and 2131361855.
   */
  public static final int accessibility_custom_action_9 = 2131361855;

  /**
   * No field in this class holds any number from 2131361856 to 2131361874. A lookup that receives
   * such a number finds no matching name here.
   */
  public static final int act_conf_ayudaCV = 2131361875;

  public static final int act_configuracion_btAyuda = 2131361882;

  public static final int act_cortar_video_tvMensajeLimite = 2131361887;

  public static final int act_enviar_analisis_btRemoveVideo1 = 2131361892;

  public static final int act_enviar_analisis_imgVideo1 = 2131361893;

  public static final int act_enviar_analisis_txVideo1 = 2131361895;

  public static final int act_enviar_analisis_videoView1 = 2131361896;

  public static final int act_enviar_video_elegir_otro = 2131361897;

  public static final int act_perfil_lyProvincia = 2131361939;

  /**
   * These four radio-button names sit on consecutive values, 2131361979 to 2131361982. They are
   * ordered by the letter after the rb prefix: A, D, E, T.
   */
  public static final int act_video_rbAttachments = 2131361979;

  public static final int act_video_rbDudas = 2131361980;

  public static final int act_video_rbEjercicio = 2131361981;

  public static final int act_video_rbTareas = 2131361982;

  /**
   * action0 (2131361986) sorts before action_bar (2131361990) because the digit '0' has a lower
   * character code than '_'.
   */
  public static final int action0 = 2131361986;

  public static final int action_bar = 2131361990;

  public static final int action_bar_activity_content = 2131361991;

  public static final int action_bar_container = 2131361992;

  public static final int action_bar_root = 2131361993;

  public static final int action_bar_spinner = 2131361994;

  public static final int action_bar_subtitle = 2131361995;

  public static final int action_bar_title = 2131361996;

  public static final int action_cancel = 2131361999;

  public static final int action_cierresTickets = 2131362001;

  public static final int action_closeRoom = 2131362003;

  public static final int action_container = 2131362004;

  public static final int action_context_bar = 2131362005;

  public static final int action_divider = 2131362018;

  public static final int action_endSessionVideoRoom = 2131362019;

  public static final int action_goToLesson = 2131362022;

  public static final int action_historial = 2131362024;

  public static final int action_image = 2131362025;

  public static final int action_insert = 2131362026;

  public static final int action_menu_divider = 2131362027;

  public static final int action_menu_presenter = 2131362028;

  public static final int action_mode_bar = 2131362029;

  public static final int action_mode_bar_stub = 2131362030;

  public static final int action_mode_close_button = 2131362031;

  public static final int action_pagoVerificado = 2131362036;

  public static final int action_proposeDate = 2131362039;

  public static final int action_recommendApp = 2131362040;

  public static final int action_recommendLesson = 2131362041;

  public static final int action_text = 2131362056;

  public static final int action_traceClient = 2131362057;

  /**
   * actions (2131362058) comes after every action_ name because '_' (0x5F) sorts before 's'
   * (0x73). Entries that share a prefix are therefore not all grouped together in value.
   */
  public static final int actions = 2131362058;

  public static final int activity_chooser_view_content = 2131362059;

  public static final int activity_main_rfab = 2131362060;

  public static final int activity_main_rfal = 2131362061;

  public static final int activity_main_toolip = 2131362062;

  public static final int add = 2131362064;

  public static final int add_text_color_picker_recycler_view = 2131362069;

  public static final int add_text_color_picker_relative_layout = 2131362070;

  public static final int add_text_done_tv = 2131362071;

  public static final int add_text_edit_text = 2131362072;

  public static final int adjust_height = 2131362079;

  public static final int adjust_width = 2131362080;

  public static final int adminAutoMessagesBT = 2131362081;

  public static final int alertTitle = 2131362082;

  public static final int aligned = 2131362083;

  /**
   * Each field is a compile-time constant with its own value, so any of them can label a switch
   * case. For example, always (2131362085) and never (2131362846) can both appear in one switch
   * without a duplicate-label error, which would occur if two fields shared a number.
   */
  public static final int always = 2131362085;

  public static final int animateToEnd = 2131362095;

  public static final int animateToStart = 2131362096;

  public static final int answerQuestionTV = 2131362097;

  public static final int appointmenDatesBT = 2131362100;

  public static final int appointment_date_op_1 = 2131362101;

  public static final int appointment_date_op_2 = 2131362102;

  public static final int arc = 2131362103;

  public static final int arrow_img = 2131362106;

  public static final int asConfigured = 2131362107;

  public static final int async = 2131362108;

  public static final int auto = 2131362109;

  public static final int autoComplete = 2131362110;

  public static final int autoCompleteToEnd = 2131362111;

  public static final int autoCompleteToStart = 2131362112;

  public static final int backIV = 2131362114;

  public static final int backgroundIV = 2131362115;

  public static final int barrier = 2131362120;

  public static final int baseline = 2131362121;

  public static final int beginning = 2131362123;

  public static final int blocking = 2131362129;

  public static final int bottom = 2131362134;

  public static final int bounce = 2131362139;

  public static final int browser_actions_header_text = 2131362142;

  public static final int browser_actions_menu_item_icon = 2131362143;

  public static final int browser_actions_menu_item_text = 2131362144;

  public static final int browser_actions_menu_items = 2131362145;

  public static final int browser_actions_menu_view = 2131362146;

  public static final int btEnviarVideo = 2131362152;

  public static final int btnEraser = 2131362162;

  /**
   * button (2131362163) and buttonPanel (2131362164) are separate constants. The shorter name is
   * not a prefix-derived base for the longer one; each value must be looked up by its full name.
   */
  public static final int button = 2131362163;

  public static final int buttonPanel = 2131362164;

  public static final int buttonsLY = 2131362167;

  public static final int cameraPhotoFAB = 2131362181;

  public static final int cancel_action = 2131362182;

  public static final int cancel_button = 2131362183;

  public static final int cardView = 2131362186;

  public static final int center = 2131362196;

  public static final int center_horizontal = 2131362200;

  public static final int center_pointer = 2131362201;

  public static final int center_vertical = 2131362202;

  public static final int chain = 2131362206;

  public static final int channelTV = 2131362211;

  public static final int channelsChatRV = 2131362212;

  public static final int chatRootLayout = 2131362214;

  /**
   * checkBox (2131362216) and checkbox (2131362218) differ only in the case of one letter, yet
   * they hold different values. A case slip compiles without complaint and silently selects the
   * other number.
   */
  public static final int checkBox = 2131362216;

  public static final int checkbox = 2131362218;

  public static final int checked = 2131362219;

  public static final int chip = 2131362220;

  /**
   * chip, chip1, chip2, chip3 and chip_group occupy 2131362220 to 2131362224 with no gap.
   * chip_group comes last because '_' sorts after the digits.
   */
  public static final int chip1 = 2131362221;

  public static final int chip2 = 2131362222;

  public static final int chip3 = 2131362223;

  public static final int chip_group = 2131362224;

  public static final int chronometer = 2131362226;

  public static final int circle_center = 2131362228;

  public static final int clear_text = 2131362236;

  public static final int clientFilterCloseBT = 2131362237;

  public static final int clientFilterLY = 2131362238;

  public static final int clientFilterNameTV = 2131362239;

  /**
   * The _op_1 and _op_2 pairs in this class always differ by one. Here that is 2131362243 and
   * 2131362244; elsewhere appointment_date_op_1/2 are 2131362101/2131362102 and reset_op_1/2 are
   * 2131363043/2131363044.
   */
  public static final int client_appointment_date_time_op_1 = 2131362243;

  public static final int client_appointment_date_time_op_2 = 2131362244;

  public static final int clip_horizontal = 2131362245;

  public static final int clip_vertical = 2131362246;

  public static final int clockwise = 2131362247;

  public static final int collapseActionView = 2131362252;

  public static final int color_picker_view = 2131362253;

  public static final int confirm_button = 2131362257;

  public static final int constraintLayout = 2131362261;

  public static final int contact_form_title = 2131362262;

  public static final int container = 2131362263;

  public static final int content = 2131362264;

  public static final int contentPanel = 2131362265;

  public static final int content_card_list_item_logo_iv = 2131362266;

  public static final int content_card_list_item_root_view = 2131362267;

  public static final int content_card_list_item_title_tv = 2131362268;

  public static final int content_frame = 2131362269;

  public static final int contiguous = 2131362270;

  public static final int coordinator = 2131362273;

  public static final int cortarSeekBar = 2131362274;

  public static final int cos = 2131362275;

  public static final int counterProgress = 2131362278;

  public static final int counterclockwise = 2131362279;

  public static final int creatingRoomCL = 2131362285;

  public static final int creatingRoomPB = 2131362286;

  public static final int creatingRoomTV = 2131362287;

  public static final int custom = 2131362295;

  public static final int customPanel = 2131362296;

  public static final int customViewLayout = 2131362298;

  public static final int cut = 2131362299;

  public static final int dark = 2131362311;

  public static final int dataBinding = 2131362313;

  public static final int datePickerContainer = 2131362315;

  public static final int dateTV = 2131362316;

  public static final int dateTimestampTV = 2131362317;

  public static final int date_picker_actions = 2131362319;

  public static final int day = 2131362320;

  public static final int decelerate = 2131362323;

  public static final int decelerateAndComplete = 2131362324;

  public static final int decor_content_parent = 2131362325;

  public static final int default_activity_button = 2131362326;

  public static final int deleteChatLY = 2131362327;

  public static final int deleteLY = 2131362328;

  public static final int deltaRelative = 2131362329;

  public static final int design_bottom_sheet = 2131362333;

  public static final int design_menu_item_action_area = 2131362334;

  public static final int design_menu_item_action_area_stub = 2131362335;

  public static final int design_menu_item_text = 2131362336;

  public static final int design_navigation_view = 2131362337;

  public static final int detail_container = 2131362338;

  public static final int diagnosticoTIL = 2131362341;

  public static final int dialog_button = 2131362342;

  public static final int dialog_imageView = 2131362343;

  public static final int dialog_textView = 2131362344;

  public static final int dialog_textViewTitle = 2131362345;

  public static final int dialogplus_content_container = 2131362346;

  public static final int dialogplus_footer_container = 2131362347;

  public static final int dialogplus_header_container = 2131362348;

  public static final int dialogplus_list = 2131362349;

  public static final int dialogplus_outmost_container = 2131362350;

  public static final int dialogplus_view_container = 2131362351;

  public static final int dianosticoET = 2131362352;

  public static final int disableHome = 2131362356;

  public static final int disjoint = 2131362361;

  public static final int doubleCheckIV = 2131362371;

  public static final int downPositionFAB = 2131362372;

  public static final int downloadBT = 2131362373;

  public static final int dragDown = 2131362374;

  public static final int dragEnd = 2131362375;

  public static final int dragLeft = 2131362376;

  public static final int dragRight = 2131362377;

  public static final int dragStart = 2131362378;

  public static final int dragUp = 2131362379;

  public static final int dropdown_menu = 2131362383;

  public static final int duracionLY = 2131362384;

  public static final int durationLeftTV = 2131362385;

  public static final int durationRightTV = 2131362386;

  public static final int durationTV = 2131362387;

  public static final int easeIn = 2131362388;

  public static final int easeInOut = 2131362389;

  public static final int easeOut = 2131362390;

  public static final int editText = 2131362391;

  public static final int edit_query = 2131362392;

  public static final int elastic = 2131362393;

  public static final int end = 2131362398;

  public static final int endGuideline = 2131362399;

  public static final int endMarginGuideline = 2131362400;

  public static final int endToStart = 2131362401;

  public static final int end_padder = 2131362402;

  public static final int etTextMessage = 2131362413;

  /**
   * The 25 exo_ constants fill 2131362429 through 2131362453 with no gap. exo_ad_overlay takes the
   * lowest value and exo_vr the highest, following alphabetical order of the suffixes.
   */
  public static final int exo_ad_overlay = 2131362429;

  public static final int exo_artwork = 2131362430;

  public static final int exo_buffering = 2131362431;

  public static final int exo_content_frame = 2131362432;

  public static final int exo_controller = 2131362433;

  public static final int exo_controller_placeholder = 2131362434;

  public static final int exo_duration = 2131362435;

  public static final int exo_error_message = 2131362436;

  public static final int exo_ffwd = 2131362437;

  public static final int exo_next = 2131362438;

  public static final int exo_overlay = 2131362439;

  public static final int exo_pause = 2131362440;

  public static final int exo_play = 2131362441;

  public static final int exo_player_view = 2131362442;

  public static final int exo_position = 2131362443;

  public static final int exo_prev = 2131362444;

  public static final int exo_progress = 2131362445;

  public static final int exo_progress_placeholder = 2131362446;

  public static final int exo_repeat_toggle = 2131362447;

  public static final int exo_rew = 2131362448;

  public static final int exo_shuffle = 2131362449;

  public static final int exo_shutter = 2131362450;

  public static final int exo_subtitles = 2131362451;

  public static final int exo_track_selection_view = 2131362452;

  public static final int exo_vr = 2131362453;

  public static final int expand_activities_button = 2131362456;

  public static final int expanded_menu = 2131362461;

  public static final int fade = 2131362472;

  public static final int fileCL = 2131362474;

  public static final int fileExtensionBigTV = 2131362475;

  public static final int fileExtensionTV = 2131362476;

  public static final int fill = 2131362477;

  public static final int fill_horizontal = 2131362478;

  public static final int fill_vertical = 2131362479;

  public static final int filled = 2131362480;

  public static final int fit = 2131362484;

  public static final int fixed = 2131362487;

  public static final int fixed_height = 2131362488;

  public static final int fixed_width = 2131362489;

  public static final int flip = 2131362490;

  public static final int floating = 2131362491;

  public static final int footerSubtitleTV = 2131362492;

  public static final int footerTitleTV = 2131362493;

  public static final int forever = 2131362495;

  public static final int fragment_container = 2131362500;

  /**
   * fragment_container (2131362500) and fragment_container_view_tag (2131362502) share a prefix
   * but are unrelated numbers two apart. Matching on one never matches the other.
   */
  public static final int fragment_container_view_tag = 2131362502;

  public static final int frmBorder = 2131362504;

  public static final int galeriaBT = 2131362510;

  public static final int galleryPhotoFAB = 2131362511;

  public static final int ghost_view = 2131362512;

  public static final int ghost_view_holder = 2131362513;

  public static final int glide_custom_view_target_tag = 2131362514;

  public static final int gone = 2131362515;

  public static final int gradient = 2131362524;

  public static final int greenButton = 2131362528;

  public static final int group_divider = 2131362529;

  public static final int grp_search = 2131362535;

  public static final int guideline = 2131362539;

  public static final int handlerTop = 2131362540;

  public static final int header_title = 2131362548;

  public static final int historialBT = 2131362550;

  public static final int home = 2131362554;

  public static final int homeAsUp = 2131362555;

  public static final int honorRequest = 2131362556;

  public static final int icon = 2131362559;

  public static final int iconProofIV = 2131362563;

  public static final int icon_group = 2131362565;

  public static final int icon_only = 2131362566;

  public static final int ifRoom = 2131362567;

  public static final int ignore = 2131362568;

  public static final int ignoreRequest = 2131362569;

  public static final int image = 2131362570;

  /**
   * imageView, imageView2 and imageView3 take 2131362571 to 2131362573, while image_view is
   * 2131362575. image_view sorts after them because 'V' (0x56) comes before '_' (0x5F).
   */
  public static final int imageView = 2131362571;

  public static final int imageView2 = 2131362572;

  public static final int imageView3 = 2131362573;

  public static final int image_view = 2131362575;

  public static final int imgCamera = 2131362577;

  public static final int imgClose = 2131362578;

  public static final int imgEmoji = 2131362580;

  public static final int imgFilterView = 2131362581;

  public static final int imgGallery = 2131362582;

  public static final int imgPencil = 2131362583;

  public static final int imgPhotoEditorClose = 2131362584;

  public static final int imgPhotoEditorImage = 2131362585;

  public static final int imgRedo = 2131362586;

  public static final int imgRotate = 2131362587;

  public static final int imgSave = 2131362588;

  public static final int imgSticker = 2131362589;

  public static final int imgText = 2131362591;

  public static final int imgToolIcon = 2131362592;

  public static final int imgUndo = 2131362593;

  public static final int info = 2131362596;

  public static final int invisible = 2131362600;

  public static final int inward = 2131362601;

  public static final int is_online_tv = 2131362602;

  public static final int issues_container = 2131362604;

  public static final int italic = 2131362605;

  public static final int item_conf_CL = 2131362607;

  public static final int item_conf_infoIV = 2131362608;

  public static final int item_conf_infoLY = 2131362609;

  public static final int item_conf_infoTV = 2131362610;

  public static final int item_conf_leftIV = 2131362611;

  public static final int item_conf_rightIV = 2131362612;

  public static final int item_conf_subtitleTV = 2131362613;

  public static final int item_conf_tv = 2131362614;

  /**
   * item_touch_helper_previous_elevation (2131362615) is the last of the item_ names. The values
   * jump to 2131362623 at jumpToEnd, so the seven numbers between belong to no field here.
   */
  public static final int item_touch_helper_previous_elevation = 2131362615;

  public static final int jumpToEnd = 2131362623;

  public static final int jumpToStart = 2131362624;

  public static final int labeled = 2131362628;

  public static final int lastTextMessageRoomChatTV = 2131362632;

  public static final int layout = 2131362634;

  public static final int layout_video = 2131362635;

  public static final int left = 2131362638;

  public static final int leftFL = 2131362639;

  public static final int leftToRight = 2131362643;

  public static final int left_pointer = 2131362644;

  public static final int lessonsTreeContainer = 2131362648;

  public static final int light = 2131362649;

  public static final int line1 = 2131362650;

  public static final int line3 = 2131362651;

  public static final int lineTop = 2131362653;

  public static final int lineView = 2131362654;

  public static final int linear = 2131362659;

  public static final int linearLayout = 2131362660;

  public static final int listMode = 2131362661;

  public static final int list_chart_item_txBirthDate = 2131362662;

  public static final int list_chart_item_txConsultanName = 2131362663;

  public static final int list_chart_item_txLunarSign = 2131362664;

  public static final int list_item = 2131362665;

  public static final int list_item_chat_CL = 2131362666;

  public static final int list_item_chat_img = 2131362667;

  public static final int list_item_chat_usernameTV = 2131362668;

  public static final int list_item_expandable_media_child_candado = 2131362671;

  public static final int list_item_expandable_media_child_image = 2131362672;

  public static final int list_item_leccion_iconNew = 2131362677;

  public static final int list_item_leccion_iconProof = 2131362678;

  public static final int list_item_leccion_iconViewed = 2131362679;

  public static final int list_item_leccion_lyCentral = 2131362680;

  public static final int list_item_leccion_txTitulo = 2131362681;

  public static final int loadingLY = 2131362702;

  public static final int loadingPB = 2131362703;

  public static final int loadingTV = 2131362704;

  public static final int lockIM = 2131362710;

  public static final int lyMensajeLimite = 2131362724;

  public static final int mainChatCounterTV = 2131362737;

  public static final int main_rfab_capturer = 2131362741;

  public static final int marcoLayout = 2131362744;

  public static final int marginVI = 2131362745;

  public static final int masked = 2131362746;

  /**
   * The 19 material_ names from material_clock_display to material_value_index hold 2131362752 to
   * 2131362770 with no gap. A value in that range always maps back to exactly one of them.
   */
  public static final int material_clock_display = 2131362752;

  public static final int material_clock_face = 2131362753;

  public static final int material_clock_hand = 2131362754;

  public static final int material_clock_period_am_button = 2131362755;

  public static final int material_clock_period_pm_button = 2131362756;

  public static final int material_clock_period_toggle = 2131362757;

  public static final int material_hour_text_input = 2131362758;

  public static final int material_hour_tv = 2131362759;

  public static final int material_label = 2131362760;

  public static final int material_minute_text_input = 2131362761;

  public static final int material_minute_tv = 2131362762;

  public static final int material_textinput_timepicker = 2131362763;

  public static final int material_timepicker_cancel_button = 2131362764;

  public static final int material_timepicker_container = 2131362765;

  public static final int material_timepicker_edit_text = 2131362766;

  public static final int material_timepicker_mode_button = 2131362767;

  public static final int material_timepicker_ok_button = 2131362768;

  public static final int material_timepicker_view = 2131362769;

  public static final int material_value_index = 2131362770;

  public static final int media_actions = 2131362771;

  public static final int message = 2131362778;

  public static final int messageChatTV = 2131362779;

  public static final int messageTextET = 2131362780;

  public static final int messageTextFL = 2131362781;

  public static final int messageTextStartMaginView = 2131362782;

  public static final int messagesRW = 2131362783;

  public static final int messaging_chat_container = 2131362784;

  public static final int microphoneIV = 2131362785;

  public static final int middle = 2131362786;

  public static final int mini = 2131362787;

  public static final int month = 2131362791;

  public static final int month_grid = 2131362792;

  public static final int month_navigation_bar = 2131362793;

  public static final int month_navigation_fragment_toggle = 2131362794;

  public static final int month_navigation_next = 2131362795;

  public static final int month_navigation_previous = 2131362796;

  public static final int month_title = 2131362797;

  public static final int moonIconLeft = 2131362798;

  public static final int motion_base = 2131362799;

  /**
   * The 23 mtrl_ constants run without a gap from 2131362801 to 2131362823. They start right after
   * motion_base at 2131362799, and 2131362800 belongs to no field here.
   */
  public static final int mtrl_anchor_parent = 2131362801;

  public static final int mtrl_calendar_day_selector_frame = 2131362802;

  public static final int mtrl_calendar_days_of_week = 2131362803;

  public static final int mtrl_calendar_frame = 2131362804;

  public static final int mtrl_calendar_main_pane = 2131362805;

  public static final int mtrl_calendar_months = 2131362806;

  public static final int mtrl_calendar_selection_frame = 2131362807;

  public static final int mtrl_calendar_text_input_frame = 2131362808;

  public static final int mtrl_calendar_year_selector_frame = 2131362809;

  public static final int mtrl_card_checked_layer_id = 2131362810;

  public static final int mtrl_child_content_container = 2131362811;

  public static final int mtrl_internal_children_alpha_tag = 2131362812;

  public static final int mtrl_motion_snapshot_view = 2131362813;

  public static final int mtrl_picker_fullscreen = 2131362814;

  public static final int mtrl_picker_header = 2131362815;

  public static final int mtrl_picker_header_selection_text = 2131362816;

  public static final int mtrl_picker_header_title_and_selection = 2131362817;

  public static final int mtrl_picker_header_toggle = 2131362818;

  public static final int mtrl_picker_text_input_date = 2131362819;

  public static final int mtrl_picker_text_input_range_end = 2131362820;

  public static final int mtrl_picker_text_input_range_start = 2131362821;

  public static final int mtrl_picker_title_text = 2131362822;

  public static final int mtrl_view_tag_bottom_padding = 2131362823;

  public static final int multiply = 2131362824;

  public static final int nameRoomChatTV = 2131362828;

  public static final int navigation_bar_item_icon_view = 2131362841;

  public static final int navigation_bar_item_labels_group = 2131362842;

  public static final int navigation_bar_item_large_label_view = 2131362843;

  public static final int navigation_bar_item_small_label_view = 2131362844;

  public static final int navigation_header_container = 2131362845;

  public static final int never = 2131362846;

  public static final int newRoomChannelTV = 2131362847;

  public static final int newRoomET = 2131362848;

  public static final int no = 2131362851;

  public static final int node_container = 2131362853;

  public static final int node_name_view = 2131362854;

  public static final int node_viewed = 2131362855;

  public static final int none = 2131362859;

  public static final int normal = 2131362860;

  public static final int notification_background = 2131362861;

  public static final int notification_main_column = 2131362862;

  public static final int notification_main_column_container = 2131362863;

  public static final int numberMessageChatTV = 2131362865;

  public static final int number_picker = 2131362866;

  public static final int off = 2131362867;

  public static final int on = 2131362868;

  public static final int onAttachStateChangeListener = 2131362869;

  public static final int onDateChanged = 2131362870;

  /**
   * op_1_client_date_convertion and op_2_client_date_convertion are 2131362873 and 2131362874. The
   * digit sits in the middle of the name, so ordering still keeps _1 before _2.
   */
  public static final int op_1_client_date_convertion = 2131362873;

  public static final int op_2_client_date_convertion = 2131362874;

  public static final int optionsIB = 2131362877;

  public static final int outline = 2131362883;

  public static final int outward = 2131362884;

  public static final int packed = 2131362886;

  public static final int parallax = 2131362890;

  public static final int parent = 2131362891;

  public static final int parentPanel = 2131362892;

  public static final int parentRelative = 2131362893;

  public static final int parent_matrix = 2131362894;

  public static final int passwordLY = 2131362901;

  public static final int password_toggle = 2131362902;

  public static final int path = 2131362903;

  public static final int pathRelative = 2131362904;

  public static final int percent = 2131362914;

  public static final int photoCL = 2131362918;

  public static final int photoEditorView = 2131362919;

  public static final int photoIV = 2131362920;

  public static final int photoMessageIV = 2131362921;

  public static final int photoProgressBar = 2131362922;

  public static final int photoTransparentIV = 2131362923;

  public static final int pin = 2131362924;

  public static final int pinChatLY = 2131362925;

  public static final int pinChatTV = 2131362926;

  public static final int pinnedIV = 2131362927;

  public static final int planTitlesLY = 2131362948;

  public static final int playingProgressBar = 2131362952;

  public static final int posGuideline = 2131362955;

  public static final int posLY = 2131362956;

  public static final int position = 2131362957;

  public static final int postLayout = 2131362959;

  public static final int previewLY = 2131362967;

  public static final int previewZoomIV = 2131362968;

  public static final int primeraConsultaLY = 2131362973;

  public static final int progressBar = 2131362986;

  public static final int progressDeterminatePB = 2131362988;

  public static final int progressIndeterminatePB = 2131362989;

  public static final int progressVoicePB = 2131362991;

  public static final int progress_circular = 2131362993;

  public static final int progress_horizontal = 2131362995;

  public static final int progress_indicator = 2131362996;

  public static final int puntosTrabajarET = 2131362998;

  public static final int puntosTrabajarTIL = 2131362999;

  public static final int radio = 2131363008;

  public static final int rateCommentET = 2131363009;

  public static final int rateLayout = 2131363010;

  public static final int rateSendBT = 2131363011;

  public static final int rateSendTV = 2131363012;

  public static final int rateStarsRB = 2131363013;

  public static final int rateTitleTV = 2131363014;

  public static final int recargarBT = 2131363016;

  public static final int recargarLoadingLY = 2131363017;

  public static final int recomendacionesRecyclerView = 2131363020;

  public static final int recommendTitlePB = 2131363022;

  public static final int recommendTitleTV = 2131363023;

  public static final int recommendedLessonTV = 2131363024;

  public static final int recordingIV = 2131363026;

  public static final int recordingQuestionCH = 2131363029;

  public static final int recordingTV = 2131363030;

  public static final int rectangles = 2131363033;

  public static final int recyclerViewMyHistorial = 2131363036;

  public static final int redButton = 2131363040;

  public static final int reset_op_1 = 2131363043;

  public static final int reset_op_2 = 2131363044;

  public static final int reverseSawtooth = 2131363047;

  /**
   * The double underscore in rfab__ makes these four names, 2131363049 to 2131363052, sort before
   * rfab_content_text_tv (2131363053), because the second '_' sorts before 'c'. Other names
   * containing rfab, such as main_rfab_capturer, are placed by their own first letters and lie far
   * from this run.
   */
  public static final int rfab__content_label_list_icon_iv = 2131363049;

  public static final int rfab__content_label_list_label_tv = 2131363050;

  public static final int rfab__content_label_list_root_view = 2131363051;

  public static final int rfab__id_content_label_list_item_position = 2131363052;

  public static final int rfab_content_text_tv = 2131363053;

  public static final int right = 2131363054;

  public static final int rightToLeft = 2131363057;

  public static final int right_icon = 2131363058;

  public static final int right_pointer = 2131363059;

  public static final int right_side = 2131363060;

  public static final int roomInfoLY = 2131363062;

  public static final int roomsChatRV = 2131363063;

  public static final int rootView = 2131363065;

  public static final int rounded = 2131363066;

  public static final int row_index_key = 2131363067;

  public static final int rvColors = 2131363068;

  public static final int rvConstraintTools = 2131363069;

  public static final int rvEmoji = 2131363070;

  public static final int rvFilterView = 2131363072;

  public static final int save_non_transition_alpha = 2131363077;

  public static final int save_overlay_view = 2131363078;

  public static final int sawtooth = 2131363079;

  public static final int sbOpacity = 2131363080;

  public static final int sbRotate = 2131363081;

  public static final int sbSize = 2131363082;

  public static final int scale = 2131363083;

  public static final int screen = 2131363084;

  public static final int screenCapturerBT = 2131363085;

  public static final int scrollIndicatorDown = 2131363088;

  public static final int scrollIndicatorUp = 2131363089;

  public static final int scrollView = 2131363090;

  public static final int scrollable = 2131363092;

  public static final int search = 2131363094;

  public static final int search_badge = 2131363096;

  public static final int search_bar = 2131363097;

  public static final int search_button = 2131363098;

  public static final int search_close_btn = 2131363099;

  public static final int search_edit_frame = 2131363100;

  public static final int search_go_btn = 2131363101;

  public static final int search_mag_icon = 2131363102;

  public static final int search_plate = 2131363103;

  public static final int search_src_text = 2131363104;

  public static final int search_voice_btn = 2131363105;

  public static final int selectVideoBT = 2131363112;

  public static final int select_dialog_listview = 2131363113;

  public static final int selected = 2131363116;

  public static final int selection_type = 2131363119;

  public static final int self = 2131363120;

  public static final int sendMessageBackgroundFAB = 2131363121;

  public static final int sendMessageFAB = 2131363122;

  public static final int shareBT = 2131363127;

  public static final int shortcut = 2131363131;

  public static final int showCustom = 2131363132;

  public static final int showHome = 2131363133;

  public static final int showTitle = 2131363134;

  public static final int sin = 2131363135;

  public static final int slide = 2131363137;

  public static final int snackbar_action = 2131363139;

  public static final int snackbar_text = 2131363140;

  public static final int solid = 2131363143;

  public static final int spacer = 2131363148;

  public static final int special_effects_controller_view_tag = 2131363150;

  public static final int spherical_view = 2131363151;

  public static final int spinner = 2131363152;

  public static final int spline = 2131363153;

  public static final int split_action_bar = 2131363155;

  public static final int spread = 2131363156;

  public static final int spread_inside = 2131363157;

  public static final int square = 2131363158;

  public static final int src_atop = 2131363159;

  public static final int src_in = 2131363160;

  public static final int src_over = 2131363161;

  public static final int standard = 2131363162;

  public static final int starGuideline = 2131363163;

  public static final int start = 2131363164;

  public static final int startHorizontal = 2131363166;

  public static final int startMarginGuideline = 2131363167;

  public static final int startToEnd = 2131363168;

  public static final int startVertical = 2131363169;

  public static final int staticLayout = 2131363173;

  public static final int staticPostLayout = 2131363174;

  public static final int status_bar_latest_event_content = 2131363176;

  public static final int stop = 2131363177;

  public static final int stretch = 2131363179;

  public static final int submenuarrow = 2131363191;

  public static final int submit_area = 2131363192;

  public static final int subtitleTV = 2131363194;

  public static final int surface_view = 2131363195;

  public static final int swipe_layout = 2131363199;

  public static final int tabMode = 2131363207;

  /**
   * The tag_ constants are not contiguous. tag_screen_reader_focusable is 2131363218 and
   * tag_state_description is 2131363220, and no field here holds 2131363219. A range check from
   * 2131363211 to 2131363224 would accept one number that names nothing.
   */
  public static final int tag_accessibility_actions = 2131363211;

  public static final int tag_accessibility_clickable_spans = 2131363212;

  public static final int tag_accessibility_heading = 2131363213;

  public static final int tag_accessibility_pane_title = 2131363214;

  public static final int tag_on_apply_window_listener = 2131363215;

  public static final int tag_on_receive_content_listener = 2131363216;

  public static final int tag_on_receive_content_mime_types = 2131363217;

  public static final int tag_screen_reader_focusable = 2131363218;

  public static final int tag_state_description = 2131363220;

  public static final int tag_transition_group = 2131363221;

  public static final int tag_unhandled_key_event_manager = 2131363222;

  public static final int tag_unhandled_key_listeners = 2131363223;

  public static final int tag_window_insets_animation_callback = 2131363224;

  public static final int tareasDudasButtonsLY = 2131363225;

  /**
   * The four test_ constants occupy 2131363229 to 2131363232, one apart. As with every other
   * field, each must be referenced by its exact name.
   */
  public static final int test_checkbox_android_button_tint = 2131363229;

  public static final int test_checkbox_app_button_tint = 2131363230;

  public static final int test_radiobutton_android_button_tint = 2131363231;

  public static final int test_radiobutton_app_button_tint = 2131363232;

  public static final int text = 2131363233;

  public static final int text2 = 2131363234;

  public static final int textInputLayout = 2131363236;

  public static final int textSize = 2131363237;

  public static final int textSpacerNoButtons = 2131363238;

  public static final int textSpacerNoTitle = 2131363239;

  public static final int textTime = 2131363241;

  public static final int textTimeSelection = 2131363242;

  /**
   * text (2131363233), text2 (2131363234), textView (2131363244), textView5 (2131363245),
   * textView6 (2131363246) and text_view (2131363257) are six distinct values. Similar spellings
   * give no hint of numeric closeness; textView and text_view are thirteen apart.
   */
  public static final int textView = 2131363244;

  public static final int textView5 = 2131363245;

  public static final int textView6 = 2131363246;

  public static final int textWatcher = 2131363249;

  public static final int text_input_end_icon = 2131363253;

  public static final int text_input_error_icon = 2131363254;

  public static final int text_input_start_icon = 2131363256;

  public static final int text_view = 2131363257;

  public static final int textinput_counter = 2131363258;

  public static final int textinput_error = 2131363259;

  public static final int textinput_helper_text = 2131363260;

  public static final int textinput_placeholder = 2131363261;

  public static final int textinput_prefix_text = 2131363262;

  public static final int textinput_suffix_text = 2131363263;

  public static final int textsRoomChatLayout = 2131363264;

  /**
   * textureView (2131363265) and texture_view (2131363266) differ only by an underscore and a
   * capital letter but hold different values. Picking the wrong spelling compiles and yields the
   * neighbouring number.
   */
  public static final int textureView = 2131363265;

  public static final int texture_view = 2131363266;

  public static final int time = 2131363268;

  public static final int timeLineBar = 2131363269;

  public static final int timeLineView = 2131363270;

  public static final int timeRecordingTV = 2131363271;

  public static final int timeText = 2131363273;

  public static final int timeVideoView = 2131363274;

  public static final int timestampTV = 2131363275;

  /**
   * title (2131363276), titleTV (2131363280) and title_template (2131363282) are all separate
   * values. titleTV sorts before title_template because 'T' has a lower code than '_'.
   */
  public static final int title = 2131363276;

  public static final int titleDividerNoCustom = 2131363278;

  public static final int titleInfoAppointmentAceptedTV = 2131363279;

  public static final int titleTV = 2131363280;

  public static final int title_template = 2131363282;

  public static final int toggle = 2131363295;

  public static final int toolBarMessage = 2131363296;

  public static final int toolbar = 2131363297;

  public static final int top = 2131363300;

  public static final int topPanel = 2131363301;

  /**
   * The nine topPanel names fill 2131363301 to 2131363309 with no gap. Their order follows
   * character codes, which puts topPanelCL before topPanelChooseDates ('L' is below 'h') and
   * topPanelTV before topPanelTitleTV ('V' is below 'i').
   */
  public static final int topPanelBT1 = 2131363302;

  public static final int topPanelBT2 = 2131363303;

  public static final int topPanelBarrier = 2131363304;

  public static final int topPanelCL = 2131363305;

  public static final int topPanelChooseDates = 2131363306;

  public static final int topPanelIV = 2131363307;

  public static final int topPanelTV = 2131363308;

  public static final int topPanelTitleTV = 2131363309;

  public static final int touch_outside = 2131363312;

  public static final int transition_current_scene = 2131363315;

  public static final int transition_layout_save = 2131363316;

  public static final int transition_position = 2131363317;

  public static final int transition_scene_layoutid_cache = 2131363318;

  public static final int transition_transform = 2131363319;

  public static final int triangle = 2131363321;

  public static final int tvDebugResolution = 2131363323;

  public static final int tvPhotoEditorText = 2131363326;

  /**
   * The nine txt constants run unbroken from txtBrushSize at 2131363355 to txtTool at 2131363363.
   * This follows a jump from tvPhotoEditorText at 2131363326, a stretch of 28 numbers that no
   * field here holds.
   */
  public static final int txtBrushSize = 2131363355;

  public static final int txtClose = 2131363356;

  public static final int txtCurrentTool = 2131363357;

  public static final int txtDone = 2131363358;

  public static final int txtEmoji = 2131363359;

  public static final int txtFilterName = 2131363360;

  public static final int txtOpacity = 2131363361;

  public static final int txtRotation = 2131363362;

  public static final int txtTool = 2131363363;

  public static final int typeRoomChatIV = 2131363364;

  public static final int unchecked = 2131363369;

  public static final int uniform = 2131363371;

  public static final int unlabeled = 2131363372;

  public static final int up = 2131363373;

  public static final int useLogo = 2131363379;

  public static final int usernameRoomChatTV = 2131363380;

  public static final int valueTV = 2131363381;

  public static final int videoCallInfoTV = 2131363388;

  public static final int videocallCV = 2131363396;

  public static final int videosRecomendadosTV = 2131363397;

  public static final int viewPager = 2131363398;

  public static final int view_offset_helper = 2131363399;

  /**
   * The three view_tree_ values, 2131363401 to 2131363403, follow view_offset_helper at
   * 2131363399. 2131363400 is left unused between them, so the two groups are not adjacent.
   */
  public static final int view_tree_lifecycle_owner = 2131363401;

  public static final int view_tree_saved_state_registry_owner = 2131363402;

  public static final int view_tree_view_model_store_owner = 2131363403;

  public static final int visible = 2131363404;

  public static final int visible_removing_fragment_view_tag = 2131363405;

  /**
   * voiceBottomCL, voicePlayCL, voicePlayIV and voicePositionSB sit on 2131363406 to 2131363409,
   * directly after visible_removing_fragment_view_tag at 2131363405.
   */
  public static final int voiceBottomCL = 2131363406;

  public static final int voicePlayCL = 2131363407;

  public static final int voicePlayIV = 2131363408;

  public static final int voicePositionSB = 2131363409;

  public static final int when_playing = 2131363413;

  public static final int wide = 2131363418;

  public static final int withText = 2131363419;

  public static final int withinBounds = 2131363420;

  public static final int wrap = 2131363421;

  public static final int wrap_content = 2131363422;

  public static final int year = 2131363423;

  public static final int zero_corner_chip = 2131363424;

  public static final int zoom = 2131363425;

  /**
   * The three zoom-prefixed controls take the last three values in the class, 2131363426 to
   * 2131363428, one above the next. The bare zoom constant is just below them at 2131363425.
   */
  public static final int zoomButtonsLY = 2131363426;

  public static final int zoomMayorBT = 2131363427;

  /**
   * zoomMenorBT holds the largest value, 2131363428, which is 1635 above the smallest, BOTTOM_END
   * at 2131361793. Every value fits in an int, with 16120219 left before Integer.MAX_VALUE
   * (2147483647). A literal above that limit would not compile as an int field.
   */
  public static final int zoomMenorBT = 2131363428;
}
