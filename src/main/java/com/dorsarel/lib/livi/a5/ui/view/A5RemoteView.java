/*
 * A circular direction pad. It inflates a layout with four sector masks and a center start image,
 * then sorts each touch point into a case by its distance and angle from the view's center. Cases
 * go to an OnTouchCaseListener, and updateMaskAlpha highlights the mask or dims the center image
 * for the current case. Touch handling keeps two fields: lastCase, the case where the press began,
 * and currentCase, the case now in effect. A sector press is reported at once on down. A center
 * press is reported only on up, and only if the finger is still on the center.
 */
package com.dorsarel.lib.livi.a5.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.res.drawable.DrawableRes;
import com.dorsarel.smart.resources.LayoutIds;
import app.core.res.view.ids.ViewIds;

import display.DisplayHelper;

import com.dorsarel.lib.livi.map.helper.MapHelper;

public class A5RemoteView extends FrameLayout {
    private View maskTop;
    private View maskBottom;
    private View maskLeft;
    private View maskRight;
    private ImageView startImage;

    public A5RemoteView(Context context) {
        this(context, null);
    }

    public A5RemoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public A5RemoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr, 0);
    }

    public A5RemoteView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate(context, LayoutIds.device_view_a5_remote, this);

        maskTop = findViewById(ViewIds.maskTop);
        maskBottom = findViewById(ViewIds.maskBottom);
        maskLeft = findViewById(ViewIds.maskLeft);
        maskRight = findViewById(ViewIds.maskRight);
        startImage = findViewById(ViewIds.ivStart);

        // The masks start invisible. highlightMask fades one in only when its sector is pressed.
        maskTop.setAlpha(0);
        maskBottom.setAlpha(0);
        maskLeft.setAlpha(0);
        maskRight.setAlpha(0);

        // Pulls the usable radius in from the view edge by 6dp.
        deadZone = DisplayHelper.dipToPx(6);
    }

    // 0: outside the ring, 1-4: top/right/bottom/left sector, 5: center button
    private int findTouchCase(float x, float y) {
        // With radius r, a touch is center (5) when distance < 0.45r. It is 0 when distance > r or
        // falls in the 0.45r to 0.56r gap. For example, r = 100 gives center below 45, a gap from
        // 45 to 56, and the ring from 56 to 100. The diagonals split the ring. A point exactly on
        // a diagonal, such as x1 = 50, y1 = -50, fails every strict test and returns 4.
        int width = getWidth();
        int height = getHeight();

        int centerX = width / 2;
        int centerY = height / 2;

        int radius = Math.min(centerX, centerY) - deadZone;

        double distance = MapHelper.getInstance().getDistance(x, y, centerX, centerY);
        if (distance < 0.45f * radius) {
            return 5;
        }
        if (distance > radius || distance < 0.56f * radius) {
            return 0;
        }
        float x1 = x - centerX;
        float y1 = y - centerY;
        if (y1 < 0 && x1 > y1 && x1 < -y1) {
            return 1;
        }
        if (x1 > 0 && y1 > -x1 && y1 < x1) {
            return 2;
        }
        if (y1 > 0 && x1 > -y1 && x1 < y1) {
            return 3;
        }
        return 4;
    }

    /**
     * The mask currently faded in, or null. At most one mask is highlighted at a time.
     */
    private View activeMask = null;

    /**
     * A null argument fades out the active mask. A different mask fades out the old one first. The
     * same mask is animated to full alpha again.
     */
    private void highlightMask(View mask) {
        if (mask == null) {
            if (activeMask != null) {
                activeMask.animate().setDuration(300).alpha(0).start();
                activeMask = null;
            }
            return;
        }

        if (mask != activeMask) {
            if (activeMask != null) {
                activeMask.animate().setDuration(300).alpha(0).start();
                activeMask = null;
            }
        }

        mask.animate().setDuration(300).alpha(1).start();
        activeMask = mask;
    }

    /**
     * True while the center image is at half alpha, so its animation runs only when the state
     * changes.
     */
    private boolean dimmed = false;

    private void updateMaskAlpha() {
        View mask = null;
        // Cases 0 and 5 leave mask null, which clears any highlight.
        switch (currentCase) {
            case 1:
                mask = maskTop;
                break;

            case 2:
                mask = maskRight;
                break;

            case 3:
                mask = maskBottom;
                break;

            case 4:
                mask = maskLeft;
                break;
        }

        highlightMask(mask);

        if (currentCase == 5) {
            if (dimmed) {
                return;
            }

            dimmed = true;
            startImage.animate().setDuration(150).alpha(0.5f).start();
        } else {
            if (!dimmed) {
                return;
            }

            dimmed = false;
            startImage.animate().setDuration(150).alpha(1f).start();
        }
    }

    private void notifyCase(int touchCase) {
        if (touchCaseListener != null) {
            touchCaseListener.onTouchCase(touchCase);
        }
    }

    /**
     * Case under the finger at ACTION_DOWN. A move back onto it restores that case.
     */
    private int lastCase;
    private int currentCase;
    private int deadZone;

    /**
     * Always returns true, so the view keeps receiving the rest of the gesture after ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both fields start from the pressed case. The center is not reported here, so one
                // tap sends a single toggle, on release.
                lastCase = currentCase = findTouchCase(event.getX(), event.getY());
                if (currentCase != 0 && currentCase != 5) {
                    currentCase = lastCase;
                }

                if (currentCase != 5) {
                    notifyCase(lastCase);
                }

                break;

            case MotionEvent.ACTION_UP:
                // Releasing on the center reports 5. Any other state reports stop. A finger that
                // slid off the center has currentCase 0, so the toggle is not sent.
                if (currentCase == 5) {
                    notifyCase(5);
                } else {
                    notifyCase(0);
                }
                currentCase = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                // A press that started outside the ring ignores all later moves.
                if (lastCase == 0) {
                    return true;
                }

                // Moving away from the sector pressed first counts as stop
                int touchCase = findTouchCase(event.getX(), event.getY());
                // Example: pressing top (1) and sliding right (2) sets 0 and reports stop. Sliding
                // back to top reports 1 again. Returning to the center after a center press sets 5
                // silently, so the release can still toggle.
                if (touchCase != currentCase) {
                    if (touchCase == lastCase) {
                        currentCase = touchCase;
                    } else {
                        currentCase = 0;
                    }

                    if (currentCase != 5) {
                        notifyCase(currentCase);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture always reports stop.
                notifyCase(0);
                currentCase = 0;
                break;

            default:
                // Other actions return early and skip the mask update.
                return true;
        }
        updateMaskAlpha();
        return true;
    }

    private OnTouchCaseListener touchCaseListener;

    public void setOnTouchCaseListener(OnTouchCaseListener listener) {
        this.touchCaseListener = listener;
    }

    /**
     * True shows the pause drawable and false shows the start drawable.
     */
    public void setStartState(boolean b) {
        startImage.setImageResource(b ? DrawableRes.a5_remote_pause : DrawableRes.a5_remote_start);
    }

    public interface OnTouchCaseListener {
        void onTouchCase(int touchCase);
    }
}
