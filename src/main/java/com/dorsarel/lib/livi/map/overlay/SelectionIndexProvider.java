/*
 * Supplies the selected indexes for MapBitmapLayer from the model's map data, and returns null
 * when there is no map data.
 */
package com.dorsarel.lib.livi.map.overlay;

import app.bean.MapBean;

import com.dorsarel.lib.livi.map.MapParams;

import java.util.ArrayList;
import java.util.List;

public class SelectionIndexProvider extends MapBitmapLayer {

    public SelectionIndexProvider(MapParams controller) {
        super(controller);
    }

    @Override
    public List<Integer> getSelectedIndexes() {
        MapBean mapBean = controller.getMapData();
        if (mapBean != null) {
            // Map type 5 yields a copy of the clean sequence with 1 appended; other types yield a
            // copy of the path ids, so callers can change the result without altering the model's
            // lists.
            if (controller.getMapType() == 5) {
                List<Integer> seq = new ArrayList<>(mapBean.getCleanSequence());
                seq.add(1);
                return seq;
            } else {
                return new ArrayList<>(controller.getPathIds());
            }
        }
        return null;
    }
}
