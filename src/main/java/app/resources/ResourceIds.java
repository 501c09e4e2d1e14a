/*
 * Declares a fixed table of named int constants, one public static final field per name, with no
 * methods and no mutable state. Callers read a value by writing ResourceIds.name. Each initializer
 * is a constant expression, so the Java compiler copies the number into every class that reads it
 * at compile time; a changed value reaches only callers that are recompiled. Fields are listed in
 * the character-code order of their names: uppercase letters sort before the underscore, and the
 * underscore sorts before lowercase letters. Values rise down the list with gaps in places, so a
 * value must be read from its own field rather than worked out from a neighbour.
 */
package app.resources;

/**
 * Being final, the class cannot be extended, so ResourceIds.X always resolves to the field
 * declared here. Because the values are compile-time constants, any of them can serve as a case
 * label in a switch. The values rise down the list, so no two of them are equal and any set of
 * them can share one switch without a duplicate-label error.
 */
public final class ResourceIds {

    /**
     * BOTTOM_END and BOTTOM_START differ by one, 2131361793 against 2131361794, and they are the
     * smallest values in the class. The next field, LeftBottom, is 2131361800, so counting upward
     * from BOTTOM_START reaches five numbers (2131361795 to 2131361799) that no field in this
     * class holds.
     */
    public static final int BOTTOM_END = 2131361793;

    public static final int BOTTOM_START = 2131361794;

    /**
     * These mixed-case names sort among the all-uppercase names by character code, one letter at a
     * time. LeftBottom (2131361800) and LeftTop (2131361801) come before NO_DEBUG (2131361803),
     * and RightBottom (2131361804) and RightTop (2131361805) come after it. The four Left and
     * Right fields therefore do not form one unbroken run of values.
     */
    public static final int LeftBottom = 2131361800;

    public static final int LeftTop = 2131361801;

    /**
     * NO_DEBUG (2131361803) stands alone between the Left and Right fields. Neither of its
     * neighbours is one away: LeftTop is 2 below it and RightBottom is 1 above it.
     */
    public static final int NO_DEBUG = 2131361803;

    public static final int RightBottom = 2131361804;

    public static final int RightTop = 2131361805;

    /**
     * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS take the consecutive values 2131361807 to 2131361809.
     * A range test such as v >= SHOW_ALL && v <= SHOW_PROGRESS matches exactly these three only
     * while no other field is placed between them, so comparing against each field directly does
     * not depend on that layout.
     */
    public static final int SHOW_ALL = 2131361807;

    public static final int SHOW_PATH = 2131361808;

    public static final int SHOW_PROGRESS = 2131361809;

    /**
     * These two fields differ only in their last word and by one in value, 2131361811 against
     * 2131361812. Since they are unequal ints, any map or switch keyed by them keeps them apart,
     * and reading under one key never returns what was stored under the other.
     */
    public static final int TAG_MESSAGE_PHOTO_GLIDE_LOADED = 2131361811;

    public static final int TAG_MESSAGE_PHOTO_URL_PREVIEW = 2131361812;

    /**
     * TOP_END (2131361813) and TOP_START (2131361814) sort after the two TAG_ fields because 'O'
     * has a higher character code than 'A'. BOTTOM_END and BOTTOM_START use the same two suffixes
     * at 2131361793 and 2131361794, twenty below, so neither pair can be computed from the other.
     */
    public static final int TOP_END = 2131361813;

    public static final int TOP_START = 2131361814;

    /**
     * These six leading-underscore names take the consecutive values 2131361815 to 2131361820. The
     * underscore (code 95) sorts after every uppercase letter and before every lowercase one,
     * which places them between TOP_START and accelerate. Without the underscore, byte, double,
     * float, long and short would be Java keywords and could not be used as field names.
     */
    public static final int _byte = 2131361815;

    public static final int _double = 2131361816;

    public static final int _float = 2131361817;

    public static final int _integer = 2131361818;

    public static final int _long = 2131361819;

    public static final int _short = 2131361820;

    /**
     * accelerate is 2131361821 and accessibility_action_clickable_span is 2131361823, so no field
     * in this class holds 2131361822.
     */
    public static final int accelerate = 2131361821;

    public static final int accessibility_action_clickable_span = 2131361823;

    /**
     * The thirty-two accessibility_custom_action_ fields are ordered by their names as text, not
     * by the number at the end, so _10 follows _1 and _2 follows _19. Adding an index to _0 does
     * not give the matching field: _0 + 2 = 2131361826, which is _10 and not _2 (2131361836). To
     * turn an index into one of these ids, list the fields in an explicit array or switch.
     */
    public static final int accessibility_custom_action_0 = 2131361824;

    public static final int accessibility_custom_action_1 = 2131361825;

    /**
     * _10 is 2131361826, one above _1 (2131361825), because "10" sorts directly after "1" as text.
     * The fields _10 to _19 then take 2131361826 to 2131361835 in turn.
     */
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
     * _2 is 2131361836, eleven above _1 (2131361825), because the ten fields _10 to _19 sit
     * between them. The same pattern repeats for _20 to _29, which take 2131361837 to 2131361846.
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

    /**
     * _3 is 2131361847, one above _29. The fields _30 and _31 (2131361848 and 2131361849) come
     * after it and before _4 (2131361850), so _4 − _3 is 3, not 1.
     */
    public static final int accessibility_custom_action_3 = 2131361847;

    public static final int accessibility_custom_action_30 = 2131361848;

    public static final int accessibility_custom_action_31 = 2131361849;

    public static final int accessibility_custom_action_4 = 2131361850;

    public static final int accessibility_custom_action_5 = 2131361851;

    public static final int accessibility_custom_action_6 = 2131361852;

    public static final int accessibility_custom_action_7 = 2131361853;

    public static final int accessibility_custom_action_8 = 2131361854;

    /**
     * _9 (2131361855) is the last of the group. The thirty-two fields fill 2131361824 to
     * 2131361855 with no gaps, because 2131361855 − 2131361824 + 1 = 32. A test covering the whole
     * group can therefore use _0 and _9 as its bounds; using _31 as the upper bound would leave
     * out _4 to _9.
     */
    public static final int accessibility_custom_action_9 = 2131361855;

    /**
     * The two account_number_ fields are consecutive, 2131361856 and 2131361857. They share a
     * prefix but not a value, so each must be named exactly wherever it is used.
     */
    public static final int account_number_edit_text = 2131361856;

    public static final int account_number_text_input_layout = 2131361857;

    /**
     * The six act_about_ fields run without a gap from 2131361858 to 2131361863. The next field,
     * act_conf_ayudaCV, jumps to 2131361875, so no field here holds 2131361864 to 2131361874.
     */
    public static final int act_about_btEmpresa = 2131361858;

    public static final int act_about_btPrivacidad = 2131361859;

    public static final int act_about_btValorar = 2131361860;

    public static final int act_about_btVersionApp = 2131361861;

    public static final int act_about_ivHecho = 2131361862;

    public static final int act_about_tvHecho = 2131361863;

    /**
     * act_conf_ fields (2131361875 to 2131361881) come right before act_configuracion_ fields
     * (2131361882 to 2131361886). Although "act_conf" starts both prefixes, at the ninth character
     * '_' (95) sorts before 'i' (105), which keeps the two groups in separate, adjacent runs.
     */
    public static final int act_conf_ayudaCV = 2131361875;

    public static final int act_conf_btCambiarPago = 2131361876;

    public static final int act_conf_imgTarjeta = 2131361877;

    public static final int act_conf_opcionesCV = 2131361878;

    /**
     * act_conf_txMonth (2131361879) and act_tarjeta_txMonth (2131361974) share the suffix txMonth
     * but are 95 apart. Each prefixed field is its own id, so the two are not interchangeable.
     */
    public static final int act_conf_txMonth = 2131361879;

    public static final int act_conf_txNumeroTarjeta = 2131361880;

    public static final int act_conf_txYear = 2131361881;

    public static final int act_configuracion_btAyuda = 2131361882;

    public static final int act_configuracion_btCompartirApp = 2131361883;

    public static final int act_configuracion_btMetodoPago = 2131361884;

    public static final int act_configuracion_btPerfil = 2131361885;

    public static final int act_configuracion_btVersion = 2131361886;

    /**
     * The four act_dossier_ fields take 2131361888 to 2131361891. No field holds 2131361887, which
     * falls between the last act_configuracion_ value and this group.
     */
    public static final int act_dossier_lyCargando = 2131361888;

    public static final int act_dossier_lyDossier = 2131361889;

    public static final int act_dossier_lyPanelInferior = 2131361890;

    public static final int act_dossier_pbCargando = 2131361891;

    /**
     * act_leccion_ fields fill 2131361898 to 2131361908 without a gap. The longer name
     * act_leccion_cupolia_lyHistorial still sorts by its characters, so it sits at 2131361901,
     * between act_leccion_contenedorVideo and act_leccion_lyContenedorVideoView, rather than at
     * either end of the group.
     */
    public static final int act_leccion_btErrorReintentar = 2131361898;

