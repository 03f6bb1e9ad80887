/*
 * Lets the user select, move, rotate, resize, stretch and delete the forbidden zones held in the
 * map data, and draws handles and a size label for the selected one. The selected zone is read and
 * set through the map model's getRobotPose/setRobotPose. A type-0 zone is a two-point segment; any
 * other type is a four-corner quad. onTouch picks a drag mode on ACTION_DOWN from getHandleAt or
 * findZoneAt, and the matching mode method runs on each ACTION_MOVE. Those methods rebuild the
 * points from state saved at touch-down and pass them to applyPoints. ACTION_UP or ACTION_CANCEL
 * then deletes the zone or reports a charger-contact check, and drawContent repaints the handles.
 */
package com.dorsarel.lib.livi.map.overlay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import app.AppContext;
import app.bean.LocationZone;
import app.res.DrawableIds;
import app.res.StringResources;
import app.toast.Toaster;
import display.DisplayHelper;

import com.dorsarel.lib.livi.device.api.AreaUnit;
import com.dorsarel.lib.livi.map.MapParams;
import com.dorsarel.lib.livi.map.MapTouchCallback;
import com.dorsarel.lib.livi.map.helper.A8MapHelper;
import com.dorsarel.lib.livi.map.helper.GeometryUtil;

import java.util.List;

/**
 *  区域编辑。
 */
public class ZoneEditor extends BaseLayer {

    /**
     * Reused for the size label on every frame, cleared with setLength(0) before each use, so
     * drawing builds no new builder per frame.
     */
    private StringBuilder labelBuilder = new StringBuilder();
    /**
     * Half the side of each handle icon's square bounds, 13dp; it equals handleHitRadius, so the
     * touch area of a handle roughly matches the drawn icon.
     */
    private float iconHalfSize = DisplayHelper.dipToPx(13);
    /**
     * Grow-only char buffer filled by copyToBuffer; it can be longer than the current label, so
     * callers pass the label length explicitly.
     */
    private char[] textBuffer;
    private Paint textPaint = new Paint();
    /**
     * Straight path along the selected zone's first edge; the size label is drawn along it so the
     * text follows the zone's angle.
     */
    private Path textPath;
    private float textOffset;
    /**
     * Handle icons, drawn in drawContent: close on the first point, rotate on the second, scale on
     * the third (quads only).
     */
    private Drawable closeIcon, rotateIcon, scaleIcon;
    /**
     * Screen distance in pixels within which a touch counts as grabbing a handle point.
     */
    private float handleHitRadius;
    /**
     * Largest finger travel, in screen pixels, between down and up on the close handle that still
     * counts as a tap and deletes the zone.
     */
    private int deleteRadius;
    /**
     * Screen-pixel padding added around a zone's outline in hitTestZone, so touches just outside
     * the drawn edge still hit it.
     */
    private float handleOffset;

    /**
     * Set on ACTION_DOWN and read on ACTION_MOVE and ACTION_UP; drawContent resets it to 0
     * whenever no zone is selected.
     */
    private int dragMode;       // 0 无，1 删除，2 旋转，3 缩放，4 移动，5 直线拉长
    /**
     * True when the current gesture started on a handle or a zone; onTouch then consumes the
     * events instead of passing them to the base layer.
     */
    private boolean touchedZone;
    /**
     * Lazily created scratch arrays (4 floats for a segment, 8 for a quad) reused on every move
     * event; applyPoints copies their values into the zone path.
     */
    private float[] linePoints;
    private float[] quadPoints;

    /**
     * Screen position of the ACTION_DOWN; moveZone measures the drag from it and
     * removeZoneIfTapped measures tap travel from it.
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * Rotation circle set by prepareArcState: the quad's centre and the centre-to-second-point
     * distance, in path coordinates.
     */
    private float centerX, centerY, radius;
    /**
     * Meaning depends on the mode. In rotate mode these are the angles of the first and second
     * points seen from the centre. In scale mode baseAngle is the first-edge direction.
     */
    private double startAngle, baseAngle;
    /**
     * Rotate mode only: startAngle plus π, the direction of the corner diagonally opposite the
     * first point.
     */
    private double oppositeStartAngle;
    /**
     * Rotate mode: baseAngle plus π (the fourth point's direction). Scale mode: baseAngle plus
     * π/2, the perpendicular edge direction.
     */
    private double oppositeBaseAngle;

    /**
     * Copy of the selected zone's path taken at touch-down; move, scale and stretch compute every
     * new position from it rather than from the last move.
     */
    private float[] originalPoints;

