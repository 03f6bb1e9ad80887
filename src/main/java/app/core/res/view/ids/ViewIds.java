/*
 * Holds int ids as public static final fields under their names, with no methods and no other
 * state. Most fields are compile-time constants, and javac copies their literal values into every
 * class that reads them. The rest are blank finals that the static block at the end assigns once
 * during class initialization, so reads of those go through the field and first initialize this
 * class. Fields are declared in character-code order of their names, and their values rise
 * strictly down the file in that same order, with gaps between some neighbours, so every value
 * here is distinct.
 */
package app.core.res.view.ids;

/** Generated resource ids of views. */
public final class ViewIds {
    /**
     * Uppercase names come first because character-code order puts every capital letter before
     * every lowercase one, so SHIFT (2131230724) and SYM (2131230725) still sit below
     * accessibility_action_clickable_span (2131230726).
     */
    public static final int ALT = 2131230720;
    public static final int CTRL = 2131230721;
    public static final int FUNCTION = 2131230722;
    public static final int META = 2131230723;
    public static final int SHIFT = 2131230724;
    public static final int SYM = 2131230725;
    public static final int accessibility_action_clickable_span = 2131230726;
    public static final int accessibility_custom_action_0 = 2131230727;
    public static final int accessibility_custom_action_1 = 2131230728;
    /**
     * The numbered actions follow string order, not numeric order. accessibility_custom_action_1
     * is 2131230728 and _10 is the very next value, 2131230729, while _2 only comes at 2131230739,
     * after _19 and before _20. Adding an index to _0 therefore picks the wrong field for any
     * index of 2 or more: _0 plus 2 lands on _10.
     */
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
    /**
     * Neighbouring values are not always consecutive. auto is 2131230785 and beginning is
     * 2131230787, so no field here holds 2131230786. Take an id from its named field rather than
     * deriving it from a neighbour.
     */
    public static final int beginning = 2131230787;
    public static final int blocking = 2131230788;
    public static final int bottom = 2131230789;
    public static final int btn1 = 2131230790;
    public static final int btn2 = 2131230791;
    /**
     * btnLine is twelve values past btn2 (2131230791 to 2131230803). Gaps like this recur through
     * the file, so the number of fields says nothing about the span of values.
     */
    public static final int btnLine = 2131230803;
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
     * dotFirmwareUpdate gets its value, 2131230838, in the static block below, which keeps it just
     * above dot (2131230837) in the ascending sequence. Unlike dot, it is not a constant variable.
     * Callers read it from this class at run time, and it cannot serve as a switch case label or
     * as an annotation element value.
     */
    public static final int dotFirmwareUpdate;
    public static final int edit_query = 2131230841;
    public static final int end = 2131230842;
    public static final int et = 2131230843;
    public static final int expand_activities_button = 2131230855;
    public static final int expanded_menu = 2131230856;
    public static final int fill = 2131230857;
    public static final int fill_horizontal = 2131230858;
    public static final int fill_parent = 2131230859;
    public static final int fill_vertical = 2131230860;
    public static final int flAutoUpgrade = 2131230862;
    /**
     * flEdit must be assigned exactly once in the static block, as must every field here declared
     * without an initializer. Deleting that assignment, adding a second one, or also giving it an
     * initializer here is a compile-time error.
     */
    public static final int flEdit;
    public static final int flFirmwareUpdate = 2131230871;
    public static final int flTitle = 2131230880;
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
    public static final int ivAdd = 2131230900;
    public static final int ivBack = 2131230902;
    /**
     * ivCheck (2131230909) and ivChecked (2131230910) are adjacent values of different kinds. The
     * static block sets the first, while the second is a constant inlined into its readers.
     */
    public static final int ivCheck;
    public static final int ivChecked = 2131230910;
    public static final int ivCloseAlarm;
    public static final int ivIcon;
    public static final int ivLogo = 2131230923;
    public static final int ivMore;
    public static final int ivNoDataLogo = 2131230927;
    public static final int ivOK = 2131230928;
    public static final int ivStart;
    public static final int left = 2131230941;
    public static final int light = 2131230942;
    public static final int line;
    /**
     * line1 is a compile-time constant, but line just above it is set in the static block.
     * Recompiling only this class changes what other code reads through line. A changed line1
     * value reaches other classes only when they are recompiled too, since each holds its own copy
     * of the literal.
     */
    public static final int line1 = 2131230944;
    public static final int line3 = 2131230946;
    public static final int lineDeviceSharing = 2131230951;
    public static final int listMode = 2131230957;
    public static final int list_item = 2131230958;
    public static final int liviGlideTagCache = 2131230959;
    public static final int liviGlideTagNet = 2131230960;
    public static final int liviPosition;
    public static final int liviRadioPosition = 2131230962;
    public static final int liviViewHelperMinTextLen = 2131230963;
    public static final int liviViewHolderTag = 2131230964;
    /**
     * llAlarm, like the other blank finals, is not inlined. Reading it from another class runs
     * this class's static initializer first if it has not yet run, which reading a constant such
     * as llBtns never does.
     */
    public static final int llAlarm;
    public static final int llBtns = 2131230972;
    public static final int llDays = 2131230978;
    public static final int llDeviceinfo;
    public static final int llDusterCloth;
    public static final int llEdgeBrush;
    public static final int llFilter;
    public static final int llLoop = 2131231001;
    public static final int llMainShow;
    public static final int llMapInfo = 2131231003;
    public static final int llMode = 2131231006;
    public static final int llNoData = 2131231010;
    public static final int llOperation = 2131231014;
    public static final int llOperationGroup = 2131231015;
    public static final int llRollBrush;
    public static final int llRoot;
    public static final int llSuction;
    public static final int llTime = 2131231033;
    public static final int llTimeZone = 2131231034;
    public static final int llUpgrade = 2131231036;
    public static final int llVersion = 2131231038;
    public static final int llWater;
    public static final int ll_load_end = 2131231047;
    public static final int ll_loading = 2131231048;
    /**
     * mListView and mSwipeRefreshLayout are blank finals set at class initialization, while
     * mRecyclerView and mSwitch between them are constants. Only the declaration shows which kind
     * a field is, not its value or its name.
     */
    public static final int mListView;
    public static final int mRecyclerView = 2131231052;
    public static final int mSwipeRefreshLayout;
    public static final int mSwitch = 2131231054;
    public static final int mapView;
    public static final int maskBottom;
    public static final int maskLeft;
    public static final int maskRight;
    public static final int maskTop;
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
    public static final int remoteView;
    public static final int right = 2131231090;
    public static final int right_icon = 2131231091;
    public static final int right_side = 2131231092;
    public static final int rlRoot = 2131231093;
    /**
     * rv (2131231096) sits directly below rvDays (2131231097), even though rv is assigned in the
     * static block and rvDays here.
     */
    public static final int rv;
    public static final int rvDays = 2131231097;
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
    public static final int swichNotification = 2131231146;
    public static final int swichUpgrage = 2131231149;
    public static final int tabMode = 2131231151;
    public static final int tag_accessibility_actions = 2131231152;
    public static final int tag_accessibility_clickable_spans = 2131231153;
    public static final int tag_accessibility_heading = 2131231154;
    public static final int tag_accessibility_pane_title = 2131231155;
    public static final int tag_screen_reader_focusable = 2131231156;
    public static final int tag_transition_group = 2131231157;
    public static final int tag_unhandled_key_event_manager = 2131231158;
    public static final int tag_unhandled_key_listeners = 2131231159;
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
    /**
     * From tvAlarm on, many tv fields are blank finals. The static block assigns all blank finals
     * together, so the first outside read of any one of them fills every other one at the same
     * time.
     */
    public static final int tvAlarm;
    public static final int tvAutoUpgradeTips = 2131231185;
    public static final int tvCancel;
    public static final int tvCleanArea;
    public static final int tvCleanTime;
    public static final int tvCleaningHistory;
    public static final int tvClear;
    public static final int tvConfirm = 2131231209;
    public static final int tvContent = 2131231210;
    public static final int tvCopy = 2131231211;
    public static final int tvDate;
    public static final int tvDelete;
    public static final int tvDeleteDevice;
    public static final int tvDeviceSharing;
    public static final int tvDusterCloth;
    public static final int tvEdgeBrush;
    public static final int tvErrInfo = 2131231231;
    public static final int tvFilter;
    public static final int tvFindMyRobot;
    public static final int tvFirmwareUpdate;
    public static final int tvForce = 2131231239;
    public static final int tvInfo;
    public static final int tvKey = 2131231244;
    public static final int tvLoop = 2131231247;
    public static final int tvMode = 2131231253;
    public static final int tvName;
    public static final int tvNewVersion = 2131231259;
    public static final int tvNoDataInfo = 2131231262;
    public static final int tvPower;
    public static final int tvRollBrush;
    public static final int tvSchedules;
    public static final int tvSelectAll;
    public static final int tvSleep;
    public static final int tvStart = 2131231288;
    public static final int tvStatus;
    public static final int tvSuction;
    public static final int tvTime;
    public static final int tvTimeZone = 2131231295;
    public static final int tvTips = 2131231296;
    public static final int tvTitle = 2131231300;
    public static final int tvUpdate = 2131231302;
    public static final int tvValue = 2131231306;
    public static final int tvVersion = 2131231309;
    public static final int tvWater;
    /**
     * unchecked through wvMinute are all constants again, so the last values of the file, up to
     * 2131231331 for wvMinute, are copied into whichever classes use them.
     */
    public static final int unchecked = 2131231318;
    public static final int uniform = 2131231319;
    public static final int up = 2131231320;
    public static final int useLogo = 2131231321;
    public static final int virtualStatusBar = 2131231322;
    public static final int wide = 2131231327;
    public static final int withText = 2131231328;
    public static final int wrap_content = 2131231329;
    public static final int wvHour = 2131231330;
    public static final int wvMinute = 2131231331;