    public static final int act_leccion_btPagar = 2131361899;

    public static final int act_leccion_contenedorVideo = 2131361900;

    public static final int act_leccion_cupolia_lyHistorial = 2131361901;

    public static final int act_leccion_lyContenedorVideoView = 2131361902;

    public static final int act_leccion_lyError = 2131361903;

    public static final int act_leccion_lyTareasDudas = 2131361904;

    public static final int act_leccion_tvErrorInfo = 2131361905;

    public static final int act_leccion_txComentarios = 2131361906;

    public static final int act_leccion_txTitulo = 2131361907;

    public static final int act_leccion_vimeoWebView = 2131361908;

    /**
     * The nineteen act_login_ fields span 2131361909 to 2131361928, which is twenty numbers.
     * 2131361921, between act_login_pbLoading and act_login_spSexo, belongs to no field here, so
     * the group's field count cannot be worked out from its first and last values.
     */
    public static final int act_login_apellido = 2131361909;

    public static final int act_login_btSiguiente = 2131361910;

    public static final int act_login_chRecordarPass = 2131361911;

    public static final int act_login_email = 2131361912;

    public static final int act_login_imgFondo = 2131361913;

    public static final int act_login_lbInfo = 2131361914;

    public static final int act_login_lyContenido = 2131361915;

    public static final int act_login_lyLoading = 2131361916;

    /**
     * act_login_lyPickDate (2131361917) and act_perfil_lyPickDate (2131361938) share a suffix but
     * differ by 21. Code that handles both must compare against both fields.
     */
    public static final int act_login_lyPickDate = 2131361917;

    public static final int act_login_nombre = 2131361918;

    public static final int act_login_pager = 2131361919;

    public static final int act_login_pbLoading = 2131361920;

    public static final int act_login_spSexo = 2131361922;

    public static final int act_login_txFechaNacimiento = 2131361923;

    public static final int act_login_txLoading = 2131361924;

    public static final int act_login_txPassword = 2131361925;

    public static final int act_login_txRecuperarPassword = 2131361926;

    public static final int act_login_txRepeatPassword = 2131361927;

    public static final int act_login_txSexo = 2131361928;

    /**
     * The three act_main_ fields take 2131361930 to 2131361932. No field holds 2131361929, just
     * before them.
     */
    public static final int act_main_chatFAB = 2131361930;

    public static final int act_main_custom_category_container = 2131361931;

    public static final int act_main_new_chat_container = 2131361932;

    public static final int act_metodo_pago_tvTitulo = 2131361933;

    public static final int act_pago_btCerrar = 2131361934;

    /**
     * The sixteen act_perfil_ fields fill 2131361935 to 2131361950 without a gap: 2131361950 −
     * 2131361935 + 1 = 16.
     */
    public static final int act_perfil_btActualizar = 2131361935;

    public static final int act_perfil_btSeleccionarImagen = 2131361936;

    public static final int act_perfil_ivAvatar = 2131361937;

    public static final int act_perfil_lyPickDate = 2131361938;

    public static final int act_perfil_lyProvincia = 2131361939;

    public static final int act_perfil_lyRelevante = 2131361940;

    public static final int act_perfil_pbProvincia = 2131361941;

    public static final int act_perfil_pbUploadingAvatar = 2131361942;

    public static final int act_perfil_spMoneda = 2131361943;

    public static final int act_perfil_spPais = 2131361944;

    public static final int act_perfil_spProvincia = 2131361945;

    public static final int act_perfil_spSexo = 2131361946;

    public static final int act_perfil_txEmail = 2131361947;

    public static final int act_perfil_txFirstname = 2131361948;

    public static final int act_perfil_txLastname = 2131361949;

    public static final int act_perfil_txTelefono = 2131361950;

    /**
     * The two act_register_ fields, 2131361957 and 2131361958, follow act_perfil_txTelefono
     * (2131361950) after a gap of six numbers that no field holds.
     */
    public static final int act_register_contenido = 2131361957;

    public static final int act_register_loading = 2131361958;

    /**
     * The nineteen act_tarjeta_ fields fill 2131361959 to 2131361977 without a gap. Several of
     * them share suffixes with unprefixed fields that have other values: act_tarjeta_ivCodigoOk is
     * 2131361962 while ivCodigoOk is 2131362619, and act_tarjeta_txCodigo is 2131361971 while
     * txCodigo is 2131363337.
     */
    public static final int act_tarjeta_btCodigo = 2131361959;

    public static final int act_tarjeta_btPagar = 2131361960;

    public static final int act_tarjeta_btPrecio = 2131361961;

    public static final int act_tarjeta_ivCodigoOk = 2131361962;

    public static final int act_tarjeta_loadingLY = 2131361963;

    public static final int act_tarjeta_loadingPB = 2131361964;

    public static final int act_tarjeta_loadingTV = 2131361965;

    public static final int act_tarjeta_lyInfo = 2131361966;

    public static final int act_tarjeta_lyPagar = 2131361967;

    public static final int act_tarjeta_scrollView = 2131361968;

    public static final int act_tarjeta_spMonth = 2131361969;

    public static final int act_tarjeta_spYear = 2131361970;

    public static final int act_tarjeta_txCodigo = 2131361971;

    public static final int act_tarjeta_txCodigoDos = 2131361972;

    public static final int act_tarjeta_txCvc = 2131361973;

    public static final int act_tarjeta_txMonth = 2131361974;

    public static final int act_tarjeta_txNombre = 2131361975;

    public static final int act_tarjeta_txNumero = 2131361976;

    public static final int act_tarjeta_txYear = 2131361977;

    /**
     * The four act_video_rb fields take 2131361979 to 2131361982. Their suffixes are ordered by
     * character, not by any other order the names might suggest.
     */
    public static final int act_video_rbAttachments = 2131361979;

    public static final int act_video_rbDudas = 2131361980;

    public static final int act_video_rbEjercicio = 2131361981;

    public static final int act_video_rbTareas = 2131361982;

    /**
     * act_webview_webview (2131361985) is the last act_ field. Every "act_" name sorts before
     * every "acti..." name because '_' (95) is below 'i' (105), which is why the action fields all
     * come after it.
     */
    public static final int act_webview_webview = 2131361985;

    /**
     * action0 (2131361986) sorts before action_bar (2131361990) because the digit '0' (48) is
     * below '_' (95). No field here holds 2131361987 to 2131361989.
     */
    public static final int action0 = 2131361986;

    /**
     * action_bar and its six longer variants take the consecutive values 2131361990 to 2131361996.
     * Since each is a separate constant, a check for one of them never matches another.
     */
    public static final int action_bar = 2131361990;

    public static final int action_bar_activity_content = 2131361991;

    public static final int action_bar_container = 2131361992;

    public static final int action_bar_root = 2131361993;

    public static final int action_bar_spinner = 2131361994;

    public static final int action_bar_subtitle = 2131361995;

    public static final int action_bar_title = 2131361996;

    public static final int action_cancel = 2131361999;

    public static final int action_chatTutor = 2131362000;

    public static final int action_cierresTickets = 2131362001;

    public static final int action_close = 2131362002;

    public static final int action_closeRoom = 2131362003;

    public static final int action_container = 2131362004;

    public static final int action_context_bar = 2131362005;

    /**
     * The ten action_debug_ fields fill 2131362006 to 2131362015 without a gap. A range test from
     * action_debug_crashlytics to action_debug_tapTarget matches exactly these ten only while that
     * run stays unbroken.
     */
    public static final int action_debug_crashlytics = 2131362006;

    public static final int action_debug_event = 2131362007;

    public static final int action_debug_exception = 2131362008;

    public static final int action_debug_get_formacion = 2131362009;

    public static final int action_debug_get_userinfo = 2131362010;

    public static final int action_debug_get_wizard_steps_plans = 2131362011;

    public static final int action_debug_plan_sales = 2131362012;

    public static final int action_debug_relogin = 2131362013;

    public static final int action_debug_resetTapTargets = 2131362014;

    public static final int action_debug_tapTarget = 2131362015;

    /**
     * action_divider (2131362018) is three above action_debug_tapTarget (2131362015). The two
     * numbers between them belong to no field in this class.
     */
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

    public static final int action_perfil_guardar = 2131362038;

    public static final int action_proposeDate = 2131362039;

    public static final int action_recommendApp = 2131362040;

    public static final int action_recommendLesson = 2131362041;

    /**
     * action_save (2131362046) is five above action_recommendLesson (2131362041), with no field
     * holding the numbers in between.
     */
    public static final int action_save = 2131362046;

    public static final int action_select = 2131362047;

    public static final int action_settings = 2131362048;

    public static final int action_text = 2131362056;

    public static final int action_traceClient = 2131362057;

    /**
     * actions (2131362058) follows action_traceClient (2131362057), because "action_" sorts before
     * "actions" ('_' is 95 and 's' is 115).
     */
    public static final int actions = 2131362058;

    public static final int activity_chooser_view_content = 2131362059;

