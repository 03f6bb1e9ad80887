/*
 * Turns a grid of per-cell area ids into a coloured bitmap, and answers geometric questions about
 * zones on that map. getAdjoins builds a symmetric table of which ids touch. getRangeColors uses
 * that table to give each id a colour, so that touching ids seldom share one, and the
 * mapDataTransfer overloads paint every id's cells in its colour and return each id's mean cell
 * position. zonesAdjoin reuses the table to test whether a set of ids forms one connected group.
 * Other methods normalise the corner order of a four-corner zone, test whether a zone touches the
 * charger or the robot's last path point, and wrap a base layer in overlays chosen by map type.
 */
package com.dorsarel.lib.livi.map.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.SparseArray;

import app.AppContext;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.bean.PathSegment;
import com.dorsarel.smart.resources.ArrayIds;
import app.res.DrawableIds;
import app.bitmap.BitmapUtil;
import log.Logger;

import com.dorsarel.lib.livi.device.api.RobotStatusFacade;
import com.dorsarel.lib.livi.map.MapParams;
import com.dorsarel.lib.livi.map.MapTypeUtils;
import com.dorsarel.lib.livi.map.overlay.HeadingMarker;
import com.dorsarel.lib.livi.map.overlay.IconOverlay;
import com.dorsarel.lib.livi.map.overlay.LabelLayer;
import com.dorsarel.lib.livi.map.overlay.LineEditTool;
import com.dorsarel.lib.livi.map.overlay.MapBitmapLayer;
import com.dorsarel.lib.livi.map.overlay.MapBitmapLayer2;
import com.dorsarel.lib.livi.map.overlay.OverlayHost;
import com.dorsarel.lib.livi.map.overlay.PanZoomTool;
import com.dorsarel.lib.livi.map.overlay.PolygonOverlay;
import com.dorsarel.lib.livi.map.overlay.PolygonSelectTool;
import com.dorsarel.lib.livi.map.overlay.RobotMarkerLayer;
import com.dorsarel.lib.livi.map.overlay.RouteOverlay;
import com.dorsarel.lib.livi.map.overlay.RouteOverlay2;
import com.dorsarel.lib.livi.map.overlay.PinToTargetLayer;
import com.dorsarel.lib.livi.map.overlay.SelectionIndexProvider;
import com.dorsarel.lib.livi.map.overlay.SimpleMapLayer;
import com.dorsarel.lib.livi.map.overlay.TargetOverlay;
import com.dorsarel.lib.livi.map.overlay.TouchLayer;
import com.dorsarel.lib.livi.map.overlay.ZoneEditor;
import com.dorsarel.lib.livi.map.overlay.ZoneEditor2;
import com.dorsarel.lib.livi.map.overlay.ZoneOverlay;
import com.dorsarel.lib.livi.map.overlay.ZoneRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

public class A8MapHelper extends MapHelper {

    /**
     * Size of the grey palette built by getUnselectedMapColors; getRangeColors wraps grey palette
     * indices modulo this count.
     */
    private static final int UNSELECT_COLOR_COUNT = 32;// 未选中颜色数量

    /**
     * Volatile, so that the double-checked locking in getInstance never hands out a
     * half-constructed object to another thread.
     */
    private static volatile A8MapHelper instance;

    /**
     * Loaded on the first getMapColors call; in normal mode getRangeColors picks indices into this
     * array and then replaces each index with the ARGB value stored there.
     */
    private int[] mapColors;
    /**
     * Grey palette, built once on the first getUnselectedMapColors call and reused afterwards.
     */
    private int[] unselectdMapColors;

    /**
     * Decoded on the first request and returned for every later request; the mapType argument does
     * not change which drawable is used.
     */
    private Bitmap chargeBitmap;
    private Bitmap robotBitmap;

    private A8MapHelper() {
    }

