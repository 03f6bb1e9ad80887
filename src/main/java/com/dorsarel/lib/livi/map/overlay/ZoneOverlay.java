/*
 * Lets the user select, move, resize and delete zones from getMapObjects(); the selected zone is
 * the one held by getRobotPose(). drawContent draws only the selected zone's handles: a close icon
 * at its first corner and a scale icon at its third. On ACTION_DOWN, onTouch first tests the
 * selected zone's handles and body with hitTestHandle, then the other zones with findShapeAt. The
 * chosen dragMode then sends ACTION_MOVE to resizeShape or dragShape, and ACTION_UP to finishDrag
 * for the delete handle. Moving and resizing rebuild corners in scratchCoords from the savedCoords
 * snapshot, and applyCoords copies them into the selected zone only if every point is in bounds.
 */
package com.dorsarel.lib.livi.map.overlay;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import app.AppContext;
import app.bean.LocationZone;
import app.res.DrawableIds;
import app.res.StringResources;
import app.toast.Toaster;

import display.DisplayHelper;

import com.dorsarel.lib.livi.map.MapParams;
import com.dorsarel.lib.livi.map.MapTouchCallback;
import com.dorsarel.lib.livi.map.helper.GeometryUtil;
import com.dorsarel.lib.livi.map.helper.MapHelper;

import java.util.List;

public class ZoneOverlay extends BaseLayer {

	private Drawable closeIcon;
	private Drawable scaleIcon;
	private float handleRadius;
	private float handleHitRadius;
	private float hitTolerance;
	private int tapCancelDistance;
	private float downX;
	private float downY;
	// 0: none, 1: delete handle, 3: scale handle, 4: move shape
	private int dragMode;
	/**
	 * True when ACTION_DOWN hit a handle or a zone; onTouch then consumes the whole gesture
	 * instead of passing it to the base class.
	 */
	private boolean moved;
	/**
	 * The selected zone's path copied at ACTION_DOWN. dragShape and resizeShape always build from
	 * this copy, so repeated move events do not add up.
	 */
	private float[] savedCoords;
	/**
	 * An eight-value buffer that is reused for every move event; applyCoords copies from it, so
	 * the zone never holds a reference to it.
	 */
	private float[] scratchCoords;
	/**
	 * The time of the last bounds warning, used by showBoundsWarning to limit how often it shows.
	 */
	private long lastToastTime;

	public ZoneOverlay(OverlayHost layer) {
		super(layer);
		handleRadius = DisplayHelper.dipToPx(13);
		Resources r = AppContext.getApplication().getResources();
		closeIcon = r.getDrawable(DrawableIds.a8_zone_close);
		scaleIcon = r.getDrawable(DrawableIds.a8_zone_scale);

		handleHitRadius = DisplayHelper.dipToPx(12);
		hitTolerance = DisplayHelper.dipToPx(10);
		tapCancelDistance = DisplayHelper.dipToPx(20);
	}

	private LocationZone findShapeAt(float screenX, float screenY) {
		MapParams mapParams = innerLayer.getMapModel();
		// 遍历
		List<LocationZone> list = mapParams.getMapObjects();
		int size = list.size();
		if (size == 0) {
			return null;
		}
		// 检测图形路径
		float[] values = mapParams.getMatrixValues(false);
		float x = values[2];
		float y = values[5];
		float scaleX = values[0];
		float scaleY = values[4];
		// The map point here is relative to the map origin; hitsShape adds the offset before the
		// test.
		float mapX = (screenX - x) / scaleX;
		float mapY = (screenY - y) / scaleY;
		LocationZone selected = mapParams.getRobotPose();
		// The list is scanned from its end, so a later entry wins where zones overlap. The
		// selected zone is skipped because hitTestHandle has already tested it.
		for (int i = size - 1; i >= 0; i--) {
			LocationZone p = list.get(i);
			if (p != selected) {
				// 检查是否点击到图形路径
				if (this.hitsShape(p, mapX, mapY)) {
					return p;
				}
			}
		}
		return null;
	}

	private void saveOriginalCoords(LocationZone poly) {
		savedCoords = poly.copyPath();
	}

	public float[] getScratchCoords() {
		if (scratchCoords == null) {
			scratchCoords = new float[8];
		}
		return scratchCoords;
	}

	/**
	 * This is all or nothing: every point must lie within the map extent widened by 200 map units
	 * on each side. For example, offsetX 100 and width 500 allow x from -100 to 800. If any point
	 * falls outside, nothing changes and a warning is shown.
	 */
	private void applyCoords(float[] coords) {
		// 限制范围
		MapParams mapParams = getMapModel();
		LocationZone pose = mapParams.getRobotPose();
		if (pose == null) {
			return;
		}
		// 镜像坐标系统移动到视图最左上角
		int offsetx = mapParams.getOffsetX();
		int offsety = mapParams.getOffsetY();
		int xmax = mapParams.getMapWidth();
		int ymax = mapParams.getMapHeight();
		int dx = offsetx - 200;
		int dy = offsety - 200;
		xmax += offsetx + 200;
		ymax += offsety + 200;
		int len = coords.length / 2;
		for (int i = 0; i < len; i++) {
			int idx = i * 2;
			float x = coords[idx];
			float y = coords[idx + 1];
			if (x < dx || x > xmax || y < dy || y > ymax) {
				this.showBoundsWarning();
				return;
			}
		}
		// The values are written into the array returned by getPath(), so coords needs no more
		// values than that array holds.
		float[] src = pose.getPath();
		len = coords.length;
		for (int i = 0; i < len; i++) {
			src[i] = coords[i];
		}
	}

