/*
 * Pixel sizes for map drawing, each converted once from a dp value.
 */
package com.dorsarel.lib.livi.map;

import display.DisplayHelper;

/**
 * 描述：地图相关参数
 */
public interface MapDimens {

    int markerSize = DisplayHelper.dipToPx(50);
    int iconSize = DisplayHelper.dipToPx(10);
    int padding = DisplayHelper.dipToPx(50);

}
