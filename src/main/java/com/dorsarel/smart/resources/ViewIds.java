/*
 * Declares view identifiers as int constants in one final class, so other code refers to them by
 * name rather than by number. Names are sorted by character code (uppercase before lowercase, with
 * digits and underscore placed by their codes), and each value is larger than the one on the line
 * above, so no two constants share a value. Every initializer is a constant expression, so each
 * field is a compile-time constant. The compiler copies its value into any class that reads it,
 * and a change made here reaches that class only once it is recompiled too.
 */
package com.dorsarel.smart.resources;

/**
 *@ClassName: ViewIds
 *@Description: View Id
 */
public final class ViewIds {
    /**
     * These six uppercase names come first because 'A' to 'Z' (codes 65 to 90) sort before every
     * lowercase letter. Their values run without a break from 2131230720 to 2131230725, and the
     * first lowercase name continues at 2131230726. As compile-time constants, any of these fields
     * can also serve directly as a case label in a switch on an int.
     */
    public static final int ALT = 2131230720;
    public static final int CTRL = 2131230721;
    public static final int FUNCTION = 2131230722;
    public static final int META = 2131230723;
    public static final int SHIFT = 2131230724;
    public static final int SYM = 2131230725;
    /**
     * Values climb by one from here through the numbered custom actions. A name that extends an
     * earlier name's prefix, such as the custom_action entries after "accessibility_action", is
     * placed by the first character where the two names differ. Here 'a' in "action" sorts before
     * 'c' in "custom".
     */
    public static final int accessibility_action_clickable_span = 2131230726;
    /**
     * The 32 custom actions, numbered 0 to 31, take the contiguous values 2131230727 to
     * 2131230758, but in text order rather than numeric order. As a result, the id for action N is
     * not the id for action 0 plus N. For example, 0 plus 2 gives 2131230729, which belongs to
     * action 10, while action 2 holds 2131230739.
     */
    public static final int accessibility_custom_action_0 = 2131230727;
    public static final int accessibility_custom_action_1 = 2131230728;
    public static final int accessibility_custom_action_10 = 2131230729;
    public static final int accessibility_custom_action_11 = 2131230730;
    public static final int accessibility_custom_action_12 = 2131230731;
    public static final int accessibility_custom_action_13 = 2131230732;
    public static final int accessibility_custom_action_14 = 2131230733;
    public static final int accessibility_custom_action_15 = 2131230734;
    public static final int accessibility_custom_action_16 = 2131230735;
    public static final int accessibility_custom_action_17 = 2131230736;
    public static final int accessibility_custom_action_18 = 2131230737;
    public static final int accessibility_custom_action_19 = 2131230738;
    /**
     * Action 2 comes right after action 19 (2131230738) because '2' sorts after '1' as a
     * character. The same rule places action 20 through 29 after it and 3 after 29. Code that
     * loops over the numbered actions must look each one up by name rather than step through the
     * values.
     */
    public static final int accessibility_custom_action_2 = 2131230739;
    public static final int accessibility_custom_action_20 = 2131230740;
    public static final int accessibility_custom_action_21 = 2131230741;
    public static final int accessibility_custom_action_22 = 2131230742;
    public static final int accessibility_custom_action_23 = 2131230743;
    public static final int accessibility_custom_action_24 = 2131230744;
    public static final int accessibility_custom_action_25 = 2131230745;
    public static final int accessibility_custom_action_26 = 2131230746;
    public static final int accessibility_custom_action_27 = 2131230747;
    public static final int accessibility_custom_action_28 = 2131230748;
    public static final int accessibility_custom_action_29 = 2131230749;
    public static final int accessibility_custom_action_3 = 2131230750;
    public static final int accessibility_custom_action_30 = 2131230751;
    public static final int accessibility_custom_action_31 = 2131230752;
    public static final int accessibility_custom_action_4 = 2131230753;
    public static final int accessibility_custom_action_5 = 2131230754;
    public static final int accessibility_custom_action_6 = 2131230755;
    public static final int accessibility_custom_action_7 = 2131230756;
    public static final int accessibility_custom_action_8 = 2131230757;
    public static final int accessibility_custom_action_9 = 2131230758;
    public static final int action_bar = 2131230759;
    public static final int action_bar_activity_content = 2131230760;
    public static final int action_bar_container = 2131230761;
    public static final int action_bar_root = 2131230762;
    public static final int action_bar_spinner = 2131230763;
    public static final int action_bar_subtitle = 2131230764;
    public static final int action_bar_title = 2131230765;
    public static final int action_container = 2131230766;
    public static final int action_context_bar = 2131230767;
    public static final int action_divider = 2131230768;
    public static final int action_image = 2131230769;
    public static final int action_menu_divider = 2131230770;
    public static final int action_menu_presenter = 2131230771;
    public static final int action_mode_bar = 2131230772;
    public static final int action_mode_bar_stub = 2131230773;
    public static final int action_mode_close_button = 2131230774;
    public static final int action_text = 2131230775;
    /**
     * "actions" follows "action_text" because, at the seventh character, '_' (code 95) sorts
     * before 's' (code 115). A bare "action" entry would come before both, since a shorter prefix
     * always sorts first.
     */
    public static final int actions = 2131230776;
    public static final int activity_chooser_view_content = 2131230777;
    public static final int add = 2131230778;
    public static final int adjust_height = 2131230779;
    public static final int adjust_width = 2131230780;
    public static final int alertTitle = 2131230781;
    public static final int all = 2131230782;
    public static final int always = 2131230783;
    public static final int async = 2131230784;
    public static final int auto = 2131230785;
    /**
     * The value jumps from 2131230785 (auto) to 2131230787, and no constant here holds 2131230786.
     * From this point the values have gaps, so an id can never be found by adding one to the id of
     * the name above it.
     */
    public static final int beginning = 2131230787;
    public static final int blocking = 2131230788;
    public static final int bottom = 2131230789;
    /**
     * In btn1, btn2 and then btnAdd, digits (48 to 57) come before uppercase letters. The btn
     * values step unevenly, 2131230790, 2131230791, 2131230793, then 2131230798, which again shows
     * that a neighbour's value says nothing exact about the next one.
     */
    public static final int btn1 = 2131230790;
    public static final int btn2 = 2131230791;
    public static final int btnAdd = 2131230793;
    public static final int btnClear = 2131230798;
    public static final int btnConnect = 2131230800;
    public static final int btnLine = 2131230803;
    public static final int btnNext = 2131230805;
    public static final int btnRemove = 2131230808;
    public static final int btnSend = 2131230810;
    public static final int btnSmart = 2131230812;
    public static final int buttonPanel = 2131230815;
    public static final int cbIgnore = 2131230818;
    public static final int center = 2131230819;
    public static final int center_horizontal = 2131230820;
    public static final int center_vertical = 2131230821;
    public static final int checkbox = 2131230822;
    public static final int checked = 2131230823;
    public static final int chronometer = 2131230824;
    public static final int clip_horizontal = 2131230825;
    public static final int clip_vertical = 2131230826;
    public static final int collapseActionView = 2131230827;
    public static final int content = 2131230828;
    public static final int contentPanel = 2131230829;
    public static final int custom = 2131230830;
    public static final int customPanel = 2131230831;
    public static final int dark = 2131230832;
    public static final int decor_content_parent = 2131230833;
    public static final int default_activity_button = 2131230834;
    public static final int dialog_button = 2131230835;
    public static final int disableHome = 2131230836;
    public static final int dot = 2131230837;
    /**
     * Here the sequence skips from 2131230837 (dot) to 2131230841. Gaps like this do not affect
     * lookups by name. They only break code that computes one id from another.
     */
    public static final int edit_query = 2131230841;
    public static final int end = 2131230842;
    public static final int et = 2131230843;
    public static final int etDpId = 2131230846;
    public static final int etKey = 2131230847;
    public static final int etPwd = 2131230848;
    public static final int etSendData = 2131230852;
    public static final int etValue = 2131230853;
    public static final int etWifiName = 2131230854;
    public static final int expand_activities_button = 2131230855;
    public static final int expanded_menu = 2131230856;
    public static final int fill = 2131230857;
    public static final int fill_horizontal = 2131230858;
    public static final int fill_parent = 2131230859;
    public static final int fill_vertical = 2131230860;
    public static final int flAutoUpgrade = 2131230862;
    public static final int flChangeWifi = 2131230865;
    public static final int flGuide = 2131230873;
    public static final int flTitle = 2131230880;
    public static final int forever = 2131230888;
    public static final int group_divider = 2131230889;
    /**
     * All values in the class are distinct, so any set of these constants can appear together as
     * case labels in one switch without a duplicate-label compile error. Adding a constant with a
     * value already used here would break that for every switch that lists both.
     */
    public static final int home = 2131230890;
    public static final int homeAsUp = 2131230891;
    public static final int icon = 2131230892;
    public static final int icon_group = 2131230893;
    public static final int icon_only = 2131230894;
    public static final int ifRoom = 2131230895;
    public static final int image = 2131230896;
    public static final int info = 2131230897;
    public static final int italic = 2131230898;
    public static final int item_touch_helper_previous_elevation = 2131230899;
    public static final int ivAdd = 2131230900;
    public static final int ivBack = 2131230902;
    public static final int ivChangeWifi = 2131230907;
    public static final int ivChecked = 2131230910;
    public static final int ivIcon = 2131230920;
    public static final int ivIndex = 2131230921;
    public static final int ivLogo = 2131230923;
    public static final int ivMore = 2131230926;
    public static final int ivNoDataLogo = 2131230927;
    public static final int ivOK = 2131230928;
    public static final int ivSearch = 2131230930;
    public static final int layoutNoData = 2131230940;
    public static final int left = 2131230941;
    public static final int light = 2131230942;
    public static final int line = 2131230943;
    /**
     * line1 is 2131230944 and line3 is 2131230946, so the two differ by 2 even though they sit
     * next to each other in the list.
     */
    public static final int line1 = 2131230944;
    public static final int line3 = 2131230946;
    /**
     * listMode sorts before list_item because 'M' (77) comes before '_' (95). list_item then sorts
     * before the livi names because 's' (115) comes before 'v' (118) at the third character.
     */
    public static final int listMode = 2131230957;
    public static final int list_item = 2131230958;
    public static final int liviGlideTagCache = 2131230959;
    public static final int liviGlideTagNet = 2131230960;
    public static final int liviPosition = 2131230961;
    public static final int liviRadioPosition = 2131230962;
    public static final int liviViewHelperMinTextLen = 2131230963;
    public static final int liviViewHolderTag = 2131230964;
    public static final int llBtns = 2131230972;
    public static final int llDays = 2131230978;
    public static final int llDevices = 2131230981;
    public static final int llGuide = 2131230992;
    public static final int llGuide2 = 2131230993;
    public static final int llGyro = 2131230994;
    public static final int llLds = 2131230996;
    public static final int llLoop = 2131231001;
    public static final int llMode = 2131231006;
    public static final int llNoData = 2131231010;
    public static final int llNoDevices = 2131231011;
    public static final int llOperation = 2131231014;
    public static final int llOperationGroup = 2131231015;
    public static final int llTime = 2131231033;
    public static final int llTimeZone = 2131231034;
    public static final int llUpgrade = 2131231036;
    public static final int llVersion = 2131231038;
    public static final int llWait = 2131231039;
    /**
     * The underscore names follow llWait because 'W' (87) comes before '_' (95). Their values
     * continue to rise, from 2131231039 to 2131231047.
     */
    public static final int ll_load_end = 2131231047;
    public static final int ll_loading = 2131231048;
    /**
     * Names with an uppercase second letter come before mapView because 'L', 'R' and 'S' all have
     * lower codes than 'a'. Their values, 2131231051 to 2131231054, are therefore smaller than
     * mapView's 2131231057.
     */
    public static final int mListView = 2131231051;
    public static final int mRecyclerView = 2131231052;
    public static final int mSwitch = 2131231054;
    public static final int mapView = 2131231057;
    public static final int match_parent = 2131231063;
    public static final int message = 2131231064;
    public static final int middle = 2131231065;
    public static final int multiply = 2131231066;
    public static final int never = 2131231067;
    public static final int none = 2131231068;
    public static final int normal = 2131231069;
    public static final int notification_background = 2131231070;
    public static final int notification_main_column = 2131231071;
    public static final int notification_main_column_container = 2131231072;
    public static final int off = 2131231073;
    public static final int on = 2131231074;
    public static final int parentPanel = 2131231075;
    public static final int pb = 2131231077;
    public static final int pbNoData = 2131231078;
    public static final int progUpdate = 2131231080;
    public static final int progressBar = 2131231081;
    public static final int progressBar1 = 2131231082;
    public static final int progressGap = 2131231083;
    public static final int progressTagView = 2131231084;
    public static final int progress_circular = 2131231085;
    public static final int progress_horizontal = 2131231086;
    public static final int radio = 2131231087;
    public static final int right = 2131231090;
    public static final int right_icon = 2131231091;
    public static final int right_side = 2131231092;
    public static final int rlRoot = 2131231093;
    public static final int rpb = 2131231095;
    public static final int rv = 2131231096;
    public static final int rvDays = 2131231097;
    /**
     * From here the s names climb mostly in steps of one, from 2131231102 up to 2131231128 at
     * src_over, and then jump to 2131231131.
     */
    public static final int screen = 2131231102;
    public static final int scrollIndicatorDown = 2131231103;
    public static final int scrollIndicatorUp = 2131231104;
    public static final int scrollView = 2131231105;
    public static final int search_badge = 2131231106;
    public static final int search_bar = 2131231107;
    public static final int search_button = 2131231108;
    public static final int search_close_btn = 2131231109;
    public static final int search_edit_frame = 2131231110;
    public static final int search_go_btn = 2131231111;
    public static final int search_mag_icon = 2131231112;
    public static final int search_plate = 2131231113;
    public static final int search_src_text = 2131231114;
    public static final int search_voice_btn = 2131231115;
    public static final int select_dialog_listview = 2131231116;
    public static final int sfl = 2131231117;
    public static final int shortcut = 2131231118;
    public static final int showCustom = 2131231119;
    public static final int showHome = 2131231120;
    public static final int showTitle = 2131231121;
    public static final int spDp = 2131231122;
    public static final int spJson = 2131231123;
    public static final int spacer = 2131231124;
    public static final int split_action_bar = 2131231125;
    public static final int src_atop = 2131231126;
    public static final int src_in = 2131231127;
    public static final int src_over = 2131231128;
    public static final int standard = 2131231131;
    public static final int start = 2131231132;
    public static final int submenuarrow = 2131231133;
    public static final int submit_area = 2131231134;
    public static final int sv = 2131231135;
    public static final int swichNotification = 2131231146;
    public static final int swichUpgrage = 2131231149;
    public static final int tabMode = 2131231151;
    /**
     * The eight tag_ names hold the contiguous values 2131231152 to 2131231159, one per line in
     * text order.
     */
    public static final int tag_accessibility_actions = 2131231152;
    public static final int tag_accessibility_clickable_spans = 2131231153;
    public static final int tag_accessibility_heading = 2131231154;
    public static final int tag_accessibility_pane_title = 2131231155;
    public static final int tag_screen_reader_focusable = 2131231156;
    public static final int tag_transition_group = 2131231157;
    public static final int tag_unhandled_key_event_manager = 2131231158;
    public static final int tag_unhandled_key_listeners = 2131231159;
    /**
     * A name always sorts ahead of longer names that start with it, so text comes first and text2
     * and textSpacerNoButtons follow. '2' (50) then sorts before 'S' (83).
     */
    public static final int text = 2131231160;
    public static final int text2 = 2131231161;
    public static final int textSpacerNoButtons = 2131231162;
    public static final int textSpacerNoTitle = 2131231163;
    public static final int textView1 = 2131231164;
    public static final int time = 2131231165;
    public static final int title = 2131231166;
    public static final int titleDividerNoCustom = 2131231167;
    public static final int title_template = 2131231168;
    public static final int top = 2131231170;
    public static final int topPanel = 2131231171;
    public static final int tv1 = 2131231172;
    public static final int tv2 = 2131231173;
    public static final int tvAirtake = 2131231178;
    public static final int tvApSetting = 2131231180;
    public static final int tvApSsid = 2131231181;
    public static final int tvApSsid2 = 2131231182;
    public static final int tvAutoUpgradeTips = 2131231185;
    public static final int tvCancel = 2131231190;
    /**
     * The step from 2131231190 to 2131231209 is 19, the widest gap between neighbouring values in
     * the class. Across all 322 constants, the values fall between 2131230720 and 2131231331, a
     * span of 612 integers.
     */
    public static final int tvConfirm = 2131231209;
    public static final int tvContent = 2131231210;
    public static final int tvCopy = 2131231211;
    public static final int tvDeviceGide = 2131231221;
    public static final int tvDps = 2131231225;
    public static final int tvErrInfo = 2131231231;
    public static final int tvForce = 2131231239;
    public static final int tvInfo = 2131231242;
    public static final int tvInitialize = 2131231243;
    public static final int tvKey = 2131231244;
    public static final int tvLinkApGuide = 2131231246;
    public static final int tvLoop = 2131231247;
    public static final int tvMapData = 2131231248;
    public static final int tvMode = 2131231253;
    public static final int tvMore = 2131231254;
    public static final int tvMyDevice = 2131231257;
    public static final int tvName = 2131231258;
    public static final int tvNewVersion = 2131231259;
    public static final int tvNext = 2131231260;
    public static final int tvNoDataInfo = 2131231262;
    public static final int tvNoWifi = 2131231263;
    public static final int tvNotFindAp = 2131231264;
    public static final int tvProgress = 2131231268;
    public static final int tvRegister = 2131231271;
    public static final int tvReport = 2131231273;
    public static final int tvResearch = 2131231274;
    public static final int tvScan = 2131231278;
    public static final int tvShowGide = 2131231285;
    public static final int tvStart = 2131231288;
    public static final int tvStatus = 2131231291;
    public static final int tvTime = 2131231294;
    public static final int tvTimeZone = 2131231295;
    public static final int tvTips = 2131231296;
    public static final int tvTitle = 2131231300;
    public static final int tvUpdate = 2131231302;
    public static final int tvValue = 2131231306;
    public static final int tvVersion = 2131231309;
    public static final int tvWifiSetting = 2131231314;
    public static final int unchecked = 2131231318;
    public static final int uniform = 2131231319;
    public static final int up = 2131231320;
    public static final int useLogo = 2131231321;
    public static final int virtualStatusBar = 2131231322;
    public static final int vp = 2131231323;
    public static final int vsNoData = 2131231324;
    public static final int wide = 2131231327;
    public static final int withText = 2131231328;
    public static final int wrap_content = 2131231329;
    /**
     * The last two values are the largest in the class. The top one, 2131231331, lies 16,252,316
     * below Integer.MAX_VALUE (2147483647), so int arithmetic that adds an offset larger than that
     * to these ids overflows and wraps to a negative number.
     */
    public static final int wvHour = 2131231330;
    public static final int wvMinute = 2131231331;
}
