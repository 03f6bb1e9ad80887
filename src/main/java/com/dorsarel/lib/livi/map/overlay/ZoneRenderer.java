/*
 * Draws every zone in the current zone list as a translucent filled quad with a dashed white
 * outline and a numbered size label. When the robot status shows breakpoints, it adds a centred
 * badge holding a mode icon, a zone name, or both. drawContent picks the list through getZoneList,
 * translates the canvas by the matrix translation and calls drawZoneLabel for each zone, leaving
 * the selected zone until last. drawZoneLabel reuses one stroke Paint, Path, Rect and
 * StringBuilder across zones, so each pass sets every paint property it depends on. The mode icons
 * are loaded lazily, tinted white and kept in fields.
 */
package com.dorsarel.lib.livi.map.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.base.view.DrawableCache;
import app.AppContext;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.bean.device.DeviceInfo;
import app.device.state.DeviceStore;
import app.res.DrawableIds;
import display.DisplayHelper;

import com.dorsarel.lib.livi.device.api.AreaUnit;
import com.dorsarel.lib.livi.device.api.RobotStatusFacade;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.map.MapParams;
import com.dorsarel.lib.livi.map.helper.MapResources;

import java.util.List;

/**
 * Renders the location zones on the map.
 */
public class ZoneRenderer extends BaseLayer {

    /**
     * Reused label buffer, cleared before each zone; drawText accepts it directly as a
     * CharSequence.
     */
    private StringBuilder labelText = new StringBuilder();

    /**
     * Shared by the fill and the dashed outline; drawZoneLabel switches style, color and path
     * effect between the two draws.
     */
    private Paint strokePaint = new Paint();
    private Paint textPaint;

    private float labelPadding;
    private float lineWidth;
    private Path zonePath;
    private PathEffect dashEffect;

    private Rect textBounds;

    private int labelTextSize;
    private int countTextSize;

    private Drawable bowIcon;
    private Drawable yIcon;

    private int badgePadding;
    private Paint badgePaint;
    private int badgeRadius;
    /**
     * Half the drawn icon size: drawZoneLabel doubles it for the icon bounds and uses the plain
     * value to centre the icon.
     */
    private int iconSize;
    private int iconGap;

    public ZoneRenderer(OverlayHost view) {
        super(view);

        this.strokePaint.setAntiAlias(true);

        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);

        this.labelPadding = DisplayHelper.dipToPx(8);
        this.lineWidth = DisplayHelper.dipToPx(1);
        this.zonePath = new Path();

        float dash = DisplayHelper.dipToPx(4);
        this.dashEffect = new DashPathEffect(new float[]{
                dash, dash
        }, 0);

        this.textBounds = new Rect();
        this.labelTextSize = DisplayHelper.spToPx(12);
        this.countTextSize = DisplayHelper.spToPx(14);

        this.badgePaint = new Paint();
        this.badgePaint.setAntiAlias(true);
        this.badgePaint.setColor(0x20000000);
        this.badgePaint.setStyle(Paint.Style.FILL);
        this.badgePadding = DisplayHelper.dipToPx(2);
        this.badgeRadius = DisplayHelper.dipToPx(3);

