/*
 * Draws up to two level icons, spray and suction, on a translucent rounded bubble just below each
 * region's route point. Points come from the model's route segments keyed by region id and are
 * matched against the map data's region list; ids 0 and 1 are skipped, and so is any region
 * without a clean method. The canvas is only translated by the map matrix and positions are scaled
 * by hand, so icons and bubbles keep a fixed pixel size at any zoom. When the map type classifies
 * as 2 and a selection list exists, only selected regions get icons.
 */
package com.dorsarel.lib.livi.map.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import app.bean.CleanMethod;
import app.bean.MapBean;
import app.bean.ZoneInfo;
import display.DisplayHelper;

import com.dorsarel.lib.livi.map.MapParams;
import com.dorsarel.lib.livi.map.MapTypeUtils;
import com.dorsarel.lib.livi.map.helper.MapResources;

import java.util.List;

/**
 * 显示清扫图标
 */
public class IconOverlay extends BaseLayer {
    /**
     * rowOffset drops the icon row below the point by the same 8 sp + 12 dp that RouteOverlay
     * lifts its numbered circles above it. iconGap is each icon's sideways shift from the point
     * when both icons are shown.
     */
    private int rowOffset,iconGap;
    /**
     * bubblePadding plus the border gives the bubble's half height, and also its half width for
     * each icon shown.
     */
    private int bubbleHeight,bubblePadding;
    private int borderWidth,cornerRadius;
    private RectF bubbleRect;
    private Paint bubblePaint;