    public ZoneEditor(OverlayHost host) {
        super(host);

        textPaint.setTextSize(DisplayHelper.spToPx(12));
        textPaint.setAntiAlias(true);
        textPath = new Path();

        textOffset = DisplayHelper.dipToPx(8);

        // Icons and sizes are resolved once here and reused on every draw and touch.
        Resources resources = AppContext.getApplication().getResources();
        closeIcon = resources.getDrawable(DrawableIds.a8_zone_close);
        rotateIcon = resources.getDrawable(DrawableIds.a8_zone_rotate);
        scaleIcon = resources.getDrawable(DrawableIds.a8_zone_scale);

        handleHitRadius = DisplayHelper.dipToPx(13);
        deleteRadius = DisplayHelper.dipToPx(20);

        handleOffset = DisplayHelper.dipToPx(10);

    }


    /**
     * Returns the topmost unselected zone under a screen point, or null. Zones are tested from the
     * end of the list, so a later zone wins where zones overlap.
     */
    private LocationZone findZoneAt(float screenX, float screenY) {
        MapParams mapParams = this.innerLayer.getMapModel();
        List<LocationZone> zones = mapParams.getMapData().getForbiddenZones();
        int count = zones.size();
        if (count == 0) {
            return null;
        }
        // Screen to map: subtract the translation, divide by the scale. For example, with
        // translate 100 and scale 2, screen x 300 gives 100. The pivot offset is added later,
        // inside hitTestZone.
        float[] matrixValues = mapParams.getMatrixValues(false);
        float translateX = matrixValues[2];
        float translateY = matrixValues[5];
        float scaleX = matrixValues[0];
        float scaleY = matrixValues[4];
        float mapX = (screenX - translateX) / scaleX;
        float mapY = (screenY - translateY) / scaleY;
        // The selected zone is skipped because getHandleAt has already tested it; only other zones
        // can become the new selection here.
        LocationZone selected = mapParams.getRobotPose();
        for (int i = count-1; i >=0; i--) {
            LocationZone zone = zones.get(i);
            if (zone == selected) {
                continue;
            }
            if (hitTestZone(zone, mapX, mapY)) {
                return zone;
            }
        }
        return null;
    }

    /**
     * Snapshots the path before a move drag, so moveZone can offset from fixed coordinates.
     */
    private void beginZoneEdit(LocationZone zone) {
        originalPoints = zone.copyPath();
    }

    /**
     * Commits new coordinates to the selected zone only when every point lies inside the map
     * window widened by 200 units. Otherwise it shows the throttled tip and drops the whole
     * update, so the zone keeps its last valid shape.
     */
    private void applyPoints(float[] points) {
        MapParams mapParams = getMapModel();
        LocationZone selected = mapParams.getRobotPose();
        if (selected == null) {
            return;
        }
        int offsetX = mapParams.getOffsetX();
        int offsetY = mapParams.getOffsetY();
        int viewWidth = mapParams.getMapWidth();
        int viewHeight = mapParams.getMapHeight();
        // For example, offset (0,0) with a map of 800×600 allows x from -200 to 1000 and y from
        // -200 to 800.
        final int extraWindow = 200;
        int minX = offsetX - extraWindow;
        int minY = offsetY - extraWindow;
        int maxX = offsetX + viewWidth + extraWindow;
        int maxY = offsetY + viewHeight + extraWindow;
        int pointCount = points.length;
        for (int i = 0; i < pointCount / 2; i++) {
            float pointX = points[i * 2];
            float pointY = points[i * 2 + 1];
            if (pointX < minX || pointX > maxX || pointY < minY || pointY > maxY) {
                showOutOfMapTip();
                return;
            }
        }
        // Copies element by element into the array returned by getPath(); the loop runs over
        // points.length, so that array must hold at least 4 values for a segment or 8 for a quad.
        float[] zonePath = selected.getPath();
        int dataLength = points.length;
        for (int i = 0; i < dataLength; i++) {
            zonePath[i] = points[i];
        }
    }