        this.iconSize = DisplayHelper.dipToPx(7);
        this.iconGap = DisplayHelper.dipToPx(1);
    }

    private void drawZoneLabel(Canvas canvas, LocationZone zone, float scaleX, float scaleY, int index, int[] indices) {
        float offsetX;
        float offsetY;
        float width;
        float zoneWidthCm;

        MapParams model = innerLayer.getMapModel();
        // Zone corners are also divided by the third value computeSampleSize returns, besides the
        // offset and scale used elsewhere.
        int[] matrixInfo = model.computeSampleSize(model.getMapWidth(), model.getMapHeight());

        MapBean map = model.getMapData();
        int resolution = map.getResolution();

        int mapMeter = matrixInfo[2];
        int offsetX1 = model.getOffsetX();
        int offsetY1 = model.getOffsetY();

        float[] path = zone.getPath();

        float startX = (path[0] - offsetX1) * scaleX / mapMeter;
        float startY = (path[1] - offsetY1) * scaleY / mapMeter;
        float x2 = (path[2] - offsetX1) * scaleX / mapMeter;
        float y2 = (path[3] - offsetY1) * scaleY / mapMeter;
        float x3 = (path[4] - offsetX1) * scaleX / mapMeter;
        float y3 = (path[5] - offsetY1) * scaleY / mapMeter;
        float x4 = (path[6] - offsetX1) * scaleX / mapMeter;
        float y4 = (path[7] - offsetY1) * scaleY / mapMeter;

        this.zonePath.reset();
        this.zonePath.moveTo(startX, startY);
        this.zonePath.lineTo(x2, y2);
        this.zonePath.lineTo(x3, y3);
        this.zonePath.lineTo(x4, y4);
        this.zonePath.close();

        // The path effect is cleared before the fill because an earlier outline leaves the dash
        // effect set.
        this.strokePaint.setPathEffect(null);
        this.strokePaint.setColor(0x8080FFFF);
        this.strokePaint.setStyle(Paint.Style.FILL);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPath(this.zonePath, this.strokePaint);
        this.strokePaint.setStrokeWidth(this.lineWidth);
        this.strokePaint.setPathEffect(dashEffect);
        this.strokePaint.setColor(Color.WHITE);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(this.zonePath, this.strokePaint);

        // Width and height come from the top-left and bottom-right corners in map units,
        // multiplied by the map resolution and divided by 100 before unit conversion; a 40-unit
        // side at resolution 5 gives 2.0 before convertLength.
        int zoneWidth = Math.round(Math.abs(path[4] - path[0]));
        int length = Math.round(Math.abs(path[5] - path[1]));
        AreaUnit unit = AreaUnit.getCurrent();

        zoneWidthCm = (zoneWidth * resolution / 100F);
        width = unit.convertLength(zoneWidthCm);
        zoneWidthCm = (length * resolution / 100F);
        float zoneLength = unit.convertLength(zoneWidthCm);
        String lengthUnit = unit.getLengthUnit();

        textPaint.setTextSize(labelTextSize);
        labelText.setLength(0);
        // Reads as the one-based index, an ideographic space, then width x length, each followed
        // by the current length unit.
        labelText.append(index + 1).append("\u3000").append(width).append(lengthUnit).append(" x ").append(zoneLength).append(lengthUnit);
        textPaint.setColor(Color.BLACK);
        // Drawn black, then white one pixel up and to the right, which gives the text a dark
        // shadow.
        canvas.drawText(labelText, 0, labelText.length(), startX + this.labelPadding, startY - this.labelPadding, textPaint);
        textPaint.setColor(Color.WHITE);
        canvas.drawText(labelText, 0, labelText.length(), startX + this.labelPadding + 1, startY - this.labelPadding - 1, textPaint);

        if(!RobotStatusFacade.getRobotStatus().isBreakPointShown()){
            return;
        }

        int battery;

        // The zone mode picks the icon only while the robot is shown: 2 gives the Y-shaped icon, 1
        // the bow-shaped one, and any other value none.
        if (model.isShowRobot()) {
            battery = zone.getMode();
        } else {
            battery = 0;
        }

        Drawable icon = null;
        int iconSize = 0;

        if (battery == 2) {
            iconSize = this.iconSize * 2;
            icon = getYIcon();
        } else if (battery == 1) {
            iconSize = this.iconSize * 2;
            icon = getBowIcon();
        }

        Integer chargeX = zone.getChargeX();
        int textWidth = 0;
        int textHeight = 0;
        String text = null;
        Rect bounds;

        if (chargeX != null) {
            textPaint.setTextSize(countTextSize);
            text = MapResources.getZoneNameAt(chargeX.intValue());
            // Map type 26 appends the zone's count from indices when it is above 1. Other types
            // append chargeY modulo 10 plus one when that remainder is positive, so chargeY 13
            // appends 4.
            if (model.getMapType() == 26) {
                if (indices != null && indices[index] > 1) {
                    text = text + indices[index];
                }
            } else {
                Integer chargeY = zone.getChargeY();
                int value = 0;
                if (chargeY != null) {
                    value = chargeY % 10;
                }

                if (value > 0) {
                    text = text + (value + 1);
                }
            }

            textPaint.getTextBounds(text, 0, text.length(), this.textBounds);
            bounds = this.textBounds;
            textWidth = bounds.right - bounds.left;
            textHeight = bounds.bottom - bounds.top;
        }

        // The badge centres on the midpoint of the first and third corners.
        if (iconSize > 0 || textWidth > 0) {
            offsetX = (startX + x3) / 2;
            offsetY = (startY + y3) / 2;

            if (iconSize > 0 && textWidth > 0) {
                // With both parts, the box spans icon, text and gap; the text is shifted right by
                // the half icon size and the gap, and the icon is placed to its left.
                float halfWidth = (iconSize + textWidth) / 2.0F + iconGap;
                float halfHeight = Math.max(iconSize, textHeight) / 2.0F;

                canvas.drawRoundRect(offsetX - halfWidth - badgePadding, offsetY - halfHeight - badgePadding, offsetX + halfWidth + badgePadding, offsetY + halfHeight + badgePadding, badgeRadius, badgeRadius, badgePaint);
                startX = offsetX - (this.textBounds.left + this.textBounds.right) / 2.0F + this.iconSize + iconGap;
                startY = offsetY - (this.textBounds.top + this.textBounds.bottom) / 2.0F;

                textPaint.setColor(Color.WHITE);
                canvas.drawText(text, startX, startY, textPaint);
                // iconTop subtracts the half size held in the field, which centres the doubled
                // icon vertically on the badge.
                int iconLeft = (int) (startX - iconSize - iconGap * 2);
                int iconTop = (int) (offsetY - this.iconSize);
                icon.setBounds(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
            } else if (iconSize > 0) {
                float halfSize = iconSize / 2F;

                canvas.drawRoundRect(offsetX - halfSize - badgePadding, offsetY - halfSize - badgePadding, offsetX + halfSize + badgePadding, offsetY + halfSize + badgePadding, badgeRadius, badgeRadius, badgePaint);
                // An icon-only badge centres the icon by subtracting the half size on both axes.
                int iconLeft = (int) (offsetX - this.iconSize);
                int iconTop = (int) (offsetY - this.iconSize);
                icon.setBounds(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
            } else if (textWidth > 0) {
                float halfWidth = textWidth / 2F;
                float halfHeight = textHeight / 2F;

                canvas.drawRoundRect(offsetX - halfWidth - badgePadding, offsetY - halfHeight - badgePadding, offsetX + halfWidth + badgePadding, offsetY + halfHeight + badgePadding, badgeRadius, badgeRadius, badgePaint);
                // Subtracting the midpoints of the text bounds centres the text both ways, since
                // drawText places the baseline at y.
                startX = offsetX - (this.textBounds.left + this.textBounds.right) / 2.0F;
                startY = offsetY - (this.textBounds.top + this.textBounds.bottom) / 2.0F;

                textPaint.setColor(Color.WHITE);
                canvas.drawText(text, startX, startY, textPaint);
                return;
            } else {
                return;
            }

            // Reached only by the branches that set an icon.
            icon.draw(canvas);
        }
    }

    /**
     * For map type 10, when the map's clean-path tag, the selected device and its paint timespec
     * are all present, the map's selected paint locations, or all paint locations if none are
     * selected, are used only when the two tags match. A mismatch falls back to the model's map
     * objects. A missing tag, device or timespec also leads to the map's paint locations.
     */
    private List<LocationZone> getZoneList() {
        MapParams model = innerLayer.getMapModel();
        // Robot type 10 takes its zones from the map data.
        if (model.getMapType() != 10) {
            return model.getMapObjects();
        }

        MapBean map = model.getMapData();
        String mapTag = map.getCleanPath();
        if (mapTag != null) {
            DeviceInfo device = DeviceStore.getInstance().getSelectedItem();
            if (device != null) {
                String robotTag = SweeperUtils.getSweeperApi().getRobotInfo(device).getPaintTimespec();
                if (robotTag != null) {
                    if (robotTag.equals(mapTag)) {
                        List<LocationZone> zones = map.getSelectedPaintLocations();
                        if (zones != null && zones.size() > 0) {
                            return zones;
                        }
                        return map.getPaintLocations();
                    }
                    return model.getMapObjects();
                }
            }
        }
        List<LocationZone> zones = map.getSelectedPaintLocations();
        if (zones != null && zones.size() > 0) {
            return zones;
        }

        return map.getPaintLocations();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        MapParams model = innerLayer.getMapModel();

        List<LocationZone> zones = getZoneList();
        int count = zones.size();

        if (count == 0) {
            return;
        }

        canvas.save();

        float[] matrix = model.getMatrixValues(false);
        float matrixX = matrix[2];
        float matrixY = matrix[5];
        float scaleX = matrix[0];
        float scaleY = matrix[4];
        canvas.translate(matrixX, matrixY);

        int[] indexes = null;

        // Index counts are needed only for the breakpoint badge, which drawZoneLabel skips
        // otherwise.
        if (RobotStatusFacade.getRobotStatus().isBreakPointShown()) {
            indexes = MapResources.countIndexedTypes(zones);
        }

        LocationZone item;
        // found keeps the selected zone's list position, so its number label stays the same when
        // it is drawn last.
        int found = -1;
        LocationZone selected = model.getRobotPose();

        // The selected zone is drawn last so that it stays on top.
        for (int i = 0; i < count; i++) {
            item = zones.get(i);
            if (item == selected) {
                found = i;
                continue;
            }
            drawZoneLabel(canvas, item, scaleX, scaleY, i, indexes);
        }

        if (selected != null) {
            drawZoneLabel(canvas, selected, scaleX, scaleY, found, indexes);
        }
        canvas.restore();
    }

    /**
     * Loaded once on first use and kept; getYIcon works the same way.
     */
    public Drawable getBowIcon() {
        if (bowIcon == null) {
            Context context = AppContext.getApplication();
            bowIcon = DrawableCache.getInstance().loadTintedDrawable(context, DrawableIds.a8_bow_shaped, Color.WHITE);
        }
        return bowIcon;
    }

    public Drawable getYIcon() {
        if (yIcon == null) {
            Context context = AppContext.getApplication();
            yIcon = DrawableCache.getInstance().loadTintedDrawable(context, DrawableIds.a8_y_shaped, Color.WHITE);
        }
        return yIcon;
    }
}
