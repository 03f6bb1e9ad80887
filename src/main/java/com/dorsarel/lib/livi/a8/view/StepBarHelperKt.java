/*
 * Provides a static step-notification hook whose body ignores both arguments and does nothing.
 */
package com.dorsarel.lib.livi.a8.view;

public final class StepBarHelperKt {

    // 空实现
    public static void notifyStep(StepSelectBar.StepListener listener, int step) {
    }

}
