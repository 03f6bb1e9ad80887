/*
 * Maps color names to int ids and holds no state and no methods. The literal fields rise in
 * declaration order, so no two of them share a value. The last two fields are read from another
 * package's R.color class. Nothing here turns an id into a color.
 */
package com.dorsarel.smart.res;

/**
 * Each literal field is a compile-time constant under Java's rules, so javac copies its value into
 * every class that reads it. After a number here changes, those classes must be rebuilt or they
 * keep the old value.
 */
public final class ColorIds {
    /**
     * Smallest literal in the class. The values climb from here to 2131034256 at
     * tooltip_background_light, each larger than the one declared before it.
     */
    public static final int abc_background_cache_hint_selector_material_dark =  2131034119;

    /**
     * In each _material_dark/_material_light pair, the light id is the dark id plus one, as here:
     * 2131034119 for dark and 2131034120 for light.
     */
    public static final int abc_background_cache_hint_selector_material_light =  2131034120;

    public static final int abc_btn_colored_borderless_text_material =  2131034121;

    public static final int abc_btn_colored_text_material =  2131034122;

    public static final int abc_color_highlight_material =  2131034123;

    public static final int abc_decor_view_status_guard =  2131034124;

    /**
     * The unsuffixed guard id and this _light one are neighbours, 2131034124 and 2131034125, with
     * _light one higher.
     */
    public static final int abc_decor_view_status_guard_light =  2131034125;

    public static final int abc_hint_foreground_material_dark =  2131034126;

    public static final int abc_hint_foreground_material_light =  2131034127;

    public static final int abc_primary_text_disable_only_material_dark =  2131034128;

    public static final int abc_primary_text_disable_only_material_light =  2131034129;

    public static final int abc_primary_text_material_dark =  2131034130;

    public static final int abc_primary_text_material_light =  2131034131;

    public static final int abc_search_url_text =  2131034132;

    public static final int abc_search_url_text_normal =  2131034133;

    public static final int abc_search_url_text_pressed =  2131034134;

    public static final int abc_search_url_text_selected =  2131034135;

    public static final int abc_secondary_text_material_dark =  2131034136;

    public static final int abc_secondary_text_material_light =  2131034137;

    /**
     * The abc_tint_ ids run one apart, from 2131034138 for btn_checkable to 2131034143 for
     * switch_track.
     */
    public static final int abc_tint_btn_checkable =  2131034138;

    public static final int abc_tint_default =  2131034139;

    public static final int abc_tint_edittext =  2131034140;

    public static final int abc_tint_seek_thumb =  2131034141;

    public static final int abc_tint_spinner =  2131034142;

    public static final int abc_tint_switch_track =  2131034143;

    public static final int accent_material_dark =  2131034144;

    public static final int accent_material_light =  2131034145;

    public static final int androidx_core_ripple_material_light =  2131034146;

    public static final int androidx_core_secondary_text_default_material_light =  2131034147;

    public static final int background_floating_material_dark =  2131034148;

    public static final int background_floating_material_light =  2131034149;

    public static final int background_material_dark =  2131034150;

    public static final int background_material_light =  2131034151;

    public static final int bright_foreground_disabled_material_dark =  2131034152;

    public static final int bright_foreground_disabled_material_light =  2131034153;

    public static final int bright_foreground_inverse_material_dark =  2131034154;

    public static final int bright_foreground_inverse_material_light =  2131034155;

    public static final int bright_foreground_material_dark =  2131034156;

    public static final int bright_foreground_material_light =  2131034157;

    public static final int button_material_dark =  2131034158;

    public static final int button_material_light =  2131034159;

    /**
     * These three names hold three consecutive values, 2131034160, 2131034161 and 2131034162, in
     * the order declared.
     */
    public static final int colorAccent =  2131034160;

    public static final int colorPrimary =  2131034161;

    public static final int colorPrimaryDark =  2131034162;

    /**
     * The eleven common_google_signin ids run from 2131034164 to 2131034174. Each light entry is
     * its dark counterpart plus five: text_dark_default is 2131034165 and text_light_default is
     * 2131034170.
     */
    public static final int common_google_signin_btn_text_dark =  2131034164;

    public static final int common_google_signin_btn_text_dark_default =  2131034165;

    public static final int common_google_signin_btn_text_dark_disabled =  2131034166;

    public static final int common_google_signin_btn_text_dark_focused =  2131034167;

    public static final int common_google_signin_btn_text_dark_pressed =  2131034168;

    public static final int common_google_signin_btn_text_light =  2131034169;

    public static final int common_google_signin_btn_text_light_default =  2131034170;

    public static final int common_google_signin_btn_text_light_disabled =  2131034171;

    public static final int common_google_signin_btn_text_light_focused =  2131034172;

    public static final int common_google_signin_btn_text_light_pressed =  2131034173;

    public static final int common_google_signin_btn_tint =  2131034174;

    public static final int dim_foreground_disabled_material_dark =  2131034175;

    public static final int dim_foreground_disabled_material_light =  2131034176;

    public static final int dim_foreground_material_dark =  2131034177;

    public static final int dim_foreground_material_light =  2131034178;

    public static final int error_color_material_dark =  2131034179;

    public static final int error_color_material_light =  2131034180;

    public static final int foreground_material_dark =  2131034181;

    public static final int foreground_material_light =  2131034182;

    public static final int highlighted_text_material_dark =  2131034183;

    public static final int highlighted_text_material_light =  2131034184;