    /**
     * Tests a map point against the zone's outline grown by handleOffset, converted to map units
     * by dividing by the horizontal scale. The point has no pivot yet, so pivotX/pivotY are added
     * before calling pointInQuad.
     */
    private boolean hitTestZone(LocationZone zone, float mapX, float mapY) {
        MapParams mapParams = this.innerLayer.getMapModel();
        this.innerLayer.getMapModel().getMapData();
        int pivotX = mapParams.getOffsetX();
        int pivotY = mapParams.getOffsetY();
        float[] matrixValues = mapParams.getMatrixValues(false);
        float mapScale = matrixValues[0];
        // Segment: builds a rectangle around the line, extended past both ends and widened to each
        // side by the same padding.
        if (zone.getType() == 0) {
            float[] points = zone.getPath();
            float x1 = points[0];
            float y1 = points[1];
            float x2 = points[2];
            float y2 = points[3];
            double radian = A8MapHelper.getInstance().getDegree(x1, y1, x2, y2);
            // Perpendicular to the segment direction, used to widen the rectangle sideways.
            double orthogonalRadian = radian - 1.5707963267948966D;
            // Padding along the segment; for example, 10dp at scale 2 is 5 map units of padding.
            float xOffset = (float)((double)(this.handleOffset / mapScale) * Math.cos(radian));
            float yOffset = (float)((double)(this.handleOffset / mapScale) * Math.sin(radian));
            float orthXOffset = (float)((double)(this.handleOffset / mapScale) * Math.cos(orthogonalRadian));
            float orthYOffset = (float)((double)(this.handleOffset / mapScale) * Math.sin(orthogonalRadian));
            float startX = x1 - xOffset;
            float startY = y1 - yOffset;
            float endX = x2 + xOffset;
            float endY = y2 + yOffset;
            return GeometryUtil.pointInQuad(startX + orthXOffset, startY + orthYOffset, startX - orthXOffset, startY - orthYOffset,
                    endX - orthXOffset, endY - orthYOffset, endX + orthXOffset, endY + orthYOffset, mapX + (float)pivotX, mapY + (float)pivotY);
        } else {
            // Quad: each corner is pushed outward along the first-edge direction and its
            // perpendicular; the signs depend on corners being stored in order around the quad.
            float[] points = zone.getPath();
            float x1 = points[0];
            float y1 = points[1];
            float x2 = points[2];
            float y2 = points[3];
            float x3 = points[4];
            float y3 = points[5];
            float x4 = points[6];
            float y4 = points[7];
            double radian = A8MapHelper.getInstance().getDegree(x1, y1, x2, y2);
            double orthogonalRadian = radian + 1.5707963267948966D;
            float xOffset = (float)((double)(this.handleOffset / mapScale) * Math.cos(radian));
            float yOffset = (float)((double)(this.handleOffset / mapScale) * Math.sin(radian));
            float orthXOffset = (float)((double)(this.handleOffset / mapScale) * Math.cos(orthogonalRadian));
            float orthYOffset = (float)((double)(this.handleOffset / mapScale) * Math.sin(orthogonalRadian));
            return GeometryUtil.pointInQuad(x1 - xOffset - orthXOffset, y1 - yOffset - orthYOffset,
                    x2 + xOffset - orthXOffset, y2 + yOffset - orthYOffset,
                    x3 + xOffset + orthXOffset, y3 + yOffset + orthYOffset,
                    x4 - xOffset + orthXOffset, y4 - yOffset + orthYOffset, mapX + (float)pivotX, mapY + (float)pivotY);
        }
    }

    /**
     * Copies the builder into the reused buffer, replacing it only when the label is longer than
     * the buffer.
     */
    private char[] copyToBuffer(StringBuilder sb) {
        int length = sb.length();
        if (textBuffer == null || textBuffer.length < length) {
            textBuffer = new char[length];
        }
        sb.getChars(0, length, textBuffer, 0);
        return textBuffer;
    }

    /**
     * Deletes the selected zone only when the finger lifted within deleteRadius of where it went
     * down, so sliding off the close icon cancels the delete. The listener is told the map updated
     * whenever a zone was selected.
     */
    private void removeZoneIfTapped(float screenX, float screenY) {
        MapParams mapParams = this.innerLayer.getMapModel();
        LocationZone selected = mapParams.getRobotPose();
        if (selected == null) {
            return;
        }
        boolean farFromOrigin = A8MapHelper.getInstance().getDistance(this.touchDownX, this.touchDownY, screenX, screenY) > (double)this.deleteRadius;
        if (!farFromOrigin) {
            // Selection is cleared before the zone is removed from the list, so the model never
            // holds a selected zone that is no longer listed.
            mapParams.setRobotPose((LocationZone)null);
            mapParams.getMapData().getForbiddenZones().remove(selected);
        }

        MapTouchCallback touchListener = mapParams.getTouchListener();
        if (touchListener != null) {
            touchListener.onMapUpdated();
        }

    }

    /**
     * Prepares rotation around the quad's centre. The centre is the midpoint of the diagonal from
     * the first to the third point. Each corner's start angle is kept so rotateZone can turn all
     * four by one delta.
     */
    private void prepareArcState(LocationZone zone) {
        float[] points = zone.getPath();
        float x1 = points[0];
        float y1 = points[1];
        float x2 = points[2];
        float y2 = points[3];
        float x3 = points[4];
        float y3 = points[5];
        this.centerX = (x3 + x1) / 2.0F;
        this.centerY = (y3 + y1) / 2.0F;
        // One radius serves all four corners, which holds when all corners are equally far from
        // the centre, as in a rectangle.
        this.radius = (float)A8MapHelper.getInstance().getDistance(x2, y2, this.centerX, this.centerY);
        this.startAngle = A8MapHelper.getInstance().getDegree(this.centerX, this.centerY, x1, y1);
        this.baseAngle = A8MapHelper.getInstance().getDegree(this.centerX, this.centerY, x2, y2);
        this.oppositeStartAngle = this.startAngle + 3.141592653589793D;
        this.oppositeBaseAngle = this.baseAngle + 3.141592653589793D;
    }

