/*
 * Bottom sheet that shows the current map's name or a tip to open the map list, and sends each
 * map-editing choice to its own activity. The host activity and a MapProvider are supplied at
 * construction, and the provider is asked for the current map on every click and every refresh.
 * While showing, the dialog observes DeviceStore for selected-device and device updates, and each
 * update reruns refreshState. That method hides or reveals the rows depending on whether the robot
 * is busy and whether it saves maps. Observers are added in show and removed in dismiss, so every
 * edit path, since each one dismisses, also stops the updates.
 */
package com.dorsarel.lib.livi.a8.ui.cleanmode;

import android.view.View;
import android.widget.TextView;

import dialog.BottomDialog;
import app.base.view.IntentBuilder;
import app.base.view.ViewController;
import app.core.observer.TypedObserver;
import app.ui.listener.DebouncedClickListener;
import app.bean.MapBean;
import app.bean.RobotInfo;
import app.bean.device.DeviceInfo;
import app.device.state.DeviceStore;
import com.dorsarel.smart.resources.LayoutIds;
import app.base.Styles;
import app.res.ViewIds;
import app.ui.base.BaseActivity;

import com.dorsarel.lib.livi.device.api.RobotStatusFacade;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.a8.ui.DeviceForbiddenZoneActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceMapListActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceZoneCleanModeActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceZoneCleanOrderActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceZoneEditActivity;
import com.dorsarel.lib.livi.a8.view.MapEditView;

import java.util.Observable;

public class MapEditDialog extends BottomDialog implements ViewController {

    /**
     * Launches every target screen here with request code 1.
     */
    private BaseActivity host;
    private MapProvider mapProvider;

    private View mapNameView;
    private View newMapDot, lineView, openTipsView;
    private TextView mapNameText;
    private MapEditView mapEditView;

    /**
     * init runs after the super constructor has been given the layout id, so the views it looks up
     * come from that layout.
     */
    public MapEditDialog(BaseActivity host, MapProvider mapProvider) {
        super(host, Styles.LiviCustomButtonDialog, LayoutIds.device_dialog_a8_map_edit);
        this.host = host;
        this.mapProvider = mapProvider;
        init();
    }

