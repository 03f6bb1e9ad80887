/*
 * Maps names to int ids. The first six are literals, and the last four are copied from another
 * package's R.bool fields.
 */
package com.dorsarel.smart.res;

public final class AttrIds {
    public static final int livi_show_contact_info =  2130968587;
    public static final int livi_custom_textSize = 2130968586;      //自定义设置文本大小

     public static final int abc_action_bar_embed_tabs =  2130968581;

     public static final int abc_allow_stacked_button_bar =  2130968582;

     public static final int abc_config_actionMenuItemAllCaps =  2130968583;

     public static final int is_need_blemesh_support =  2130968584;

    /**
     * These four follow that R class and change with it, unlike the fixed literals above.
     */
    public static final int a8_show_feedback = com.szlgzndz.app.cleannow.R.bool.a8_show_feedback;
    public static final int a8_show_manual = com.szlgzndz.app.cleannow.R.bool.a8_show_manual;
    public static final int a8_show_report_logs = com.szlgzndz.app.cleannow.R.bool.a8_show_report_logs;
    public static final int a8_show_setting_guide = com.szlgzndz.app.cleannow.R.bool.a8_show_setting_guide;
}