    /**
     * The three activity_main_ fields are consecutive, 2131362060 to 2131362062, and are followed
     * at once by activity_wizard_universal_pager (2131362063).
     */
    public static final int activity_main_rfab = 2131362060;

    public static final int activity_main_rfal = 2131362061;

    public static final int activity_main_toolip = 2131362062;

    public static final int activity_wizard_universal_pager = 2131362063;

    /**
     * add is 2131362064 and add_button is 2131362066. No field here holds 2131362065.
     */
    public static final int add = 2131362064;

    public static final int add_button = 2131362066;

    public static final int add_payment_method_card = 2131362067;

    public static final int add_payment_method_header = 2131362068;

    public static final int add_text_color_picker_recycler_view = 2131362069;

    public static final int add_text_color_picker_relative_layout = 2131362070;

    public static final int add_text_done_tv = 2131362071;

    public static final int add_text_edit_text = 2131362072;

    /**
     * Because the digit in the name sorts before the suffix, address1, address1_divider and
     * address1_layout take 2131362073 to 2131362075, and the address2 trio takes 2131362076 to
     * 2131362078. Each address2 field is exactly 3 above its address1 counterpart, but only while
     * both trios stay unbroken.
     */
    public static final int address1 = 2131362073;

    public static final int address1_divider = 2131362074;

    public static final int address1_layout = 2131362075;

    public static final int address2 = 2131362076;

    public static final int address2_divider = 2131362077;

    public static final int address2_layout = 2131362078;

    public static final int adjust_height = 2131362079;

    public static final int adjust_width = 2131362080;

    public static final int adminAutoMessagesBT = 2131362081;

    public static final int alertTitle = 2131362082;

    public static final int aligned = 2131362083;

    public static final int all = 2131362084;

    public static final int always = 2131362085;

    /**
     * The four android_pay fields are consecutive, 2131362091 to 2131362094. They come five
     * numbers after always (2131362085), and no field holds the numbers between.
     */
    public static final int android_pay = 2131362091;

    public static final int android_pay_dark = 2131362092;

    public static final int android_pay_light = 2131362093;

    public static final int android_pay_light_with_border = 2131362094;

    public static final int animateToEnd = 2131362095;

    public static final int animateToStart = 2131362096;

    public static final int answerQuestionTV = 2131362097;

    public static final int appBarLayout = 2131362098;

    public static final int appbar = 2131362099;

    public static final int appointmenDatesBT = 2131362100;

    public static final int appointment_date_op_1 = 2131362101;

    public static final int appointment_date_op_2 = 2131362102;

    public static final int arc = 2131362103;

    public static final int arrow = 2131362104;

    public static final int arrow_img = 2131362106;

    public static final int asConfigured = 2131362107;

    public static final int async = 2131362108;

    public static final int auto = 2131362109;

    /**
     * autoComplete, autoCompleteToEnd and autoCompleteToStart are consecutive, 2131362110 to
     * 2131362112. The same pair of suffixes appears on animateToEnd and animateToStart at
     * 2131362095 and 2131362096.
     */
    public static final int autoComplete = 2131362110;

    public static final int autoCompleteToEnd = 2131362111;

    public static final int autoCompleteToStart = 2131362112;

    /**
     * bRegister_register (2131362113) sorts before backIV (2131362114) because the uppercase 'R'
     * (82) is below the lowercase 'a' (97).
     */
    public static final int bRegister_register = 2131362113;

    public static final int backIV = 2131362114;

    public static final int backgroundIV = 2131362115;

    public static final int bank_list = 2131362118;

    public static final int barrier = 2131362120;

    public static final int baseline = 2131362121;

    public static final int beginning = 2131362123;

    public static final int billing_address = 2131362124;

    public static final int billing_address_label = 2131362125;

    public static final int billing_address_widget = 2131362126;

    public static final int billing_errors = 2131362127;

    public static final int blocking = 2131362129;

    public static final int book_now = 2131362131;

    public static final int booleansRV = 2131362132;

    public static final int borderless = 2131362133;

    public static final int bottom = 2131362134;

    public static final int bottom_navigation = 2131362136;

    public static final int bottom_sheet = 2131362137;

    public static final int bottom_space = 2131362138;

    public static final int bounce = 2131362139;

    public static final int brand_icon = 2131362140;

    public static final int brand_logo = 2131362141;

    public static final int browser_actions_header_text = 2131362142;

    public static final int browser_actions_menu_item_icon = 2131362143;

    public static final int browser_actions_menu_item_text = 2131362144;

    public static final int browser_actions_menu_items = 2131362145;

    public static final int browser_actions_menu_view = 2131362146;

    public static final int bsb_edit_text = 2131362147;

    public static final int bsb_text_input_layout = 2131362148;

    /**
     * btCodigo (2131362150) is a different field from act_tarjeta_btCodigo (2131361959). Code that
     * must react to either of them has to compare against both.
     */
    public static final int btCodigo = 2131362150;

    public static final int btGoogle = 2131362154;

    public static final int btReintentar = 2131362156;

    public static final int btSalir = 2131362157;

    public static final int btServicePaid = 2131362159;

    public static final int btServicePaidTransparent = 2131362160;

    public static final int btSiguiente = 2131362161;

    public static final int btnEraser = 2131362162;

    /**
     * button, buttonPanel and button_container take 2131362163 to 2131362165. 'P' (80) sorts
     * before '_' (95), which places buttonPanel between the other two.
     */
    public static final int button = 2131362163;

    public static final int buttonPanel = 2131362164;

    public static final int button_container = 2131362165;

    public static final int buttonsLY = 2131362167;

    /**
     * buyButton (2131362169) and buy_button (2131362170) differ only in spelling style and by one
     * in value. Any lookup must use the exact field intended.
     */
    public static final int buyButton = 2131362169;

    public static final int buy_button = 2131362170;

    public static final int buy_now = 2131362171;

    public static final int buy_with = 2131362172;

    public static final int buy_with_google = 2131362173;

    public static final int ca_brand_zone = 2131362174;

    public static final int ca_challenge_zone = 2131362175;

    public static final int ca_information_zone = 2131362176;

    public static final int cambiarUbicationBT = 2131362180;

    public static final int cameraPhotoFAB = 2131362181;

    public static final int cancel_action = 2131362182;

    public static final int cancel_button = 2131362183;

    /**
     * The eleven fields from card to card_number_text_input_layout fill 2131362184 to 2131362194
     * without a gap. cardDataLayout and cardView come before card_brand_view because uppercase
     * letters sort below '_'.
     */
    public static final int card = 2131362184;

    public static final int cardDataLayout = 2131362185;

    public static final int cardView = 2131362186;

    public static final int card_brand_view = 2131362187;

    public static final int card_errors = 2131362188;

    public static final int card_info_label = 2131362189;

    public static final int card_loading = 2131362190;

    public static final int card_multiline_widget = 2131362191;

    public static final int card_multiline_widget_container = 2131362192;

    /**
     * card_number_edit_text (2131362193), et_card_number (2131362416), text_input_card_number
     * (2131363251) and tl_card_number (2131363286) all contain card_number but are four distinct
     * values.
     */
    public static final int card_number_edit_text = 2131362193;

    public static final int card_number_text_input_layout = 2131362194;

    public static final int categoryFilter = 2131362195;

    public static final int center = 2131362196;

    public static final int center_horizontal = 2131362200;

    public static final int center_vertical = 2131362202;

    public static final int chConsentimientoPadres = 2131362204;

    public static final int chPoliticaPrivacidad = 2131362205;

    public static final int chain = 2131362206;

    public static final int chains = 2131362207;

    public static final int challenge_category = 2131362208;

    public static final int challenge_class = 2131362209;

    public static final int challenge_type = 2131362210;

    public static final int channelTV = 2131362211;

    public static final int channelsChatRV = 2131362212;

    public static final int chatRootLayout = 2131362214;

    public static final int chat_module = 2131362215;

    /**
     * checkBox (2131362216) and checkbox (2131362218) differ only in the case of one letter. Java
     * names are case-sensitive, so they are two separate constants, two apart, with check_icon
     * between them because 'B' < '_' < 'b'.
     */
    public static final int checkBox = 2131362216;

    public static final int check_icon = 2131362217;

    public static final int checkbox = 2131362218;

    public static final int checked = 2131362219;

    public static final int chip = 2131362220;

    /**
     * chip to chip3 and chip_group run from 2131362220 to 2131362224. Digits sort before '_', so
     * chip_group comes last.
     */
    public static final int chip1 = 2131362221;

    public static final int chip2 = 2131362222;

    public static final int chip3 = 2131362223;

    public static final int chip_group = 2131362224;

    public static final int choice = 2131362225;

    public static final int chronometer = 2131362226;

    public static final int circle_center = 2131362228;

    public static final int city = 2131362230;

    public static final int city_layout = 2131362231;

    public static final int city_postal_container = 2131362232;

    public static final int city_postal_divider = 2131362233;

    public static final int classic = 2131362234;

    public static final int clear_text = 2131362236;

    public static final int clientFilterCloseBT = 2131362237;

    public static final int clientFilterLY = 2131362238;