    /**
     * Tests whether segment p1-p2 touches the charger at (centerX, centerY), which faces rotation
     * degrees. If both endpoints lie more than 90 degrees off the facing as seen from the centre,
     * both are behind the charger and the result is false. Otherwise the lineAngle result picks
     * the test: more than 90 degrees from the facing checks the segment against a cross bar
     * through the centre, and anything else checks it against a circle of radius rotatedWidth.
     */
    private boolean checkLingContactRecharge(float p1x, float p1y, float p2x, float p2y, float centerX, float centerY, float rotation, float rotatedWidth) {
        double d1 = getDegree(centerX, centerY, p1x, p1y);
        double d2 = getDegree(centerX, centerY, p2x, p2y);

        // getDegree works in radians, so the facing is converted before any comparison.
        double rotationRad = rotation * Math.PI / 180;

        // Each difference is folded into (-pi, pi], so an absolute value above pi/2 means more
        // than a quarter turn to either side of the facing.
        d1 = degreeStandardization(rotationRad - d1);
        d2 = degreeStandardization(rotationRad - d2);

        if (Math.abs(d1) > Math.PI / 2 && Math.abs(d2) > Math.PI / 2) {
            return false;
        } else {
            if (Math.abs(degreeStandardization(rotationRad - GeometryUtil.lineAngle(p1x, p1y, p2x, p2y, centerX, centerY))) > Math.PI / 2) {
                // The bar runs perpendicular to the facing with half-length rotatedWidth; with
                // rotation 0 the perpendicular is -pi/2, dx is about 0 and dy is -w, so the bar
                // runs from centerY+w to centerY-w.
                double perpendicular = rotationRad - Math.PI / 2;
                double dx = Math.cos(perpendicular) * rotatedWidth;
                double dy = rotatedWidth * Math.sin(perpendicular);

                return GeometryUtil.segmentsIntersect(p1x, p1y, p2x, p2y, centerX - dx, centerY - dy, centerX + dx, centerY + dy);
            } else {
                return GeometryUtil.segmentIntersectsCircle(p1x, p1y, p2x, p2y, centerX, centerY, rotatedWidth);
            }
        }
    }

    //检查从的点的状态，点顺序是否正确
    private void checkStart(LocationZone zone) {
        // Rotates the four corners (x,y pairs at indices 0..7) cyclically, chosen by the quadrant
        // of the bearing from corner 0 to corner 2. A bearing in [0, pi/2) leaves the order alone.
        // Corners are read from the array copyPath returns and written into path.
        float[] path = zone.getPath();
        double lineDegree = getDegree(path[0], path[1], path[4], path[5]);

        if (lineDegree >= 0 && lineDegree < Math.PI / 2) {

        } else if (lineDegree >= Math.PI / 2 && lineDegree < Math.PI) {

            // A bearing in [pi/2, pi) makes the new order old corners 3,0,1,2.
            float[] srcPoints = zone.copyPath();
            path[0] = srcPoints[6];
            path[1] = srcPoints[7];
            path[2] = srcPoints[0];
            path[3] = srcPoints[1];
            path[4] = srcPoints[2];
            path[5] = srcPoints[3];
            path[6] = srcPoints[4];
            path[7] = srcPoints[5];

        } else if (lineDegree < 0 && lineDegree > -Math.PI / 2) {

            // A bearing in (-pi/2, 0) makes the new order old corners 1,2,3,0.
            float[] srcPoints = zone.copyPath();
            path[0] = srcPoints[2];
            path[1] = srcPoints[3];
            path[2] = srcPoints[4];
            path[3] = srcPoints[5];
            path[4] = srcPoints[6];
            path[5] = srcPoints[7];
            path[6] = srcPoints[0];
            path[7] = srcPoints[1];

        } else {
            // The remaining bearings (-pi/2 or below, and exactly pi) rotate by two, giving old
            // corners 2,3,0,1.
            float[] srcPoints = zone.copyPath();
            path[0] = srcPoints[4];
            path[1] = srcPoints[5];
            path[2] = srcPoints[6];
            path[3] = srcPoints[7];
            path[4] = srcPoints[0];
            path[5] = srcPoints[1];
            path[6] = srcPoints[2];
            path[7] = srcPoints[3];
        }
    }

    //检查点的状态，点左右是否翻转
    private void checkTranspose(LocationZone zone) {
        // At corner 0, measures the angles from the diagonal 0-to-2 to the edges 0-to-1 and
        // 0-to-3. When corner 1 falls on the negative side and corner 3 on the positive side,
        // corners 1 and 3 are swapped; this reverses the winding while corners 0 and 2 stay where
        // they are.
        float[] path = zone.getPath();
        float p1x = path[0];
        float p1y = path[1];
        float p2x = path[2];
        float p2y = path[3];
        float p3x = path[4];
        float p3y = path[5];
        float p4x = path[6];
        float p4y = path[7];
        double lineDegree1 = getDegree(p1x, p1y, p2x, p2y);
        double lineDegree2 = getDegree(p1x, p1y, p3x, p3y);
        double lineDegree3 = getDegree(p1x, p1y, p4x, p4y);
        lineDegree1 = degreeStandardization(lineDegree2 - lineDegree1);
        lineDegree3 = degreeStandardization(lineDegree2 - lineDegree3);
        if (lineDegree1 < 0 && lineDegree3 > 0) {
            float[] srcPoints = zone.copyPath();
            path[0] = srcPoints[0];
            path[1] = srcPoints[1];
            path[2] = srcPoints[6];
            path[3] = srcPoints[7];
            path[4] = srcPoints[4];
            path[5] = srcPoints[5];
            path[6] = srcPoints[2];
            path[7] = srcPoints[3];

        }
    }

