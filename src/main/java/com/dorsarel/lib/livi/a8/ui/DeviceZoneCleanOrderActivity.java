/*
 * Lets the user choose the order in which a map's zones are cleaned, then sends that order to the
 * robot. The map comes from the "Mode" intent extra, and a copy is shown in the MapView, whose
 * path ids mirror the copy's clean order for drawing. Tapping a zone toggles its id in the order,
 * and clear empties it. Saving filters the order to zones that have route segments, sends it,
 * waits up to 5 seconds for property "125", and may fetch the map again before closing. The
 * baseline field, observers, timeouts and back handling work as in the zone clean mode screen.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import log.Logger;
import app.core.observer.TypedObserver;
import app.ui.listener.DebouncedClickListener;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.core.request.DeviceControlProvider;
import app.device.state.DeviceStore;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.ui.dialog.TipsDialog;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.map.MapListenerUtils;
import com.dorsarel.lib.livi.map.MapTouchCallback;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * 编辑区域清扫顺序
 */
public class DeviceZoneCleanOrderActivity extends BaseDeviceActivity {
    /**
     * Baseline map; hasChanges compares its encoded order with the edited copy in the view.
     */
    private MapBean mapBean;
    private MapView mapView;
    private View okButton;
    private Handler refreshHandler;
    private TypedObserver<Map<String, Object>> responseObserver;
    private Handler anyoneMapHandler;
    private TypedObserver<MapBean> anyoneMapObserver;

