/*
 * Declares typed lookups of dp values from a device or a raw map, each returning the supplied
 * default when no usable value exists.
 */
package com.dorsarel.lib.ty.device.api.dptransfer;

import app.bean.device.DeviceInfo;

import java.util.Map;

public interface DpValueReader {
    int getDeviceInt(DeviceInfo deviceInfo, String k, int def);

    int getMapInt(Map<String, Object> dps, String k, int def);

    <T> T getDeviceValue(DeviceInfo deviceInfo, String k, T def);

    <T> T getMapValue(Map<String, Object> dps, String k, T def);
}
