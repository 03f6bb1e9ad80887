/*
 * Reads and encodes device data-point values. Each helper takes a DpValueAccessor, then a device,
 * a map or text. Device helpers read from device.getDps() and return the default, null or an empty
 * HashMap when the device is null. Other helpers decode a field that holds Base64 or hex text
 * wrapping UTF-8 JSON. The encoders do the reverse: JSON, then Base64 or hex. Decode and encode
 * failures are caught and logged and give null or the default, so callers must handle those
 * results.
 */
package com.dorsarel.lib.livi.device.api;

import android.text.TextUtils;
import android.util.Base64;

import app.bean.device.DeviceInfo;
import app.bluetooth.HexUtil;
import app.bitmap2.JsonUtils;
import log.Logger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class DpValueUtils {
   /**
    * Only Number values count: a String "5" gives the default, and 3.7 is truncated to 3.
    */
   public static int getIntValue(DpValueAccessor accessor, Map map, String key, int defaultValue) {
      if (map == null) {
         return defaultValue;
      }
      Object value = map.get(key);
      if (value != null && value instanceof Number) {
         return ((Number) value).intValue();
      }
      return defaultValue;
   }

   /**
    * Delegates to accessor.getValue on the device's data-point map.
    */
   public static Object getDeviceDpValue(DpValueAccessor accessor, DeviceInfo device, String key, String field, Object defaultValue) {
      return device != null ? accessor.getValue(device.getDps(), key, field, defaultValue) : defaultValue;
   }

   public static Object getDeviceDpObject(DpValueAccessor accessor, DeviceInfo device, String key, Type type) {
      return device != null ? accessor.getValueAs(device.getDps(), key, type) : null;
   }

   /**
    * Empty text, bad Base64 or bad JSON all give null.
    */
   public static Object decodeBase64Object(DpValueAccessor accessor, String text, Type type) {
      if (!TextUtils.isEmpty(text)) {
         try {
            byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
            String json = new String(bytes, "utf-8");
            return JsonUtils.INSTANCE.fromJson(json, type);
         } catch (Exception e) {
            e.printStackTrace();
            Logger.info("数据解析异常");
            return null;
         }
      }
      return null;
   }

   /**
    * Reads the key as text ("" if absent), Base64-decodes it with NO_WRAP and parses the UTF-8
    * result as a JSONObject. A missing field makes JSONObject.get throw; the catch turns that into
    * the default.
    */
   public static Object getJsonField(DpValueAccessor accessor, Map map, String key, String field, Object defaultValue) {
      String encoded = accessor.getStringField(map, key, "");
      if (!TextUtils.isEmpty(encoded)) {
         try {
            byte[] bytes = Base64.decode(encoded, Base64.NO_WRAP);
            String json = new String(bytes, "utf-8");
            Logger.info("dpId:", key, ", json:", json);
            Object value = new JSONObject(json).get(field);
            if (value != null) {
               return value;
            }
         } catch (Exception e) {
            e.printStackTrace();
            Logger.info("数据解析异常");
         }
      }
      return defaultValue;
   }

   /**
    * Same decoding as getJsonField, but the whole JSON is turned into the requested type by
    * JsonUtils; empty text or any failure gives null.
    */
   public static Object getBase64Object(DpValueAccessor accessor, Map map, String key, Type type) {
      String encoded = accessor.getStringField(map, key, "");
      if (!TextUtils.isEmpty(encoded)) {
         try {
            byte[] bytes = Base64.decode(encoded, Base64.NO_WRAP);
            String json = new String(bytes, "utf-8");
            Logger.info("dpId:", key, ", b64:", encoded, ", json:", json);
            return JsonUtils.INSTANCE.fromJson(json, type);
         } catch (Exception e) {
            e.printStackTrace();
            Logger.info("数据解析异常");
            return null;
         }
      }
      return null;
   }

   /**
    * Wraps the value as a one-entry object, e.g. key "a" with value 1 becomes {"a":1}, then
    * Base64-encodes its UTF-8 bytes with NO_WRAP; null on error.
    */
   public static String encodeDpValue(DpValueAccessor accessor, String key, Object value) {
      Logger.info("getDpValue key:", key, ", value:", value);
      JSONObject object = new JSONObject();
      String encoded;
      try {
         object.put(key, value);
         encoded = Base64.encodeToString(object.toString().getBytes("utf-8"), Base64.NO_WRAP);
      } catch (Exception e) {
         e.printStackTrace();
         encoded = null;
      }
      return encoded;
   }

   /**
    * Encodes the map the way decodeByteArrayMap reads it back: JSON text, UTF-8 bytes, then hex
    * via HexUtil.
    */
   public static String encodeByteArrayDpValue(DpValueAccessor accessor, Map map) {
      String encoded;
      try {
         String json = JsonUtils.INSTANCE.toJson(map);
         encoded = HexUtil.getInstance().toHex(json.getBytes("utf-8"));
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error(new Object[]{"getByteArrayDpValue err ", e.toString()});
         encoded = null;
      }
      return encoded;
   }

   /**
    * Any non-null value is converted with toString; a null map or a missing key gives the default.
    */
   public static String getStringValue(DpValueAccessor accessor, Map map, String key, String defaultValue) {
      if (map == null) {
         return defaultValue;
      }
      Object value = map.get(key);
      return value != null ? value.toString() : defaultValue;
   }

   public static Map getDeviceMap(DpValueAccessor accessor, DeviceInfo device, String key) {
      return device != null ? accessor.getSubMap(device.getDps(), key) : new HashMap<>();
   }

   public static Map parseMap(DpValueAccessor accessor, String text) {
      return (Map) accessor.parseValue(text, Map.class);
   }

   /**
    * Reads the key as hex text and decodes it back to JSON, then to a Map. Null comes back for
    * empty text or any error.
    */
   public static Map decodeByteArrayMap(DpValueAccessor accessor, Map map, String key) {
      Map result = null;
      try {
         String raw = accessor.getStringField(map, key, "");
         Logger.info("raw:", raw);
         if (!TextUtils.isEmpty(raw)) {
            byte[] bytes = raw.getBytes();
            // two hex characters per decoded byte
            int length = bytes.length / 2;
            byte[] buffer = HexUtil.getInstance().getBuffer(length);
            HexUtil.getInstance().decodeHexInto(bytes, buffer, length);
            // Builds the string from exactly the first length bytes of the buffer.
            String json = new String(buffer, 0, length, "utf-8");
            result = JsonUtils.INSTANCE.fromJson(json, Map.class);
         }
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error(new Object[]{"getByteArrayAnalysisMap err ", e.toString()});
      }
      return result;
   }

   /**
    * Only UnsupportedEncodingException is caught here; that case gives null.
    */
   public static String encodeBase64Map(DpValueAccessor accessor, Map map) {
      String encoded;
      try {
         encoded = Base64.encodeToString(JsonUtils.INSTANCE.toJson(map).getBytes("utf-8"), Base64.NO_WRAP);
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
         encoded = null;
      }
      return encoded;
   }

   /**
    * Never returns null: a missing or unparsable entry becomes a new empty HashMap.
    */
   public static Map getMapValue(DpValueAccessor accessor, Map map, String key) {
      Map value = (Map) accessor.getValueAs(map, key, Map.class);
      return value == null ? new HashMap<>() : value;
   }

   /**
    * Accepts a List or an Object[] value. Non-number elements stay 0, so [1, "a", 2.9] gives [1,
    * 0, 2]. Any other value type, a missing key or an error gives null.
    */
   public static int[] getIntArray(DpValueAccessor accessor, Map map, String key) {
      Object value = map.get(key);
      if (value != null) {
         try {
            if (value instanceof List) {
               List list = (List) value;
               int size = list.size();
               int[] result = new int[size];
               for (int i = 0; i < size; i++) {
                  Object item = list.get(i);
                  if (item instanceof Number) {
                     result[i] = ((Number) item).intValue();
                  }
               }
               return result;
            }
            if (value instanceof Object[]) {
               Object[] array = (Object[]) value;
               int length = array.length;
               int[] result = new int[length];
               for (int i = 0; i < length; i++) {
                  Object item = array[i];
                  if (item instanceof Number) {
                     result[i] = ((Number) item).intValue();
                  }
               }
               return result;
            }
         } catch (Exception e) {
            e.printStackTrace();
            Logger.error(new Object[]{e});
         }
      }
      return null;
   }

   public static int getIntValueOrDefault(DpValueAccessor accessor, Map map, String key) {
      return accessor.getIntField(map, key, -1);
   }

   public static String getStringValueOrEmpty(DpValueAccessor accessor, Map map, String key) {
      return accessor.getStringField(map, key, "");
   }
}
