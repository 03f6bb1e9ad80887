/*
 * Caches warning titles and contents from two string arrays and returns the ones whose bits are
 * set in a flag word. The cache is built lazily on the first getWarnings call and dropped by
 * clearCache, so the next call reloads it from resources.
 */
package com.dorsarel.lib.livi.device.api;

import android.content.res.Resources;

import app.AppContext;
import app.bean.WarningBean;
import com.dorsarel.smart.resources.ArrayIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarningRepository {

    private static volatile WarningRepository instance;
    private Map<Integer, WarningBean> warningCache;

    public static WarningRepository getInstance() {
        if (instance == null) {
            synchronized (WarningRepository.class) {
                if (instance == null) {
                    instance = new WarningRepository();
                }
            }
        }
        return instance;
    }

    private WarningRepository() {}

    /**
     * Synchronized with clearCache so a reload and a clear do not interleave. The arrays are
     * parallel: index i gives warning i's title and content and is also its id and map key, so the
     * content array must be at least as long as the title array.
     */
    private synchronized Map<Integer, WarningBean> loadWarnings() {
        if (warningCache == null) {
            warningCache = new HashMap<>();
            Resources resources = AppContext.getApplication().getResources();
            String[] texts = resources.getStringArray(ArrayIds.a8_warning);
            String[] contentTexts = resources.getStringArray(ArrayIds.a8_warning_content);
            int count = texts.length;
            for (int i = 0; i < count; i++) {
                WarningBean warning = new WarningBean();
                warning.setWarningId(i);
                warning.setTitle(texts[i]);
                warning.setContent(contentTexts[i]);
                warningCache.put(i, warning);
            }
        }
        return warningCache;
    }

    /** 返回按位标志中置位的告警 */
    public List<WarningBean> getWarnings(int warningFlags) {
        // A zero flag word returns null, not an empty list.
        if (warningFlags == 0) {
            return null;
        }
        List<WarningBean> list = new ArrayList<>();
        Map<Integer, WarningBean> warnings = loadWarnings();
        int count = warnings.size();
        for (int i = 0; i < count; i++) {
            // Bit i selects warning i: flags 5 (binary 101) yields warnings 0 and 2 in ascending
            // order, and bits at or above the warning count are ignored.
            if ((warningFlags & (1 << i)) > 0) {
                list.add(warnings.get(i));
            }
        }
        return list;
    }

    public synchronized void clearCache() {
        warningCache = null;
    }

}