    /**
     * Returns a table indexed [id][id], true where two ids meet; cell n is at column n % width and
     * row n / width. Each cell whose id is above 1 marks its east and south neighbours, and also
     * the cell two steps away when the cell between holds id 2, so areas split by one cell of id 2
     * still count as touching. Ids 0 and 1 are never sources but can still be marked as
     * neighbours.
     */
    private boolean[][] getAdjoins(byte[] mapRawData, int width, int height) {
        long startTime = System.currentTimeMillis();
        final int N = mapRawData.length;
        final int uw = width - 1;
        final int uh = height - 1;

        int maxColor = 0;
        for (final byte color : mapRawData) {
            // A negative byte ends the scan at once: the caller gets a 256x256 table with every
            // pair marked adjacent.
            if (color < 0) {
                boolean[][] adjoins = new boolean[256][256];
                for (boolean[] adjoin : adjoins) {
                    Arrays.fill(adjoin, true);
                }
                Logger.error("地图出现异常数据");
                return adjoins;
            }
            if (color > maxColor) {
                maxColor = color;
            }
        }
        // Every id lies in 0..maxColor, so the table is just big enough; for example, a largest id
        // of 9 gives a 10x10 table.
        boolean[][] adjoins = new boolean[maxColor + 1][maxColor + 1];

        for (int n = 0; n < N; n++) {
            byte color = mapRawData[n];

            if (color <= 1) {// 0对其它点的不影响
                continue;
            }

            int column = n % width;
            int row = n / width;
            int right = n + 1;
            int down = n + width;

            if (column < uw) {// 不是最右面的，东
                byte rightColor = mapRawData[right];
                adjoins[color][rightColor] = true;
                adjoins[rightColor][color] = true;
            }

            if (row < uh) {// 不是最下面的，南
                byte downColor = mapRawData[down];
                adjoins[color][downColor] = true;
                adjoins[downColor][color] = true;
            }

            // column < uw - 1 keeps right + 1 in the same row; with width 5, uw is 4, so only
            // columns 0..2 look two steps east, and column 2 reaches column 4.
            if (column < uw - 1 && mapRawData[right] == 2) {// 不是最右面一格的，隔一个东
                byte rrColor = mapRawData[right + 1];
                adjoins[color][rrColor] = true;
                adjoins[rrColor][color] = true;
            }

            // row < uh - 1 likewise keeps down + width inside the grid, two rows below the current
            // one.
            if (row < uh - 1 && mapRawData[down] == 2) {// 不是最下面两格的，隔一个南
                byte ddColor = mapRawData[down + width];
                adjoins[color][ddColor] = true;
                adjoins[ddColor][color] = true;
            }
        }
        Logger.info("getAdjoins during:", (System.currentTimeMillis() - startTime));

        return adjoins;
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each creating an instance. The lock object is MapHelper.class.
     */
    public static A8MapHelper getInstance() {
        if (instance == null) {
            synchronized (MapHelper.class) {
                if (instance == null) {
                    instance = new A8MapHelper();
                }
            }
        }
        return instance;
    }

    /**
     * @param adjoins map颜色和颜色的相邻性
     * @param counts  map库内所有颜色总数和数量
     */
    private int[] getRangeColors(int[] mapColors, boolean[][] adjoins, int[] counts, final int mapType, boolean isUnSchedule) {
        // number is passed to the pool when the ColorCount list is built, and the fallback palette
        // scan starts at number + 1.
        int number = isUnSchedule ? 6 : 8;

        ColorBufferPool pool = ColorBufferPool.getInstance();
        int total = counts.length;
        int[] useColors = isUnSchedule ? pool.getGrayUseColorsBuf(total) : pool.getUseColorsBuf(total);
        List<ColorCount> colorCounts = isUnSchedule ? ColorBufferPool.getInstance().getGrayColorCounts(3, number) : ColorBufferPool.getInstance().getColorCounts(3, number);

        total = counts.length;
        boolean isFirst = true;
        for (int i = 0; i < total; i++) {
            if (counts[i] != 0) {
                // Ids 0, 1 and 2 get final ARGB values here, and the second pass starts at 3, so
                // these values are not looked up again. Id 2 takes mapColors[2] only for mapType 1
                // outside grey mode.
                if (i == 0) {
                    useColors[i] = 0;
                } else if (i == 1) {
                    useColors[i] = isUnSchedule ? 0xFF909090 : 0xFF666666;
                } else if (i == 2) {
                    useColors[i] = isUnSchedule ? 0xFFA0A0A0 : (mapType == 1 ? mapColors[i] : 0xFFA0A0A0);
                } else if (i == 127) {
                    useColors[i] = 127;
                } else {
                    // The first ordinary id takes the head of the list. Its use count is raised
                    // and the list is re-sorted, so later picks go through the list in the order
                    // ColorCount.sortByCount sets.
                    if (isFirst) {
                        useColors[i] = colorCounts.get(0).id;
                        colorCounts.get(0).count++;
                        isFirst = false;
                        ColorCount.sortByCount(colorCounts);
                    } else {
                        int color = 0;
                        // Takes the first entry in list order whose id is not already used by a
                        // neighbouring id; only ids from 3 up to i-1 are checked, since higher ids
                        // have no colour yet.
                        for (ColorCount cc : colorCounts) {
                            boolean isAdjoin = false;
                            for (int j = 3; j < i; j++) {
                                if (adjoins[i][j]) {
                                    if (useColors[j] == cc.id) {
                                        isAdjoin = true;
                                        break;
                                    }
                                }
                            }
                            if (!isAdjoin) {
                                color = cc.id;
                                cc.count++;
                                break;
                            }
                        }

                        // A zero here means every listed entry clashes with a neighbour, so the
                        // indices from number + 1 to the end of the palette are tried in turn. If
                        // those all clash too, the id keeps index 0.
                        if (color == 0) {
                            for (int j = number + 1; j < mapColors.length; j++) {
                                boolean isAdjoin = false;
                                for (int k = 3; k < i; k++) {
                                    if (adjoins[i][k]) {
                                        if (useColors[k] == j) {
                                            isAdjoin = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isAdjoin) {
                                    color = j;
                                    break;
                                }
                            }
                        } else {
                            // The list is re-sorted only when one of its entries was used, because
                            // only that path changes a count.
                            ColorCount.sortByCount(colorCounts);
                        }
                        useColors[i] = color;
                    }
                }
            }
        }

        for (int i = 3; i < total; i++) {
            if (counts[i] != 0) {
                if (isUnSchedule) {
                    // Grey indices wrap past the 32 greys; for example, index 40 becomes (40-3) %
                    // 32 = 5.
                    int offset = (useColors[i] - 3) % UNSELECT_COLOR_COUNT;
                    useColors[i] = mapColors[offset];
                } else {
                    useColors[i] = mapColors[useColors[i]];
                }
            }
        }

        // The non-zero map alpha is subtracted from full opacity.
        int alpha = RobotStatusFacade.getRobotStatus().getMapAlpha();

        if (alpha != 0) {
            for (int i = 0; i < useColors.length; i++) {
                int color = useColors[i];
                // For example, a map alpha of 64 gives 191 (0xBF), so 0xFF666666 becomes
                // 0xBF666666. The AND keeps the RGB bits and can only lower an existing alpha.
                int newAlpha = (255 - alpha) & 0xff;
                newAlpha <<= 24;
                // 只降低透明度，保留原有颜色
                useColors[i] = (newAlpha | 0xffffff) & color;
            }
        }

        return useColors;
    }

    /**
     * Normal mode uses the resource palette.
     */
    private int[] getRangeColors(boolean[][] adjoins, int[] counts, final int mapType) {
        int[] mapColors = getMapColors();
        return getRangeColors(mapColors, adjoins, counts, mapType, false);
    }

    /**
     * Grey mode uses the generated 32-entry palette; mapDataTransfer uses it for areas that are
     * not scheduled.
     */
    private int[] getUnselectedRangeColors(boolean[][] adjoins, int[] counts, final int mapType) {
        int[] mapColors = getUnselectedMapColors();
        return getRangeColors(mapColors, adjoins, counts, mapType, true);
    }

    /**
     * Depth-first search: true when color2 is directly adjacent to color1, or can be reached
     * through a chain of adjacent ids that are all in colors. adjoinedColors records the ids
     * already visited so cycles end; each new query needs an empty set, which is why zonesAdjoin
     * clears it before every pair.
     */
    private boolean relation(List<Integer> colors, int color1, int color2, boolean[][] adjoins, Set<Integer> adjoinedColors) {
        if (adjoins[color1][color2]) {
            return true;
        }
        adjoinedColors.add(color1);
        int n = adjoins.length;
        boolean[] adjoins2 = adjoins[color1];
        for (int i = 0; i < n; i++) {
            if (adjoins2[i]) {
                if (!adjoinedColors.contains(i) && colors.contains(i)) {
                    if (relation(colors, i, color2, adjoins, adjoinedColors)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns false when the charger has no coordinates. The test point is shifted from the
     * charger back against its facing, which comes from getZoom in degrees, by mapScale1 = 4 *
     * width / min(width, height); a 40x20 bitmap gives 8 units. A type 0 zone is tested as one
     * segment. Any other type counts as touching when the point lies inside the quad or any of the
     * four edges touches within distance 10.
     */
    public boolean checkZoneContactRecharge(LocationZone mapZone, MapBean mapBean, Bitmap chargeBitmap) {
        Integer chargeX = mapBean.getChargeX(), chargeY = mapBean.getChargeY();
        if (chargeX != null && chargeY != null) {
            float chargeRotation = mapBean.getZoom();
            float[] path = mapZone.getPath();
            float p0x = path[0];
            float p0y = path[1];
            float p1x = path[2];
            float p1y = path[3];

            // Despite its name, halfMinSide holds the full shorter side of the charger bitmap.
            float halfMinSide = Math.min(chargeBitmap.getWidth(), chargeBitmap.getHeight());
            float fox, foy;
            float mapScale = 4f;
            float adsorptionDistance = 10;
            float mapScale1 = mapScale * chargeBitmap.getWidth() / halfMinSide;
            float mapScale2 = mapScale * chargeBitmap.getHeight() / halfMinSide;
            fox = (float) (chargeX - mapScale1 * Math.cos((double) chargeRotation * Math.PI / 180));
            foy = (float) (chargeY - mapScale1 * Math.sin((double) chargeRotation * Math.PI / 180));
            Logger.info("chargeX:", chargeX, ", chargeY:", chargeY, ", chargeAngle:", chargeRotation, ", fox:", fox, ", foy:", foy, ", x0:", p0x, ", y0:", p0y, ", x1:", p1x, ", y1:", p1y);

            if (mapZone.getType() == 0) {
                return checkLingContactRecharge(p0x, p0y, p1x, p1y, fox, foy, chargeRotation, adsorptionDistance);
            } else {
                float p2x = path[4];
                float p2y = path[5];
                float p3x = path[6];
                float p3y = path[7];

                if (GeometryUtil.pointInQuad(p0x, p0y, p1x, p1y, p2x, p2y, p3x, p3y, fox, foy)) {
                    return true;
                } else {
                    if (checkLingContactRecharge(p0x, p0y, p1x, p1y, fox, foy, chargeRotation, adsorptionDistance)) {
                        return true;
                    } else if (checkLingContactRecharge(p1x, p1y, p2x, p2y, fox, foy, chargeRotation, adsorptionDistance)) {
                        return true;
                    } else if (checkLingContactRecharge(p2x, p2y, p3x, p3y, fox, foy, chargeRotation, adsorptionDistance)) {
                        return true;
                    } else if (checkLingContactRecharge(p3x, p3y, p0x, p0y, fox, foy, chargeRotation, adsorptionDistance)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The robot position is the last x,y pair of the last segment of the last path; the result is
     * false when there are no paths, no segments or fewer than two coordinates. Contact means the
     * zone comes within 3.5 map units of that point: a type 0 zone is tested as its first edge,
     * and any other type as a rectangle through all four corners.
     */
    public boolean checkZoneContactRobot(LocationZone mapZone, MapBean mapBean) {
        List<List<PathSegment>> pathSegments = mapBean.getPaths();
        if (pathSegments.size() == 0) return false;
        List<PathSegment> pathSegmentList = pathSegments.get(pathSegments.size() - 1);

        if (pathSegmentList.size() == 0) return false;
        float[] points = pathSegmentList.get(pathSegmentList.size() - 1).getPoints();
        if (points != null && points.length >= 2) {
            float robotX = points[points.length - 2];
            float robotY = points[points.length - 1];

            if (mapZone.getType() == 0) {
                float[] zp = mapZone.getPath();
                return GeometryUtil.segmentIntersectsCircle(zp[0], zp[1], zp[2], zp[3], robotX, robotY, 3.5f);
            } else {
                float[] zp = mapZone.getPath();
                return GeometryUtil.rectIntersectsCircle(zp[0], zp[1], zp[2], zp[3], zp[4], zp[5], zp[6], zp[7], robotX, robotY, 3.5f);
            }
        }
        return false;
    }

    @Override
    public OverlayHost createMapDrawByType(final int mapType, MapParams mapParams) {

        OverlayHost mapDrawable;
        switch (MapTypeUtils.classifyMapType(mapType)) {
            case 1:
                mapDrawable = new MapBitmapLayer(mapParams);
                break;
            case 2:
                mapDrawable = new MapBitmapLayer2(mapParams);
                break;
            case 3:
                mapDrawable = new SelectionIndexProvider(mapParams);
                break;
            default:
                mapDrawable = new SimpleMapLayer(mapParams);
                break;
        }

        // 动态添加
        final int[] layers = MapTypeUtils.getMapLayers(mapType);
        for (int layer : layers) {
            switch (layer) {
                case 1:
                    mapDrawable = new PanZoomTool(mapDrawable);
                    break;
                case 2:
                    mapDrawable = new TouchLayer(mapDrawable);
                    break;
                case 3:
                    mapDrawable = new PolygonOverlay(mapDrawable);
                    break;
                case 5:
                    mapDrawable = new ZoneEditor(mapDrawable);
                    break;
                case 7:
                    mapDrawable = new ZoneRenderer(mapDrawable);
                    break;
                case 8:
                    mapDrawable = new ZoneOverlay(mapDrawable);
                    break;
                case 9:
                    mapDrawable = new RouteOverlay(mapDrawable);
                    break;
                case 10:
                    mapDrawable = new LabelLayer(mapDrawable);
                    break;
                case 11:
                    mapDrawable = new IconOverlay(mapDrawable);
                    break;
                case 12:
                    mapDrawable = new RouteOverlay2(mapDrawable);
                    break;
                case 13:
                    mapDrawable = new HeadingMarker(mapDrawable);
                    break;
                case 14:
                    mapDrawable = new RobotMarkerLayer(mapDrawable);
                    break;
                case 15:
                    mapDrawable = new TargetOverlay(mapDrawable);
                    break;
                case 16:
                    mapDrawable = new LineEditTool(mapDrawable);
                    break;
                case 17:
                    mapDrawable = new PinToTargetLayer(mapDrawable);
                    break;
                case 18:
                    mapDrawable = new PolygonSelectTool(mapDrawable);
                    break;
                case 19:
                    mapDrawable = new ZoneEditor2(mapDrawable);
                    break;
            }
        }

        return mapDrawable;
    }

    // -3.141592653~3.141592653
    public double degreeStandardization(double now) {
        int i = 0;
        while (++i <= 10) {
            if (now <= -Math.PI) {
                now = (2 * Math.PI + now);
            } else if (now > Math.PI) {
                now = (now - 2 * Math.PI);
            } else {
                break;
            }
        }
        return now;
    }

    @Override
    public Bitmap getChargeBitmapByType(final int mapType) {
        if (chargeBitmap == null) {
            chargeBitmap = BitmapUtil.decodeResource(AppContext.getApplication(), DrawableIds.a8_charge_position);
        }
        return chargeBitmap;
    }

    /**
     * Bearing in radians from point 1 to point 2, folded into (-pi, pi]. atan only covers (-pi/2,
     * pi/2), so when point 2 lies to the left the result is moved by pi; for example, (0,0) to
     * (-1,1) gives atan(-1) = -pi/4, plus pi, which is 3*pi/4. A vertical line avoids the division
     * by zero, and identical points give pi/2.
     */
    public double getDegree(float x1, float y1, float x2, float y2) {
        double degree = x1 == x2 ? (y1 > y2 ? -Math.PI / 2 : Math.PI / 2) : Math.atan((y2 - y1) / (x2 - x1));

        if ((x1 > x2)) {
            degree = (degree < 0) ? degree + Math.PI : degree - Math.PI;
        }
        return degreeStandardization(degree);
    }

    /**
     * Synchronized so that concurrent first calls load the resource array only once.
     */
    public synchronized int[] getMapColors() {
        if (mapColors == null) {
            mapColors = AppContext.getApplication().getResources().getIntArray(ArrayIds.a8_map_colors);
        }
        return mapColors;
    }

    @Override
    public ThreadPoolExecutor getMapExecutor() {
        // Hands back whatever executor MapHelper.getInstance() provides.
        return MapHelper.getInstance().getMapExecutor();
    }

    @Override
    public Bitmap getRobotBitmapByType(final int mapType) {
        if (robotBitmap == null) {
            robotBitmap = BitmapUtil.decodeResource(AppContext.getApplication(), DrawableIds.a8_robot_icon_nogap);
        }
        return robotBitmap;
    }

    /**
     * Builds 32 opaque greys; each bit of i adds a different step to a base of 0xb0. i % 4 adds 0,
     * 16, 32 or 48, bit 2 adds 8, bit 3 adds 4 and bit 4 adds 2, so values run from 176 to 238.
     * For example, i = 5 gives 176 + 16 + 8 = 200, which is grey (200,200,200).
     */
    public synchronized int[] getUnselectedMapColors() {
        if (unselectdMapColors == null) {
            unselectdMapColors = new int[UNSELECT_COLOR_COUNT];
            int offset = 0x40;
            int base = 0xb0;
            for (int i = 0; i < UNSELECT_COLOR_COUNT; i++) {
                int blue = (i * 0x10) % offset;
                int green = (((i / 4) % 2) * offset / 8);
                int red = (((i / 8) % 2) * offset / 16);
                int alpha = (((i / 16) % 2) * offset / 32);
                int value = base + blue + green + red + alpha;
                unselectdMapColors[i] = Color.argb(0xff, value, value, value);
            }
        }
        return unselectdMapColors;
    }

    /**
     * Clears the bitmap and counts the cells of each id. It then builds the adjacency table and
     * the colours, with grey colours only when scheduledAreas is given. Then, for each id present,
     * it collects its cells as points, draws them, and stores their integer mean position. Cells
     * are walked row-major using the bitmap width, and each id costs one full pass over the grid.
     */
    public SparseArray<int[]> mapDataTransfer(Bitmap bitmap, byte[] mapRawData, List<Integer> scheduledAreas, final int mapType) {
        long startTime = System.currentTimeMillis();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);


        Paint paint = ColorBufferPool.getInstance().getPaint();
        int N = mapRawData.length;
        byte[] colorDatas = ColorBufferPool.getInstance().getMapDataBuf(N);
        System.arraycopy(mapRawData, 0, colorDatas, 0, N);
        int[] counts = ColorBufferPool.getInstance().getCountsBuf();

        //解决地图数据异常问题导致内存溢出，只需要增加判断颜色值是否小于0的判断即可
        for (int i = 0; i < N; i++) {
            byte color = colorDatas[i];
            if (color < 0) {
                // Negative bytes are counted under 127 so the counts index stays in range; the
                // drawing loop maps them to 127 the same way, which keeps each buffer exactly
                // filled.
                counts[127] += 1;
            } else {
                counts[color] += 1;
            }
        }

        int totalColorCount = counts.length;
        int[] color_data;
        int[] unselect_color_data = null;
        int x, y;
        SparseArray<int[]> result = new SparseArray<>();
        // Uses the raw data, so a single negative byte gives the all-adjacent table from
        // getAdjoins.
        boolean[][] adjoins = getAdjoins(mapRawData, width, height);
        color_data = getRangeColors(adjoins, counts, mapType);
        if (scheduledAreas != null) {
            unselect_color_data = getUnselectedRangeColors(adjoins, counts, mapType);
        }
        for (int c = 0; c < totalColorCount; c++) {
            if (counts[c] != 0) {
                // Two floats per cell, so the buffer length matches the drawPoints count below.
                float[] points = ColorBufferPool.getInstance().getDrawBuf(counts[c] * 2);
                x = 0;
                y = 0;
                int n = 0;
                long x_total = 0;
                long y_total = 0;
                for (int i = 0; i < N; i++) {
                    byte color = colorDatas[i];
                    if (color < 0) {
                        color = 127;
                    }
                    if (color == c) {
                        points[n++] = x;
                        points[n++] = y;
                        x_total += x;
                        y_total += y;
                    }
                    if (++x >= width) {
                        ++y;
                        x = 0;
                    }
                }
                if (c >= 0 && c < color_data.length) {
                    // With scheduledAreas given, ids not in that list are drawn in grey; all
                    // others use the normal palette.
                    paint.setColor(scheduledAreas != null && !scheduledAreas.contains(c) ? unselect_color_data[c] : color_data[c]);
                } else {
                    paint.setColor(Color.BLACK);
                }
                canvas.drawPoints(points, 0, counts[c] * 2, paint);
                int[] position = new int[2];
                // Integer division of the sums; cells at x = 2, 3 and 7 give 12 / 3 = 4.
                position[0] = (int) (x_total / counts[c]);
                position[1] = (int) (y_total / counts[c]);
                result.put(c, position);
            }
        }
        Logger.info("mapDataTransfer4 during:", (System.currentTimeMillis() - startTime));
        return result;
    }

    /**
     * Draws a downsampled image: only every step-th cell of every step-th row is read, and sampled
     * cell k of a row lands at x = k. For example, width 100 and step 2 give 50 points per row.
     * The counting loop and the drawing loop must walk the same cells, since counts sizes the
     * points buffer. Returns, per value, the mean of its sampled points (room centres).
     */
    public SparseArray<int[]> mapDataTransfer(Bitmap bitmap, byte[] mapRawData, int width, int height, int step, final int mapType) {
        int[] color_data = getMapColors();
        long ti = System.currentTimeMillis();
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        Paint paint = ColorBufferPool.getInstance().getPaint();
        final int N = mapRawData.length;
        byte[] colorDatas = ColorBufferPool.getInstance().getMapDataBuf(N);
        System.arraycopy(mapRawData, 0, colorDatas, 0, N);
        int[] counts = ColorBufferPool.getInstance().getCountsBuf();
        // Counting walk: i moves step cells along a row, and once x reaches width it jumps to the
        // start of row y + step. With width 5 and step 2 it visits i = 0, 2 and 4, then i = 10.
        for (int i = 0, x = 0, y = 0; i < N; ) {
            byte color = mapRawData[i];
            // Negative bytes are not counted here, and the drawing loop only matches ids of 0 or
            // more, so they are never drawn.
            if (color >= 0 && color <= 127) {
                counts[color] += 1;
            }
            x += step;
            if (x >= width) {
                y += step;
                i = y * width;
                x = 0;
            } else {
                i += step;
            }
        }

        //标记相邻点
        boolean[][] adjoins = getAdjoins(mapRawData, width, height);
        int[] rangeColors = getRangeColors(adjoins, counts, mapType);

        int totalColorCount = counts.length;
        SparseArray<int[]> result = new SparseArray<>();
        for (int c = 0; c < totalColorCount; c++) {
            if (counts[c] != 0) {
                float[] points = ColorBufferPool.getInstance().getDrawBuf(counts[c] * 2);
                int x = 0, y = 0;
                int n = 0;
                long xTotal = 0, yTotal = 0;
                // x,y are output coordinates that advance by one per sample, while xx and yy track
                // the source position; with step 2, source column 4 of source row 2 lands at
                // output (2,1).
                for (int i = 0, xx = 0, yy = 0; i < N; ) {
                    if (mapRawData[i] == c) {
                        points[n++] = x;
                        points[n++] = y;
                        xTotal += x;
                        yTotal += y;
                    }
                    x++;
                    xx += step;
                    if (xx >= width) {
                        y++;
                        yy += step;
                        i = yy * width;
                        x = 0;
                        xx = 0;
                    } else {
                        i += step;
                    }
                }
                if (color_data != null && c >= 0 && c < color_data.length) {
                    paint.setColor(rangeColors[c]);
                } else {
                    paint.setColor(Color.BLACK);
                }
                canvas.drawPoints(points, 0, counts[c] * 2, paint);
                // The mean is in downsampled output coordinates.
                result.put(c, new int[]{(int) (xTotal / counts[c]), (int) (yTotal / counts[c])});
            }
        }
        Logger.info("mapDataTransfer3 during:", (System.currentTimeMillis() - ti));
        return result;
    }

    /**
     * Fixes the winding first, leaving corners 0 and 2 in place, then rotates the start corner by
     * the bearing of the 0-to-2 diagonal.
     */
    public void standardization(LocationZone mapZone) {
        checkTranspose(mapZone);
        checkStart(mapZone);
    }

    public boolean zonesAdjoin(MapParams mapParams) {
        // Passes getMapWidth as width, getMapHeight as height and getPathIds as the color list.
        return zonesAdjoin(mapParams.getRawData(), mapParams.getMapWidth(), mapParams.getMapHeight(), mapParams.getPathIds());
    }

    /**
     * True when every pair of listed ids is joined through a chain of adjacent listed ids; the
     * search stops at the first pair that is not joined. A list with zero or one id gives true,
     * and n ids need up to n(n-1)/2 searches. For example, with [3,5,7] where 3-5 and 5-7 touch,
     * the pair 3,7 fails the direct test, but the search steps to 5, which touches 7.
     */
    public boolean zonesAdjoin(byte[] mapRawData, int width, int height, List<Integer> colors) {
        long ti = System.currentTimeMillis();
        boolean[][] adjoins = getAdjoins(mapRawData, width, height);
        // Sorts a copy, so the caller's list keeps its order.
        List<Integer> colors2 = new ArrayList<>(colors);
        Collections.sort(colors2);
        boolean result = true;
        int n = colors2.size();
        Set<Integer> adjoinedColors = new HashSet<>();
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                adjoinedColors.clear();
                if (!relation(colors2, colors2.get(i), colors2.get(j), adjoins, adjoinedColors)) {
                    result = false;
                    break;
                }
            }
            if (!result) {
                break;
            }
        }
        Logger.info("zonesAdjoin during:", (System.currentTimeMillis() - ti));
        return result;
    }
}
