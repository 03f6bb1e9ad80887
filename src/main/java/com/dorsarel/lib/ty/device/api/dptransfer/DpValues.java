/*
 * Static helpers that read one dp value by key, from a device's dps map or a raw map, and return
 * the caller's default when the map is missing or the value doesn't fit.
 */
package com.dorsarel.lib.ty.device.api.dptransfer;

import app.bean.device.DeviceInfo;

import java.util.Map;

public final class DpValues {
    public static int getDeviceInt(DpValueReader reader, DeviceInfo deviceInfo,
                                   String key, int def) {
        // A null device returns def directly; otherwise the device's dps map goes through the
        // reader's getMapInt, not this class's own.
        return deviceInfo != null ? reader.getMapInt(deviceInfo.getDps(), key, def) : def;
    }

    public static int getMapInt(DpValueReader reader, Map dps,
                                String key, int def) {
        if (dps == null) {
            return def;
        }
        try {
            Object value = dps.get(key);
            // Any Number is truncated by intValue, e.g. 3.7 gives 3; a String such as "5" or a
            // missing key gives def.
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public static Object getDeviceValue(DpValueReader reader, DeviceInfo deviceInfo,
                                        String key, Object def) {
        // Same null handling as getDeviceInt, through the reader's getMapValue.
        return deviceInfo != null ? reader.getMapValue(deviceInfo.getDps(), key, def) : def;
    }

    public static Object getMapValue(DpValueReader reader, Map dps,
                                     String key, Object def) {
        if (dps == null) {
            return def;
        }
        try {
            Object value = dps.get(key);
            // The value's runtime class must equal def's exactly, so with def Integer 0 a stored
            // Long 5L still gives 0, and subclasses don't match either.
            return value != null && value.getClass() == def.getClass() ? value : def;
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }


}
