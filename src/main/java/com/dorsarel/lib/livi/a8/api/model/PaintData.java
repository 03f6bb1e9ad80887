/*
 * Carries one paint description as plain fields: an int type and id, a list of LocationZone
 * entries and an int array of points, with no validation. The setters keep the caller's list and
 * array references rather than copies, so later changes to them show through the getters.
 */
package com.dorsarel.lib.livi.a8.api.model;

import app.bean.LocationZone;

import java.util.List;

public class PaintData{
    private int paintType;
    private List<LocationZone> paintZones;
    private int[] paintPoints;
    private int paintId;

    public int getPaintType() {
        return paintType;
    }

    public void setPaintType(int paintType) {
        this.paintType = paintType;
    }

    public void setPaintZones(List<LocationZone> paintZones) {
        this.paintZones = paintZones;
    }

    public void setPaintPoints(int[] paintPoints) {
        this.paintPoints = paintPoints;
    }

    public int getPaintId() {
        return paintId;
    }

    public void setPaintId(int paintId) {
        this.paintId = paintId;
    }

    public List<LocationZone> getPaintZones() {
        return paintZones;
    }

    public int[] getPaintPoints() {
        return paintPoints;
    }
}
