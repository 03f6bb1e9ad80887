/*
 * Holds int constants that stand for string resources: each value is the ID that
 * Resources.getString turns into text, as ScheduleUtils.describeRepeat does with a8_once,
 * a8_everyday, a8_weekdays and a8_weekends. The fields are grouped by name prefix, and their
 * values rise strictly down the list, so no two names share an ID. No field is text itself; it has
 * to be resolved through a Resources or Context before it can be shown or used as a name or path.
 */
package app.res.drawable2;

/**
 * 应用全部字符串定义
 */
public final class AppStrings {
    /**
     * Every field is a static final int set from a literal, so Java copies its value into each
     * class that reads it. A changed value here only takes effect in those classes once they are
     * recompiled as well. Because all values differ, the fields can also serve as case labels in
     * one switch.
     */
    public static final int a8_app_version = 2131624029;
    public static final int a8_auto_upgrade = 2131624032;
    public static final int a8_auto_upgrade_open_tips = 2131624033;
    public static final int a8_auto_upgrade_tips = 2131624034;
    public static final int a8_check_delete_schedule = 2131624057;
    public static final int a8_check_for_firmware_update = 2131624058;
    public static final int a8_clean_mode = 2131624069;
    public static final int a8_cpu1_version = 2131624094;
    public static final int a8_cpu2_version = 2131624095;
    public static final int a8_current_version_is = 2131624105;
    public static final int a8_current_version_is_later = 2131624106;
    public static final int a8_custom = 2131624107;
    public static final int a8_did = 2131624115;
    public static final int a8_end_time = 2131624131;
    /**
     * describeRepeat returns the text for this ID when all seven repeat slots are true.
     */
    public static final int a8_everyday = 2131624132;
    public static final int a8_firmware_update = 2131624136;
    public static final int a8_force_upgrade_tips = 2131624141;
    public static final int a8_ip_address = 2131624154;
    public static final int a8_later_version_is = 2131624157;
    public static final int a8_mac_address = 2131624159;
    public static final int a8_model = 2131624173;
    /**
     * The month fields are ordered by name as text, not by month number, so the IDs do not follow
     * the calendar. Computing a8_months_1 + (m - 1) for m = 2 gives 2131624175, which is
     * a8_months_10, not a8_months_2.
     */
    public static final int a8_months_1 = 2131624174;
    public static final int a8_months_10 = 2131624175;
    public static final int a8_months_11 = 2131624176;
    public static final int a8_months_12 = 2131624177;
    /**
     * a8_months_2 comes right after a8_months_12 because "12" sorts before "2" as text; only
     * months 2 to 9 form a run in month order, 2131624178 to 2131624185.
     */
    public static final int a8_months_2 = 2131624178;
    public static final int a8_months_3 = 2131624179;
    public static final int a8_months_4 = 2131624180;
    public static final int a8_months_5 = 2131624181;
    public static final int a8_months_6 = 2131624182;
    public static final int a8_months_7 = 2131624183;
    public static final int a8_months_8 = 2131624184;
    public static final int a8_months_9 = 2131624185;
    public static final int a8_no_permission = 2131624197;
    /**
     * describeRepeat returns the text for this ID when no repeat slot is set, which is the
     * RepeatMode.NO_REPEAT pattern.
     */
    public static final int a8_once = 2131624202;
    public static final int a8_open_time = 2131624205;
    public static final int a8_product_information = 2131624219;
    public static final int a8_repeat = 2131624236;
    public static final int a8_robot_time_zone = 2131624243;
    public static final int a8_schedule_already_exists = 2131624255;
    public static final int a8_schedules = 2131624256;
    public static final int a8_serial_number = 2131624264;
    public static final int a8_set_schedule = 2131624266;
    public static final int a8_start_time_format = 2131624286;
    public static final int a8_time_unit_hour = 2131624297;
    public static final int a8_time_unit_minute = 2131624298;
    public static final int a8_timer_success_notification = 2131624300;
    public static final int a8_uid = 2131624305;
    public static final int a8_unit_min = 2131624311;
    public static final int a8_upgrade_fail = 2131624316;
    public static final int a8_upgrade_ing_please_watting = 2131624317;
    public static final int a8_upgrade_need_on_charging_base = 2131624318;
    public static final int a8_upgrade_no_power_tips = 2131624319;
    public static final int a8_upgrade_overtime = 2131624320;
    public static final int a8_upgrade_success = 2131624321;
    public static final int a8_upgrade_success_congratulations = 2131624322;
    public static final int a8_upgrading = 2131624323;
    public static final int a8_upgrading_tips = 2131624324;
    public static final int a8_voice_upgrade = 2131624344;
    /**
     * describeRepeat uses a8_weekdays for slots 1 to 5 set and a8_weekends for slots 0 and 6 set,
     * each checked as an exact seven-slot match.
     */
    public static final int a8_weekdays = 2131624407;
    public static final int a8_weekends = 2131624408;
    /**
     * The seven a8_weeks_ fields have single-digit suffixes, so name order matches number order
     * and their IDs are contiguous. a8_weeks_0 + k gives a8_weeks_k for k from 0 to 6; for
     * example, k = 3 gives 2131624412.
     */
    public static final int a8_weeks_0 = 2131624409;
    public static final int a8_weeks_1 = 2131624410;
    public static final int a8_weeks_2 = 2131624411;
    public static final int a8_weeks_3 = 2131624412;
    public static final int a8_weeks_4 = 2131624413;
    public static final int a8_weeks_5 = 2131624414;
    public static final int a8_weeks_6 = 2131624415;
    public static final int a8_wifi_name = 2131624418;
    /**
     * Values jump from 2131624418 at a8_wifi_name to 2131624460 here, so IDs run without gaps only
     * inside runs. Adding an offset across such a gap lands on no field or on the wrong one.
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
    public static final int action_tips_exit_hint = 2131624490;
    public static final int ap_mode = 2131624498;
    public static final int app_name = 2131624499;
    public static final int appbar_scrolling_view_behavior = 2131624500;
    /**
     * The common_google_play_services_ fields form one gap-free run from 2131624525 to 2131624539.
     */
    public static final int common_google_play_services_enable_button = 2131624525;
    public static final int common_google_play_services_enable_text = 2131624526;
    public static final int common_google_play_services_enable_title = 2131624527;
    public static final int common_google_play_services_install_button = 2131624528;
    public static final int common_google_play_services_install_text = 2131624529;
    public static final int common_google_play_services_install_title = 2131624530;
    public static final int common_google_play_services_notification_channel_name = 2131624531;
    public static final int common_google_play_services_notification_ticker = 2131624532;
    public static final int common_google_play_services_unknown_issue = 2131624533;
    public static final int common_google_play_services_unsupported_text = 2131624534;
    public static final int common_google_play_services_update_button = 2131624535;
    public static final int common_google_play_services_update_text = 2131624536;
    public static final int common_google_play_services_update_title = 2131624537;
    public static final int common_google_play_services_updating_text = 2131624538;
    public static final int common_google_play_services_wear_update_text = 2131624539;
    public static final int common_open_on_phone = 2131624540;
    public static final int common_signin_button_text = 2131624541;
    public static final int common_signin_button_text_long = 2131624542;
    public static final int copy_right = 2131624550;
    public static final int current_version = 2131624552;
    public static final int fcm_fallback_notification_channel_label = 2131624592;
    public static final int input_verification_code = 2131624618;
    /**
     * liviRadioViewGroupIgnore sorts ahead of the livi_ names because uppercase 'R' has a lower
     * character code than '_', and its value keeps the rising order at that spot.
     */
    public static final int liviRadioViewGroupIgnore = 2131624632;
    public static final int livi_app_apk_name = 2131624633;
    /**
     * These livi_app_ fields hold IDs, not the name, path or type strings themselves, so code that
     * needs the string must call getString on them first.
     */
    public static final int livi_app_save_path_name = 2131624634;
    public static final int livi_app_type = 2131624635;
    public static final int livi_back = 2131624636;
    public static final int livi_base_all_images_folder_name = 2131624637;
    public static final int livi_base_key_again_cancel_loading = 2131624638;
    public static final int livi_cancel = 2131624639;
    public static final int livi_close = 2131624640;
    public static final int livi_coming_soon = 2131624641;
    public static final int livi_confirm = 2131624642;
    public static final int livi_connection_timed_out = 2131624643;
    public static final int livi_copied = 2131624644;
    public static final int livi_copy = 2131624645;
    /**
     * Another gap falls here: 2131624645 at livi_copy jumps to 2131624651, so the livi_ IDs are
     * not one continuous block.
     */
    public static final int livi_default_home_name = 2131624651;
    public static final int livi_delete = 2131624652;
    public static final int livi_delete_device = 2131624653;
    public static final int livi_device_name = 2131624654;
    public static final int livi_device_offline = 2131624655;
    public static final int livi_device_sharing = 2131624656;
    public static final int livi_done = 2131624657;
    public static final int livi_edit = 2131624658;
    public static final int livi_i_got_it = 2131624661;
    public static final int livi_ignore_current_update = 2131624662;
    public static final int livi_loading = 2131624664;
    public static final int livi_need_what_permission_tips = 2131624667;
    public static final int livi_network_error_please_retry = 2131624668;
    public static final int livi_next = 2131624669;
    public static final int livi_no_camera = 2131624670;
    public static final int livi_no_data = 2131624671;
    public static final int livi_not_save = 2131624672;
    public static final int livi_notification_device = 2131624673;
    public static final int livi_offline = 2131624674;
    public static final int livi_ok = 2131624675;
    public static final int livi_online = 2131624676;
    public static final int livi_operation_fail = 2131624677;
    public static final int livi_operation_success = 2131624678;
    public static final int livi_permission_camera = 2131624681;
    public static final int livi_permission_contacts = 2131624682;
    public static final int livi_permission_location = 2131624683;
    public static final int livi_permission_microphone = 2131624684;
    public static final int livi_permission_phone = 2131624685;
    public static final int livi_permission_storage = 2131624686;
    public static final int livi_publish_dps_err = 2131624687;
    public static final int livi_remove_device_tips_title = 2131624690;
    public static final int livi_remove_share_device_tips_title = 2131624691;
    public static final int livi_remove_what_device_tips_content = 2131624692;
    public static final int livi_remove_what_share_device_tips_content = 2131624693;
    public static final int livi_retry = 2131624694;
    public static final int livi_save = 2131624695;
    public static final int livi_select_all = 2131624696;
    public static final int livi_settings = 2131624698;
    public static final int livi_the_server_has_reconnected = 2131624700;
    public static final int livi_to_end = 2131624701;
    public static final int livi_to_open = 2131624702;
    public static final int livi_to_setting = 2131624703;
    public static final int livi_update_downing = 2131624704;
    public static final int livi_update_now = 2131624705;
    public static final int login = 2131624707;
    public static final int logout = 2131624709;
    public static final int please_input_password = 2131624741;
    public static final int search = 2131624757;
    public static final int search_menu_title = 2131624759;
    public static final int status_bar_notification_info_overflow = 2131624776;
    public static final int submit = 2131624777;
}
