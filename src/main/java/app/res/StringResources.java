/*
 * Defines a fixed table of named int identifiers, grouped by name prefix and sorted by name, with
 * values that rise in the same order as the names. Some fields carry their value in the
 * declaration and are compile-time constants. The rest are blank finals that get their value in
 * the static initializer when the class is first initialized. There are no methods and no mutable
 * state, so the only ordering that matters is Java's class initialization. Numbered families such
 * as counts, months, warnings and zone names sit in runs ordered by text sort, not by numeric
 * suffix, so lookups should go through the field names.
 */
package app.res;

/**
 * A final class whose members are all static, so callers read values as StringResources.name.
 * Adding a field means choosing between a literal initializer and an assignment in the static
 * block. Whichever form is used, the new value should keep the name order and the numeric order
 * aligned with their neighbours.
 */
public final class StringResources {
    /**
     * A static final int with a literal initializer is a constant variable. Other classes that
     * reference it get the number copied into their own bytecode at compile time. If this value
     * changes, every class that reads it must be recompiled, or it will keep the old number.
     */
    public static final int a8_add_clean_location = 2131624025;
    /**
     * A blank final that the static block sets to 2131624026, one above a8_add_clean_location.
     * That keeps the run unbroken even though the two fields use different forms. Because it is
     * not a constant expression, it cannot appear as a switch case label or annotation value, and
     * reading it forces this class to initialize first.
     */
    public static final int a8_added_clean_location_what;
    public static final int a8_added_clean_zone_what;
    public static final int a8_app_start_up;
    public static final int a8_app_version = 2131624029;
    /**
     * Holds 2131624030, and the "what2" field on the next line is set to 2131624031 in the static
     * block. The two names are distinct fields with distinct values, so code must pick the one it
     * means rather than derive one from the other.
     */
    public static final int a8_are_you_sure_delete_map_what = 2131624030;
    public static final int a8_are_you_sure_delete_map_what2;
    public static final int a8_auto_upgrade = 2131624032;
    public static final int a8_auto_upgrade_open_tips = 2131624033;
    public static final int a8_auto_upgrade_tips = 2131624034;
    /**
     * Starts a run of five blank finals through a8_break_point_tips_1. The static block sets them
     * to the consecutive values 2131624035 through 2131624039, in the same order they are declared
     * here. A field added to this run without an assignment in the static block fails to compile,
     * because a blank static final must be definitely assigned exactly once.
     */
    public static final int a8_bow_mopping;
    public static final int a8_break_point;
    public static final int a8_break_point_1;
    public static final int a8_break_point_tips;
    public static final int a8_break_point_tips_1;
    public static final int a8_buy_now = 2131624040;
    public static final int a8_cancel_customize = 2131624041;
    /**
     * Set to 2131624042 in the static block, while the "_1" field on the next line carries
     * 2131624043 as a literal. Mixing the two forms does not disturb the numeric order, which
     * follows the names alone.
     */
    public static final int a8_carpet_clean_mode;
    public static final int a8_carpet_clean_mode_1 = 2131624043;
    public static final int a8_carpet_mode = 2131624044;
    public static final int a8_carpet_mode_adaptive;
    public static final int a8_carpet_mode_adaptive_scene;
    public static final int a8_carpet_mode_adaptive_tips;
    public static final int a8_carpet_mode_avoid;
    public static final int a8_carpet_mode_avoid_scene;
    public static final int a8_carpet_mode_avoid_tips;
    public static final int a8_carpet_mode_ignore;
    public static final int a8_carpet_mode_ignore_scene;
    public static final int a8_carpet_mode_ignore_tips;
    /**
     * Has value 2131624054, directly after a8_carpet_mode_ignore_tips at 2131624053. The name
     * "tips" sorts after "ignore_tips" because 'i' comes before 't', so it is placed after the
     * whole adaptive, avoid and ignore run rather than beside a8_carpet_mode.
     */
    public static final int a8_carpet_mode_tips = 2131624054;
    public static final int a8_carpet_mode_warm_tips = 2131624055;
    public static final int a8_change = 2131624056;
    public static final int a8_check_delete_schedule = 2131624057;
    public static final int a8_check_for_firmware_update = 2131624058;
    public static final int a8_check_map_what_have_timer = 2131624059;
    public static final int a8_child_lock_mode = 2131624060;
    public static final int a8_child_lock_mode_tips = 2131624061;
    /**
     * This and the other static-block clean_* status fields (abnormal_stop, break_point, complete,
     * continue, handle_stop, low_power_stop, pause, start) are read at run time, not inlined. A
     * switch statement can therefore not list them as case labels; callers comparing against them
     * need if/else or a map keyed by the value.
     */
    public static final int a8_clean_abnormal_stop;
    public static final int a8_clean_and_mop_forbidden_zone = 2131624063;
    public static final int a8_clean_break_point;
    public static final int a8_clean_complete;
    public static final int a8_clean_continue;
    public static final int a8_clean_handle_stop;
    public static final int a8_clean_low_power_stop;
    public static final int a8_clean_mode;
    public static final int a8_clean_order;
    public static final int a8_clean_order_tips = 2131624071;
    public static final int a8_clean_pause;
    public static final int a8_clean_position = 2131624073;
    public static final int a8_clean_sensors;
    public static final int a8_clean_start;
    public static final int a8_clean_suction = 2131624076;
    public static final int a8_clean_times = 2131624077;
    public static final int a8_clean_zone = 2131624078;
    public static final int a8_cleaned_area = 2131624079;
    public static final int a8_cleaned_time = 2131624080;
    public static final int a8_cleaning_history;
    public static final int a8_cleanup_details;
    public static final int a8_clear_mode = 2131624083;
    public static final int a8_clear_order = 2131624084;
    public static final int a8_close_save_map_tips;
    public static final int a8_consumer_hotline;
    public static final int a8_consumer_hotline_manufacturer;
    public static final int a8_consumer_hotline_ocoo;
    public static final int a8_contact_customer_service = 2131624089;
    /**
     * The four count fields hold 2131624090 through 2131624093 in suffix order, so a8_count_0 plus
     * n gives a8_count_n for n from 0 to 3. With n = 4 the sum is 2131624094, which is
     * a8_cpu1_version. Any index taken from outside must therefore be range-checked before such
     * arithmetic.
     */
    public static final int a8_count_0 = 2131624090;
    public static final int a8_count_1 = 2131624091;
    public static final int a8_count_2 = 2131624092;
    public static final int a8_count_3 = 2131624093;
    public static final int a8_cpu1_version = 2131624094;
    public static final int a8_cpu2_version = 2131624095;
    public static final int a8_create_map_tips_1 = 2131624096;
    public static final int a8_create_map_tips_2 = 2131624097;
    public static final int a8_create_map_tips_3 = 2131624098;
    public static final int a8_create_map_tips_title = 2131624099;
    public static final int a8_create_new_map = 2131624100;
    public static final int a8_current_edit_not_saved_tips;
    public static final int a8_current_map = 2131624102;
    public static final int a8_current_map_not_saved;
    public static final int a8_current_use;
    public static final int a8_current_version_is = 2131624105;
    public static final int a8_current_version_is_later = 2131624106;
    public static final int a8_custom = 2131624107;
    public static final int a8_customize_mode;
    public static final int a8_customize_mode_tips = 2131624109;
    public static final int a8_defaule_map_name_what;
    public static final int a8_default;
    public static final int a8_delimit_zone_clean;
    public static final int a8_delimit_zone_clean_name;
    public static final int a8_device_does_not_exist = 2131624114;
    /**
     * a8_did holds 2131624115, and the next declared field, a8_division_zone_draw_tips, is set to
     * 2131624118 in the static block. The values are not contiguous across the whole class, so the
     * distance between two fields cannot be used to count how many fields lie between them.
     */
    public static final int a8_did = 2131624115;
    public static final int a8_division_zone_draw_tips;
    public static final int a8_division_zone_line_in_tips;
    public static final int a8_division_zone_select_tips;
    /**
     * Holds 2131624121, one above a8_division_zone_select_tips (2131624120). Its two "_tips"
     * variants follow at 2131624122 and 2131624123 from the static block, so the mode and its tips
     * form one consecutive block.
     */
    public static final int a8_do_not_disturb_mode = 2131624121;
    public static final int a8_do_not_disturb_mode_tips;
    public static final int a8_do_not_disturb_mode_tips_1;
    public static final int a8_dont_remind_me_again = 2131624124;
    public static final int a8_download_failure;
    public static final int a8_downloading;
    public static final int a8_dustbag_maintain_explain;
    public static final int a8_end_clean_to_dock_tips;
    public static final int a8_end_clean_to_dock_tips_2;
    public static final int a8_end_clean_to_dock_tips_3;
    public static final int a8_end_time;
    public static final int a8_everyday = 2131624132;
    public static final int a8_fail_to_get = 2131624133;
    public static final int a8_feedback;
    public static final int a8_find_my_robot;
    public static final int a8_firmware_update;
    public static final int a8_foot_ft;
    public static final int a8_forbidden_wall_num_limit;
    public static final int a8_forbidden_zone_num_limit;
    public static final int a8_forbidden_zone_setting;
    /**
     * Has value 2131624141 and sits among blank finals, between a8_forbidden_zone_setting
     * (2131624140) and a8_go_there (2131624142). The static block only fills the neighbours, so
     * the sequence stays one-step here as well.
     */
    public static final int a8_force_upgrade_tips = 2131624141;
    public static final int a8_go_there = 2131624142;
    public static final int a8_have_new_map_tips;
    public static final int a8_have_new_zone_tips;
    public static final int a8_have_not_divisionable_zone;
    public static final int a8_have_not_mergeable_zone;
    public static final int a8_hepa;
    public static final int a8_hepa_explain;
    public static final int a8_how_to_save_map_is = 2131624149;
    public static final int a8_i_have_replaced_it = 2131624150;
    public static final int a8_indicator_light = 2131624151;
    public static final int a8_indicator_light_tips = 2131624152;
    public static final int a8_invisible_wall_too_close_to_dock;
    public static final int a8_ip_address = 2131624154;
    public static final int a8_key_start_up;
    public static final int a8_lable;
    public static final int a8_later_version_is = 2131624157;
    public static final int a8_loading_time_out_retry;
    public static final int a8_mac_address = 2131624159;
    public static final int a8_maintenance;
    public static final int a8_manage_maps;
    public static final int a8_map_createing;
    public static final int a8_map_loading;
    public static final int a8_map_loading_1;
    public static final int a8_map_manager;
    public static final int a8_map_name;
    public static final int a8_map_save;
    public static final int a8_map_save_tips = 2131624168;
    public static final int a8_map_saving_not_enabled = 2131624169;
    public static final int a8_map_what_timer_delete_tips;
    public static final int a8_merge_zone_tips;
    public static final int a8_mode_setting = 2131624172;
    public static final int a8_model = 2131624173;
    /**
     * The months fields are ordered by text, not by number. Month 1 is 2131624174, 10 to 12 take
     * 2131624175 to 2131624177, and 2 starts at 2131624178. Adding an offset to a8_months_1 is
     * wrong: a8_months_1 + 1 gives 2131624175, which is a8_months_10, not a8_months_2. Map a month
     * number to its field explicitly.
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
    public static final int a8_mop_forbidden_zone = 2131624186;
    public static final int a8_mop_spray = 2131624187;
    public static final int a8_more_settings = 2131624188;
    public static final int a8_new_map;
    public static final int a8_next_day;
    public static final int a8_no_go_zone_over_dock_save_tips;
    public static final int a8_no_go_zone_over_robot_save_tips;
    public static final int a8_no_go_zone_too_close_to_dock;
    public static final int a8_no_location_tips;
    public static final int a8_no_map;
    public static final int a8_no_mop_installed;
    public static final int a8_no_permission;
    public static final int a8_no_zone_map;
    public static final int a8_not_customized;
    public static final int a8_notification_title = 2131624200;
    public static final int a8_notification_type = 2131624201;
    public static final int a8_once = 2131624202;
    public static final int a8_open_notification_tips = 2131624203;
    public static final int a8_open_save_map_tips;
    public static final int a8_open_time;
    public static final int a8_paint_zone_num_limit;
    public static final int a8_part_clean;
    public static final int a8_part_clean_name;
    public static final int a8_pause = 2131624209;
    public static final int a8_pause_clean_pin_to_tips;
    public static final int a8_pause_clean_romote_tips;
    public static final int a8_pause_mapping;
    public static final int a8_pin_n_go;
    public static final int a8_ping;
    public static final int a8_please_add_clean_location;
    /**
     * This literal (2131624216) sits between a8_please_add_clean_location and
     * a8_please_select_clean_zone, which the static block sets to 2131624215 and 2131624218.
     * a8_please_draw_forbidden_zone at 2131624217 fills the slot between them.
     */
    public static final int a8_please_draw_clean_location = 2131624216;
    public static final int a8_please_draw_forbidden_zone = 2131624217;
    public static final int a8_please_select_clean_zone;
    public static final int a8_product_information = 2131624219;
    public static final int a8_quick_mapping;
    public static final int a8_ready_romote_tips;
    public static final int a8_recharge_continue;
    public static final int a8_recharge_finish;
    public static final int a8_recharge_pause;
    public static final int a8_recharge_start;
    public static final int a8_rechargeing;
    public static final int a8_relocate;
    public static final int a8_remaining = 2131624228;
    public static final int a8_remaining_what_hour_clean;
    public static final int a8_remaining_what_hour_replaced;
    public static final int a8_remaining_what_times_replaced;
    public static final int a8_remote_control;
    public static final int a8_remoter_start_up;
    public static final int a8_rename = 2131624234;
    public static final int a8_rename_zone_tips;
    public static final int a8_repeat = 2131624236;
    public static final int a8_report_logs = 2131624237;
    public static final int a8_report_logs_tips;
    public static final int a8_response_timeout;
    public static final int a8_return_dock = 2131624240;
    public static final int a8_robot_runing_need_end_tips;
    public static final int a8_robot_start_up;
    public static final int a8_robot_time_zone = 2131624243;
    public static final int a8_robot_voice = 2131624244;
    public static final int a8_roll_brush;
    public static final int a8_roll_brush_explain;
    public static final int a8_room_limit_reached;
    public static final int a8_routine_maintenance;
    public static final int a8_routine_maintenance_tips;
    public static final int a8_save_as_new_map;
    public static final int a8_save_map_explain_1 = 2131624251;
    public static final int a8_save_map_explain_2 = 2131624252;
    public static final int a8_save_map_explain_3 = 2131624253;
    public static final int a8_save_map_explain_4 = 2131624254;
    public static final int a8_schedule_already_exists;
    public static final int a8_schedules;
    public static final int a8_select = 2131624257;
    public static final int a8_select_map;
    public static final int a8_select_zone_clean;
    public static final int a8_select_zone_clean_name;
    public static final int a8_sensor_dustbag;
    public static final int a8_sensor_maintain;
    public static final int a8_sensor_maintain_explain;
    public static final int a8_serial_number = 2131624264;
    /**
     * a8_serial_number holds 2131624264 and this field is set to 2131624266, so the values skip
     * one here. The next literal, a8_show_notification, continues at 2131624267.
     */
    public static final int a8_set_schedule;
    public static final int a8_show_notification = 2131624267;
    public static final int a8_show_notification_on_screen = 2131624268;
    public static final int a8_side_brush;
    public static final int a8_side_brush_explain;
    public static final int a8_sleep;
    public static final int a8_sleep_1;
    public static final int a8_slide_to_adjust_volume = 2131624273;
    public static final int a8_some_area_is_unreachable;
    public static final int a8_speaker_start_up;
    public static final int a8_spot_cleaning;
    /**
     * The sprays fields hold 2131624277 through 2131624282 in suffix order, so a8_sprays_0 plus a
     * level from 0 to 5 gives that level's field. A level of 6 yields 2131624283, which is
     * a8_square_meter, so the level must be bounded first.
     */
    public static final int a8_sprays_0 = 2131624277;
    public static final int a8_sprays_1 = 2131624278;
    public static final int a8_sprays_2 = 2131624279;
    public static final int a8_sprays_3 = 2131624280;
    public static final int a8_sprays_4 = 2131624281;
    public static final int a8_sprays_5 = 2131624282;
    public static final int a8_square_meter;
    public static final int a8_start_create;
    public static final int a8_start_time_equals_end_time_tips;
    public static final int a8_start_time_format = 2131624286;
    public static final int a8_starting = 2131624287;
    public static final int a8_stop_pin_to_tips;
    /**
     * The suctions fields hold 2131624289 through 2131624295 for suffixes 0 to 6. a8_suctions_0 +
     * 3 = 2131624292 is a8_suctions_3. An out-of-range 7 gives 2131624296, which is
     * a8_switch_map_tips.
     */
    public static final int a8_suctions_0 = 2131624289;
    public static final int a8_suctions_1 = 2131624290;
    public static final int a8_suctions_2 = 2131624291;
    public static final int a8_suctions_3 = 2131624292;
    public static final int a8_suctions_4 = 2131624293;
    public static final int a8_suctions_5 = 2131624294;
    public static final int a8_suctions_6 = 2131624295;
    public static final int a8_switch_map_tips;
    public static final int a8_time_unit_hour = 2131624297;
    public static final int a8_time_unit_minute = 2131624298;
    public static final int a8_timer_start_up;
    public static final int a8_timer_success_notification = 2131624300;
    public static final int a8_times;
    public static final int a8_total_area = 2131624302;
    public static final int a8_total_cleanups = 2131624303;
    public static final int a8_total_time = 2131624304;
    public static final int a8_uid = 2131624305;
    public static final int a8_unable_to_reach_target_area;
    public static final int a8_unable_to_reach_target_point;
    /**
     * The seven unit_* fields through a8_unit_square_meter are all blank finals, set in the static
     * block to 2131624308 through 2131624314 in declaration order. They behave as runtime-read
     * values, not inlined constants.
     */
    public static final int a8_unit_foot_ft;
    public static final int a8_unit_foot_ft2;
    public static final int a8_unit_meter;
    public static final int a8_unit_min;
    public static final int a8_unit_of_area;
    public static final int a8_unit_ping;
    public static final int a8_unit_square_meter;
    public static final int a8_update_map_to_what;
    public static final int a8_upgrade_fail = 2131624316;
    public static final int a8_upgrade_ing_please_watting = 2131624317;
    public static final int a8_upgrade_need_on_charging_base;
    public static final int a8_upgrade_no_power_tips;
    public static final int a8_upgrade_overtime = 2131624320;
    public static final int a8_upgrade_success;
    public static final int a8_upgrade_success_congratulations = 2131624322;
    public static final int a8_upgrading = 2131624323;
    public static final int a8_upgrading_tips = 2131624324;
    public static final int a8_use;
    public static final int a8_use_map = 2131624326;
    public static final int a8_user_manual;
    public static final int a8_vacuum_settings;
    /**
     * A run of thirteen blank finals through a8_vioce_name_turkish. The static block gives them
     * 2131624329 through 2131624341 in the order declared. Renaming any of them requires renaming
     * its static-block assignment too, or the class stops compiling.
     */
    public static final int a8_vioce_dese_chinese_girl;
    public static final int a8_vioce_dese_english_girl;
    public static final int a8_vioce_dese_female;
    public static final int a8_vioce_dese_male;
    public static final int a8_vioce_name_chinese;
    public static final int a8_vioce_name_english;
    public static final int a8_vioce_name_french;
    public static final int a8_vioce_name_german;
    public static final int a8_vioce_name_italian;
    public static final int a8_vioce_name_korean;
    public static final int a8_vioce_name_russian;
    public static final int a8_vioce_name_spanish;
    public static final int a8_vioce_name_turkish;
    public static final int a8_virtual_wall = 2131624342;
    public static final int a8_voice_and_volume;
    public static final int a8_voice_upgrade = 2131624344;
    public static final int a8_voice_volume = 2131624345;
    /**
     * The warning_content fields follow text order over suffixes 0 to 29: 0, 1, 10 to 19, 2, 20 to
     * 29, then 3 to 9. So _0 is 2131624346, _10 is 2131624348, _2 is 2131624358 and _9 is
     * 2131624375. a8_warning_content_0 + 2 gives a8_warning_content_10, so a numeric code needs an
     * explicit lookup.
     */
    public static final int a8_warning_content_0 = 2131624346;
    public static final int a8_warning_content_1 = 2131624347;
    public static final int a8_warning_content_10 = 2131624348;
    public static final int a8_warning_content_11 = 2131624349;
    public static final int a8_warning_content_12 = 2131624350;
    public static final int a8_warning_content_13 = 2131624351;
    public static final int a8_warning_content_14 = 2131624352;
    public static final int a8_warning_content_15 = 2131624353;
    public static final int a8_warning_content_16 = 2131624354;
    public static final int a8_warning_content_17 = 2131624355;
    public static final int a8_warning_content_18 = 2131624356;
    public static final int a8_warning_content_19 = 2131624357;
    public static final int a8_warning_content_2 = 2131624358;
    public static final int a8_warning_content_20 = 2131624359;
    public static final int a8_warning_content_21 = 2131624360;
    public static final int a8_warning_content_22 = 2131624361;
    public static final int a8_warning_content_23 = 2131624362;
    public static final int a8_warning_content_24 = 2131624363;
    public static final int a8_warning_content_25 = 2131624364;
    public static final int a8_warning_content_26 = 2131624365;
    public static final int a8_warning_content_27 = 2131624366;
    public static final int a8_warning_content_28 = 2131624367;
    public static final int a8_warning_content_29 = 2131624368;
    public static final int a8_warning_content_3 = 2131624369;
    public static final int a8_warning_content_4 = 2131624370;
    public static final int a8_warning_content_5 = 2131624371;
    public static final int a8_warning_content_6 = 2131624372;
    public static final int a8_warning_content_7 = 2131624373;
    public static final int a8_warning_content_8 = 2131624374;
    public static final int a8_warning_content_9 = 2131624375;
    /**
     * The warning_title fields use the same thirty suffixes in the same text order as
     * warning_content. The title for any suffix is therefore exactly 30 above the content with
     * that suffix. For example, content_2 is 2131624358 and title_2 is 2131624388, and content_29
     * is 2131624368 while title_29 is 2131624398.
     */
    public static final int a8_warning_title_0 = 2131624376;
    public static final int a8_warning_title_1 = 2131624377;
    public static final int a8_warning_title_10 = 2131624378;
    public static final int a8_warning_title_11 = 2131624379;
    public static final int a8_warning_title_12 = 2131624380;
    public static final int a8_warning_title_13 = 2131624381;
    public static final int a8_warning_title_14 = 2131624382;
    public static final int a8_warning_title_15 = 2131624383;
    public static final int a8_warning_title_16 = 2131624384;
    public static final int a8_warning_title_17 = 2131624385;
    public static final int a8_warning_title_18 = 2131624386;
    public static final int a8_warning_title_19 = 2131624387;
    public static final int a8_warning_title_2 = 2131624388;
    public static final int a8_warning_title_20 = 2131624389;
    public static final int a8_warning_title_21 = 2131624390;
    public static final int a8_warning_title_22 = 2131624391;
    public static final int a8_warning_title_23 = 2131624392;
    public static final int a8_warning_title_24 = 2131624393;
    public static final int a8_warning_title_25 = 2131624394;
    public static final int a8_warning_title_26 = 2131624395;
    public static final int a8_warning_title_27 = 2131624396;
    public static final int a8_warning_title_28 = 2131624397;
    public static final int a8_warning_title_29 = 2131624398;
    public static final int a8_warning_title_3 = 2131624399;
    public static final int a8_warning_title_4 = 2131624400;
    public static final int a8_warning_title_5 = 2131624401;
    public static final int a8_warning_title_6 = 2131624402;
    public static final int a8_warning_title_7 = 2131624403;
    public static final int a8_warning_title_8 = 2131624404;
    public static final int a8_warning_title_9 = 2131624405;
    /**
     * a8_weekdays holds 2131624407 and a8_weekends holds 2131624408. They sit just before the
     * seven weeks fields and directly after a8_warning_title_9 at 2131624405.
     */
    public static final int a8_weekdays = 2131624407;
    public static final int a8_weekends = 2131624408;
    /**
     * The weeks fields hold 2131624409 to 2131624415 for suffixes 0 to 6, so a8_weeks_0 + d gives
     * day d. A day index of 7 gives 2131624416, which is a8_whole_clean from the static block, so
     * indices must stay within 0 to 6.
     */
    public static final int a8_weeks_0 = 2131624409;
    public static final int a8_weeks_1 = 2131624410;
    public static final int a8_weeks_2 = 2131624411;
    public static final int a8_weeks_3 = 2131624412;
    public static final int a8_weeks_4 = 2131624413;
    public static final int a8_weeks_5 = 2131624414;
    public static final int a8_weeks_6 = 2131624415;
    public static final int a8_whole_clean;
    public static final int a8_whole_clean_name;
    public static final int a8_wifi_name = 2131624418;
    /**
     * The work_mode family runs from 2131624419 to 2131624433 without a break.
     * a8_work_mode_relocate is the one blank final in it and is set to 2131624424 in the static
     * block. So switch statements over these values cannot include the relocate case as a label,
     * while the other fourteen can.
     */
    public static final int a8_work_mode_auto = 2131624419;
    public static final int a8_work_mode_auto_pause = 2131624420;
    public static final int a8_work_mode_paint = 2131624421;
    public static final int a8_work_mode_paint_pause = 2131624422;
    public static final int a8_work_mode_part = 2131624423;
    public static final int a8_work_mode_relocate;
    public static final int a8_work_mode_return_dock = 2131624425;
    public static final int a8_work_mode_return_dock_pause = 2131624426;
    public static final int a8_work_mode_return_navi = 2131624427;
    public static final int a8_work_mode_return_relocate = 2131624428;
    public static final int a8_work_mode_select = 2131624429;
    public static final int a8_work_mode_select_pause = 2131624430;
    public static final int a8_work_mode_stop = 2131624431;
    public static final int a8_work_mode_suspend = 2131624432;
    public static final int a8_work_mode_unknown = 2131624433;
    public static final int a8_work_used = 2131624434;
    public static final int a8_y_cleaning;
    /**
     * Holds 2131624436, one above a8_y_cleaning, which the static block sets to 2131624435. The
     * three y_* literals continue up to a8_y_shape_cleaning_tips at 2131624438.
     */
    public static final int a8_y_mopping = 2131624436;
    public static final int a8_y_shape_cleaning = 2131624437;
    public static final int a8_y_shape_cleaning_tips = 2131624438;
    public static final int a8_zone_division = 2131624439;
    public static final int a8_zone_edit;
    public static final int a8_zone_merge = 2131624441;
    public static final int a8_zone_must_be_within_in_map_tips;
    public static final int a8_zone_name;
    /**
     * The zone_name fields use text order: _0 and _1 are 2131624444 and 2131624445, _10 to _13 are
     * 2131624446 to 2131624449, and _2 to _9 are 2131624450 to 2131624457. a8_zone_name_0 + 2 is
     * therefore a8_zone_name_10. a8_zone_name_none at 2131624458 directly follows _9.
     */
    public static final int a8_zone_name_0 = 2131624444;
    public static final int a8_zone_name_1 = 2131624445;
    public static final int a8_zone_name_10 = 2131624446;
    public static final int a8_zone_name_11 = 2131624447;
    public static final int a8_zone_name_12 = 2131624448;
    public static final int a8_zone_name_13 = 2131624449;
    public static final int a8_zone_name_2 = 2131624450;
    public static final int a8_zone_name_3 = 2131624451;
    public static final int a8_zone_name_4 = 2131624452;
    public static final int a8_zone_name_5 = 2131624453;
    public static final int a8_zone_name_6 = 2131624454;
    public static final int a8_zone_name_7 = 2131624455;
    public static final int a8_zone_name_8 = 2131624456;
    public static final int a8_zone_name_9 = 2131624457;
    public static final int a8_zone_name_none;
    public static final int a8_zone_rename = 2131624459;
    /**
     * The abc_ group holds literal values 2131624460 through 2131624486 in name order, with no
     * blank finals. Every reference to these fields is inlined into the referencing class at
     * compile time.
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
     * Holds 2131624490, four above a8_abc_toolbar_collapse_description's 2131624486. From here on
     * the values skip more often between groups: ap_mode is 2131624498 and app_name is 2131624499.
     */
    public static final int action_tips_exit_hint = 2131624490;
    public static final int ap_mode = 2131624498;
    public static final int app_name = 2131624499;
    public static final int appbar_scrolling_view_behavior = 2131624500;
    /**
     * The common_ group runs from 2131624525 to 2131624542 as literals in name order.
     * "common_open_on_phone" and the two signin fields come after the long google_play_services
     * run because of text sorting.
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
    /**
     * These three blank finals are set to 2131624554, 2131624555 and 2131624556 in the static
     * block. That places them just above current_version at 2131624552.
     */
    public static final int customer_service_phone;
    public static final int customer_service_phone_novel;
    public static final int customer_service_phone_ocoo;
    public static final int electricity = 2131624585;
    public static final int fcm_fallback_notification_channel_label = 2131624592;
    public static final int input_verification_code = 2131624618;
    /**
     * This mixed-case name holds 2131624632, below livi_app_apk_name at 2131624633. In character
     * order 'R' comes before '_', so "liviR..." sorts ahead of every "livi_" name, and its value
     * follows that sort.
     */
    public static final int liviRadioViewGroupIgnore = 2131624632;
    public static final int livi_app_apk_name = 2131624633;
    public static final int livi_app_save_path_name = 2131624634;
    /**
     * Set to 2131624635 in the static block, between the literals 2131624634 above and 2131624636
     * below. It is one of the livi_ fields that are read at run time rather than inlined.
     */
    public static final int livi_app_type;
    public static final int livi_back = 2131624636;
    public static final int livi_base_all_images_folder_name = 2131624637;
    public static final int livi_base_key_again_cancel_loading = 2131624638;
    /**
     * livi_cancel and livi_close are blank finals set to 2131624639 and 2131624640. They fall
     * between livi_base_key_again_cancel_loading (2131624638) and livi_coming_soon (2131624641).
     */
    public static final int livi_cancel;
    public static final int livi_close;
    public static final int livi_coming_soon = 2131624641;
    public static final int livi_confirm = 2131624642;
    public static final int livi_connection_timed_out = 2131624643;
    public static final int livi_copied = 2131624644;
    public static final int livi_copy = 2131624645;
    public static final int livi_default_home_name = 2131624651;
    public static final int livi_delete;
    public static final int livi_delete_device = 2131624653;
    public static final int livi_device_name;
    public static final int livi_device_offline;
    public static final int livi_device_sharing;
    public static final int livi_done = 2131624657;
    public static final int livi_edit = 2131624658;
    public static final int livi_i_got_it;
    public static final int livi_ignore_current_update = 2131624662;
    public static final int livi_loading;
    public static final int livi_need_what_permission_tips = 2131624667;
    public static final int livi_network_error_please_retry = 2131624668;
    public static final int livi_next = 2131624669;
    public static final int livi_no_camera = 2131624670;
    public static final int livi_no_data = 2131624671;
    public static final int livi_not_save;
    public static final int livi_notification_device;
    public static final int livi_offline;
    public static final int livi_ok;
    public static final int livi_online = 2131624676;
    public static final int livi_operation_fail;
    public static final int livi_operation_success;
    public static final int livi_permission_camera = 2131624681;
    public static final int livi_permission_contacts = 2131624682;
    public static final int livi_permission_location = 2131624683;
    public static final int livi_permission_microphone = 2131624684;
    public static final int livi_permission_phone = 2131624685;
    public static final int livi_permission_storage = 2131624686;
    public static final int livi_publish_dps_err = 2131624687;
    public static final int livi_remove_device_tips_title;
    public static final int livi_remove_share_device_tips_title;
    public static final int livi_remove_what_device_tips_content;
    public static final int livi_remove_what_share_device_tips_content;
    public static final int livi_retry;
    public static final int livi_save;
    public static final int livi_select_all = 2131624696;
    public static final int livi_settings;
    public static final int livi_the_server_has_reconnected = 2131624700;
    public static final int livi_to_end = 2131624701;
    public static final int livi_to_open;
    public static final int livi_to_setting;
    public static final int livi_update_downing;
    public static final int livi_update_now;
    /**
     * login holds 2131624707 and logout holds 2131624709. Values near the end of the table skip
     * more often, for example search at 2131624757 and search_menu_title at 2131624759.
     */
    public static final int login = 2131624707;
    public static final int logout = 2131624709;
    public static final int please_input_password = 2131624741;
    public static final int privacy_policy;
    public static final int search = 2131624757;
    public static final int search_menu_title = 2131624759;
    public static final int status_bar_notification_info_overflow = 2131624776;
    public static final int submit = 2131624777;
    /**
     * url_maintain_i and url_user_manual are the last two declared fields, set to 2131624791 and
     * 2131624796 in the static block. url_user_manual is the highest value in the table.
     */
    public static final int url_maintain_i;
    public static final int url_user_manual;

