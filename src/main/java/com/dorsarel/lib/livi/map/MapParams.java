/*
 * Holds the drawing state shared by one MapView and the overlay created for its current map type.
 * That state covers the map data, the matrix that maps map pixels onto the view, display flags,
 * the cached bitmap and the sample size. MapView creates it, passes its public setters and
 * lifecycle events straight through, and draws through the overlay it holds. The fitting methods
 * compute a scale and translation that centre either the whole map or a rectangle in the view.
 * They either write the matrix at once or animate towards it over 300 ms. updateMap and
 * setSampleSize set a dirty flag, so computeSampleSize rebuilds its cached result only after new
 * data or a new limit.
 */
package com.dorsarel.lib.livi.map;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.AppContext;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.bitmap2.BitmapPool;
import display.DisplayHelper;
import log.Logger;

import com.dorsarel.lib.livi.map.helper.MapHelper;
import com.dorsarel.lib.livi.map.overlay.OverlayHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：地图绘制参数
 */
public class MapParams implements MapDimens {

    /**
     * Owning view: fitting reads its current width and height, and each zoom animation frame
     * invalidates it.
     */
    private MapView mapView;

    /**
     * 地图数据，包含地图的基本信息
     */
    private MapBean mapData;

    /**
     * 机器人类型
     */
    private int mapType;

    /**
     * Overlays are cached per map type, so switching back to a type reuses the same instance.
     * setMapType still resets it on every switch.
     */
    private SparseArray<OverlayHost> overlayCache = new SparseArray<>();

    /**
     * 动态绘制管理器
     */
    private OverlayHost currentDraw;

    /**
     * Maps map pixels to view pixels as a scale followed by a translation. The fitting methods and
     * the zoom frames rebuild it with setScale, which replaces the whole matrix, and then
     * postTranslate.
     */
    private Matrix matrix;
    /**
     * 外部触摸监听器
     */
    private MapTouchCallback touchListener;

    /**
     * 地图最小比例
     */
    private float minScale;

    /**
     * 地图最大比例
     */
    private float maxScale;


    /**
     * 计数器
     */
    private volatile int counter = 0;

    /**
     * Set from outside through setBitmapReady; releaseBitmap clears it together with the cached
     * bitmap.
     */
    private boolean bitmapReady;

    /**
     * Stored by reference in setBitmap and handed back to BitmapPool by releaseBitmap.
     */
    private Bitmap cachedBitmap;
    private float[] matrixValues;
    private float[] mapTransform;
    private float[] viewTransform;

    private byte[] rawData;

    private LocationZone robotPose;

    private List<LocationZone> chargerObjects;

    private List<LocationZone> mapObjects;

    private List<Integer> pathIds;

    /**
     * Route id to int array; countCustomRoutes leaves out ids 0, 1 and 2 and counts every other
     * key.
     */
    private SparseArray<int[]> routeSegments;

    /**
     * Copied from the map's timestamp by setMapData.
     */
    private long mapTime;

    /**
     * Display switches that stay on until changed through their setters; MapView.setResetRoom
     * writes showRoute.
     */
    private boolean showRobot = true;
    private boolean showCharger = true;
    private boolean showRoute = true;
    private boolean overlayVisible = true;

    private int boundsTop;
    private int boundsRight;
    private int boundsBottom;
    private int boundsLeft;
    /**
     * Created on first use by animateMatrix and reused afterwards; each animation adds a fresh
     * update listener to it.
     */
    private ValueAnimator zoomAnimator;

    /**
     * Set by updateMap and setSampleSize, so computeSampleSize recomputes instead of returning its
     * cached array.
     */
    private boolean sampleDirty;
    private int sampleWidth;
    private int sampleHeight;
    /**
     * Result of computeSampleSize as width, height and divisor; the same instance is returned
     * every time and overwritten on each recompute.
     */
    private int[] sampleInfo;

