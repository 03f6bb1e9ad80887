/*
 * Maps dimension names to int ids. The class has only static final int fields, all int literals,
 * with no state or methods. The values rise in declaration order, so no two fields share one, and
 * a field's position in the list matches its rank by value.
 */
package com.dorsarel.smart.res;

/**
 * Every field is a compile-time constant, so javac copies its value into each class that reads it.
 * Changing a number here means rebuilding those classes too.
 */
public final class DimenIds {
    /**
     * Smallest value, 2131099658. The ids climb to 2131099787 at tooltip_y_offset_touch, each
     * larger than the one before.
     */
    public static final int abc_action_bar_content_inset_material =  2131099658;

    public static final int abc_action_bar_content_inset_with_nav =  2131099659;

    public static final int abc_action_bar_default_height_material =  2131099660;

    public static final int abc_action_bar_default_padding_end_material =  2131099661;

    public static final int abc_action_bar_default_padding_start_material =  2131099662;

    public static final int abc_action_bar_elevation_material =  2131099663;

    public static final int abc_action_bar_icon_vertical_padding_material =  2131099664;

    public static final int abc_action_bar_overflow_padding_end_material =  2131099665;

    public static final int abc_action_bar_overflow_padding_start_material =  2131099666;

    public static final int abc_action_bar_stacked_max_height =  2131099667;

    public static final int abc_action_bar_stacked_tab_max_width =  2131099668;

    public static final int abc_action_bar_subtitle_bottom_margin_material =  2131099669;

    public static final int abc_action_bar_subtitle_top_margin_material =  2131099670;

    public static final int abc_action_button_min_height_material =  2131099671;

    public static final int abc_action_button_min_width_material =  2131099672;

    public static final int abc_action_button_min_width_overflow_material =  2131099673;

    public static final int abc_alert_dialog_button_bar_height =  2131099674;

    public static final int abc_alert_dialog_button_dimen =  2131099675;

    public static final int abc_button_inset_horizontal_material =  2131099676;

    public static final int abc_button_inset_vertical_material =  2131099677;

    public static final int abc_button_padding_horizontal_material =  2131099678;

    public static final int abc_button_padding_vertical_material =  2131099679;

    public static final int abc_cascading_menus_min_smallest_width =  2131099680;

    public static final int abc_config_prefDialogWidth =  2131099681;

    public static final int abc_control_corner_material =  2131099682;

    public static final int abc_control_inset_material =  2131099683;

    public static final int abc_control_padding_material =  2131099684;

    public static final int abc_dialog_corner_radius_material =  2131099685;

    /**
     * For fixed height and for fixed width, the major id is one below the minor id: 2131099686 and
     * 2131099687 for height, 2131099688 and 2131099689 for width.
     */
    public static final int abc_dialog_fixed_height_major =  2131099686;

    public static final int abc_dialog_fixed_height_minor =  2131099687;

    public static final int abc_dialog_fixed_width_major =  2131099688;

    public static final int abc_dialog_fixed_width_minor =  2131099689;

    public static final int abc_dialog_list_padding_bottom_no_buttons =  2131099690;

    public static final int abc_dialog_list_padding_top_no_title =  2131099691;

    /**
     * The minimum widths keep the same major-then-minor order, 2131099692 and 2131099693.
     */
    public static final int abc_dialog_min_width_major =  2131099692;

    public static final int abc_dialog_min_width_minor =  2131099693;

    public static final int abc_dialog_padding_material =  2131099694;

    public static final int abc_dialog_padding_top_material =  2131099695;

    public static final int abc_dialog_title_divider_material =  2131099696;

    /**
     * In each dark/light pair the light id is the dark id plus one, here 2131099697 and
     * 2131099698. The same holds for disabled_alpha_material below, at 2131099743 and 2131099744.
     */
    public static final int abc_disabled_alpha_material_dark =  2131099697;

    public static final int abc_disabled_alpha_material_light =  2131099698;

    public static final int abc_dropdownitem_icon_width =  2131099699;

    public static final int abc_dropdownitem_text_padding_left =  2131099700;

    public static final int abc_dropdownitem_text_padding_right =  2131099701;

    public static final int abc_edit_text_inset_bottom_material =  2131099702;

    public static final int abc_edit_text_inset_horizontal_material =  2131099703;

    public static final int abc_edit_text_inset_top_material =  2131099704;

    public static final int abc_floating_window_z =  2131099705;

    public static final int abc_list_item_height_large_material =  2131099706;

    public static final int abc_list_item_height_material =  2131099707;

    public static final int abc_list_item_height_small_material =  2131099708;

    public static final int abc_list_item_padding_horizontal_material =  2131099709;

    public static final int abc_panel_menu_list_width =  2131099710;

    public static final int abc_progress_bar_height_material =  2131099711;

    /**
     * The search view height and width ids are neighbours, 2131099712 and 2131099713, with height
     * first.
     */
    public static final int abc_search_view_preferred_height =  2131099712;

    public static final int abc_search_view_preferred_width =  2131099713;

    public static final int abc_seekbar_track_background_height_material =  2131099714;

    public static final int abc_seekbar_track_progress_height_material =  2131099715;

    public static final int abc_select_dialog_padding_start_material =  2131099716;

    public static final int abc_switch_padding =  2131099717;

    /**
     * The text-size ids form one run of eighteen values one apart, from 2131099718 for body_1 up
     * to 2131099735 for title_material_toolbar.
     */
    public static final int abc_text_size_body_1_material =  2131099718;

