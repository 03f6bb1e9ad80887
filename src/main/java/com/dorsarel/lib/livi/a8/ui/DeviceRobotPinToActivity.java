/*
 * Shows the current device map and sends the robot to a point picked on it. startPinTo reads the
 * chosen point from the MapView's map params as ints and sends a pin-to command, and stopPinTo
 * sends the stop command. Device property updates are parsed into PinToInfo: "start" draws its
 * points and shows the stop button, and "stop" clears them and shows the go button. Map and draw
 * observers are active only between onStart and onStop, and the properties observer from
 * initContent to onDestroy. A back press while a pin-to is active asks for confirmation, then
 * stops and leaves.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.view.View;
import android.widget.TextView;

import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.core.request.DeviceControlProvider;
import app.core.request.DpTransferProvider;
import app.device.state.DeviceStore;
import app.bean.Command;
import app.bean.MapBean;
import app.bean.RobotInfo;
import app.core.observer.TypedObserver;
import app.ui.dialog.TipsDialog;
import app.ui.listener.DebouncedClickListener;
import log.Logger;

import com.dorsarel.lib.livi.a8.api.model.PinToInfo;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.device.api.WorkMode;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;

import java.util.Map;
import java.util.Observable;

public class DeviceRobotPinToActivity extends BaseDeviceActivity {

    /**
     * Loaded in initContent and replaced by updateMap; the map observer compares incoming ids
     * against it.
     */
    private MapBean mapBean;
    private MapView mapView;
    private View noDataView;
    private View gotoButton;
    private View stopButton;

    /**
     * Set as soon as a start or stop is sent, without waiting for the reply, and also set by
     * "start" or "stop" updates, so a back press right after sending already asks to stop.
     */
    private boolean pinToRunning;
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == ViewIds.llLocalClean) {
                localClean();
            } else if (id == ViewIds.llGoto) {
                startPinTo(true);
            } else if (id == ViewIds.llStop) {
                stopPinTo(false);
            }
        }
    };
    private TypedObserver<MapBean> mapBeanObserver = new TypedObserver<MapBean>() {
        @Override
        public void onUpdate(Observable obj, MapBean mapBean) {
            Logger.debug("dataUpdate");

            if (mapBean == null) {
                return;
            }

            // Updates whose map id differs from the current map are dropped.
            if (mapBean.getMapId() != DeviceRobotPinToActivity.this.mapBean.getMapId()) return;
            updateMap(mapBean);
        }
    };

    private TypedObserver<Boolean> mapDrawObserver = new TypedObserver<Boolean>() {
        @Override
        public void onUpdate(Observable obj, Boolean bAllMapCmdReceived) {
            Logger.debug("aMapDraw datUpdate");
            // postInvalidate is used because this callback is not assumed to run on the UI thread.
            mapView.postInvalidate();
        }
    };

    private void handleDeviceData(Map<String, Object> map) {
        // A null result skips the button and overlay changes, but the work-mode check below still
        // runs.
        PinToInfo pinToInfo = parsePinToInfo(map);
        if (pinToInfo != null) {
            if ("stop".equals(pinToInfo.getPinName())) {
                // Passing null clears the drawn pin-to points.
                mapView.getMapParams().setMatrixValues(null);
                setVisibleOrGone(true, gotoButton);
                setVisibleOrGone(false, stopButton);
                pinToRunning = false;
            } else if ("start".equals(pinToInfo.getPinName())) {
                float[] pinPoint = pinToInfo.getPinPoints();
                mapView.getMapParams().setMatrixValues(pinPoint);
                // At least one coordinate pair is needed; for points {10,20,30,40} the view
                // transform becomes (30,40).
                if (pinPoint != null && pinPoint.length > 1) {
                    // The last coordinate pair marks the cursor position
                    int length = pinPoint.length;
                    float[] cursor = new float[]{pinPoint[length - 2], pinPoint[length - 1]};
                    mapView.getMapParams().setViewTransform(cursor);
                }
                setVisibleOrGone(false, gotoButton);
                setVisibleOrGone(true, stopButton);
                pinToRunning = true;
            } else {
                // Any other pin name shows the go button but leaves pinToRunning unchanged.
                setVisibleOrGone(true, gotoButton);
                setVisibleOrGone(false, stopButton);
            }
            mapView.invalidate();
        }

        // Runs only when pinToRequested is TRUE and key 151 is present; the flag is cleared before
        // the send, so the retry happens once.
        if (Boolean.TRUE.equals(pinToRequested) && map.get(String.valueOf(151)) != null) {
            WorkMode workMode = SweeperUtils.getSweeperApi().getWorkMode(deviceBean);
            if (workMode == null) {
                return;
            }

            switch (workMode) {
                case select_pause:
                case auto_pause:
                case return_dock_pause:
                case paint_pause:
                case stop:
                    pinToRequested = false;
                    startPinTo(false);
                    break;
            }
        }
    }

    private PinToInfo parsePinToInfo(Map<String, Object> map) {
        return SweeperUtils.getSweeperApi().getPinToInfo(map);
    }

    private TypedObserver<Map<String, Object>> deviceDataObserver = new TypedObserver<Map<String, Object>>() {
        @Override
        public void onUpdate(Observable obj, Map<String, Object> map) {
            Logger.info("dataUpdate:", map);
            handleDeviceData(map);
        }
    };
    private boolean pinToRequested = false;

    private void startPinTo(boolean checking) {
        // Null means no point is available, so nothing is sent and pinToRunning is not set.
        final int[] pinTo = mapView.getMapParams().getViewTransformInts();
        if (pinTo == null) {
            return;
        }

        // The go button passes true; the pause dialog's confirm passes false to skip this check
        // and send directly.
        if (checking && SweeperUtils.getSweeperApi().deviceIsRuning(deviceBean, false)) {
            showPauseCleanDialog();
            return;
        }

        Command command = SweeperUtils.getSweeperApi().pinTo(pinTo[0], pinTo[1]);
        Logger.info(command);
        pinToRunning = true;
        // The reply only dismisses progress; a failure does not reset pinToRunning here.
        addRequest(DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(command, true, (code, tips, aBoolean) -> dismissProgress(true)));
    }

    private void stopPinTo(boolean isLeave) {
        pinToRunning = false;
        addRequest(DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().stopPinTo(), true, ((code, tips, aBoolean) -> {
            dismissProgress(true);
            if (isLeave) {
                // Calls the superclass directly, because this class's onBackPressed would show the
                // stop dialog again while pinToRunning or the device state says a pin-to is
                // active.
                DeviceRobotPinToActivity.super.onBackPressed();
            }
        })));
    }

    private void initData() {
        mapView.setMapType(21);
        // Draws the map loaded in initContent before any observer update arrives.
        mapView.applyMap(mapBean, false);
    }

    private void localClean() {
        Command cleanCommand = SweeperUtils.getSweeperApi().getDeviceSetting("part");
        addRequest(DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(cleanCommand, true, (code, tips, success) -> {
            dismissProgress(true);
            if (success != null && success) {
                setResult(-5);
                finish();
            }
        }));
    }

    private void showPauseCleanDialog() {
        TipsDialog dialog = new TipsDialog(this);
        dialog.setTitle(StringResources.a8_pause_clean_pin_to_tips);
        dialog.setLeftButton((String) null, (View.OnClickListener) null);
        dialog.setRightButton(null, v -> startPinTo(false));
        dialog.show();
    }

    private void showStopPinToDialog() {
        TipsDialog dialog = new TipsDialog(this);
        dialog.setTitle(StringResources.a8_stop_pin_to_tips);
        dialog.setLeftButton((String) null, (View.OnClickListener) null);
        dialog.setRightButton(null, v -> stopPinTo(true));
        dialog.show();
    }

    private void updateMap(MapBean map) {
        if (map == null) return;

        // For a different map, rooms are reset unless its content matches the stored one; the view
        // is redrawn and the map stored in every case.
        if (!map.isSameMap(mapBean)) {
            if (mapBean == null || !mapBean.isSameContent(map)) {
                mapView.setResetRoom(true);
            }

            mapView.setMap(map);
        }
        mapView.invalidate();
        mapBean = map;
        setVisibleOrGone(mapBean.isInvalid(), noDataView);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a8_robot_pin_to;
    }

    @Override
    public void onBackPressed() {
        // Either the local flag or the device's own pin-to state is enough to require
        // confirmation.
        if (pinToRunning || SweeperUtils.getSweeperApi().isPinToing(deviceBean)) {
            showStopPinToDialog();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceStore.getInstance().removePropertiesObserver(deviceDataObserver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DeviceStore.getInstance().addDeviceObserverSticky(mapBeanObserver);
        DeviceStore.getInstance().addConnectionObserver(mapDrawObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceStore.getInstance().removeDeviceObserver(mapBeanObserver);
        DeviceStore.getInstance().removeConnectionObserver(mapDrawObserver);
    }

    @Override
    public void initContent() {
        // A null current device closes the screen before any view is bound.
        mapBean = DeviceStore.getInstance().getCurrentDevice();
        if (mapBean == null) {
            Logger.debug("mapBean == null，可能程序被杀了，如需编辑请重进");
            finish();
            return;
        }

        setTitle(StringResources.a8_pin_n_go);

        mapView = findViewById(ViewIds.mapView);
        noDataView = findViewById(ViewIds.llNoData);
        ((TextView) findViewById(ViewIds.tvNoDataInfo)).setText(StringResources.a8_no_map);
        setVisibleOrGone(mapBean.isInvalid(), noDataView);


        gotoButton = findViewById(ViewIds.flGoto);
        stopButton = findViewById(ViewIds.flStop);

        bindClickByIds(clickListener, this, ViewIds.llLocalClean, ViewIds.llGoto, ViewIds.llStop);

        initData();

        // Go is shown and stop hidden at first, until a property update reports the pin-to state.
        setVisibleOrGone(true, gotoButton);
        setVisibleOrGone(false, stopButton);
        // The properties observer is added last, after the buttons and map view it changes are
        // bound.
        DeviceStore.getInstance().addPropertiesObserver(deviceDataObserver);
    }

    @Override
    public void onDeviceChanged() {
        super.onDeviceChanged();
        // The robot marker is drawn from the map's path data (the last point), so a redraw keeps it in step.
        mapView.invalidate();
    }
}