    /**
     * The livi_ ids form one unbroken run of 36 values one apart, from 2131034185 here to
     * 2131034220 at livi_white_touCC.
     */
    public static final int livi_black =  2131034185;

    public static final int livi_c_333 =  2131034186;

    public static final int livi_c_5f =  2131034187;

    public static final int livi_c_666 =  2131034188;

    public static final int livi_c_8d =  2131034189;

    public static final int livi_c_90 =  2131034190;

    public static final int livi_c_999 =  2131034191;

    public static final int livi_c_c2 =  2131034192;

    public static final int livi_c_c5 =  2131034193;

    public static final int livi_c_ccc =  2131034194;

    public static final int livi_c_d6 =  2131034195;

    public static final int livi_c_ddd =  2131034196;

    public static final int livi_c_e5 =  2131034197;

    public static final int livi_c_e8 =  2131034198;

    public static final int livi_c_eee =  2131034199;

    public static final int livi_c_f0 =  2131034200;

    public static final int livi_c_f6 =  2131034201;

    /**
     * The selector-named ids are plain ints like the rest, 2131034202 to 2131034208. Nothing in
     * this class links them to each other or to the single colors above.
     */
    public static final int livi_color_selector_enabled_blue_1_else_8d =  2131034202;

    public static final int livi_color_selector_enabled_mainc_else_d6 =  2131034203;

    public static final int livi_color_selector_enabled_white_else_c5 =  2131034204;

    public static final int livi_color_selector_selected_blue_1_else_333 =  2131034205;

    public static final int livi_color_selector_selected_blue_1_else_999 =  2131034206;

    public static final int livi_color_selector_selected_blue_1_else_c2 =  2131034207;

    public static final int livi_color_selector_selected_white_else_333 =  2131034208;

    public static final int livi_mainc =  2131034209;

    public static final int livi_mainc_light =  2131034210;

    public static final int livi_mainc_light_0 =  2131034211;

    public static final int livi_red_1 =  2131034212;

    public static final int livi_tou_black_mask =  2131034213;

    public static final int livi_tou_white_mask =  2131034214;

    public static final int livi_transparent =  2131034215;

    public static final int livi_wheelView_textColor_center =  2131034216;

    public static final int livi_wheelView_textColor_divider =  2131034217;

    public static final int livi_wheelView_textColor_out =  2131034218;

    public static final int livi_white =  2131034219;

    public static final int livi_white_touCC =  2131034220;

    /**
     * Values follow declaration order, not the number in the name. material_grey_50 is 2131034228,
     * after material_grey_300 at 2131034227 and before material_grey_600 at 2131034229.
     */
    public static final int material_blue_grey_800 =  2131034221;

    public static final int material_blue_grey_900 =  2131034222;

    public static final int material_blue_grey_950 =  2131034223;

    public static final int material_deep_teal_200 =  2131034224;

    public static final int material_deep_teal_500 =  2131034225;

    public static final int material_grey_100 =  2131034226;

    public static final int material_grey_300 =  2131034227;

    public static final int material_grey_50 =  2131034228;

    public static final int material_grey_600 =  2131034229;

    public static final int material_grey_800 =  2131034230;

    public static final int material_grey_850 =  2131034231;

    public static final int material_grey_900 =  2131034232;

    public static final int notification_action_color_filter =  2131034233;

    public static final int notification_icon_bg_color =  2131034234;

    /**
     * Same dark-then-light rule as above: primary_dark_material_dark is 2131034235 and its light
     * partner is 2131034236.
     */
    public static final int primary_dark_material_dark =  2131034235;

    public static final int primary_dark_material_light =  2131034236;

    public static final int primary_material_dark =  2131034237;

    public static final int primary_material_light =  2131034238;

    public static final int primary_text_default_material_dark =  2131034239;

    public static final int primary_text_default_material_light =  2131034240;

    public static final int primary_text_disabled_material_dark =  2131034241;

    public static final int primary_text_disabled_material_light =  2131034242;

    public static final int ripple_material_dark =  2131034243;

    public static final int ripple_material_light =  2131034244;

    public static final int secondary_text_default_material_dark =  2131034245;

    public static final int secondary_text_default_material_light =  2131034246;

    public static final int secondary_text_disabled_material_dark =  2131034247;

    public static final int secondary_text_disabled_material_light =  2131034248;

    /**
     * The three switch_thumb pairs fill 2131034249 to 2131034254, each pair dark first with light
     * one higher.
     */
    public static final int switch_thumb_disabled_material_dark =  2131034249;

    public static final int switch_thumb_disabled_material_light =  2131034250;

    public static final int switch_thumb_material_dark =  2131034251;

    public static final int switch_thumb_material_light =  2131034252;

    public static final int switch_thumb_normal_material_dark =  2131034253;

    public static final int switch_thumb_normal_material_light =  2131034254;

    /**
     * The tooltip_background pair keeps the plus-one rule, and its light id, 2131034256, is the
     * largest literal in the class.
     */
    public static final int tooltip_background_dark =  2131034255;

    public static final int tooltip_background_light =  2131034256;

    /**
     * These two are not literals. They take whatever values the other package's R.color fields
     * hold, so they sit outside the ascending run, and nothing here checks them against the ids
     * above.
     */
    public static final int a5_theme_orange = com.szlgzndz.app.cleannow.R.color.a5_theme_orange;
    public static final int a8_alarm_yellow = com.szlgzndz.app.cleannow.R.color.a8_alarm_yellow;
}
