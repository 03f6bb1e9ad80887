/*
 * Dismiss listener that calls checkStartupDialogs on its DeviceRobotPresenter each time the dialog
 * closes, so the presenter checks the startup dialogs again.
 */
package com.dorsarel.lib.livi.device.ui.robot;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final DeviceRobotPresenter presenter;

    DismissListener(DeviceRobotPresenter deviceRobotPresenter) {
        presenter = deviceRobotPresenter;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        presenter.checkStartupDialogs();
    }
}
