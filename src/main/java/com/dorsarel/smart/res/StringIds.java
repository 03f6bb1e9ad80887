/*
 * Maps 247 names to int constants, one per string entry, so other code can pass these numbers
 * instead of bare literals. Nothing here runs: no methods, no instance state, only public static
 * final int fields with literal values. The Java compiler copies each value into every class that
 * reads it, so a changed number reaches callers only after they are recompiled. Values rise
 * strictly in declaration order, from 2131624460 up to 2131624822, and names sort by character
 * code in the same order, so the numbers are unique but leave gaps.
 */
package com.dorsarel.smart.res;

/**
 * Final, so no subclass can add or hide a constant. Since every member is static, callers read the
 * values through the class name and never need an instance.
 */
public final class StringIds {
    /**
     * Opens an unbroken run: the 27 fields from here to abc_toolbar_collapse_description take
     * 2131624460 through 2131624486 with no value skipped.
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
     * Continues the opening run at 2131624487, one past the last abc_ value. The order holds
     * because "abo" sorts after "abc" when compared character by character.
     */
    public static final int about_us = 2131624487;
    public static final int account_verification_email_what = 2131624488;
    public static final int account_verification_mobile_what = 2131624489;
    public static final int action_tips_exit_hint = 2131624490;
    /**
     * First gap: action_tips_exit_hint holds 2131624490 and this field holds 2131624493, so
     * 2131624491 and 2131624492 belong to no name in this class.
     */
    public static final int alarm_notification = 2131624493;
    public static final int alexa = 2131624494;
    public static final int alexa_auth_host = 2131624495;
    public static final int alexa_auth_path = 2131624496;
    /**
     * Another single skip: 2131624497 sits between alexa_auth_path and ap_mode and is not assigned
     * here.
     */
    public static final int ap_mode = 2131624498;
    public static final int app_name = 2131624499;
    public static final int appbar_scrolling_view_behavior = 2131624500;
    public static final int authentication = 2131624501;
    public static final int bind_email = 2131624502;
    public static final int bind_mobile_number_first = 2131624503;
    public static final int bind_mobile_phone = 2131624504;
    public static final int bulletin_notification = 2131624505;
    public static final int cancel_sharing = 2131624507;
    public static final int cancel_sharing_tips = 2131624508;
    public static final int change_email = 2131624509;
    public static final int change_email_tips = 2131624510;
    public static final int change_email_verify_tips = 2131624511;
    public static final int change_mobile_number = 2131624512;
    public static final int change_mobile_number_tips = 2131624513;
    public static final int change_mobile_number_verify_tips = 2131624514;
    public static final int change_password = 2131624515;
    public static final int change_password_success = 2131624516;
    public static final int clear_cache_what = 2131624524;
    /**
     * Starts a run of 18 consecutive values, 2131624525 through 2131624542, which ends at
     * common_signin_button_text_long.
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
    /**
     * Jumps from 2131624542 to 2131624548, leaving five values unassigned before this field.
     */
    public static final int contact_method = 2131624548;
    public static final int contact_method_tips = 2131624549;
    public static final int copy_right = 2131624550;
    public static final int country_choosed = 2131624551;
    public static final int current_version = 2131624552;
    public static final int customer_service_is = 2131624553;
    public static final int delete_account = 2131624558;
    public static final int delete_account_confirm = 2131624559;
    /**
     * The name suffixes 1 to 4 line up with 2131624560 through 2131624563 in step. Only the order
     * of declaration links them, so code that adds an offset to tips1 to reach the others depends
     * on that adjacency staying intact.
     */
    public static final int delete_account_tips1 = 2131624560;
    public static final int delete_account_tips2 = 2131624561;
    public static final int delete_account_tips3 = 2131624562;
    public static final int delete_account_tips4 = 2131624563;
    /**
     * Widest gap in the table: delete_account_tips4 ends at 2131624563 and this field starts at
     * 2131624586, so the 22 values 2131624564 through 2131624585 are unused here.
     */
    public static final int email = 2131624586;
    public static final int email_has_been_copied = 2131624587;
    public static final int email_is = 2131624588;
    public static final int enable_notifications = 2131624589;
    public static final int faqs = 2131624591;
    public static final int fcm_fallback_notification_channel_label = 2131624592;
    public static final int feedback_history = 2131624593;
    public static final int feedback_submit_success_tips = 2131624594;
    public static final int follow_the_system = 2131624596;
    public static final int forgot_password = 2131624597;
    public static final int google_assistant = 2131624603;
    public static final int google_auth_host = 2131624604;
    public static final int google_auth_path = 2131624605;
    public static final int google_login_is_not_supported_in_this_region = 2131624607;
    public static final int help_and_feedback = 2131624609;
    public static final int home_notification = 2131624610;
    public static final int how_to_use_the_verification_code = 2131624613;
    public static final int i_agree_agreement = 2131624615;
    public static final int input_verification_code = 2131624618;
    public static final int instructions = 2131624619;
    public static final int issue_description = 2131624620;
    public static final int issue_description_tips = 2131624621;
    public static final int issue_type = 2131624622;
    public static final int issue_type_tips = 2131624623;
    public static final int language_setting = 2131624624;
    public static final int link_to_alexa = 2131624627;
    public static final int link_to_ali_genie = 2131624628;
    public static final int link_to_duer_os = 2131624629;
    public static final int link_to_google = 2131624630;
    public static final int link_with_verification_code = 2131624631;
    /**
     * The camelCase name still follows character-code order. "link_w" sorts before "liviR" because
     * 'n' comes before 'v'. "liviR" sorts before "livi_app" because uppercase 'R' (82) comes
     * before '_' (95). Its value, 2131624632, falls between those two neighbours accordingly.
     */
    public static final int liviRadioViewGroupIgnore = 2131624632;
    /**
     * The livi_ fields, through livi_update_now, take 2131624633 to 2131624705, but that range is
     * not unbroken. Values such as 2131624655, 2131624662 and 2131624663 are skipped.
     */
    public static final int livi_app_apk_name = 2131624633;
    public static final int livi_app_save_path_name = 2131624634;
    public static final int livi_app_type = 2131624635;
    public static final int livi_back = 2131624636;
    public static final int livi_base_all_images_folder_name = 2131624637;
    public static final int livi_base_key_again_cancel_loading = 2131624638;
    public static final int livi_cancel = 2131624639;
    public static final int livi_close = 2131624640;
    public static final int livi_coming_soon = 2131624641;
    public static final int livi_confirm = 2131624642;
    public static final int livi_connection_timed_out = 2131624643;
    public static final int livi_copied = 2131624644;
    public static final int livi_copy = 2131624645;
    public static final int livi_country_list_json_file = 2131624646;
    public static final int livi_customer_service_email = 2131624647;
    public static final int livi_customer_service_phone = 2131624648;
    public static final int livi_customer_service_wechat = 2131624649;
    public static final int livi_default_country_code = 2131624650;
    public static final int livi_default_home_name = 2131624651;
    public static final int livi_delete = 2131624652;
    public static final int livi_delete_device = 2131624653;
    public static final int livi_device_name = 2131624654;
    public static final int livi_device_sharing = 2131624656;
    public static final int livi_done = 2131624657;
    public static final int livi_edit = 2131624658;
    public static final int livi_email_error = 2131624659;
    public static final int livi_filter_password = 2131624660;
    public static final int livi_i_got_it = 2131624661;
    /**
     * Two values are skipped before this one: livi_i_got_it holds 2131624661 and this field holds
     * 2131624664.
     */
    public static final int livi_loading = 2131624664;
    public static final int livi_mobile_number_error = 2131624665;
    public static final int livi_mobile_number_or_email_error = 2131624666;
    public static final int livi_need_what_permission_tips = 2131624667;
    public static final int livi_network_error_please_retry = 2131624668;
    public static final int livi_next = 2131624669;
    public static final int livi_no_camera = 2131624670;
    public static final int livi_no_data = 2131624671;
    public static final int livi_not_save = 2131624672;
    public static final int livi_notification_device = 2131624673;
    /**
     * 2131624674 is unassigned, so livi_notification_device and this field are two apart, not one.
     */
    public static final int livi_ok = 2131624675;
    public static final int livi_operation_fail = 2131624677;
    public static final int livi_operation_success = 2131624678;
    public static final int livi_password_regex = 2131624679;
    public static final int livi_password_rule = 2131624680;
    public static final int livi_permission_camera = 2131624681;
    public static final int livi_permission_contacts = 2131624682;
    public static final int livi_permission_location = 2131624683;
    public static final int livi_permission_microphone = 2131624684;
    public static final int livi_permission_phone = 2131624685;
    public static final int livi_permission_storage = 2131624686;
    public static final int livi_publish_dps_err = 2131624687;
    public static final int livi_remove = 2131624689;
    /**
     * Four values, 2131624690 through 2131624693, lie unassigned between livi_remove and this
     * field.
     */
    public static final int livi_retry = 2131624694;
    public static final int livi_save = 2131624695;
    public static final int livi_select_all = 2131624696;
    public static final int livi_server_conn_fail = 2131624697;
    public static final int livi_settings = 2131624698;
    public static final int livi_share_fail_different_region_tips = 2131624699;
    public static final int livi_the_server_has_reconnected = 2131624700;
    public static final int livi_to_end = 2131624701;
    public static final int livi_to_setting = 2131624703;
    public static final int livi_update_downing = 2131624704;
    public static final int livi_update_now = 2131624705;
    /**
     * Under character-code order the livi_ block ends before "login", because "livi" sorts before
     * "logi" ('i' before 'o').
     */
    public static final int login = 2131624707;
    public static final int login_successful = 2131624708;
    public static final int logout = 2131624709;
    public static final int me = 2131624711;
    public static final int message = 2131624712;
    public static final int message_timing_replace_form_0 = 2131624713;
    public static final int message_timing_replace_form_1 = 2131624714;
    public static final int message_timing_replace_to = 2131624715;
    public static final int message_title_timing_notification = 2131624716;
    public static final int mobile = 2131624717;
    public static final int mobile_number_or_email = 2131624718;
    public static final int more_services = 2131624722;
    public static final int nickname = 2131624726;
    public static final int no_wechat_tips = 2131624729;
    public static final int not_shared = 2131624731;
    public static final int notifications_settings = 2131624732;
    public static final int password_doesnt_match = 2131624735;
    public static final int personal_info = 2131624736;
    public static final int please_input_email = 2131624738;
    public static final int please_input_mobile_number = 2131624739;
    public static final int please_input_new_password = 2131624740;
    public static final int please_input_password = 2131624741;
    public static final int please_reenter_password = 2131624743;
    public static final int privacy_policy = 2131624745;
    public static final int profile_picture = 2131624746;
    public static final int receive_device = 2131624748;
    public static final int region = 2131624749;
    public static final int register = 2131624750;
    public static final int registered_successfully = 2131624752;
    public static final int remove_sharing_tips = 2131624753;
    public static final int search = 2131624757;
    /**
     * Value 2131624758 is skipped here. Each gap means a name elsewhere in the same numbering does
     * not appear in this class.
     */
    public static final int search_menu_title = 2131624759;
    public static final int select_from_album = 2131624764;
    public static final int send = 2131624766;
    public static final int share_device = 2131624769;
    public static final int shared_device = 2131624770;
    public static final int shared_device_owner_is_what = 2131624771;
    public static final int shared_with_what_friends = 2131624772;
    public static final int sign_in_with_sms_verfication = 2131624773;
    /**
     * Value 2131624774 and value 2131624775 are not assigned before this field, which follows
     * sign_in_with_sms_verfication at 2131624773.
     */
    public static final int status_bar_notification_info_overflow = 2131624776;
    public static final int submit = 2131624777;
    public static final int suggestions_and_feedback = 2131624778;
    public static final int take_picture = 2131624779;
    public static final int third_party_access_service = 2131624780;
    public static final int this_device_has_been_shared_to = 2131624781;
    /**
     * The only numbered name here with a single member. No time_format_2 is declared, so a numeric
     * suffix does not imply a series.
     */
    public static final int time_format_1 = 2131624782;
    public static final int tmall_genie = 2131624783;
    public static final int unbound = 2131624785;
    /**
     * The second-widest gap: unbound holds 2131624785 and this field holds 2131624797, so the 11
     * values 2131624786 through 2131624796 are unused in this class.
     */
    public static final int url_video_box_explain = 2131624797;
    public static final int use_what_to_voice_control_alexa = 2131624799;
    public static final int use_what_to_voice_control_google = 2131624800;
    public static final int use_what_to_voice_control_tmall = 2131624801;
    public static final int use_what_to_voice_control_xiaodu = 2131624802;
    public static final int user_agreement = 2131624803;
    public static final int verification_code_error = 2131624804;
    public static final int verification_code_get = 2131624805;
    public static final int verification_code_is_sent_to_what = 2131624806;
    public static final int verification_code_once = 2131624807;
    public static final int verification_code_regain = 2131624808;
    public static final int verification_code_send_fail = 2131624809;
    /**
     * These four tips1 fields hold 2131624810 through 2131624813, and tips2 follows at 2131624814.
     * The suffixes after "tips1_" sort alphabetically, which fixes which name gets which number.
     */
    public static final int verification_code_tips1_alexa = 2131624810;
    public static final int verification_code_tips1_google = 2131624811;
    public static final int verification_code_tips1_tmall = 2131624812;
    public static final int verification_code_tips1_xiaodu = 2131624813;
    public static final int verification_code_tips2 = 2131624814;
    public static final int verify_by_email = 2131624815;
    public static final int verify_by_mobile = 2131624816;
    /**
     * After verify_by_mobile at 2131624816, three values, 2131624817 through 2131624819, are
     * skipped before this field.
     */
    public static final int xiaodu = 2131624820;
    public static final int your_email = 2131624821;
    /**
     * Largest value in the table. The span from 2131624460 to 2131624822 covers 363 numbers and
     * holds 247 fields, so 116 numbers inside it are unassigned here. The top value is 15,858,825
     * below the int maximum of 2147483647, so the literals compile without overflow.
     */
    public static final int your_mobile_number = 2131624822;
}
