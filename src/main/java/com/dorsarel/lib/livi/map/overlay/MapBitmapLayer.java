/*
 * Builds the base map bitmap off the UI thread and draws it under the other layers. refresh checks
 * the model's MapBean, takes a pooled bitmap and hands it to the map executor, where onDataReady
 * fills it from the raw bytes and posts the result to the main handler to be stored in MapParams.
 * The model's counter acts as a generation token: each refresh or reset bumps it, and a job whose
 * token no longer matches returns its bitmap to the pool and stops. drawMap then fits the map to
 * the view once per new result before drawing.
 */
package com.dorsarel.lib.livi.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import app.AppContext;
import app.base.timer.MainHandler;
import app.bean.MapBean;
import app.bitmap2.BitmapPool;
import display.DisplayHelper;
import log.Logger;

import com.dorsarel.lib.livi.map.MapParams;
import com.dorsarel.lib.livi.map.helper.A8MapHelper;

import java.util.Arrays;
import java.util.List;

/**
 * 将地图位图数据绘制到画布上
 */
public class MapBitmapLayer implements OverlayHost {
	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
	protected MapParams controller;

	private Rect mapRect;
	private int paddingPx;
	/**
	 * Set when a new bitmap has been stored; drawMap clears it after fitting the map once.
	 */
	private boolean needsRefresh = false;
	/**
	 * Timestamp of the map data that the pending fit belongs to; compared with the model's map
	 * time in drawMap.
	 */
	private long updateTimestamp;
	public MapBitmapLayer(MapParams controller) {
		this.controller = controller;
		mapRect = new Rect();
		paddingPx = DisplayHelper.dipToPx(15);
	}

	private boolean drawMap(Canvas canvas) {
	  Bitmap mapBitmap = controller.getBitmap();
	  if (mapBitmap == null) {
		Logger.error("drawMap mapBitmap == null");
		return false;
	  } else if (controller.getMapData() == null) {
		return false;
	  }

	  canvas.save();
	  // Fit only once per new result, and only while the model still holds the data that result
	  // came from, so the fitted view is not recomputed on every frame.
	  if (this.needsRefresh && this.controller.isBitmapReady()
			  && this.controller.getMapTime() == this.updateTimestamp) {
		this.controller.fitMapSize(this.controller.getMapWidth(), this.controller.getMapHeight(), this.paddingPx, true, true);
		this.controller.setShowRoute(false);
		this.needsRefresh = false;
	  }

	  // The bitmap is drawn in its own pixel coordinates and the canvas translate and scale place
	  // it on screen, e.g. scale 2 with translation (10, 20) puts bitmap pixel (5, 5) at (20, 30).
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
	  canvas.drawBitmap(mapBitmap, 0, 0, controller.getPaint());

	  canvas.restore();
	  return true;
	}

  @Override
  public void reset() {

  }