    public IconOverlay(OverlayHost overlay) {
        super(overlay);
        rowOffset = DisplayHelper.spToPx(8) + DisplayHelper.dipToPx(12);
        iconGap = DisplayHelper.dipToPx(10);
        bubbleHeight =  DisplayHelper.dipToPx(30);
        borderWidth = DisplayHelper.dipToPx(1);
        cornerRadius = DisplayHelper.dipToPx(3);
        bubblePadding = DisplayHelper.dipToPx(10);
        bubbleRect = new RectF();
        bubblePaint = new Paint();
        bubblePaint.setAntiAlias(true);
        bubblePaint.setColor(0x60ffffff);
        bubblePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        MapParams map = innerLayer.getMapModel();

        if (!map.isOverlayVisible()){
            return;
        }

        MapBean mapBean = map.getMapData();
        if (mapBean == null){
            return;
        }
        // Every lookup below needs both the region list and the route points; if either is
        // missing, nothing is drawn.
        SparseArray<ZoneInfo> zoneInfoList = mapBean.getRegions();
        if (zoneInfoList==null)return;

        SparseArray<int[]> positionList = map.getRouteSegments();
        if (positionList==null)return;

        canvas.save();

        float[] f = map.getMatrixValues(false);
        float apX = f[Matrix.MTRANS_X];
        float apY = f[Matrix.MTRANS_Y];
        float chX = f[Matrix.MSCALE_X];
        float chY = f[Matrix.MSCALE_Y];

        // Only the translation is applied, so sizes stay in screen pixels; point coordinates are
        // multiplied by chX and chY instead.
        canvas.translate(apX, apY);

        for (int index = 0, size = positionList.size(); index < size; index++) {
            Integer id = positionList.keyAt(index);
            // Ids 0 and 1 never get icons.
            if (id == 0 || id == 1){
                continue;
            }
            int[] p = positionList.get(id);
            if (p==null || p.length==0){
                continue;
            }
            ZoneInfo zoneInfo = zoneInfoList.get(id);
            if (zoneInfo==null){
                continue;
            }
            CleanMethod cleanMethod = zoneInfo.getCleanMethod();
            if ((null != cleanMethod)) {
                if (MapTypeUtils.classifyMapType(map.getMapType()) == 2) {
                    // A null selection list means no filter, so every region with a clean method
                    // is shown.
                    List<Integer> selectedItems = getSelectedIndexes();
                    if (selectedItems != null && !selectedItems.contains(id)) {
                        continue;
                    }
                }
                int sprayLevel = cleanMethod.getSprayLevel();
                int suctionLevel = cleanMethod.getSuctionLevel();
                // A level of 0 or less hides that icon; with neither icon shown, no bubble is
                // drawn.
                boolean hasSpray = sprayLevel > 0;
                boolean hasSuction = suctionLevel > 0;
                // Vertical centre of the icon row. Example, assuming rowOffset 30 px, border 1 px,
                // padding 10 px and iconGap 10 px: point (100, 50) at scale 2 gives offsetY 131.
                // With both icons the bubble spans x 179 to 221 and y 120 to 142, spray is centred
                // at x 190 and suction at x 210.
                float offsetY = p[1] * chY + rowOffset + borderWidth;
                // Two icons need a bubble twice as wide as one; both cases share the same height.
                if (hasSpray && hasSuction){
                    bubbleRect.left = (int)(p[0]*chX) - bubblePadding * 2 - borderWidth;
                    bubbleRect.top = (int)offsetY - bubblePadding - borderWidth;
                    bubbleRect.right = (int)(p[0]*chX) + bubblePadding * 2 + borderWidth;
                    bubbleRect.bottom = (int)offsetY + bubblePadding + borderWidth;
                    canvas.drawRoundRect(bubbleRect, cornerRadius, cornerRadius, bubblePaint);
                }else if(hasSpray || hasSuction){
                    bubbleRect.left = (int)(p[0]*chX) - bubblePadding - borderWidth;
                    bubbleRect.top = (int)offsetY - bubblePadding - borderWidth;
                    bubbleRect.right = (int)(p[0]*chX) + bubblePadding + borderWidth;
                    bubbleRect.bottom = (int)offsetY + bubblePadding + borderWidth;
                    canvas.drawRoundRect(bubbleRect, cornerRadius, cornerRadius, bubblePaint);
                }
                if (hasSpray) {
                    Drawable migtyWaterImage = MapResources.getSprayDrawable(sprayLevel);
                    int migtyWaterImageOffset = 0;
                    // Spray sits left of centre when suction is also shown, otherwise on the
                    // centre.
                    if (hasSpray && hasSuction) {
                        migtyWaterImageOffset = (int) (p[0] * chX) - iconGap;
                    } else if (hasSpray) {
                        migtyWaterImageOffset = (int) (p[0] * chX);
                    }
                    // Bounds are the intrinsic size centred on the offset; integer halving loses a
                    // pixel on odd sizes.
                    int swidth = migtyWaterImage.getIntrinsicWidth() / 2;
                    int sheight = migtyWaterImage.getIntrinsicHeight() / 2;
                    migtyWaterImage.setBounds(migtyWaterImageOffset - swidth, (int) offsetY - sheight, migtyWaterImageOffset + swidth, (int) offsetY + sheight);
                    migtyWaterImage.draw(canvas);
                }

                if (hasSuction) {
                    Drawable windModeImage = MapResources.getSuctionDrawable(suctionLevel);
                    int windModeImageOffset = 0;
                    if (hasSpray && hasSuction) {
                        // Suction sits right of centre when paired with spray.
                        windModeImageOffset = (int) (p[0] * chX) + iconGap;
                    } else if (hasSuction) {
                        windModeImageOffset = (int) (p[0] * chX);
                    }
                    int windmodeImgIntrinsicWidth = windModeImage.getIntrinsicWidth();
                    int windmodeImgIntrinsicHeight = windModeImage.getIntrinsicHeight();
                    int width = windmodeImgIntrinsicWidth / 2;
                    int height = windmodeImgIntrinsicHeight / 2;
                    windModeImage.setBounds(windModeImageOffset - width, (int) offsetY - height, windModeImageOffset + width, (int) offsetY + height);
                    windModeImage.draw(canvas);
                }
            }

        }
        // Pairs with the save before the loop and removes the translation.
        canvas.restore();
    }


}
