/*
 * Maps names to int string-resource identifiers as public static final fields on a final class,
 * for code that needs to pass a string resource id. Most fields are set inline; two are assigned
 * in the static initializer instead.
 */
package app.base;

public final class ResourceStrings {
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
   * Assigned in the static block rather than inline, so this is not a compile-time constant: other
   * classes read it at run time instead of copying the value in, and it cannot serve as a switch
   * case label.
   */
  public static final int liviRadioViewGroupIgnore;
  
  public static final int livi_base_all_images_folder_name;
  
  public static final int search_menu_title = 2131624759;
  
  public static final int status_bar_notification_info_overflow = 2131624776;
  
  static {
    liviRadioViewGroupIgnore = 2131624632;
    livi_base_all_images_folder_name = 2131624637;
  }
}
