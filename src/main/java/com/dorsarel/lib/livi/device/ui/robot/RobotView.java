package com.dorsarel.lib.livi.device.ui.robot;

import app.bean.CleanMethod;
import app.bean.WarningBean;
import app.api.callback.UpgradeInfoBean2;

import java.util.List;

/**
 * Screen operations the robot presenter calls to update the UI.
 */
interface RobotView {
    void hideLoading();

    void showUpgrade(UpgradeInfoBean2 bean);

    void showToast(String msg);

    void showWarnings(List<WarningBean> list);

    void setFlag(int key, boolean value);

    /**
     * The percentage and the remaining time in seconds are passed together in one call.
     */
    void updateProgress(int percent, int remainingSeconds);

    void setCleanMethod(CleanMethod cleanMethod, boolean isDock);

    RobotSettings getRobotSettings();

    void showTip(String text, int a, int b);

    void setLoading(boolean loading);

    void refresh();

    void showMessage(String msg);

    void showTipRange(String text, int start, int end);

    void setButtonsEnabled(boolean cleaning, boolean connected);

    void setTitle(String title);
}
