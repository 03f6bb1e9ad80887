/*
 * Finds which stretches of a drawn line over a raster map must be blocked to cut one selected
 * region in two. computeDivisionLine rounds the segment's end points and walks the whole line
 * across the map. It collects every pixel holding the selected value and marks each as border or
 * interior. It groups interior runs into paths and takes the path with the most points inside the
 * drawn segment as the main one. Flood fills on copied buffers then decide which paths must be
 * blocked so the two sides of the main path stop touching. All per-call state lives in the
 * returned DivisionLine. The singleton itself keeps only a lazily made FloodFill and a result
 * field reached through its accessors.
 */
package com.dorsarel.lib.livi.map.helper;

import com.dorsarel.lib.livi.map.MapParams;

import log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 寻找分割线
 */
public class DivisionPathFinder {

    private static volatile DivisionPathFinder instance;

    private DivisionLine result;
    private FloodFill fillHelper;

    private DivisionPathFinder() {
    }

    /**
     * Tests whether this path alone separates the region around its first interior point. It
     * returns 1 when the two opposite neighbours stay apart, 2 when the fill reaches across, and 0
     * when the path has no interior point. The answer is cached in divisionPath.type, so a path
     * already judged 1 or 2 is not filled again.
     */
    private int resolvePathType(DivisionLine divisionLine, DivisionPath divisionPath, int width, int height, byte[] divisionBg, byte grid) {
        if (divisionPath.type != 0) {//已经判断过
            return divisionPath.type;
        }
        List<MapPoint> dataPoints = divisionLine.getPoints();


        byte[] mergeBg = ColorBufferPool.getInstance().getDataBuf(divisionBg.length);

        int startIndex = divisionPath.startIndex, endIndex = divisionPath.endIndex;
        // Fills write -1 into the buffer, so each check starts from a fresh copy of divisionBg.
        // Without it, marks left by an earlier fill would read as a connection.
        System.arraycopy(divisionBg, 0, mergeBg, 0, mergeBg.length);
        //将本段路径上的点标记为 -1，阻隔填充
        for (int i = startIndex; i <= endIndex; i++) {
            mergeBg[dataPoints.get(i).dataIndex] = -1;
        }
        //孤立的边界点同样阻隔填充
        List<MapPoint> borderPoints = divisionLine.getBorderPoints();
        for (MapPoint point : borderPoints) {
            mergeBg[point.dataIndex] = -1;
        }

        MapPoint pathStartPoint = null;//填充的参考点
        // For paths built by collectDivisionGroups, startIndex is the border point just before the
        // run, so startIndex + 1 is already interior and the loop stops at once.
        for (int i = startIndex + 1; i < endIndex; i++) {
            MapPoint item = dataPoints.get(i);
            //取路径内部的第一个内部点
            if (item.type == MapPoint.SILT) {
                pathStartPoint = item;
                break;
            }
        }

        if (pathStartPoint == null) {//没有找到参考点，类型记为 0
            divisionPath.type = 0;
            return 0;
        }
        boolean vertical = divisionLine.isVertical();
        FloodFill fillHelper = getFillHelper();
        if (vertical) {//从参考点左侧开始填充
            // A column or steep line has one point per row, so the reference point's left and
            // right neighbours are not on any path. Being interior, the point is away from the map
            // edge, and both neighbours hold the grid value before the fill. The fill starts on
            // the left and the right neighbour is read afterwards.
            fillHelper.floodFill(mergeBg, width, height, grid, (byte) -1, pathStartPoint.x - 1, pathStartPoint.dataY);

            byte aLeft = mergeBg[pathStartPoint.dataIndex + 1];//参考点右侧相邻点
            //右侧也被填充时，两侧连通
            if (aLeft == -1) {
                divisionPath.type = 2;
            } else {
                divisionPath.type = 1;
            }
        } else {//从参考点上一行开始填充
            // A shallow line has one point per column, so the pixels directly above and below the
            // reference point are off the line. The fill starts above and the pixel below is
            // checked afterwards.
            fillHelper.floodFill(mergeBg, width, height, grid, (byte) -1, pathStartPoint.x, pathStartPoint.dataY - 1);

            byte aTop = mergeBg[pathStartPoint.dataIndex + width];//参考点下一行相邻点，被填充时两侧连通
            if (aTop == -1) {
                divisionPath.type = 2;
            } else {
                divisionPath.type = 1;
            }
        }
        return divisionPath.type;
    }

