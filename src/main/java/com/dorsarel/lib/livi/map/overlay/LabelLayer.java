/*
 * Draws zone name labels over the map, each centered on a point taken from the model's route
 * segment entries. It decorates an inner layer and draws only after that layer reports a
 * successful draw. Zone info and segment data come from the shared MapParams. One Paint, Rect and
 * StringBuilder are reused across frames so drawing allocates no new objects per label.
 */
package com.dorsarel.lib.livi.map.overlay;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import app.AppContext;
import app.bean.MapBean;
import app.bean.ZoneInfo;
import com.dorsarel.smart.res.ColorIds;
import display.DisplayHelper;

import com.dorsarel.lib.livi.map.MapParams;
import com.dorsarel.lib.livi.map.helper.MapResources;

import java.util.Arrays;

/**
 * 绘制标签文字图层，可用于绘制区域名称
 */
public class LabelLayer extends BaseLayer {
	private Paint textPaint;
	private Rect textBounds;
	private int[] labelCounts;
	private StringBuilder labelBuilder = new StringBuilder();

	public LabelLayer(OverlayHost innerLayer) {
		super(innerLayer);
		textPaint = new Paint();
		textPaint.setTextSize(DisplayHelper.dipToPx(14));
		textPaint.setAntiAlias(true);
		Resources resources = AppContext.getApplication().getResources();
		textPaint.setColor(resources.getColor(ColorIds.livi_c_333));
		textBounds = new Rect();
		// Numbering counters for labels; drawContent resets them at every draw and writes only
		// slot 0.
		labelCounts = new int[MapResources.getZoneNames().length];
	}

	@Override
	protected void drawContent(Canvas canvas) {
		MapParams model = innerLayer.getMapModel();
		MapBean mapData = model.getMapData();
		if (mapData == null) {
			return;
		}

		int mapId = mapData.getMapId();
		if (mapId == 1) {
			return;
		}

		SparseArray<ZoneInfo> regions = mapData.getRegions();
		SparseArray mapObjects = model.getRouteSegments();
		if (mapObjects == null) {
			return;
		}

		canvas.save();
		float[] matrixValues = model.getMatrixValues(false);
		float tx = matrixValues[Matrix.MTRANS_X];
		float ty = matrixValues[Matrix.MTRANS_Y];
		float sx = matrixValues[Matrix.MSCALE_X];
		float sy = matrixValues[Matrix.MSCALE_Y];

		// Only translation goes on the canvas; scale is applied to the anchor points by hand
		// below, so the text keeps its 14dp size at any zoom.
		canvas.translate(tx, ty);

        MapResources.countZones(mapObjects,
                regions);
		// Reset each frame so numbering restarts at 1 on every draw, e.g. two unnumbered zones
		// with the same name become name1 and name2.
		Arrays.fill(labelCounts, 0);
		int count = mapObjects.size();
		for (int i = 0; i < count; i++) {
			Integer key = (Integer) mapObjects.keyAt(i);
            int id = key;
            switch (id) {
			case 0:
			case 1:
			case 2:
				continue;
			}

            int[] data = (int[]) mapObjects.get(id);
            if (data == null || data.length == 0) {
                continue;
            }

            ZoneInfo zoneInfo = null;
			if (regions != null) {
				zoneInfo = regions.get(id);
			}

            String zoneName = MapResources.getZoneNameWithFallback(zoneInfo, true);
            if (TextUtils.isEmpty(zoneName)) {
                continue;
            }

			labelBuilder.setLength(0);
			labelBuilder.append(zoneName);
            int zoneId = zoneInfo != null ? zoneInfo.getId() : 0;
			if (zoneId == 0) {
				// 无编号的区域按出现顺序追加序号
				labelCounts[zoneId]++;
				labelBuilder.append(labelCounts[zoneId]);
			}

			// The CharSequence overload of getTextBounds exists from API 29; older devices measure
			// only the name, so an appended number is left out of the centering.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				textPaint.getTextBounds(labelBuilder, 0, labelBuilder.length(), textBounds);
			} else {
				textPaint.getTextBounds(zoneName, 0, zoneName.length(), textBounds);
			}
			// Integer halves of the bounds give the offset to the text center, e.g. left 2 and
			// right 41 give 21; subtracting it centers the label on its anchor.
			float measuredWidth = (textBounds.left + textBounds.right) / 2;
			float measuredHeight = (textBounds.top + textBounds.bottom) / 2;
            // The anchor is data[0], data[1] in map units scaled by sx and sy, e.g. (50, 30) at
            // scale 2 draws around (100, 60) before the canvas translation is added.
            canvas.drawText(labelBuilder, 0, labelBuilder.length(),
                    (int)(data[0] * sx - measuredWidth),
                    (int)(data[1] * sy - measuredHeight), textPaint);
		}
		canvas.restore();
	}
}
