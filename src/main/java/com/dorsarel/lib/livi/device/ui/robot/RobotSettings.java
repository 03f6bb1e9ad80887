/*
 * Mutable robot screen state returned by RobotView.getData. It starts disconnected, not charging,
 * with speed 1, level -1, mode 1 and auto as the last work mode.
 */
package com.dorsarel.lib.livi.device.ui.robot;

import com.dorsarel.lib.livi.device.api.WorkMode;
import com.dorsarel.lib.livi.map.MapView;

class RobotSettings {
    boolean connected = false;
    boolean charging = false;
    int speed = 1;
    int level = -1;
    int mode = 1;
    int status;
    int progress;
    MapView mapView;
    int count;
    WorkMode workMode;
    WorkMode lastWorkMode = WorkMode.auto;
    boolean paused;
    long timestamp;
    boolean docked;
    boolean cleaning;

    /**
     * Cycles mode through 1, 2, 3 and back to 1; for example, 3 increments to 4, which wraps to 1.
     */
    void cycleMode() {
        mode++;
        if (mode > 3) {
            mode = 1;
        }
    }
}
