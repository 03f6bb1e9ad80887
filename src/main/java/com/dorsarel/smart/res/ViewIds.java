/*
 * Maps each of 316 names to a distinct int constant, with values spread with gaps between
 * 2131230720 and 2131231329. Values rise with the character-code order of the names, in which
 * uppercase letters come before the underscore and the underscore before lowercase letters.
 * Declarations follow that order except for the six uppercase names placed last and flTitle placed
 * early. Position in the file therefore does not reliably give a value's rank. Every field is a
 * public static final int set from a literal, so Java inlines each value into the code that reads
 * it, and a changed value only reaches callers that are recompiled.
 */
package com.dorsarel.smart.res;

/**
 * The class is final with no declared constructor, so it cannot be subclassed but Java still
 * supplies a public no-argument constructor; it holds no instance state, so an instance would
 * carry nothing beyond these static fields.
 */
public final class ViewIds {
    /**
     * At 2131230726 this value is exactly one more than SYM (2131230725), the highest of the
     * uppercase group declared at the end, so the values from ALT through
     * accessibility_custom_action_9 form one unbroken run.
     */
    public static final int accessibility_action_clickable_span = 2131230726;
    /**
     * The custom action names 0 through 31 take the 32 consecutive values 2131230727 to
     * 2131230758, but in string order of their names, so _10 to _19 sit between _1 and _2. Adding
     * n to accessibility_custom_action_0 does not give the n-th name: 2131230727 + 2 is
     * 2131230729, which is accessibility_custom_action_10, not accessibility_custom_action_2.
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
    /**
     * At 2131230759 this continues straight on from accessibility_custom_action_9 (2131230758),
     * and the values stay consecutive from here to btn2 at 2131230791.
     */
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
    public static final int backCard = 2131230786;
    public static final int beginning = 2131230787;
    public static final int blocking = 2131230788;
    public static final int bottom = 2131230789;
    public static final int btn1 = 2131230790;
    public static final int btn2 = 2131230791;
    /**
     * btnAuthCode at 2131230794 skips 2131230792 and 2131230793; no field in this class holds a
     * value that falls in such a gap, so a lookup by value there finds no name.
     */
    public static final int btnAuthCode = 2131230794;
    /**
     * The distance between neighbouring values is not fixed here (794, 797, 801, 803, 804, 811,
     * 813, 814), so no constant can be worked out from another by arithmetic.
     */
    public static final int btnClean = 2131230797;
    public static final int btnCopy = 2131230801;
    public static final int btnLine = 2131230803;
    public static final int btnLogout = 2131230804;
    public static final int btnShare = 2131230811;
    public static final int btnSubmit = 2131230813;
    public static final int btnUpload = 2131230814;
    public static final int buttonPanel = 2131230815;
    public static final int cbAgreement = 2131230816;
    /**
     * Two values, 2131230817 and 2131230818, are skipped after cbAgreement (2131230816); from
     * center the run is consecutive again as far as dot at 2131230837.
     */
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
     * dotRead at 2131230840 leaves 2131230838 and 2131230839 without a name.
     */
    public static final int dotRead = 2131230840;
    public static final int edit_query = 2131230841;
    public static final int end = 2131230842;
    public static final int et = 2131230843;
    public static final int etAccount = 2131230844;
    public static final int etContact = 2131230845;
    public static final int etPwd = 2131230848;
    public static final int etQuestion = 2131230849;
    public static final int etRePwd = 2131230850;
    public static final int etSearch = 2131230851;
    /**
     * Three values after etSearch (2131230851) are skipped before this one at 2131230855.
     */
    public static final int expand_activities_button = 2131230855;
    public static final int expanded_menu = 2131230856;
    public static final int fill = 2131230857;
    public static final int fill_horizontal = 2131230858;
    public static final int fill_parent = 2131230859;
    public static final int fill_vertical = 2131230860;
    /**
     * flChangePassword at 2131230864 follows fill_vertical (2131230860) after a gap of three
     * values.
     */
    public static final int flChangePassword = 2131230864;
    public static final int flEdit = 2131230869;
    public static final int flEmail = 2131230870;
    /**
     * flTitle (2131230880) is declared ahead of flHead (2131230874), flMobile (2131230876) and
     * flNickname (2131230877), so here declaration order and value order disagree. Its value still
     * lies between flNickname and forever (2131230888), so it collides with no other field.
     */
    public static final int flTitle = 2131230880;
    public static final int flHead = 2131230874;
    public static final int flMobile = 2131230876;
    public static final int flNickname = 2131230877;
    /**
     * From forever at 2131230888 the values run consecutively through
     * item_touch_helper_previous_elevation at 2131230899.
     */
    public static final int forever = 2131230888;
    public static final int group_divider = 2131230889;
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
    /**
     * The thirteen names from ivBack (2131230902) to ivWechatLogin (2131230937) are spread over 36
     * values with uneven gaps between them.
     */
    public static final int ivBack = 2131230902;
    public static final int ivCheck = 2131230909;
    public static final int ivClose = 2131230911;
    public static final int ivEdit = 2131230915;
    public static final int ivEmailArraw = 2131230916;
    public static final int ivGoogleLogin = 2131230918;
    public static final int ivHead = 2131230919;
    public static final int ivIcon = 2131230920;
    public static final int ivMobileArraw = 2131230925;
    public static final int ivNoDataLogo = 2131230927;
    public static final int ivOK = 2131230928;
    public static final int ivSearch = 2131230930;
    public static final int ivWechatLogin = 2131230937;
    public static final int layoutItem = 2131230939;
    public static final int left = 2131230941;
    public static final int light = 2131230942;
    public static final int line = 2131230943;
    public static final int line1 = 2131230944;
    public static final int line2 = 2131230945;
    public static final int line3 = 2131230946;
    public static final int lineEmail = 2131230952;
    public static final int lineMobile = 2131230953;
    public static final int linePush = 2131230954;
    public static final int listMode = 2131230957;
    public static final int list_item = 2131230958;
    /**
     * These six names take the consecutive values 2131230959 to 2131230964, directly after
     * list_item (2131230958), because in character-code order the uppercase G, P, R and V come
     * before lowercase letters.
     */
    public static final int liviGlideTagCache = 2131230959;
    public static final int liviGlideTagNet = 2131230960;
    public static final int liviPosition = 2131230961;
    public static final int liviRadioPosition = 2131230962;
    public static final int liviViewHelperMinTextLen = 2131230963;
    public static final int liviViewHolderTag = 2131230964;
    /**
     * The thirteen names from llAgreement (2131230968) to llUserInfo (2131231037) are spread over
     * 70 values, with steps as large as 14 between neighbours.
     */
    public static final int llAgreement = 2131230968;
    public static final int llBtns = 2131230972;
    public static final int llCustomer = 2131230977;
    public static final int llEmail = 2131230986;
    public static final int llLog = 2131231000;
    public static final int llNoData = 2131231010;
    public static final int llOpenPush = 2131231012;
    public static final int llRegion = 2131231018;
    public static final int llRoot = 2131231021;
    public static final int llSearch = 2131231022;
    public static final int llShares = 2131231026;
    public static final int llThirdLogin = 2131231032;
    public static final int llUserInfo = 2131231037;
    /**
     * ll_load_end and ll_loading come after llUserInfo and before mListView because in
     * character-code order the underscore ranks above uppercase letters and below lowercase ones;
     * the same rule puts action_bar before actions.
     */
    public static final int ll_load_end = 2131231047;
    public static final int ll_loading = 2131231048;
    public static final int mListView = 2131231051;
    public static final int mRecyclerView = 2131231052;
    public static final int mSwipeRefreshLayout = 2131231053;
    public static final int mViewPager = 2131231055;
    /**
     * match_parent at 2131231063 opens a consecutive run that lasts through pbNoData at
     * 2131231078.
     */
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
    public static final int payPwdEditText = 2131231076;
    public static final int pb = 2131231077;
    public static final int pbNoData = 2131231078;
    /**
     * Two values after pbNoData are skipped before progressBar at 2131231081.
     */
    public static final int progressBar = 2131231081;
    public static final int progressBar1 = 2131231082;
    public static final int progress_circular = 2131231085;
    public static final int progress_horizontal = 2131231086;
    public static final int radio = 2131231087;
    public static final int right = 2131231090;
    public static final int right_icon = 2131231091;
    public static final int right_side = 2131231092;
    /**
     * rv (2131231096) and sbtlv (2131231101) are separated by a gap, and from screen (2131231102)
     * the values are consecutive up to select_dialog_listview (2131231116).
     */
    public static final int rv = 2131231096;
    public static final int sbtlv = 2131231101;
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
    public static final int shortcut = 2131231118;
    public static final int showCustom = 2131231119;
    public static final int showHome = 2131231120;
    public static final int showTitle = 2131231121;
    public static final int spacer = 2131231124;
    public static final int split_action_bar = 2131231125;
    public static final int src_atop = 2131231126;
    public static final int src_in = 2131231127;
    public static final int src_over = 2131231128;
    public static final int standard = 2131231131;
    public static final int start = 2131231132;
    public static final int submenuarrow = 2131231133;
    public static final int submit_area = 2131231134;
    /**
     * The five swich names take 2131231138, 2131231143, 2131231145, 2131231147 and 2131231148, so
     * only the last two are adjacent.
     */
    public static final int swichAlarm = 2131231138;
    public static final int swichHome = 2131231143;
    public static final int swichNotice = 2131231145;
    public static final int swichPush = 2131231147;
    public static final int swichSave = 2131231148;
    /**
     * From tabMode at 2131231151 the 21 values up to topPanel at 2131231171 are consecutive.
     */
    public static final int tabMode = 2131231151;
    public static final int tag_accessibility_actions = 2131231152;
    public static final int tag_accessibility_clickable_spans = 2131231153;
    public static final int tag_accessibility_heading = 2131231154;
    public static final int tag_accessibility_pane_title = 2131231155;
    public static final int tag_screen_reader_focusable = 2131231156;
    public static final int tag_transition_group = 2131231157;
    public static final int tag_unhandled_key_event_manager = 2131231158;
    public static final int tag_unhandled_key_listeners = 2131231159;
    /**
     * text2 ranks before textSpacerNoButtons because a digit has a lower character code than an
     * uppercase letter; titleDividerNoCustom precedes title_template for the same reason with the
     * underscore.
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
    public static final int tnv = 2131231169;
    public static final int top = 2131231170;
    public static final int topPanel = 2131231171;
    /**
     * The 42 names from tvAboutUs (2131231174) to tvVerifyTips (2131231308) span 135 values with
     * irregular gaps, so their values cannot be counted forward from one another.
     */
    public static final int tvAboutUs = 2131231174;
    public static final int tvAccount = 2131231175;
    public static final int tvAgreement = 2131231177;
    public static final int tvAuthCode = 2131231184;
    public static final int tvCache = 2131231189;
    public static final int tvCancel = 2131231190;
    public static final int tvCode = 2131231208;
    public static final int tvContent = 2131231210;
    public static final int tvCountry = 2131231212;
    public static final int tvCustomer = 2131231214;
    public static final int tvDate = 2131231215;
    public static final int tvDelete = 2131231217;
    public static final int tvDeviceName = 2131231222;
    public static final int tvEmail = 2131231229;
    public static final int tvExplain = 2131231232;
    public static final int tvFeedback = 2131231233;
    public static final int tvFeedbackHistory = 2131231234;
    public static final int tvForgot = 2131231240;
    public static final int tvLang = 2131231245;
    public static final int tvMessage = 2131231251;
    public static final int tvMobile = 2131231252;
    public static final int tvMoreService = 2131231255;
    public static final int tvMsgTitle = 2131231256;
    public static final int tvName = 2131231258;
    public static final int tvNickname = 2131231261;
    public static final int tvNoDataInfo = 2131231262;
    public static final int tvPhoneCodeLogin = 2131231266;
    public static final int tvQuestion = 2131231269;
    public static final int tvRegion = 2131231270;
    public static final int tvResend = 2131231275;
    public static final int tvSelectAll = 2131231281;
    public static final int tvSetting = 2131231282;
    public static final int tvShare = 2131231283;
    public static final int tvShareState = 2131231284;
    public static final int tvStart = 2131231288;
    public static final int tvTime = 2131231294;
    public static final int tvTips1 = 2131231297;
    public static final int tvTips2 = 2131231298;
    public static final int tvTitle = 2131231300;
    public static final int tvType = 2131231301;
    public static final int tvVerifySwitch = 2131231307;
    public static final int tvVerifyTips = 2131231308;
    /**
     * After tvVerifyTips (2131231308) nine values are skipped before unchecked at 2131231318.
     */
    public static final int unchecked = 2131231318;
    public static final int uniform = 2131231319;
    public static final int up = 2131231320;
    public static final int useLogo = 2131231321;
    public static final int virtualStatusBar = 2131231322;
    public static final int wide = 2131231327;
    public static final int withText = 2131231328;
    /**
     * At 2131231329 this is the highest value in the class.
     */
    public static final int wrap_content = 2131231329;
    /**
     * These six uppercase names hold the lowest values, 2131230720 to 2131230725, consecutive and
     * just below accessibility_action_clickable_span. Uppercase letters rank before every
     * lowercase letter and the underscore in character-code order, which is why their values come
     * first even though they are declared last.
     */
    public static final int ALT = 2131230720;
    public static final int CTRL = 2131230721;
    public static final int FUNCTION = 2131230722;
    public static final int META = 2131230723;
    public static final int SHIFT = 2131230724;
    public static final int SYM = 2131230725;
}
