/*
 * Holds a flat table of public int constants with no behaviour; other code reads them by field
 * name. Fields given a value at their declaration are compile-time constants, so javac copies the
 * number into each class that reads them, and a changed value only reaches those classes once they
 * are recompiled. The fields declared without a value are blank finals filled in by the static
 * block. They are therefore not constant variables: reads go through the field at run time after
 * class initialization, and they cannot serve as switch case labels.
 */
package app.device.resource;

/**
 * Final and holding only static members, so it serves purely as a namespace for the values.
 */
public final class StringRes {
    /**
     * Within this prefix the values rise by exactly one per field in declaration order, from
     * 2131624460 here to 2131624486 for abc_toolbar_collapse_description, so no two of these
     * fields share a value.
     */
    public static final int abc_action_bar_home_description = 2131624460;
    public static final int abc_action_bar_up_description = 2131624461;
    public static final int abc_action_menu_overflow_description = 2131624462;
    public static final int abc_action_mode_done = 2131624463;
    public static final int abc_activity_chooser_view_see_all = 2131624464;
    public static final int abc_activitychooserview_choose_application = 2131624465;
    public static final int abc_capital_off = 2131624466;
    public static final int abc_capital_on = 2131624467;
    public static final int abc_menu_alt_shortcut_label = 2131624468;
    public static final int abc_menu_ctrl_shortcut_label = 2131624469;
    public static final int abc_menu_delete_shortcut_label = 2131624470;
    public static final int abc_menu_enter_shortcut_label = 2131624471;
    public static final int abc_menu_function_shortcut_label = 2131624472;
    public static final int abc_menu_meta_shortcut_label = 2131624473;
    public static final int abc_menu_shift_shortcut_label = 2131624474;
    public static final int abc_menu_space_shortcut_label = 2131624475;
    public static final int abc_menu_sym_shortcut_label = 2131624476;
    public static final int abc_prepend_shortcut_label = 2131624477;
    public static final int abc_search_hint = 2131624478;
    public static final int abc_searchview_description_clear = 2131624479;
    public static final int abc_searchview_description_query = 2131624480;
    public static final int abc_searchview_description_search = 2131624481;
    public static final int abc_searchview_description_submit = 2131624482;
    public static final int abc_searchview_description_voice = 2131624483;
    public static final int abc_shareactionprovider_share_with = 2131624484;
    public static final int abc_shareactionprovider_share_with_application = 2131624485;
    public static final int abc_toolbar_collapse_description = 2131624486;
    /**
     * This group does not continue the previous run: it starts at 2131624632 after 2131624486, and
     * within it some integers are skipped, e.g. livi_copy is 2131624645 while livi_delete is
     * 2131624652.
     */
    public static final int liviRadioViewGroupIgnore = 2131624632;
    public static final int livi_app_apk_name = 2131624633;
    public static final int livi_app_save_path_name = 2131624634;
    public static final int livi_app_type = 2131624635;
    public static final int livi_back = 2131624636;
    public static final int livi_base_all_images_folder_name = 2131624637;
    public static final int livi_cancel = 2131624639;
    public static final int livi_close = 2131624640;
    public static final int livi_coming_soon = 2131624641;
    public static final int livi_confirm = 2131624642;
    public static final int livi_copied = 2131624644;
    public static final int livi_copy = 2131624645;
    public static final int livi_delete = 2131624652;
    public static final int livi_delete_device = 2131624653;
    public static final int livi_device_name = 2131624654;
    public static final int livi_device_sharing = 2131624656;
    public static final int livi_done = 2131624657;
    public static final int livi_edit = 2131624658;
    public static final int livi_i_got_it = 2131624661;
    public static final int livi_loading = 2131624664;
    public static final int livi_network_error_please_retry = 2131624668;
    public static final int livi_next = 2131624669;
    public static final int livi_no_data = 2131624671;
    public static final int livi_not_save = 2131624672;
    public static final int livi_ok = 2131624675;
    public static final int livi_operation_fail = 2131624677;
    public static final int livi_operation_success = 2131624678;
    public static final int livi_retry = 2131624694;
    public static final int livi_save = 2131624695;
    public static final int livi_select_all = 2131624696;
    public static final int livi_settings = 2131624698;
    public static final int livi_to_end = 2131624701;
    public static final int livi_update_downing = 2131624704;
    public static final int livi_update_now = 2131624705;
    /**
     * Value order does not follow name order across groups; these two sit above every livi_ value,
     * at 2131624759 and 2131624776.
     */
    public static final int search_menu_title = 2131624759;
    public static final int status_bar_notification_info_overflow = 2131624776;
    /**
     * Each blank final from here on must be assigned exactly once in the static block, or the
     * class does not compile.
     */
    public static final int livi_base_key_again_cancel_loading;
    public static final int livi_need_what_permission_tips;
    public static final int livi_no_camera;
    public static final int livi_notification_device;
    public static final int livi_permission_camera;
    public static final int livi_permission_contacts;
    public static final int livi_permission_location;
    public static final int livi_permission_microphone;
    public static final int livi_permission_phone;
    public static final int livi_permission_storage;
    public static final int livi_to_setting;

    static {
        // These values fill gaps in the numbering above rather than opening a new range. For
        // example, 2131624638 sits between livi_base_all_images_folder_name at 2131624637 and
        // livi_cancel at 2131624639, and none repeats an inline value.
        livi_base_key_again_cancel_loading = 2131624638;
        livi_need_what_permission_tips = 2131624667;
        livi_no_camera = 2131624670;
        livi_notification_device = 2131624673;
        livi_permission_camera = 2131624681;
        livi_permission_contacts = 2131624682;
        livi_permission_location = 2131624683;
        livi_permission_microphone = 2131624684;
        livi_permission_phone = 2131624685;
        livi_permission_storage = 2131624686;
        livi_to_setting = 2131624703;
    }
}
