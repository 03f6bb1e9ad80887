/*
 * Defines what a map view offers its overlay layers: the shared map model, redraw, selection and
 * reset control, and the touch and draw calls that layers forward to.
 */
package com.dorsarel.lib.livi.map.overlay;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.dorsarel.lib.livi.map.MapParams;

import java.util.List;

/**
 * The host view of map.
 */
public interface OverlayHost {
    /**
     * Gets the map model.
     */
    MapParams getMapModel();

    void refresh();

    void clearSelection();

    List<Integer> getSelectedIndexes();

    void reset();

    boolean onTouch(View view, MotionEvent event);

    boolean drawOverlay(Canvas canvas);
}
