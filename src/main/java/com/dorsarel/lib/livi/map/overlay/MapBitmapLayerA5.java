/*
 * Builds the base map bitmap in two asynchronous halves and draws it under the other layers.
 * refresh checks the model's MapBean, reserves a pooled bitmap and a counter token, and runs
 * onDataPosted on the map executor; that method fills the bitmap and posts onDataReady to the main
 * handler, which stores the bitmap, size, offsets and bounds in MapParams. A token that no longer
 * matches the model's counter means a newer refresh or a reset happened, and the job returns its
 * bitmap to the pool. On the next draw after a result, the view is fitted once to the stored
 * min/max bounds rather than to the whole bitmap.
 */
package com.dorsarel.lib.livi.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import app.AppContext;
import app.base.timer.MainHandler;
import app.bean.MapBean;
import app.bitmap2.BitmapPool;
import log.Logger;

import com.dorsarel.lib.livi.map.MapParams;
import com.dorsarel.lib.livi.map.helper.A5MapHelper;

import java.util.Arrays;
import java.util.List;

/**
 * 将地图位图数据绘制到画布上
 */
public class MapBitmapLayerA5 implements OverlayHost {
	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
	protected MapParams controller;

	private Rect mapRect;
	/**
	 * Set by onDataReady and cleared by drawMap after the one-time fit.
	 */
	private boolean needsRefresh = false;
	private long updateTimestamp;
	public MapBitmapLayerA5(MapParams controller) {
		this.controller = controller;
		mapRect = new Rect();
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
	  // Fit once per result, and only if the model's map time still equals the result's timestamp;
	  // the target is the stored bounds box, so the view frames the area between the data's min
	  // and max values rather than the full bitmap.
	  if (this.needsRefresh && this.controller.isBitmapReady()
			  && this.controller.getMapTime() == this.updateTimestamp) {
		this.controller.fitBoundsWithScale(controller.getBoundsLeft(),
				controller.getBoundsRight(), controller.getBoundsTop(), controller.getBoundsBottom(), true);
		this.controller.setShowRoute(false);
		this.needsRefresh = false;
	  }

	  // A bitmap pixel (x, y) lands on screen at (x * sx + tx, y * sy + ty).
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
	 * Bumping the counter first makes any job still in flight discard its result instead of
	 * storing a bitmap after it has been cleared.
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
	 * Main-thread half: the token is checked again because a refresh or reset may have run while
	 * the post was queued; only then is the old bitmap pooled and replaced.
	 */
	public void onDataReady(final int token, final Bitmap bitmap, int robotType,
							final byte[] mapData, int areaWidth, int areaHeight, int ox, int oy, int minX,
							int maxX, int minY, int maxY, long resolution) {
        if (token != controller.getCounter()) {
            BitmapPool.getInstance().putBitmap(bitmap);
            return;
        }

        final Bitmap oldBitmap = controller.getBitmap();
        if (oldBitmap != null) {
            BitmapPool.getInstance().putBitmap(oldBitmap);
        }

        controller.setBitmap(bitmap);
        controller.onRobotTypeChanged(robotType);
		controller.setRawData(mapData);
		controller.setMapWidth(areaWidth);
		controller.setMapHeight(areaHeight);
		controller.setOffsetX(ox);
		controller.setOffsetY(oy);
		// These bounds are what drawMap fits the view to on the next frame.
		controller.setBoundsLeft(minX);
        controller.setBoundsRight(maxX);
		controller.setBoundsTop(minY);
		controller.setBoundsBottom(maxY);
        controller.setBitmapReady(true);
		// Arms the one-time fit in drawMap for the data with this timestamp.
		needsRefresh = true;
		updateTimestamp = resolution;
		controller.getMapView().invalidate();
	}

	/**
	 * Executor half: the token is checked before and after filling the bitmap, so a superseded job
	 * skips the work or the post and returns its bitmap to the pool.
	 */
	public void onDataPosted(final int token, final Bitmap bitmap, byte[] mapData, int robotType,
							 final int areaWidth, final int areaHeight, int ox, int oy,
							 int minX, int maxX, int minY, int maxY, long resolution) {
            if (token != controller.getCounter()) {
                BitmapPool.getInstance().putBitmap(bitmap);
                return;
            }

            // Only the bitmap is filled on this path; no route segment entries are produced, so
            // the model's route segments are left unchanged.
            A5MapHelper.getInstance().a5MapDataTransfer(bitmap, mapData);
            if (token != controller.getCounter()) {
                BitmapPool.getInstance().putBitmap(bitmap);
                return;
            }

            MainHandler.getHandler().post(() -> onDataReady(
            		token, bitmap, robotType, mapData, areaWidth,
					areaHeight, ox, oy, minX, maxX, minY, maxY, resolution));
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
	 * bitmap instead.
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
	  // The bounds are read on the calling thread and passed unchanged through both halves to the
	  // model.
	  int xMin = mapData.getMinX();
	  int xMax = mapData.getMaxX();
	  int yMin = mapData.getMinY();
	  int yMax = mapData.getMaxY();
	  if (areaWidth <= 0|| areaHeight <= 0) {
	    resetBitmap();
	    return;
	  }

	  Logger.info(mapData);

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
      // The token is taken only once the bitmap is usable, and bitmapReady stays false until
      // onDataReady stores the result.
      final int token = controller.nextCounter();

      controller.setBitmapReady(false);
      A5MapHelper.getInstance().getMapExecutor().execute(() -> onDataPosted(
                      token, mapBitmap, m_data, mapId, areaWidth, areaHeight,
                      ox, oy, xMin, xMax, yMin, yMax, resolution));
	}

	@Override
	public MapParams getMapModel() {
		return controller;
	}
}