    /**
     * Nine values in android.graphics.Matrix order: index 0 is scale X, 2 translate X, 4 scale Y
     * and 5 translate Y. Only getMatrixValues(true) refills it.
     */
    private float[] matrixValuesBuffer = new float[9];

    /**
     * -10000 in both fields means no offset pair has been recorded yet, so the next moving fit
     * snaps instead of animating.
     */
    private int lastOffsetX = -10000;
    private int lastOffsetY = -10000;


    private Paint paint;


    private int mapHeight;
    private int mapWidth;
    /**
     * Offsets set from outside; a moving fit compares them with the last recorded pair to shift
     * where the animation starts.
     */
    private int offsetX;
    private int offsetY;


    /**
     * Package-private: MapView creates one per view in initView.
     */
    MapParams(MapView mapView) {
        this.mapView = mapView;
        this.matrix = new Matrix();

        this.paint = new Paint();
        // Turns bitmap filtering off, so scaled map pixels keep hard edges instead of being
        // blended.
        paint.setFilterBitmap(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1f);


    }


    public int getCounter() {
        return counter;
    }

    /**
     * Returns the array stored by setMatrixValues, which is separate from the buffer that
     * getMatrixValues(boolean) fills.
     */
    public float[] getMatrixValues() {
        return matrixValues;
    }

    public float[] getViewTransform() {
        return viewTransform;
    }

    public int getBoundsRight() {
        return boundsRight;
    }


    /**
     * Looked up on every call for the current map type, so the result follows setMapType.
     */
    public Bitmap getRobotBitmap() {
        return MapHelper.getInstance().getRobotBitmapByType(mapType);
    }

    /**
     * Created on first call; the same mutable list is returned afterwards, so callers fill it in
     * place and never get null.
     */
    public List<LocationZone> getMapObjects() {
        if (mapObjects == null) {
            mapObjects = new ArrayList<>();
        }
        return mapObjects;
    }

    /**
     * Same lazy creation as getMapObjects.
     */
    public List<Integer> getPathIds() {
        if (pathIds == null) {
            pathIds = new ArrayList<>();
        }
        return pathIds;
    }

    public int getBoundsTop() {
        return boundsTop;
    }

    /**
     * Counts keys other than 0, 1 and 2: keys {0, 2, 5, 9} give 2, and no stored segments give 0.
     */
    public int countCustomRoutes() {
        if (routeSegments == null) {
            return 0;
        }
        int count = 0;
        int limit = routeSegments.size();
        for (int i = 0; i < limit; i++) {
            int id = routeSegments.keyAt(i);
            if (id != 0 && id != 1 && id != 2) {
                count++;
            }
        }
        return count;
    }

    public SparseArray<int[]> getRouteSegments() {
        return routeSegments;
    }


    public boolean isBitmapReady() {
        return bitmapReady;
    }


    public boolean isShowRoute() {
        return showRoute;
    }

    public boolean isShowRobot() {
        return showRobot;
    }

    public boolean isShowCharger() {
        return showCharger;
    }

    public boolean isOverlayVisible() {
        return overlayVisible;
    }

    public void setOverlayVisible(boolean overlayVisible) {
        this.overlayVisible = overlayVisible;
    }


    /**
     * Counts from 1 up to 10000 and then wraps: from 10000 the increment gives 10001, which is
     * reset and returned as 0.
     */
    public int nextCounter() {
        ++counter;
        if (counter > 10000) {
            counter = 0;
        }
        return counter;
    }

    /**
     * With the sentinel restored, the next moving fit sets the matrix directly; any running zoom
     * is stopped so it cannot overwrite that.
     */
    public void resetOffsetCache() {
        lastOffsetX = -10000;
        lastOffsetY = -10000;
        cancelZoomAnimation();
    }



