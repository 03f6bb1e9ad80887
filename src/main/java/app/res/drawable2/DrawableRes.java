/*
 * Holds int identifiers for drawable resources as public static final fields of one final class,
 * so other code can name a drawable by field instead of by literal. Every field except
 * livi_default_robot_icon is set from a hex literal, which makes it a compile-time constant that
 * javac copies into each class that reads it. That one field gets its value from the static block
 * at the end of the class. No two fields share a value. Fields are grouped by name prefix, not
 * sorted by value, and the class defines no methods or mutable state.
 */
package app.res.drawable2;

/**
 * Drawable resource ids.
 */
public final class DrawableRes {

    /**
     * The common_ group takes consecutive values from 0x7f0700d9 to 0x7f0700eb, one step per field
     * in declaration order. A new entry placed inside this block needs a value outside that run to
     * keep every value distinct. Because these literals are inlined into callers, editing one
     * changes other classes only after they are recompiled.
     */
    public static final int common_full_open_on_phone = 0x7f0700d9;

    public static final int common_google_signin_btn_icon_dark = 0x7f0700da;

    public static final int common_google_signin_btn_icon_dark_focused = 0x7f0700db;

    public static final int common_google_signin_btn_icon_dark_normal = 0x7f0700dc;

    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0700dd;

    public static final int common_google_signin_btn_icon_disabled = 0x7f0700de;

    public static final int common_google_signin_btn_icon_light = 0x7f0700df;

    public static final int common_google_signin_btn_icon_light_focused = 0x7f0700e0;

    public static final int common_google_signin_btn_icon_light_normal = 0x7f0700e1;

    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0700e2;

    public static final int common_google_signin_btn_text_dark = 0x7f0700e3;

    public static final int common_google_signin_btn_text_dark_focused = 0x7f0700e4;

    public static final int common_google_signin_btn_text_dark_normal = 0x7f0700e5;

    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0700e6;

    public static final int common_google_signin_btn_text_disabled = 0x7f0700e7;

    public static final int common_google_signin_btn_text_light = 0x7f0700e8;

    public static final int common_google_signin_btn_text_light_focused = 0x7f0700e9;

    public static final int common_google_signin_btn_text_light_normal = 0x7f0700ea;

    public static final int common_google_signin_btn_text_light_normal_background = 0x7f0700eb;

    /**
     * The googleg_ pair takes 0x7f0700f1 and 0x7f0700f2. No field in the class holds any value
     * from 0x7f0700ec to 0x7f0700f0, so a lookup by one of those values matches nothing here.
     */
    public static final int googleg_disabled_color_18 = 0x7f0700f1;

    public static final int googleg_standard_color_18 = 0x7f0700f2;

