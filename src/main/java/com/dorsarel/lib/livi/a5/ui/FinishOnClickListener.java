package com.dorsarel.lib.livi.a5.ui;

import android.view.View;

import app.ui.listener.DebouncedClickListener;

/**
 * Closes the given DeviceA5RobotActivity on a debounced click; subscribeDevice uses it as its
 * failure dialog's button.
 */
class FinishOnClickListener extends DebouncedClickListener {
    final DeviceA5RobotActivity activity;

    FinishOnClickListener(DeviceA5RobotActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        activity.finish();
    }
}
