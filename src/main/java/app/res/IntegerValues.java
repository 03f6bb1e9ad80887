/*
 * Holds named int constants whose literals all share the upper 16 bits 0x7F09, so the fields
 * differ only in their low half.
 */
package app.res;

public final class IntegerValues {

    public static final int a8_robot_style = 0x7F090000;
    public static final int cancel_button_image_alpha = 0x7F090003;
    public static final int config_tooltipAnimTime = 0x7F090004;
    public static final int status_bar_notification_info_maxnum = 0x7F09000A;

    public static final int func_version = 0x7F090005;
    public static final int google_play_services_version = 0x7F090006;

    /**
     * Declared after 0x7F090006 though its value is lower; field order changes nothing.
     */
    public static final int abc_config_activityDefaultDur = 0x7F090001;

    public static final int abc_config_activityShortDur = 0x7F090002;
}