    public static final int abc_text_size_body_2_material =  2131099719;

    public static final int abc_text_size_button_material =  2131099720;

    public static final int abc_text_size_caption_material =  2131099721;

    public static final int abc_text_size_display_1_material =  2131099722;

    public static final int abc_text_size_display_2_material =  2131099723;

    public static final int abc_text_size_display_3_material =  2131099724;

    public static final int abc_text_size_display_4_material =  2131099725;

    public static final int abc_text_size_headline_material =  2131099726;

    public static final int abc_text_size_large_material =  2131099727;

    public static final int abc_text_size_medium_material =  2131099728;

    public static final int abc_text_size_menu_header_material =  2131099729;

    public static final int abc_text_size_menu_material =  2131099730;

    public static final int abc_text_size_small_material =  2131099731;

    public static final int abc_text_size_subhead_material =  2131099732;

    public static final int abc_text_size_subtitle_material_toolbar =  2131099733;

    public static final int abc_text_size_title_material =  2131099734;

    public static final int abc_text_size_title_material_toolbar =  2131099735;

    /**
     * The compat_ button insets and paddings are their own ids, 2131099736 to 2131099739, separate
     * from the abc_button ones at 2131099676 to 2131099679. Nothing ties the two sets together.
     */
    public static final int compat_button_inset_horizontal_material =  2131099736;

    public static final int compat_button_inset_vertical_material =  2131099737;

    public static final int compat_button_padding_horizontal_material =  2131099738;

    public static final int compat_button_padding_vertical_material =  2131099739;

    public static final int compat_control_corner_material =  2131099740;

    public static final int compat_notification_large_icon_max_height =  2131099741;

    public static final int compat_notification_large_icon_max_width =  2131099742;

    public static final int disabled_alpha_material_dark =  2131099743;

    public static final int disabled_alpha_material_light =  2131099744;

    /**
     * The three fastscroll ids are consecutive, 2131099745 to 2131099747.
     */
    public static final int fastscroll_default_thickness =  2131099745;

    public static final int fastscroll_margin =  2131099746;

    public static final int fastscroll_minimum_range =  2131099747;

    /**
     * highlight_alpha has three variants: colored 2131099748, dark 2131099749 and light
     * 2131099750. The hint and hint_pressed pairs after it continue the run with dark before
     * light.
     */
    public static final int highlight_alpha_material_colored =  2131099748;

    public static final int highlight_alpha_material_dark =  2131099749;

    public static final int highlight_alpha_material_light =  2131099750;

    public static final int hint_alpha_material_dark =  2131099751;

    public static final int hint_alpha_material_light =  2131099752;

    public static final int hint_pressed_alpha_material_dark =  2131099753;

    public static final int hint_pressed_alpha_material_light =  2131099754;

    /**
     * The max escape velocity id, 2131099756, is one below the plain escape velocity id,
     * 2131099757. This follows declaration order, not the size of what the names describe.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame =  2131099755;

    public static final int item_touch_helper_swipe_escape_max_velocity =  2131099756;

    public static final int item_touch_helper_swipe_escape_velocity =  2131099757;

    /**
     * The livi_ dimension ids lie between 2131099758 and 2131099764, each larger than the one
     * before.
     */
    public static final int livi_bg_white_corners_shadow_pading =  2131099758;

    public static final int livi_division_line_height =  2131099759;

    public static final int livi_edge =  2131099760;

    public static final int livi_edit_text_height_1 =  2131099762;

    public static final int livi_textSize =  2131099763;

    public static final int livi_title_bar_height =  2131099764;

    /**
     * The notification ids run one apart, from 2131099765 for action_icon_size to 2131099779 for
     * top_pad_large_text.
     */
    public static final int notification_action_icon_size =  2131099765;

    public static final int notification_action_text_size =  2131099766;

    public static final int notification_big_circle_margin =  2131099767;

    public static final int notification_content_margin_start =  2131099768;

    /**
     * The large icon height and width are 2131099769 and 2131099770. The compat_ large-icon max
     * height and width are separate ids, at 2131099741 and 2131099742.
     */
    public static final int notification_large_icon_height =  2131099769;

    public static final int notification_large_icon_width =  2131099770;

    public static final int notification_main_column_padding_top =  2131099771;

    public static final int notification_media_narrow_margin =  2131099772;

    public static final int notification_right_icon_size =  2131099773;

    public static final int notification_right_side_padding_top =  2131099774;

    public static final int notification_small_icon_background_padding =  2131099775;

    public static final int notification_small_icon_size_as_large =  2131099776;

    public static final int notification_subtext_size =  2131099777;

    public static final int notification_top_pad =  2131099778;

    public static final int notification_top_pad_large_text =  2131099779;

    /**
     * The tooltip ids close the class, 2131099780 to 2131099787, and tooltip_y_offset_touch holds
     * the largest value here.
     */
    public static final int tooltip_corner_radius =  2131099780;

    public static final int tooltip_horizontal_padding =  2131099781;

    public static final int tooltip_margin =  2131099782;

    public static final int tooltip_precise_anchor_extra_offset =  2131099783;

    public static final int tooltip_precise_anchor_threshold =  2131099784;

    public static final int tooltip_vertical_padding =  2131099785;

    public static final int tooltip_y_offset_non_touch =  2131099786;

    public static final int tooltip_y_offset_touch =  2131099787;
}
