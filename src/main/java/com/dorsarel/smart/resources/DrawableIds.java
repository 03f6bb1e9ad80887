/*
 * Maps drawable names to int values, one public static final field per name, with no methods or
 * instance state. Most fields get a literal inline, which makes them compile-time constants that
 * Java copies into each class that reads them when that class is compiled. Nine are blank finals
 * filled by the static initializer, and one copies R.drawable.ic_image_black_24dp. The split
 * matters when a number changes: readers of an inlined literal keep the old number until they are
 * recompiled, while readers of the nine static-block fields get the new one from this class at run
 * time.
 */
package com.dorsarel.smart.resources;

public final class DrawableIds {
    /**
     * Set to 2131165204 in the static block, which is below a8_ap_guide_img_1 at 2131165208. The
     * fields are declared in name order, and the literal and static-block values also rise in that
     * same order, so a misplaced or repeated number shows up when one is added.
     */
    public static final int a5_robot_icon;
    /**
     * This and the next field hold consecutive values, 2131165208 and 2131165209.
     */
    public static final int a8_ap_guide_img_1 = 2131165208;
    public static final int a8_ap_guide_img_2 = 2131165209;
    /**
     * Together with the four blank finals below it, this gets consecutive values 2131165210
     * through 2131165214 in the static block, directly after a8_ap_guide_img_2 at 2131165209.
     * Because they are assigned there and not inline, code that branches on these values must use
     * if-else, not switch case labels.
     */
    public static final int a8_ap_guide_index_1_2;
    public static final int a8_ap_guide_index_1_3;
    public static final int a8_ap_guide_index_2_2;
    public static final int a8_ap_guide_index_2_3;
    public static final int a8_ap_guide_index_3_3;
    /**
     * Set to 2131165249 in the static block. That leaves a jump from 2131165214 that no field in
     * this class covers, so looking up a number in that range here finds nothing.
     */
    public static final int a8_robot_icon;
    /**
     * The abc_ fields run without gaps from 2131165301 to 2131165386: 86 names on 86 consecutive
     * values. A new name inserted into this run would need a number outside it, or it would
     * collide with an existing one.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165301;
    public static final int abc_action_bar_item_background_material = 2131165302;
    public static final int abc_btn_borderless_material = 2131165303;
    public static final int abc_btn_check_material = 2131165304;
    public static final int abc_btn_check_material_anim = 2131165305;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165306;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165307;
    public static final int abc_btn_colored_material = 2131165308;
    public static final int abc_btn_default_mtrl_shape = 2131165309;
    public static final int abc_btn_radio_material = 2131165310;
    public static final int abc_btn_radio_material_anim = 2131165311;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165312;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165313;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165314;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165315;
    public static final int abc_cab_background_internal_bg = 2131165316;
    public static final int abc_cab_background_top_material = 2131165317;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165318;
    public static final int abc_control_background_material = 2131165319;
    public static final int abc_dialog_material_background = 2131165320;
    public static final int abc_edit_text_material = 2131165321;
    public static final int abc_ic_ab_back_material = 2131165322;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165323;
    public static final int abc_ic_clear_material = 2131165324;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165325;
    public static final int abc_ic_go_search_api_material = 2131165326;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165327;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165328;
    public static final int abc_ic_menu_overflow_material = 2131165329;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165330;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165331;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165332;
    public static final int abc_ic_search_api_material = 2131165333;
    public static final int abc_ic_star_black_16dp = 2131165334;
    public static final int abc_ic_star_black_36dp = 2131165335;
    public static final int abc_ic_star_black_48dp = 2131165336;
    public static final int abc_ic_star_half_black_16dp = 2131165337;
    public static final int abc_ic_star_half_black_36dp = 2131165338;
    public static final int abc_ic_star_half_black_48dp = 2131165339;
    public static final int abc_ic_voice_search_api_material = 2131165340;
    public static final int abc_item_background_holo_dark = 2131165341;
    public static final int abc_item_background_holo_light = 2131165342;
    public static final int abc_list_divider_material = 2131165343;
    public static final int abc_list_divider_mtrl_alpha = 2131165344;
    public static final int abc_list_focused_holo = 2131165345;
    public static final int abc_list_longpressed_holo = 2131165346;
    public static final int abc_list_pressed_holo_dark = 2131165347;
    public static final int abc_list_pressed_holo_light = 2131165348;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165349;
    public static final int abc_list_selector_background_transition_holo_light = 2131165350;
    public static final int abc_list_selector_disabled_holo_dark = 2131165351;
    public static final int abc_list_selector_disabled_holo_light = 2131165352;
    public static final int abc_list_selector_holo_dark = 2131165353;
    public static final int abc_list_selector_holo_light = 2131165354;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165355;
    public static final int abc_popup_background_mtrl_mult = 2131165356;
    public static final int abc_ratingbar_indicator_material = 2131165357;
    public static final int abc_ratingbar_material = 2131165358;
    public static final int abc_ratingbar_small_material = 2131165359;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165360;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165361;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165362;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165363;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165364;
    public static final int abc_seekbar_thumb_material = 2131165365;
    public static final int abc_seekbar_tick_mark_material = 2131165366;
    public static final int abc_seekbar_track_material = 2131165367;
    public static final int abc_spinner_mtrl_am_alpha = 2131165368;
    public static final int abc_spinner_textfield_background_material = 2131165369;
    public static final int abc_switch_thumb_material = 2131165370;
    public static final int abc_switch_track_mtrl_alpha = 2131165371;
    public static final int abc_tab_indicator_material = 2131165372;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165373;
    public static final int abc_text_cursor_material = 2131165374;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165375;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165376;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165377;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165378;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165379;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165380;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165381;
    public static final int abc_textfield_default_mtrl_alpha = 2131165382;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165383;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165384;
    public static final int abc_textfield_search_material = 2131165385;
    public static final int abc_vector_test = 2131165386;
    /**
     * The values 2131165387 and 2131165388 have no field here, so bg_livi_toast starts the next
     * run at 2131165389.
     */
    public static final int bg_livi_toast = 2131165389;
    /**
     * Eight btn_ fields take consecutive values from 2131165390 to 2131165397.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165390;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165391;
    public static final int btn_checkbox_unchecked_mtrl = 2131165392;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165393;
    public static final int btn_radio_off_mtrl = 2131165394;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165395;
    public static final int btn_radio_on_mtrl = 2131165396;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165397;
    /**
     * Nineteen common_ fields run without gaps from 2131165401 to 2131165419, after an unused
     * stretch from 2131165398 to 2131165400.
     */
    public static final int common_full_open_on_phone = 2131165401;
    public static final int common_google_signin_btn_icon_dark = 2131165402;
    public static final int common_google_signin_btn_icon_dark_focused = 2131165403;
    public static final int common_google_signin_btn_icon_dark_normal = 2131165404;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165405;
    public static final int common_google_signin_btn_icon_disabled = 2131165406;
    public static final int common_google_signin_btn_icon_light = 2131165407;
    public static final int common_google_signin_btn_icon_light_focused = 2131165408;
    public static final int common_google_signin_btn_icon_light_normal = 2131165409;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131165410;
    public static final int common_google_signin_btn_text_dark = 2131165411;
    public static final int common_google_signin_btn_text_dark_focused = 2131165412;
    public static final int common_google_signin_btn_text_dark_normal = 2131165413;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131165414;
    public static final int common_google_signin_btn_text_disabled = 2131165415;
    public static final int common_google_signin_btn_text_light = 2131165416;
    public static final int common_google_signin_btn_text_light_focused = 2131165417;
    public static final int common_google_signin_btn_text_light_normal = 2131165418;
    public static final int common_google_signin_btn_text_light_normal_background = 2131165419;
    /**
     * Three device_ fields hold 2131165421 to 2131165423. The value 2131165420 is skipped.
     */
    public static final int device_add_blue_circle = 2131165421;
    public static final int device_add_cross = 2131165422;
    public static final int device_no_device = 2131165423;
    /**
     * These two fields hold 2131165425 and 2131165426. The value 2131165424 is skipped before
     * them.
     */
    public static final int googleg_disabled_color_18 = 2131165425;
    public static final int googleg_standard_color_18 = 2131165426;
    /**
     * The values jump from 2131165426 to 2131165431. ic_touch_app_black_48dp then skips 2131165434
     * and lands on 2131165435.
     */
    public static final int ic_launcher_background = 2131165431;
    public static final int ic_launcher_foreground = 2131165432;
    public static final int ic_lens_black_12dp = 2131165433;
    public static final int ic_touch_app_black_48dp = 2131165435;
    /**
     * The livi_ run starts at 2131165440 and climbs with the names. The static-block value of
     * livi_default_robot_icon fits into it.
     */
    public static final int livi_add_333_1 = 2131165440;
    public static final int livi_arrow_left_333_1 = 2131165441;
    public static final int livi_arrow_right_333_1 = 2131165442;
    public static final int livi_arrow_right_d0_1 = 2131165443;
    public static final int livi_arrow_top_cd = 2131165444;
    public static final int livi_bg_line_blue_edittext_selector = 2131165445;
    public static final int livi_bg_white_circle_shadow = 2131165446;
    public static final int livi_bg_white_corners_shadow = 2131165447;
    public static final int livi_bg_white_corners_shadow_2 = 2131165448;
    public static final int livi_black_tou_x80 = 2131165449;
    public static final int livi_check_333_1 = 2131165450;
    public static final int livi_check_blue_circle = 2131165451;
    public static final int livi_check_box_2_unchecked = 2131165452;
    public static final int livi_check_red_circle = 2131165453;
    public static final int livi_close_333_1 = 2131165454;
    public static final int livi_close_circle_d0 = 2131165455;
    public static final int livi_close_d0_1 = 2131165456;
    public static final int livi_cross_333_1 = 2131165457;
    /**
     * Set in the static block to 2131165458, which falls exactly between livi_cross_333_1 at
     * 2131165457 and livi_eyes_close at 2131165459, so the run has no hole there.
     */
    public static final int livi_default_robot_icon;
    public static final int livi_eyes_close = 2131165459;
    public static final int livi_eyes_open = 2131165460;
    /**
     * The run skips 2131165461 here and skips 2131165465 and 2131165466 after the next three
     * fields. Nothing in this class maps to those values.
     */
    public static final int livi_ic_check_box_black_24dp = 2131165462;
    public static final int livi_ic_check_box_outline_blank_black_24dp = 2131165463;
    public static final int livi_ic_clear_black_24dp = 2131165464;
    public static final int livi_ic_sms_write_24dp = 2131165467;
    /**
     * From this field through livi_user_default_photo the values are consecutive, 2131165468 to
     * 2131165527, so any new livi_ name placed in this alphabetical span cannot reuse a number
     * without a clash.
     */
    public static final int livi_line_c6_1 = 2131165468;
    public static final int livi_line_edit_d_1 = 2131165469;
    public static final int livi_line_edit_h_1 = 2131165470;
    public static final int livi_line_f0_2 = 2131165471;
    public static final int livi_loading = 2131165472;
    public static final int livi_no_data_icon = 2131165473;
    public static final int livi_progress = 2131165474;
    public static final int livi_progress_bar_default = 2131165475;
    public static final int livi_progress_tag = 2131165476;
    public static final int livi_question_circle_1 = 2131165477;
    public static final int livi_seekbar = 2131165478;
    public static final int livi_seekbar_thumb = 2131165479;
    public static final int livi_seekbar_thumb_selector = 2131165480;
    public static final int livi_selector_botton_style1 = 2131165481;
    public static final int livi_selector_botton_style2 = 2131165482;
    public static final int livi_selector_corners_4dp_selected_blue_2_else_eee = 2131165483;
    public static final int livi_selector_enabled_botton_style1 = 2131165484;
    public static final int livi_selector_enabled_botton_style2 = 2131165485;
    public static final int livi_selector_enabled_corners_6dp_blue_1_else_stroke_1dp_c5 = 2131165486;
    public static final int livi_selector_pressed_shape_white = 2131165487;
    public static final int livi_selector_selected_check_box_1 = 2131165488;
    public static final int livi_selector_selected_check_box_2 = 2131165489;
    public static final int livi_selector_selected_corners_8dp_blue_1_else_stroke_1dp_e5 = 2131165490;
    public static final int livi_selector_selected_corners_stroke_1_blue_1_else_999 = 2131165491;
    public static final int livi_shape_circle_red_1 = 2131165492;
    public static final int livi_shape_circle_stroke_4dp_blue1_white = 2131165493;
    public static final int livi_shape_corners_12dp_white = 2131165494;
    public static final int livi_shape_corners_2dp_blue_1 = 2131165495;
    public static final int livi_shape_corners_4dp_blue_2 = 2131165496;
    public static final int livi_shape_corners_4dp_eee = 2131165497;
    public static final int livi_shape_corners_4dp_f6 = 2131165498;
    public static final int livi_shape_corners_5dp_e8 = 2131165499;
    public static final int livi_shape_corners_5dp_gradient_blue3_blue1 = 2131165500;
    public static final int livi_shape_corners_6dp_blue_1 = 2131165501;
    public static final int livi_shape_corners_6dp_stroke_1dp_c5 = 2131165502;
    public static final int livi_shape_corners_6dp_white = 2131165503;
    public static final int livi_shape_corners_8dp_blue1 = 2131165504;
    public static final int livi_shape_corners_8dp_d6 = 2131165505;
    public static final int livi_shape_corners_8dp_mainc = 2131165506;
    public static final int livi_shape_corners_8dp_stroke_1dp_blue1_white = 2131165507;
    public static final int livi_shape_corners_8dp_stroke_1dp_d6 = 2131165508;
    public static final int livi_shape_corners_8dp_stroke_1dp_e5 = 2131165509;
    public static final int livi_shape_corners_8dp_stroke_1dp_mainc_white = 2131165510;
    public static final int livi_shape_corners_8dp_stroke_1dp_red1 = 2131165511;
    public static final int livi_shape_corners_8dp_tou_black_mask = 2131165512;
    public static final int livi_shape_corners_8dp_tou_white_mask = 2131165513;
    public static final int livi_shape_corners_8dp_white = 2131165514;
    public static final int livi_shape_corners_8dp_white_toucc = 2131165515;
    public static final int livi_shape_corners_blue1 = 2131165516;
    public static final int livi_shape_corners_eee = 2131165517;
    public static final int livi_shape_corners_stroke_1_999 = 2131165518;
    public static final int livi_shape_corners_stroke_1_blue_1 = 2131165519;
    public static final int livi_shape_corners_stroke_1_ddd = 2131165520;
    public static final int livi_shape_corners_white_tou30 = 2131165521;
    public static final int livi_shape_top_corners_12dp_white = 2131165522;
    public static final int livi_shape_tou_black_mask = 2131165523;
    public static final int livi_shape_white = 2131165524;
    public static final int livi_transparent = 2131165525;
    public static final int livi_update_dialog_bg = 2131165526;
    public static final int livi_user_default_photo = 2131165527;
    /**
     * After an unused block from 2131165528 to 2131165541, the notification fields take 2131165542
     * to 2131165553 in order.
     */
    public static final int notification_action_background = 2131165542;
    public static final int notification_bg = 2131165543;
    public static final int notification_bg_low = 2131165544;
    public static final int notification_bg_low_normal = 2131165545;
    public static final int notification_bg_low_pressed = 2131165546;
    public static final int notification_bg_normal = 2131165547;
    public static final int notification_bg_normal_pressed = 2131165548;
    public static final int notification_icon_background = 2131165549;
    public static final int notification_template_icon_bg = 2131165550;
    public static final int notification_template_icon_low_bg = 2131165551;
    public static final int notification_tile_bg = 2131165552;
    public static final int notify_panel_notification_icon_bg = 2131165553;
    /**
     * robot_distribution and rtl_ fields continue without gaps from 2131165554 to 2131165559.
     */
    public static final int robot_distribution_guide_2 = 2131165554;
    public static final int robot_distribution_guide_3 = 2131165555;
    public static final int robot_distribution_guide_4 = 2131165556;
    public static final int rtl_livi_arrow_left_333_1 = 2131165557;
    public static final int rtl_livi_arrow_right_333_1 = 2131165558;
    public static final int rtl_livi_arrow_right_d0_1 = 2131165559;
    /**
     * search_magnifier takes 2131165561, so 2131165560 is skipped. The value then jumps to
     * 2131165566 for shape_circle_distribution_light.
     */
    public static final int search_magnifier = 2131165561;
    public static final int shape_circle_distribution_light = 2131165566;
    public static final int tooltip_frame_dark = 2131165568;
    public static final int tooltip_frame_light = 2131165569;
    /**
     * Set in the static block to 2131165570, one below the inline literal of
     * ty_adddevice_ap_screen_2 at 2131165571.
     */
    public static final int ty_adddevice_ap_screen;
    public static final int ty_adddevice_ap_screen_2 = 2131165571;
    /**
     * At 2131165572 this is the highest number given as a literal or in the static block.
     */
    public static final int warn_circle_red = 2131165572;

    static {
        // The static block runs once, when the class is initialized, before any of the nine blank
        // finals can be read. Java demands that each blank final be assigned exactly once, so
        // removing or repeating a line here is a compile error.
        a5_robot_icon = 2131165204;
        a8_ap_guide_index_1_2 = 2131165210;
        a8_ap_guide_index_1_3 = 2131165211;
        a8_ap_guide_index_2_2 = 2131165212;
        a8_ap_guide_index_2_3 = 2131165213;
        a8_ap_guide_index_3_3 = 2131165214;
        a8_robot_icon = 2131165249;
        livi_default_robot_icon = 2131165458;
        ty_adddevice_ap_screen = 2131165570;
    }

    /**
     * This field is not a literal. It copies R.drawable.ic_image_black_24dp, so its number is
     * whatever that field holds, and it sits after the static block, outside the name order kept
     * by the other fields.
     */
    public static final int ic_image_black_24dp = com.szlgzndz.app.cleannow.R.drawable.ic_image_black_24dp;
}