    /**
     * Maps a touch to a drag mode by checking handles in fixed order, then the zone body, and
     * snapshots the state that mode needs. Returns 0 when nothing is selected or nothing is hit.
     */
    private int getHandleAt(float screenX, float screenY) {
        MapParams mapParams = this.innerLayer.getMapModel();
        mapParams.getMapData();
        int pivotX = mapParams.getOffsetX();
        int pivotY = mapParams.getOffsetY();
        LocationZone selected = mapParams.getRobotPose();
        if (selected == null) {
            return 0;
        }
        float[] matrixValues = mapParams.getMatrixValues(false);
        float translateX = matrixValues[2];
        float translateY = matrixValues[5];
        float scaleX = matrixValues[0];
        float scaleY = matrixValues[4];
        float[] points = selected.getPath();
        float startX;
        float startY;
        float rotateX;
        float rotateY;
        float scaleHandleX;
        float scaleHandleY;
        // Segment: the end-point handle (stretch, mode 5) is checked before the start-point close
        // handle (mode 1), so where they overlap, stretch wins.
        if (selected.getType() == 0) {
            startX = (points[2] - pivotX) * scaleX + translateX;
            startY = (points[3] - pivotY) * scaleY + translateY;
            if (A8MapHelper.getInstance().getDistance(startX, startY, screenX, screenY) < (double) this.handleHitRadius) {
                saveOriginalPoints(selected);
                return 5;
            }

            scaleHandleX = (points[0] - pivotX) * scaleX + translateX;
            scaleHandleY = (points[1] - pivotY) * scaleY + translateY;
            double moveDistance = A8MapHelper.getInstance().getDistance(scaleHandleX, scaleHandleY, screenX, screenY);
            if (moveDistance < (double) this.handleHitRadius) {
                return 1;
            }
            // The point passed has no pivot added because hitTestZone adds it.
            if (this.hitTestZone(selected, (screenX - translateX) / scaleX, (screenY - translateY) / scaleY)) {
                beginZoneEdit(selected);
                return 4;
            } else {
                return 0;
            }
        } else {
            // Quad order: third point scales (3), second point rotates (2), first point deletes
            // (1), then the body moves (4). The matching prepare method runs before returning.
            rotateX = (points[4] - pivotX) * scaleX + translateX;
            rotateY = (points[5] - pivotY) * scaleY + translateY;
            if (A8MapHelper.getInstance().getDistance(rotateX, rotateY, screenX, screenY) < (double) this.handleHitRadius) {
                prepareLineState(selected);
                return 3;
            }

            rotateX = (points[2] - pivotX) * scaleX + translateX;
            rotateY = (points[3] - pivotY) * scaleY + translateY;
            if (A8MapHelper.getInstance().getDistance(rotateX, rotateY, screenX, screenY) < (double) this.handleHitRadius) {
                prepareArcState(selected);
                return 2;
            }
            startX = (points[0] - pivotX) * scaleX + translateX;
            startY = (points[1] - pivotY) * scaleY + translateY;
            if (A8MapHelper.getInstance().getDistance(startX, startY, screenX, screenY) < (double) this.handleHitRadius) {
                return 1;
            }
            if (this.hitTestZone(selected, (screenX - translateX) / scaleX, (screenY - translateY) / scaleY)) {
                beginZoneEdit(selected);
                return 4;
            }else{
                return 0;
            }

        }
    }

    /**
     * Prepares a resize anchored at the first point. It snapshots the path and records the
     * first-edge direction, plus its perpendicular in oppositeBaseAngle.
     */
    private void prepareLineState(LocationZone zone) {
        this.originalPoints = zone.copyPath();
        float[] points = zone.getPath();
        float x1 = points[0];
        float y1 = points[1];
        float x2 = points[2];
        float y2 = points[3];
        this.baseAngle = A8MapHelper.getInstance().getDegree(x1, y1, x2, y2);
        this.oppositeBaseAngle = this.baseAngle + 1.5707963267948966D;
    }