  @Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}

	/**
	 * Bumping the counter first makes any decode still in flight discard its result instead of
	 * restoring a bitmap after it has been cleared.
	 */
	private void resetBitmap() {
	  controller.nextCounter();
	  Bitmap mapBitmap = controller.getBitmap();
	  if (mapBitmap != null) {
		BitmapPool.getInstance().putBitmap(mapBitmap);
	  }
	  controller.cancelZoomAnimation();
	  controller.setBitmap(null);
	  controller.getMapView().invalidate();
	}

	/**
	 * data返回后更新地图数据
	 */
	public void onDataReady(final int token, final Bitmap bitmap, final byte[] mapData,
							List selectedIds, final int robotType,
							final int areaWidth, final int areaHeight,
							int ox, int oy, long resolution) {
            // The token is checked before the decode, after it, and again on the main thread,
            // because refresh or reset may run in between; a stale job returns its pooled bitmap
            // and stops.
            if (token != controller.getCounter()) {
                BitmapPool.getInstance().putBitmap(bitmap);
                return;
            }

            // Runs on the executor thread: fills the bitmap from the raw bytes and returns the
            // route segment entries that LabelLayer later reads from the model.
            final SparseArray routeSegments = A8MapHelper.getInstance().mapDataTransfer(bitmap, mapData, selectedIds, robotType);
            if (token != controller.getCounter()) {
                BitmapPool.getInstance().putBitmap(bitmap);
                return;
            }

            MainHandler.getHandler().post(() -> {
              if (token != controller.getCounter()) {
                BitmapPool.getInstance().putBitmap(bitmap);
                return;
              }

              // The previous bitmap goes back to the pool only here, at the moment it is replaced.
              final Bitmap oldBitmap = controller.getBitmap();
              if (oldBitmap != null) {
                BitmapPool.getInstance().putBitmap(oldBitmap);
              }

              controller.setBitmap(bitmap);
              controller.setRouteSegments(routeSegments);
              controller.onRobotTypeChanged(robotType);
              controller.setRawData(mapData);
              controller.setMapWidth(areaWidth);
              controller.setMapHeight(areaHeight);
              controller.setOffsetX(ox);
              controller.setOffsetY(oy);
              controller.setBitmapReady(true);
              // Arms the one-time fit in drawMap for the data with this timestamp.
              needsRefresh = true;
              updateTimestamp = resolution;
              controller.getMapView().invalidate();
            });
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
	 * Starts an asynchronous rebuild; missing data, empty bytes or a non-positive size clear the
	 * bitmap instead. The selection is read here, before the work leaves the calling thread.
	 */
	@Override
	public void refresh() {
	  Logger.info("updateBitmap ", Arrays.toString(Thread.currentThread().getStackTrace()));

	  MapBean mapData = controller.getMapData();
	  if (mapData == null) {
		resetBitmap();
		return;
	  }

	  byte[] m_data = mapData.getData();
	  if (m_data == null || m_data.length == 0) {
	    resetBitmap();
	    return;
	  }

	  final int mapId = mapData.getMapId();
	  final int areaWidth = mapData.getWidth();
	  final int areaHeight = mapData.getHeight();
	  int ox = mapData.getOX();
	  int oy = mapData.getOY();
	  final long resolution = mapData.getTimestamp();
	  if (areaWidth <= 0|| areaHeight <= 0) {
	    resetBitmap();
	    return;
	  }

	  Logger.info(mapData);

      List<Integer> selectedId = getSelectedIndexes();
      // The pooled bitmap is resized to the exact map size; if that throws, the error is logged, a
      // toast is shown and no job starts, so the current bitmap and counter stay as they were.
      Bitmap mapBitmap = BitmapPool.getInstance().getBitmap(areaWidth, areaHeight, BITMAP_CONFIG);
      try {
        mapBitmap.setWidth(areaWidth);
        mapBitmap.setHeight(areaHeight);
      } catch (Exception e) {
        e.printStackTrace();
        Logger.error("mapBitmap.setWidth ", e.toString());
        Logger.error("mapWidth:", areaWidth, ", mapHeight:", areaHeight);
        Logger.error("mapBitmap.isRecycled():", mapBitmap.isRecycled());
        Logger.error("mapBitmap.getAllocationByteCount():", mapBitmap.getAllocationByteCount());
        Toast.makeText(AppContext.getApplication(), "\u68c0\u6d4b\u5230\u5f02\u5e38\uff0c\u8bf7\u67e5\u770b\u8bbe\u5907\u65e5\u5fd7", Toast.LENGTH_LONG).show();
        return;
      }
      // The token is taken only once the bitmap is usable, and bitmapReady stays false until the
      // main thread stores the result.
      final int token = controller.nextCounter();

      controller.setBitmapReady(false);
      A8MapHelper.getInstance().getMapExecutor().execute(
              () -> onDataReady(token, mapBitmap, m_data, selectedId,
                      mapId, areaWidth, areaHeight, ox, oy, resolution));
	}

	@Override
	public MapParams getMapModel() {
		return controller;
	}
}
