/*
 * Turns a short tap on the map into a zone callback. Touches go to the inner layer chain first; if
 * that does not consume them, this layer times the press and looks up the tapped cell in the
 * model's raw data. It draws nothing of its own.
 */
package com.dorsarel.lib.livi.map.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import app.bean.ZoneInfo;
import log.Logger;

import com.dorsarel.lib.livi.map.MapParams;
import com.dorsarel.lib.livi.map.MapTouchCallback;

public class TouchLayer extends BaseLayer {
	private long pressTime;

	public TouchLayer(OverlayHost innerLayer) {
		super(innerLayer);
	}

	@Override
	protected void drawContent(Canvas canvas) {
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// False here also covers the case where the inner layer did not draw, and tap handling
		// below still runs then.
		if (super.onTouch(view, event)){
			return true;
		}
		MapParams model = innerLayer.getMapModel();
		MapTouchCallback callback = model.getTouchListener();
		if (callback == null) {
			return false;
		}

		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				pressTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_UP:
				long duration = System.currentTimeMillis() - pressTime;
				// Only presses shorter than 500 ms count. The screen point is inverted through the
				// model matrix, e.g. touch (300, 200) with translation (100, 50) and scale 2 gives
				// map cell (100, 75).
				if (duration < 500) {
					float touchX = event.getX();
					float touchY = event.getY();

					float[] matrixValues = model.getMatrixValues(false);
					float tx = matrixValues[Matrix.MTRANS_X];
					float ty = matrixValues[Matrix.MTRANS_Y];
					float sx = matrixValues[Matrix.MSCALE_X];
					float sy = matrixValues[Matrix.MSCALE_Y];
					int mapX = (int) ((touchX - tx) / sx);
					int mapY = (int) ((touchY - ty) / sy);
					Logger.info("mapX:", mapX, ", mapY:", mapY);
					if (mapX >= 0 && mapX < model.getMapWidth() && mapY >= 0 && mapY < model.getMapHeight()) {
						// The raw data is row-major, with getMapWidth() as the row width. The
						// length check guards data shorter than width × height.
						int pos = mapY * model.getMapWidth() + mapX;
						byte[] rawData = model.getRawData();
						if (pos < rawData.length) {
							// Masking gives a value from 0 to 255; values 0, 1 and 2 are not
							// reported, and any other value is passed to the callback and consumes
							// the event.
							int value = rawData[pos] & 0xff;
							if (value < 0 || value == 0 || value == 1 || value == 2) {
								return false;
							}
							ZoneInfo zoneInfo = model.getMapData().getRegions().get(value);
							callback.onIntEvent(value);
							return true;
						}
					}
				}
				break;
		}
		return false;
	}
}
