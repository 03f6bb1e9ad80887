/*
 * Draws a target flag with a shaded square around it, plus a dashed navigation path, and lets the
 * user place and drag the flag. The flag's map position is the array from getViewTransform(), and
 * the path is the array from getMatrixValues() with no argument. When a path exists, onTouch hands
 * every event to the base class. Otherwise ACTION_DOWN either creates the flag or grabs it near
 * the touch, and saves the down point and the flag position. ACTION_MOVE then calls moveTarget,
 * which writes the clamped new position back into the getViewTransform() array.
 */
package com.dorsarel.lib.livi.map.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import app.AppContext;
import app.res.DrawableIds;

import display.DisplayHelper;

import com.dorsarel.lib.livi.map.MapParams;

/**
 * 目标旗/导航路线图层，根据MapParams获取并更新x,y坐标值
 */
public class TargetOverlay extends BaseLayer {

	// Target Flag
	private Drawable targetDrawable;
	/**
	 * The flag position at ACTION_DOWN. moveTarget adds the whole displacement since the down
	 * event to this snapshot, not to the current position, so the steps of a drag do not add up.
	 */
	private float[] dragOffset = new float[2];
	private Paint paint;

	private float strokeWidth;

	private int offsetX;

	private int offsetY;
	private boolean dragging;
	private PathEffect dashEffect;
	private Path path;
	private Paint linePaint;


	public TargetOverlay(OverlayHost host) {
		super(host);
		targetDrawable = AppContext.getApplication().getResources().getDrawable(DrawableIds.a8_pinto_target);
		paint = new Paint();
		paint.setAntiAlias(true);
		strokeWidth = DisplayHelper.dipToPx(1);
		float f4 = DisplayHelper.dipToPx(4);
		dashEffect = new DashPathEffect(new float[] { f4, f4 }, 0);

		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setPathEffect(dashEffect);
		linePaint.setStrokeWidth(DisplayHelper.dipToPx(1));
		path = new Path();
		// The flag drawable's bottom-left corner sits 10 dp to the left of the target point and 6
		// dp below it.
		offsetX = DisplayHelper.dipToPx(-10);
		offsetY = DisplayHelper.dipToPx(6);
	}

	/**
	 * Screen coordinates of the last ACTION_DOWN, which moveTarget measures the drag from.
	 */
	float downX;
	float downY;

	/**
	 * The screen distance from the down point is converted to map units. For example, 30px at
	 * scale 2 is 15. The result is clamped to [offsetX, offsetX + mapWidth] by [offsetY, offsetY +
	 * mapHeight], and it is written into the array returned by getTargetCoords().
	 */
	private void moveTarget(float moveX, float moveY) {
		MapParams mapParams = innerLayer.getMapModel();
		float[] values = mapParams.getMatrixValues(false);
		float scaleX = values[0];
		float scaleY = values[4];
		float dx = (downX - moveX) / scaleX;
		float dy = (downY - moveY) / scaleY;
		// 平移操作
		final float[] coords = mapParams.getViewTransform();
		// dx is down minus move, so subtracting it adds the finger's motion; for example a finger
		// moving 40 px right at scale 2 moves the flag 20 map units right.
		coords[0] = dragOffset[0] - dx;
		coords[1] = dragOffset[1] - dy;
		coords[0] = Math.max(mapParams.getOffsetX(), coords[0]);
		coords[0] = Math.min(mapParams.getOffsetX() + mapParams.getMapWidth(), coords[0]);
		coords[1] = Math.max(mapParams.getOffsetY(), coords[1]);
		coords[1] = Math.min(mapParams.getOffsetY() + mapParams.getMapHeight(), coords[1]);
	}

	private void drawTarget(Canvas canvas, float x, float y, float scaleX, float scaleY) {
		// The square has a half-side of 15 map units in screen pixels; at scale 2 it is 30 px,
		// giving a 60 px square centred on the point.
		float sx = 15 * scaleX;
		float sy = 15 * scaleY;
		float[] coords = new float[] { x - sx, y - sy, x + sx, y + sy };

		float endX = coords[2];
		float endY = coords[3];

		float startX = coords[0];
		float startY = coords[1];

		path.reset();
		path.moveTo(startX, startY);
		path.lineTo(endX, startY);
		path.lineTo(endX, endY);
		path.lineTo(startX, endY);
		path.close();
		// 多边形填充颜色
		int fillColor = -2139029505;
		paint.setPathEffect(null);
		paint.setColor(fillColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeCap(Paint.Cap.ROUND);
		canvas.drawPath(path, paint);
		paint.setStrokeWidth(strokeWidth);
		paint.setPathEffect(dashEffect);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, paint);
	}

