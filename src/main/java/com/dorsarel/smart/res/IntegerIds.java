/*
 * Holds ten int constants, one per name, with values running 2131296257 to 2131296266 in
 * alphabetical order of name. Being public static final literals, they are inlined into code that
 * reads them, so a changed value only reaches recompiled callers.
 */
package com.dorsarel.smart.res;

public final class IntegerIds {
    public static final int abc_config_activityDefaultDur = 2131296257;
    public static final int abc_config_activityShortDur = 2131296258;
    public static final int cancel_button_image_alpha = 2131296259;
    public static final int config_tooltipAnimTime = 2131296260;
    public static final int func_version = 2131296261;
    public static final int google_play_services_version = 2131296262;
    public static final int livi_account_version = 2131296263;
    public static final int livi_password_length_max = 2131296264;
    public static final int livi_password_length_min = 2131296265;
    public static final int status_bar_notification_info_maxnum = 2131296266;
}
