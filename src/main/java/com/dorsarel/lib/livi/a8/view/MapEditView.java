/*
 * Vertical panel of four map-edit entries that forwards taps to a MapEditListener and dims the
 * entries that would not respond. Three flags gate the clicks: saveMode comes from setSaveMap,
 * while setEditState stores its first argument in readOnly and its second in editEnabled. Both
 * setters request a redraw so that draw can reapply the alphas from the same conditions
 * clickHandler checks.
 */
package com.dorsarel.lib.livi.a8.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.device.state.DeviceStore;
import app.core.util.VersionComparator;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.ViewIds;

import com.dorsarel.lib.livi.device.api.RobotStatusFacade;

public class MapEditView extends LinearLayout {
    public interface MapEditListener {
        void onForbiddenZone();
        void onZoneEdit();
        void onModeEdit();
        void onOrderEdit();
    }

    private View forbiddenZoneView;
    private View zoneEditView;
    private View modeEditView;
    private View orderEditView;
    /**
     * May be null, in which case every tap is ignored.
     */
    private MapEditListener clickListener;

    private boolean saveMode;
    private boolean editEnabled;
    private boolean readOnly;

    private OnClickListener clickHandler = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener == null) {
                return;
            }

            int id = v.getId();
            // Forbidden zone is forwarded regardless of the flags; mode edit needs saveMode and
            // editEnabled but ignores readOnly.
            if (id == ViewIds.llForbiddenZone) {
                clickListener.onForbiddenZone();
            } else if (id == ViewIds.llModeEdit && isSaveMap() && editEnabled) {
                clickListener.onModeEdit();
            }

            // Zone and order edit additionally require readOnly to be false; the forbidden-zone id
            // never matches in this block, so that tap is forwarded only once.
            if (isSaveMap() && !readOnly && editEnabled) {
                if (id == ViewIds.llZoneEdit) {
                    clickListener.onZoneEdit();
                } else if (id == ViewIds.llOrderEdit) {
                    clickListener.onOrderEdit();
                }
            }
        }
    };

    public MapEditView(Context context) {
        this(context, null);
    }

    public MapEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs, defStyleAttr, 0);
    }

    public MapEditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setOrientation(VERTICAL);

        MapEditView.inflate(context, LayoutIds.device_layout_a8_map_edit, this);
        forbiddenZoneView = findViewById(ViewIds.llForbiddenZone);
        zoneEditView = findViewById(ViewIds.llZoneEdit);
        modeEditView = findViewById(ViewIds.llModeEdit);
        orderEditView = findViewById(ViewIds.llOrderEdit);

        forbiddenZoneView.setOnClickListener(clickHandler);
        zoneEditView.setOnClickListener(clickHandler);
        modeEditView.setOnClickListener(clickHandler);
        orderEditView.setOnClickListener(clickHandler);

        // Checked once at construction: a limited robot status or firmware below 1.8.0 (for
        // example "1.7.9", which compares lower) hides the zone-edit entry and both lines while
        // keeping their space, and removes ll2 from the layout entirely.
        if (RobotStatusFacade.getRobotStatus().isLimited() || VersionComparator.compareVersions(DeviceStore.getInstance().getFirmwareVersion(), "1.8.0") < 0) {
            findViewById(ViewIds.line1).setVisibility(INVISIBLE);
            zoneEditView.setVisibility(INVISIBLE);
            findViewById(ViewIds.line2).setVisibility(INVISIBLE);
            findViewById(ViewIds.ll2).setVisibility(GONE);
        }
    }

    public void setEditState(boolean saveMap, boolean editEnabled) {
        readOnly = saveMap;
        this.editEnabled = editEnabled;
        postInvalidate();
    }

    public boolean isSaveMap() {
        return saveMode;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Full opacity exactly when the matching tap would be forwarded, half opacity otherwise.
        boolean alpha = isSaveMap() && !readOnly && editEnabled;
        zoneEditView.setAlpha(alpha ? 1.0f : 0.5f);
        modeEditView.setAlpha((isSaveMap() && editEnabled) ? 1.0f : 0.5f);
        orderEditView.setAlpha(alpha ? 1.0f : 0.5f);
    }

    public void setMapEditClickListener(MapEditListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSaveMap(boolean saveMode) {
        this.saveMode = saveMode;
        postInvalidate();
    }
}
