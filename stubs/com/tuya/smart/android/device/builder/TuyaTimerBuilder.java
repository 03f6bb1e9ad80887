// Stand-in for the Tuya cloud SDK's TuyaTimerBuilder (the real library is not available here); written from the app's call sites.
package com.tuya.smart.android.device.builder;

import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;

/**
 * build() returns the one instance this builder has been filling, so later setter calls on the
 * same builder still change that built object; no field is checked.
 */
public class TuyaTimerBuilder {
    public long timerId;
    public String taskName;
    public String devId;
    public TimerDeviceTypeEnum deviceType;
    public String actions;
    public String loops;
    public String aliasName;
    public int status;
    public boolean appPush;

    public static class Builder {
        private final TuyaTimerBuilder b = new TuyaTimerBuilder();

        public Builder timerId(long timerId) {
            b.timerId = timerId;
            return this;
        }

        public Builder taskName(String taskName) {
            b.taskName = taskName;
            return this;
        }

        public Builder devId(String devId) {
            b.devId = devId;
            return this;
        }

        public Builder deviceType(TimerDeviceTypeEnum deviceType) {
            b.deviceType = deviceType;
            return this;
        }

        public Builder actions(String actions) {
            b.actions = actions;
            return this;
        }

        public Builder loops(String loops) {
            b.loops = loops;
            return this;
        }

        public Builder aliasName(String aliasName) {
            b.aliasName = aliasName;
            return this;
        }

        public Builder status(int status) {
            b.status = status;
            return this;
        }

        public Builder appPush(boolean appPush) {
            b.appPush = appPush;
            return this;
        }

        public TuyaTimerBuilder build() {
            return b;
        }
    }
}
