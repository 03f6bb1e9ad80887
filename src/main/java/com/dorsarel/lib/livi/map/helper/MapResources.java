/*
 * Keeps static, lazily filled lookups read from app resources: zone names, suction and spray level
 * tables, and small level icons cached behind soft references. It also offers counting helpers
 * that tally zones per name index. The counting methods fill static arrays and return them, so
 * each call overwrites what an earlier caller received. clear() drops the names and level tables
 * so they are reread on next use, while the count arrays and drawable caches are kept.
 */
package com.dorsarel.lib.livi.map.helper;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import app.AppContext;
import app.bean.GridInfo;
import app.bean.LocationZone;
import app.bean.ZoneInfo;
import app.res.DrawableIds;
import com.dorsarel.smart.resources.ArrayIds;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.List;

/**
 * 地图相关的数据资源
 */

public class MapResources {

    private static String[] zoneNames;
    private static int[] zoneCounts;
    private static int[] indexedCounts;
    private static int[] typeCounts;

    /**
     * Sized to the clamped level ranges: suction 0..6 needs seven slots and spray 0..5 needs six.
     */
    private static final SoftReference<Drawable>[] suctionDrawableCache = new SoftReference[7];
    private static final SoftReference<Drawable>[] sprayDrawableCache = new SoftReference[6];

    private static SparseArray<GridInfo> suctionLevels;
    private static SparseArray<GridInfo> sprayLevels;

    public static void clear() {
        zoneNames = null;
        suctionLevels = null;
        sprayLevels = null;
    }

    public static int[] countIndexedTypes(List<LocationZone> locationZones) {
        int[] zoneCounts = resetTypeCounts();

        // The array holds at least ten slots and at least one per zone. A reused array is zeroed
        // so no earlier counts survive.
        if (indexedCounts == null || indexedCounts.length < locationZones.size()) {
            indexedCounts = new int[Math.max(10, locationZones.size())];
        } else {
            Arrays.fill(indexedCounts, 0);
        }

        Integer chargeX;
        int idx;
        // Tallies zones by getChargeX and records each zone's running number within its value. For
        // example, values 2, 2, 5 give 1, 2, 1. Zones with a null or too large value keep 0.
        for (int i = 0, size = locationZones.size(); i < size; i++) {
            chargeX = locationZones.get(i).getChargeX();
            // Only values below the zone-name count are tallied, because the tally array has one
            // slot per name.
            if (chargeX != null && chargeX < zoneCounts.length) {
                idx = chargeX;
                zoneCounts[idx]++;
                indexedCounts[i] = zoneCounts[idx];
            }
        }

        return indexedCounts;
    }

    public static int[] countZones(SparseArray<int[]> gridMap, SparseArray<ZoneInfo> zoneSparseArray) {
        int[] zoneCounts = resetZoneCounts();

        Integer zoneKey;
        ZoneInfo areaItem;
        int zoneIdx;
        for (int i = 0, size = gridMap.size(); i < size; i++) {
            zoneKey = gridMap.keyAt(i);

            // 跳过键为 0、1、2 的数据
            if (zoneKey == 0
                    || zoneKey == 1
                    || zoneKey == 2
                    ) {
                continue;
            }

            // A key with no matching ZoneInfo, or a null zoneSparseArray, counts under index 0.
            // Indices outside the name range are dropped.
            areaItem = zoneSparseArray != null ? zoneSparseArray.get(zoneKey) : null;
            zoneIdx = areaItem != null ? areaItem.getIndex() : 0;
            if (zoneIdx >= 0 && zoneIdx < zoneCounts.length) {
                zoneCounts[zoneIdx]++;
            }
        }

        return zoneCounts;
    }

    public static Drawable getSprayDrawable(int level) {
        /* 用软引用缓存 Drawable，避免重复加载 */
        if (level < 0) level = 0;
        if (level > 5) level = 5;
        Drawable drawable = null;
        SoftReference<Drawable> softReference = sprayDrawableCache[level];
        if (softReference != null) {
            drawable = softReference.get();
        }
        // A cleared soft reference reads as null, so the drawable is reloaded and cached again.
        if (drawable == null) {
            Resources resources = AppContext.getApplication().getResources();
            drawable = resources.getDrawable(getSprayIconSmall(level));
            sprayDrawableCache[level] = new SoftReference<Drawable>(drawable);
        }
        return drawable;
    }

    public static SparseArray<GridInfo> getSprayLevels() {
        if (sprayLevels == null) {
            Resources resources = AppContext.getApplication().getResources();
            // Needs at least six spray strings. Level 0 uses the shorter GridInfo constructor,
            // unlike levels 1 to 5.
            String[] sprays = resources.getStringArray(ArrayIds.a8_sprays);
            sprayLevels = new SparseArray<>();
            sprayLevels.put(0, new GridInfo(DrawableIds.a8_water_lv1, sprays[0], 0));
            sprayLevels.put(1, new GridInfo(DrawableIds.a8_water_lv1, DrawableIds.a8_water_lv1_small, sprays[1], 1));
            sprayLevels.put(2, new GridInfo(DrawableIds.a8_water_lv2, DrawableIds.a8_water_lv2_small, sprays[2], 2));
            sprayLevels.put(3, new GridInfo(DrawableIds.a8_water_lv3, DrawableIds.a8_water_lv3_small, sprays[3], 3));
            sprayLevels.put(4, new GridInfo(DrawableIds.a8_water_lv4, DrawableIds.a8_water_lv4_small, sprays[4], 4));
            sprayLevels.put(5, new GridInfo(DrawableIds.a8_water_lv5, DrawableIds.a8_water_lv5_small, sprays[5], 5));
        }
        return sprayLevels;
    }

