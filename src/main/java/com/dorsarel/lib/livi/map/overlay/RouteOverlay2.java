/*
 * Draws the route paths stored in the map data as a two-pass stroke: a wide white under-stroke
 * whose alpha comes from the robot status map alpha, then a thin opaque white line over it. Each
 * path list holds segments whose points are flat x,y pairs in map units. Each point is shifted by
 * the model offset, multiplied by the matrix scale, and drawn on a canvas translated by the matrix
 * translation. One Path and one Paint are reused across draws, so drawContent resets the path and
 * sets the width and color before each pass.
 */
package com.dorsarel.lib.livi.map.overlay;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import app.bean.PathSegment;
import display.DisplayHelper;

import com.dorsarel.lib.livi.device.api.RobotStatusFacade;
import com.dorsarel.lib.livi.map.MapParams;

import java.util.List;

public class RouteOverlay2 extends BaseLayer {
    private Paint strokePaint = new Paint();
    private Path path;

    public RouteOverlay2(OverlayHost view) {
        super(view);

        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(DisplayHelper.dipToPx(1));
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(0xFFFFFFFF);
        this.strokePaint.setPathEffect(new CornerPathEffect(DisplayHelper.dipToPx(5)));
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.path = new Path();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        MapParams model = innerLayer.getMapModel();

        List<List<PathSegment>> paths = model.getMapData().getPaths();
        int count = paths.size();

        if (count == 0) {
            return;
        }

        canvas.save();

        float[] matrix = model.getMatrixValues(false);
        float matrixX = matrix[2];
        float matrixY = matrix[5];
        float scaleX = matrix[0];
        float scaleY = matrix[4];

        canvas.translate(matrixX, matrixY);

        // The core line is 0.6 map units wide at the current scale and never under one pixel; at
        // scale 1.2 it computes 0.72 and is raised to 1.
        float lineWidth = 0.6F * scaleX;
        if (lineWidth < 1.0F) {
            lineWidth = 1.0F;
        }

        float pathWidth = 5.0F * scaleX;

        // 路径的颜色
        int pathColor = RobotStatusFacade.getRobotStatus().getMapAlpha() << 24 | 0xFFFFFF;

        int start = 0, end;
        int segmentIndex;
        float[] grids;
        int size;
        float x, y;
        this.path.reset();

        for (int i = 0; i < count; i++) {
            // Each path list starts a fresh subpath with moveTo; later points, including those of
            // following segments in the same list, are joined with lineTo.
            start = 1;
            List<PathSegment> list = paths.get(i);
            for (PathSegment segment : list) {
                grids = segment.getPoints();
                size = grids.length;
                // end is size minus one so each step reads a full x,y pair; an odd trailing value
                // is skipped.
                end = size - 1;

                if (size == 0) {
                    continue;
                }

                for (segmentIndex = 0; segmentIndex < end; segmentIndex += 2) {
                    x = (grids[segmentIndex] - model.getOffsetX()) * scaleX;
                    y = (grids[segmentIndex + 1] - model.getOffsetY()) * scaleY;

                    if (start != 0) {
                        this.path.moveTo(x, y);
                        start = 0;
                        continue;
                    }

                    this.path.lineTo(x, y);
                }
            }
        }

        // The map-alpha wide pass is drawn first and the opaque thin white pass second, so the
        // thin line sits centred on the wider band.
        this.strokePaint.setStrokeWidth(pathWidth);
        this.strokePaint.setColor(pathColor);
        canvas.drawPath(this.path, this.strokePaint);
        this.strokePaint.setStrokeWidth(lineWidth);
        this.strokePaint.setColor(0xFFFFFFFF);
        canvas.drawPath(this.path, this.strokePaint);
        // Undoes the translate so later layers draw in untouched canvas coordinates.
        canvas.restore();
    }
}
