/*
 * Sets up a timed clean by showing the device's current map with its predefined paint locations,
 * then returns the selected ones with a pass count. initContent finds the views and calls
 * initData, which reads the intent extras, keeps paintData only when the stored mode equals the
 * mode passed in, and shows the map at once. showMap fills the map-object list with every paint
 * location of the map and, when paintData exists, fills the charger-object list with the locations
 * matching the remembered points and takes the count from the map. updateInfo counts the
 * charger-object list, and save requires both lists to be non-empty.
 */
package com.dorsarel.lib.livi.a8.ui.timerui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.view.IntentBuilder;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.device.state.DeviceStore;
import app.bluetooth.TimerManager;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.ui.listener.DebouncedClickListener;
import log.Logger;

import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.a8.api.model.PaintData;
import com.dorsarel.lib.livi.map.MapTouchCallback;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定时清扫选择指定区域
 */
public class DeviceTimerSelectLocationNovelActivity extends BaseDeviceActivity {
    private int cleanCount = 1;
    private TextView tvCleanCount;
    private TextView tvTips;
    private MapView mapView;
    private View ivOK;
    private View llNoData;
    private TextView tvNoDataInfo;
    /**
     * Mode from the "String" extra; it decides whether paintData is restored and is echoed in the
     * result.
     */
    private String cleanMode;
    private HashMap<String, Object> dpsData;
    /**
     * Remembered selection; when non-null, showMap rebuilds the chosen locations from its points.
     */
    private PaintData paintData;

    /**
     * 显示地图
     */
    private void showMap(MapBean map) {
        Logger.info("setMap:", map);
        // A null or invalid map shows the no-data panel; updateInfo still runs.
        if (map == null || map.isInvalid()) {
            setVisibleOrGone(true, llNoData);
            setVisibleOrGone(false, mapView);
            tvNoDataInfo.setText(StringResources.a8_no_zone_map);
        } else {
            setVisibleOrGone(false, llNoData);
            setVisibleOrGone(true, mapView);
            MapBean curMap = getCurMap();
            //检测地图变化
            if (curMap == null || curMap.getWidth() != map.getWidth() || curMap.getHeight() != map.getHeight() || !map.isSameContent(curMap)) {
                mapView.setResetRoom(true);
            }
            mapView.setMap(map);
            // Map objects are rebuilt from the map's paint locations on each call, so earlier
            // contents are replaced.
            mapView.getMapParams().getMapObjects().clear();
            mapView.getMapParams().getMapObjects().addAll(map.getPaintLocations());
            if (paintData != null) {
                int[] paintPoints = paintData.getPaintPoints();
                // Charger objects hold the selected subset: paint locations filtered by
                // TimerManager against the remembered points.
                mapView.getMapParams().getChargerObjects().clear();
                List<LocationZone> locationZones = TimerManager.getInstance().filterByCodes(map.getPaintLocations(), paintPoints);
                mapView.getMapParams().getChargerObjects().addAll(locationZones);
                // The count comes from the map, not from paintData.
                cleanCount = map.getPaintCleanTimes();
            }
            // A count of 0 is raised to 1 so the display never shows ×0.
            if (cleanCount == 0) {
                cleanCount = 1;
            }
        }
        updateInfo();
    }

    /**
     * 获取当前地图
     */
    private MapBean getCurMap() {
        return mapView.getMapParams().getMapData();
    }


    /**
     * 点击事件
     *
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            int id = view.getId();
            // Only OK and the count label are bound here; other ids return without a refresh.
            if (id == ViewIds.ivOK) {
                save();
            } else if (id == ViewIds.tvCleanCount) {
                // Count cycles 1→2→3→1.
                cleanCount++;
                if (cleanCount > 3) {
                    cleanCount = 1;
                }
            } else {
                return;
            }
            updateInfo();
        }
    };


    private void initData() {
        cleanMode = getIntent().getStringExtra("String");
        dpsData = (HashMap<String, Object>) getIntent().getSerializableExtra("Serializable");
        Logger.info("mode:", cleanMode);
        Logger.info("dps:", dpsData);
        //有dps数据时读取记忆的区域
        if (dpsData != null) {
            // Reads "cleanMode" under key "101", defaulting to an empty string.
            String mode = SweeperUtils.getSweeperApi().getValue(dpsData, "101", "cleanMode", "");
            if (TextUtils.equals(cleanMode, mode)) {
                paintData = SweeperUtils.getSweeperApi().getPaintData(dpsData);
            }
        }
        // The current device's map is shown straight away instead of waiting for a map load.
        showMap(DeviceStore.getInstance().getCurrentDevice());
    }

    private MapTouchCallback mapTouchListener = new MapTouchCallback() {
        @Override
        public void onMapUpdated() {
            // Keeps the tip count in step with selections made on the map.
            updateInfo();
        }
    };

    /**
     * 保存定时清扫参数
     */
    private void save() {
        MapBean map = getCurMap();
        if (map == null || map.isInvalid()) {
            showShortResource(StringResources.a8_no_map);
            return;
        }
        // Both the full location list and the selected subset must be non-empty; either empty case
        // gives the same message.
        List<LocationZone> locationZones = mapView.getMapParams().getMapObjects();
        if (locationZones.size() == 0) {
            showShortResource(StringResources.a8_please_add_clean_location);
            return;
        }
        List<LocationZone> chargeStations = mapView.getMapParams().getChargerObjects();
        if (chargeStations.size() == 0) {
            showShortResource(StringResources.a8_please_add_clean_location);
            return;
        }
        // Zones and selected locations go together with map id and count under the "timer" tag.
        Map<String, Object> params = SweeperUtils.getSweeperApi().locationCleanNovelTimer("timer", map.getMapId(), cleanCount, locationZones, chargeStations);
        // Only a HashMap result is returned; otherwise finish leaves the default cancelled result.
        if (params instanceof HashMap) {
            IntentBuilder builder = IntentBuilder.create();
            builder.putString(cleanMode);
            builder.putSerializable(((HashMap<String, Object>) params));
            setResult(RESULT_OK, builder.build());
        }
        finish();
    }

    @Override
    public void initContent() {
        setTitleText(StringResources.a8_delimit_zone_clean_name);
        mapView = findViewById(ViewIds.mapView);
        mapView.setMapType(25);
        tvCleanCount = findViewById(ViewIds.tvCleanCount);
        tvTips = findViewById(ViewIds.tvTips);
        tvTips.setText(StringResources.livi_loading);
        ivOK = findViewById(ViewIds.ivOK);
        llNoData = findViewById(ViewIds.llNoData);
        tvNoDataInfo = findViewById(ViewIds.tvNoDataInfo);
        mapView.setMapTouchListener(mapTouchListener);
        bindClickByIds(clickListener, this, ivOK, tvCleanCount);
        initData();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a8_timer_select_zone_novel;
    }

    private void updateInfo() {
        tvCleanCount.setText("×" + cleanCount);
        // Counts the selected charger objects, not all paint locations.
        int locationCount = mapView.getMapParams().getChargerObjects().size();
        if (locationCount > 0) {
            tvTips.setText(getString(StringResources.a8_added_clean_location_what, locationCount));
        } else {
            tvTips.setText(StringResources.a8_please_add_clean_location);
        }
    }
}
