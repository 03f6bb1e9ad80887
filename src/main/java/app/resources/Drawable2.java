/*
 * Maps each name to a fixed int ID in a constant table with no methods or state, built like the
 * companion dimension table. Every value shares the upper half 0x7f07 and rises in declaration
 * order from 0x7f070075 to 0x7f070181. Some fields are compile-time constants set where they are
 * declared. The others are blank finals filled in by the static initializer at the end, in the
 * same order as they are declared.
 */
package app.resources;

/**
 * Final and made up only of public static final int fields, so callers read it through the class
 * name and never create an instance.
 */
public final class Drawable2 {
	/**
	 * This is a blank final, so its value 0x7f070075 comes from the static block at run time
	 * instead of being copied into callers when they compile. For that reason it cannot serve as a
	 * switch case label.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha;
	/**
	 * This one is a constant variable. Readers get 0x7f070076 built into them when they compile,
	 * so changing it means recompiling those readers.
	 */
	public static final int abc_action_bar_item_background_material = 0x7f070076;
	public static final int abc_btn_borderless_material;
	public static final int abc_btn_check_material;
	public static final int abc_btn_check_material_anim;
	/**
	 * Constants and blank finals alternate freely, but together they keep the values in strict
	 * order: 0x7f070079 for the blank final above, then 0x7f07007a and 0x7f07007b here.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07007a;
	public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07007b;
	public static final int abc_btn_colored_material;
	public static final int abc_btn_default_mtrl_shape;
	public static final int abc_btn_radio_material;
	public static final int abc_btn_radio_material_anim;
	public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070080;
	public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070081;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070082;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070083;
	/**
	 * Three blank finals in a row, assigned 0x7f070084 to 0x7f070086. The next constant,
	 * abc_control_background_material, goes on at 0x7f070087.
	 */
	public static final int abc_cab_background_internal_bg;
	public static final int abc_cab_background_top_material;
	public static final int abc_cab_background_top_mtrl_alpha;
	public static final int abc_control_background_material = 0x7f070087;
	public static final int abc_dialog_material_background;
	public static final int abc_edit_text_material;
	public static final int abc_ic_ab_back_material;
	public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07008b;
	public static final int abc_ic_clear_material = 0x7f07008c;
	public static final int abc_ic_commit_search_api_mtrl_alpha;
	public static final int abc_ic_go_search_api_material = 0x7f07008e;
	/**
	 * The copy and cut icons are blank finals (0x7f07008f, 0x7f070090). They surround the constant
	 * overflow icon at 0x7f070091, and the next blank finals take up again at 0x7f070092.
	 */
	public static final int abc_ic_menu_copy_mtrl_am_alpha;
	public static final int abc_ic_menu_cut_mtrl_alpha;
	public static final int abc_ic_menu_overflow_material = 0x7f070091;
	public static final int abc_ic_menu_paste_mtrl_am_alpha;
	public static final int abc_ic_menu_selectall_mtrl_alpha;
	public static final int abc_ic_menu_share_mtrl_alpha;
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
	public static final int abc_list_divider_mtrl_alpha;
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
	/**
	 * Five blank finals in a row, from 0x7f0700ab to 0x7f0700af. The scrubber constants after them
	 * start at 0x7f0700b0.
	 */
	public static final int abc_menu_hardkey_panel_mtrl_mult;
	public static final int abc_popup_background_mtrl_mult;
	public static final int abc_ratingbar_indicator_material;
	public static final int abc_ratingbar_material;
	public static final int abc_ratingbar_small_material;
	public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0700b0;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0700b1;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0700b2;
	public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0700b3;
	public static final int abc_scrubber_track_mtrl_alpha = 0x7f0700b4;
	/**
	 * The longest run of blank finals starts here, with values from 0x7f0700b5 to 0x7f0700c9. Only
	 * abc_tab_indicator_mtrl_alpha at 0x7f0700bd breaks the run as a constant.
	 */
	public static final int abc_seekbar_thumb_material;
	public static final int abc_seekbar_tick_mark_material;
	public static final int abc_seekbar_track_material;
	public static final int abc_spinner_mtrl_am_alpha;
	public static final int abc_spinner_textfield_background_material;
	public static final int abc_switch_thumb_material;
	public static final int abc_switch_track_mtrl_alpha;
	public static final int abc_tab_indicator_material;
	public static final int abc_tab_indicator_mtrl_alpha = 0x7f0700bd;
	public static final int abc_text_cursor_material;
	public static final int abc_text_select_handle_left_mtrl_dark;
	public static final int abc_text_select_handle_left_mtrl_light;
	public static final int abc_text_select_handle_middle_mtrl_dark;
	public static final int abc_text_select_handle_middle_mtrl_light;
	public static final int abc_text_select_handle_right_mtrl_dark;
	public static final int abc_text_select_handle_right_mtrl_light;
	public static final int abc_textfield_activated_mtrl_alpha;
	public static final int abc_textfield_default_mtrl_alpha;
	public static final int abc_textfield_search_activated_mtrl_alpha;
	public static final int abc_textfield_search_default_mtrl_alpha;
	public static final int abc_textfield_search_material;
	/**
	 * The values do not have to be contiguous. After 0x7f0700ca the next value is 0x7f0700ce, and
	 * no code here steps through the range, so jumps like this do not affect the other fields.
	 */
	public static final int abc_vector_test = 0x7f0700ca;
	public static final int btn_checkbox_checked_mtrl = 0x7f0700ce;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700cf;
	public static final int btn_checkbox_unchecked_mtrl = 0x7f0700d0;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700d1;
	public static final int btn_radio_off_mtrl = 0x7f0700d2;
	public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700d3;
	public static final int btn_radio_on_mtrl = 0x7f0700d4;
	public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700d5;
	/**
	 * A larger jump, from 0x7f0700d5 to 0x7f070166. Every field from here on is an ordinary
	 * constant that is copied into callers when they compile.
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
	 * The last two entries, 0x7f070180 and 0x7f070181, are the highest values in the table.
	 */
	public static final int tooltip_frame_dark = 0x7f070180;
	public static final int tooltip_frame_light = 0x7f070181;

