/*
 * Binds names to int constants in three groups. The first is a run of literals whose values rise
 * with the names in character-code order. The second is a run of literals sorted the same way,
 * whose values fall into gaps in the first. The third mixes two literals with fields that copy
 * their value from an R.id class in another package. There are no methods or mutable state: each
 * field is a static final int read directly, and no call order applies.
 */
package app.res;

/**
 * Final and declares no constructor, so Java supplies a public no-argument one; an instance
 * carries nothing, since every member is static. A field given a literal initializer is a constant
 * variable that javac copies into each class reading it, so a changed value reaches those classes
 * only after they are recompiled.
 */
public final class ViewIds {


    /**
     * Capitalised names open the run because uppercase letters have lower character codes than
     * lowercase ones: ALT is 0x7F080000, and SYM at 0x7F080005 comes just before
     * accessibility_action_clickable_span at 0x7F080006.
     */
    public static final int ALT = 0x7F080000;
    public static final int CTRL = 0x7F080001;
    public static final int FUNCTION = 0x7F080002;
    public static final int META = 0x7F080003;
    public static final int SHIFT = 0x7F080004;
    public static final int SYM = 0x7F080005;
    public static final int accessibility_action_clickable_span = 0x7F080006;
    /**
     * The 32 names accessibility_custom_action_0 through _31 take the consecutive values
     * 0x7F080007 to 0x7F080026, ordered by the suffix as text rather than as a number: _1 is
     * 0x7F080008 and _10 follows at 0x7F080009. Code that picks one of these from an index N
     * cannot compute 0x7F080007 + N; it has to map N to the field by name.
     */
    public static final int accessibility_custom_action_0 = 0x7F080007;
    public static final int accessibility_custom_action_1 = 0x7F080008;
    public static final int accessibility_custom_action_10 = 0x7F080009;
    public static final int accessibility_custom_action_11 = 0x7F08000A;
    public static final int accessibility_custom_action_12 = 0x7F08000B;
    public static final int accessibility_custom_action_13 = 0x7F08000C;
    public static final int accessibility_custom_action_14 = 0x7F08000D;
    public static final int accessibility_custom_action_15 = 0x7F08000E;
    public static final int accessibility_custom_action_16 = 0x7F08000F;
    public static final int accessibility_custom_action_17 = 0x7F080010;
    public static final int accessibility_custom_action_18 = 0x7F080011;
    public static final int accessibility_custom_action_19 = 0x7F080012;
    /**
     * _2 lands at 0x7F080013, after _19 at 0x7F080012, because the character 2 sorts after 1;
     * likewise _3 at 0x7F08001E follows _29, and _30 comes next at 0x7F08001F.
     */
    public static final int accessibility_custom_action_2 = 0x7F080013;
    public static final int accessibility_custom_action_20 = 0x7F080014;
    public static final int accessibility_custom_action_21 = 0x7F080015;
    public static final int accessibility_custom_action_22 = 0x7F080016;
    public static final int accessibility_custom_action_23 = 0x7F080017;
    public static final int accessibility_custom_action_24 = 0x7F080018;
    public static final int accessibility_custom_action_25 = 0x7F080019;
    public static final int accessibility_custom_action_26 = 0x7F08001A;
    public static final int accessibility_custom_action_27 = 0x7F08001B;
    public static final int accessibility_custom_action_28 = 0x7F08001C;
    public static final int accessibility_custom_action_29 = 0x7F08001D;
    public static final int accessibility_custom_action_3 = 0x7F08001E;
    public static final int accessibility_custom_action_30 = 0x7F08001F;
    public static final int accessibility_custom_action_31 = 0x7F080020;
    public static final int accessibility_custom_action_4 = 0x7F080021;
    public static final int accessibility_custom_action_5 = 0x7F080022;
    public static final int accessibility_custom_action_6 = 0x7F080023;
    public static final int accessibility_custom_action_7 = 0x7F080024;
    public static final int accessibility_custom_action_8 = 0x7F080025;
    /**
     * _9 closes the run at 0x7F080026 and action_bar resumes at 0x7F080027 with no gap, so a
     * literal inserted between them would equal a neighbour's value unless the values after it
     * were shifted.
     */
    public static final int accessibility_custom_action_9 = 0x7F080026;
    public static final int action_bar = 0x7F080027;
    public static final int action_bar_activity_content = 0x7F080028;
    public static final int action_bar_container = 0x7F080029;
    public static final int action_bar_root = 0x7F08002A;
    public static final int action_bar_spinner = 0x7F08002B;
    public static final int action_bar_subtitle = 0x7F08002C;
    public static final int action_bar_title = 0x7F08002D;
    public static final int action_container = 0x7F08002E;
    public static final int action_context_bar = 0x7F08002F;
    public static final int action_divider = 0x7F080030;
    public static final int action_image = 0x7F080031;
    public static final int action_menu_divider = 0x7F080032;
    public static final int action_menu_presenter = 0x7F080033;
    public static final int action_mode_bar = 0x7F080034;
    public static final int action_mode_bar_stub = 0x7F080035;
    public static final int action_mode_close_button = 0x7F080036;
    public static final int action_text = 0x7F080037;
    public static final int actions = 0x7F080038;
    public static final int activity_chooser_view_content = 0x7F080039;
    public static final int add = 0x7F08003A;
    public static final int adjust_height = 0x7F08003B;
    public static final int adjust_width = 0x7F08003C;
    public static final int alertTitle = 0x7F08003D;
    public static final int all = 0x7F08003E;
    public static final int always = 0x7F08003F;
    public static final int async = 0x7F080040;
    public static final int auto = 0x7F080041;
    /**
     * 0x7F080042 is skipped between auto (0x7F080041) and beginning (0x7F080043), and no field in
     * this class holds it. The run is therefore not contiguous, and its field count cannot be
     * taken from its first and last values.
     */
    public static final int beginning = 0x7F080043;
    public static final int blocking = 0x7F080044;
    public static final int bottom = 0x7F080045;
    /**
     * buttonPanel jumps to 0x7F08005F. Some of the values between it and bottom (0x7F080045)
     * belong to names in the later groups that sort between those two, such as btn1 at 0x7F080046
     * and btnShare at 0x7F08005B.
     */
    public static final int buttonPanel = 0x7F08005F;
    public static final int center = 0x7F080063;
    public static final int center_horizontal = 0x7F080064;
    public static final int center_vertical = 0x7F080065;
    public static final int checkbox = 0x7F080066;
    public static final int checked = 0x7F080067;
    public static final int chronometer = 0x7F080068;
    public static final int clip_horizontal = 0x7F080069;
    public static final int clip_vertical = 0x7F08006A;
    public static final int collapseActionView = 0x7F08006B;
    public static final int content = 0x7F08006C;
    public static final int contentPanel = 0x7F08006D;
    public static final int custom = 0x7F08006E;
    public static final int customPanel = 0x7F08006F;
    public static final int dark = 0x7F080070;
    public static final int decor_content_parent = 0x7F080071;
    public static final int default_activity_button = 0x7F080072;
    public static final int dialog_button = 0x7F080073;
    public static final int disableHome = 0x7F080074;
    /**
     * edit_query at 0x7F080079 follows disableHome at 0x7F080074. Inside that gap, 0x7F080075 and
     * 0x7F080077 belong to dot and dotNewMap in the second group, matching their place in name
     * order.
     */
    public static final int edit_query = 0x7F080079;
    public static final int end = 0x7F08007A;
    public static final int et = 0x7F08007B;
    public static final int expand_activities_button = 0x7F080087;
    public static final int expanded_menu = 0x7F080088;
    public static final int fill = 0x7F080089;
    public static final int fill_horizontal = 0x7F08008A;
    public static final int fill_parent = 0x7F08008B;
    public static final int fill_vertical = 0x7F08008C;
    /**
     * flAutoUpgrade (0x7F08008E), flTitle (0x7F0800A0) and flUse (0x7F0800A2) leave wide gaps.
     * Second-group names such as flCarpet at 0x7F08008F and flYCleanMode at 0x7F0800A6 sit inside
     * those gaps in the same name order.
     */
    public static final int flAutoUpgrade = 0x7F08008E;
    public static final int flTitle = 0x7F0800A0;
    public static final int flUse = 0x7F0800A2;
    public static final int forever = 0x7F0800A8;
    public static final int group_divider = 0x7F0800A9;
    public static final int home = 0x7F0800AA;
    public static final int homeAsUp = 0x7F0800AB;
    public static final int icon = 0x7F0800AC;
    public static final int icon_group = 0x7F0800AD;
    public static final int icon_only = 0x7F0800AE;
    public static final int ifRoom = 0x7F0800AF;
    public static final int image = 0x7F0800B0;
    public static final int info = 0x7F0800B1;
    public static final int italic = 0x7F0800B2;
    public static final int item_touch_helper_previous_elevation = 0x7F0800B3;
    public static final int ivAdd = 0x7F0800B4;
    public static final int ivBack = 0x7F0800B6;
    /**
     * ivChecked at 0x7F0800BE sits one above ivCheck (0x7F0800BD) in the last group, because
     * ivCheck is a prefix of ivChecked and so sorts first.
     */
    public static final int ivChecked = 0x7F0800BE;
    public static final int ivWarnLogo = 0x7F0800D8;
    public static final int left = 0x7F0800DD;
    public static final int light = 0x7F0800DE;
    public static final int line3 = 0x7F0800E2;
    public static final int listMode = 0x7F0800ED;
    public static final int list_item = 0x7F0800EE;
    /**
     * liviGlideTagCache through liviViewHolderTag occupy 0x7F0800EF to 0x7F0800F4. liviPosition
     * (0x7F0800F1) from the second group falls between liviGlideTagNet and liviRadioPosition.
     */
    public static final int liviGlideTagCache = 0x7F0800EF;
    public static final int liviGlideTagNet = 0x7F0800F0;
    public static final int liviRadioPosition = 0x7F0800F2;
    public static final int liviViewHelperMinTextLen = 0x7F0800F3;
    public static final int liviViewHolderTag = 0x7F0800F4;
    public static final int llBtns = 0x7F0800FC;
    public static final int llDays = 0x7F080102;
    public static final int llMapInfo = 0x7F08011B;
    public static final int llOperation = 0x7F080126;
    public static final int llOperationGroup = 0x7F080127;
    public static final int llUpgrade = 0x7F08013C;
    public static final int llVersion = 0x7F08013E;
    /**
     * ll_load_end follows llVersion because the underscore's code is above every capital letter's.
     * The stretch from 0x7F08013E to 0x7F080147 holds second-group names such as llWall
     * (0x7F080140) and llZoneRename (0x7F080146).
     */
    public static final int ll_load_end = 0x7F080147;
    public static final int ll_loading = 0x7F080148;
    /**
     * mSwitch (0x7F08014E) precedes match_parent (0x7F080157) because a capital S sorts before a
     * lowercase a, although a dictionary would put match_parent first.
     */
    public static final int mSwitch = 0x7F08014E;
    public static final int match_parent = 0x7F080157;
    public static final int message = 0x7F080158;
    public static final int middle = 0x7F080159;
    public static final int multiply = 0x7F08015A;
    public static final int never = 0x7F08015B;
    public static final int none = 0x7F08015C;
    public static final int normal = 0x7F08015D;
    public static final int notification_background = 0x7F08015E;
    public static final int notification_main_column = 0x7F08015F;
    public static final int notification_main_column_container = 0x7F080160;
    public static final int off = 0x7F080161;
    public static final int on = 0x7F080162;
    public static final int parentPanel = 0x7F080163;
    public static final int pb = 0x7F080165;
    public static final int progUpdate = 0x7F080168;
    public static final int progressBar = 0x7F080169;
    public static final int progressBar1 = 0x7F08016A;
    public static final int progress_circular = 0x7F08016D;
    public static final int progress_horizontal = 0x7F08016E;
    public static final int radio = 0x7F08016F;
    public static final int right = 0x7F080172;
    public static final int right_icon = 0x7F080173;
    public static final int right_side = 0x7F080174;
    /**
     * rvDays (0x7F080179) has rv (0x7F080178), rvSpray (0x7F08017A) and rvSuction (0x7F08017B)
     * from the second group as neighbours; rv sorts first as the shorter prefix.
     */
    public static final int rvDays = 0x7F080179;
    public static final int screen = 0x7F08017E;
    public static final int scrollIndicatorDown = 0x7F08017F;
    public static final int scrollIndicatorUp = 0x7F080180;
    public static final int scrollView = 0x7F080181;
    public static final int search_badge = 0x7F080182;
    public static final int search_bar = 0x7F080183;
    public static final int search_button = 0x7F080184;
    public static final int search_close_btn = 0x7F080185;
    public static final int search_edit_frame = 0x7F080186;
    public static final int search_go_btn = 0x7F080187;
    public static final int search_mag_icon = 0x7F080188;
    public static final int search_plate = 0x7F080189;
    public static final int search_src_text = 0x7F08018A;
    public static final int search_voice_btn = 0x7F08018B;
    public static final int select_dialog_listview = 0x7F08018C;
    public static final int shortcut = 0x7F08018E;
    public static final int showCustom = 0x7F08018F;
    public static final int showHome = 0x7F080190;
    public static final int showTitle = 0x7F080191;
    public static final int spacer = 0x7F080194;
    public static final int split_action_bar = 0x7F080195;
    public static final int src_atop = 0x7F080196;
    public static final int src_in = 0x7F080197;
    public static final int src_over = 0x7F080198;
    public static final int standard = 0x7F08019B;
    public static final int start = 0x7F08019C;
    public static final int submenuarrow = 0x7F08019D;
    public static final int submit_area = 0x7F08019E;
    /**
     * Its value falls between swichSave (0x7F0801AC) and swichYCleanMode (0x7F0801AE) of the
     * second group, in step with where its name sorts.
     */
    public static final int swichUpgrage = 0x7F0801AD;
    public static final int tabMode = 0x7F0801AF;
    public static final int tag_accessibility_actions = 0x7F0801B0;
    public static final int tag_accessibility_clickable_spans = 0x7F0801B1;
    public static final int tag_accessibility_heading = 0x7F0801B2;
    public static final int tag_accessibility_pane_title = 0x7F0801B3;
    public static final int tag_screen_reader_focusable = 0x7F0801B4;
    public static final int tag_transition_group = 0x7F0801B5;
    public static final int tag_unhandled_key_event_manager = 0x7F0801B6;
    public static final int tag_unhandled_key_listeners = 0x7F0801B7;
    public static final int text = 0x7F0801B8;
    public static final int text2 = 0x7F0801B9;
    public static final int textSpacerNoButtons = 0x7F0801BA;
    public static final int textSpacerNoTitle = 0x7F0801BB;
    public static final int textView1 = 0x7F0801BC;
    public static final int time = 0x7F0801BD;
    public static final int title = 0x7F0801BE;
    public static final int titleDividerNoCustom = 0x7F0801BF;
    public static final int title_template = 0x7F0801C0;
    public static final int top = 0x7F0801C2;
    public static final int topPanel = 0x7F0801C3;
    public static final int tvAutoUpgradeTips = 0x7F0801D1;
    public static final int tvCancel = 0x7F0801D6;
    public static final int tvCarpetCleanModeTitle = 0x7F0801D9;
    public static final int tvCopy = 0x7F0801EB;
    public static final int tvErrInfo = 0x7F0801FF;
    public static final int tvForce = 0x7F080207;
    public static final int tvKey = 0x7F08020C;
    public static final int tvNewVersion = 0x7F08021B;
    public static final int tvUpdate = 0x7F080246;
    public static final int tvValue = 0x7F08024A;
    public static final int tvVersion = 0x7F08024D;
    /**
     * unchecked at 0x7F080256 follows tvZone (0x7F080255), the last tv name in the second group,
     * with no gap.
     */
    public static final int unchecked = 0x7F080256;
    public static final int uniform = 0x7F080257;
    public static final int up = 0x7F080258;
    public static final int useLogo = 0x7F080259;
    public static final int virtualStatusBar = 0x7F08025A;
    public static final int wide = 0x7F08025F;
    public static final int withText = 0x7F080260;
    public static final int wrap_content = 0x7F080261;
    public static final int wvHour = 0x7F080262;
    /**
     * wvMinute ends the first group at 0x7F080263, which is 0x263 = 611 above ALT. That span has
     * room for 612 values, yet the group declares 230 fields; the other values are gaps or belong
     * to the other groups.
     */
    public static final int wvMinute = 0x7F080263;

