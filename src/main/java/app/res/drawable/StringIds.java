/*
 * Declares a fixed table of named int constants and nothing else: no methods, no mutable state and
 * no behaviour. Each entry is a public static final int set from a literal, so it is a
 * compile-time constant that Java copies into every class that reads it; a value edited here
 * reaches callers only once they are recompiled. Declaration order follows the character-code
 * order of the names, and the values rise strictly in that same order, so the two orders agree
 * across the whole table. Other code reads the fields directly by name, and nothing here ties one
 * constant to another at run time.
 */
package app.res.drawable;

/**
 * The class is final, so no subclass can add or shadow entries. Every field is a constant
 * expression, so each can serve as a case label in a switch, and because all values here are
 * distinct, a switch over any set of them compiles without duplicate-label errors.
 */
public final class StringIds {
    /**
     * From here to a5_unit_square_meter the values run without a break, one per line, from
     * 2131623936 to 2131624024. Within this run alone, a value minus 2131623936 gives the entry's
     * zero-based position; for example, a5_delete, the fifth entry, holds 2131623940.
     */
    public static final int a5_allSelect = 2131623936;
    public static final int a5_brushLeftTime = 2131623937;
    public static final int a5_canelDelete = 2131623938;
    public static final int a5_clearData = 2131623939;
    public static final int a5_delete = 2131623940;
    public static final int a5_deleteTip = 2131623941;
    public static final int a5_dp_clean_area = 2131623942;
    public static final int a5_dp_clean_record = 2131623943;
    public static final int a5_dp_clean_time = 2131623944;
    public static final int a5_dp_duster_cloth = 2131623945;
    public static final int a5_dp_edge_brush = 2131623946;
    public static final int a5_dp_fault_collision = 2131623947;
    public static final int a5_dp_fault_down_view_alarm = 2131623948;
    public static final int a5_dp_fault_drop_fault = 2131623949;
    public static final int a5_dp_fault_edge_sweep = 2131623950;
    public static final int a5_dp_fault_garbage_box = 2131623951;
    public static final int a5_dp_fault_land_check = 2131623952;
    public static final int a5_dp_fault_left_wheel = 2131623953;
    public static final int a5_dp_fault_low_v_back = 2131623954;
    public static final int a5_dp_fault_low_v_no_back = 2131623955;
    public static final int a5_dp_fault_low_v_no_shut = 2131623956;
    public static final int a5_dp_fault_low_v_shuted = 2131623957;
    public static final int a5_dp_fault_low_voltage = 2131623958;
    public static final int a5_dp_fault_middle_sweep = 2131623959;
    public static final int a5_dp_fault_right_wheel = 2131623960;
    public static final int a5_dp_fault_shut_charging = 2131623961;
    public static final int a5_dp_fault_wheel_failure = 2131623962;
    public static final int a5_dp_filter = 2131623963;
    public static final int a5_dp_mode_chargego = 2131623964;
    public static final int a5_dp_mode_left_bow = 2131623965;
    public static final int a5_dp_mode_mop = 2131623966;
    public static final int a5_dp_mode_random = 2131623967;
    public static final int a5_dp_mode_smart = 2131623968;
    public static final int a5_dp_mode_spiral = 2131623969;
    public static final int a5_dp_mode_standby = 2131623970;
    public static final int a5_dp_mode_wall_follow = 2131623971;
    public static final int a5_dp_reset_duster_cloth = 2131623972;
    public static final int a5_dp_reset_edge_brush = 2131623973;
    public static final int a5_dp_reset_filter = 2131623974;
    public static final int a5_dp_reset_roll_brush = 2131623975;
    public static final int a5_dp_residual_electricity = 2131623976;
    public static final int a5_dp_roll_brush = 2131623977;
    public static final int a5_dp_seek = 2131623978;
    public static final int a5_dp_status = 2131623979;
    /**
     * a5_dp_status_charge_done precedes a5_dp_status_charging because, after the shared prefix
     * 'charg', 'e' sorts before 'i'. The ordering goes by character codes, not by word meaning.
     */
    public static final int a5_dp_status_charge_done = 2131623980;
    public static final int a5_dp_status_charging = 2131623981;
    public static final int a5_dp_status_cleaning = 2131623982;
    public static final int a5_dp_status_goto_charge = 2131623983;
    public static final int a5_dp_status_goto_charge_susupend = 2131623984;
    public static final int a5_dp_status_mop_clean = 2131623985;
    public static final int a5_dp_status_mop_suspend = 2131623986;
    public static final int a5_dp_status_paused = 2131623987;
    public static final int a5_dp_status_random_suspend = 2131623988;
    public static final int a5_dp_status_single = 2131623989;
    public static final int a5_dp_status_single_suspend = 2131623990;
    public static final int a5_dp_status_sleep = 2131623991;
    public static final int a5_dp_status_smart_clean = 2131623992;
    public static final int a5_dp_status_smart_suspend = 2131623993;
    public static final int a5_dp_status_spot_clean = 2131623994;
    public static final int a5_dp_status_spot_suspend = 2131623995;
    public static final int a5_dp_status_standby = 2131623996;
    public static final int a5_dp_status_wall_clean = 2131623997;
    public static final int a5_dp_status_wall_suspend = 2131623998;
    /**
     * a5_dp_suction sorts before its four variants because a name that is a prefix of another
     * comes first. The same rule puts a5_dp_water_control ahead of its five settings.
     */
    public static final int a5_dp_suction = 2131623999;
    public static final int a5_dp_suction_gentle = 2131624000;
    public static final int a5_dp_suction_gentle_low = 2131624001;
    public static final int a5_dp_suction_normal = 2131624002;
    public static final int a5_dp_suction_strong = 2131624003;
    public static final int a5_dp_switch = 2131624004;
    public static final int a5_dp_water_control = 2131624005;
    public static final int a5_dp_water_control_closed = 2131624006;
    public static final int a5_dp_water_control_extra_high = 2131624007;
    public static final int a5_dp_water_control_high = 2131624008;
    public static final int a5_dp_water_control_low = 2131624009;
    public static final int a5_dp_water_control_middle = 2131624010;
    /**
     * a5_emptyRecords follows every a5_dp_ name because 'e' sorts after 'd'. a5_exitManual through
     * a5_unit_square_meter continue the same unbroken run of values.
     */
    public static final int a5_emptyRecords = 2131624011;
    public static final int a5_exitManual = 2131624012;
    public static final int a5_manual = 2131624013;
    public static final int a5_map = 2131624014;
    public static final int a5_powerOffTip = 2131624015;
    public static final int a5_recordArea = 2131624016;
    public static final int a5_recordAreaUnit = 2131624017;
    public static final int a5_recordTime = 2131624018;
    public static final int a5_recordTimeUnit = 2131624019;
    public static final int a5_schedule = 2131624020;
    public static final int a5_seekTip = 2131624021;
    public static final int a5_setting = 2131624022;
    public static final int a5_unit_min = 2131624023;
    public static final int a5_unit_square_meter = 2131624024;
    /**
     * The a8_ entries begin where the numbering first jumps: no constant in this table holds
     * 2131624025 to 2131624028, and later steps vary (2131624034 to 2131624057, for instance). So
     * one entry's value cannot be derived from its neighbour's by adding a fixed offset.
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
    public static final int a8_everyday = 2131624132;
    public static final int a8_firmware_update = 2131624136;
    public static final int a8_force_upgrade_tips = 2131624141;
    public static final int a8_ip_address = 2131624154;
    public static final int a8_later_version_is = 2131624157;
    public static final int a8_mac_address = 2131624159;
    public static final int a8_model = 2131624173;
    /**
     * The twelve month entries hold 2131624174 to 2131624185 in name order, which puts
     * a8_months_10, 11 and 12 right after a8_months_1. Mapping month n to a8_months_1 plus n minus
     * 1 would give a8_months_10 for n = 2, so entries have to be picked by name rather than by
     * offset.
     */
    public static final int a8_months_1 = 2131624174;
    public static final int a8_months_10 = 2131624175;
    public static final int a8_months_11 = 2131624176;
    public static final int a8_months_12 = 2131624177;
    public static final int a8_months_2 = 2131624178;
    public static final int a8_months_3 = 2131624179;
    public static final int a8_months_4 = 2131624180;
    public static final int a8_months_5 = 2131624181;
    public static final int a8_months_6 = 2131624182;
    public static final int a8_months_7 = 2131624183;
    public static final int a8_months_8 = 2131624184;
    public static final int a8_months_9 = 2131624185;
    public static final int a8_no_permission = 2131624197;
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
    /**
     * a8_upgrade_fail through a8_upgrading_tips form a contiguous run from 2131624316 to
     * 2131624324. a8_upgrading sorts after a8_upgrade_success_congratulations because, after the
     * shared 'a8_upgrad', 'i' follows 'e'.
     */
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
    public static final int a8_weekdays = 2131624407;
    public static final int a8_weekends = 2131624408;
    /**
     * Unlike the month entries, a8_weeks_0 to a8_weeks_6 have single-digit suffixes, so name order
     * matches numeric order and the values run from 2131624409 to 2131624415 in step with the
     * suffix. a8_weekdays and a8_weekends sort just before them because 'weekd' and 'weeke'
     * precede 'weeks'.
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
     * abc_ names sort after every a8_ name because 'b' has a higher character code than '8'. This
     * block is contiguous again: its 27 entries run from 2131624460 to 2131624486, one apart.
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
     * The common_ entries, 2131624525 to 2131624542, are contiguous as well. common_open_on_phone
     * and the two common_signin_button_text entries come after the longer
     * common_google_play_services_ names because 'o' and 's' follow 'g'.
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
     * liviRadioViewGroupIgnore precedes every livi_ entry because uppercase 'R' has a lower
     * character code than '_'. The comparison is case-sensitive, so keeping the table in its
     * present order means placing a new mixed-case name by character code, not by case-blind
     * alphabetical order.
     */
    public static final int liviRadioViewGroupIgnore = 2131624632;
    public static final int livi_app_apk_name = 2131624633;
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
    /**
     * The last entries, login through submit, are spaced irregularly (2131624707, 2131624709,
     * 2131624741 and so on). submit, at 2131624777, holds the largest value in the table.
     */
    public static final int login = 2131624707;
    public static final int logout = 2131624709;
    public static final int please_input_password = 2131624741;
    public static final int search = 2131624757;
    public static final int search_menu_title = 2131624759;
    public static final int status_bar_notification_info_overflow = 2131624776;
    public static final int submit = 2131624777;
}