    public static final int clientFilterNameTV = 2131362239;

    /**
     * Each numbered _op_1/_op_2 pair in this class has consecutive values:
     * client_appointment_date_time_op_ at 2131362243 and 2131362244, appointment_date_op_ at
     * 2131362101 and 2131362102, op_1_client_date_convertion and op_2_client_date_convertion at
     * 2131362873 and 2131362874, and reset_op_ at 2131363043 and 2131363044. The pairs are not
     * linked to one another by any fixed offset.
     */
    public static final int client_appointment_date_time_op_1 = 2131362243;

    public static final int client_appointment_date_time_op_2 = 2131362244;

    public static final int clip_horizontal = 2131362245;

    public static final int clip_vertical = 2131362246;

    public static final int clockwise = 2131362247;

    public static final int close_group = 2131362248;

    public static final int codigoDosTIL = 2131362249;

    public static final int codigoPostalET = 2131362250;

    public static final int codigoTIL = 2131362251;

    public static final int collapseActionView = 2131362252;

    public static final int color_picker_view = 2131362253;

    public static final int configuracion_container = 2131362256;

    public static final int confirm_button = 2131362257;

    public static final int confirmed_icon = 2131362258;

    public static final int confirming_icon = 2131362259;

    public static final int constraintLayout = 2131362261;

    public static final int contact_form_title = 2131362262;

    public static final int container = 2131362263;

    /**
     * content (2131362264) and contentPanel (2131362265) come before the content_card_list_item_
     * trio (2131362266 to 2131362268) and content_frame (2131362269), because 'P' sorts below '_'.
     */
    public static final int content = 2131362264;

    public static final int contentPanel = 2131362265;

    public static final int content_card_list_item_logo_iv = 2131362266;

    public static final int content_card_list_item_root_view = 2131362267;

    public static final int content_card_list_item_title_tv = 2131362268;

    public static final int content_frame = 2131362269;

    public static final int contiguous = 2131362270;

    public static final int coordinator = 2131362273;

    public static final int cos = 2131362275;

    public static final int countdown = 2131362276;

    public static final int counterProgress = 2131362278;

    public static final int counterclockwise = 2131362279;

    public static final int country_autocomplete = 2131362280;

    public static final int country_autocomplete_aaw = 2131362281;

    public static final int country_layout = 2131362282;

    public static final int country_postal_divider = 2131362283;

    public static final int country_text_input_layout = 2131362284;

    public static final int creatingRoomCL = 2131362285;

    public static final int creatingRoomPB = 2131362286;

    public static final int creatingRoomTV = 2131362287;

    public static final int custom = 2131362295;

    public static final int customPanel = 2131362296;

    public static final int cut = 2131362299;

    /**
     * cvc_edit_text and cvc_text_input_layout are 2131362300 and 2131362301. Other fields that
     * contain cvc, namely et_cvc (2131362418), text_input_cvc (2131363252), tl_cvc (2131363288),
     * imgCvc (2131362579) and act_tarjeta_txCvc (2131361973), all hold different values.
     */
    public static final int cvc_edit_text = 2131362300;

    public static final int cvc_text_input_layout = 2131362301;

    /**
     * The nine czv_ fields fill 2131362302 to 2131362310 without a gap, ordered by the text after
     * the prefix.
     */
    public static final int czv_entry_view = 2131362302;

    public static final int czv_header = 2131362303;

    public static final int czv_info = 2131362304;

    public static final int czv_resend_button = 2131362305;

    public static final int czv_submit_button = 2131362306;

    public static final int czv_whitelist_no_button = 2131362307;

    public static final int czv_whitelist_radio_group = 2131362308;

    public static final int czv_whitelist_yes_button = 2131362309;

    public static final int czv_whitelisting_label = 2131362310;

    public static final int dark = 2131362311;

    public static final int darkView = 2131362312;

    public static final int dataBinding = 2131362313;

    public static final int date = 2131362314;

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

    public static final int description = 2131362331;

    public static final int design_bottom_sheet = 2131362333;

    public static final int design_menu_item_action_area = 2131362334;

    public static final int design_menu_item_action_area_stub = 2131362335;

    public static final int design_menu_item_text = 2131362336;

    public static final int design_navigation_view = 2131362337;

    public static final int detail_container = 2131362338;

    public static final int details = 2131362339;

    public static final int diagnosticoTIL = 2131362341;

    public static final int dialog_button = 2131362342;

    public static final int dialog_imageView = 2131362343;

    public static final int dialog_textView = 2131362344;

    public static final int dialog_textViewTitle = 2131362345;

    /**
     * The six dialogplus_ fields are consecutive, 2131362346 to 2131362351.
     */
    public static final int dialogplus_content_container = 2131362346;

    public static final int dialogplus_footer_container = 2131362347;

    public static final int dialogplus_header_container = 2131362348;

    public static final int dialogplus_list = 2131362349;

    public static final int dialogplus_outmost_container = 2131362350;

    public static final int dialogplus_view_container = 2131362351;

    public static final int dianosticoET = 2131362352;

    public static final int difficultyTV = 2131362353;

    public static final int disableHome = 2131362356;

    public static final int disjoint = 2131362361;

    public static final int donate_with = 2131362363;

    public static final int donate_with_google = 2131362364;

    public static final int done = 2131362365;

    public static final int dossier_descripcion = 2131362366;

    public static final int dossier_icono = 2131362367;

    public static final int dossier_layout = 2131362368;

    public static final int dossier_listado_lyLista = 2131362369;

    public static final int dossier_titulo = 2131362370;

    public static final int doubleCheckIV = 2131362371;

    public static final int downPositionFAB = 2131362372;

    public static final int downloadBT = 2131362373;

    /**
     * The six drag fields take 2131362374 to 2131362379 in alphabetical order of their suffixes:
     * Down, End, Left, Right, Start, Up.
     */
    public static final int dragDown = 2131362374;

    public static final int dragEnd = 2131362375;

    public static final int dragLeft = 2131362376;

    public static final int dragRight = 2131362377;

    public static final int dragStart = 2131362378;

    public static final int dragUp = 2131362379;

    public static final int drawer_layout = 2131362380;

    public static final int dropdown_menu = 2131362383;

    public static final int duracionLY = 2131362384;

    public static final int durationLeftTV = 2131362385;

    public static final int durationRightTV = 2131362386;

    public static final int durationTV = 2131362387;

    /**
     * easeIn, easeInOut and easeOut take 2131362388 to 2131362390. easeIn sorts first because it
     * is a prefix of easeInOut.
     */
    public static final int easeIn = 2131362388;

    public static final int easeInOut = 2131362389;

    public static final int easeOut = 2131362390;

    public static final int editText = 2131362391;

    public static final int edit_query = 2131362392;

    public static final int elastic = 2131362393;

    public static final int emailInputLayout = 2131362394;

    public static final int email_edit_text = 2131362395;

    public static final int email_login_form = 2131362396;

    public static final int email_text_input_layout = 2131362397;

    public static final int end = 2131362398;

    public static final int endToStart = 2131362401;

    public static final int end_padder = 2131362402;

    public static final int entrarIV = 2131362405;

    public static final int errors = 2131362408;

    /**
     * The three etRegist fields take 2131362410 to 2131362412 in character order of their names as
     * written.
     */
    public static final int etRegister_email_address = 2131362410;

    public static final int etRegister_password = 2131362411;

    public static final int etRegistr_name = 2131362412;

    public static final int etTextMessage = 2131362413;

    /**
     * The eleven et_ fields fill 2131362414 to 2131362424. After them the values jump to expandBT
     * at 2131362454, so no field in this class holds 2131362425 to 2131362453.
     */
    public static final int et_address_line_one_aaw = 2131362414;

    public static final int et_address_line_two_aaw = 2131362415;

    public static final int et_card_number = 2131362416;

    public static final int et_city_aaw = 2131362417;

    public static final int et_cvc = 2131362418;

    public static final int et_expiry = 2131362419;

    public static final int et_name_aaw = 2131362420;

    public static final int et_phone_number_aaw = 2131362421;

    public static final int et_postal_code = 2131362422;

    public static final int et_postal_code_aaw = 2131362423;

    public static final int et_state_aaw = 2131362424;

    public static final int expandBT = 2131362454;

    public static final int expandLesson = 2131362455;

    public static final int expand_activities_button = 2131362456;

    public static final int expand_arrow = 2131362457;

    public static final int expand_container = 2131362458;

    public static final int expand_label = 2131362459;

    public static final int expand_text = 2131362460;

    public static final int expanded_menu = 2131362461;

    /**
     * expansionLayout (2131362463) and its Condiciones, Detalles, FAQ and Historial variants
     * (2131362464 to 2131362467) use the same suffix order as headerIndicator (2131362543) and its
     * variants (2131362544 to 2131362547). Each suffixed field is therefore the same distance from
     * its base in both groups: for Detalles, 2131362465 − 2131362463 = 2 and 2131362545 −
     * 2131362543 = 2. That match lasts only while both runs stay unbroken.
     */
    public static final int expansionHeader = 2131362462;

