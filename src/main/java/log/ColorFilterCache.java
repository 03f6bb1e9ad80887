/*
 * Hands out one SRC_ATOP PorterDuffColorFilter per color from a lazily created singleton. The
 * filters are kept in a softly referenced map, so the whole map can be reclaimed under memory
 * pressure and rebuilt on demand.
 */
package log;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.SparseArray;

import java.lang.ref.SoftReference;

public class ColorFilterCache {

    private static volatile ColorFilterCache instance;
    private SoftReference<SparseArray<ColorFilter>> filterCache;

    private ColorFilterCache() {
    }

    public static ColorFilterCache getInstance() {
        if (instance == null) {
            synchronized (ColorFilterCache.class) {
                if (instance == null) {
                    instance = new ColorFilterCache();
                }
            }
        }

        return instance;
    }

    public ColorFilter getFilter(int color) {
        // If the soft reference was cleared, a new empty array replaces it and filters are
        // recreated as they are requested.
        SparseArray<ColorFilter> array = filterCache != null ? filterCache.get() : null;

        if (array == null) {
            array = new SparseArray<ColorFilter>();
            filterCache = new SoftReference<>(array);
        }

        ColorFilter filter = array.get(color);
        if (filter == null) {
            filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            array.put(color, filter);
        }

        return filter;
    }

}
