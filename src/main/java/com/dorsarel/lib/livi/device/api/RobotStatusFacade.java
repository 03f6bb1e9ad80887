/*
 * Static entry point that hands out the shared RobotStatus implementation.
 */
package com.dorsarel.lib.livi.device.api;

/**
 * 机型样式
 *
 */
public final class RobotStatusFacade {
    public static RobotStatus getRobotStatus() {
        return RobotStatusImpl.getInstance();
    }
}