    public static final int expansionLayout = 2131362463;

    public static final int expansionLayoutCondiciones = 2131362464;

    public static final int expansionLayoutDetalles = 2131362465;

    public static final int expansionLayoutFAQ = 2131362466;

    public static final int expansionLayoutHistorial = 2131362467;

    /**
     * expiry_date_edit_text (2131362468) and expiry_date_text_input_layout (2131362469) are
     * separate from et_expiry (2131362419), text_input_expiry_date (2131363255) and tl_expiry
     * (2131363289).
     */
    public static final int expiry_date_edit_text = 2131362468;

    public static final int expiry_date_text_input_layout = 2131362469;

    public static final int fab = 2131362470;

    public static final int fade = 2131362472;

    public static final int fieldsLY = 2131362473;

    public static final int fileCL = 2131362474;

    public static final int fileExtensionBigTV = 2131362475;

    public static final int fileExtensionTV = 2131362476;

    /**
     * fill, fill_horizontal and fill_vertical take 2131362477 to 2131362479. filled (2131362480)
     * comes after them because '_' (95) is below 'e' (101).
     */
    public static final int fill = 2131362477;

    public static final int fill_horizontal = 2131362478;

    public static final int fill_vertical = 2131362479;

    public static final int filled = 2131362480;

    public static final int filterBT = 2131362481;

    public static final int firstCodeBarrier = 2131362482;

    public static final int firstnameTIL = 2131362483;

    public static final int fixed = 2131362487;

    public static final int flip = 2131362490;

    public static final int floating = 2131362491;

    public static final int footerSubtitleTV = 2131362492;

    public static final int footerTitleTV = 2131362493;

    public static final int footer_container = 2131362494;

    public static final int forever = 2131362495;

    /**
     * fragment is 2131362498 and fragment_container is 2131362500, with no field holding
     * 2131362499. The container, parent and view_tag variants then follow consecutively up to
     * 2131362502.
     */
    public static final int fragment = 2131362498;

    public static final int fragment_container = 2131362500;

    public static final int fragment_container_parent = 2131362501;

    public static final int fragment_container_view_tag = 2131362502;

    public static final int frameLayout = 2131362503;

    public static final int frmBorder = 2131362504;

    public static final int fullScreenContainer = 2131362508;

    public static final int galleryPhotoFAB = 2131362511;

    public static final int ghost_view = 2131362512;

    public static final int ghost_view_holder = 2131362513;

    public static final int glide_custom_view_target_tag = 2131362514;

    public static final int gone = 2131362515;

    /**
     * googleMaterial2 (2131362516) sorts before the google_ fields because 'M' is below '_'. The
     * seven google_ fields that follow run without a gap up to 2131362523.
     */
    public static final int googleMaterial2 = 2131362516;

    public static final int google_pay_button = 2131362517;

    public static final int google_pay_button_icon = 2131362518;

    public static final int google_pay_divider = 2131362519;

    public static final int google_pay_mark = 2131362520;

    public static final int google_wallet_classic = 2131362521;

    public static final int google_wallet_grayscale = 2131362522;

    public static final int google_wallet_monochrome = 2131362523;

    public static final int gradient = 2131362524;

    public static final int grayscale = 2131362527;

    public static final int group_divider = 2131362529;

    /**
     * grp1 and grp3 hold the consecutive values 2131362532 and 2131362533. The digit in a name has
     * no link to its value.
     */
    public static final int grp1 = 2131362532;

    public static final int grp3 = 2131362533;

    public static final int grp_fabric_crashlytics = 2131362534;

    public static final int grp_search = 2131362535;

    public static final int grp_tap_targets = 2131362536;

    public static final int guideline = 2131362539;

    public static final int header = 2131362541;

    public static final int headerIV = 2131362542;

    public static final int headerIndicator = 2131362543;

    public static final int headerIndicatorCondiciones = 2131362544;

    public static final int headerIndicatorDetalles = 2131362545;

    public static final int headerIndicatorFAQ = 2131362546;

    public static final int headerIndicatorHistorial = 2131362547;

    public static final int header_title = 2131362548;

    /**
     * historialBT (2131362550) is unrelated in value to the other fields whose names contain
     * Historial: action_historial (2131362024), expansionLayoutHistorial (2131362467),
     * headerIndicatorHistorial (2131362547) and act_leccion_cupolia_lyHistorial (2131361901).
     */
    public static final int historialBT = 2131362550;

    public static final int holo_dark = 2131362552;

    public static final int holo_light = 2131362553;

    public static final int home = 2131362554;

    public static final int homeAsUp = 2131362555;

    public static final int honorRequest = 2131362556;

    public static final int hybrid = 2131362558;

    /**
     * icon and its camel-case variants fill 2131362559 to 2131362563. icon_group (2131362565) and
     * icon_only (2131362566) come after a one-number gap, because '_' sorts after uppercase
     * letters.
     */
    public static final int icon = 2131362559;

    public static final int iconAttachments = 2131362560;

    public static final int iconCupon = 2131362561;

    public static final int iconLessonType = 2131362562;

    public static final int iconProofIV = 2131362563;

    public static final int icon_group = 2131362565;

    public static final int icon_only = 2131362566;

    public static final int ifRoom = 2131362567;

    public static final int ignore = 2131362568;

    public static final int ignoreRequest = 2131362569;

    /**
     * image (2131362570), imageView (2131362571) and image_view (2131362575) are three distinct
     * values. Only the first two are adjacent, and imageView2 and imageView3 sit between imageView
     * and image_view.
     */
    public static final int image = 2131362570;

    public static final int imageView = 2131362571;

    public static final int imageView2 = 2131362572;

    public static final int imageView3 = 2131362573;

    public static final int image_view = 2131362575;

    /**
     * The sixteen img fields span 2131362577 to 2131362593, which is seventeen numbers.
     * 2131362590, between imgSticker and imgText, belongs to no field here.
     */
    public static final int imgCamera = 2131362577;

    public static final int imgClose = 2131362578;

    public static final int imgCvc = 2131362579;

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

    public static final int instructions_cardview = 2131362599;

    public static final int invisible = 2131362600;

    public static final int inward = 2131362601;

    public static final int is_online_tv = 2131362602;

    public static final int issuer_image = 2131362603;

    public static final int issues_container = 2131362604;

    public static final int italic = 2131362605;

    /**
     * The eight item_conf_ fields are consecutive, 2131362607 to 2131362614. item_conf_CL comes
     * first because 'C' sorts below the lowercase letters that begin the others.
     */
    public static final int item_conf_CL = 2131362607;

    public static final int item_conf_infoIV = 2131362608;

    public static final int item_conf_infoLY = 2131362609;

    public static final int item_conf_infoTV = 2131362610;

    public static final int item_conf_leftIV = 2131362611;

    public static final int item_conf_rightIV = 2131362612;

    public static final int item_conf_subtitleTV = 2131362613;

    public static final int item_conf_tv = 2131362614;

    public static final int item_touch_helper_previous_elevation = 2131362615;

    public static final int ivCodigoOk = 2131362619;

    /**
     * jumpToEnd (2131362623) and jumpToStart (2131362624) follow the same End-before-Start order
     * as animateTo and autoCompleteTo.
     */
    public static final int jumpToEnd = 2131362623;

    public static final int jumpToStart = 2131362624;

    public static final int ken_burns_images = 2131362625;

    public static final int label = 2131362627;

    public static final int labeled = 2131362628;

    public static final int lastTextMessageRoomChatTV = 2131362632;

    public static final int lastnameTIL = 2131362633;

    public static final int layout = 2131362634;

    public static final int leccion_compat_item_view = 2131362636;

    public static final int leccion_container = 2131362637;

    public static final int left = 2131362638;

    public static final int leftFL = 2131362639;

    public static final int leftTV = 2131362642;

    public static final int leftToRight = 2131362643;

    public static final int lessonClickCapture = 2131362645;

    public static final int lessonPagerContainer = 2131362646;

    public static final int lessonViewPager = 2131362647;

    public static final int lessonsTreeContainer = 2131362648;

    public static final int light = 2131362649;

    public static final int line1 = 2131362650;

    public static final int line3 = 2131362651;

    public static final int lineView = 2131362654;

    public static final int linear = 2131362659;

    public static final int linearLayout = 2131362660;

    public static final int listMode = 2131362661;

    /**
     * The list_ fields run from 2131362662 to 2131362689 in name order. list_item_leccionCL
     * (2131362675) comes before list_item_leccion_avatarIV (2131362676) because 'C' sorts below
     * '_'. No field holds 2131362684 to 2131362686, between the main_menu pair and the
     * ticket_tarot trio.
     */
    public static final int list_chart_item_txBirthDate = 2131362662;

    public static final int list_chart_item_txConsultanName = 2131362663;

    public static final int list_chart_item_txLunarSign = 2131362664;

    public static final int list_item = 2131362665;

    public static final int list_item_chat_CL = 2131362666;

    public static final int list_item_chat_img = 2131362667;

    public static final int list_item_chat_usernameTV = 2131362668;

