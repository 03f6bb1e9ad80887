/*
 * Lets the user select, move, resize, delete and open the zone held as the model's robot pose,
 * taking touches in screen pixels and keeping zone points in map units. ACTION_DOWN hit-tests the
 * selected zone's handles and body, or picks another zone under the finger, and records the
 * gesture mode plus a snapshot of the zone's points. ACTION_MOVE rebuilds the points from that
 * snapshot into a shared buffer, and updatePoints copies them into the zone only when every point
 * stays near the map. ACTION_UP turns a short tap on the close handle into deletion and a tap on
 * the pen handle into a listener callback. drawContent paints the three handles at the corners the
 * hit test checks.
 */
package com.dorsarel.lib.livi.map.overlay;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import app.AppContext;
import app.bean.LocationZone;
import app.toast.Toaster;
import app.res.DrawableIds;
import app.res.StringResources;
import display.DisplayHelper;

import com.dorsarel.lib.livi.map.MapParams;
import com.dorsarel.lib.livi.map.MapTouchCallback;
import com.dorsarel.lib.livi.map.helper.GeometryUtil;
import com.dorsarel.lib.livi.map.helper.MapHelper;

import java.util.List;

public class ZoneEditor2 extends BaseLayer {

    private Drawable closeIcon;
    private Drawable scaleIcon;
    private Drawable penIcon;
    /**
     * Half the drawn size of each handle icon; touches count as a handle hit within the slightly
     * smaller hitRadius of 12dp.
     */
    private float handleRadius = DisplayHelper.dipToPx(13);
    /**
     * Gesture code from the last ACTION_DOWN, using hitTestHandle's values: only 4 (move) and 3
     * (scale) react to ACTION_MOVE, and only 1 and 2 react to ACTION_UP.
     */
    private int mode;
    private float hitRadius;
    /**
     * Screen margin added around a zone before the inside test; hitsZone divides it by the scale
     * so it stays the same on screen at any zoom.
     */
    private float hitPadding;
    /**
     * Finger travel in pixels that still counts as a tap for the close and pen handles.
     */
    private int dragThreshold;
    /**
     * Set true when ACTION_DOWN hit a handle or a zone, which makes onTouch consume the rest of
     * the gesture.
     */
    private boolean moved;
    /**
     * Lazily created eight-value buffer that moveZone and scaleZone fill with the proposed
     * corners.
     */
    private float[] points;
    /**
     * Time of the last bounds tip, used to show it at most once every 2.5 seconds.
     */
    private long lastTipTime;

    public ZoneEditor2(OverlayHost view) {
        super(view);

        Resources res = AppContext.getApplication().getResources();
        closeIcon = res.getDrawable(DrawableIds.a8_zone_close);
        scaleIcon = res.getDrawable(DrawableIds.a8_zone_scale);
        penIcon = res.getDrawable(DrawableIds.a8_zone_pen);
        hitRadius = DisplayHelper.dipToPx(12);
        hitPadding = DisplayHelper.dipToPx(10);
        dragThreshold = DisplayHelper.dipToPx(20);
    }

    /**
     * Screen position of the ACTION_DOWN; drags and taps are measured from it.
     */
    private float downX, downY;
    /**
     * Zone corners as copyPath returned them when the gesture began; moveZone and scaleZone always
     * compute from these, so offsets do not pile up over many moves.
     */
    private float[] originalPoints;

    /**
     * Returns the zone with the highest list index whose padded quad contains the touch, skipping
     * the selected zone because hitTestHandle has already tested it, or null when none is hit.
     */
    private LocationZone findZoneAt(float screenX, float screenY) {
        MapParams model = innerLayer.getMapModel();
        List<LocationZone> items = model.getMapObjects();
        int count = items.size();

        if (count == 0) {
            return null;
        }

        float[] matrix = model.getMatrixValues(false);
        // Undoes the view matrix translation and scale; hitsZone then adds the model offset to
        // reach the coordinates that zone points are stored in.
        float mapX = (screenX - matrix[2]) / matrix[0];
        float mapY = (screenY - matrix[5]) / matrix[4];
        LocationZone current = model.getRobotPose();

        // Walking from the end lets the later zone win where zones overlap.
        for (int i = count - 1; i >= 0; i--) {
            LocationZone item = items.get(i);
            if (item == current) {
                continue;
            }

            if (hitsZone(item, mapX, mapY)) {
                return item;
            }
        }

        return null;
    }