    /**
     * Offsets every point of the snapshot by the finger's travel since touch-down, converted to
     * map units. Only four values are touched for a segment and eight for a quad.
     */
    private void moveZone(float screenX, float screenY) {
        MapParams mapParams = this.innerLayer.getMapModel();
        LocationZone selected = mapParams.getRobotPose();
        if (selected == null) {
            return;
        }
        float[] matrixValues = mapParams.getMatrixValues(false);
        float scaleX = matrixValues[0];
        float scaleY = matrixValues[4];
        // down − current, then subtracted below, so the net offset is (current − down)/scale. For
        // example, dragging 40px right at scale 2 moves the zone 20 units right.
        float deltaX = touchDownX - screenX;
        float deltaY = touchDownY - screenY;
        float mapDeltaX = deltaX / scaleX;
        float mapDeltaY = deltaY / scaleY;
        float[] newPoints = null;
        if (selected.getType() == 0) {
            newPoints = this.getLinePoints();
        } else {
            newPoints = this.getQuadPoints();
        }

        newPoints[0] = this.originalPoints[0] - mapDeltaX;
        newPoints[1] = this.originalPoints[1] - mapDeltaY;
        newPoints[2] = this.originalPoints[2] - mapDeltaX;
        newPoints[3] = this.originalPoints[3] - mapDeltaY;
        if (selected.getType() != 0) {
            newPoints[4] = this.originalPoints[4] - mapDeltaX;
            newPoints[5] = this.originalPoints[5] - mapDeltaY;
            newPoints[6] = this.originalPoints[6] - mapDeltaX;
            newPoints[7] = this.originalPoints[7] - mapDeltaY;
        }
        applyPoints(newPoints);
    }

    private void saveOriginalPoints(LocationZone zone) {
        this.originalPoints = zone.copyPath();
    }

    /**
     * Rotates the quad by the change in the finger's angle around the centre, measured from the
     * rotate handle's starting angle. Every corner keeps the radius and start angle recorded by
     * prepareArcState.
     */
    private void rotateZone(float screenX, float screenY) {
        MapParams mapParams = this.innerLayer.getMapModel();
        mapParams.getMapData();
        int pivotX = mapParams.getOffsetX();
        int pivotY = mapParams.getOffsetY();
        LocationZone selected = mapParams.getRobotPose();
        if (selected == null) {
            return;
        }

        float[] matrixValues = mapParams.getMatrixValues(false);
        float translateX = matrixValues[2];
        float translateY = matrixValues[5];
        float scaleX = matrixValues[0];
        float scaleY = matrixValues[4];
        float mapX = (screenX - translateX) / scaleX + (float)pivotX;
        float mapY = (screenY - translateY) / scaleY + (float)pivotY;
        double currentAngle = A8MapHelper.getInstance().getDegree(this.centerX, this.centerY, mapX, mapY);
        // When the finger's angle equals baseAngle, the delta is zero and the quad is rebuilt
        // where it started; a finger a quarter turn further round gives a delta of π/2.
        double deltaAngle = currentAngle - this.baseAngle;

        float[] newPoints = this.getQuadPoints();
        newPoints[0] = (float)((double)this.centerX + (double)this.radius * Math.cos(this.startAngle + deltaAngle));
        newPoints[1] = (float)((double)this.centerY + (double)this.radius * Math.sin(this.startAngle + deltaAngle));
        newPoints[2] = (float)((double)this.centerX + (double)this.radius * Math.cos(this.baseAngle + deltaAngle));
        newPoints[3] = (float)((double)this.centerY + (double)this.radius * Math.sin(this.baseAngle + deltaAngle));
        newPoints[4] = (float)((double)this.centerX + (double)this.radius * Math.cos(this.oppositeStartAngle + deltaAngle));
        newPoints[5] = (float)((double)this.centerY + (double)this.radius * Math.sin(this.oppositeStartAngle + deltaAngle));
        newPoints[6] = (float)((double)this.centerX + (double)this.radius * Math.cos(this.oppositeBaseAngle + deltaAngle));
        newPoints[7] = (float)((double)this.centerY + (double)this.radius * Math.sin(this.oppositeBaseAngle + deltaAngle));
        applyPoints(newPoints);
    }