    /**
     * The second group is a separate run in the same name order, from btn1 at 0x7F080046 to
     * waitView at 0x7F08025D. Its values lie inside the first group's range, so both groups have
     * to be checked when choosing a literal for a new field, or two names would compare equal
     * under ==.
     */
    public static final int btn1 = 0x7F080046;
    public static final int btn2 = 0x7F080047;
    public static final int btnBuy = 0x7F08004B;
    public static final int btnChanged = 0x7F08004C;
    public static final int btnCloseSaveMap = 0x7F08004F;
    public static final int btnLine = 0x7F080053;
    public static final int btnNext = 0x7F080055;
    public static final int btnOK = 0x7F080056;
    public static final int btnRetry = 0x7F080059;
    /**
     * cbFastCreate (0x7F080061) and cbIgnore (0x7F080062) sit just past buttonPanel's 0x7F08005F;
     * no field in this class holds 0x7F080060.
     */
    public static final int cbFastCreate = 0x7F080061;
    public static final int cbIgnore = 0x7F080062;
    public static final int dot = 0x7F080075;
    public static final int dotNewMap = 0x7F080077;
    public static final int flCarpet = 0x7F08008F;
    public static final int flChildLock = 0x7F080092;
    public static final int flCleanMode = 0x7F080093;
    public static final int flGoto = 0x7F080098;
    public static final int flMapSave = 0x7F08009B;
    public static final int flStop = 0x7F08009F;
    public static final int flYCleanMode = 0x7F0800A6;
    public static final int ivAddLocation = 0x7F0800B5;
    public static final int ivBowShape = 0x7F0800B7;
    public static final int ivBrushLeft = 0x7F0800B8;
    public static final int ivBrushRight = 0x7F0800B9;
    public static final int ivCancel = 0x7F0800BA;
    public static final int ivCharge = 0x7F0800BC;
    public static final int ivClose = 0x7F0800BF;
    public static final int ivDefault = 0x7F0800C2;
    public static final int ivLocalClean = 0x7F0800CA;
    public static final int ivLogo = 0x7F0800CB;
    public static final int ivMapEdit = 0x7F0800CC;
    public static final int ivNoDataLogo = 0x7F0800CF;
    public static final int ivOK = 0x7F0800D0;
    public static final int ivSpray = 0x7F0800D3;
    public static final int ivSuction = 0x7F0800D5;
    public static final int ivSuctionFill = 0x7F0800D6;
    public static final int ivTips = 0x7F0800D7;
    public static final int ivYShape = 0x7F0800DA;
    public static final int layoutItem = 0x7F0800DB;
    public static final int line = 0x7F0800DF;
    /**
     * line1 and line2 take 0x7F0800E0 and 0x7F0800E1, directly below line3 (0x7F0800E2) in the
     * first group, and line at 0x7F0800DF precedes them as the shorter prefix.
     */
    public static final int line1 = 0x7F0800E0;
    public static final int line2 = 0x7F0800E1;
    public static final int lineCarpet = 0x7F0800E3;
    public static final int lineCarpetCleanMode = 0x7F0800E4;
    public static final int lineChildLock = 0x7F0800E5;
    public static final int lineCleanMode = 0x7F0800E6;
    public static final int lineYCleanMode = 0x7F0800EC;
    public static final int liviPosition = 0x7F0800F1;
    /**
     * ll2 at 0x7F0800F5 comes before every llX name because digits have lower character codes than
     * letters; it follows liviViewHolderTag (0x7F0800F4) of the first group.
     */
    public static final int ll2 = 0x7F0800F5;
    public static final int llAddLocation = 0x7F0800F7;
    public static final int llAreaUnit = 0x7F0800FA;
    public static final int llBowShaped = 0x7F0800FB;
    public static final int llCarpetCleanMode = 0x7F0800FD;
    public static final int llCleanForbidden = 0x7F0800FE;
    public static final int llCleanMode = 0x7F0800FF;
    public static final int llClear = 0x7F080100;
    public static final int llDefault = 0x7F080103;
    public static final int llDisturb = 0x7F080106;
    public static final int llEndTime = 0x7F08010B;
    public static final int llFail = 0x7F08010C;
    public static final int llForbiddenZone = 0x7F08010E;
    public static final int llGoto = 0x7F08010F;
    public static final int llLeftBtns = 0x7F080115;
    public static final int llLocalClean = 0x7F080117;
    public static final int llLoop = 0x7F080119;
    public static final int llMapName = 0x7F08011C;
    public static final int llMapTips = 0x7F08011D;
    public static final int llMode = 0x7F08011E;
    public static final int llModeEdit = 0x7F08011F;
    public static final int llMopForbidden = 0x7F080120;
    public static final int llName = 0x7F080121;
    public static final int llNoData = 0x7F080122;
    public static final int llOpenTips = 0x7F080125;
    public static final int llOrderEdit = 0x7F080128;
    public static final int llProgress = 0x7F080129;
    public static final int llRightBtns = 0x7F08012B;
    public static final int llRoot = 0x7F08012D;
    public static final int llSelectMap = 0x7F08012F;
    public static final int llSelectMode = 0x7F080130;
    public static final int llSprayText = 0x7F080133;
    public static final int llStartTime = 0x7F080134;
    public static final int llStop = 0x7F080135;
    public static final int llSuctionText = 0x7F080137;
    public static final int llTime = 0x7F080139;
    public static final int llTimeZone = 0x7F08013A;
    public static final int llTips = 0x7F08013B;
    public static final int llWall = 0x7F080140;
    public static final int llYShaped = 0x7F080142;
    /**
     * llZoneDivision through llZoneRename fill 0x7F080143 to 0x7F080146 without a gap, ending just
     * below ll_load_end (0x7F080147).
     */
    public static final int llZoneDivision = 0x7F080143;
    public static final int llZoneEdit = 0x7F080144;
    public static final int llZoneMerge = 0x7F080145;
    public static final int llZoneRename = 0x7F080146;
    /**
     * mListView and mRecyclerView (0x7F08014B, 0x7F08014C) come before mSwitch (0x7F08014E) of the
     * first group, since L and R sort before S.
     */
    public static final int mListView = 0x7F08014B;
    public static final int mRecyclerView = 0x7F08014C;
    public static final int mapEditView = 0x7F080150;
    public static final int mapView = 0x7F080151;
    public static final int pbNoData = 0x7F080166;
    public static final int pcv = 0x7F080167;
    public static final int progressGap = 0x7F08016B;
    public static final int progressTagView = 0x7F08016C;
    public static final int rcv = 0x7F080170;
    public static final int rlRoot = 0x7F080175;
    public static final int rlWarn = 0x7F080176;
    public static final int rv = 0x7F080178;
    public static final int rvSpray = 0x7F08017A;
    public static final int rvSuction = 0x7F08017B;
    public static final int sbVoice = 0x7F08017C;
    public static final int ssbSpray = 0x7F080199;
    public static final int ssbSuction = 0x7F08019A;
    public static final int sv1 = 0x7F0801A0;
    public static final int sv2 = 0x7F0801A1;
    public static final int swichBreakPoint = 0x7F0801A3;
    public static final int swichCarpet = 0x7F0801A4;
    public static final int swichChildLock = 0x7F0801A5;
    public static final int swichDisturb = 0x7F0801A6;
    public static final int swichLight = 0x7F0801A8;
    public static final int swichNotification = 0x7F0801AA;
    public static final int swichSave = 0x7F0801AC;
    public static final int swichYCleanMode = 0x7F0801AE;
    public static final int tvAddLocationTips = 0x7F0801C8;
    public static final int tvAreaUnit = 0x7F0801CF;
    public static final int tvBowShape = 0x7F0801D2;
    public static final int tvBreakPoint = 0x7F0801D3;
    public static final int tvBreakPointTips = 0x7F0801D4;
    public static final int tvCarpetCleanMode = 0x7F0801D7;
    public static final int tvCarpetCleanModeTips = 0x7F0801D8;
    public static final int tvCarpetTips = 0x7F0801DA;
    public static final int tvChargeGo = 0x7F0801DB;
    public static final int tvChildLock = 0x7F0801DC;
    public static final int tvClean = 0x7F0801DD;
    public static final int tvCleanArea = 0x7F0801DE;
    public static final int tvCleanCount = 0x7F0801DF;
    public static final int tvCleanCountTips = 0x7F0801E0;
    public static final int tvCleanMode = 0x7F0801E1;
    public static final int tvCleanStatus = 0x7F0801E2;
    public static final int tvCleanTime = 0x7F0801E3;
    public static final int tvCleanups = 0x7F0801E5;
    public static final int tvClearMode = 0x7F0801E7;
    public static final int tvConfirm = 0x7F0801E9;
    public static final int tvContent = 0x7F0801EA;
    public static final int tvCurMap = 0x7F0801ED;
    public static final int tvDefault = 0x7F0801F0;
    public static final int tvDeleteDevice = 0x7F0801F2;
    public static final int tvDescribe = 0x7F0801F3;
    public static final int tvDetails = 0x7F0801F4;
    public static final int tvDisturbTips = 0x7F0801F8;
    public static final int tvEditMap = 0x7F0801FC;
    public static final int tvEndTime = 0x7F0801FE;
    public static final int tvFeedback = 0x7F080201;
    public static final int tvInfo = 0x7F08020A;
    public static final int tvLoop = 0x7F08020F;
    public static final int tvMapEdit = 0x7F080211;
    public static final int tvMapSave = 0x7F080212;
    public static final int tvMode = 0x7F080215;
    public static final int tvMore = 0x7F080216;
    public static final int tvName = 0x7F08021A;
    public static final int tvNoDataInfo = 0x7F08021E;
    public static final int tvPercent = 0x7F080221;
    public static final int tvPower = 0x7F080223;
    public static final int tvProgress = 0x7F080224;
    public static final int tvRename = 0x7F080228;
    public static final int tvSave = 0x7F08022D;
    public static final int tvSelect = 0x7F080230;
    public static final int tvSetting = 0x7F080232;
    /**
     * tvSpray through tvTimeZone run from 0x7F080237 to 0x7F08023F without a gap, and tvTips
     * follows at 0x7F080240.
     */
    public static final int tvSpray = 0x7F080237;
    public static final int tvStart = 0x7F080238;
    public static final int tvStartTime = 0x7F080239;
    public static final int tvState = 0x7F08023A;
    public static final int tvStatus = 0x7F08023B;
    public static final int tvSuction = 0x7F08023C;
    public static final int tvSwitch = 0x7F08023D;
    public static final int tvTime = 0x7F08023E;
    public static final int tvTimeZone = 0x7F08023F;
    public static final int tvTips = 0x7F080240;
    public static final int tvTipsTitle = 0x7F080243;
    public static final int tvTitle = 0x7F080244;
    public static final int tvUse = 0x7F080247;
    public static final int tvUseUnit = 0x7F080248;
    public static final int tvUsed = 0x7F080249;
    public static final int tvWarnContent = 0x7F08024E;
    public static final int tvWarnTitle = 0x7F08024F;
    public static final int tvWating = 0x7F080251;
    public static final int tvYCleanMode = 0x7F080253;
    public static final int tvYShape = 0x7F080254;
    public static final int tvZone = 0x7F080255;
    /**
     * waitView at 0x7F08025D falls between virtualStatusBar (0x7F08025A) and wide (0x7F08025F) of
     * the first group; no field here holds 0x7F08025B, 0x7F08025C or 0x7F08025E.
     */
    public static final int waitView = 0x7F08025D;

