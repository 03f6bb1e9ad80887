/*
 * Lets the user toggle map zones in and out of the model's charger-object list with a tap, and
 * draws that list on the map. A tap is a down and an up less than 500 ms and 20 px apart.
 * findPolygonAt then searches all map objects at the down point, skipping the robot pose zone, and
 * hitTestPolygon tests each zone against its quad widened by hitRadius. A hit zone is removed from
 * the list if present and added otherwise; the view is then redrawn and the listener's
 * onMapUpdated is called. drawContent paints each listed zone as a translucent blue quad with a
 * check icon at its centre.
 */
package com.dorsarel.lib.livi.map.overlay;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import app.AppContext;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.res.DrawableIds;
import display.DisplayHelper;

import com.dorsarel.lib.livi.map.MapParams;
import com.dorsarel.lib.livi.map.MapTouchCallback;
import com.dorsarel.lib.livi.map.helper.GeometryUtil;
import com.dorsarel.lib.livi.map.helper.MapHelper;

import java.util.List;

public class PolygonSelectTool extends BaseLayer {

    /**
     * One Drawable is shared by all zones, so drawPolygon sets its bounds again on every draw.
     */
    private Drawable checkIcon = AppContext.getApplication().getResources().getDrawable(DrawableIds.livi_check_blue_circle);
    /**
     * Shared fill paint; drawPolygon resets its effect, colour and style on each call.
     */
    private Paint fillPaint = new Paint();
    private Paint labelPaint;
    private Path polygonPath;
    /**
     * Extra touch margin around each zone, in screen pixels; hitTestPolygon divides it by the
     * scale to get map units.
     */
    private float hitRadius;

    public PolygonSelectTool(OverlayHost owner) {
        super(owner);
        fillPaint.setAntiAlias(true);
        labelPaint = new Paint();
        labelPaint.setTextSize(DisplayHelper.spToPx(12));
        labelPaint.setAntiAlias(true);

        float c = DisplayHelper.dipToPx(1);

        polygonPath = new Path();

        float dim = DisplayHelper.dipToPx(4);
        PathEffect effect = new DashPathEffect(new float[]{dim, dim}, 0);

        hitRadius = DisplayHelper.dipToPx(10);
    }

    /**
     * Converts a screen point to map units by undoing the matrix offset and scale. For example,
     * with offset 100, scale 2 and x 300, mapX is 100. Returns the first map zone hit, selected or
     * not, skipping the one that is the robot pose. Returns null for an empty list or a miss.
     */
    private LocationZone findPolygonAt(float x, float y) {
        MapParams mapParams = innerLayer.getMapModel();
        List<LocationZone> polygons = mapParams.getMapObjects();
        if (polygons.size() == 0) {
            return null;
        }
        float[] matrixValues = mapParams.getMatrixValues(false);
        float offsetX = matrixValues[2];
        float offsetY = matrixValues[5];
        float scaleX = matrixValues[0];
        float scaleY = matrixValues[4];
        float mapX = (x - offsetX) / scaleX;
        float mapY = (y - offsetY) / scaleY;
        LocationZone selected = mapParams.getRobotPose();
        for (LocationZone polygon : polygons) {
            if (polygon == selected) {
                continue;
            }
            boolean hit = hitTestPolygon(polygon, mapX, mapY);
            if (hit) {
                return polygon;
            }
        }
        return null;
    }

    /**
     * Draws the first four x, y pairs of the zone path as a closed quad. Each coordinate has the
     * model offset subtracted, is multiplied by the matrix scale and is divided by the third value
     * from computeSampleSize; drawContent has already translated the canvas. For example, value
     * 300, offset 100, scale 2 and divisor 4 give 100 px.
     */
    private void drawPolygon(Canvas canvas, LocationZone polygon, float scaleX, float scaleY, int idx) {
        MapParams mapParams = innerLayer.getMapModel();
        int[] sample = mapParams.computeSampleSize(mapParams.getMapWidth(), mapParams.getMapHeight());
        MapBean mapInfo = mapParams.getMapData();
        int len = sample[2];
        int pivotX = mapParams.getOffsetX();
        int pivotY = mapParams.getOffsetY();

        float[] dividePoints = polygon.getPath();
        float x1 = (dividePoints[0] - pivotX) * scaleX / len;
        float y1 = (dividePoints[1] - pivotY) * scaleY / len;
        float x2 = (dividePoints[2] - pivotX) * scaleX / len;
        float y2 = (dividePoints[3] - pivotY) * scaleY / len;
        float x3 = (dividePoints[4] - pivotX) * scaleX / len;
        float y3 = (dividePoints[5] - pivotY) * scaleY / len;
        float x4 = (dividePoints[6] - pivotX) * scaleX / len;
        float y4 = (dividePoints[7] - pivotY) * scaleY / len;

        polygonPath.reset();
        polygonPath.moveTo(x1, y1);
        polygonPath.lineTo(x2, y2);
        polygonPath.lineTo(x3, y3);
        polygonPath.lineTo(x4, y4);
        polygonPath.close();

        fillPaint.setPathEffect(null);
        int color = 0x200080ff;

        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);

