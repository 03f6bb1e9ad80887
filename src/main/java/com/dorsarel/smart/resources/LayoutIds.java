package com.dorsarel.smart.resources;

/**
 * Layout ids of the app, read from R.layout under the same names.
 */
public final class LayoutIds {
    public static final int account_activity_country_list = com.szlgzndz.app.cleannow.R.layout.account_activity_country_list;
    public static final int account_activity_input_account = com.szlgzndz.app.cleannow.R.layout.account_activity_input_account;
    public static final int account_activity_input_code = com.szlgzndz.app.cleannow.R.layout.account_activity_input_code;
    public static final int account_activity_input_password = com.szlgzndz.app.cleannow.R.layout.account_activity_input_password;
    public static final int account_activity_login = com.szlgzndz.app.cleannow.R.layout.account_activity_login;
    public static final int account_item_country_list = com.szlgzndz.app.cleannow.R.layout.account_item_country_list;
    public static final int device_dialog_a8_firmware_update = com.szlgzndz.app.cleannow.R.layout.device_dialog_a8_firmware_update;
    public static final int device_dialog_a8_product_info = com.szlgzndz.app.cleannow.R.layout.device_dialog_a8_product_info;
    public static final int device_dialog_select_loop = com.szlgzndz.app.cleannow.R.layout.device_dialog_select_loop;
    public static final int device_dialog_select_time_hm = com.szlgzndz.app.cleannow.R.layout.device_dialog_select_time_hm;
    public static final int device_item_a8_product_info = com.szlgzndz.app.cleannow.R.layout.device_item_a8_product_info;
    public static final int device_item_select_loop_weeks = com.szlgzndz.app.cleannow.R.layout.device_item_select_loop_weeks;
    public static final int livi_base_dialog_bottom_list = com.szlgzndz.app.cleannow.R.layout.livi_base_dialog_bottom_list;
    public static final int livi_base_dialog_edittext = com.szlgzndz.app.cleannow.R.layout.livi_base_dialog_edittext;
    public static final int livi_base_dialog_livi_tips_1 = com.szlgzndz.app.cleannow.R.layout.livi_base_dialog_livi_tips_1;
    public static final int livi_base_dialog_progress = com.szlgzndz.app.cleannow.R.layout.livi_base_dialog_progress;
    public static final int livi_base_item_bottom_list = com.szlgzndz.app.cleannow.R.layout.livi_base_item_bottom_list;
}