    // Ids assigned at class initialization rather than as compile-time constants.
    static {
        // The assignments run once, in textual order, when the JVM initializes the class. No code
        // in this class reads these fields, so their order does not change any value. Each value
        // falls between the constants of its neighbours by name; for example, flEdit 2131230869
        // lies between flAutoUpgrade 2131230862 and flFirmwareUpdate 2131230871.
        dotFirmwareUpdate = 2131230838;
        flEdit = 2131230869;
        ivCheck = 2131230909;
        ivCloseAlarm = 2131230912;
        ivIcon = 2131230920;
        ivMore = 2131230926;
        ivStart = 2131230932;
        // line is assigned 2131230943, one above light (2131230942) and one below line1
        // (2131230944), so the ascending order by name holds for blank finals as well as for
        // constants.
        line = 2131230943;
        liviPosition = 2131230961;
        llAlarm = 2131230969;
        llDeviceinfo = 2131230980;
        llDusterCloth = 2131230984;
        llEdgeBrush = 2131230985;
        llFilter = 2131230989;
        llMainShow = 2131231002;
        llRollBrush = 2131231020;
        llRoot = 2131231021;
        llSuction = 2131231030;
        llWater = 2131231041;
        mListView = 2131231051;
        mSwipeRefreshLayout = 2131231053;
        mapView = 2131231057;
        // The four mask fields take consecutive values, 2131231059 through 2131231062, in the name
        // order maskBottom, maskLeft, maskRight, maskTop.
        maskBottom = 2131231059;
        maskLeft = 2131231060;
        maskRight = 2131231061;
        maskTop = 2131231062;
        remoteView = 2131231089;
        rv = 2131231096;
        // tvAlarm at 2131231179 sits eight values above topPanel (2131231171), another place where
        // adjacent names have non-adjacent values.
        tvAlarm = 2131231179;
        tvCancel = 2131231190;
        tvCleanArea = 2131231198;
        tvCleanTime = 2131231203;
        tvCleaningHistory = 2131231204;
        tvClear = 2131231206;
        tvDate = 2131231215;
        tvDelete = 2131231217;
        tvDeleteDevice = 2131231218;
        tvDeviceSharing = 2131231223;
        tvDusterCloth = 2131231226;
        tvEdgeBrush = 2131231227;
        tvFilter = 2131231235;
        tvFindMyRobot = 2131231236;
        tvFirmwareUpdate = 2131231237;
        tvInfo = 2131231242;
        tvName = 2131231258;
        tvPower = 2131231267;
        tvRollBrush = 2131231276;
        tvSchedules = 2131231279;
        tvSelectAll = 2131231281;
        tvSleep = 2131231286;
        tvStatus = 2131231291;
        tvSuction = 2131231292;
        tvTime = 2131231294;
        // tvWater is the last blank final. Once this statement completes, every field of the class
        // holds its final value, and later reads return that value unchanged.
        tvWater = 2131231312;
    }
}
