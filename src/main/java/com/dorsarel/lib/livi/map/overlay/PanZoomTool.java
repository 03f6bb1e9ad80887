/*
 * Pans and pinch-zooms the map by post-multiplying the model's matrix, and draws nothing itself.
 * Every event goes to a ScaleGestureDetector first; once a pinch begins, isScaling blocks panning
 * until the next ACTION_DOWN. A pan starts only after the finger has moved more than slop from its
 * down point, measured in raw screen coordinates. After each scale or pan step the matrix is
 * clamped: by the model's bounds when the map type is 101, and by the view and map size otherwise.
 * onTouch returns true while a pan or pinch is under way.
 */
package com.dorsarel.lib.livi.map.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.AppContext;
import display.DisplayHelper;

import com.dorsarel.lib.livi.map.MapParams;
import com.dorsarel.lib.livi.map.helper.MapHelper;

public class PanZoomTool extends BaseLayer {

    /**
     * Raw screen position of the previous pan step; it is updated only once panning has started.
     */
    private float lastX, lastY;
    /**
     * isDragging is also set when a pinch begins, so the pinch's events are consumed.
     */
    private boolean isScaling, isDragging;
    /**
     * Distance in pixels (5 dp) the finger must travel before a pan starts.
     */
    private int slop;

    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = detector.getScaleFactor();
            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();

            MapParams model = innerLayer.getMapModel();
            // The limits are checked against the scale before this step, so a step can end past a
            // limit. For example, at 1.9 with max 2 and factor 1.2 the matrix reaches 2.28, and
            // only the next zoom-in is refused.
            final float mapScale = model.getMatrixValues(false)[0];
            final float maxScale = model.getMaxScale();
            final float minScale = model.getMinScale();

            boolean tooBig = mapScale >= maxScale && scale > 1;
            boolean tooSmall = mapScale <= minScale && scale < 1;
            if (tooBig || tooSmall) {
                return true;
            }
            // Scaling about the pinch focus keeps the map point under the fingers' midpoint fixed
            // on screen.
            getMapModel().getMatrix().postScale(scale, scale, focusX, focusY);
            if (model.getMapType() == 101) {
                clampMatrixToBounds();
            } else {
                clampMatrixToView();
            }
            getMapModel().getMapView().invalidate();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            innerLayer.getMapModel().cancelZoomAnimation();
            isScaling = true;
            isDragging = true;
            return true;
        }

        // isScaling stays true here and is cleared only by the next ACTION_DOWN, so lifting one
        // finger of a pinch does not start a pan.
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
        }
    };
    private ScaleGestureDetector scaleDetector;

    public PanZoomTool(OverlayHost owner) {
        super(owner);
        scaleDetector = new ScaleGestureDetector(AppContext.getApplication(), scaleListener);
        slop = DisplayHelper.dipToPx(5);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // empty
    }

    /**
     * Keeps the scaled bounds rectangle at least partly on screen. The right bound may not pass
     * the view's left edge, and the left bound plus one may not pass the right edge; the same
     * holds vertically. For example, boundsLeft 49 at scale 2 gives a limit of 100; with offsetX
     * 700 in a 720-wide view, 800 exceeds 720, so the map moves by -80. All four checks use the
     * offsets read before any of these translations.
     */
    private void clampMatrixToBounds() {
        final MapParams model = getMapModel();
        final float[] matrixValues = model.getMatrixValues(true);
        final float offsetX = matrixValues[2];
        final float offsetY = matrixValues[5];
        final float mapScale = matrixValues[0];

        final View mapView = model.getMapView();
        final int viewWidth = mapView.getWidth();
        final int viewHeight = mapView.getHeight();

        final float horizontalLimit = (model.getBoundsLeft() + 1) * mapScale;
        final float horizontalBound = model.getBoundsRight() * mapScale;

        final float verticalLimit = (model.getBoundsTop() + 1) * mapScale;
        final float verticalBound = model.getBoundsBottom() * mapScale;

        final Matrix matrix = model.getMatrix();
        if (-offsetX > horizontalBound) {
            float dx = -horizontalBound - offsetX;
            matrix.postTranslate(dx, 0);
        }
        if (-offsetY > verticalBound) {
            float dy = -verticalBound - offsetY;
            matrix.postTranslate(0, dy);
        }
        if (horizontalLimit + offsetX > viewWidth) {
            float dx = viewWidth - horizontalLimit - offsetX;
            matrix.postTranslate(dx, 0);
        }
        if (verticalLimit + offsetY > viewHeight) {
            float dy = viewHeight - verticalLimit - offsetY;
            matrix.postTranslate(0, dy);
        }
    }

    /**
     * Stops the map origin from passing the right or bottom edge of the view. It may move left or
     * up only by mapWidth or mapHeight times the scale. For example, offsetX 900 in a 720-wide view is
     * moved by -180.
     */
    private void clampMatrixToView() {
        final MapParams model = getMapModel();
        final float[] matrixValues = model.getMatrixValues(true);
        final float offsetX = matrixValues[2];
        final float offsetY = matrixValues[5];
        final float mapScale = matrixValues[0];

        final View mapView = model.getMapView();
        final int viewWidth = mapView.getWidth();
        final int viewHeight = mapView.getHeight();
        final Matrix matrix = model.getMatrix();
        if (offsetX > viewWidth) {
            matrix.postTranslate(viewWidth - offsetX, 0);
        }
        if (offsetY > viewHeight) {
            matrix.postTranslate(0, viewHeight - offsetY);
        }

        float leftSpace = model.getMapWidth() * mapScale;
        float topSpace = model.getMapHeight() * mapScale;

        if (offsetX < -leftSpace) {
            float dx = -offsetX - leftSpace;
            matrix.postTranslate(dx, 0);
        }
        if (offsetY < -topSpace) {
            float dy = -offsetY - topSpace;
            matrix.postTranslate(0, dy);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector sees every event, the down included, so it can follow the pinch.
        scaleDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                isScaling = false;
                lastX = event.getRawX();
                lastY = event.getRawY();
                isDragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // While a pinch is active, moves are consumed without panning.
                if (isScaling) {
                    return true;
                }
                float offsetX = event.getRawX();
                float offsetY = event.getRawY();
                // lastX and lastY are not updated while the finger is within the slop, so the
                // first pan step covers the whole distance from the down point. With a 10 px slop
                // and a 12 px move, the map jumps 12 px at once.
                if (!isDragging) {
                    double dis = MapHelper.getInstance().getDistance(lastX, lastY, offsetX, offsetY);
                    if (dis > slop) {
                        isDragging = true;
                    } else {
                        return isDragging || super.onTouch(v, event);
                    }
                }

                // Stops any running zoom animation before the matrix is moved by hand.
                getMapModel().cancelZoomAnimation();
                float dx = offsetX - lastX;
                float dy = offsetY - lastY;
                getMapModel().getMatrix().postTranslate(dx, dy);
                if (getMapModel().getMapType() == 101) {
                    clampMatrixToBounds();
                } else {
                    clampMatrixToView();
                }
                v.invalidate();
                lastX = offsetX;
                lastY = offsetY;
                break;
            }
        }
        return isDragging || super.onTouch(v, event);
    }
}
