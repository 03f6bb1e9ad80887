/*
 * Lets the user edit a two-point line that the map model holds as the array from getMapTransform.
 * The array stores start x, y, then end x, y, in map units, and these become screen pixels through
 * the matrix values: scale at indexes 0 and 4, offset at 2 and 5. On a touch down, hitTestHandle
 * picks the start handle, the end handle or the line body, and snapshots the line. Each move then
 * shifts the chosen points by the finger's travel divided by the scale. Releasing asks
 * DivisionPathFinder to compute a division line from the model and stores it; drawContent then
 * draws that result as dashed links after the line and its handles. The touch listener gets
 * onBooleanEvent(true) when a drag starts and onBooleanEvent(false) when it ends.
 */
package com.dorsarel.lib.livi.map.overlay;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.MotionEvent;
import android.view.View;

import app.res.StringResources;
import app.toast.Toaster;
import display.DisplayHelper;

import com.dorsarel.lib.livi.map.MapParams;
import com.dorsarel.lib.livi.map.MapTouchCallback;
import com.dorsarel.lib.livi.map.helper.A8MapHelper;
import com.dorsarel.lib.livi.map.helper.DivisionLine;
import com.dorsarel.lib.livi.map.helper.DivisionPath;
import com.dorsarel.lib.livi.map.helper.DivisionPathFinder;
import com.dorsarel.lib.livi.map.helper.GeometryUtil;
import com.dorsarel.lib.livi.map.helper.MapHelper;
import com.dorsarel.lib.livi.map.helper.MapPoint;

import java.util.List;

public class LineEditTool extends BaseLayer {

    /**
     * One Paint serves every shape, so drawContent sets its style, path effect, width and colour
     * again before each use.
     */
    private Paint paint;

    // Line.
    private float outlineWidth;
    private int outlineColor;
    private float lineWidth;
    private int lineColor;

    /**
     * Screen position of the ACTION_DOWN that began the gesture; dragHandle measures every move
     * from here.
     */
    private float downX, downY;
    /**
     * 0 when the down missed; otherwise a bit mask from hitTestHandle: 1 moves the start point, 2
     * moves the end point, and 3 moves both, which translates the whole line.
     */
    private int dragMode;
    /**
     * Copy of the line's four values taken at the down; moves are applied to this copy, not to the
     * current values.
     */
    private float[] dragOrigin;

    // Reference point
    private float pointInnerSize;
    /**
     * A 12 dp white dot under a 10 dp black dot leaves a 1 dp white ring around each end point.
     */
    private float pointOuterSize;
    private int pointInnerColor;
    private int pointOuterColor;
    /**
     * Touch radius around each end point, in screen pixels; it is wider than the drawn dot.
     */
    private float handleRadius;

    // Half width of the line's touch area.
    private float arrowLength;

    // Link lines.
    private Path linkPath;
    private float dashWidth;
    /**
     * Dashes of 3 dp on and 3 dp off for the division links drawn in drawContent.
     */
    private PathEffect dashEffect;

    public LineEditTool(OverlayHost owner) {
        super(owner);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);

        outlineWidth = DisplayHelper.dipToPx(4);
        outlineColor = 0xff000000;

        lineWidth = DisplayHelper.dipToPx(6);
        lineColor = 0xffffffff;

        pointInnerSize = DisplayHelper.dipToPx(10);
        pointOuterSize = DisplayHelper.dipToPx(12);
        pointInnerColor = 0xff000000;
        pointOuterColor = 0xffffffff;
        handleRadius = DisplayHelper.dipToPx(13);

        arrowLength = DisplayHelper.dipToPx(10);