	private boolean hitsShape(LocationZone shape, float mapX, float mapY) {
		final MapParams mapParams = innerLayer.getMapModel();
		mapParams.getMapData();
		float scaleX = mapParams.getMatrixValues(false)[0];
		int offsetX = mapParams.getOffsetX();
		int offsetY = mapParams.getOffsetY();
		float[] coords = shape.getPath();
		// The tolerance is turned from pixels into map units using scaleX for both axes; for
		// example 30 px at scale 2 pads by 15. Each corner is pushed outward on the assumption
		// that the corners go top-left, top-right, bottom-right, bottom-left, which is the order
		// resizeShape builds.
		float pad = hitTolerance / scaleX;
		float x0 = coords[0] - pad;
		float y0 = coords[1] - pad;
		float x1 = coords[2] + pad;
		float y1 = coords[3] - pad;
		float x2 = coords[4] + pad;
		float y2 = coords[5] + pad;
		float x3 = coords[6] - pad;
		float y3 = coords[7] + pad;
		mapX += offsetX;
		mapY += offsetY;
		return GeometryUtil.pointInQuad(x0, y0, //
				x1, y1, x2, y2, x3, y3, mapX, mapY);
	}

	private void rememberCoords(LocationZone coords) {
		this.savedCoords = coords.copyPath();
	}

	private int hitTestHandle(float touchX, float touchY) {
		MapParams mapParams = innerLayer.getMapModel();
		mapParams.getMapData();
		// 镜像坐标系统移动到视图最左上角
		int offsetX = mapParams.getOffsetX();
		int offsetY = mapParams.getOffsetY();
		LocationZone selected = mapParams.getRobotPose();
		if (selected == null) {
			return 0;
		}

		float[] values = mapParams.getMatrixValues(false);
		float f2 = values[2];
		float f3 = values[5];
		float f4 = values[0];
		float f5 = values[4];
		float[] coords = selected.getPath();
		// 计算缩放控件坐标位置
		float scaleX = ((coords[4] - offsetX) * f4) + f2;
		float scaleY = ((coords[5] - offsetY) * f5) + f3;
		if (MapHelper.getInstance().getDistance(scaleX,scaleY,touchX, touchY) < handleHitRadius) {
			// 记录当前的坐标信息
			rememberCoords(selected);
			return 3;
		}
		// 计算删除控件坐标位置
		float deleteX = ((coords[0] - offsetX) * f4) + f2;
		float deleteY = ((coords[1] - offsetY) * f5) + f3;
		if (MapHelper.getInstance().getDistance(deleteX,deleteY,touchX, touchY) < handleHitRadius) {
			// The delete handle takes no snapshot because finishDrag needs only the down point.
			return 1;
		}
		// 判断是否移动
		float mapX = (touchX - f2) / f4;
		float mapY = (touchY - f3) / f5;
		if (this.hitsShape(selected, mapX, mapY)) {
			saveOriginalCoords(selected);
			return 4;
		}
		return 0;
	}

	private void dragShape(float moveX, float moveY) {
		MapParams mapParams = innerLayer.getMapModel();
		if (mapParams.getRobotPose() == null) {
			return;
		}
		float[] values = mapParams.getMatrixValues(false);
		float scaleX = values[0];
		float scaleY = values[4];
		// The displacement since ACTION_DOWN is converted to map units and applied to all four
		// corners; a down at 300 and a move to 340 at scale 2 shift every x by +20.
		float dx = downX - moveX;
		float dy = downY - moveY;
		dx /= scaleX;
		dy /= scaleY;
		float[] coords = getScratchCoords();
		coords[0] = savedCoords[0] - dx;
		coords[1] = savedCoords[1] - dy;
		coords[2] = savedCoords[2] - dx;
		coords[3] = savedCoords[3] - dy;
		coords[4] = savedCoords[4] - dx;
		coords[5] = savedCoords[5] - dy;
		coords[6] = savedCoords[6] - dx;
		coords[7] = savedCoords[7] - dy;
		applyCoords(coords);
	}