    /**
     * Shared by the tip row and the map-name row; either one opens the map list and then
     * dismisses, which also detaches both observers.
     */
    private DebouncedClickListener openMapListListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            host.startActivityForResultSafely(1, DeviceMapListActivity.class);
            dismiss();
        }
    };

    /**
     * All four callbacks follow one pattern: read the current map, do nothing if there is none,
     * pass its map id through putMode, start the matching activity with request code 1, then
     * dismiss.
     */
    private MapEditView.MapEditListener mapEditListener = new MapEditView.MapEditListener() {
        @Override
        public void onZoneEdit() {
            MapBean mapBean = mapProvider.getCurrentMap();
            // Without a map there is no id to pass, so the dialog stays open and nothing is
            // started.
            if (mapBean == null) return;
            IntentBuilder builder = IntentBuilder.create();
            builder.putMode(mapBean.getMapId());
            host.startActivityForResultSafely(1, DeviceZoneEditActivity.class, builder.getBundle());
            dismiss();
        }

        @Override
        public void onOrderEdit() {
            MapBean mapBean = mapProvider.getCurrentMap();
            if (mapBean == null) return;
            IntentBuilder builder = IntentBuilder.create();
            builder.putMode(mapBean.getMapId());
            host.startActivityForResultSafely(1, DeviceZoneCleanOrderActivity.class, builder.getBundle());
            dismiss();
        }

        @Override
        public void onModeEdit() {
            MapBean mapBean = mapProvider.getCurrentMap();
            if (mapBean == null) return;
            IntentBuilder builder = IntentBuilder.create();
            builder.putMode(mapBean.getMapId());
            host.startActivityForResultSafely(1, DeviceZoneCleanModeActivity.class, builder.getBundle());
            dismiss();
        }

        @Override
        public void onForbiddenZone() {
            MapBean mapBean = mapProvider.getCurrentMap();
            if (mapBean == null) return;
            IntentBuilder builder = IntentBuilder.create();
            builder.putMode(mapBean.getMapId());
            host.startActivityForResultSafely(1, DeviceForbiddenZoneActivity.class, builder.getBundle());
            dismiss();
        }
    };

    /**
     * Looks up the views and wires the listeners once; which rows are visible is left entirely to
     * refreshState.
     */
    private void init() {
        mapNameText = findViewById(ViewIds.tvName);
        newMapDot = findViewById(ViewIds.dotNewMap);
        mapEditView = findViewById(ViewIds.mapEditView);
        mapEditView.setMapEditClickListener(mapEditListener);
        lineView = findViewById(ViewIds.line);
        openTipsView = findViewById(ViewIds.llOpenTips);
        mapNameView = findViewById(ViewIds.llMapName);
        openTipsView.setOnClickListener(openMapListListener);
        mapNameView.setOnClickListener(openMapListListener);
    }

    /**
     * Recomputes the rows from the selected device, the robot status and the provider's current
     * map. With no selected device the dialog closes. With a busy robot the divider, name row, tip
     * row and new-map dot are hidden and the edit view is left as it was.
     */
    private void refreshState() {
        DeviceInfo deviceInfo = DeviceStore.getInstance().getSelectedItem();
        if (deviceInfo == null) {
            dismiss();
            return;
        }
        if (RobotStatusFacade.getRobotStatus().isBusy()) {
            setVisibleOrGoneAll(false, lineView, mapNameView, openTipsView, newMapDot);
            return;
        }
        RobotInfo robotInfo = SweeperUtils.getSweeperApi().getRobotInfo(deviceInfo);
        MapBean mapInfo = mapProvider.getCurrentMap();
        // When the robot saves maps, the name row takes the place of the tip row, setSaveMap is
        // true only if the provider has a map, and the dot follows isNewMap; otherwise the tip row
        // is shown and setSaveMap gets false.
        if (robotInfo.isSaveMap()) {
            // mapNameVisible gates the divider and the row together, so with it false neither row
            // is shown, even though the other row is hidden explicitly.
            setVisibleOrGoneAll(mapNameVisible, lineView, mapNameView);
            setVisibleOrGone(false, openTipsView);
            // With no current map the name is set to an empty string rather than keeping the
            // previous text.
            mapNameText.setText(mapInfo != null ? SweeperUtils.getSweeperApi().getMapName(mapInfo) : "");
            mapEditView.setSaveMap(mapInfo != null);
            setVisibleOrGone(robotInfo.isNewMap(), newMapDot);
        } else {
            setVisibleOrGoneAll(mapNameVisible, lineView, openTipsView);
            setVisibleOrGone(false, mapNameView);
            mapEditView.setSaveMap(false);
        }
        // The run flag and the map check go to setEditState together; with no current map the
        // second value is false.
        boolean isRuning = SweeperUtils.getSweeperApi().deviceIsRuning(deviceInfo, true);
        // Map id 1 is not editable.
        mapEditView.setEditState(isRuning, mapInfo != null && mapInfo.getMapId() != 1);
    }

    /**
     * Read on every refresh; set it through setMapNameVisible before show so that the first
     * refresh uses it.
     */
    private boolean mapNameVisible;

    /**
     * Returns this so the call can be chained onto the constructor before show.
     */
    public MapEditDialog setMapNameVisible(boolean v) {
        mapNameVisible = v;
        return this;
    }

    /**
     * A null selected device closes the dialog; any other update reruns refreshState.
     */
    private TypedObserver<DeviceInfo> robotStateObserver = new TypedObserver<DeviceInfo>() {
        @Override
        public void onUpdate(Observable observed, DeviceInfo arg) {
            if (arg == null) {
                MapEditDialog.this.dismiss();
            } else {
                refreshState();
            }
        }
    };

    /**
     * Every device update reruns refreshState, whatever its value. refreshState is reached only
     * through the two observers, so the rows depend on them firing.
     */
    private TypedObserver<MapBean> mapObserver = new TypedObserver<MapBean>() {
        @Override
        public void onUpdate(Observable o, MapBean arg) {
            refreshState();
        }
    };

    /**
     * Each edit callback and the list listener end here, so leaving by any of them also detaches
     * both observers.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        DeviceStore.getInstance().removeSelectedItemObserver(robotStateObserver);
        DeviceStore.getInstance().removeDeviceObserver(mapObserver);
    }

    /**
     * Observers are added only if super.show actually displayed the dialog, which pairs with their
     * removal in dismiss.
     */
    @Override
    public void show() {
        super.show();
        if (!isShowing()) return;
        DeviceStore.getInstance().addSelectedItemObserver(robotStateObserver);
        DeviceStore.getInstance().addDeviceObserverSticky(mapObserver);
    }

    /**
     * Supplies the map that each edit targets; it is queried fresh on every click and refresh
     * rather than cached.
     */
    public interface MapProvider {
        MapBean getCurrentMap();
    }

}
