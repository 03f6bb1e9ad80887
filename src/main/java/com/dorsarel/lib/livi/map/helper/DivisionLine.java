/*
 * Holds the working data for one traced division line. DivisionPathFinder fills it in stages:
 * first the matching pixels along the line, then the runs grouped into paths and the isolated
 * border points that also block the fills, then the main path and finally the result paths. The
 * vertical flag decides whether fills test left/right or above/below neighbours.
 */
package com.dorsarel.lib.livi.map.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>描述</b>
 * 封装分割线的信息
 */

public class DivisionLine {
    private List<MapPoint> points;//线上点的信息
    private List<DivisionPath> pathGroups;//线段
    private List<MapPoint> borderPoints;//孤立的边界点
    /**
     * Filled last by the finder, and left empty when even blocking every candidate path leaves
     * both sides connected.
     */
    private List<DivisionPath> resultPaths;
    private DivisionPath mainPath;//主分割线
    private boolean vertical;

    public DivisionLine(boolean vertical) {
        points = new ArrayList<>();
        pathGroups = new ArrayList<>();
        borderPoints = new ArrayList<>();
        resultPaths = new ArrayList<>();
        this.vertical = vertical;
    }

    public DivisionPath getMainPath() {
        return mainPath;
    }

    public void setMainPath(DivisionPath mainPath) {
        this.mainPath = mainPath;
    }

    public List<MapPoint> getBorderPoints() {
        return borderPoints;
    }

    public List<DivisionPath> getResultPaths() {
        return resultPaths;
    }

    public List<DivisionPath> getPathGroups() {
        return pathGroups;
    }

    public List<MapPoint> getPoints() {
        return points;
    }

    public boolean isVertical() {
        return vertical;
    }
}
