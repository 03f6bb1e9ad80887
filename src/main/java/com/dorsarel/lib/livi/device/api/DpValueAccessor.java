/*
 * Declares the data-point reads and encodings that device code relies on: typed reads from a
 * device's data points or a plain map, JSON parsing, and Base64 or raw encodings. DpValueUtils
 * holds static helpers whose signatures mirror many of these methods and take an accessor as their
 * first argument.
 */
package com.dorsarel.lib.livi.device.api;

import app.bean.device.DeviceInfo;

import com.dorsarel.lib.ty.device.api.dptransfer.DpValueReader;

import java.lang.reflect.Type;
import java.util.Map;

public interface DpValueAccessor extends DpValueReader {
   <T> T getDeviceValue(DeviceInfo device, String key, String field, T defaultValue);

   <T> T getDeviceValueAs(DeviceInfo device, String key, Type type);

   <T> T parseValue(String text, Type type);

   <T> T getValue(Map<String, Object> map, String key, String field, T defaultValue);

   <T> T getValueAs(Map<String, Object> map, String key, Type type);

   String encodeValue(String key, Object value);

   String encodeMap(Map<String, Object> map);

   String getStringField(Map<String, Object> map, String key, String defaultValue);

   Map<String, Object> getDeviceMap(DeviceInfo device, String key);

   Map<String, Object> getSubMap(Map<String, Object> map, String key);

   int getIntField(Map<String, Object> map, String key, int defaultValue);

   String encodeBase64(Map<String, Object> map);

   String getRawString(Map<String, Object> map, String key);

   Map<String, Object> parseMap(String text);

   int[] getIntArray(Map map, String key);

   /**
    * DpValueUtils.getIntValueOrDefault calls getIntField with -1 as the default.
    */
   int getIntFieldOrDefault(Map<String, Object> map, String key);

   Map<String, Object> getMapOrEmpty(Map<String, Object> map, String key);
}
