/*
 * Click listener that calls finish() on the DeviceRobotActivity given at construction, whatever
 * view was clicked.
 */
package com.dorsarel.lib.livi.device.ui.robot;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener {
    final DeviceRobotActivity activity;

    CloseClickListener(DeviceRobotActivity deviceRobotActivity) {
        activity = deviceRobotActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
