/*
 * Rebuilds the map bitmap from the raw bytes already held in MapParams and draws it, refitting the
 * view on every frame while the bitmap is ready. refresh reserves a pooled bitmap and a counter
 * token, fills the bitmap on the map executor and stores the result from the main handler. A token
 * mismatch at any of the three checks means a newer refresh has started, and that job stops.
 * drawOverlay reports readiness, not just whether a bitmap exists, which controls whether the
 * wrapping layers draw and take touches.
 */
package com.dorsarel.lib.livi.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import app.base.timer.MainHandler;
import app.bean.MapBean;
import app.bitmap2.BitmapPool;
import display.DisplayHelper;

import com.dorsarel.lib.livi.map.MapParams;
import com.dorsarel.lib.livi.map.helper.A8MapHelper;

import java.util.List;

/**
 * 将地图位图数据绘制到画布上
 */
public class SimpleMapLayer implements OverlayHost {
	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
	protected MapParams controller;

	private Rect mapRect;
	private int paddingPx;
	public SimpleMapLayer(MapParams controller) {
		this.controller = controller;
		mapRect = new Rect();
		paddingPx = DisplayHelper.dipToPx(15);
	}

	private boolean drawMap(Canvas canvas) {
		Bitmap mapBitmap = controller.getBitmap();
		if (mapBitmap == null) {
			return false;
		}

		canvas.save();
		// There is no one-shot flag here: every draw refits the map with the padding for as long
		// as bitmapReady is set.
		if (controller.isBitmapReady()) {
			controller.fitBounds(controller.getMapWidth(), controller.getMapHeight(), paddingPx);
			controller.setShowRoute(false);
		}

		float[] matrixValues = controller.getMatrixValuesNow();
		float tx = matrixValues[Matrix.MTRANS_X];
		float ty = matrixValues[Matrix.MTRANS_Y];
		float sx = matrixValues[Matrix.MSCALE_X];
		float sy = matrixValues[Matrix.MSCALE_Y];

		canvas.translate(tx, ty);
		canvas.scale(sx, sy);
		mapRect.left = 0;
		mapRect.top = 0;
		mapRect.right = controller.getMapWidth();
		mapRect.bottom = controller.getMapHeight();
		// Source and destination are both the map-sized rectangle at the origin, so only that
		// region of the pooled bitmap is drawn, 1:1 before the canvas scale.
		canvas.drawBitmap(mapBitmap, mapRect, mapRect, controller.getPaint());

		canvas.restore();
		// Returns readiness rather than true, so BaseLayer wrappers skip their content and touch
		// forwarding while a rebuild is pending, even though the old bitmap was drawn.
		return controller.isBitmapReady();
	}

	@Override
	public void reset() {

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}

	@Override
	public boolean drawOverlay(Canvas canvas) {
		return drawMap(canvas);
	}

	@Override
	public List<Integer> getSelectedIndexes() {
		return OverlayUtils.getItems(this);
	}

	@Override
	public void clearSelection() {

	}

	/**
	 * Uses the model's raw bytes rather than the MapBean's data and does nothing when they are
	 * absent; the MapBean is still read for size and offsets.
	 */
	@Override
	public void refresh() {
		final byte[] mapByte = controller.getRawData();
		if (mapByte == null) {
			return;
		}

		MapBean mapData = controller.getMapData();
		final int areaWidth = mapData.getWidth();
		final int areaHeight = mapData.getHeight();
		final int ox = mapData.getOX();
		final int oy = mapData.getOY();

		final Bitmap mapBitmap = BitmapPool.getInstance().getBitmap(areaWidth, areaHeight, BITMAP_CONFIG);
		mapBitmap.setWidth(areaWidth);
		mapBitmap.setHeight(areaHeight);
		final int token = controller.nextCounter();

		// bitmapReady stays false until the main handler stores the result, which also pauses the
		// per-frame fit in drawMap.
		controller.setBitmapReady(false);
		A8MapHelper.getInstance().getMapExecutor().execute(() -> {
          if (token != controller.getCounter()) {
            return;
          }

          // Filled with no selection and 1 as the last argument; the returned entries replace the
          // model's route segments.
          SparseArray routes = A8MapHelper.getInstance().
                  mapDataTransfer(mapBitmap, mapByte, null, 1);
          if (token != controller.getCounter()) {
            return;
          }

          MainHandler.getHandler().post(() -> {
            if (token != controller.getCounter()) {
              return;
            }

            final Bitmap oldBitmap = controller.getBitmap();
            if (oldBitmap != null) {
              BitmapPool.getInstance().putBitmap(oldBitmap);
            }

            controller.setBitmap(mapBitmap);
            controller.setRouteSegments(routes);
            controller.setRawData(mapByte);
            controller.setMapWidth(areaWidth);
            controller.setMapHeight(areaHeight);
            controller.setOffsetX(ox);
            controller.setOffsetY(oy);
            controller.setBitmapReady(true);
            controller.getMapView().invalidate();
          });
        });
	}

	@Override
	public MapParams getMapModel() {
		return controller;
	}
}