	private void resizeShape(float f, float f2) {
		final MapParams mapParams = innerLayer.getMapModel();
		mapParams.getMapData();
		int offsetx = mapParams.getOffsetX();
		int offsety = mapParams.getOffsetY();
		if (mapParams.getRobotPose() == null) {
			return;
		}
		float[] matrixValues = mapParams.getMatrixValues(false);
		float f5 = matrixValues[2];
		float f6 = matrixValues[5];
		float scaleX = matrixValues[0];
		float scaleY = matrixValues[4];
		float coords0 = savedCoords[0];
		float coords1 = savedCoords[1];
		// The first corner stays fixed, and the opposite corner follows the finger, limited to
		// between 10 and 200 map units beyond it. With coords0 at 100, a touch that maps to 400
		// gives 300, and one that maps to 105 gives 110.
		float maxX = Math.min(Math.max(((f - f5) / scaleX) + offsetx, coords0 + 10), coords0 + 200);
		float maxY = Math.min(Math.max(((f2 - f6) / scaleY) + offsety, coords1 + 10), coords1 + 200);
		// The corners are rebuilt as an axis-aligned rectangle in the order hitsShape expects,
		// whatever the zone's earlier shape was.
		float[] scaleCoords = getScratchCoords();
		scaleCoords[0] = coords0;
		scaleCoords[1] = coords1;
		scaleCoords[2] = maxX;
		scaleCoords[3] = coords1;
		scaleCoords[4] = maxX;
		scaleCoords[5] = maxY;
		scaleCoords[6] = coords0;
		scaleCoords[7] = maxY;
		applyCoords(scaleCoords);
	}

	private void showBoundsWarning() {
		long now = System.currentTimeMillis();
		// At most one warning every 2500 ms, since a drag that stays out of bounds calls this on
		// every move event.
		if (now - lastToastTime < 2500) {
			return;
		}
		lastToastTime = now;
		Toaster.DEFAULT.showShortResource(StringResources.a8_zone_must_be_within_in_map_tips);
	}

	private void finishDrag(float pivotX, float pivotY) {
		MapParams mapParams = innerLayer.getMapModel();
		LocationZone selected = mapParams.getRobotPose();
		if (selected == null) {
			return;
		}
		// Only an ACTION_UP that began on the delete handle reaches here. If the finger lifted
		// within 20 dp of where it went down, the zone is removed and the selection cleared; a
		// longer slide cancels the delete. The listener is notified in both cases.
		double distance = MapHelper.getInstance().getDistance(downX, downY, pivotX, pivotY);
		// 点击删除图标（未拖动）时移除当前区域
		if (distance <= tapCancelDistance) {
			mapParams.setRobotPose(null);
			List<LocationZone> zones = mapParams.getMapObjects();
			zones.remove(selected);
		}
		MapTouchCallback listener = mapParams.getTouchListener();
		if (listener != null) {
			listener.onMapUpdated();
		}
	}

	@Override
	protected void drawContent(Canvas canvas) {
		final MapParams mapParams = innerLayer.getMapModel();
		mapParams.getMapData();
		// 镜像坐标系统移动到视图最左上角
		int offsetx = mapParams.getOffsetX();
		int offsety = mapParams.getOffsetY();
		LocationZone selected = mapParams.getRobotPose();
		if (selected == null) {
			return;
		}
		float[] coords = selected.getPath();
		canvas.save();
		float[] matrixValues = mapParams.getMatrixValues(false);
		float f2 = matrixValues[2];
		float f3 = matrixValues[5];
		float scaleX = matrixValues[0];
		float scaleY = matrixValues[4];
		canvas.translate(f2, f3);
		// 第一个点设置删除图标
		float deleteX = ((coords[0] - offsetx) * scaleX);
		float deleteY = ((coords[1] - offsety) * scaleY);
		float scaleX1 = ((coords[4] - offsetx) * scaleX);
		float scaleY1 = ((coords[5] - offsety) * scaleY);
		closeIcon.setBounds((int) (deleteX - handleRadius), //
				(int) (deleteY - handleRadius), //
				(int) (deleteX + handleRadius), //
				(int) (deleteY + handleRadius));
		// 绘制删除图标
		closeIcon.draw(canvas);
		// 绘制缩放ICON
		scaleIcon.setBounds( //
				(int) (scaleX1 - handleRadius),//
				(int) (scaleY1 - handleRadius),//
				(int) (scaleX1 + handleRadius),//
				(int) (scaleY1 + handleRadius));
		// 绘制缩放图标
		scaleIcon.draw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (dragMode == 3) {
				this.resizeShape(event.getX(), event.getY());
				v.invalidate();
			} else if (dragMode == 4) {
				this.dragShape(event.getX(), event.getY());
				v.invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Releasing after a move or resize needs no extra step, because applyCoords already
			// changed the zone on each move event.
			if (dragMode == 1) {
				this.finishDrag(event.getX(), event.getY());
				v.invalidate();
			}
			break;
		case MotionEvent.ACTION_DOWN:
			final MapParams mapParams = innerLayer.getMapModel();
			downX = event.getX();
			downY = event.getY();
			dragMode = hitTestHandle(downX, downY);
			// With no hit on the selected zone, a touch on another zone selects it and starts
			// moving it in the same gesture; a touch on empty space clears the selection.
			if (dragMode == 0) {
				LocationZone hitShape = findShapeAt(downX, downY);
				if (hitShape != null) {
					saveOriginalCoords(hitShape);
					dragMode = 4;
					moved = true;
					mapParams.setRobotPose(hitShape);
				} else {
					moved = false;
					mapParams.setRobotPose(null);
				}
			} else {
				moved = true;
			}
			v.invalidate();
			break;
		}
		return moved || super.onTouch(v, event);
	}

}
