/*
 * Holds a zone selection as returned by RobotApi.getSelectZoneInfo: a type, a list of zone ids and
 * a separate single id. Nothing keeps the single id and the list in agreement, and the list
 * reference is stored as given.
 */
package com.dorsarel.lib.livi.a8.api.model;

import java.util.List;

public class SelectZoneInfo {
    private int zoneType;
    private List<Integer> zoneIds;
    private int zoneId;

    public List<Integer> getZoneIds() {
        return zoneIds;
    }

    public void setZoneType(int zoneType) {
        this.zoneType = zoneType;
    }

    public void setZoneIds(List<Integer> zoneIds) {
        this.zoneIds = zoneIds;
    }

    public int getZoneType() {
        return zoneType;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public int getZoneId() {
        return zoneId;
    }
}