    /**
     * The abc_ group starts at 0x7f070075, which is lower than every value declared above it, so
     * field order is not numeric order. Code that needs these ids sorted has to sort them itself.
     * From here to abc_vector_test the values rise by one per field: 86 fields cover 0x7f070075
     * through 0x7f0700ca.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070075;

    public static final int abc_action_bar_item_background_material = 0x7f070076;

    public static final int abc_btn_borderless_material = 0x7f070077;

    public static final int abc_btn_check_material = 0x7f070078;

    public static final int abc_btn_check_material_anim = 0x7f070079;

    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07007a;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07007b;

    public static final int abc_btn_colored_material = 0x7f07007c;

    public static final int abc_btn_default_mtrl_shape = 0x7f07007d;

    public static final int abc_btn_radio_material = 0x7f07007e;

    public static final int abc_btn_radio_material_anim = 0x7f07007f;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070080;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070081;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070082;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070083;

    public static final int abc_cab_background_internal_bg = 0x7f070084;

    public static final int abc_cab_background_top_material = 0x7f070085;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070086;

    public static final int abc_control_background_material = 0x7f070087;

    public static final int abc_dialog_material_background = 0x7f070088;

    public static final int abc_edit_text_material = 0x7f070089;

    public static final int abc_ic_ab_back_material = 0x7f07008a;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07008b;

    public static final int abc_ic_clear_material = 0x7f07008c;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07008d;

    public static final int abc_ic_go_search_api_material = 0x7f07008e;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f07008f;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070090;

    public static final int abc_ic_menu_overflow_material = 0x7f070091;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070092;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070093;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070094;

    public static final int abc_ic_search_api_material = 0x7f070095;

    public static final int abc_ic_star_black_16dp = 0x7f070096;

    public static final int abc_ic_star_black_36dp = 0x7f070097;

    public static final int abc_ic_star_black_48dp = 0x7f070098;

    public static final int abc_ic_star_half_black_16dp = 0x7f070099;

    public static final int abc_ic_star_half_black_36dp = 0x7f07009a;

    public static final int abc_ic_star_half_black_48dp = 0x7f07009b;

    public static final int abc_ic_voice_search_api_material = 0x7f07009c;

    public static final int abc_item_background_holo_dark = 0x7f07009d;

    public static final int abc_item_background_holo_light = 0x7f07009e;

    public static final int abc_list_divider_material = 0x7f07009f;

    public static final int abc_list_divider_mtrl_alpha = 0x7f0700a0;

    public static final int abc_list_focused_holo = 0x7f0700a1;

    public static final int abc_list_longpressed_holo = 0x7f0700a2;

    public static final int abc_list_pressed_holo_dark = 0x7f0700a3;

    public static final int abc_list_pressed_holo_light = 0x7f0700a4;

    public static final int abc_list_selector_background_transition_holo_dark = 0x7f0700a5;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f0700a6;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f0700a7;

    public static final int abc_list_selector_disabled_holo_light = 0x7f0700a8;

    public static final int abc_list_selector_holo_dark = 0x7f0700a9;

    public static final int abc_list_selector_holo_light = 0x7f0700aa;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f0700ab;

    public static final int abc_popup_background_mtrl_mult = 0x7f0700ac;

    public static final int abc_ratingbar_indicator_material = 0x7f0700ad;

    public static final int abc_ratingbar_material = 0x7f0700ae;

    public static final int abc_ratingbar_small_material = 0x7f0700af;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0700b0;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0700b1;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0700b2;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0700b3;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f0700b4;

    public static final int abc_seekbar_thumb_material = 0x7f0700b5;

    public static final int abc_seekbar_tick_mark_material = 0x7f0700b6;

    public static final int abc_seekbar_track_material = 0x7f0700b7;

    public static final int abc_spinner_mtrl_am_alpha = 0x7f0700b8;

    public static final int abc_spinner_textfield_background_material = 0x7f0700b9;

    public static final int abc_switch_thumb_material = 0x7f0700ba;

    public static final int abc_switch_track_mtrl_alpha = 0x7f0700bb;

    public static final int abc_tab_indicator_material = 0x7f0700bc;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f0700bd;

    public static final int abc_text_cursor_material = 0x7f0700be;

    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f0700bf;

    public static final int abc_text_select_handle_left_mtrl_light = 0x7f0700c0;

    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f0700c1;

    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f0700c2;

    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f0700c3;

    public static final int abc_text_select_handle_right_mtrl_light = 0x7f0700c4;

    public static final int abc_textfield_activated_mtrl_alpha = 0x7f0700c5;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f0700c6;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0700c7;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0700c8;

    public static final int abc_textfield_search_material = 0x7f0700c9;

    /**
     * abc_vector_test ends the abc_ run at 0x7f0700ca. The next two values, 0x7f0700cb and
     * 0x7f0700cc, are held by no field in the class, so bg_livi_toast below starts after a gap of
     * two.
     */
    public static final int abc_vector_test = 0x7f0700ca;

    /**
     * bg_livi_toast, at 0x7f0700cd, is a single field. By value it sits directly below the btn_
     * group that follows, even though its name shares no prefix with either neighbour.
     */
    public static final int bg_livi_toast = 0x7f0700cd;

    /**
     * The btn_ group fills 0x7f0700ce to 0x7f0700d5 with eight consecutive values. The next value
     * up that any field uses is 0x7f0700d9, on common_full_open_on_phone at the top of the class,
     * which leaves 0x7f0700d6 to 0x7f0700d8 undeclared.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0700ce;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700cf;

    public static final int btn_checkbox_unchecked_mtrl = 0x7f0700d0;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700d1;

    public static final int btn_radio_off_mtrl = 0x7f0700d2;

    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700d3;

    public static final int btn_radio_on_mtrl = 0x7f0700d4;

    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700d5;

    /**
     * The livi_ group starts at 0x7f070100 and runs consecutively for eighteen fields to
     * 0x7f070111. The run then continues through the static-block value 0x7f070112 and the
     * literals after it. Later in the group it is not fully consecutive, so a value computed as
     * start plus field index would be wrong past livi_eyes_open.
     */
    public static final int livi_add_333_1 = 0x7f070100;

    public static final int livi_arrow_left_333_1 = 0x7f070101;

    public static final int livi_arrow_right_333_1 = 0x7f070102;

    public static final int livi_arrow_right_d0_1 = 0x7f070103;

    public static final int livi_arrow_top_cd = 0x7f070104;

    public static final int livi_bg_line_blue_edittext_selector = 0x7f070105;

