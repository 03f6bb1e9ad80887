/*
 * Holds named int values for array entries: four are fixed literals and seven copy the same-named
 * R.array fields, so those seven change whenever R.array does.
 */
package com.dorsarel.smart.resources;

public final class ArrayIds {
    public static final int a8_months = 2130837506;
    public static final int a8_weeks = 2130837511;
    /**
     * This is a blank final set in the static block, so it is not a constant expression: readers
     * fetch it at run time, and it cannot be a switch case label.
     */
    public static final int device_a5_ap_rules;
    public static final int device_a8_ap_rules;

    static {
        device_a5_ap_rules = 2130837514;
        device_a8_ap_rules = 2130837515;
    }

    public static final int a8_map_colors = com.szlgzndz.app.cleannow.R.array.a8_map_colors;
    public static final int a8_sprays = com.szlgzndz.app.cleannow.R.array.a8_sprays;
    public static final int a8_suctions = com.szlgzndz.app.cleannow.R.array.a8_suctions;
    public static final int a8_warning = com.szlgzndz.app.cleannow.R.array.a8_warning;
    public static final int a8_warning_content = com.szlgzndz.app.cleannow.R.array.a8_warning_content;
    public static final int a8_work_mode_name = com.szlgzndz.app.cleannow.R.array.a8_work_mode_name;
    public static final int a8_zone_name = com.szlgzndz.app.cleannow.R.array.a8_zone_name;
}
