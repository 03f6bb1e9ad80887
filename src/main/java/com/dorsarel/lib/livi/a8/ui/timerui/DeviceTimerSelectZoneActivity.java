/*
 * Lets the user pick zones on a map for a timed clean and returns them as a parameter map.
 * initContent wires up the views and reads the mode and the earlier parameters from the intent;
 * when the saved clean mode equals this mode, the saved zone selection is kept for restoring. When
 * the base class delivers maps, onMapsLoaded picks a map, restores the saved zones if all of them
 * still exist, and shows it. Map taps toggle zone ids in the map view's path list, the count
 * button cycles from 1 to 3, and the map chooser activity can swap the map. Confirming packs the
 * map id, count and zones into a result and finishes.
 */
package com.dorsarel.lib.livi.a8.ui.timerui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.view.IntentBuilder;
import log.Logger;
import app.ui.listener.DebouncedClickListener;
import app.bean.Command;
import app.bean.MapBean;
import app.device.state.DeviceStore;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;

import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.a8.api.model.SelectZoneInfo;
import com.dorsarel.lib.livi.map.MapTouchCallback;
import com.dorsarel.lib.livi.map.MapView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceTimerSelectZoneActivity extends DeviceTimerBaseActivity {

    /**
     * Zones from the incoming parameters; null unless their clean mode matched the requested mode.
     */
    private SelectZoneInfo savedZoneInfo;
    private HashMap<String, Object> deviceParams;
    private String mode;

    private MapView mapView;
    private TextView cleanCountText;
    private TextView tipsText;
    private View okButton;
    private View noDataView;
    private TextView noDataInfoText;

    /**
     * Number of cleaning passes sent with the selection; the click handler keeps it in 1..3, and a
     * restored zone type is copied into it directly.
     */
    int cleanCount = 1;

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == ViewIds.ivOK) {
                confirmSelection();
            } else if (id == ViewIds.llSelectMap) {
                // The chooser opens only after the map list has loaded, because the picked id is
                // looked up in that cached list in onActivityResult.
                if (DeviceStore.getInstance().getDeviceList() == null) return;
                // Request code 1 matches the check in onActivityResult.
                DeviceTimerSelectZoneActivity.this.startActivityForResultSafely(1, DeviceTimerSelectMapActivity.class);
            } else if (id == ViewIds.tvCleanCount) {
                // 清扫次数在 1 到 3 之间循环
                if (++cleanCount > 3) {
                    cleanCount = 1;
                }
                updateInfo();
            }
        }
    };

    private MapTouchCallback mapTouchListener = new MapTouchCallback() {

        @Override
        public void onIntEvent(int id) {
            // 选择区域或者取消
            List<Integer> zoneList = mapView.getMapParams().getPathIds();
            if (zoneList.contains(id)) {
                zoneList.remove(Integer.valueOf(id));
            } else {
                zoneList.add(id);
            }

            updateInfo();

            // refresh
            mapView.refreshMap();
        }
    };

    private void showMap(MapBean map) {
        // A null or invalid map shows the no-data panel instead of the map.
        if (map == null || map.isInvalid()) {

            setVisibleOrGone(true, noDataView);
            setVisibleOrGone(false, mapView);
            noDataInfoText.setText(StringResources.a8_no_zone_map);

        } else {

            setVisibleOrGone(false, noDataView);
            setVisibleOrGone(true, mapView);

            // resetRoom is set only when no map is shown yet or the size or content differs, so
            // reshowing the same map does not set it.
            MapBean curMap = getCurMap();
            if (curMap == null
                    || curMap.getWidth() != map.getWidth()
                    || curMap.getHeight() != map.getHeight()
                    || !map.isSameContent(curMap)) {
                mapView.setResetRoom(true);
            }
            mapView.setMap(map);
        }

        updateInfo();
    }

    private MapBean getCurMap() {
        return mapView.getMapParams().getMapData();
    }

    private void initData() {
        mode = getIntent().getStringExtra("String");
        // The cast assumes a HashMap of String to Object; a missing extra gives null, and then
        // nothing is restored.
        deviceParams = (HashMap<String, Object>) getIntent().getSerializableExtra("Serializable");

        Logger.info("mode:", mode);
        Logger.info("dps:", deviceParams);

        if (deviceParams != null) {
            // Saved zones are reused only when the clean mode stored in the parameters equals the
            // mode this screen was opened with.
            String requestMode = SweeperUtils.getSweeperApi().getValue(deviceParams, "101", "cleanMode", "");
            if (TextUtils.equals(mode, requestMode)) {
                // 获取保存的数据
                savedZoneInfo = SweeperUtils.getSweeperApi().getSelectZoneInfo(deviceParams);
            }
        }
    }

    @Override
    public void initContent() {

        setTitleText(StringResources.a8_select_zone_clean_name);

        mapView = findViewById(ViewIds.mapView);
        mapView.setMapType(22);

        cleanCountText = findViewById(ViewIds.tvCleanCount);
        tipsText = findViewById(ViewIds.tvTips);
        tipsText.setText(StringResources.livi_loading);
        okButton = findViewById(ViewIds.ivOK);
        noDataView = findViewById(ViewIds.llNoData);
        noDataInfoText = findViewById(ViewIds.tvNoDataInfo);

        setVisibleOrGoneAll(false, findViewById(ViewIds.ivAddLocation), findViewById(ViewIds.tvAddLocationTips));

        mapView.setMapTouchListener(mapTouchListener);

        bindClickByIds(clickListener, this, okButton, ViewIds.llSelectMap, cleanCountText);

        initData();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a8_timer_select_zone;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the map chooser that carry data are handled; a cancel leaves the
        // current map.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            MapBean curMap = getCurMap();

            // An id that is not in the cached list leaves the screen unchanged.
            int newId = data.getIntExtra("Mode", 0);
            MapBean newMap = findCachedMapById(newId);
            if (newMap == null) {
                return;
            }

            // 地图已经改变了
            if (curMap != null && curMap.getMapId() != newId) {
                // Zone ids belong to one map, so picking a different map clears the selection,
                // while picking the same map keeps it.
                mapView.getMapParams().getPathIds().clear();
            }

            showMap(newMap);
        }
    }

    /**
     * Shows a hint and stays open when there is no valid map or no zone is selected; otherwise it
     * builds the result and finishes.
     */
    private void confirmSelection() {
        MapBean curMap = getCurMap();
        int resourceId;
        if (curMap == null || curMap.isInvalid()) {
            resourceId = StringResources.a8_no_map;
        } else {
            List<Integer> zoneList = mapView.getMapParams().getPathIds();
            if (zoneList.size() == 0) {
                resourceId = StringResources.a8_please_select_clean_zone;
            } else {
                // The result holds the entries from selectClean plus the setMap command's key and
                // value, so the receiver gets both the zones and the map to use.
                Map<String, Object> resultMap = SweeperUtils.getSweeperApi().selectClean("timer", curMap.getMapId(), cleanCount, zoneList);
                Command setMapCommand = SweeperUtils.getSweeperApi().setCurrentMap("setMap", curMap.getMapId());
                resultMap.put(setMapCommand.getKey(), setMapCommand.getValue());

                // The result is attached only if selectClean returned a HashMap; otherwise the
                // screen still finishes without setting a result.
                if (resultMap instanceof HashMap) {
                    IntentBuilder builder = IntentBuilder.create();
                    builder.putString(mode);
                    builder.putSerializable((HashMap<String, Object>) resultMap);
                    setResult(RESULT_OK, builder.build());
                }
                finish();
                return;
            }
        }

        showShortResource(resourceId);
    }

    private void updateInfo() {
        // Example: cleanCount 2 shows "×2".
        cleanCountText.setText("\u00d7" + cleanCount);

        int selectedZones = mapView.getMapParams().getPathIds().size();
        if (selectedZones > 0) {
            tipsText.setText(getString(StringResources.a8_added_clean_zone_what, selectedZones));
        } else {
            tipsText.setText(StringResources.a8_please_select_clean_zone);
        }
    }

    @Override
    protected void onMapsLoaded(List<MapBean> maps) {
        MapBean curMap = getCurMap();
        // Runs only while no map is shown, so later list updates do not replace the displayed map
        // or the user's selection.
        if (curMap == null) {

            if (savedZoneInfo == null) {
                curMap = findBestMap(maps, 0);
            } else {
                // The saved zone id is passed as the preferred map id, and zones are restored only
                // if findBestMap returned that very map.
                curMap = findBestMap(maps, savedZoneInfo.getZoneId());
                // 将保存的数据加载进来
                if (curMap != null && curMap.getMapId() == savedZoneInfo.getZoneId()) {
                    List<Integer> savedList = savedZoneInfo.getZoneIds();
                    // Example: saved zones [3, 5] on a map whose id set holds 3 and 7 fails at 5,
                    // so nothing is restored and cleanCount keeps its value.
                    boolean allFound = true;
                    Set<Integer> idSet = curMap.getIdSet();
                    for (Integer id : savedList) {
                        if (!idSet.contains(id)) {
                            allFound = false;
                            break;
                        }
                    }

                    // 保存的区域在当前地图上都存在时才恢复
                    if (allFound) {
                        mapView.getMapParams().getPathIds().addAll(savedList);
                        cleanCount = savedZoneInfo.getZoneType();
                    }
                }
            }

            showMap(curMap);
        }
    }
}