        linkPath = new Path();
        final float gap = DisplayHelper.dipToPx(3);
        dashEffect = new DashPathEffect(new float[]{gap, gap}, 0);
        dashWidth = DisplayHelper.dipToPx(2);
    }

    /**
     * Converts both end points to screen pixels as map value times scale plus offset; for example,
     * 50 at scale 2 and offset 100 gives 200. Returns 1 for a touch within handleRadius of the
     * start, 2 for the end, 3 for the line body, and 0 otherwise or when there is no line. Every
     * non-zero result first copies the line into dragOrigin, which dragHandle relies on.
     */
    private int hitTestHandle(float x, float y) {
        final MapParams model = getMapModel();
        final float[] mapTransform = model.getMapTransform();
        if (mapTransform == null) {
            return 0;
        }
        final float[] matrixValues = model.getMatrixValues(false);
        final float offsetX = matrixValues[2];
        final float offsetY = matrixValues[5];
        final float scaleX = matrixValues[0];
        final float scaleY = matrixValues[4];

        // Check reference at start point.
        final float cx1 = mapTransform[0] * scaleX + offsetX;
        final float cy1 = mapTransform[1] * scaleY + offsetY;
        double checkDis = MapHelper.getInstance().getDistance(x, y, cx1, cy1);
        // The start handle is tested first, so it wins when both handles are within reach.
        if (checkDis < handleRadius) {
            backupLine(mapTransform);
            return 1;
        }

        // Check reference at end point.
        final float cx2 = mapTransform[2] * scaleX + offsetX;
        final float cy2 = mapTransform[3] * scaleY + offsetY;
        checkDis = MapHelper.getInstance().getDistance(x, y, cx2, cy2);
        if (checkDis < handleRadius) {
            backupLine(mapTransform);
            return 2;
        }

        // Check inner line
        boolean inLine = hitTestLine(mapTransform, x, y);
        // The body is tested after the handles because its quad reaches both end points; otherwise
        // a touch on a handle could move the whole line.
        if (inLine) {
            backupLine(mapTransform);
            return 3;
        }
        return 0;
    }

    /**
     * Sets each chosen point to its dragOrigin value plus the finger's travel since the down,
     * divided by the scale. For example, with the down at x 100, the finger now at 160 and scale
     * 2, srcOffsetX is -30, so the point moves +30 map units. Working from the snapshot rather
     * than from the last move keeps repeated moves from adding up. The result is written straight
     * into the array that getMapTransform returns.
     */
    private void dragHandle(float x, float y, int mode) {
        MapParams model = getMapModel();
        final float[] mapTransform = model.getMapTransform();
        if (mapTransform == null) {
            return;
        }
        final float[] matrix = model.getMatrixValues(false);
        final float scaleX = matrix[0];
        final float scaleY = matrix[4];

        final float dx = downX - x;
        final float dy = downY - y;
        final float srcOffsetX = dx / scaleX;
        final float srcOffsetY = dy / scaleY;

        if ((mode & 1) > 0) {
            mapTransform[0] = dragOrigin[0] - srcOffsetX;
            mapTransform[1] = dragOrigin[1] - srcOffsetY;
        }
        if ((mode & 2) > 0) {
            mapTransform[2] = dragOrigin[2] - srcOffsetX;
            mapTransform[3] = dragOrigin[3] - srcOffsetY;
        }
    }

    /**
     * dragHandle overwrites the array from getMapTransform, so the starting values are kept in a
     * new array.
     */
    private void backupLine(float[] lineInfo) {
        this.dragOrigin = new float[lineInfo.length];
        System.arraycopy(lineInfo, 0, dragOrigin, 0, lineInfo.length);
    }

    /**
     * Builds a quad around the on-screen segment: an offset of length arrowLength at angle degree
     * minus π/2 is added and subtracted at each end point. pointInQuad then tests the touch
     * against that quad.
     */
    private boolean hitTestLine(float[] lineInfo, float x, float y) {
        final MapParams model = getMapModel();
        final float[] matrixValues = model.getMatrixValues(false);
        final float offsetX = matrixValues[2];
        final float offsetY = matrixValues[5];
        final float scaleX = matrixValues[0];
        final float scaleY = matrixValues[4];

        float cx0 = lineInfo[0] * scaleX + offsetX;
        float cy0 = lineInfo[1] * scaleY + offsetY;
        float cx1 = lineInfo[2] * scaleX + offsetX;
        float cy1 = lineInfo[3] * scaleY + offsetY;

        A8MapHelper helper = A8MapHelper.getInstance();
        double degree = helper.getDegree(cx0, cy0, cx1, cy1);

        double angle = degree - (Math.PI / 2);
        float ox = (float) (arrowLength * Math.cos(angle));
        float oy = (float) (arrowLength * Math.sin(angle));

        // The corners run +, − at the start and then −, + at the end, so they follow the quad's
        // edge in order and it does not cross itself.
        float xx0 = cx0 + ox;
        float yy0 = cy0 + oy;
        float xx1 = cx0 - ox;
        float yy1 = cy0 - oy;
        float xx2 = cx1 - ox;
        float yy2 = cy1 - oy;
        float xx3 = cx1 + ox;
        float yy3 = cy1 + oy;

        return GeometryUtil.pointInQuad(xx0, yy0, xx1, yy1, xx2, yy2, xx3, yy3, x, y);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        final MapParams model = getMapModel();
        final float[] matrixValues = model.getMatrixValues(false);
        final float offsetX = matrixValues[2];
        final float offsetY = matrixValues[5];
        final float scaleX = matrixValues[0];
        final float scaleY = matrixValues[4];

        final float[] lineInfo = model.getMapTransform();
        if (lineInfo == null) {
            return;
        }

        float x1 = lineInfo[0] * scaleX + offsetX;
        float y1 = lineInfo[1] * scaleY + offsetY;
        float x2 = lineInfo[2] * scaleX + offsetX;
        float y2 = lineInfo[3] * scaleY + offsetY;

        Paint p = paint;
        p.setStyle(Paint.Style.FILL);

        p.setPathEffect(null);

        p.setStrokeWidth(lineWidth);
        p.setColor(lineColor);
        // The wider white line goes first and the narrower black one over it, leaving a 1 dp white
        // edge on each side ((6 − 4) / 2).
        canvas.drawLine(x1, y1, x2, y2, p);
        p.setStrokeWidth(outlineWidth);
        p.setColor(outlineColor);
        canvas.drawLine(x1, y1, x2, y2, p);
        p.setStrokeWidth(pointOuterSize);
        p.setColor(pointOuterColor);
        // With the round cap set in the constructor, drawPoint draws a disc whose diameter is the
        // stroke width; the inner disc is drawn second so it stays visible.
        canvas.drawPoint(x1, y1, p);
        p.setStrokeWidth(pointInnerSize);
        p.setColor(pointInnerColor);
        canvas.drawPoint(x1, y1, p);
        p.setStrokeWidth(pointOuterSize);
        p.setColor(pointOuterColor);
        canvas.drawPoint(x2, y2, p);
        p.setStrokeWidth(pointInnerSize);
        p.setColor(pointInnerColor);
        canvas.drawPoint(x2, y2, p);

        // onTouch clears this result when a drag starts and sets it when the drag ends, so no
        // links are drawn mid-drag.
        DivisionLine divisionLine = DivisionPathFinder.getInstance().getResult();
        if (divisionLine == null) {
            return;
        }

        List<MapPoint> solidLine = divisionLine.getPoints();
        if (divisionLine.getMainPath() == null) {
            return;
        }
        canvas.save();
        // Only the offset goes on the canvas; coordinates are scaled by hand so that the 2 dp
        // stroke and the dash gaps stay in screen pixels instead of growing with zoom.
        canvas.translate(offsetX, offsetY);

        p.setColor(0xffffffff);
        p.setStrokeWidth(dashWidth);
        p.setStyle(Paint.Style.STROKE);
        p.setPathEffect(dashEffect);
        for (DivisionPath z : divisionLine.getResultPaths()) {
            // startIndex and endIndex index into the division line's point list; each pair becomes
            // one dashed straight segment.
            MapPoint a = solidLine.get(z.startIndex);
            MapPoint b = solidLine.get(z.endIndex);
            linkPath.reset();
            linkPath.moveTo(a.x * scaleX, a.y * scaleY);
            linkPath.lineTo(b.x * scaleX, b.y * scaleY);
            canvas.drawPath(linkPath, p);

        }
        canvas.restore();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final MapParams model = getMapModel();
        final MapTouchCallback listener = model.getTouchListener();
        final float[] mapTransform = model.getMapTransform();
        // Without a line, every event goes to the base layer.
        if (mapTransform == null) {
            return super.onTouch(view, event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                dragMode = hitTestHandle(downX, downY);
                // A hit clears the stored division result so the old links are not drawn while the
                // line moves, and tells the listener a drag has started.
                if (dragMode != 0) {
                    DivisionPathFinder.getInstance().setResult(null);
                    if (listener != null) {
                        listener.onBooleanEvent(true);
                    }
                }
                view.invalidate();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (dragMode != 0) {
                    // A null division line shows a tip and still replaces the stored result;
                    // either way, the listener hears that the drag has ended.
                    DivisionLine line = DivisionPathFinder.getInstance().computeDivisionLine(model);
                    if (line == null) {
                        Toaster.DEFAULT.showShortResource(StringResources.a8_division_zone_line_in_tips);
                    }
                    DivisionPathFinder.getInstance().setResult(line);
                    if (listener != null) {
                        listener.onBooleanEvent(false);
                    }
                }

                view.invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragMode != 0) {
                    float offsetX = event.getX();
                    float offsetY = event.getY();

                    switch (dragMode) {
                        case 3: {
                            dragHandle(offsetX, offsetY, 3);
                            break;
                        }
                        case 1: {
                            dragHandle(offsetX, offsetY, 1);
                            break;
                        }
                        case 2: {
                            dragHandle(offsetX, offsetY, 2);
                            break;
                        }
                        default: {

                            break;
                        }
                    }
                    view.invalidate();
                }
                break;
            }
        }
        // dragMode keeps its value until the next down, so the up that ends a drag is consumed
        // too; touches that missed the line go to the base layer.
        return dragMode != 0 || super.onTouch(view, event);
    }
}