    private void saveOriginal(LocationZone item) {
        originalPoints = item.copyPath();
    }

    /**
     * Accepts the proposed corners only if every point lies inside the map rectangle (offset plus
     * width and height) widened by 200 map units on each side; otherwise it shows the throttled
     * tip and leaves the zone unchanged. For offset 50 and width 400, each x must fall between
     * -150 and 650.
     */
    private void updatePoints(float[] editing) {
        MapParams model = getMapModel();
        LocationZone zone = model.getRobotPose();
        if (zone == null) {
            return;
        }

        int left = model.getOffsetX();
        int top = model.getOffsetY();
        int right = left + model.getMapWidth();
        int bottom = top + model.getMapHeight();

        left -= 200;
        top -= 200;
        right += 200;
        bottom += 200;

        int count = editing.length / 2;

        for (int i = 0; i < count; i++) {
            int offset = i << 1;
            float x = editing[offset];
            float y = editing[offset + 1];

            if (x < left || x > right) {
                showBoundsTip();
                return;
            }

            if (y < top || y > bottom) {
                showBoundsTip();
                return;
            }
        }

        // Copies the values into the zone's own path array, so the shared buffer can be refilled
        // on the next move.
        float[] current = zone.getPath();
        count = editing.length;

        for (int i = 0; i < count; i++) {
            current[i] = editing[i];
        }
    }

    /**
     * Grows the quad outward by hitPadding converted to map units before the inside test. It
     * assumes the corners run top-left, top-right, bottom-right, bottom-left, as scaleZone writes
     * them. A 20-pixel padding at scale 2 widens each corner by 10 map units.
     */
    private boolean hitsZone(LocationZone zone, float mapX, float mapY) {
        MapParams model = innerLayer.getMapModel();
        model.getMapData();

        float[] matrix = model.getMatrixValues(false);
        float scale = matrix[0];

        int offsetX = model.getOffsetX();
        int offsetY = model.getOffsetY();
        float[] path = zone.getPath();
        float distance = hitPadding / scale;
        return GeometryUtil.pointInQuad(path[0] - distance, path[1] - distance, path[2] + distance, path[3] - distance, path[4] + distance, path[5] + distance, path[6] - distance, path[7] + distance, mapX + offsetX, mapY + offsetY);
    }

    /**
     * Runs on ACTION_UP after the close handle was pressed: a release within dragThreshold of the
     * press deletes the selected zone by clearing the selection and removing it from the map
     * objects. The listener is told the map changed whether or not the zone was deleted.
     */
    private void finishMove(float x, float y) {
        MapParams model = innerLayer.getMapModel();

        LocationZone current = model.getRobotPose();
        if (current == null) {
            return;
        }

        double distance = MapHelper.getInstance().getDistance(downX, downY, x, y);
        if (distance <= dragThreshold) {
            model.setRobotPose((LocationZone) null);
            List<LocationZone> items = model.getMapObjects();
            items.remove(current);
        }

        MapTouchCallback listener = model.getTouchListener();
        if (listener != null) {
            listener.onMapUpdated();
        }
    }

    /**
     * Same snapshot as saveOriginal, taken when the scale handle is hit so scaleZone has a base.
     */
    private void resetOriginal(LocationZone item) {
        originalPoints = item.copyPath();
    }

    /**
     * Shifts all four corners by the finger's travel converted to map units. Moving from screen x
     * 100 to 140 at scale 2 gives deltaX -40 and mapDeltaX -20, so each x becomes its original
     * value plus 20.
     */
    private void moveZone(float x, float y) {
        MapParams model = innerLayer.getMapModel();
        LocationZone current = model.getRobotPose();
        if (current == null) {
            return;
        }

        float[] matrix = model.getMatrixValues(false);
        float scaleX = matrix[0];
        float scaleY = matrix[4];
        float deltaX = downX - x;
        float deltaY = downY - y;
        float mapDeltaX = deltaX / scaleX;
        float mapDeltaY = deltaY / scaleY;

        float[] editing = getPoints();
        float[] original = originalPoints;
        editing[0] = original[0] - mapDeltaX;
        editing[1] = original[1] - mapDeltaY;
        editing[2] = original[2] - mapDeltaX;
        editing[3] = original[3] - mapDeltaY;
        editing[4] = original[4] - mapDeltaX;
        editing[5] = original[5] - mapDeltaY;
        editing[6] = original[6] - mapDeltaX;
        editing[7] = original[7] - mapDeltaY;

        updatePoints(editing);
    }