    /**
     * Runs the same fill test as resolvePathType, but all paths in skipGroups act as walls
     * together, and the reference point is taken from divisionPath. The result is not stored in
     * divisionPath.type, so one path can be retested against different wall sets. It returns 1
     * when the sides stay apart, 2 when they connect, and 0 when there is no interior point.
     */
    private int resolveGroupType(DivisionLine divisionLine, DivisionPath divisionPath, List<DivisionPath> skipGroups, int width, int height, byte[] divisionBg, byte grid) {
        List<MapPoint> dataPoints = divisionLine.getPoints();


        byte[] sitBg = ColorBufferPool.getInstance().getDataBuf(divisionBg.length);

        // A fresh copy on every call matters here, because splitDivisionPaths calls this
        // repeatedly with shrinking wall sets.
        System.arraycopy(divisionBg, 0, sitBg, 0, sitBg.length);
        //将所有给定路径上的点标记为 -1，阻隔填充
        for (DivisionPath group : skipGroups) {
            for (int i = group.startIndex; i <= group.endIndex; i++) {
                sitBg[dataPoints.get(i).dataIndex] = -1;
            }
        }
        //孤立的边界点同样阻隔填充
        List<MapPoint> borderPoints = divisionLine.getBorderPoints();
        for (MapPoint point : borderPoints) {
            sitBg[point.dataIndex] = -1;
        }

        MapPoint pathStartPoint = null;//填充的参考点
        int startIndex = divisionPath.startIndex, endIndex = divisionPath.endIndex;
        for (int i = startIndex + 1; i < endIndex; i++) {
            MapPoint item = dataPoints.get(i);
            //取路径内部的第一个内部点
            if (item.type == MapPoint.SILT) {
                pathStartPoint = item;
                break;
            }
        }

        if (pathStartPoint == null) {//没有找到参考点
            return 0;
        }
        boolean vertical = divisionLine.isVertical();
        FloodFill fillHelper = getFillHelper();
        if (vertical) {//从参考点左侧开始填充
            fillHelper.floodFill(sitBg, width, height, grid, (byte) -1, pathStartPoint.x - 1, pathStartPoint.dataY);

            byte aLeft = sitBg[pathStartPoint.dataIndex + 1];//参考点右侧相邻点
            //右侧未被填充时，可以分割
            if (aLeft != -1) {
                return 1;
            } else {
                return 2;
            }
        } else {//从参考点上一行开始填充
            fillHelper.floodFill(sitBg, width, height, grid, (byte) -1, pathStartPoint.x, pathStartPoint.dataY - 1);

            byte aTop = sitBg[pathStartPoint.dataIndex + width];//参考点下一行相邻点，未被填充时可以分割
            if (aTop != -1) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    //计算竖线上的所有颜色点
    private DivisionLine buildColumnLine(int startX, int width, int height, int startY, int endY, byte[] divisionBg, int grid) {
        DivisionLine dataLine = new DivisionLine(true);
        List<MapPoint> dataPoints = dataLine.getPoints();

        boolean hasPoint = false;

        int minY = Math.min(startY, endY);
        int maxY = Math.max(startY, endY);

        // Scans the full column rather than only startY..endY, so runs crossing the segment's ends
        // stay whole, and inRange marks the rows inside the segment. The method returns null when
        // no matching pixel falls inside that span.
        for (int y = 0; y < height; y++) {
            int index = y * width + startX;
            byte value = divisionBg[index];
            if (value == grid) {
                MapPoint item = new MapPoint();
                item.x = startX;
                item.y = y;
                item.dataY = y;
                item.dataIndex = index;

                item.inRange = y >= minY && y <= maxY;
                hasPoint = hasPoint || item.inRange;//在范围内的点不为空
                classifyPoint(item, width, height, divisionBg, grid);
                dataPoints.add(item);
            }
        }
        return hasPoint ? dataLine : null;
    }

    //计算斜线上的所有颜色点
    private DivisionLine buildSlantedLine(
            boolean useHorizontal, float k, float b, int width, int height,
            int startX, int endX, int startY, int endY, byte[] divisionBg, int grid) {
        // The line's vertical flag comes from useHorizontal, so a steep line is tested left/right
        // like a column and a shallow one above/below.
        DivisionLine dataLine = new DivisionLine(useHorizontal);
        List<MapPoint> dataPoints = dataLine.getPoints();

        boolean hasPoint = false;
        if (useHorizontal) {//按 y 方向遍历
            int minY = Math.min(startY, endY);
            int maxY = Math.max(startY, endY);
            for (int y = 0; y < height; y++) {//计算分割线上的所有像素点
                // Steep case: solving y = kx + b for x gives exactly one point per row with no
                // gaps. For example, with k = 3 and b = -5, row 4 gives x = round(9 / 3) = 3.
                int x = Math.round((y - b) / k);//四舍五入取整
                if (x < 0 || x >= width) {//超过左右边界跳过
                    continue;
                }
                int index = y * width + x;
                byte value = divisionBg[index];
                if (value == grid) {
                    MapPoint item = new MapPoint();
                    item.x = x;
                    item.y = y;
                    item.dataY = y;
                    item.dataIndex = index;

                    item.inRange = y >= minY && y <= maxY;
                    hasPoint = hasPoint || item.inRange;//在范围内的点不为空
                    classifyPoint(item, width, height, divisionBg, grid);
                    dataPoints.add(item);
                }
            }
        } else {//按 x 方向遍历
            int minX = Math.min(startX, endX);
            int maxX = Math.max(startX, endX);

            for (int x = 0; x < width; x++) {//计算分割线上的所有像素点
                // Shallow case, where |k| <= 1: one point per column. Rows off the map are
                // skipped, so a line leaving the top or bottom just yields fewer points.
                int y = Math.round(k * x + b);//四舍五入取整
                if (y < 0 || y >= height) {//超过上下边界跳过
                    continue;
                }
                int index = y * width + x;
                byte value = divisionBg[index];
                if (value == grid) {
                    MapPoint item = new MapPoint();
                    item.x = x;
                    item.y = y;
                    item.dataY = y;
                    item.dataIndex = index;

                    // Range is judged on x because the walk goes column by column. For example,
                    // from (1,2) to (9,4), columns 1 to 9 are in range.
                    item.inRange = x >= minX && x <= maxX;
                    hasPoint = hasPoint || item.inRange;//在范围内的点不为空
                    classifyPoint(item, width, height, divisionBg, grid);
                    dataPoints.add(item);
                }
            }
        }
        return hasPoint ? dataLine : null;
    }

    //判断点的类型
    private void classifyPoint(MapPoint item, int width, int height, byte[] colorData, int colorValue) {
        int x = item.x, y = item.dataY, index = item.dataIndex;

        // Treating the outermost rows and columns as border also keeps the 3 x 3 check below
        // inside the buffer.
        if (x <= 0 || x >= width - 1 || y <= 0 || y >= height - 1) {
            item.type = MapPoint.BORDER;
            return;
        }

        byte value;
        boolean isBorder = false;
        // The window includes the point itself, which always matches. An interior point therefore
        // has all eight neighbours equal to the grid value, which the fill tests depend on.
        for (int i = -1; i < 2; i++) {//判断相邻点，只要有一个不是同色点，该点就是边界点
            for (int j = -1; j < 2; j++) {
                value = colorData[index + i + j * width];
                if (value != colorValue) {
                    isBorder = true;
                    break;
                }
            }
        }

        item.type = isBorder ? MapPoint.BORDER : MapPoint.SILT;
    }


    //获取填充实例，避免重复创建
    private FloodFill getFillHelper() {
        // Created once per finder and reused for every fill. Locking on this makes concurrent
        // first calls share one instance.
        if (fillHelper == null) {
            synchronized (this) {
                if (fillHelper == null) {
                    fillHelper = new FloodFill();
                }
            }
        }
        return fillHelper;
    }

    //将线上的点整理为路径段
    private void collectDivisionGroups(DivisionLine dataLine) {
        List<MapPoint> dataPoints = dataLine.getPoints();
        List<DivisionPath> divisionPathGroup = dataLine.getPathGroups();

        MapPoint item;
        boolean inColor = false;
        int pointSize = dataPoints.size();
        DivisionPath divisionPath = null;
        // Walks the points in line order. The first interior point of a run opens a path starting
        // at the point before it, and the next border point closes it, so each path runs border,
        // interior points, border.
        for (int i = 0; i < pointSize; i++) {
            item = dataPoints.get(i);
            if (item.type != MapPoint.BORDER) {
                if (item.type == MapPoint.SILT) {//内部点
                    if (!inColor) {//将上一个点作为开始点
                        divisionPath = new DivisionPath();
                        divisionPath.startIndex = i - 1;
                        inColor = true;
                    }
                }
            } else {//边界点
                if (inColor) {//设置结束点
                    divisionPath.endIndex = i;
                    divisionPathGroup.add(divisionPath);
                    inColor = false;
                } else if (i < pointSize - 1 && dataPoints.get(i + 1).type != MapPoint.BORDER) {
                    //下一个点是内部点时，不作为孤立边界点记录
                } else {//孤立的边界点
                    // For example, types B S S B B give one path 0..3 and leave point 4 isolated.
                    // A run still open after the last point is not added as a path.
                    dataLine.getBorderPoints().add(item);
                }
            }
        }
    }

    /**
     * Double-checked locking on the class; because instance is volatile, no thread sees a partly
     * built finder.
     */
    public static DivisionPathFinder getInstance() {
        if (instance == null) {
            synchronized (DivisionPathFinder.class) {
                if (instance == null) {
                    instance = new DivisionPathFinder();
                }
            }
        }
        return instance;
    }

    public DivisionLine getResult() {
        return result;
    }

    public void setResult(DivisionLine resultLine) {
        this.result = resultLine;
    }

    /**
     * 计算分割线经过的所有格子，并确定分割路径
     */
    public DivisionLine computeDivisionLine(MapParams mapDrawable) {
        // transform[0..3] are read as the segment's startX, startY, endX and endY and rounded to
        // whole pixels below.
        float[] transform = mapDrawable.getMapTransform();
        if (transform == null) {
            return null;
        }
        long mTime = System.currentTimeMillis();
        List<Integer> grids = mapDrawable.getPathIds();
        if (grids.size() != 1) {//只处理单选的情况
            return null;
        }
        // The selected id is compared with raw buffer bytes and later cast to byte for the fills.
        int grid = grids.get(0);

        byte[] divisionBg = mapDrawable.getRawData();
        int width = mapDrawable.getMapWidth(), height = mapDrawable.getMapHeight();
        int startX = Math.round(transform[0]);//四舍五入取整
        int startY = Math.round(transform[1]);
        int endX = Math.round(transform[2]);
        int endY = Math.round(transform[3]);

        DivisionLine dataLine;
        if (startX == endX && startY == endY) {//单点情况直接忽略掉
            return null;
        }

        // Equal x values would divide by zero in the slope, so columns get their own scan.
        if (startX == endX) {//直接计算竖线上的所有颜色点
            dataLine = buildColumnLine(startX, width, height, startY, endY, divisionBg, grid);
        } else {//倾斜线
            // k and b define y = kx + b through both rounded end points. For example, (2,1) to
            // (4,7) gives k = 3 and b = -5, and |k| > 1 selects the row-by-row scan.
            float k = (endY - startY) / (float) (endX - startX);
            float b = startY - k * startX;

            boolean useHorizontal = Math.abs(k) > 1;
            dataLine = buildSlantedLine(useHorizontal, k, b, width, height, startX, endX, startY, endY,
                    divisionBg, grid);
        }
        if (dataLine == null) {
            return null;
        }
        // The order is required: paths must exist before their in-range points can be counted and
        // the main path chosen, and the main path must exist before the fills in
        // splitDivisionPaths.
        collectDivisionGroups(dataLine);
        markDivisionGroups(dataLine, startX, startY, endX, endY);
        // A validCount of 0 means the main path has no point inside the drawn segment.
        if (dataLine.getMainPath() == null || dataLine.getMainPath().validCount == 0) {//没找到有效路径
            return null;
        }

        splitDivisionPaths(dataLine, width, height, divisionBg, (byte) grid);
        Logger.info("getRealDivisionLine during:", (System.currentTimeMillis() - mTime));

        return dataLine;
    }

    //判断各路径段的类型，得出最终的分割路径
    private void splitDivisionPaths(DivisionLine dataLine, int width, int height, byte[] divisionBg, byte grid) {
        // Produces resultPaths, the set of paths along which the region is cut.
        DivisionPath mainPath = dataLine.getMainPath();
        if (mainPath == null) {
            return;
        }

        List<DivisionPath> divisionPathGroup = dataLine.getPathGroups();
        List<DivisionPath> resultPaths = dataLine.getResultPaths();

        if (divisionPathGroup.size() <= 1) {//路径不多于一条时，直接使用主路径
            resultPaths.add(mainPath);
            return;
        }

        int type = resolvePathType(dataLine, mainPath, width, height, divisionBg, grid);
        if (type == 1) {//主路径单独即可分割
            resultPaths.add(mainPath);
            return;
        }

        // Gathers every path that cannot split on its own; when the main path was judged 2 it is
        // among them. Paths judged 1 are left out.
        List<DivisionPath> invalidPaths = new ArrayList<>();
        for (DivisionPath divisionPath : divisionPathGroup) {
            type = resolvePathType(dataLine, divisionPath, width, height, divisionBg, grid);
            if (type == 2) {//单独无法分割的路径
                invalidPaths.add(divisionPath);
            }
        }

        // If blocking all candidates together still connects the main path's sides, the method
        // returns with resultPaths empty.
        List<DivisionPath> skipGroups = new ArrayList<>(invalidPaths);
        int thisRound = resolveGroupType(dataLine, mainPath, skipGroups, width, height, divisionBg, grid);
        if (thisRound == 2) {
            Logger.debug("\u6240\u6709\u95ed\u5408\u533a\u90fd\u5835\u4e0a\u4e86\uff0c\u8fd8\u662f\u65e0\u6cd5\u95ed\u5408\uff0c\u7b97\u6cd5\u6709\u95ee\u9898\uff0c\u5148\u76f4\u63a5\u8fd4\u56de");
            return;
        }

        Logger.debug("getDivisionPathGroup_3");
        // Marking the main path as needed up front keeps the pruning loop from ever removing it.
        mainPath.isClosed = true;
        // Tries removing each unmarked path in turn. If the sides then connect, the path is marked
        // needed, re-added at the end, and the loop restarts from 0. Otherwise it stays out, and
        // the path that shifted into slot i is tested next. Each restart marks one more path, so
        // the loop ends. For example, with [M, A, B] where only A is needed: removing A connects
        // the sides, so A is re-added; removing B does not, so the result is M, A.
        for (int i = 0; i < invalidPaths.size(); ) {
            DivisionPath path = invalidPaths.get(i);
            if (path.isClosed) {//已确定为必需的路径
                i++;
                continue;
            }

            //尝试移除该路径
            invalidPaths.remove(path);
            int pathType = resolveGroupType(dataLine, mainPath, invalidPaths, width, height, divisionBg, grid);
            if (pathType == 2) {//移除后无法分割，加回去
                Logger.debug("\u79fb\u9664\u540e\u65e0\u6cd5\u95ed\u5408\uff0c\u8bbe\u7f6e\u4e3a\u95ed\u5408\u76f8\u5173\uff0c\u5e76\u52a0\u56de\u53bb");
                path.isClosed = true;
                i = 0;
                invalidPaths.add(path);
            } else {//移除后仍可分割
                Logger.debug("\u79fb\u9664\u540e\u4ecd\u95ed\u5408\uff0c\u79fb\u9664\u5c31\u79fb\u9664\u4e86");
            }
        }

        // Every path still in the list is marked needed, and together they replace the result
        // list's contents.
        resultPaths.clear();//将剩余的路径作为结果
        resultPaths.addAll(invalidPaths);

    }

    private void markDivisionGroups(DivisionLine dataLine, int startX, int startY, int endX, int endY) {
        List<MapPoint> dataPoints = dataLine.getPoints();
        int pointSize = dataPoints.size();
        if (pointSize == 0) {//线上不含有颜色点
            return;
        }

        DivisionPath mainPath = null;
        List<DivisionPath> divisionPathGroup = dataLine.getPathGroups();
        if (divisionPathGroup.size() == 0) {//线上不含有路径段
            return;
        }

        //统计每条路径落在选择范围内的点数
        for (DivisionPath path : divisionPathGroup) {
            for (int i = path.startIndex; i <= path.endIndex; i++) {
                // Indices outside the point list are skipped, so only existing points are counted.
                if (i < 0 || i >= pointSize) {
                    continue;
                }
                MapPoint value = dataPoints.get(i);
                if (value.inRange) {//落在选择范围内的点，计算为有效点数
                    path.validCount++;
                }
            }
        }

        if (divisionPathGroup.size() == 1) {//只有一条路径时，复制一份作为主分割线
            DivisionPath divisionPath = divisionPathGroup.get(0);
            // The copy is a separate object from the group entry, so type and isClosed later set
            // on the main path leave pathGroups unchanged.
            DivisionPath main = new DivisionPath();
            main.startIndex = divisionPath.startIndex;
            main.endIndex = divisionPath.endIndex;
            main.type = 0;
            main.validCount = divisionPath.validCount;
            mainPath = main;
        } else {//选择有效点数最多的路径作为主分割线
            // Strict > keeps the earliest path on ties. For example, validCounts 3, 5, 5 select
            // the second path.
            for (DivisionPath path : divisionPathGroup) {
                if (mainPath == null || path.validCount > mainPath.validCount) {
                    mainPath = path;
                }
            }
        }
        dataLine.setMainPath(mainPath);
    }
}