    public static final int list_item_curso_arrow = 2131362669;

    public static final int list_item_curso_lyVistos = 2131362670;

    public static final int list_item_expandable_media_child_candado = 2131362671;

    public static final int list_item_expandable_media_child_image = 2131362672;

    public static final int list_item_expandable_media_image = 2131362673;

    public static final int list_item_expandable_media_title = 2131362674;

    public static final int list_item_leccionCL = 2131362675;

    public static final int list_item_leccion_avatarIV = 2131362676;

    public static final int list_item_leccion_iconNew = 2131362677;

    public static final int list_item_leccion_iconProof = 2131362678;

    public static final int list_item_leccion_iconViewed = 2131362679;

    public static final int list_item_leccion_lyCentral = 2131362680;

    public static final int list_item_leccion_txTitulo = 2131362681;

    public static final int list_item_main_menu_icon = 2131362682;

    public static final int list_item_main_menu_title = 2131362683;

    public static final int list_item_ticket_tarot_date = 2131362687;

    public static final int list_item_ticket_tarot_iv = 2131362688;

    public static final int list_item_ticket_tarot_title = 2131362689;

    /**
     * The ten loading fields fill 2131362698 to 2131362707 without a gap. They are separate from
     * the prefixed loading fields under act_tarjeta_ (2131361963 to 2131361965).
     */
    public static final int loading = 2131362698;

    public static final int loadingCodigoLY = 2131362699;

    public static final int loadingCodigoPB = 2131362700;

    public static final int loadingCodigoTV = 2131362701;

    public static final int loadingLY = 2131362702;

    public static final int loadingPB = 2131362703;

    public static final int loadingTV = 2131362704;

    public static final int loading_button = 2131362705;

    public static final int loading_progressBar = 2131362706;

    public static final int loading_text = 2131362707;

    public static final int localidadET = 2131362709;

    public static final int lockIM = 2131362710;

    public static final int lock_icon = 2131362711;

    public static final int login_form = 2131362712;

    public static final int logo = 2131362713;

    public static final int logo_only = 2131362714;

    /**
     * The ly fields with an uppercase letter after "ly" run from 2131362715 to 2131362735.
     * ly_vistos_array (2131362736) comes after all of them because '_' sorts above every uppercase
     * letter, and it is a different value from list_item_curso_lyVistos (2131362670).
     */
    public static final int lyCabecera = 2131362715;

    public static final int lyCodigoPromocional = 2131362716;

    public static final int lyContenedorVideo = 2131362717;

    public static final int lyContenedorVideoFullscreen = 2131362718;

    public static final int lyLoading = 2131362723;

    public static final int lyPagoButtons = 2131362725;

    public static final int lyPassword = 2131362726;

    public static final int lyPasswordRep = 2131362727;

    public static final int lyPoliticaPrivacidad = 2131362729;

    public static final int lyProfileSections = 2131362730;

    public static final int lyTarjeta = 2131362732;

    public static final int lyTicketsTarot = 2131362735;

    public static final int ly_vistos_array = 2131362736;

    public static final int mainChatCounterTV = 2131362737;

    public static final int mainContainer = 2131362738;

    public static final int main_content = 2131362740;

    public static final int main_rfab_capturer = 2131362741;

    public static final int mandate_acceptance_text_view = 2131362742;

    public static final int marcoLayout = 2131362744;

    public static final int marginVI = 2131362745;

    public static final int masked = 2131362746;

    public static final int masked_card_item = 2131362747;

    public static final int master_container = 2131362749;

    public static final int match_parent = 2131362750;

    public static final int material = 2131362751;

    /**
     * The nineteen material_ fields fill 2131362752 to 2131362770 without a gap. material_clock_
     * names come first, and material_value_index closes the run.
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

    public static final int media_controller_compat_view_tag = 2131362772;

    public static final int menu_badge = 2131362774;

    public static final int menu_badge_icon = 2131362775;

    public static final int menu_item_share_custom = 2131362776;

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

    public static final int moneda = 2131362789;

    public static final int monochrome = 2131362790;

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
     * The twenty-three mtrl_ fields fill 2131362801 to 2131362823 without a gap: 2131362823 −
     * 2131362801 + 1 = 23.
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

    public static final int name = 2131362827;

    public static final int nameRoomChatTV = 2131362828;

    public static final int name_edit_text = 2131362829;

    public static final int name_text_input_layout = 2131362830;

    /**
     * The nine nav_ fields are consecutive, 2131362832 to 2131362840. The four
     * navigation_bar_item_ fields and navigation_header_container follow at once, up to
     * 2131362845.
     */
    public static final int nav_background = 2131362832;

    public static final int nav_chat_tutor = 2131362833;

    public static final int nav_configuracion = 2131362834;

    public static final int nav_contacto = 2131362835;

    public static final int nav_image = 2131362836;

    public static final int nav_perfil = 2131362837;

    public static final int nav_share_app = 2131362838;

    public static final int nav_txNombre = 2131362839;

    public static final int nav_txUbicacion = 2131362840;

    public static final int navigation_bar_item_icon_view = 2131362841;

    public static final int navigation_bar_item_labels_group = 2131362842;

    public static final int navigation_bar_item_large_label_view = 2131362843;

    public static final int navigation_bar_item_small_label_view = 2131362844;

    public static final int navigation_header_container = 2131362845;

    public static final int never = 2131362846;

    public static final int newRoomChannelTV = 2131362847;

    public static final int newRoomET = 2131362848;

    public static final int next = 2131362849;

    public static final int nextButton = 2131362850;

    public static final int no = 2131362851;

    public static final int node_container = 2131362853;

    public static final int node_name_view = 2131362854;

    public static final int node_viewed = 2131362855;

    public static final int nombreCurso = 2131362857;

    public static final int none = 2131362859;

    public static final int normal = 2131362860;

    public static final int notification_background = 2131362861;

    public static final int notification_main_column = 2131362862;

    public static final int notification_main_column_container = 2131362863;

    public static final int number = 2131362864;

    public static final int numberMessageChatTV = 2131362865;

    public static final int number_picker = 2131362866;

    public static final int off = 2131362867;

    public static final int on = 2131362868;

    public static final int onAttachStateChangeListener = 2131362869;

    public static final int onDateChanged = 2131362870;

    public static final int op_1_client_date_convertion = 2131362873;

    public static final int op_2_client_date_convertion = 2131362874;

    public static final int optionsIB = 2131362877;

    /**
     * The five os_bgimage_notif_ fields take 2131362878 to 2131362882 in name order.
     */
    public static final int os_bgimage_notif_bgimage = 2131362878;

    public static final int os_bgimage_notif_bgimage_align_layout = 2131362879;

    public static final int os_bgimage_notif_bgimage_right_aligned = 2131362880;

    public static final int os_bgimage_notif_body = 2131362881;

    public static final int os_bgimage_notif_title = 2131362882;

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

    /**
     * payment_method_fragment_container (2131362906) and payment_system_image (2131362907) come
     * before paymentsContainerLY (2131362908) and paymentsRV (2131362909), because '_' (95) is
     * below 's' (115).
     */
    public static final int payment_method_fragment_container = 2131362906;

    public static final int payment_system_image = 2131362907;

    public static final int paymentsContainerLY = 2131362908;

    public static final int paymentsRV = 2131362909;

    /**
     * pbLoading (2131362910) is a different field from act_login_pbLoading (2131361920) and from
     * loadingPB (2131362703).
     */
    public static final int pbLoading = 2131362910;

    public static final int percent = 2131362914;

    /**
     * The six photo fields are consecutive, 2131362918 to 2131362923, ordered by the text after
     * "photo".
     */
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

    /**
     * planTitlesLY (2131362948) is twenty-one above pinnedIV (2131362927). No field in this class
     * holds the numbers between them.
     */
    public static final int planTitlesLY = 2131362948;

    public static final int play_again = 2131362950;

    public static final int plus_icon = 2131362953;

    public static final int position = 2131362957;

    public static final int possitionNavigator = 2131362958;

    public static final int postLayout = 2131362959;

    /**
     * The five postal_code fields fill 2131362960 to 2131362964. Several other fields about postal
     * codes hold values far away: et_postal_code (2131362422), et_postal_code_aaw (2131362423),
     * tl_postal_code (2131363292), tl_postal_code_aaw (2131363293) and codigoPostalET
     * (2131362250).
     */
    public static final int postal_code = 2131362960;

    public static final int postal_code_container = 2131362961;

    public static final int postal_code_edit_text = 2131362962;

    public static final int postal_code_layout = 2131362963;

    public static final int postal_code_text_input_layout = 2131362964;

    public static final int precio = 2131362965;

    public static final int previewLY = 2131362967;

    public static final int previewZoomIV = 2131362968;

    public static final int previousButton = 2131362969;

    public static final int price = 2131362970;

    public static final int primary_button = 2131362971;

    public static final int primeraConsultaLY = 2131362973;

    /**
     * The eight product fields are consecutive, 2131362974 to 2131362981.
     */
    public static final int productAmountTV = 2131362974;

