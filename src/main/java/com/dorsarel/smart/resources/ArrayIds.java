package com.dorsarel.smart.resources;

public final class ArrayIds {
    public static final int a8_months = 2130837506;
    public static final int a8_weeks = 2130837511;
    /**
     * This id is set in the static block, so it is read at run time instead of being inlined.
     */
    public static final int device_a5_ap_rules;
    public static final int device_a8_ap_rules;

    static {
        device_a5_ap_rules = 2130837514;
        device_a8_ap_rules = 2130837515;
    }
}