    public static int getSprayIconSmall(int level) {
        SparseArray<GridInfo> list = getSprayLevels();
        GridInfo grid = list.get(level);
        // Small icon ids are read through getCols, and a level missing from the table falls back
        // to the level 1 small icon.
        return grid != null ? grid.getCols() : DrawableIds.a8_water_lv1_small;
    }

    public static int getSuctionIcon(int level) {
        SparseArray<GridInfo> list = getSuctionLevels();
        GridInfo grid = list.get(level);
        // This icon id is read through getRows, and an unknown level falls back to the level 1
        // icon.
        return grid != null ? grid.getRows() : DrawableIds.a8_suction_lv1;
    }

    public static Drawable getSuctionDrawable(int level) {
        /* 用软引用缓存 Drawable，避免重复加载 */
        if (level < 0) level = 0;
        if (level > 6) level = 6;
        Drawable drawable = null;
        SoftReference<Drawable> softReference = suctionDrawableCache[level];
        if (softReference != null) {
            drawable = softReference.get();
        }
        if (drawable == null) {
            Resources resources = AppContext.getApplication().getResources();
            drawable = resources.getDrawable(getSuctionIconSmall(level));
            suctionDrawableCache[level] = new SoftReference<Drawable>(drawable);
        }
        return drawable;
    }

    public static SparseArray<GridInfo> getSuctionLevels() {
        if (suctionLevels == null) {
            Resources resources = AppContext.getApplication().getResources();
            // Needs at least seven suction strings. Levels 2 and 3 share the same icon ids.
            String[] suctions = resources.getStringArray(ArrayIds.a8_suctions);
            suctionLevels = new SparseArray<GridInfo>();
            suctionLevels.put(0, new GridInfo(DrawableIds.a8_suction_lv1, suctions[0], 0));
            suctionLevels.put(1, new GridInfo(DrawableIds.a8_suction_lv1, DrawableIds.a8_suction_lv1_small, suctions[1], 1));
            suctionLevels.put(2, new GridInfo(DrawableIds.a8_suction_lv3, DrawableIds.a8_suction_lv3_small, suctions[2], 2));
            suctionLevels.put(3, new GridInfo(DrawableIds.a8_suction_lv3, DrawableIds.a8_suction_lv3_small, suctions[3], 3));
            suctionLevels.put(4, new GridInfo(DrawableIds.a8_suction_lv4, DrawableIds.a8_suction_lv4_small, suctions[4], 4));
            suctionLevels.put(5, new GridInfo(DrawableIds.a8_suction_lv5, DrawableIds.a8_suction_lv5_small, suctions[5], 5));
            suctionLevels.put(6, new GridInfo(DrawableIds.a8_suction_lv6, DrawableIds.a8_suction_lv6_small, suctions[6], 6));
        }
        return suctionLevels;
    }

    public static int getSuctionIconSmall(int level) {
        SparseArray<GridInfo> suctionLevels = getSuctionLevels();
        GridInfo grid = suctionLevels.get(level);
        return grid != null ? grid.getCols() : DrawableIds.a8_suction_lv1_small;
    }

    public static String getZoneName(ZoneInfo zoneInfo) {
        return getZoneNameWithFallback(zoneInfo, false);
    }

    public static String getZoneNameAt(int idx) {
        String[] zoneNames = getZoneNames();
        if (idx == 14) {// 索引 14 使用第一个名称
            return zoneNames[0];
        } else if (idx >= 0 && idx < zoneNames.length) {
            return zoneNames[idx];
        }
        // Any other index outside the name array yields an empty string.
        return "";
    }

    public static String[] getZoneNames() {
        if (zoneNames == null) {
            // Read once from resources and kept until clear() resets it.
            zoneNames = AppContext.getApplication().getResources().getStringArray(ArrayIds.a8_zone_name);
        }
        return zoneNames;
    }

    public static String getZoneNameWithFallback(ZoneInfo zoneInfo, boolean fallbackAlt) {
        String[] zoneNames = getZoneNames();
        // A null zoneInfo reads as index 0 and gets the first name. Only an index outside the name
        // array falls back to the zone's own alternate or plain name.
        int index = zoneInfo != null ? zoneInfo.getIndex() : 0;
        if (index >= 0 && index < zoneNames.length) {
            return zoneNames[index];
        }
        return fallbackAlt ? zoneInfo.getAltName() : zoneInfo.getName();
    }

    public static int[] resetTypeCounts() {
        int[] typeCounts = MapResources.typeCounts;
        if (typeCounts == null) {
            // Sized from the zone-name count on first use and zeroed on later calls, so each count
            // starts from scratch.
            typeCounts = MapResources.typeCounts = new int[getZoneNames().length];
        } else {
            Arrays.fill(typeCounts, 0);
        }
        return typeCounts;
    }

    private static int[] resetZoneCounts() {
        int[] zoneCounts = MapResources.zoneCounts;
        if (zoneCounts == null) {
            // Uses the same size-once, zero-later pattern for countZones, with its own array
            // separate from typeCounts.
            zoneCounts = MapResources.zoneCounts = new int[getZoneNames().length];
        } else {
            Arrays.fill(zoneCounts, 0);
        }
        return zoneCounts;
    }

}
