/*
 * Holds a flat table of named int identifiers as public static final fields, with no methods;
 * callers read a field to get the number for a name. Most fields get their value in their
 * declaration and so are compile-time constants. Eight are blank finals filled in by the static
 * initializer at the end, which makes them ordinary runtime reads. Across the whole table the
 * values climb in declaration order, with gaps, and no two fields share a value.
 */
package com.dorsarel.lib.web;

/**
 * Only static fields are declared. The implicit public constructor still allows instances, but
 * they carry no state, so the class serves purely as a namespace for these names.
 */
public final class WebResourceIds {
    /**
     * A value written in the declaration makes the field a compile-time constant, so javac copies
     * the number into every class that uses it. Changing the value here therefore has no effect on
     * those classes until they are recompiled too.
     */
    public static final int accessibility_action_clickable_span = 2131230726;
    /**
     * The 32 custom-action entries, suffixes 0 to 31, are ordered as strings rather than numbers,
     * so _10 follows _1 and _2 follows _19. Their values follow that order, which gives _2 the
     * value 2131230739 while _10 has 2131230729.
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
     * action_bar starts an unbroken run of values from 2131230759 up to add at 2131230778, just as
     * the custom-action block above runs without gaps from 2131230726.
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
    /**
     * The values jump here from 2131230778 for add to 2131230781. Gaps like this recur through the
     * table, and the numbers inside them match no field in this class.
     */
    public static final int alertTitle = 2131230781;
    public static final int async = 2131230784;
    public static final int blocking = 2131230788;
    public static final int bottom = 2131230789;
    public static final int btn1 = 2131230790;
    public static final int btn2 = 2131230791;
    public static final int btnLine = 2131230803;
    /**
     * Declared without a value, this is a blank final: the static block must assign it exactly
     * once or compilation fails. Because it is not a compile-time constant, users read it at run
     * time and cannot use it as a switch case label or an annotation argument.
     */
    public static final int btnReload;
    public static final int buttonPanel = 2131230815;
    public static final int center = 2131230819;
    public static final int checkbox = 2131230822;
    public static final int checked = 2131230823;
    public static final int chronometer = 2131230824;
    public static final int content = 2131230828;
    public static final int contentPanel = 2131230829;
    public static final int custom = 2131230830;
    public static final int customPanel = 2131230831;
    public static final int decor_content_parent = 2131230833;
    public static final int default_activity_button = 2131230834;
    public static final int dialog_button = 2131230835;
    public static final int edit_query = 2131230841;
    public static final int end = 2131230842;
    public static final int et = 2131230843;
    public static final int expand_activities_button = 2131230855;
    public static final int expanded_menu = 2131230856;
    public static final int fill_parent = 2131230859;
    public static final int flTitle = 2131230880;
    /**
     * Like btnReload, flVideo and flWebTitle take their values, 2131230884 and 2131230885, from
     * the static block. Those still fall between flTitle (2131230880) and forever (2131230888), so
     * the rising order holds.
     */
    public static final int flVideo;
    public static final int flWebTitle;
    public static final int forever = 2131230888;
    public static final int group_divider = 2131230889;
    public static final int home = 2131230890;
    public static final int icon = 2131230892;
    public static final int icon_group = 2131230893;
    public static final int image = 2131230896;
    public static final int info = 2131230897;
    public static final int italic = 2131230898;
    public static final int item_touch_helper_previous_elevation = 2131230899;
    /**
     * ivBack and ivCancel are blank finals as well. Reading any blank final forces the class to
     * initialize first, which runs the static block, whereas reading a compile-time constant does
     * not.
     */
    public static final int ivBack;
    public static final int ivCancel;
    public static final int ivNoDataLogo = 2131230927;
    public static final int left = 2131230941;
    public static final int line = 2131230943;
    public static final int line1 = 2131230944;
    public static final int line3 = 2131230946;
    public static final int listMode = 2131230957;
    public static final int list_item = 2131230958;
    public static final int liviGlideTagCache = 2131230959;
    public static final int liviGlideTagNet = 2131230960;
    public static final int liviPosition = 2131230961;
    public static final int liviRadioPosition = 2131230962;
    public static final int liviViewHelperMinTextLen = 2131230963;
    public static final int liviViewHolderTag = 2131230964;
    public static final int llBtns = 2131230972;
    public static final int llLoadError;
    /**
     * Names sit in ASCII order, where uppercase letters come before the underscore. So llNoData
     * (2131231010) precedes ll_load_end (2131231047), and listMode precedes list_item.
     */
    public static final int llNoData = 2131231010;
    public static final int ll_load_end = 2131231047;
    public static final int ll_loading = 2131231048;
    public static final int mListView = 2131231051;
    public static final int match_parent = 2131231063;
    public static final int message = 2131231064;
    public static final int multiply = 2131231066;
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
     * progressBar (2131231081, set in the static block) and progressBar1 (2131231082) are separate
     * fields with adjacent values. Using one in place of the other yields a different number and
     * gives no compile error.
     */
    public static final int progressBar;
    public static final int progressBar1 = 2131231082;
    public static final int progress_circular = 2131231085;
    public static final int progress_horizontal = 2131231086;
    public static final int radio = 2131231087;
    public static final int right = 2131231090;
    public static final int right_icon = 2131231091;
    public static final int right_side = 2131231092;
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
    public static final int spacer = 2131231124;
    public static final int split_action_bar = 2131231125;
    public static final int src_atop = 2131231126;
    public static final int src_in = 2131231127;
    public static final int src_over = 2131231128;
    public static final int start = 2131231132;
    public static final int submenuarrow = 2131231133;
    public static final int submit_area = 2131231134;
    public static final int tabMode = 2131231151;
    /**
     * The tag_ entries run consecutively from 2131231152 to 2131231159, and the text and title
     * entries continue without a gap to 2131231168.
     */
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
    public static final int tvContent = 2131231210;
    public static final int tvNoDataInfo = 2131231262;
    public static final int tvTitle = 2131231300;
    public static final int unchecked = 2131231318;
    public static final int uniform = 2131231319;
    public static final int up = 2131231320;
    public static final int virtualStatusBar = 2131231322;
    /**
     * webView is the last blank final; its value 2131231326 falls between virtualStatusBar
     * (2131231322) and wrap_content (2131231329).
     */
    public static final int webView;
    public static final int wrap_content = 2131231329;

    static {
        // These assignments run once, when the class is initialized. Their order here does not
        // matter because none reads another, but each of the eight blank finals declared above
        // needs exactly one line.
        btnReload = 2131230807;
        flVideo = 2131230884;
        flWebTitle = 2131230885;
        ivBack = 2131230902;
        ivCancel = 2131230906;
        llLoadError = 2131230998;
        progressBar = 2131231081;
        webView = 2131231326;
    }
}