    public static final int livi_bg_white_circle_shadow = 0x7f070106;

    public static final int livi_bg_white_corners_shadow = 0x7f070107;

    public static final int livi_bg_white_corners_shadow_2 = 0x7f070108;

    public static final int livi_black_tou_x80 = 0x7f070109;

    public static final int livi_check_333_1 = 0x7f07010a;

    public static final int livi_check_blue_circle = 0x7f07010b;

    public static final int livi_check_box_2_unchecked = 0x7f07010c;

    public static final int livi_check_red_circle = 0x7f07010d;

    public static final int livi_close_333_1 = 0x7f07010e;

    public static final int livi_close_circle_d0 = 0x7f07010f;

    public static final int livi_close_d0_1 = 0x7f070110;

    public static final int livi_cross_333_1 = 0x7f070111;

    // Assigned in the static initializer, so it is not a compile-time constant.
    public static final int livi_default_robot_icon;

    /**
     * Its literal 0x7f070113 sits directly after the 0x7f070112 that the static block gives
     * livi_default_robot_icon. The numeric run therefore has no gap here, even though that one
     * value is written at the end of the class rather than in this position.
     */
    public static final int livi_eyes_close = 0x7f070113;

    public static final int livi_eyes_open = 0x7f070114;

    /**
     * 0x7f070115 is skipped between livi_eyes_open and this field, so 0x7f070116 is the first of
     * three consecutive values ending at 0x7f070118.
     */
    public static final int livi_ic_check_box_black_24dp = 0x7f070116;

    public static final int livi_ic_check_box_outline_blank_black_24dp = 0x7f070117;

    public static final int livi_ic_clear_black_24dp = 0x7f070118;

    /**
     * 0x7f070119 and 0x7f07011a are held by no field. From this field to livi_user_default_photo,
     * 61 fields take consecutive values from 0x7f07011b to 0x7f070157, so inserting one in the
     * middle needs a value outside that range.
     */
    public static final int livi_ic_sms_write_24dp = 0x7f07011b;

    public static final int livi_line_c6_1 = 0x7f07011c;

    public static final int livi_line_edit_d_1 = 0x7f07011d;

    public static final int livi_line_edit_h_1 = 0x7f07011e;

    public static final int livi_line_f0_2 = 0x7f07011f;

    public static final int livi_loading = 0x7f070120;

    public static final int livi_no_data_icon = 0x7f070121;

    public static final int livi_progress = 0x7f070122;

    public static final int livi_progress_bar_default = 0x7f070123;

    public static final int livi_progress_tag = 0x7f070124;

    public static final int livi_question_circle_1 = 0x7f070125;

    public static final int livi_seekbar = 0x7f070126;

    public static final int livi_seekbar_thumb = 0x7f070127;

    public static final int livi_seekbar_thumb_selector = 0x7f070128;

    public static final int livi_selector_botton_style1 = 0x7f070129;

    public static final int livi_selector_botton_style2 = 0x7f07012a;

    public static final int livi_selector_corners_4dp_selected_blue_2_else_eee = 0x7f07012b;

    public static final int livi_selector_enabled_botton_style1 = 0x7f07012c;

    public static final int livi_selector_enabled_botton_style2 = 0x7f07012d;

    public static final int livi_selector_enabled_corners_6dp_blue_1_else_stroke_1dp_c5 = 0x7f07012e;

    public static final int livi_selector_pressed_shape_white = 0x7f07012f;

    public static final int livi_selector_selected_check_box_1 = 0x7f070130;

    public static final int livi_selector_selected_check_box_2 = 0x7f070131;

    public static final int livi_selector_selected_corners_8dp_blue_1_else_stroke_1dp_e5 = 0x7f070132;

    public static final int livi_selector_selected_corners_stroke_1_blue_1_else_999 = 0x7f070133;

    public static final int livi_shape_circle_red_1 = 0x7f070134;

    public static final int livi_shape_circle_stroke_4dp_blue1_white = 0x7f070135;

    public static final int livi_shape_corners_12dp_white = 0x7f070136;

    public static final int livi_shape_corners_2dp_blue_1 = 0x7f070137;

    public static final int livi_shape_corners_4dp_blue_2 = 0x7f070138;

    public static final int livi_shape_corners_4dp_eee = 0x7f070139;

    public static final int livi_shape_corners_4dp_f6 = 0x7f07013a;

    public static final int livi_shape_corners_5dp_e8 = 0x7f07013b;

    public static final int livi_shape_corners_5dp_gradient_blue3_blue1 = 0x7f07013c;

