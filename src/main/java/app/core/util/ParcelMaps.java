/*
 * Moves a Map into and out of an Android Parcel; readMap fills a new HashMap and resolves values
 * with this class's class loader.
 */
package app.core.util;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

public class ParcelMaps {


    /**
     * 从Parcel读取Map
     */
    public static <T1, T2> Map<T1, T2> readMap(Parcel in) {

        Map<T1, T2> map = new HashMap<>();

        in.readMap(map, ParcelMaps.class.getClassLoader());

        return map;
    }


    public static <T1, T2> void writeMap(Parcel out, int flags, Map<T1, T2> map) {

        out.writeMap(map);
    }
}