    /**
     * Keeps the original top-left corner fixed and puts the bottom-right corner under the finger,
     * clamped so width and height stay between 10 and 200 map units. The result is always an
     * axis-aligned rectangle. With originX 100 and the finger mapping to 350, right is clamped to
     * 300.
     */
    private void scaleZone(float x, float y) {
        MapParams model = innerLayer.getMapModel();
        model.getMapData();
        int left = model.getOffsetX();
        int top = model.getOffsetY();
        LocationZone current = model.getRobotPose();

        if (current == null) {
            return;
        }

        float[] matrix = model.getMatrixValues(false);
        float scaleX = matrix[0];
        float scaleY = matrix[4];
        float[] original = originalPoints;
        float originX = original[0];
        float originY = original[1];

        // Converts the finger from screen to map coordinates and adds the offset back, so right
        // and bottom match the stored points.
        float right = (x - matrix[2]) / scaleX + left;
        float bottom = (y - matrix[5]) / scaleY + top;
        if (right < originX + 10) {
            right = originX + 10;
        }

        if (right > originX + 200) {
            right = originX + 200;
        }

        if (bottom < originY + 10) {
            bottom = originY + 10;
        }

        if (bottom > originY + 200) {
            bottom = originY + 200;
        }

        float[] editing = getPoints();
        editing[0] = originX;
        editing[1] = originY;
        editing[2] = right;
        editing[3] = originY;
        editing[4] = right;
        editing[5] = bottom;
        editing[6] = originX;
        editing[7] = bottom;

        updatePoints(editing);
    }

    /**
     * A tap on the pen handle, released within dragThreshold, passes the selected zone to
     * onRobotPoseChanged; a drag does nothing.
     */
    private void finishEdit(float x, float y) {
        MapParams model = innerLayer.getMapModel();
        LocationZone zone = model.getRobotPose();
        if (zone == null) {
            return;
        }
        double distance = MapHelper.getInstance().getDistance(downX, downY, x, y);

        if (distance <= dragThreshold) {
            MapTouchCallback listener = model.getTouchListener();
            if (listener != null) {
                listener.onRobotPoseChanged(zone);
            }
        }
    }

    // Returns 1 for the close handle, 2 for the pen handle, 3 for the scale handle,
    // 4 for the zone body and 0 when nothing of the selected zone was hit.
    private int hitTestHandle(float screenX, float screenY) {
        MapParams model = innerLayer.getMapModel();
        model.getMapData();

        int offsetX = model.getOffsetX();
        int offsetY = model.getOffsetY();

        LocationZone zone = model.getRobotPose();
        if (zone == null) {
            return 0;
        }

        float[] matrix = model.getMatrixValues(false);
        float matrixX = matrix[2];
        float matrixY = matrix[5];

        float scaleX = matrix[0];
        float scaleY = matrix[4];
        float[] path = zone.getPath();

        float rightX = (path[4] - offsetX) * scaleX + matrixX;
        float rightY = (path[5] - offsetY) * scaleY + matrixY;

        // The scale handle at the bottom-right corner is tested first, so it wins where handles
        // overlap, and it snapshots the points for scaleZone.
        if (MapHelper.getInstance().getDistance(rightX, rightY, screenX, screenY) < hitRadius) {
            resetOriginal(zone);
            return 3;
        }

        float leftX = (path[0] - offsetX) * scaleX + matrixX;
        float leftY = (path[1] - offsetY) * scaleY + matrixY;

        if (MapHelper.getInstance().getDistance(leftX, leftY, screenX, screenY) < hitRadius) {
            return 1;
        }

        // The pen handle sits at the x of the bottom-right corner and the y of the top-left
        // corner.
        rightX = (path[4] - offsetX) * scaleX + matrixX;
        rightY = (path[1] - offsetY) * scaleY + matrixY;

        if (MapHelper.getInstance().getDistance(rightX, rightY, screenX, screenY) < hitRadius) {
            return 2;
        }

        float mapX = (screenX - matrixX) / scaleX;
        float mapY = (screenY - matrixY) / scaleY;

        // A body hit snapshots the points so moveZone has a base.
        if (hitsZone(zone, mapX, mapY)) {
            saveOriginal(zone);
            return 4;
        }

        return 0;
    }