	/**
	 * 判断是是能够移动目标flag图标
	 */
	private boolean isNearTarget(float[] targetFlagMapPosition, int moveX, int moveY) {
		// Both the flag and the touch are in map units including the offset. The test is an
		// inclusive 30 by 30 box: a flag at (100, 100) accepts (115, 85) but not (116, 100).
		float f0 = targetFlagMapPosition[0];
		float f1 = targetFlagMapPosition[1];
		if (moveX >= f0 - 15 && moveX <= f0 + 15) {
			boolean inTargetY = false;
			if (moveY >= f1 - 15 && moveY <= f1 + 15) {
				inTargetY = true;
			}
			return inTargetY;
		} else {
			return false;
		}
	}

	@Override
	protected void drawContent(Canvas canvas) {
		final MapParams mapParams = innerLayer.getMapModel();
		final float[] flagCoords = mapParams.getViewTransform();
		float[] path = mapParams.getMatrixValues();
		// The method returns early only when both the flag and the path are missing; either one
		// alone is still drawn.
		if (flagCoords == null && path == null) {
			return;
		}
		canvas.save();
		float[] values = mapParams.getMatrixValues(false);
		float x = values[2];
		float y = values[5];
		float scaleX = values[0];
		float scaleY = values[4];
		int startX = 0;
		int startY = 0;
		// 平移到最新Matrix开始处
		canvas.translate(x, y);
		if (flagCoords != null) {
			// The flag moves into canvas space relative to the translated origin, and the cast
			// truncates to whole pixels.
			startX = (int) ((flagCoords[0] - mapParams.getOffsetX()) * scaleX);
			startY = (int) ((flagCoords[1] - mapParams.getOffsetY()) * scaleY);
			drawTarget(canvas, startX, startY, scaleX, scaleY);
			// 旗图标
			int targetW = targetDrawable.getIntrinsicWidth();
			int targetH = targetDrawable.getIntrinsicHeight();
			targetDrawable.setBounds(startX + offsetX, startY - targetH + offsetY, startX + targetW + offsetX, startY + offsetY);
			targetDrawable.draw(canvas);
		}
		// 绘制导航路径
		if (path != null && path.length >= 2) {
			int size = path.length - 1;
			this.path.reset();
			this.path.moveTo(path[0], path[1]);
			for (int i = 2; i < size; i += 2) {
				this.path.lineTo(path[i], path[i + 1]);
			}
			canvas.drawPath(this.path, linePaint);
		}
		canvas.restore();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float[] curPathCoords = innerLayer.getMapModel().getMatrixValues();
		// While a navigation path exists, the flag cannot be placed or dragged.
		if (curPathCoords != null) {
			return super.onTouch(v, event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			System.currentTimeMillis();
			final MapParams mapParams = innerLayer.getMapModel();
			float x = event.getX();
			float y = event.getY();
			downX = x;
			downY = y;
			float[] m = mapParams.getMatrixValues(false);
			float offsetx = m[2];
			float offsety = m[5];
			// The touch becomes map units relative to the map origin, without the offset; the
			// offset is added when the value is compared with or stored as a flag position.
			int realx = (int) ((x - offsetx) / m[0]);
			int realy = (int) ((y - offsety) / m[4]);
			dragging = false;
			// Target Flag
			float[] targetFlagMapPosition = mapParams.getViewTransform();
			// With no flag yet, a touch inside [0, mapWidth) by [0, mapHeight) creates one at that
			// point and starts dragging it in the same gesture.
			if (targetFlagMapPosition == null) {
				int xmax = mapParams.getMapWidth();
				if (realx >= 0 && realx < xmax) {
					int ymax = mapParams.getMapHeight();
					if (realy >= 0 && realy < ymax) {
						targetFlagMapPosition = new float[] { realx + mapParams.getOffsetX(), realy + mapParams.getOffsetY() };
						mapParams.setViewTransform(targetFlagMapPosition);
						dragging = true;
					}
				}
			} else {
				// 旗状态
				dragging = isNearTarget(targetFlagMapPosition, realx + mapParams.getOffsetX(), realy + mapParams.getOffsetY());
			}
			if (dragging) {
				// The snapshot is taken only when a drag starts, so moveTarget never reads a stale
				// flag position from an earlier gesture.
				System.arraycopy(targetFlagMapPosition, 0, dragOffset, 0, targetFlagMapPosition.length);
			}
			v.invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				moveTarget(event.getX(), event.getY());
				v.invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		// The event is consumed while the flag is being dragged; otherwise the base class gets it.
		return dragging || super.onTouch(v, event);
	}
}