    static {
        // The static block runs once, when the class is initialized, and assigns the blank finals
        // in declaration order. If a static initializer in another class reads one of these fields
        // during a circular initialization chain that is still inside this block, it sees the
        // default 0 instead of the assigned value.
        a8_added_clean_location_what = 2131624026;
        a8_added_clean_zone_what = 2131624027;
        a8_app_start_up = 2131624028;
        a8_are_you_sure_delete_map_what2 = 2131624031;
        a8_bow_mopping = 2131624035;
        a8_break_point = 2131624036;
        a8_break_point_1 = 2131624037;
        a8_break_point_tips = 2131624038;
        a8_break_point_tips_1 = 2131624039;
        a8_carpet_clean_mode = 2131624042;
        a8_carpet_mode_adaptive = 2131624045;
        a8_carpet_mode_adaptive_scene = 2131624046;
        a8_carpet_mode_adaptive_tips = 2131624047;
        a8_carpet_mode_avoid = 2131624048;
        a8_carpet_mode_avoid_scene = 2131624049;
        a8_carpet_mode_avoid_tips = 2131624050;
        a8_carpet_mode_ignore = 2131624051;
        a8_carpet_mode_ignore_scene = 2131624052;
        a8_carpet_mode_ignore_tips = 2131624053;
        a8_clean_abnormal_stop = 2131624062;
        a8_clean_break_point = 2131624064;
        a8_clean_complete = 2131624065;
        a8_clean_continue = 2131624066;
        a8_clean_handle_stop = 2131624067;
        a8_clean_low_power_stop = 2131624068;
        a8_clean_mode = 2131624069;
        a8_clean_order = 2131624070;
        a8_clean_pause = 2131624072;
        a8_clean_sensors = 2131624074;
        a8_clean_start = 2131624075;
        a8_cleaning_history = 2131624081;
        a8_cleanup_details = 2131624082;
        a8_close_save_map_tips = 2131624085;
        a8_consumer_hotline = 2131624086;
        a8_consumer_hotline_manufacturer = 2131624087;
        a8_consumer_hotline_ocoo = 2131624088;
        a8_current_edit_not_saved_tips = 2131624101;
        a8_current_map_not_saved = 2131624103;
        a8_current_use = 2131624104;
        a8_customize_mode = 2131624108;
        // The field is set to 2131624110 under the name as declared. An assignment under any other
        // spelling would be a compile error, because it names no field.
        a8_defaule_map_name_what = 2131624110;
        a8_default = 2131624111;
        a8_delimit_zone_clean = 2131624112;
        a8_delimit_zone_clean_name = 2131624113;
        a8_division_zone_draw_tips = 2131624118;
        a8_division_zone_line_in_tips = 2131624119;
        a8_division_zone_select_tips = 2131624120;
        a8_do_not_disturb_mode_tips = 2131624122;
        a8_do_not_disturb_mode_tips_1 = 2131624123;
        a8_download_failure = 2131624125;
        a8_downloading = 2131624126;
        a8_dustbag_maintain_explain = 2131624127;
        a8_end_clean_to_dock_tips = 2131624128;
        a8_end_clean_to_dock_tips_2 = 2131624129;
        a8_end_clean_to_dock_tips_3 = 2131624130;
        a8_end_time = 2131624131;
        a8_feedback = 2131624134;
        a8_find_my_robot = 2131624135;
        a8_firmware_update = 2131624136;
        a8_foot_ft = 2131624137;
        a8_forbidden_wall_num_limit = 2131624138;
        a8_forbidden_zone_num_limit = 2131624139;
        a8_forbidden_zone_setting = 2131624140;
        a8_have_new_map_tips = 2131624143;
        a8_have_new_zone_tips = 2131624144;
        a8_have_not_divisionable_zone = 2131624145;
        a8_have_not_mergeable_zone = 2131624146;
        a8_hepa = 2131624147;
        a8_hepa_explain = 2131624148;
        a8_invisible_wall_too_close_to_dock = 2131624153;
        a8_key_start_up = 2131624155;
        a8_lable = 2131624156;
        a8_loading_time_out_retry = 2131624158;
        a8_maintenance = 2131624160;
        a8_manage_maps = 2131624161;
        a8_map_createing = 2131624162;
        a8_map_loading = 2131624163;
        a8_map_loading_1 = 2131624164;
        a8_map_manager = 2131624165;
        a8_map_name = 2131624166;
        a8_map_save = 2131624167;
        a8_map_what_timer_delete_tips = 2131624170;
        a8_merge_zone_tips = 2131624171;
        // a8_new_map gets 2131624189, two above the literal a8_mop_spray (2131624187).
        // a8_more_settings at 2131624188 lies between them in both name and value.
        a8_new_map = 2131624189;
        a8_next_day = 2131624190;
        a8_no_go_zone_over_dock_save_tips = 2131624191;
        a8_no_go_zone_over_robot_save_tips = 2131624192;
        a8_no_go_zone_too_close_to_dock = 2131624193;
        a8_no_location_tips = 2131624194;
        a8_no_map = 2131624195;
        a8_no_mop_installed = 2131624196;
        a8_no_permission = 2131624197;
        a8_no_zone_map = 2131624198;
        a8_not_customized = 2131624199;
        a8_open_save_map_tips = 2131624204;
        a8_open_time = 2131624205;
        a8_paint_zone_num_limit = 2131624206;
        a8_part_clean = 2131624207;
        a8_part_clean_name = 2131624208;
        a8_pause_clean_pin_to_tips = 2131624210;
        a8_pause_clean_romote_tips = 2131624211;
        a8_pause_mapping = 2131624212;
        a8_pin_n_go = 2131624213;
        a8_ping = 2131624214;
        a8_please_add_clean_location = 2131624215;
        a8_please_select_clean_zone = 2131624218;
        a8_quick_mapping = 2131624220;
        a8_ready_romote_tips = 2131624221;
        a8_recharge_continue = 2131624222;
        a8_recharge_finish = 2131624223;
        a8_recharge_pause = 2131624224;
        a8_recharge_start = 2131624225;
        a8_rechargeing = 2131624226;
        a8_relocate = 2131624227;
        a8_remaining_what_hour_clean = 2131624229;
        a8_remaining_what_hour_replaced = 2131624230;
        a8_remaining_what_times_replaced = 2131624231;
        a8_remote_control = 2131624232;
        a8_remoter_start_up = 2131624233;
        a8_rename_zone_tips = 2131624235;
        a8_report_logs_tips = 2131624238;
        a8_response_timeout = 2131624239;
        a8_robot_runing_need_end_tips = 2131624241;
        a8_robot_start_up = 2131624242;
        a8_roll_brush = 2131624245;
        a8_roll_brush_explain = 2131624246;
        a8_room_limit_reached = 2131624247;
        a8_routine_maintenance = 2131624248;
        a8_routine_maintenance_tips = 2131624249;
        a8_save_as_new_map = 2131624250;
        a8_schedule_already_exists = 2131624255;
        a8_schedules = 2131624256;
        a8_select_map = 2131624258;
        a8_select_zone_clean = 2131624259;
        a8_select_zone_clean_name = 2131624260;
        a8_sensor_dustbag = 2131624261;
        a8_sensor_maintain = 2131624262;
        a8_sensor_maintain_explain = 2131624263;
        a8_set_schedule = 2131624266;
        a8_side_brush = 2131624269;
        a8_side_brush_explain = 2131624270;
        a8_sleep = 2131624271;
        a8_sleep_1 = 2131624272;
        a8_some_area_is_unreachable = 2131624274;
        a8_speaker_start_up = 2131624275;
        a8_spot_cleaning = 2131624276;
        a8_square_meter = 2131624283;
        a8_start_create = 2131624284;
        a8_start_time_equals_end_time_tips = 2131624285;
        a8_stop_pin_to_tips = 2131624288;
        // a8_switch_map_tips gets 2131624296, one above a8_suctions_6 (2131624295). That is why an
        // unchecked suction index of 7 lands on it.
        a8_switch_map_tips = 2131624296;
        a8_timer_start_up = 2131624299;
        a8_times = 2131624301;
        a8_unable_to_reach_target_area = 2131624306;
        a8_unable_to_reach_target_point = 2131624307;
        a8_unit_foot_ft = 2131624308;
        a8_unit_foot_ft2 = 2131624309;
        a8_unit_meter = 2131624310;
        a8_unit_min = 2131624311;
        a8_unit_of_area = 2131624312;
        a8_unit_ping = 2131624313;
        a8_unit_square_meter = 2131624314;
        a8_update_map_to_what = 2131624315;
        a8_upgrade_need_on_charging_base = 2131624318;
        a8_upgrade_no_power_tips = 2131624319;
        a8_upgrade_success = 2131624321;
        a8_use = 2131624325;
        a8_user_manual = 2131624327;
        a8_vacuum_settings = 2131624328;
        a8_vioce_dese_chinese_girl = 2131624329;
        a8_vioce_dese_english_girl = 2131624330;
        a8_vioce_dese_female = 2131624331;
        a8_vioce_dese_male = 2131624332;
        a8_vioce_name_chinese = 2131624333;
        a8_vioce_name_english = 2131624334;
        a8_vioce_name_french = 2131624335;
        a8_vioce_name_german = 2131624336;
        a8_vioce_name_italian = 2131624337;
        a8_vioce_name_korean = 2131624338;
        a8_vioce_name_russian = 2131624339;
        a8_vioce_name_spanish = 2131624340;
        a8_vioce_name_turkish = 2131624341;
        a8_voice_and_volume = 2131624343;
        // a8_whole_clean gets 2131624416, one above a8_weeks_6 (2131624415). That is why an
        // unchecked weekday index of 7 lands on it.
        a8_whole_clean = 2131624416;
        a8_whole_clean_name = 2131624417;
        a8_work_mode_relocate = 2131624424;
        a8_y_cleaning = 2131624435;
        a8_zone_edit = 2131624440;
        a8_zone_must_be_within_in_map_tips = 2131624442;
        a8_zone_name = 2131624443;
        a8_zone_name_none = 2131624458;
        // The three customer_service_phone assignments use consecutive values. Moving them to
        // literals in the declarations would turn them into inlined constants, and classes already
        // compiled against them would keep using the copied numbers.
        customer_service_phone = 2131624554;
        customer_service_phone_novel = 2131624555;
        customer_service_phone_ocoo = 2131624556;
        livi_app_type = 2131624635;
        livi_cancel = 2131624639;
        livi_close = 2131624640;
        livi_delete = 2131624652;
        livi_device_name = 2131624654;
        livi_device_offline = 2131624655;
        livi_device_sharing = 2131624656;
        livi_i_got_it = 2131624661;
        livi_loading = 2131624664;
        livi_not_save = 2131624672;
        livi_notification_device = 2131624673;
        livi_offline = 2131624674;
        livi_ok = 2131624675;
        livi_operation_fail = 2131624677;
        livi_operation_success = 2131624678;
        livi_remove_device_tips_title = 2131624690;
        livi_remove_share_device_tips_title = 2131624691;
        livi_remove_what_device_tips_content = 2131624692;
        livi_remove_what_share_device_tips_content = 2131624693;
        livi_retry = 2131624694;
        livi_save = 2131624695;
        livi_settings = 2131624698;
        livi_to_open = 2131624702;
        livi_to_setting = 2131624703;
        livi_update_downing = 2131624704;
        livi_update_now = 2131624705;
        // privacy_policy gets 2131624745, between please_input_password (2131624741) and search
        // (2131624757).
        privacy_policy = 2131624745;
        url_maintain_i = 2131624791;
        // The final assignment of the block. Values span 2131624025 to 2131624796, a range of 771,
        // so the small offsets used in the numbered families stay far below Integer.MAX_VALUE
        // (2147483647) and cannot overflow.
        url_user_manual = 2131624796;
    }
}