    public static final int productCV = 2131362975;

    public static final int productClickableLY = 2131362976;

    public static final int productSubtitleTV = 2131362977;

    public static final int productThumbnailDetailTV = 2131362978;

    public static final int productThumbnailIV = 2131362979;

    public static final int productTitle2TV = 2131362980;

    public static final int productTitleTV = 2131362981;

    public static final int production = 2131362982;

    /**
     * progress (2131362985) and progressBar (2131362986) are adjacent, while progress_bar is
     * 2131362992, six above progressBar. The progress run leaves 2131362987 and 2131362990 without
     * a field.
     */
    public static final int progress = 2131362985;

    public static final int progressBar = 2131362986;

    public static final int progressDeterminatePB = 2131362988;

    public static final int progressIndeterminatePB = 2131362989;

    public static final int progressVoicePB = 2131362991;

    public static final int progress_bar = 2131362992;

    public static final int progress_circular = 2131362993;

    public static final int progress_container = 2131362994;

    public static final int progress_horizontal = 2131362995;

    public static final int progress_indicator = 2131362996;

    public static final int puntosTrabajarET = 2131362998;

    public static final int puntosTrabajarTIL = 2131362999;

    /**
     * The five question_ fields (2131363000 to 2131363004) are followed at once by the three quiz_
     * fields (2131363005 to 2131363007).
     */
    public static final int question_answers_container = 2131363000;

    public static final int question_cardview = 2131363001;

    public static final int question_content = 2131363002;

    public static final int question_content_webview = 2131363003;

    public static final int question_scroll_view = 2131363004;

    public static final int quiz_category = 2131363005;

    public static final int quiz_feedback = 2131363006;

    public static final int quiz_summary = 2131363007;

    public static final int radio = 2131363008;

    /**
     * The six rate fields are consecutive, 2131363009 to 2131363014.
     */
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

    /**
     * recycler, recyclerView and recyclerViewMyHistorial take 2131363034 to 2131363036. Each
     * shorter name sorts before the longer names it starts.
     */
    public static final int recycler = 2131363034;

    public static final int recyclerView = 2131363035;

    public static final int recyclerViewMyHistorial = 2131363036;

    public static final int reset_op_1 = 2131363043;

    public static final int reset_op_2 = 2131363044;

    public static final int results_cardview = 2131363045;

    public static final int reverseSawtooth = 2131363047;

    /**
     * rfab__ names, with two underscores, take 2131363049 to 2131363052 and sort before
     * rfab_content_text_tv (2131363053), because the second '_' (95) is below 'c' (99).
     */
    public static final int rfab__content_label_list_icon_iv = 2131363049;

    public static final int rfab__content_label_list_label_tv = 2131363050;

    public static final int rfab__content_label_list_root_view = 2131363051;

    public static final int rfab__id_content_label_list_item_position = 2131363052;

    public static final int rfab_content_text_tv = 2131363053;

    public static final int right = 2131363054;

    public static final int rightTV = 2131363056;

    public static final int rightToLeft = 2131363057;

    public static final int right_icon = 2131363058;

    public static final int right_side = 2131363060;

    public static final int roomInfoLY = 2131363062;

    public static final int roomsChatRV = 2131363063;

    public static final int root = 2131363064;

    public static final int rootView = 2131363065;

    public static final int rounded = 2131363066;

    public static final int row_index_key = 2131363067;

    /**
     * The rv fields are 2131363068, 2131363069, 2131363070 and 2131363072. No field in this class
     * holds 2131363071.
     */
    public static final int rvColors = 2131363068;

    public static final int rvConstraintTools = 2131363069;

    public static final int rvEmoji = 2131363070;

    public static final int rvFilterView = 2131363072;

    public static final int sandbox = 2131363074;

    public static final int satellite = 2131363075;

    public static final int save_card_checkbox = 2131363076;

    public static final int save_non_transition_alpha = 2131363077;

    public static final int save_overlay_view = 2131363078;

    public static final int sawtooth = 2131363079;

    public static final int sbOpacity = 2131363080;

    public static final int sbRotate = 2131363081;

    public static final int sbSize = 2131363082;

    public static final int scale = 2131363083;

    public static final int screen = 2131363084;

    public static final int scrollIndicatorDown = 2131363088;

    public static final int scrollIndicatorUp = 2131363089;

    /**
     * scrollView (2131363090), scroll_view (2131363091) and scrollview (2131363093) are three
     * spellings with three different values. scrollable (2131363092) sits between the last two
     * because 'a' is below 'v'.
     */
    public static final int scrollView = 2131363090;

    public static final int scroll_view = 2131363091;

    public static final int scrollable = 2131363092;

    public static final int scrollview = 2131363093;

    /**
     * The twelve search fields fill 2131363094 to 2131363105 without a gap. search and searchET
     * come before the search_ names because 'E' sorts below '_'.
     */
    public static final int search = 2131363094;

    public static final int searchET = 2131363095;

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

    public static final int secondCodeBarrier = 2131363106;

    public static final int second_row_layout = 2131363107;

    public static final int seekbar = 2131363108;

    public static final int select_dialog_listview = 2131363113;

    public static final int select_group = 2131363114;

    public static final int select_shipping_method_widget = 2131363115;

    public static final int selected = 2131363116;

    public static final int selected_icon = 2131363117;

    public static final int selectionDetails = 2131363118;

    public static final int selection_type = 2131363119;

    public static final int self = 2131363120;

    public static final int sendMessageBackgroundFAB = 2131363121;

    public static final int sendMessageFAB = 2131363122;

    public static final int shadow_alpha = 2131363125;

    public static final int shadow_gradual = 2131363126;

    public static final int shareBT = 2131363127;

    public static final int shipping_flow_viewpager = 2131363128;

    public static final int shipping_info_widget = 2131363129;

    public static final int shipping_methods = 2131363130;

    public static final int shortcut = 2131363131;

    /**
     * showCustom, showHome and showTitle (2131363132 to 2131363134) are unrelated to SHOW_ALL,
     * SHOW_PATH and SHOW_PROGRESS (2131361807 to 2131361809), since Java names are case-sensitive.
     */
    public static final int showCustom = 2131363132;

    public static final int showHome = 2131363133;

    public static final int showTitle = 2131363134;

    public static final int sin = 2131363135;

    public static final int slide = 2131363137;

    public static final int slidersRV = 2131363138;

    public static final int snackbar_action = 2131363139;

    public static final int snackbar_text = 2131363140;

    public static final int solid = 2131363143;

    public static final int spacer = 2131363148;

    public static final int special_effects_controller_view_tag = 2131363150;

    public static final int spinner = 2131363152;

    public static final int spline = 2131363153;

    public static final int split_action_bar = 2131363155;

    public static final int spread = 2131363156;

    public static final int spread_inside = 2131363157;

    public static final int square = 2131363158;

    /**
     * src_atop, src_in and src_over take 2131363159 to 2131363161 in alphabetical order of their
     * suffixes.
     */
    public static final int src_atop = 2131363159;

    public static final int src_in = 2131363160;

    public static final int src_over = 2131363161;

    public static final int standard = 2131363162;

    /**
     * start, startButton and startHorizontal take 2131363164 to 2131363166. startToEnd is
     * 2131363168, with no field holding 2131363167, and startVertical follows it at 2131363169.
     */
    public static final int start = 2131363164;

    public static final int startButton = 2131363165;

    public static final int startHorizontal = 2131363166;

    public static final int startToEnd = 2131363168;

    public static final int startVertical = 2131363169;

    /**
     * The three state fields (2131363170 to 2131363172) come before staticLayout and
     * staticPostLayout (2131363173 and 2131363174), because 'e' (101) is below 'i' (105) at the
     * fifth character.
     */
    public static final int state = 2131363170;

    public static final int state_divider = 2131363171;

    public static final int state_layout = 2131363172;

    public static final int staticLayout = 2131363173;

    public static final int staticPostLayout = 2131363174;

    public static final int status_bar_latest_event_content = 2131363176;

    public static final int stop = 2131363177;

    public static final int stretch = 2131363179;

    public static final int strict_sandbox = 2131363180;

    /**
     * The eight stripe_ fields are consecutive, 2131363181 to 2131363188.
     */
    public static final int stripe_3ds2_default_challenge_zone_select_view_id = 2131363181;

    public static final int stripe_add_payment_method_footer = 2131363182;

    public static final int stripe_add_payment_method_form = 2131363183;

    public static final int stripe_default_reader_id = 2131363184;

    public static final int stripe_payment_methods_add_card = 2131363185;

    public static final int stripe_payment_methods_add_fpx = 2131363186;

    public static final int stripe_payment_methods_add_netbanking = 2131363187;

    public static final int stripe_payment_methods_footer = 2131363188;

    public static final int submenuarrow = 2131363191;

    public static final int submit_area = 2131363192;

    public static final int subtitle = 2131363193;

    public static final int subtitleTV = 2131363194;

    public static final int swipeTarjeta = 2131363198;

    public static final int swipe_layout = 2131363199;