    public static final int livi_shape_corners_6dp_blue_1 = 0x7f07013d;

    public static final int livi_shape_corners_6dp_stroke_1dp_c5 = 0x7f07013e;

    public static final int livi_shape_corners_6dp_white = 0x7f07013f;

    public static final int livi_shape_corners_8dp_blue1 = 0x7f070140;

    public static final int livi_shape_corners_8dp_d6 = 0x7f070141;

    public static final int livi_shape_corners_8dp_mainc = 0x7f070142;

    public static final int livi_shape_corners_8dp_stroke_1dp_blue1_white = 0x7f070143;

    public static final int livi_shape_corners_8dp_stroke_1dp_d6 = 0x7f070144;

    public static final int livi_shape_corners_8dp_stroke_1dp_e5 = 0x7f070145;

    public static final int livi_shape_corners_8dp_stroke_1dp_mainc_white = 0x7f070146;

    public static final int livi_shape_corners_8dp_stroke_1dp_red1 = 0x7f070147;

    public static final int livi_shape_corners_8dp_tou_black_mask = 0x7f070148;

    public static final int livi_shape_corners_8dp_tou_white_mask = 0x7f070149;

    public static final int livi_shape_corners_8dp_white = 0x7f07014a;

    public static final int livi_shape_corners_8dp_white_toucc = 0x7f07014b;

    public static final int livi_shape_corners_blue1 = 0x7f07014c;

    public static final int livi_shape_corners_eee = 0x7f07014d;

    public static final int livi_shape_corners_stroke_1_999 = 0x7f07014e;

    public static final int livi_shape_corners_stroke_1_blue_1 = 0x7f07014f;

    public static final int livi_shape_corners_stroke_1_ddd = 0x7f070150;

    public static final int livi_shape_corners_white_tou30 = 0x7f070151;

    public static final int livi_shape_top_corners_12dp_white = 0x7f070152;

    public static final int livi_shape_tou_black_mask = 0x7f070153;

    public static final int livi_shape_white = 0x7f070154;

    public static final int livi_transparent = 0x7f070155;

    public static final int livi_update_dialog_bg = 0x7f070156;

    public static final int livi_user_default_photo = 0x7f070157;

    /**
     * The notification group covers twelve consecutive values, 0x7f070166 through 0x7f070171.
     * Nothing in the class uses 0x7f070158 to 0x7f070165 between this group and
     * livi_user_default_photo.
     */
    public static final int notification_action_background = 0x7f070166;

    public static final int notification_bg = 0x7f070167;

    public static final int notification_bg_low = 0x7f070168;

    public static final int notification_bg_low_normal = 0x7f070169;

    public static final int notification_bg_low_pressed = 0x7f07016a;

    public static final int notification_bg_normal = 0x7f07016b;

    public static final int notification_bg_normal_pressed = 0x7f07016c;

    public static final int notification_icon_background = 0x7f07016d;

    public static final int notification_template_icon_bg = 0x7f07016e;

    public static final int notification_template_icon_low_bg = 0x7f07016f;

    public static final int notification_tile_bg = 0x7f070170;

    public static final int notify_panel_notification_icon_bg = 0x7f070171;

    /**
     * These three names repeat three livi_ arrow names with an rtl_ prefix but carry their own
     * values, 0x7f070175 to 0x7f070177. Swapping a livi_ field for its rtl_ namesake therefore
     * refers to a different id, not the same resource.
     */
    public static final int rtl_livi_arrow_left_333_1 = 0x7f070175;

    public static final int rtl_livi_arrow_right_333_1 = 0x7f070176;

    public static final int rtl_livi_arrow_right_d0_1 = 0x7f070177;

    /**
     * The tooltip pair takes 0x7f070180 and 0x7f070181. The values 0x7f070178 to 0x7f07017f,
     * between this pair and the rtl_ fields, are held by no field.
     */
    public static final int tooltip_frame_dark = 0x7f070180;

    public static final int tooltip_frame_light = 0x7f070181;

    /**
     * 0x7f070182 is the largest value in the class. Any range check built from these fields and
     * meant to cover all of them has to reach at least this value.
     */
    public static final int ty_adddevice_ap_screen = 0x7f070182;

    static {
        // Runs once, when the class is initialized. Reading this field from another class can
        // trigger that initialization. Reading any other field cannot, because those reads are
        // inlined constants. The field is a blank final, so the class compiles only because this
        // block assigns it exactly once. Since the value is not a constant expression, the field
        // cannot be used as a switch case label or an annotation argument. Changing 0x7f070112
        // here reaches callers without recompiling them.
        livi_default_robot_icon = 0x7f070112;
    }
}