    /**
     * Takes its value from the R.id class of another package rather than from a literal. If that
     * field is a constant variable, btnDir is one too and javac inlines it. If not, btnDir is set
     * when ViewIds is initialized, cannot serve as a switch case label, and reading it triggers
     * that initialization.
     */
    public static final int btnDir = com.szlgzndz.app.cleannow.R.id.btnDir;
    /**
     * btnShare and ivCheck use literals that fit the first group's gaps: 0x7F08005B lies between
     * btnRetry (0x7F080059) and buttonPanel, and 0x7F0800BD lies between ivCharge (0x7F0800BC) and
     * ivChecked.
     */
    public static final int btnShare = 0x7F08005B;
    public static final int ivCheck = 0x7F0800BD;
    /**
     * ivCover through tvImageCount, like btnDir, mirror the same-named R.id field, so each value
     * follows that field and there is no literal here to edit. A switch using these as case labels
     * compiles only if they are constants, and any two cases with equal values would be rejected
     * as duplicate labels.
     */
    public static final int ivCover = com.szlgzndz.app.cleannow.R.id.ivCover;
    public static final int ivFolderCheck = com.szlgzndz.app.cleannow.R.id.ivFolderCheck;
    public static final int ivPicture = com.szlgzndz.app.cleannow.R.id.ivPicture;
    public static final int llShare = com.szlgzndz.app.cleannow.R.id.llShare;
    public static final int mImageView = com.szlgzndz.app.cleannow.R.id.mImageView;
    public static final int mask = com.szlgzndz.app.cleannow.R.id.mask;
    public static final int tvFolderName = com.szlgzndz.app.cleannow.R.id.tvFolderName;
    public static final int tvImageCount = com.szlgzndz.app.cleannow.R.id.tvImageCount;
}