    private TypedObserver<MapBean> mapDataObserver = new TypedObserver<MapBean>() {
        @Override
        public void onUpdate(Observable observable, MapBean newMapBean) {
            // Same filter as the mode screen: null pushes and pushes for other map ids are
            // ignored, and a match becomes the new baseline.
            Logger.info("dataUpdate");
            if (newMapBean == null) {
                return;
            }
            if (newMapBean.getMapId() != mapBean.getMapId()) {
                return;
            }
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
            // Boxing to Integer makes remove pick remove(Object), so the zone id is removed and
            // not the element at that index.
            Integer id = value;
            List<Integer> order = mapView.getMapParams().getMapData().getCleanOrder();
            // A tap toggles a zone: present ids are removed and others are appended at the end.
            // Example: order [3, 1], tap 1 gives [3]; tap 4 then gives [3, 4].
            if (order.contains(id)) {
                order.remove(id);
            } else {
                order.add(id);
            }
            // The view draws from its path ids, so they are rebuilt from the order after every
            // change before refreshMap.
            List<Integer> selectedOrder = mapView.getMapParams().getPathIds();
            selectedOrder.clear();
            selectedOrder.addAll(order);
            mapView.refreshMap();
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

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v.getId() == ViewIds.ivOK) {
                saveOrder();
            } else if (v.getId() == ViewIds.llClear) {
                //全清
                mapView.getMapParams().getPathIds().clear();
                mapView.getMapParams().getMapData().getCleanOrder().clear();
                mapView.refreshMap();
            }
        }
    };

    /**
     * Encodes the edited map's order, dropping ids without route segments, and sends it.
     */
    private void saveOrder() {
        int[] order = encodeOrder(mapView.getMapParams().getMapData());
        sendCustomizeOrder(order);
    }

    private void sendCustomizeOrder(int[] order) {
        // The listener and its timeout start before the request, so a quick reply is not lost.
        registerResponseListener();
        addRequest(DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().customizeOrder(mapBean.getMapId(), order), true, (code, message, data) -> {
            // A null or false result means the request failed; the progress, listener and timeout
            // are removed.
            if (data == null || !data) {
                dismissProgress(true);
                unregisterResponseListener();
            }
        }));
    }

    /**
     * Gets the order encoded when the change was found. "Save" sends it and "not save" closes
     * without sending.
     */
    private void confirmUnsavedChanges(int[] order) {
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
                sendCustomizeOrder(order);
            }
        });
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a8_zone_clean_order;
    }

    @Override
    public void onBackPressed() {
        // When there are changes, hasChanges has already opened the confirm dialog, so back does
        // nothing more.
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
        // Cancels pending timeouts and removes both observers before the activity is gone.
        unregisterResponseListener();
        unregisterAnyoneMapListener();
    }

    @Override
    public void initContent() {

        Intent intent = getIntent();
        int id = intent.getIntExtra("Mode", -1);
        mapBean = DeviceStore.getInstance().findDeviceByPid(id);

        // No map for the given id means nothing to edit, so the screen closes before any view is
        // touched.
        if (mapBean == null) {
            Logger.info("mapBean == null，可能程序被杀了，如需编辑请重进");
            finish();
            return;
        }

        setTitle(StringResources.a8_clean_order);

        mapView = findViewById(ViewIds.mapView);
        mapView.setMapTouchListener(mapTouchListener);

        okButton = findViewById(ViewIds.ivOK);
        findViewById(ViewIds.llClear).setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);

        initData();
    }

    private void initData() {
        mapView.setMapType(20);
        MapBean mapBean = this.mapBean.copy();
        // Path ids are seeded from the copy's saved order before the map is applied, so the
        // existing order is drawn at once.
        mapView.getMapParams().getPathIds().addAll(mapBean.getCleanOrder());
        mapView.applyMap(mapBean, false);
    }

    private void registerResponseListener() {
        // A second save cancels the earlier timeout, so only one is pending.
        if (refreshHandler == null) {
            refreshHandler = new Handler(Looper.getMainLooper());
        } else {
            refreshHandler.removeCallbacksAndMessages(null);
        }

        refreshHandler.postDelayed(() -> {
            dismissProgress(true);
            unregisterResponseListener();
            showLongResource(StringResources.a8_response_timeout);
        }, 5000);

        if (responseObserver == null) {
            responseObserver = new TypedObserver<Map<String, Object>>() {
                @Override
                public void onUpdate(Observable observable, Map<String, Object> stringObjectMap) {
                    // Only an update that holds the key "125" counts as the reply to the order
                    // request.
                    if (stringObjectMap.get("125") != null) {
                        unregisterResponseListener();
                        setResult(-7);

                        // If there is no current device, or it is on this map, the map is fetched
                        // again before closing. Otherwise the screen closes straight away.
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

    private void updateMap(MapBean newMapBean) {
        if (newMapBean == null) {
            return;
        }
        MapBean old = mapView.getMapParams().getMapData();
        if (old != null) {
            // If the pushed map has the same layout or is no narrower or no shorter, the user's
            // order moves onto it and the view is marked modified.
            if (newMapBean.isSameLayout(old) || (newMapBean.getWidth() >= old.getWidth())
                                                         || (newMapBean.getHeight() >= old.getHeight())) {
                newMapBean.setCleanOrder(old.getCleanOrder());
                mapView.getMapParams().setModified(true);
            }

            // Whenever a map was shown before, path ids are rebuilt from the new map's order,
            // whether it was carried over or not.
            List<Integer> selectedOrder = mapView.getMapParams().getPathIds();
            selectedOrder.clear();
            selectedOrder.addAll(newMapBean.getCleanOrder());
        }

        mapView.setMap(newMapBean);
    }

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
        int[] nowOrder = encodeOrder(mapView.getMapParams().getMapData());
        // Both orders are filtered with the view's route segments, so ids without a segment never
        // count as a change.
        int[] oldOrder = encodeOrder(mapBean);

        if (Arrays.equals(nowOrder, oldOrder)) {
            return false;
        } else {
            confirmUnsavedChanges(nowOrder);
            return true;
        }
    }

    public int[] encodeOrder(MapBean mapBean) {
        // Works on a copy, so dropping ids does not change the map's own order.
        List<Integer> list = new ArrayList<>(mapBean.getCleanOrder()); // 顺序
        SparseArray<?> zoneInfos = mapView.getMapParams().getRouteSegments();
        // With no route segments there is nothing to order, and an empty array is returned.
        if (zoneInfos == null) {
            return new int[0];
        }
        Iterator<Integer> it = list.iterator();
        // Drops ids with no route segment and keeps the rest in tap order. Example: order [3, 7,
        // 1] with segments for 1 and 3 gives [3, 1].
        while (it.hasNext()) {
            int zoneId = it.next();
            if (zoneInfos.get(zoneId) == null) {
                it.remove();
            }
        }
        int[] order = new int[list.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = list.get(i);
        }
        return order;
    }

    /**
     * After a confirmed save, asks the device for this map and closes once a map with the same id
     * arrives; otherwise it times out after 5000 ms.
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
                    if (value.getMapId() != mapBean.getMapId()) {
                        return;
                    }

                    dismissProgress(true);
                    unregisterAnyoneMapListener();
                    finish();
                }
            };
        }
        // Added before the request so a fast map push is seen.
        DeviceStore.getInstance().addDeviceObserver(anyoneMapObserver);

        addRequest(DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().getAnyoneMap(mapBean.getMapId()), true, (code, message, data1) -> {
            // A failed request ends the wait but leaves the screen open.
            if (data1 == null || !data1) {
                dismissProgress(true);
                unregisterAnyoneMapListener();
            }
        }));
    }
}
