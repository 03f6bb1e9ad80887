/*
 * Draws every zone from the map data's getForbiddenZones() list over the map, transformed by the
 * current matrix. drawContent works out the line widths from the view width, translates the canvas
 * to the matrix origin, and draws each zone through drawShape. The zone returned by getRobotPose()
 * is skipped in the loop and drawn last, so it lands on top. drawShape turns type 0 zones into a
 * two-pass line and other types into a filled quadrilateral with a dashed white outline. reset()
 * makes the next draw recompute the widths.
 */
package com.dorsarel.lib.livi.map.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

import app.bean.LocationZone;

import display.DisplayHelper;

import com.dorsarel.lib.livi.map.MapParams;

import java.util.List;

/**
 * 多边形图层
 */
public class PolygonOverlay extends BaseLayer {

	private Paint paint = new Paint();
	private Path path;
	private float unit;
	private float lineWidth;
	private float dashStrokeWidth;

	private PathEffect dashEffect;
	/**
	 * Starts true and is set again by reset(); drawContent clears it after deriving unit and
	 * lineWidth, so the widths follow the view width it had at that time.
	 */
	private boolean needsWidthUpdate = true;


	public PolygonOverlay(OverlayHost host) {
		super(host);
		paint.setAntiAlias(true);
		dashStrokeWidth = DisplayHelper.dipToPx(1);
		path = new Path();
		float f4 = DisplayHelper.dipToPx(4);
		dashEffect = new DashPathEffect(new float[] { f4, f4 }, 0);
	}

	/**
	 * sx and sy are the matrix scale factors. Each point maps as ((coord - offset) * scale) /
	 * sampleSize; for example coord 150, offset 50, scale 2 and sampleSize 4 give 50.
	 */
	private void drawShape(Canvas canvas, LocationZone zone, float sx, float sy) {
		final MapParams mapParams = innerLayer.getMapModel();
		// Zones of type 2 are hidden while isShowRobot() is false.
		if (!mapParams.isShowRobot() && zone.getType() == 2) {
			return;
		}
		int[] outParams = mapParams.computeSampleSize(mapParams.getMapWidth(), mapParams.getMapHeight());
		mapParams.getMapData();
		// sampleSize divides every coordinate below, so a zero here would give infinite or NaN
		// positions.
		int sampleSize = outParams[2];

		final byte type = zone.getType();
		float[] coords = zone.getPath();
		float startX = 0;
		float startY = 0;
		float stopX = 0;
		float stopY =0;
		float lastX = 0;
		float lastY = 0;
		float endX = 0;
		float endY = 0;
		// 镜像坐标系统移动到视图最左上角
		int offsetX = mapParams.getOffsetX();
		int offsetY = mapParams.getOffsetY();

		// Type 0 reads only the first two points, so its path needs at least four values.
		if (type == 0) {
			startX = ((coords[0] - offsetX) * sx) / sampleSize;
			startY = ((coords[1] - offsetY) * sy) / sampleSize;
			stopX = ((coords[2] - offsetX) * sx) / sampleSize;
			stopY = ((coords[3] - offsetY) * sy) / sampleSize;
			paint.setPathEffect(null);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(lineWidth);
			paint.setStrokeCap(Paint.Cap.ROUND);
			// The wide white line goes first and the red line of width unit goes over it, leaving
			// a white edge 1 dp wide on each side, since lineWidth is unit plus 2 dp.
			canvas.drawLine(startX, startY, stopX, stopY, paint);
			paint.setColor(Color.RED);
			paint.setStrokeWidth(unit);
			canvas.drawLine(startX, startY, stopX, stopY, paint);
			return;
		}
		// All other types read four corners, so their path needs at least eight values.
		startX = ((coords[0] - offsetX) * sx) / sampleSize;
		startY = ((coords[1] - offsetY) * sy) / sampleSize;
		stopX = ((coords[2] - offsetX) * sx) / sampleSize;
		stopY = ((coords[3] - offsetY) * sy) / sampleSize;
		lastX = ((coords[4] - offsetX) * sx) / sampleSize;
		lastY = ((coords[5] - offsetY) * sy) / sampleSize;
		endX = ((coords[6] - offsetX) * sx) / sampleSize;
		endY = ((coords[7] - offsetY) * sy) / sampleSize;

		path.reset();
		path.moveTo(startX, startY);
		path.lineTo(stopX, stopY);
		path.lineTo(lastX, lastY);
		path.lineTo(endX, endY);
		path.close();
		// 多边形填充颜色
		int fillColor = -2130771713;
		if (type == 1) {
			fillColor = -2130771968;
		}
		paint.setPathEffect(null);
		paint.setColor(fillColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeCap(Paint.Cap.ROUND);
		canvas.drawPath(path, paint);
		// 内边框线段
		paint.setStrokeWidth(dashStrokeWidth);
		paint.setPathEffect(dashEffect);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, paint);
	}

	@Override
	public void reset() {
		super.reset();
		needsWidthUpdate = true;
	}

	@Override
	protected void drawContent(Canvas canvas) {
		final MapParams mapParams = innerLayer.getMapModel();
		if (needsWidthUpdate) {
			// unit is one hundredth of the view width; for example a 1080 px view gives 10.8 px.
			unit = ((float) mapParams.getMapView().getWidth()) / 100;
			lineWidth = unit + DisplayHelper.dipToPx(2);
			needsWidthUpdate = false;
		}
		List<LocationZone> list = mapParams.getMapData().getForbiddenZones();
		int size = list.size();
		// Returning before canvas.save() keeps save and restore paired.
		if (size == 0) {
			return;
		}
		canvas.save();
		float[] values = mapParams.getMatrixValues(false);
		float f2 = values[2];
		float f3 = values[5];
		float f4 = values[0];
		float f5 = values[4];
		// 平移到最新Matrix开始处
		canvas.translate(f2, f3);
		boolean transformPole = false;
		LocationZone selected = mapParams.getRobotPose();
		for (int i = 0; i < size; i++) {
			LocationZone zone = list.get(i);
			// Selection is matched by reference, so an equal but distinct zone object is drawn in
			// the normal order.
			if (zone == selected) {
				transformPole = true;
			} else {
				drawShape(canvas, zone, f4, f5);
			}
		}
		if (transformPole && selected != null) {
			drawShape(canvas, selected, f4, f5);
		}
		canvas.restore();
	}
}