    public static final int tabLayout = 2131363206;

    public static final int tabMode = 2131363207;

    public static final int tab_chat_iv = 2131363208;

    public static final int tab_chat_tv = 2131363209;

    public static final int tabletVideoContainer = 2131363210;

    /**
     * The thirteen tag_ fields span 2131363211 to 2131363224, which is fourteen numbers.
     * 2131363219, between tag_screen_reader_focusable and tag_state_description, belongs to no
     * field here.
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

    public static final int terrain = 2131363227;

    public static final int test = 2131363228;

    /**
     * test (2131363228) comes first, and the four test_ fields follow consecutively at 2131363229
     * to 2131363232.
     */
    public static final int test_checkbox_android_button_tint = 2131363229;

    public static final int test_checkbox_app_button_tint = 2131363230;

    public static final int test_radiobutton_android_button_tint = 2131363231;

    public static final int test_radiobutton_app_button_tint = 2131363232;

    public static final int text = 2131363233;

    public static final int text2 = 2131363234;

    public static final int textInputLayout = 2131363236;

    public static final int textSpacerNoButtons = 2131363238;

    public static final int textSpacerNoTitle = 2131363239;

    public static final int textView = 2131363244;

    public static final int textView5 = 2131363245;

    public static final int textView6 = 2131363246;

    /**
     * textView_a (2131363247) and textView_b (2131363248) follow textView6 (2131363246), because
     * digits sort below '_'.
     */
    public static final int textView_a = 2131363247;

    public static final int textView_b = 2131363248;

    public static final int textWatcher = 2131363249;

    /**
     * text_entry, the text_input_ fields and text_view fill 2131363250 to 2131363257, and the
     * textinput_ fields fill 2131363258 to 2131363263. "text_" sorts before "texti" because '_' is
     * below 'i'. textInputLayout (2131363236) is a third spelling with a value of its own.
     */
    public static final int text_entry = 2131363250;

    public static final int text_input_card_number = 2131363251;

    public static final int text_input_cvc = 2131363252;

    public static final int text_input_end_icon = 2131363253;

    public static final int text_input_error_icon = 2131363254;

    public static final int text_input_expiry_date = 2131363255;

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
     * time (2131363268), timeRecordingTV (2131363271) and timestampTV (2131363275) are spaced
     * three and four apart, with no field holding the numbers between them.
     */
    public static final int time = 2131363268;

    public static final int timeRecordingTV = 2131363271;

    public static final int timestampTV = 2131363275;

    public static final int title = 2131363276;

    public static final int titleClickCapture = 2131363277;

    public static final int titleDividerNoCustom = 2131363278;

    public static final int titleInfoAppointmentAceptedTV = 2131363279;

    public static final int titleTV = 2131363280;

    public static final int title_template = 2131363282;

    /**
     * The eleven tl_ fields (2131363284 to 2131363294) list their suffixes in the same order as
     * the eleven et_ fields (2131362414 to 2131362424), even though the address suffixes are
     * spelled line1 and line2 here and line_one and line_two there. Each tl_ field is therefore
     * 870 above its et_ counterpart, for example tl_cvc 2131363288 − et_cvc 2131362418 = 870. That
     * offset lasts only while both runs stay unbroken.
     */
    public static final int tl_address_line1_aaw = 2131363284;

    public static final int tl_address_line2_aaw = 2131363285;

    public static final int tl_card_number = 2131363286;

    public static final int tl_city_aaw = 2131363287;

    public static final int tl_cvc = 2131363288;

    public static final int tl_expiry = 2131363289;

    public static final int tl_name_aaw = 2131363290;

    public static final int tl_phone_number_aaw = 2131363291;

    public static final int tl_postal_code = 2131363292;

    public static final int tl_postal_code_aaw = 2131363293;

    public static final int tl_state_aaw = 2131363294;

    public static final int toolBarMessage = 2131363296;

    public static final int toolbar = 2131363297;

    /**
     * top (2131363300) and topPanel (2131363301) are followed by the eight topPanel variants up to
     * 2131363309. top_container (2131363310) comes last because '_' sorts after the uppercase 'P'.
     */
    public static final int top = 2131363300;

    public static final int topPanel = 2131363301;

    public static final int topPanelBT1 = 2131363302;

    public static final int topPanelBT2 = 2131363303;

    public static final int topPanelBarrier = 2131363304;

    public static final int topPanelCL = 2131363305;

    public static final int topPanelChooseDates = 2131363306;

    public static final int topPanelIV = 2131363307;

    public static final int topPanelTV = 2131363308;

    public static final int topPanelTitleTV = 2131363309;

    public static final int top_container = 2131363310;

    public static final int total = 2131363311;

    public static final int touch_outside = 2131363312;

    /**
     * The five transition_ fields are consecutive, 2131363315 to 2131363319.
     */
    public static final int transition_current_scene = 2131363315;

    public static final int transition_layout_save = 2131363316;

    public static final int transition_position = 2131363317;

    public static final int transition_scene_layoutid_cache = 2131363318;

    public static final int transition_transform = 2131363319;

    public static final int triangle = 2131363321;

    public static final int tvDescripcionLarga = 2131363324;

    public static final int tvPhotoEditorText = 2131363326;

    public static final int tvPoliticaPrivacidadError = 2131363329;

    public static final int tvPoliticaPrivacidadLink = 2131363330;

    public static final int tvSeparator = 2131363331;

    public static final int tvTituloLeccion = 2131363332;

    /**
     * The ten tx fields are spread from 2131363335 to 2131363352 with several gaps between them.
     * The nine txt fields (2131363355 to 2131363363) come after them, because "tx" followed by an
     * uppercase letter sorts below "txt".
     */
    public static final int txAcerca = 2131363335;

    public static final int txCodigo = 2131363337;

    public static final int txCodigoDos = 2131363338;

    public static final int txEmail = 2131363340;

    public static final int txFAQ = 2131363342;

    public static final int txIban = 2131363343;

    public static final int txLoading = 2131363345;

    public static final int txLoadingTitle = 2131363346;

    public static final int txNombre = 2131363348;

    public static final int txReglas = 2131363352;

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

    public static final int ubicacionTV = 2131363365;

    public static final int unchecked = 2131363369;

    public static final int uniform = 2131363371;

    public static final int unlabeled = 2131363372;

    public static final int up = 2131363373;

    /**
     * updateBT, updateIV and updateTV take 2131363374 to 2131363376.
     */
    public static final int updateBT = 2131363374;

    public static final int updateIV = 2131363375;

    public static final int updateTV = 2131363376;

    public static final int url = 2131363378;

    public static final int useLogo = 2131363379;

    public static final int usernameRoomChatTV = 2131363380;

    public static final int valueTV = 2131363381;

    public static final int versionTitleTV = 2131363382;

    /**
     * videoCallInfoTV (2131363388) and videoContainer (2131363389) come well before videocallCV
     * (2131363396), because 'C' (67) sorts below 'c' (99). videosRecomendadosTV (2131363397)
     * follows videocallCV, and tabletVideoContainer (2131363210) has a separate value.
     */
    public static final int videoCallInfoTV = 2131363388;

    public static final int videoContainer = 2131363389;

    public static final int videocallCV = 2131363396;

    public static final int videosRecomendadosTV = 2131363397;

    public static final int viewPager = 2131363398;

    public static final int view_offset_helper = 2131363399;

    public static final int view_stub = 2131363400;

    /**
     * The three view_tree_ fields are consecutive, 2131363401 to 2131363403.
     */
    public static final int view_tree_lifecycle_owner = 2131363401;

    public static final int view_tree_saved_state_registry_owner = 2131363402;

    public static final int view_tree_view_model_store_owner = 2131363403;

    public static final int visible = 2131363404;

    public static final int visible_removing_fragment_view_tag = 2131363405;

    public static final int voiceBottomCL = 2131363406;

    public static final int voicePlayCL = 2131363407;

    public static final int voicePlayIV = 2131363408;

    public static final int voicePositionSB = 2131363409;

    /**
     * web_view (2131363411) and web_view_container (2131363412) are separate from
     * act_webview_webview (2131361985).
     */
    public static final int web_view = 2131363411;

    public static final int web_view_container = 2131363412;

    /**
     * The four why_ fields are consecutive, 2131363414 to 2131363417.
     */
    public static final int why_arrow = 2131363414;

    public static final int why_container = 2131363415;

    public static final int why_label = 2131363416;

    public static final int why_text = 2131363417;

    public static final int wide = 2131363418;

    public static final int withText = 2131363419;

    public static final int withinBounds = 2131363420;

    public static final int wrap = 2131363421;

    public static final int wrap_content = 2131363422;

    public static final int year = 2131363423;

    /**
     * zero_corner_chip holds the largest value in the class. The class's 1207 fields lie within
     * the 1632 numbers from 2131361793 to 2131363424, so 425 numbers in that range have no field
     * here. Adding more than 16120223 to this value passes Integer.MAX_VALUE and wraps to a
     * negative int.
     */
    public static final int zero_corner_chip = 2131363424;
}
