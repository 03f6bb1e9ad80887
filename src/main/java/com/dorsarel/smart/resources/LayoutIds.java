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
    public static final int account_fragment_my = com.szlgzndz.app.cleannow.R.layout.account_fragment_my;
    public static final int account_item_country_list = com.szlgzndz.app.cleannow.R.layout.account_item_country_list;
    public static final int device_activity_a5_guide = com.szlgzndz.app.cleannow.R.layout.device_activity_a5_guide;
    public static final int device_activity_a5_select_device_by_bluetooth = com.szlgzndz.app.cleannow.R.layout.device_activity_a5_select_device_by_bluetooth;
    public static final int device_activity_a8_ap_guide = com.szlgzndz.app.cleannow.R.layout.device_activity_a8_ap_guide;
    public static final int device_activity_activator_fail = com.szlgzndz.app.cleannow.R.layout.device_activity_activator_fail;
    public static final int device_activity_ap_distribution = com.szlgzndz.app.cleannow.R.layout.device_activity_ap_distribution;
    public static final int device_activity_bluetooth_distribution = com.szlgzndz.app.cleannow.R.layout.device_activity_bluetooth_distribution;
    public static final int device_activity_no_wifi_link_ap = com.szlgzndz.app.cleannow.R.layout.device_activity_no_wifi_link_ap;
    public static final int device_activity_no_wifi_setting = com.szlgzndz.app.cleannow.R.layout.device_activity_no_wifi_setting;
    public static final int device_activity_select_device_by_ap = com.szlgzndz.app.cleannow.R.layout.device_activity_select_device_by_ap;
    public static final int device_activity_select_model = com.szlgzndz.app.cleannow.R.layout.device_activity_select_model;
    public static final int device_activity_setting_wifi = com.szlgzndz.app.cleannow.R.layout.device_activity_setting_wifi;
    public static final int device_dialog_a8_ap_guide = com.szlgzndz.app.cleannow.R.layout.device_dialog_a8_ap_guide;
    public static final int device_dialog_a8_firmware_update = com.szlgzndz.app.cleannow.R.layout.device_dialog_a8_firmware_update;
    public static final int device_dialog_a8_product_info = com.szlgzndz.app.cleannow.R.layout.device_dialog_a8_product_info;
    public static final int device_dialog_select_loop = com.szlgzndz.app.cleannow.R.layout.device_dialog_select_loop;
    public static final int device_dialog_select_time_hm = com.szlgzndz.app.cleannow.R.layout.device_dialog_select_time_hm;
    public static final int device_fragment_a5_distribution_guide_1 = com.szlgzndz.app.cleannow.R.layout.device_fragment_a5_distribution_guide_1;
    public static final int device_fragment_a5_distribution_guide_2 = com.szlgzndz.app.cleannow.R.layout.device_fragment_a5_distribution_guide_2;
    public static final int device_fragment_a8_distribution_guide_1 = com.szlgzndz.app.cleannow.R.layout.device_fragment_a8_distribution_guide_1;
    public static final int device_fragment_a8_distribution_guide_2 = com.szlgzndz.app.cleannow.R.layout.device_fragment_a8_distribution_guide_2;
    public static final int device_fragment_home = com.szlgzndz.app.cleannow.R.layout.device_fragment_home;
    public static final int device_item_a8_product_info = com.szlgzndz.app.cleannow.R.layout.device_item_a8_product_info;
    public static final int device_item_ap_device = com.szlgzndz.app.cleannow.R.layout.device_item_ap_device;
    public static final int device_item_bluetooth_device = com.szlgzndz.app.cleannow.R.layout.device_item_bluetooth_device;
    public static final int device_item_home_devices = com.szlgzndz.app.cleannow.R.layout.device_item_home_devices;
    public static final int device_item_select_loop_weeks = com.szlgzndz.app.cleannow.R.layout.device_item_select_loop_weeks;
    public static final int device_layout_connect_device_ap = com.szlgzndz.app.cleannow.R.layout.device_layout_connect_device_ap;
    public static final int device_layout_search = com.szlgzndz.app.cleannow.R.layout.device_layout_search;
    public static final int livi_base_dialog_bottom_list = com.szlgzndz.app.cleannow.R.layout.livi_base_dialog_bottom_list;
    public static final int livi_base_dialog_edittext = com.szlgzndz.app.cleannow.R.layout.livi_base_dialog_edittext;
    public static final int livi_base_dialog_livi_tips_1 = com.szlgzndz.app.cleannow.R.layout.livi_base_dialog_livi_tips_1;
    public static final int livi_base_dialog_progress = com.szlgzndz.app.cleannow.R.layout.livi_base_dialog_progress;
    public static final int livi_base_item_bottom_list = com.szlgzndz.app.cleannow.R.layout.livi_base_item_bottom_list;
}
