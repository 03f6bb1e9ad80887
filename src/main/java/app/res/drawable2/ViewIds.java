/*
 * Holds a flat table of named int values with no methods, only public static final int fields.
 * Most fields are constant variables, whose values the compiler copies into every class that reads
 * them. The blank finals declared without a value get theirs in the static block when the class is
 * initialized. Across every declaration here, the values strictly increase in declaration order,
 * which also follows the ASCII order of the names, so no two fields share a value. A new entry has
 * to keep both that order and that uniqueness.
 */
package app.res.drawable2;

public final class ViewIds {
    /**
     * Uppercase names sort ahead of every lowercase one under ASCII, which is why this run of six,
     * 2131230720 through 2131230725, opens the table with the smallest values.
     */
    public static final int ALT = 2131230720;
    public static final int CTRL = 2131230721;
    public static final int FUNCTION = 2131230722;
    public static final int META = 2131230723;
    public static final int SHIFT = 2131230724;
    public static final int SYM = 2131230725;
    /**
     * The numbered entries run in string order rather than numeric order (_0, _1, _10 … _19, _2,
     * _20), so _2 gets 2131230739, twelve past _0 at 2131230727. A new numbered name must slot
     * into that string order to keep the values rising.
     */
    public static final int accessibility_action_clickable_span = 2131230726;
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
     * Values step by one where names are adjacent, as action_bar 2131230759 to
     * action_bar_activity_content 2131230760. Because these are compile-time constants, a change
     * here reaches other classes only after they are recompiled.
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
    /**
     * Gaps in the sequence are normal: auto is 2131230785 and beginning is 2131230787, so
     * 2131230786 belongs to no field in this class. The uniqueness this ordering gives covers only
     * this class's own fields.
     */
    public static final int beginning = 2131230787;
    public static final int blocking = 2131230788;
    public static final int bottom = 2131230789;
    /**
     * btn1 is a blank final: it has no initializer, so Java requires exactly one assignment in the
     * static block below, and omitting or duplicating that assignment is a compile error. Its
     * value, 2131230790, sits between bottom (2131230789) and buttonPanel (2131230815), keeping
     * the rising order.
     */
    public static final int btn1;
    public static final int btn2;
    public static final int btnLine;
    /**
     * buttonPanel at 2131230815 is twelve above btnLine's 2131230803, which is assigned in the
     * static block rather than here.
     */
    public static final int buttonPanel = 2131230815;
    public static final int cbIgnore;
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
    public static final int edit_query = 2131230841;
    public static final int end = 2131230842;
    public static final int et = 2131230843;
    public static final int expand_activities_button = 2131230855;
    public static final int expanded_menu = 2131230856;
    public static final int fill = 2131230857;
    public static final int fill_horizontal = 2131230858;
    public static final int fill_parent = 2131230859;
    public static final int fill_vertical = 2131230860;
    /**
     * Because flAutoUpgrade is not a constant variable, it cannot serve as a case label in a
     * switch, whereas its neighbour flTitle (2131230880) can. Moving a field between these two
     * forms changes whether code may switch on it.
     */
    public static final int flAutoUpgrade;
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
    /**
     * Reading ivAdd or any other blank final triggers initialization of this class and runs the
     * static block first. Reading a constant field such as ivBack does not, since its value is
     * already copied into the reader.
     */
    public static final int ivAdd;
    public static final int ivBack = 2131230902;
    public static final int ivChecked;
    public static final int ivLogo;
    public static final int ivNoDataLogo = 2131230927;
    public static final int ivOK;
    public static final int left = 2131230941;
    public static final int light = 2131230942;
    public static final int line;
    public static final int line1 = 2131230944;
    public static final int line3 = 2131230946;
    public static final int listMode = 2131230957;
    public static final int list_item = 2131230958;
    /**
     * The six names starting with livi hold consecutive values, 2131230959 to 2131230964, one
     * apiece, with no field between them.
     */
    public static final int liviGlideTagCache = 2131230959;
    public static final int liviGlideTagNet = 2131230960;
    public static final int liviPosition = 2131230961;
    public static final int liviRadioPosition = 2131230962;
    public static final int liviViewHelperMinTextLen = 2131230963;
    public static final int liviViewHolderTag = 2131230964;
    /**
     * From llBtns to llVersion every field is a blank final, so the whole group is filled in at
     * class initialization. Their values climb from 2131230972 to 2131231038 with wide gaps
     * between them.
     */
    public static final int llBtns;
    public static final int llDays;
    public static final int llLoop;
    public static final int llMode;
    public static final int llNoData;
    public static final int llOperation;
    public static final int llOperationGroup;
    public static final int llTime;
    public static final int llTimeZone;
    public static final int llUpgrade;
    public static final int llVersion;
    /**
     * ll_load_end comes after llVersion because the underscore's ASCII code, 95, is above that of
     * any uppercase letter, and 2131231047 is correspondingly larger than llVersion's 2131231038.
     */
    public static final int ll_load_end = 2131231047;
    public static final int ll_loading = 2131231048;
    /**
     * mListView, mRecyclerView and mSwitch take 2131231051, 2131231052 and 2131231054 in the
     * static block, all below match_parent's 2131231063.
     */
    public static final int mListView;
    public static final int mRecyclerView;
    public static final int mSwitch;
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
    /**
     * progUpdate sorts before progressBar since 'U' precedes 'r' in ASCII, and its value
     * 2131231080 likewise precedes progressBar's 2131231081.
     */
    public static final int progUpdate;
    public static final int progressBar = 2131231081;
    public static final int progressBar1 = 2131231082;
    public static final int progressGap;
    public static final int progressTagView;
    public static final int progress_circular = 2131231085;
    public static final int progress_horizontal = 2131231086;
    public static final int radio = 2131231087;
    public static final int right = 2131231090;
    public static final int right_icon = 2131231091;
    public static final int right_side = 2131231092;
    public static final int rlRoot;
    /**
     * rv and rvDays differ by one (2131231096 and 2131231097) even though only rvDays is set in
     * the static block; constants and blank finals draw on one rising sequence.
     */
    public static final int rv = 2131231096;
    public static final int rvDays;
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
     * swichNotification (2131231146) and swichUpgrage (2131231149) are used as spelled. Renaming
     * either breaks every reference to it by name, and the new name would also have to fit the
     * ASCII order.
     */
    public static final int swichNotification;
    public static final int swichUpgrage;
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
     * text, set to 2131231160 in the static block, sits directly between
     * tag_unhandled_key_listeners at 2131231159 and text2 at 2131231161, so there is no spare
     * value on either side of it.
     */
    public static final int text;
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
     * The tv names form the largest mixed run. Blank finals such as tvAutoUpgradeTips interleave
     * with constants such as tvCancel (2131231190), and the values still rise throughout, up to
     * tvVersion at 2131231309.
     */
    public static final int tvAutoUpgradeTips;
    public static final int tvCancel = 2131231190;
    public static final int tvConfirm = 2131231209;
    public static final int tvContent = 2131231210;
    public static final int tvCopy;
    public static final int tvErrInfo;
    public static final int tvForce;
    public static final int tvInfo;
    public static final int tvKey;
    public static final int tvLoop;
    public static final int tvMode;
    public static final int tvName;
    public static final int tvNewVersion;
    public static final int tvNoDataInfo = 2131231262;
    public static final int tvStart = 2131231288;
    public static final int tvTime;
    public static final int tvTimeZone;
    public static final int tvTips;
    public static final int tvTitle;
    public static final int tvUpdate;
    public static final int tvValue;
    public static final int tvVersion;
    /**
     * The closing constants keep the one-step pattern where names are adjacent, from unchecked at
     * 2131231318 through useLogo at 2131231321, with wrap_content at 2131231329 as the largest
     * constant variable.
     */
    public static final int unchecked = 2131231318;
    public static final int uniform = 2131231319;
    public static final int up = 2131231320;
    public static final int useLogo = 2131231321;
    public static final int virtualStatusBar = 2131231322;
    public static final int wide = 2131231327;
    public static final int withText = 2131231328;
    public static final int wrap_content = 2131231329;
    /**
     * wvHour and wvMinute, both blank finals, carry the two largest values in the class,
     * 2131231330 and 2131231331.
     */
    public static final int wvHour;
    public static final int wvMinute;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // Assignment order inside this block does not affect the result, since each field is
        // assigned once from a literal and none reads another. The assignments follow the same
        // name order as the declarations.
        btn1 = 2131230790;
        btn2 = 2131230791;
        btnLine = 2131230803;
        cbIgnore = 2131230818;
        flAutoUpgrade = 2131230862;
        ivAdd = 2131230900;
        ivChecked = 2131230910;
        ivLogo = 2131230923;
        ivOK = 2131230928;
        line = 2131230943;
        llBtns = 2131230972;
        llDays = 2131230978;
        llLoop = 2131231001;
        llMode = 2131231006;
        llNoData = 2131231010;
        llOperation = 2131231014;
        llOperationGroup = 2131231015;
        llTime = 2131231033;
        llTimeZone = 2131231034;
        llUpgrade = 2131231036;
        llVersion = 2131231038;
        mListView = 2131231051;
        mRecyclerView = 2131231052;
        mSwitch = 2131231054;
        // Each value here must match the position its field holds among the declarations:
        // progUpdate's 2131231080 has to stay between pbNoData at 2131231078 and progressBar at
        // 2131231081 for the sequence to keep rising.
        progUpdate = 2131231080;
        progressGap = 2131231083;
        progressTagView = 2131231084;
        rlRoot = 2131231093;
        rvDays = 2131231097;
        swichNotification = 2131231146;
        swichUpgrage = 2131231149;
        // If an assignment were dropped from this block, its static final field would be left
        // unassigned, which javac rejects. A value copied wrongly, by contrast, would compile and
        // quietly break the uniqueness the sequence gives.
        text = 2131231160;
        tvAutoUpgradeTips = 2131231185;
        tvCopy = 2131231211;
        tvErrInfo = 2131231231;
        tvForce = 2131231239;
        tvInfo = 2131231242;
        tvKey = 2131231244;
        tvLoop = 2131231247;
        tvMode = 2131231253;
        tvName = 2131231258;
        tvNewVersion = 2131231259;
        tvTime = 2131231294;
        tvTimeZone = 2131231295;
        tvTips = 2131231296;
        tvTitle = 2131231300;
        tvUpdate = 2131231302;
        tvValue = 2131231306;
        tvVersion = 2131231309;
        // The block ends with the largest values. A field added after wvMinute in name order would
        // need a value above 2131231331.
        wvHour = 2131231330;
        wvMinute = 2131231331;
    }
}