    /**
     * Resizes the quad while the first corner stays fixed. The finger's position relative to that
     * corner is split into a length along the first edge and one across it; each is clamped, and
     * the rectangle is rebuilt from them.
     */
    private void scaleZone(float screenX, float screenY) {
        MapParams mapParams = this.innerLayer.getMapModel();
        mapParams.getMapData();
        int pivotX = mapParams.getOffsetX();
        int pivotY = mapParams.getOffsetY();
        LocationZone selected = mapParams.getRobotPose();
        if (selected == null) {
            return;
        }
        float[] matrixValues = mapParams.getMatrixValues(false);
        float translateX = matrixValues[2];
        float translateY = matrixValues[5];
        float scaleX = matrixValues[0];
        float scaleY = matrixValues[4];
        float mapX = (screenX - translateX) / scaleX + (float)pivotX;
        float mapY = (screenY - translateY) / scaleY + (float)pivotY;
        float originX = this.originalPoints[0];
        float originY = this.originalPoints[1];
        // Rotating by −baseAngle expresses the finger in the zone's own frame. For example, a
        // finger 50 units along the edge and 30 across gives xDist 50 and yDist 30.
        double currentAngle = A8MapHelper.getInstance().getDegree(originX, originY, mapX, mapY);
        double deltaAngle = currentAngle - this.baseAngle;
        double distance = A8MapHelper.getInstance().getDistance(originX, originY, mapX, mapY);
        double xDist = Math.cos(deltaAngle) * distance;
        double yDist = Math.sin(deltaAngle) * distance;
        double minSize = 10.0D;
        double maxSize = 160.0D;

        // Each side stays between 10 and 160 map units. A finger behind the anchor gives a
        // negative length that clamps to 10, so the rectangle cannot flip over.
        if (xDist < minSize) {
            xDist = minSize;
        } else if (xDist > maxSize) {
            xDist = maxSize;
        }

        if (yDist < minSize) {
            yDist = minSize;
        } else if (yDist > maxSize) {
            yDist = maxSize;
        }

        float[] newPoints = this.getQuadPoints();
        // Corners are rebuilt in order: anchor, along-edge point, far corner at indices 4-5,
        // perpendicular point at indices 6-7. This matches the order hitTestZone and the handles
        // expect.
        newPoints[0] = originX;
        newPoints[1] = originY;
        newPoints[2] = (float)((double)originX + xDist * Math.cos(this.baseAngle));
        newPoints[3] = (float)((double)originY + xDist * Math.sin(this.baseAngle));
        newPoints[6] = (float)((double)originX + yDist * Math.cos(this.oppositeBaseAngle));
        newPoints[7] = (float)((double)originY + yDist * Math.sin(this.oppositeBaseAngle));
        newPoints[4] = (float)((double)newPoints[2] + yDist * Math.cos(this.oppositeBaseAngle));
        newPoints[5] = (float)((double)newPoints[3] + yDist * Math.sin(this.oppositeBaseAngle));
        applyPoints(newPoints);
    }

    /**
     * Moves the segment's end to the finger while the start point stays fixed. The length is
     * clamped to 10–160 map units along the finger's direction; for example, a finger 200 units
     * away puts the end 160 units out.
     */
    private void stretchLine(float screenX, float screenY) {
        MapParams mapParams = this.innerLayer.getMapModel();
        mapParams.getMapData();
        int pivotX = mapParams.getOffsetX();
        int pivotY = mapParams.getOffsetY();
        LocationZone selected = mapParams.getRobotPose();
        if (selected == null) {
            return;
        }

        float[] matrixValues = mapParams.getMatrixValues(false);
        float translateX = matrixValues[2];
        float translateY = matrixValues[5];
        float scaleX = matrixValues[0];
        float scaleY = matrixValues[4];
        float mapX = (screenX - translateX) / scaleX + (float)pivotX;
        float mapY = (screenY - translateY) / scaleY + (float)pivotY;
        float originX = this.originalPoints[0];
        float originY = this.originalPoints[1];
        double distance = A8MapHelper.getInstance().getDistance(originX, originY, mapX, mapY);
        double angle;

        if (distance < 10.0D) {
            angle = A8MapHelper.getInstance().getDegree(originX, originY, mapX, mapY);
            mapX = (float)((double)originX + Math.cos(angle) * 10.0D);
            mapY = (float)((double)originY + 10.0D * Math.sin(angle));
        } else if (distance > 160.0D) {
            angle = A8MapHelper.getInstance().getDegree(originX, originY, mapX, mapY);
            mapX = (float)((double)originX + Math.cos(angle) * 160.0D);
            mapY = (float)((double)originY + 160.0D * Math.sin(angle));
        }

        float[] newPoints = this.getLinePoints();
        newPoints[0] = originX;
        newPoints[1] = this.originalPoints[1];
        newPoints[2] = mapX;
        newPoints[3] = mapY;
        applyPoints(newPoints);
    }

    /**
     * After a drag ends, asks A8MapHelper whether the selected zone touches the charger bitmap and
     * reports the zone type if it does. Nothing happens when there is no bitmap, listener or
     * selection.
     */
    private void notifyZoneContact() {
        MapParams mapParams = this.innerLayer.getMapModel();
        Bitmap chargeBitmap = mapParams.getChargeBitmap();
        if (chargeBitmap == null) {
            return;
        }
        MapTouchCallback touchListener = mapParams.getTouchListener();
        if (touchListener == null) {
            return;
        }
        LocationZone selected = mapParams.getRobotPose();
        if (selected == null) {
            return;
        }
        boolean hasContact = A8MapHelper.getInstance().checkZoneContactRecharge(selected, mapParams.getMapData(), chargeBitmap);
        if (hasContact) {
            touchListener.onByteEvent(selected.getType());
        }
    }

    /**
     * Minimum gap in milliseconds between out-of-map tips; applyPoints may reject every move event
     * of a drag.
     */
    private static final long TOAST_INTERVAL = 2500;
    private long lastToastTime;

