/*
 * Maps each name to a fixed int ID in a table of constants with no methods or state. Every value
 * shares the upper half 0x7f06 and rises by declaration order. Most entries are compile-time
 * constants set where they are declared. The rest are blank finals that get their values in the
 * static initializer at the end, which runs once when the class is first initialized.
 */
package app.resources;

/**
 * Final, so it cannot be subclassed. It declares only public static final int fields, so callers
 * read values straight from the class and never need an instance.
 */
public final class Dimen {
	/**
	 * A field with a constant initializer like this is a constant variable. The compiler copies
	 * 0x7f06000a into every class that reads it, so after changing the value, those classes must
	 * be recompiled or they keep the old number.
	 */
	public static final int abc_action_bar_content_inset_material = 0x7f06000a;
	public static final int abc_action_bar_content_inset_with_nav = 0x7f06000b;
	public static final int abc_action_bar_default_height_material = 0x7f06000c;
	public static final int abc_action_bar_default_padding_end_material = 0x7f06000d;
	public static final int abc_action_bar_default_padding_start_material = 0x7f06000e;
	public static final int abc_action_bar_elevation_material = 0x7f06000f;
	public static final int abc_action_bar_icon_vertical_padding_material = 0x7f060010;
	public static final int abc_action_bar_overflow_padding_end_material = 0x7f060011;
	public static final int abc_action_bar_overflow_padding_start_material = 0x7f060012;
	/**
	 * This is a blank final with no initializer, so it is not a constant expression. It cannot be
	 * used as a switch case label or an annotation value. Each read fetches 0x7f060013, assigned
	 * in the static block, at run time.
	 */
	public static final int abc_action_bar_stacked_max_height;
	public static final int abc_action_bar_stacked_tab_max_width;
	/**
	 * The values keep rising by one, as in 0x7f060015 after the blank finals that hold 0x7f060013
	 * and 0x7f060014. A new entry should take a value that fits this order and does not repeat one
	 * already used.
	 */
	public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f060015;
	public static final int abc_action_bar_subtitle_top_margin_material = 0x7f060016;
	public static final int abc_action_button_min_height_material = 0x7f060017;
	public static final int abc_action_button_min_width_material = 0x7f060018;
	public static final int abc_action_button_min_width_overflow_material = 0x7f060019;
	public static final int abc_alert_dialog_button_bar_height = 0x7f06001a;
	public static final int abc_alert_dialog_button_dimen = 0x7f06001b;
	public static final int abc_button_inset_horizontal_material = 0x7f06001c;
	public static final int abc_button_inset_vertical_material = 0x7f06001d;
	public static final int abc_button_padding_horizontal_material = 0x7f06001e;
	public static final int abc_button_padding_vertical_material = 0x7f06001f;
	/**
	 * Another pair of blank finals, set below to 0x7f060020 and 0x7f060021. They sit between the
	 * initialized 0x7f06001f and 0x7f060022, so the rising order holds across both ways of
	 * assigning a value.
	 */
	public static final int abc_cascading_menus_min_smallest_width;
	public static final int abc_config_prefDialogWidth;
	public static final int abc_control_corner_material = 0x7f060022;
	public static final int abc_control_inset_material = 0x7f060023;
	public static final int abc_control_padding_material = 0x7f060024;
	public static final int abc_dialog_corner_radius_material = 0x7f060025;
	public static final int abc_dialog_fixed_height_major = 0x7f060026;
	public static final int abc_dialog_fixed_height_minor = 0x7f060027;
	public static final int abc_dialog_fixed_width_major = 0x7f060028;
	public static final int abc_dialog_fixed_width_minor = 0x7f060029;
	public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f06002a;
	public static final int abc_dialog_list_padding_top_no_title = 0x7f06002b;
	public static final int abc_dialog_min_width_major = 0x7f06002c;
	public static final int abc_dialog_min_width_minor = 0x7f06002d;
	public static final int abc_dialog_padding_material = 0x7f06002e;
	public static final int abc_dialog_padding_top_material = 0x7f06002f;
	public static final int abc_dialog_title_divider_material = 0x7f060030;
	public static final int abc_disabled_alpha_material_dark = 0x7f060031;
	public static final int abc_disabled_alpha_material_light = 0x7f060032;
	/**
	 * The icon width and left padding are blank finals, assigned 0x7f060033 and 0x7f060034 in the
	 * static block. The right padding beside them is an ordinary constant, 0x7f060035.
	 */
	public static final int abc_dropdownitem_icon_width;
	public static final int abc_dropdownitem_text_padding_left;
	public static final int abc_dropdownitem_text_padding_right = 0x7f060035;
	public static final int abc_edit_text_inset_bottom_material = 0x7f060036;
	public static final int abc_edit_text_inset_horizontal_material = 0x7f060037;
	public static final int abc_edit_text_inset_top_material = 0x7f060038;
	public static final int abc_floating_window_z = 0x7f060039;
	public static final int abc_list_item_height_large_material = 0x7f06003a;
	public static final int abc_list_item_height_material = 0x7f06003b;
	public static final int abc_list_item_height_small_material = 0x7f06003c;
	public static final int abc_list_item_padding_horizontal_material = 0x7f06003d;
	public static final int abc_panel_menu_list_width = 0x7f06003e;
	public static final int abc_progress_bar_height_material = 0x7f06003f;
	/**
	 * Both search view sizes are assigned in the static block, 0x7f060040 and 0x7f060041. Code
	 * that switches on them has to use if/else comparisons instead of case labels.
	 */
	public static final int abc_search_view_preferred_height;
	public static final int abc_search_view_preferred_width;
	public static final int abc_seekbar_track_background_height_material = 0x7f060042;
	public static final int abc_seekbar_track_progress_height_material = 0x7f060043;
	public static final int abc_select_dialog_padding_start_material = 0x7f060044;
	public static final int abc_switch_padding = 0x7f060045;
	public static final int abc_text_size_body_1_material = 0x7f060046;
	public static final int abc_text_size_body_2_material = 0x7f060047;
	public static final int abc_text_size_button_material = 0x7f060048;
	public static final int abc_text_size_caption_material = 0x7f060049;
	public static final int abc_text_size_display_1_material = 0x7f06004a;
	public static final int abc_text_size_display_2_material = 0x7f06004b;
	public static final int abc_text_size_display_3_material = 0x7f06004c;
	public static final int abc_text_size_display_4_material = 0x7f06004d;
	public static final int abc_text_size_headline_material = 0x7f06004e;
	public static final int abc_text_size_large_material = 0x7f06004f;
	public static final int abc_text_size_medium_material = 0x7f060050;
	public static final int abc_text_size_menu_header_material = 0x7f060051;
	public static final int abc_text_size_menu_material = 0x7f060052;
	public static final int abc_text_size_small_material = 0x7f060053;
	public static final int abc_text_size_subhead_material = 0x7f060054;
	public static final int abc_text_size_subtitle_material_toolbar = 0x7f060055;
	public static final int abc_text_size_title_material = 0x7f060056;
	public static final int abc_text_size_title_material_toolbar = 0x7f060057;
	/**
	 * The values run on from 0x7f060057 to 0x7f060058 with no break between the two name groups.
	 */
	public static final int compat_button_inset_horizontal_material = 0x7f060058;
	public static final int compat_button_inset_vertical_material = 0x7f060059;
	public static final int compat_button_padding_horizontal_material = 0x7f06005a;
	public static final int compat_button_padding_vertical_material = 0x7f06005b;
	public static final int compat_control_corner_material = 0x7f06005c;
	public static final int compat_notification_large_icon_max_height = 0x7f06005d;
	public static final int compat_notification_large_icon_max_width = 0x7f06005e;
	public static final int disabled_alpha_material_dark = 0x7f06005f;
	public static final int disabled_alpha_material_light = 0x7f060060;
	/**
	 * The values do not have to be contiguous: 0x7f060060 is followed by 0x7f060064. Nothing in
	 * the class loops over the range, so such jumps do not affect any other field.
	 */
	public static final int highlight_alpha_material_colored = 0x7f060064;
	public static final int highlight_alpha_material_dark = 0x7f060065;
	public static final int highlight_alpha_material_light = 0x7f060066;
	public static final int hint_alpha_material_dark = 0x7f060067;
	public static final int hint_alpha_material_light = 0x7f060068;
	public static final int hint_pressed_alpha_material_dark = 0x7f060069;
	public static final int hint_pressed_alpha_material_light = 0x7f06006a;
	/**
	 * This group starts at 0x7f060075, again above the previous field's 0x7f06006a. The order
	 * stays strictly increasing to the end of the table.
	 */
	public static final int notification_action_icon_size = 0x7f060075;
	public static final int notification_action_text_size = 0x7f060076;
	public static final int notification_big_circle_margin = 0x7f060077;
	public static final int notification_content_margin_start = 0x7f060078;
	public static final int notification_large_icon_height = 0x7f060079;
	public static final int notification_large_icon_width = 0x7f06007a;
	public static final int notification_main_column_padding_top = 0x7f06007b;
	public static final int notification_media_narrow_margin = 0x7f06007c;
	public static final int notification_right_icon_size = 0x7f06007d;
	public static final int notification_right_side_padding_top = 0x7f06007e;
	public static final int notification_small_icon_background_padding = 0x7f06007f;
	public static final int notification_small_icon_size_as_large = 0x7f060080;
	public static final int notification_subtext_size = 0x7f060081;
	public static final int notification_top_pad = 0x7f060082;
	public static final int notification_top_pad_large_text = 0x7f060083;
	public static final int tooltip_corner_radius = 0x7f060084;
	public static final int tooltip_horizontal_padding = 0x7f060085;
	public static final int tooltip_margin = 0x7f060086;
	/**
	 * This tooltip pair and the one two lines down are blank finals. They get 0x7f060087,
	 * 0x7f060088, 0x7f06008a and 0x7f06008b in the static block, around the constant 0x7f060089.
	 */
	public static final int tooltip_precise_anchor_extra_offset;
	public static final int tooltip_precise_anchor_threshold;
	public static final int tooltip_vertical_padding = 0x7f060089;
	public static final int tooltip_y_offset_non_touch;
	public static final int tooltip_y_offset_touch;

	static {
		// Java needs each blank final to be assigned exactly once here. Leaving one out, or
		// assigning it twice, will not compile. The block runs during class initialization, so no
		// caller can see one of these fields still at zero.
		abc_action_bar_stacked_max_height = 0x7f060013;
		abc_action_bar_stacked_tab_max_width = 0x7f060014;
		abc_cascading_menus_min_smallest_width = 0x7f060020;
		abc_config_prefDialogWidth = 0x7f060021;
		abc_dropdownitem_icon_width = 0x7f060033;
		abc_dropdownitem_text_padding_left = 0x7f060034;
		abc_search_view_preferred_height = 0x7f060040;
		abc_search_view_preferred_width = 0x7f060041;
		// These last four assignments give the table's highest values, ending at 0x7f06008b for
		// tooltip_y_offset_touch.
		tooltip_precise_anchor_extra_offset = 0x7f060087;
		tooltip_precise_anchor_threshold = 0x7f060088;
		tooltip_y_offset_non_touch = 0x7f06008a;
		tooltip_y_offset_touch = 0x7f06008b;
	}
}
