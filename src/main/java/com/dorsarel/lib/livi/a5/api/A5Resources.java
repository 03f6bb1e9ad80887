/*
 * Lazily builds and caches lookup tables from the A5 enums to Android resource ids, then turns
 * enum values or their names into localized text or icons. Every resource name is a fixed prefix
 * joined to the constant's string form, and an id is resolved once per table on first use. Each
 * table builder is synchronized on the singleton, so the first caller fills the table while other
 * threads wait. The ResourceLookup and ResourceProvider methods at the end delegate to
 * ResourceUtils and ResourceIds, passing this instance, and the table builders rely on them.
 */
package com.dorsarel.lib.livi.a5.api;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import app.base.resource.ResourceProvider;
import app.base.resource.ResourceUtils;
import app.res.drawable.DrawableRes;
import app.ui.base.ResourceIds;
import app.ui.base.ResourceLookup;

import java.util.HashMap;
import java.util.Map;

public class A5Resources implements ResourceLookup, ResourceProvider {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile A5Resources instance;

    private Map<CleanMode, Integer> opIconIds;
    private Map<CleanMode, Integer> modeTextIds;
    private Map<RobotState, Integer> statusTextIds;
    private Map<SuctionLevel, Integer> suctionTextIds;
    private Map<WaterLevel, Integer> waterTextIds;
    /**
     * Keyed by FaultType ordinal rather than by the enum, so a raw fault index can look up its
     * text id directly.
     */
    private SparseArray<Integer> faultTextIds;

    public static A5Resources getInstance() {
        if (instance == null) {
            synchronized (A5Resources.class) {
                if (instance == null) {
                    instance = new A5Resources();
                }
            }
        }
        return instance;
    }

    private A5Resources() {}

    // -------------------- 操作图标 --------------------

    public int getModeIcon(CleanMode mode) {
        // Falls back to the smart-mode icon when the table has no entry for the mode.
        Integer id = opIconIds().get(mode);
        if (id != null) {
            return id;
        }
        return DrawableRes.a5_op_icon_smart;
    }

    private synchronized Map<CleanMode, Integer> opIconIds() {
        if (opIconIds != null) {
            return opIconIds;
        }
        opIconIds = new HashMap<>();
        for (CleanMode mode : CleanMode.values()) {
            // The name is built from the mode's string form; for example, a constant printing as
            // "smart" looks up drawable "a5_op_icon_smart".
            int id = getDrawableResId("a5_op_icon_" + mode);
            opIconIds.put(mode, id);
        }
        return opIconIds;
    }

    // -------------------- DP清扫模式 --------------------

    public String getModeText(CleanMode mode) {
        Integer id = modeTextIds().get(mode);
        if (id != null) {
            return getString(id);
        }
        // Without an id, the raw constant name is shown instead of a localized label.
        return mode.name();
    }

    private synchronized Map<CleanMode, Integer> modeTextIds() {
        if (modeTextIds != null) {
            return modeTextIds;
        }
        modeTextIds = new HashMap<>();
        for (CleanMode mode : CleanMode.values()) {
            int id = getStringResId("a5_dp_mode_" + mode);
            modeTextIds.put(mode, id);
        }
        return modeTextIds;
    }

    // -------------------- DP工作状态 --------------------

    public String getStatusText(RobotState status) {
        Integer id = statusTextIds().get(status);
        if (id != null) {
            return getString(id);
        }
        return status.name();
    }

    /**
     * An unknown name makes valueOf throw, and so does a null name; the exception is logged and
     * the input is returned unchanged, so "foo" yields "foo".
     */
    public String getStatusTextByName(String name) {
        try {
            RobotState status = RobotState.valueOf(name);
            return getStatusText(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    private synchronized Map<RobotState, Integer> statusTextIds() {
        if (statusTextIds != null) {
            return statusTextIds;
        }
        // The field is assigned before the loop. Code that runs on this same thread and re-enters
        // through the reentrant lock sees a partly filled map instead of recursing.
        statusTextIds = new HashMap<>();
        for (RobotState state : RobotState.values()) {
            int id = getStringResId("a5_dp_status_" + state);
            statusTextIds.put(state, id);
        }
        return statusTextIds;
    }

    // ---------- DP吸力档 ----------
    public String getSuctionText(SuctionLevel level) {
        Integer id = suctionTextIds().get(level);
        if (id != null) {
            return getString(id);
        }
        return level.name();
    }

    /**
     * Same fallback as getStatusTextByName: an invalid name is logged and returned as given.
     */
    public String getSuctionTextByName(String name) {
        try {
            SuctionLevel l = SuctionLevel.valueOf(name);
            return getSuctionText(l);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    private synchronized Map<SuctionLevel, Integer> suctionTextIds() {
        if (suctionTextIds != null) {
            return suctionTextIds;
        }
        // Assigning before the loop matters here: SuctionLevel.toString calls getSuctionText,
        // which re-enters this method, finds the map not yet holding the current level and returns
        // level.name(). The key therefore becomes, for example, "a5_dp_suction_normal".
        suctionTextIds = new HashMap<>();
        for (SuctionLevel level : SuctionLevel.values()) {
            int id = getStringResId("a5_dp_suction_" + level);
            suctionTextIds.put(level, id);
        }
        return suctionTextIds;
    }

    // ---------- DP水量档 ----------
    public String getWaterText(WaterLevel level) {
        Integer id = waterTextIds().get(level);
        if (id != null) {
            return getString(id);
        }
        return level.name();
    }

    public String getWaterTextByName(String name) {
        try {
            WaterLevel l = WaterLevel.valueOf(name);
            return getWaterText(l);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    private synchronized Map<WaterLevel, Integer> waterTextIds() {
        if (waterTextIds != null) {
            return waterTextIds;
        }
        // As with suction, WaterLevel.toString re-enters this method during the loop and yields
        // the plain name, so high resolves "a5_dp_water_control_high".
        waterTextIds = new HashMap<>();
        for (WaterLevel level : WaterLevel.values()) {
            int id = getStringResId("a5_dp_water_control_" + level);
            waterTextIds.put(level, id);
        }
        return waterTextIds;
    }

    /**
     * Table index i holds the string id for "a5_dp_fault_" plus the fault constant at ordinal i.
     */
    public synchronized SparseArray<Integer> getFaultTextIds() {
        if (faultTextIds != null) {
            return faultTextIds;
        }
        faultTextIds = new SparseArray<>();
        for (FaultType fault : FaultType.values()) {
            int id = getStringResId("a5_dp_fault_" + fault);
            faultTextIds.put(fault.ordinal(), id);
        }
        return faultTextIds;
    }

    @Override
    public Context getContext() {
        return ResourceUtils.getContext(this);
    }

    @Override
    public Resources getResources() {
        return ResourceUtils.getResources(this);
    }

    @Override
    public String getString(int resId) {
        return ResourceUtils.getString(this, resId);
    }

    @Override
    public String getFormattedString(int resId, Object... args) {
        return ResourceUtils.getFormattedString(this, resId, args);
    }

    @Override
    public int getIdResId(String resName) {
        return ResourceIds.getIdResId(this, resName);
    }

    @Override
    public int getStringResId(String resName) {
        return ResourceIds.getStringResId(this, resName);
    }

    @Override
    public int getLayoutResId(String resName) {
        return ResourceIds.getLayoutResId(this, resName);
    }

    @Override
    public int getDrawableResId(String resName) {
        return ResourceIds.getDrawableResId(this, resName);
    }

    @Override
    public int getResourceId(String defType, String resName) {
        return ResourceIds.getResourceId(this, defType, resName);
    }
}
