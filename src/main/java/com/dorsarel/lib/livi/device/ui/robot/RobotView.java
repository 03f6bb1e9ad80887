/*
 * UI contract for the robot screen: the presenter pushes status text, power, cleaning figures,
 * button states, warnings and map changes through it.
 */
package com.dorsarel.lib.livi.device.ui.robot;

import app.bean.CleanMethod;
import app.bean.WarningBean;
import app.api.callback.UpgradeInfoBean2;

import java.util.List;

/**
 * Screen operations the robot presenter calls to update the UI (implemented in DeviceRobotActivity).
 */
interface RobotView {
    void setTitleText(String text);

    void onMapChanged();

    void updateCleanInfo(int cleanTime, int cleanArea);

    void updatePower(int batteryInfo, boolean charge);

    void onUpgradeInfo(UpgradeInfoBean2 upgradeinfo);

    void updateCleanMethod(CleanMethod cleanMethod, boolean alone);

    void onError(String msg);

    void updateChargeButton(String text, int iconId, int color);

    void updateWarnings(List<WarningBean> warningList);

    void setNewMapDot(boolean show);

    void updateYShape(boolean fixedIcon, boolean closed);

    void updateOther();

    void updateStatus(String text);

    void updateCleanButton(String text, int iconId, int color);

    /**
     * Returns the RobotSettings instance holding the screen's current state.
     */
    RobotSettings getData();
}
