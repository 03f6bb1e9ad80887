/*
 * Static wrappers around one shared Gson instance, taken from GsonHolder, that convert objects to
 * JSON and back, by Class or by generic Type.
 */
package app.bitmap2;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {

    public static final Gson INSTANCE = GsonHolder.gson;

    public static String toJson(Object object) {
        return INSTANCE.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return INSTANCE.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return INSTANCE.fromJson(json, type);
    }
}
