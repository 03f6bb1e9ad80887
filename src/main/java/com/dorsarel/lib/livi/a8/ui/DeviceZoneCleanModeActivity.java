/*
 * Lets the user give each zone of one stored map a suction and spray level, then sends the result
 * to the robot. The map is looked up from the "Mode" intent extra and a copy is shown in the
 * MapView. Edits live in the view's map data, while the field mapBean stays the unedited baseline.
 * Tapping a zone opens CleanModeDialog, and confirming stores a CleanMethod in that zone. Saving
 * packs the zones into bytes and sends a customize request, then waits up to 5 seconds for
 * property "123", may request the map again and wait for it, and closes. Back press asks before
 * discarding unsaved edits.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import log.Logger;
import app.core.observer.TypedObserver;
import app.ui.listener.DebouncedClickListener;
import app.bean.CleanMethod;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.bean.ZoneInfo;
import app.core.request.DeviceControlProvider;
import app.device.state.DeviceStore;
import app.res.IntegerValues;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.ui.dialog.TipsDialog;
import com.dorsarel.lib.livi.device.api.RobotStatus;
import com.dorsarel.lib.livi.device.api.RobotStatusFacade;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.a8.ui.cleanmode.CleanModeDialog;
import com.dorsarel.lib.livi.map.MapListenerUtils;
import com.dorsarel.lib.livi.map.MapTouchCallback;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.lib.livi.map.helper.MapResources;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * 自定义模式
 */
public class DeviceZoneCleanModeActivity extends BaseDeviceActivity {
    /**
     * Baseline map from DeviceStore; hasChanges encodes it and compares it with the edited copy
     * held by mapView, so it must never be edited directly.
     */
    private MapBean mapBean;
    private MapView mapView;
    private View okButton;
    /**
     * Main-thread handler that holds only the 5-second save timeout; reused, and cleared before
     * each new timeout.
     */
    private Handler refreshHandler;
    /**
     * Created once and re-added on each save; it waits for the device property that confirms the
     * customize request.
     */
    private TypedObserver<Map<String, Object>> responseObserver;
    private Handler anyoneMapHandler;
    private TypedObserver<MapBean> anyoneMapObserver;

    /**
     * Registered in onStart and removed in onStop, so device map pushes only arrive while the
     * screen is visible.
     */
    private TypedObserver<MapBean> mapDataObserver = new TypedObserver<MapBean>() {
        @Override
        public void onUpdate(Observable observable, MapBean newMapBean) {
            Logger.info("dataUpdate");
            if (newMapBean == null) {
                return;
            }
            // Pushes for other maps are ignored; only the map being edited can replace the
            // baseline.
            if (newMapBean.getMapId() != mapBean.getMapId()) {
                return;
            }
            // The pushed map becomes the new baseline for hasChanges, and a copy of it goes to the
            // view through updateMap.
            mapBean = newMapBean;
            updateMap(mapBean.copyWithData(false));
        }
    };

    private MapTouchCallback mapTouchListener = new MapTouchCallback() {

        @Override
        public void onMapUpdated() {
            MapListenerUtils.notifyMapUpdated(this);
        }

        @Override
        public void onByteEvent(byte value) {
            MapListenerUtils.notifyByteEvent(this, value);
        }

        @Override
        public void onIntEvent(int value) {
            // value is used as a zone key into the sparse array of regions of the map shown in the
            // view.
            SparseArray<ZoneInfo> zoneInfos = mapView.getMapParams().getMapData().getRegions();
            ZoneInfo zoneInfo = zoneInfos.get(value);
            // A tapped zone with no entry gets an empty ZoneInfo stored under its key. The
            // dialog's confirm then writes into an object the map already holds, so encodeZones
            // sees the choice.
            if (zoneInfo == null) {
                zoneInfo = new ZoneInfo();
                zoneInfos.put(value, zoneInfo);
            }
            showZoneDialog(zoneInfo);
        }

        @Override
        public void onRobotPoseChanged(LocationZone newPose) {
            MapListenerUtils.notifyRobotPoseChanged(this, newPose);
        }

        @Override
        public void onBooleanEvent(boolean value) {
            MapListenerUtils.notifyBooleanEvent(this, value);
        }
    };