        canvas.drawPath(polygonPath, fillPaint);

        // The icon sits at the midpoint of corners one and three, the quad's diagonal. The sum is
        // cast to int before halving, so 41.6 becomes 41 and then 20.
        float idx1 = x1 + x3;
        float idy1 = y1 + y3;
        int x5 = (int)idx1 / 2;
        int y5 = (int)idy1 / 2;
        int w = checkIcon.getIntrinsicWidth() / 2;
        int h = checkIcon.getIntrinsicHeight() / 2;
        checkIcon.setBounds(x5 - w, y5 - h, x5 + w, y5 + h);
        checkIcon.draw(canvas);
    }

    /**
     * Widens the zone by hitRadius in map units (for example, 30 px at scale 2 gives 15) and tests
     * the point against the widened quad. The signs push corner one left and up, two right and up,
     * three right and down, and four left and down, so the quad grows only when its corners follow
     * that order. getOffsetX and getOffsetY are added to the point so that it compares with the
     * raw path values, which drawPolygon shifts by the same amounts.
     */
    private boolean hitTestPolygon(LocationZone polygon, float x, float y) {
        MapParams mapParams = innerLayer.getMapModel();
        final MapBean mapInfo = mapParams.getMapData();
        final float scale = mapParams.getMatrixValues(false)[0];
        final int pivotX = mapParams.getOffsetX();
        final int pivotY = mapParams.getOffsetY();

        final float[] points = polygon.getPath();

        final float threshold = hitRadius / scale;
        final float x1 = points[0] - threshold;
        final float y1 = points[1] - threshold;
        final float x2 = points[2] + threshold;
        final float y2 = points[3] - threshold;
        final float x3 = points[4] + threshold;
        final float y3 = points[5] + threshold;
        final float x4 = points[6] - threshold;
        final float y4 = points[7] + threshold;
        return GeometryUtil.pointInQuad(x1, y1, x2, y2, x3, y3, x4, y4, x + pivotX, y + pivotY);
    }

    /**
     * The list that taps toggle and drawContent draws; it is changed in place.
     */
    private List<LocationZone> getPolygons() {
        return innerLayer.getMapModel().getChargerObjects();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        MapParams mapParams = innerLayer.getMapModel();
        List<LocationZone> divideList = getPolygons();

        final int count = divideList.size();
        if (count == 0) {
            return;
        }
        canvas.save();
        float[] matrixValues = mapParams.getMatrixValues(false);
        float offsetX = matrixValues[2];
        float offsetY = matrixValues[5];
        float scaleX = matrixValues[0];
        float scaleY = matrixValues[4];
        canvas.translate(offsetX, offsetY);
        int selectedIdx = -1;
        // The robot pose zone is skipped in the loop and drawn after it whenever it is non-null,
        // whether or not it is in the list, so it lands on top.
        LocationZone selectedLine = mapParams.getRobotPose();
        for (int i = 0; i < count; i++) {
            LocationZone zone = divideList.get(i);
            if (zone == selectedLine) {
                selectedIdx = i;
            } else {
                drawPolygon(canvas, zone, scaleX, scaleY, i);
            }
        }
        if (selectedLine != null) {
            drawPolygon(canvas, selectedLine, scaleX, scaleY, selectedIdx);
        }
        canvas.restore();
    }

    /**
     * Time and position of the last down, which onTouch uses to tell a tap from a press or a drag.
     */
    private long pressTime;
    private float pressX;
    private float pressY;


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pressTime = System.currentTimeMillis();
                pressX = event.getX();
                pressY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                final long timeDif = System.currentTimeMillis() - pressTime;
                // For example, an up after 480 ms and 15 px from the down toggles a zone, while an
                // up after 600 ms does nothing; the lookup uses the down point.
                if (timeDif < 500) {
                    float upX = event.getX();
                    float upY = event.getY();
                    double offset = MapHelper.getInstance().getDistance(pressX, pressY, upX, upY);
                    if (offset < 20) {
                        final LocationZone polyhedron = findPolygonAt(pressX, pressY);
                        if (polyhedron != null) {
                            // Each tap flips membership: a listed zone is removed and any other is
                            // added.
                            if (getPolygons().contains(polyhedron)) {
                                getPolygons().remove(polyhedron);
                            } else {
                                getPolygons().add(polyhedron);
                            }
                            v.invalidate();
                            MapTouchCallback listener = getMapModel().getTouchListener();
                            if (listener != null) {
                                listener.onMapUpdated();
                            }
                        }
                    }
                }
                break;
            }
        }
        // Always returns the base layer's result, so this tool does not itself claim the events.
        return super.onTouch(v, event);
    }
}