    /***
     * 请求地图更新 准备开始绘制地图
     */
    public void updateMap() {
        Logger.info("updateMap ", mapData);
        // Returns before the dirty flag is set, so the sample result stays cached until map data
        // exists.
        if (mapData == null) {
            return;
        }

        // Forces computeSampleSize to rebuild its result on its next call.
        sampleDirty = true;
        if (currentDraw != null) {
            currentDraw.refresh();
        }
    }


    /**
     * The counter is bumped and the overlay selection cleared even when no bitmap was cached.
     */
    public void releaseBitmap() {
        if (cachedBitmap != null) {
            BitmapPool.getInstance().putBitmap(cachedBitmap);
        }
        cachedBitmap = null;
        bitmapReady = false;
        nextCounter();
        if (currentDraw != null) {
            currentDraw.clearSelection();
        }
    }

    public void setBoundsBottom(int boundsBottom) {
        this.boundsBottom = boundsBottom;
    }


    /**
     * Centres the whole map inside the padding, with no clamping and no animation.
     */
    public void fitBounds(int mapWidth, int mapHeight, int mapPadding) {
        fitMapSize(mapWidth, mapHeight, mapPadding, false, false);
    }

    /**
     * Fits the rectangle left..right by top..bottom into the full view with no padding. The
     * smaller axis ratio is taken, clamped to [getMinScale(), getMaxScale()], and the rectangle's
     * centre is placed at the view's centre.
     */
    public void fitBoundsWithScale(int left, int right, int top, int bottom, boolean isMove) {
        if (mapData == null) {
            return;
        }

        float w = mapView.getWidth();
        float h = mapView.getHeight();

        float realWidth = right - left;
        float realHeight = bottom - top;

        // When the view has a size, a zero-width rectangle gives an infinite width ratio, so the
        // height ratio is chosen.
        float widthScale = w / realWidth;
        float heightScale = h / realHeight;

        Logger.info("left:", left, ", right:", right, ", top:", top, ", bottom:", bottom, ", w:", w, ", h:", h, ", realWidth:", realWidth, ", realHeight:", realHeight, ", widthScale:", widthScale, ", heightScale:", heightScale);
        float scale = widthScale > heightScale ? heightScale : widthScale;
        Logger.info("scale:", scale, ", getMinScale():", getMinScale(), ", getMaxScale():", getMaxScale());
        scale = Math.max(getMinScale(), scale);
        scale = Math.min(getMaxScale(), scale);

        // Example: a 1000x500 view and a rectangle 100..300 by 50..150 give ratios 5 and 5. If 5
        // lies within the limits, tx = 500 - 200*5 = -500 and ty = 250 - 100*5 = -250.
        float tx = w / 2 - (left + realWidth / 2) * scale;
        float ty = h / 2 - (top + realHeight / 2) * scale;


        // A moving fit animates only once an earlier offset pair has been recorded; the first one
        // records the offsets and falls through to an instant set.
        if (isMove) {
            int currentOffsetX = getOffsetX();
            int currentOffsetY = getOffsetY();
            if (lastOffsetX != -10000 || lastOffsetY != -10000) {
                // Reads the buffer as last filled by getMatrixValues(true), not the live matrix.
                float[] matrixValues = getMatrixValues(false);
                float startX = matrixValues[2];
                float startY = matrixValues[5];
                float startScale = matrixValues[0];
                float heightScaleVal = matrixValues[4];

                // The start moves by the offset change times the scale only when the X and Y
                // offsets both changed; a change in one axis alone leaves it as it is.
                if (lastOffsetX != currentOffsetX && lastOffsetY != currentOffsetY) {
                    startX += (currentOffsetX - lastOffsetX) * startScale;
                    startY += (currentOffsetY - lastOffsetY) * startScale;
                }

                // From here the animator frames write the matrix, hence the return before the
                // direct set below.
                animateMatrix(startX, startY, startScale, tx, ty, scale);
                lastOffsetX = currentOffsetX;
                lastOffsetY = currentOffsetY;
                return;
            }

            lastOffsetX = currentOffsetX;
            lastOffsetY = currentOffsetY;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate(tx, ty);

    }


    /**
     * Fits a mapWidth x mapHeight map inside the view less mapPadding on each side and centres it;
     * the parameters shadow the fields of the same names. The result is clamped to the scale
     * limits only when trimScale is set.
     */
    public void fitMapSize(int mapWidth, int mapHeight, int mapPadding, boolean isMove, boolean trimScale) {
        if (mapData == null) {
            return;
        }
        float w = mapView.getWidth();
        float h = mapView.getHeight();

        // A view no larger than twice the padding leaves 0, which gives scale 0 and puts the map
        // at the padding corner unless trimScale clamps it.
        w = w > mapPadding * 2 ? w - mapPadding * 2 : 0;
        h = h > mapPadding * 2 ? h - mapPadding * 2 : 0;

        float widthScale = w / mapWidth;
        float heightScale = h / mapHeight;

        float scale = widthScale > heightScale ? heightScale : widthScale;

        if (trimScale) {
            scale = Math.max(getMinScale(), scale);
            scale = Math.min(getMaxScale(), scale);
        }
        // Example: a 1100x700 view with padding 50 and a 500x200 map gives a 1000x600 inner area,
        // ratios 2 and 3, and scale 2. Then tx = 50 + (1000 - 1000)/2 = 50 and ty = 50 + (600 -
        // 400)/2 = 150.
        float tx = mapPadding + (w - mapWidth * scale) / 2;
        float ty = mapPadding + (h - mapHeight * scale) / 2;
        Logger.info("scale:", scale, ", tx:", tx, ", ty:", ty, ", mapWidth:", mapWidth, ", mapHeight:", mapHeight);

        // Same animate-or-record rule as in fitBoundsWithScale.
        if (isMove) {

            int currentOffsetX = getOffsetX();
            int currentOffsetY = getOffsetY();
            if (lastOffsetX != -10000 || lastOffsetY != -10000) {
                float[] matrixValues = getMatrixValues(false);
                float startX = matrixValues[2];
                float startY = matrixValues[5];
                float startScale = matrixValues[0];
                float heightScaleVal = matrixValues[4];

                if (lastOffsetX != currentOffsetX && lastOffsetY != currentOffsetY) {
                    startX += (currentOffsetX - lastOffsetX) * startScale;
                    startY += (currentOffsetY - lastOffsetY) * startScale;
                }

                animateMatrix(startX, startY, startScale, tx, ty, scale);
                lastOffsetX = currentOffsetX;
                lastOffsetY = currentOffsetY;
                return;
            }

            lastOffsetX = currentOffsetX;
            lastOffsetY = currentOffsetY;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate(tx, ty);
    }


    public void setBitmap(Bitmap bitmap) {
        this.cachedBitmap = bitmap;
    }


    public void setRouteSegments(SparseArray<int[]> routeSegments) {
        this.routeSegments = routeSegments;
    }

    public void setRobotPose(LocationZone robotPose) {
        this.robotPose = robotPose;
    }


    /**
     * mapData must not be null, since its timestamp is read at once.
     */
    public void setMapData(MapBean mapData) {
        this.mapData = mapData;
        this.mapTime = mapData.getTimestamp();
    }

    public void setTouchListener(MapTouchCallback touchListener) {
        this.touchListener = touchListener;
    }


    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    public void setMapTransform(float[] mapTransform) {
        this.mapTransform = mapTransform;
    }

    /**
     * With update false the buffer is returned as last filled, possibly never; every caller shares
     * this one array.
     */
    public float[] getMatrixValues(boolean update) {
        if (update) {
            matrix.getValues(matrixValuesBuffer);
        }
        return matrixValuesBuffer;
    }

    /**
     * Finds the smallest whole divisor that brings the screen area down to at most
     * sampleWidth*sampleHeight, dividing each axis as integers.
     */
    public int[] computeSampleSize(int screenWidth, int screenHeight) {
        if (sampleInfo != null && !sampleDirty) {
            return sampleInfo;
        }

        if (sampleInfo == null) {
            sampleInfo = new int[3];
        }

        // Example: a 1080x1920 screen with a 500x500 sample (250000). Divisor 1 gives 2073600, 2
        // gives 518400, and 3 gives 360x640 = 230400, so the result is {360, 640, 3}.
        if (sampleWidth > 0 && sampleHeight > 0) {
            int scale = 1;
            // Ends because the integer quotients shrink towards 0; a zero screen side stops at
            // divisor 1.
            while (true) {
                int width = screenWidth / scale;
                int height = screenHeight / scale;
                if (width * height <= sampleWidth * sampleHeight) {
                    break;
                }
                scale++;
            }
            sampleInfo[0] = screenWidth / scale;
            sampleInfo[1] = screenHeight / scale;
            sampleInfo[2] = scale;
        } else {
            sampleInfo[0] = screenWidth;
            sampleInfo[1] = screenHeight;
            sampleInfo[2] = 1;
        }
        sampleDirty = false;
        return sampleInfo;
    }


    /***
     * 取消缩放动画
     */
    public void cancelZoomAnimation() {
        // Listeners are removed only when the animator was running; a finished animation already
        // removed its own listener on its last frame.
        if (zoomAnimator != null && zoomAnimator.isRunning()) {
            zoomAnimator.cancel();
            zoomAnimator.removeAllUpdateListeners();
        }
    }

    public void setBoundsLeft(int boundsLeft) {
        this.boundsLeft = boundsLeft;
    }


    /**
     * Marks the sample result stale; a zero or negative side turns sampling off in
     * computeSampleSize.
     */
    public void setSampleSize(int width, int height) {
        this.sampleWidth = width;
        this.sampleHeight = height;
        this.sampleDirty = true;
    }

    public void setBitmapReady(boolean bitmapReady) {
        this.bitmapReady = bitmapReady;
    }

    public void setMatrixValues(float[] matrixValues) {
        this.matrixValues = matrixValues;
    }

    public int getBoundsBottom() {
        return boundsBottom;
    }

    public void setMapHeight(int mapHeight) {
        this.mapHeight = mapHeight;
    }

    public void setShowRoute(boolean showRoute) {
        this.showRoute = showRoute;
    }


    public void setViewTransform(float[] viewTransform) {
        this.viewTransform = viewTransform;
    }

    private boolean editable = true;
    private boolean zoneEnabled = true;
    private boolean modified;

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setZoneEnabled(boolean zoneEnabled) {
        this.zoneEnabled = zoneEnabled;
    }

    /**
     * Drops the pin target and the pin route.
     */
    public void reset() {
        // Clears the stored view transform and the matrix values array; the overlay, the bitmap
        // and the live matrix stay as they are.
        viewTransform = null;
        matrixValues = null;
    }

    public Bitmap getChargeBitmap() {
        return MapHelper.getInstance().getChargeBitmapByType(mapType);
    }


    public void setShowRobot(boolean showRobot) {
        this.showRobot = showRobot;
    }


    public void setShowCharger(boolean showCharger) {
        this.showCharger = showCharger;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public LocationZone getRobotPose() {
        return robotPose;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public long getMapTime() {
        return mapTime;
    }


    /**
     * 设置机器人类型
     */
    public void setMapType(int mapType) {
        // A null result from MapHelper is cached too, so the lookup runs again on the next switch
        // to that type. Meanwhile currentDraw stays null, and MapView's touch and draw paths skip
        // it.
        this.mapType = mapType;
        this.currentDraw = overlayCache.get(mapType);
        if (currentDraw == null) {
            this.currentDraw = MapHelper.getInstance().createMapDrawByType(mapType, this);
            overlayCache.put(mapType, currentDraw);
        }
        if (currentDraw != null) {
            currentDraw.reset();
        }

    }

    public void onRobotTypeChanged(int robotType) {
    }

    /**
     * Rounds each value to the nearest int (2.5 to 3, -2.5 to -2) into a new array; returns null
     * when no transform is stored.
     */
    public int[] getViewTransformInts() {
        if (viewTransform == null) {
            return null;
        }
        int[] result = new int[viewTransform.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = Math.round(viewTransform[i]);
        }
        return result;
    }

    public int getMapWidth() {
        return mapWidth;
    }

    public int getBoundsLeft() {
        return boundsLeft;
    }

    public void setMapWidth(int mapWidth) {
        this.mapWidth = mapWidth;
    }

    public void setBoundsRight(int boundsRight) {
        this.boundsRight = boundsRight;
    }


    public float[] getMapTransform() {
        return mapTransform;
    }


    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setBoundsTop(int boundsTop) {
        this.boundsTop = boundsTop;
    }


    public MapBean getMapData() {
        return mapData;
    }

    public Bitmap getBitmap() {
        return cachedBitmap;
    }

    public byte[] getRawData() {
        return rawData;
    }


    public OverlayHost getCurrentDraw() {
        return currentDraw;
    }

    public int getMapHeight() {
        return mapHeight;
    }


    public MapTouchCallback getTouchListener() {
        return touchListener;
    }

    public int getMapType() {
        return mapType;
    }

    public MapView getMapView() {
        return mapView;
    }


    public Matrix getMatrix() {
        return matrix;
    }

    public float[] getMatrixValuesNow() {
        return getMatrixValues(true);
    }

    /**
     * 0 means not yet computed. The value is fixed on first call from the map type at that
     * moment, and a later setMapType does not recompute it. Type 101 gives 5x density and others
     * 8x, so density 3 gives 24.
     */
    public float getMaxScale() {
        if (maxScale == 0) {
            float mapScale = mapType == 101 ? 5f : 8f;
            maxScale = DisplayHelper.getInstance(AppContext.getApplication()).getDensity() * mapScale;
        }
        return maxScale;
    }

    public float getMinScale() {
        // Follows the same one-time rule as getMaxScale: type 101 gives 1x density and others
        // 0.75x, so density 2 gives 1.5 for most types.
        if (minScale == 0) {
            float mapScale = mapType == 101 ? 1f : 0.75f;
            minScale = DisplayHelper.getInstance(AppContext.getApplication()).getDensity() * mapScale;
        }
        return minScale;
    }


    public Paint getPaint() {
        return paint;
    }

    public List<LocationZone> getChargerObjects() {
        if (chargerObjects == null) {
            chargerObjects = new ArrayList<>();
        }
        return chargerObjects;
    }

    /**
     * Animates over 300 ms from the start translation and scale to the target, blending each value
     * linearly by an accelerate-decelerate fraction. At fraction 0.25, a tx going from 0 to 100 is
     * 25.
     */
    private void animateMatrix(final float fromTx, final float fromTy, final float fromScale
            , final float toTx, final float toTy, final float toScale) {
        if (zoomAnimator == null) {
            zoomAnimator = ValueAnimator.ofFloat(0, 1).setDuration(300);
            zoomAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        } else {
            // Stops any animation in progress, so its listener does not keep writing the matrix
            // alongside the new one.
            cancelZoomAnimation();
        }
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float discount = (Float) animation.getAnimatedValue();
                float tx = toTx * discount + fromTx * (1 - discount);
                float ty = toTy * discount + fromTy * (1 - discount);
                float scale = toScale * discount + fromScale * (1 - discount);

                // On the last frame the listener removes itself, so the next call starts with no
                // leftover listener.
                if (discount == 1) {
                    zoomAnimator.removeAllUpdateListeners();
                }
                // Each frame rebuilds the matrix and invalidates the view so it is drawn.
                matrix.setScale(scale, scale);
                matrix.postTranslate(tx, ty);
                mapView.invalidate();
            }
        });
        zoomAnimator.start();
    }

}