    // 弹出区域属性设置
    private void showZoneDialog(ZoneInfo zoneInfo) {
        String zoneName = MapResources.getZoneName(zoneInfo);
        CleanMethod cleanMethod = zoneInfo.getCleanMethod();
        CleanModeDialog dialog = new CleanModeDialog(this);
        dialog.init();
        dialog.setMode(1);
        // Robot style 2 offers the fixed suction levels 3 to 6 and no spray levels. Any other
        // style takes suction from the reachable ids and spray from the blocked ids of the robot's
        // current zone.
        if (getResources().getInteger(IntegerValues.a8_robot_style) == 2) {
            dialog.setSuctionLevels(3, 4, 5, 6);
        } else {
            RobotStatus.ZoneRange zoneRange = RobotStatusFacade.getRobotStatus().getCurrentZone();
            dialog.setSuctionLevels(zoneRange.getReachableIds());
            dialog.setSprayLevels(zoneRange.getBlockedIds());
        }
        // The dialog starts from the zone's current method, which may be null for a zone never
        // set.
        dialog.setSettings(cleanMethod);
        dialog.setConfirmListener(new CleanModeDialog.OnConfirmListener() {
            @Override
            public void onConfirm(CleanMethod cleanMethod) {
                Logger.debug(cleanMethod);
                // The chosen method replaces the zone's method in place; invalidate redraws the
                // map so it shows at once.
                zoneInfo.setCleanMethod(cleanMethod);
                mapView.invalidate();
            }
        });
        // A zone with no name gets a hidden title instead of an empty one.
        if (!TextUtils.isEmpty(zoneName)) {
            dialog.setTitle(zoneName);
        } else {
            dialog.setTitleVisible(false);
        }
        dialog.show();
    }

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v.getId() == ViewIds.ivOK) {
                saveZones();
            } else if (v.getId() == ViewIds.llClear) {
                // Clear nulls the method of every zone but keeps the zones, so encodeZones then
                // yields an empty array and nothing is drawn for them.
                SparseArray<ZoneInfo> zoneInfos = mapView.getMapParams().getMapData().getRegions();
                for (int i = 0; i < zoneInfos.size(); i++) {
                    ZoneInfo zoneInfo = zoneInfos.valueAt(i);
                    if (zoneInfo != null) {
                        zoneInfo.setCleanMethod(null);
                    }
                }
                mapView.invalidate();
            }
        }
    };

    /**
     * Encodes the edited map held by the view, not the baseline, and sends it.
     */
    private void saveZones() {
        byte[] data = encodeZones(mapView.getMapParams().getMapData());
        sendCustomize(data);
    }

    private void sendCustomize(byte[] data) {
        // The listener and its timeout are set up before the request is made, so a quick property
        // reply is not lost.
        registerResponseListener();
        addRequest(DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().customize(mapBean.getMapId(), data), true, (code, message, data1) -> {
            // A null or false result means the request did not go through. The progress is
            // dismissed and the listener and timeout are removed, so the timeout toast never
            // shows.
            if (data1 == null || !data1) {
                dismissProgress(true);
                unregisterResponseListener();
            }
        }));
    }

    /**
     * The parameter hides the field of the same name, so this encodes whichever map is passed: the
     * edited one or the baseline.
     */
    private byte[] encodeZones(final MapBean mapBean) {
        SparseArray<ZoneInfo> zoneInfos = mapBean.getRegions();
        final List<Byte> list = new ArrayList<>();

        // Null or empty regions give a zero-length array.
        if (zoneInfos != null && zoneInfos.size() > 0) {
            // SparseArray index order is ascending key order, so output is sorted by zone id and
            // two maps with the same settings encode to equal arrays.
            for (int i = 0; i < zoneInfos.size(); i++) {
                ZoneInfo zoneInfo = zoneInfos.valueAt(i);
                CleanMethod cleanMethod = zoneInfo.getCleanMethod();
                // Only zones with a method are written, as triples (zone key, suction, spray).
                // Example: zone 2 with suction 3 and spray 1, plus zone 5 with no method, gives
                // [2, 3, 1]. Each cast keeps only the low 8 bits.
                if (cleanMethod != null) {
                    list.add((byte) zoneInfos.keyAt(i));
                    list.add((byte) cleanMethod.getSuctionLevel());
                    list.add((byte) cleanMethod.getSprayLevel());
                }
            }
        }

        byte[] data = new byte[list.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = list.get(i);
        }

        return data;
    }

    /**
     * Gets the bytes encoded when the change was found. "Save" sends them and "not save" closes
     * the screen without sending.
     */
    private void confirmUnsavedChanges(byte[] data) {
        TipsDialog dialog = new TipsDialog(this);
        dialog.setTitle(StringResources.a8_current_edit_not_saved_tips);
        dialog.setLeftButton(StringResources.livi_not_save, new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        dialog.setRightButton(StringResources.livi_save, new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                sendCustomize(data);
            }
        });
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a8_zone_clean_mode;
    }

    @Override
    public void onBackPressed() {
        // hasChanges opens the confirm dialog itself when it returns true, so the back press is
        // swallowed and the dialog decides what happens.
        if (!hasChanges()) {
            // 如果没有修改就退出
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        DeviceStore.getInstance().addDeviceObserverSticky(mapDataObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceStore.getInstance().removeDeviceObserver(mapDataObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending timeout and removes both observers, so no callback runs against a
        // destroyed activity.
        unregisterResponseListener();
        unregisterAnyoneMapListener();
    }

    @Override
    public void initContent() {

        Intent intent = getIntent();
        // The "Mode" extra is the id of the map to edit; -1 if it is missing.
        int id = intent.getIntExtra("Mode", -1);
        mapBean = DeviceStore.getInstance().findDeviceByPid(id);

        // With no stored map there is nothing to edit, so the screen closes before any view is
        // touched.
        if (mapBean == null) {
            Logger.info("mapBean == null，可能程序被杀了，如需编辑请重进");
            finish();
            return;
        }

        setTitle(StringResources.a8_customize_mode);

        mapView = findViewById(ViewIds.mapView);
        mapView.setMapTouchListener(mapTouchListener);

        okButton = findViewById(ViewIds.ivOK);
        // The clear row and the OK button share one listener that tells them apart by view id.
        findViewById(ViewIds.llClear).setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);

        initData();
    }

    private void initData() {
        // The view gets a copy, so touch edits change only the copy and hasChanges can compare it
        // with the untouched field.
        mapView.setMapType(19);
        MapBean mapBean = this.mapBean.copy();
        mapView.applyMap(mapBean, false);
    }

    private void registerResponseListener() {
        // Calling this again cancels the earlier timeout, so at most one is pending.
        if (refreshHandler == null) {
            refreshHandler = new Handler(Looper.getMainLooper());
        } else {
            refreshHandler.removeCallbacksAndMessages(null);
        }

        // No confirming property within 5000 ms: drop the progress, stop listening and show a
        // timeout message.
        refreshHandler.postDelayed(() -> {
            dismissProgress(true);
            unregisterResponseListener();
            showLongResource(StringResources.a8_response_timeout);
        }, 5000);

        if (responseObserver == null) {
            responseObserver = new TypedObserver<Map<String, Object>>() {
                @Override
                public void onUpdate(Observable observable, Map<String, Object> stringObjectMap) {
                    // Only a map that holds the key "123" counts as the reply; other property
                    // updates are ignored and the timeout stays pending.
                    if (stringObjectMap.get("123") != null) {
                        unregisterResponseListener();
                        setResult(-7);

                        // If there is no current device, or it is on the map just edited, the map
                        // is requested again before closing. Otherwise the screen closes at once.
                        if (DeviceStore.getInstance().getCurrentDevice() == null
                                    || DeviceStore.getInstance().getCurrentDevice().getMapId() == mapView.getMapParams().getMapData().getMapId()) {
                            waitForAnyoneMap();
                        } else {
                            dismissProgress(true);
                            finish();
                        }
                    }
                }
            };
        }
        DeviceStore.getInstance().addPropertiesObserver(responseObserver);
    }

    /**
     * 设备传回的当前地图数据
     */
    private void updateMap(MapBean newMapBean) {
        if (newMapBean == null) {
            return;
        }
        MapBean old = mapView.getMapParams().getMapData();
        if (old != null) {
            // If the pushed map has the same layout, or is no narrower or no shorter than the one
            // shown, the user's zone settings move onto it and the view is marked modified.
            // Example: new width 100 against old width 80 is enough by itself.
            if (newMapBean.isSameLayout(old) || newMapBean.getWidth() >= old.getWidth() || newMapBean.getHeight() >= old.getHeight()) {
                newMapBean.setRegions(old.getRegions());
                mapView.getMapParams().setModified(true);
            }
        }

        mapView.setMap(newMapBean);
    }

    /**
     * Safe to call before waitForAnyoneMap ever ran; each part is skipped while still null.
     */
    private void unregisterAnyoneMapListener() {
        if (anyoneMapHandler != null) {
            anyoneMapHandler.removeCallbacksAndMessages(null);
        }
        if (anyoneMapObserver != null) {
            DeviceStore.getInstance().removeDeviceObserver(anyoneMapObserver);
        }
    }

    private void unregisterResponseListener() {
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        if (responseObserver != null) {
            DeviceStore.getInstance().removePropertiesObserver(responseObserver);
        }
    }

    /**
     * 是否有修改
     */
    private boolean hasChanges() {
        Logger.info("checkChange");
        // The edited map is compared with the baseline; equal encodings mean no zone method was
        // added, removed or changed.
        byte[] nowData = encodeZones(mapView.getMapParams().getMapData());

        byte[] oldData = encodeZones(mapBean);

        if (Arrays.equals(nowData, oldData)) {
            // 没有修改
            return false;
        } else {
            // The encoding already made is passed on, so "save" sends exactly what was compared.
            confirmUnsavedChanges(nowData);
            return true;
        }
    }

    /**
     * Second wait after a confirmed save: ask the device for this map and close once a map with
     * the same id arrives, or show a timeout after 5000 ms.
     */
    private void waitForAnyoneMap() {
        if (anyoneMapHandler == null) {
            anyoneMapHandler = new Handler(Looper.getMainLooper());
        } else {
            anyoneMapHandler.removeCallbacksAndMessages(null);
        }

        anyoneMapHandler.postDelayed(() -> {
            dismissProgress(true);
            unregisterAnyoneMapListener();
            showLongResource(StringResources.a8_response_timeout);
        }, 5000);

        if (anyoneMapObserver == null) {
            anyoneMapObserver = new TypedObserver<MapBean>() {
                @Override
                public void onUpdate(Observable observable, MapBean value) {
                    Logger.debug("anyoneMapObserver dataUpdate ", value);
                    if (value == null) {
                        return;
                    }
                    // Maps with another id do not end the wait.
                    if (value.getMapId() != mapBean.getMapId()) {
                        return;
                    }

                    dismissProgress(true);
                    unregisterAnyoneMapListener();
                    finish();
                }
            };
        }
        // The observer is added before the request is sent, so a fast reply is not missed.
        DeviceStore.getInstance().addDeviceObserver(anyoneMapObserver);

        addRequest(DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().getAnyoneMap(mapBean.getMapId()), true, (code, message, data1) -> {
            // A null or false result ends the wait without closing the screen.
            if (data1 == null || !data1) {
                dismissProgress(true);
                unregisterAnyoneMapListener();
            }
        }));
    }
}
