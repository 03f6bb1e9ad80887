/*
 * Wraps another OverlayHost as one link in a chain of map layers: every call is forwarded to the
 * inner layer, and subclasses add their own drawing through drawContent. drawOverlay records
 * whether the inner layer drew, and onTouch reads that flag, so touches reach the inner layer only
 * after a successful draw.
 */
package com.dorsarel.lib.livi.map.overlay;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.dorsarel.lib.livi.map.MapParams;

import java.util.List;

public abstract class BaseLayer implements OverlayHost {
	protected OverlayHost innerLayer;
	private boolean wasDrawn;
	private MapParams cachedController;

	public BaseLayer(OverlayHost innerLayer) {
		this.innerLayer = innerLayer;
	}

	@Override
	public void reset() {
		innerLayer.reset();
	}

	/**
	 * The inner layer draws first so subclass content lands on top; if it reports nothing drawn,
	 * this layer's content is skipped and the false result passes outward.
	 */
	@Override
	public boolean drawOverlay(Canvas canvas) {
		wasDrawn = innerLayer.drawOverlay(canvas);
		if (wasDrawn) {
			drawContent(canvas);
		}
		return wasDrawn;
	}

	@Override
	public List<Integer> getSelectedIndexes() {
		return innerLayer.getSelectedIndexes();
	}

	protected abstract void drawContent(Canvas canvas);

	@Override
	public void clearSelection() {
		innerLayer.clearSelection();
	}

	@Override
	public void refresh() {
		innerLayer.refresh();
	}

	/**
	 * The model is fetched from the inner layer once and cached; a null result is not cached, so
	 * the inner layer is asked again on the next call.
	 */
	@Override
	public MapParams getMapModel() {
		if (cachedController == null) {
			cachedController = innerLayer.getMapModel();
		}
		return cachedController;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (!wasDrawn) {
			return false;
		}
		return innerLayer.onTouch(view, event);
	}
}