    private void showBoundsTip() {
        long now = System.currentTimeMillis();
        if (now - lastTipTime < 2500) {
            return;
        }

        lastTipTime = now;
        Toaster.DEFAULT.showShortResource(StringResources.a8_zone_must_be_within_in_map_tips);
    }

    /**
     * Draws the close, scale and pen icons, each a square of twice handleRadius, centred on the
     * top-left, bottom-right and top-right corners, the same points hitTestHandle tests. Nothing
     * is drawn without a selected zone.
     */
    @Override
    protected void drawContent(Canvas canvas) {
        MapParams model = innerLayer.getMapModel();
        model.getMapData();

        int offsetX = model.getOffsetX();
        int offsetY = model.getOffsetY();

        LocationZone zone = model.getRobotPose();
        if (zone == null) {
            return;
        }

        float[] path = zone.getPath();

        canvas.save();

        float[] matrix = model.getMatrixValues(false);
        float startX = matrix[2];
        float startY = matrix[5];

        float scaleX = matrix[0];
        float scaleY = matrix[4];

        canvas.translate(startX, startY);

        float screenLeft = (path[0] - offsetX) * scaleX;
        float screenTop = (path[1] - offsetY) * scaleY;
        float screenRight = (path[4] - offsetX) * scaleX;
        float screenBottom = (path[5] - offsetY) * scaleY;

        closeIcon.setBounds((int) (screenLeft - handleRadius), (int) (screenTop - handleRadius), (int) (screenLeft + handleRadius), (int) (screenTop + handleRadius));
        closeIcon.draw(canvas);

        scaleIcon.setBounds((int) (screenRight - handleRadius), (int) (screenBottom - handleRadius), (int) (screenRight + handleRadius), (int) (screenBottom + handleRadius));
        scaleIcon.draw(canvas);

        penIcon.setBounds((int) (screenRight - handleRadius), (int) (screenTop - handleRadius), (int) (screenRight + handleRadius), (int) (screenTop + handleRadius));
        penIcon.draw(canvas);

        canvas.restore();
    }

    /**
     * Returns the same array on every call, so a caller must not hold on to it past one update.
     */
    public float[] getPoints() {
        if (points == null) {
            points = new float[8];
        }

        return points;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();

        switch (action) {

            case MotionEvent.ACTION_MOVE: {
                if (mode == 4) {
                    moveZone(event.getX(), event.getY());
                    v.invalidate();
                } else if (mode == 3) {
                    scaleZone(event.getX(), event.getY());
                    v.invalidate();
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (mode == 1) {
                    finishMove(event.getX(), event.getY());
                    v.invalidate();
                } else if (mode == 2) {
                    finishEdit(event.getX(), event.getY());
                    v.invalidate();
                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                LocationZone zone;

                MapParams model = innerLayer.getMapModel();
                downX = event.getX();
                downY = event.getY();

                // If no handle or body of the selected zone is hit, the touch may select another
                // zone, which is switched straight to mode 4 so the same gesture can drag it.
                mode = hitTestHandle(downX, downY);
                if (mode == 0) {
                    zone = findZoneAt(downX, downY);
                    if (zone == null) {
                        moved = false;
                        // A touch on empty map clears the selection and leaves moved false, so the
                        // event falls through to the base layer.
                        model.setRobotPose((LocationZone) null);
                    } else {
                        saveOriginal(zone);
                        mode = 4;
                        moved = true;
                        model.setRobotPose(zone);
                    }
                } else {
                    moved = true;
                }

                v.invalidate();
                break;
            }
        }

        // moved keeps its ACTION_DOWN value, so every later event of a gesture that started on the
        // zone or a handle is consumed.
        return moved || super.onTouch(v, event);
    }
}