	static {
		// Runs once during class initialization and gives each blank final its only value. Java
		// rejects a blank final left unassigned or assigned twice, so adding a field without an
		// initializer also means adding exactly one line here.
		abc_ab_share_pack_mtrl_alpha = 0x7f070075;
		abc_btn_borderless_material = 0x7f070077;
		abc_btn_check_material = 0x7f070078;
		abc_btn_check_material_anim = 0x7f070079;
		abc_btn_colored_material = 0x7f07007c;
		abc_btn_default_mtrl_shape = 0x7f07007d;
		abc_btn_radio_material = 0x7f07007e;
		abc_btn_radio_material_anim = 0x7f07007f;
		abc_cab_background_internal_bg = 0x7f070084;
		abc_cab_background_top_material = 0x7f070085;
		abc_cab_background_top_mtrl_alpha = 0x7f070086;
		abc_dialog_material_background = 0x7f070088;
		abc_edit_text_material = 0x7f070089;
		abc_ic_ab_back_material = 0x7f07008a;
		abc_ic_commit_search_api_mtrl_alpha = 0x7f07008d;
		abc_ic_menu_copy_mtrl_am_alpha = 0x7f07008f;
		abc_ic_menu_cut_mtrl_alpha = 0x7f070090;
		abc_ic_menu_paste_mtrl_am_alpha = 0x7f070092;
		abc_ic_menu_selectall_mtrl_alpha = 0x7f070093;
		abc_ic_menu_share_mtrl_alpha = 0x7f070094;
		abc_list_divider_mtrl_alpha = 0x7f0700a0;
		abc_menu_hardkey_panel_mtrl_mult = 0x7f0700ab;
		abc_popup_background_mtrl_mult = 0x7f0700ac;
		abc_ratingbar_indicator_material = 0x7f0700ad;
		abc_ratingbar_material = 0x7f0700ae;
		abc_ratingbar_small_material = 0x7f0700af;
		abc_seekbar_thumb_material = 0x7f0700b5;
		abc_seekbar_tick_mark_material = 0x7f0700b6;
		abc_seekbar_track_material = 0x7f0700b7;
		abc_spinner_mtrl_am_alpha = 0x7f0700b8;
		abc_spinner_textfield_background_material = 0x7f0700b9;
		abc_switch_thumb_material = 0x7f0700ba;
		abc_switch_track_mtrl_alpha = 0x7f0700bb;
		abc_tab_indicator_material = 0x7f0700bc;
		abc_text_cursor_material = 0x7f0700be;
		abc_text_select_handle_left_mtrl_dark = 0x7f0700bf;
		abc_text_select_handle_left_mtrl_light = 0x7f0700c0;
		abc_text_select_handle_middle_mtrl_dark = 0x7f0700c1;
		abc_text_select_handle_middle_mtrl_light = 0x7f0700c2;
		abc_text_select_handle_right_mtrl_dark = 0x7f0700c3;
		abc_text_select_handle_right_mtrl_light = 0x7f0700c4;
		abc_textfield_activated_mtrl_alpha = 0x7f0700c5;
		abc_textfield_default_mtrl_alpha = 0x7f0700c6;
		abc_textfield_search_activated_mtrl_alpha = 0x7f0700c7;
		abc_textfield_search_default_mtrl_alpha = 0x7f0700c8;
		// The last assignment, 0x7f0700c9, lies just below the constant abc_vector_test at
		// 0x7f0700ca. So every blank final falls inside the increasing range that the declarations
		// form.
		abc_textfield_search_material = 0x7f0700c9;
	}
}