    /**
     * Shows the out-of-map tip at most once per TOAST_INTERVAL; calls inside the window return
     * without a toast.
     */
    private void showOutOfMapTip() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - this.lastToastTime < TOAST_INTERVAL) {
            return;
        }
        this.lastToastTime = currentTime;
        Toaster.DEFAULT.showShortResource(StringResources.a8_zone_must_be_within_in_map_tips);
    }

    /**
     * Draws handles and a size label for the selected zone only. Coordinates are converted with
     * (point − pivot) × scale, after translating the canvas by the matrix translation.
     */
    @Override
    protected void drawContent(Canvas canvas) {
        MapParams mapParams = this.innerLayer.getMapModel();
        int scale = mapParams.getMapData().getResolution();
        int pivotX = mapParams.getOffsetX();
        int pivotY = mapParams.getOffsetY();
        LocationZone selected = mapParams.getRobotPose();
        // With no selection, the mode is reset, so a later move event does nothing.
        if (selected == null) {
            this.dragMode = 0;
            return;
        }

        float[] points = selected.getPath();
        canvas.save();
        float[] matrixValues = mapParams.getMatrixValues(false);
        float translateX = matrixValues[2];
        float translateY = matrixValues[5];
        float scaleX = matrixValues[0];
        float scaleY = matrixValues[4];
        canvas.translate(translateX, translateY);
        if (selected.getType() == 0) {
            float x1 = (points[0] - pivotX) * scaleX;
            float y1 = (points[1] - pivotY) * scaleY;
            float x2 = (points[2] - pivotX) * scaleX;
            float y2 = (points[3] - pivotY) * scaleY;
            //close
            this.closeIcon.setBounds((int)(x1 - this.iconHalfSize), (int)(y1 - this.iconHalfSize), (int)(x1 + this.iconHalfSize), (int)(y1 + this.iconHalfSize));
            this.closeIcon.draw(canvas);
            //rotate
            this.rotateIcon.setBounds((int)(x2 - this.iconHalfSize), (int)(y2 - this.iconHalfSize), (int)(x2 + this.iconHalfSize), (int)(y2 + this.iconHalfSize));
            this.rotateIcon.draw(canvas);
            // Rounded length of the segment in path units. The label value is that length ×
            // resolution / 100, converted to the current unit; for example, 50 units at resolution
            // 5 gives 2.5 before conversion.
            int distMeters = (int)(Math.round(A8MapHelper.getInstance().getDistance(points[0], points[1], points[2], points[3]) ));


            this.textPath.reset();
            this.textPath.moveTo(x1, y1);
            // The path runs 1000px from the first point in the edge's on-screen direction, long
            // enough to hold the label text.
            double textAngle = A8MapHelper.getInstance().getDegree(x1, y1, x2, y2);
            float lineEndX = (float)((double)x1 + 1000.0D * Math.cos(textAngle));
            float lineEndY = (float)((double)y1 + 1000.0D * Math.sin(textAngle));
            this.textPath.lineTo(lineEndX, lineEndY);

            AreaUnit unit = AreaUnit.getCurrent();
            float lineLength = unit.convertLength((distMeters*scale)/100f);
            String unitStr = unit.getLengthUnit();

            this.textPaint.setColor(Color.BLACK);
            this.labelBuilder.setLength(0);
            this.labelBuilder.append(lineLength).append(unitStr);
            char[] textChars = this.copyToBuffer(this.labelBuilder);
            int len = this.labelBuilder.length();
            // Drawn twice, black and then white shifted by 1px, so the label has a dark edge
            // against any background.
            canvas.drawTextOnPath(textChars, 0, len, this.textPath, this.textOffset, -this.textOffset, this.textPaint);
            this.textPaint.setColor(Color.WHITE);
            canvas.drawTextOnPath(textChars, 0, len, this.textPath, this.textOffset + 1.0F, -this.textOffset - 1.0F, this.textPaint);
        } else {
            // The scale handle uses the third point (indices 4-5), which getHandleAt tests for
            // mode 3.
            float x1 = (points[0] - pivotX) * scaleX;
            float y1 = (points[1] - pivotY) * scaleY;
            float x2 = (points[2] - pivotX) * scaleX;
            float y2 = (points[3] - pivotY) * scaleY;
            float x4 = (points[4] - pivotX) * scaleX;
            float y4 = (points[5] - pivotY) * scaleY;
            this.closeIcon.setBounds((int)(x1 - this.iconHalfSize), (int)(y1 - this.iconHalfSize), (int)(x1 + this.iconHalfSize), (int)(y1 + this.iconHalfSize));
            this.closeIcon.draw(canvas);
            this.rotateIcon.setBounds((int)(x2 - this.iconHalfSize), (int)(y2 - this.iconHalfSize), (int)(x2 + this.iconHalfSize), (int)(y2 + this.iconHalfSize));
            this.rotateIcon.draw(canvas);
            this.scaleIcon.setBounds((int)(x4 - this.iconHalfSize), (int)(y4 - this.iconHalfSize), (int)(x4 + this.iconHalfSize), (int)(y4 + this.iconHalfSize));
            this.scaleIcon.draw(canvas);
            int distMeters1 = (int)(Math.round(A8MapHelper.getInstance().getDistance(points[0], points[1], points[2], points[3])));
            // Width uses the first-to-second edge and height the first-to-fourth edge; the label
            // reads "width x height".
            int distMeters2 = (int)(Math.round(A8MapHelper.getInstance().getDistance(points[0], points[1], points[6], points[7])));
            this.textPath.reset();
            this.textPath.moveTo(x1, y1);
            double textAngle = A8MapHelper.getInstance().getDegree(x1, y1, x2, y2);
            float lineEndX = (float)((double)x1 + 1000.0D * Math.cos(textAngle));
            float lineEndY = (float)((double)y1 + 1000.0D * Math.sin(textAngle));
            this.textPath.lineTo(lineEndX, lineEndY);
            AreaUnit unit = AreaUnit.getCurrent();
            float width = unit.convertLength((distMeters1*scale)/100f);
            float height = unit.convertLength((distMeters2*scale)/100f);
            String unitStr = unit.getLengthUnit();

            this.textPaint.setColor(Color.BLACK);
            this.labelBuilder.setLength(0);
            this.labelBuilder.append(width).append(unitStr).append(" x ").append(height).append(unitStr);
            char[] textChars = this.copyToBuffer(this.labelBuilder);
            int len = this.labelBuilder.length();
            canvas.drawTextOnPath(textChars, 0, len, this.textPath, this.textOffset, -this.textOffset, this.textPaint);
            this.textPaint.setColor(Color.WHITE);
            canvas.drawTextOnPath(textChars, 0, len, this.textPath, this.textOffset + 1.0F, -this.textOffset - 1.0F, this.textPaint);
        }
        canvas.restore();
    }


    /**
     * Reused per move event; created on first use.
     */
    public float[] getLinePoints() {
        if (this.linePoints == null) {
            this.linePoints = new float[4];
        }
        return this.linePoints;
    }

    public float[] getQuadPoints() {
        if (this.quadPoints == null) {
            this.quadPoints = new float[8];
        }
        return this.quadPoints;
    }

    /**
     * Drives the edit gesture: down picks the mode and selection, move applies it, up or cancel
     * finishes it. The hosting listener gets onBooleanEvent(true) when a gesture on a zone starts
     * and onBooleanEvent(false) on every up or cancel.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MapParams mapParams = this.innerLayer.getMapModel();
                this.touchDownX = event.getX();
                this.touchDownY = event.getY();
                // Handles on the current selection are checked first. Only a miss falls back to
                // selecting another zone or clearing the selection.
                this.dragMode = this.getHandleAt(this.touchDownX, this.touchDownY);
                if (this.dragMode == 0) {
                    // A touch on another zone selects it and starts a move drag at once, with its
                    // path snapshotted for moveZone.
                    LocationZone hit = this.findZoneAt(this.touchDownX, this.touchDownY);
                    if (hit != null) {
                        this.beginZoneEdit(hit);
                        this.dragMode = 4;
                        this.touchedZone = true;
                        mapParams.setRobotPose(hit);
                    } else {
                        this.touchedZone = false;
                        mapParams.setRobotPose((LocationZone)null);
                    }
                } else {
                    this.touchedZone = true;
                }
                // Redraws so the new selection's handles, or their removal, show immediately.
                view.invalidate();
                if (this.touchedZone) {
                    MapTouchCallback touchListener = mapParams.getTouchListener();
                    if (touchListener != null) {
                        touchListener.onBooleanEvent(true);
                    }
                }
                break;
            // Modes 0 and 1 ignore movement; delete waits for ACTION_UP.
            case MotionEvent.ACTION_MOVE:
                if (this.dragMode == 4) {
                    this.moveZone(event.getX(), event.getY());
                    view.invalidate();
                } else if (this.dragMode == 2) {
                    this.rotateZone(event.getX(), event.getY());
                    view.invalidate();
                } else if (this.dragMode == 3) {
                    this.scaleZone(event.getX(), event.getY());
                    view.invalidate();
                } else if (this.dragMode == 5) {
                    this.stretchLine(event.getX(), event.getY());
                    view.invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancel never deletes, and a cancelled drag still gets the contact check below.
                if (this.dragMode == 1 && event.getAction() == MotionEvent.ACTION_UP) {
                    this.removeZoneIfTapped(event.getX(), event.getY());
                    view.invalidate();
                } else if (this.dragMode == 2 || this.dragMode == 3 || this.dragMode == 4 || this.dragMode == 5) {
                    this.notifyZoneContact();
                }

                MapParams mapModel = this.innerLayer.getMapModel();
                MapTouchCallback touchListener = mapModel.getTouchListener();
                if (touchListener != null) {
                    touchListener.onBooleanEvent(false);
                }
        }

        // Events are consumed while a zone gesture is active; otherwise the base layer handles
        // them.
        return this.touchedZone || super.onTouch(view, event);
    }
}
