/*
 * Lets the user pick a map, place up to five square zones on it, and choose a pass count from 1 to
 * 3 for a timed clean, then returns these as the activity result. initContent finds the views and
 * calls initData, which keeps remembered paintData only when the stored clean mode equals the mode
 * passed in. The first onMapsLoaded picks a map, restores the remembered zones if the map id
 * matches, and shows it. The zones live in the MapView's map-object list, which addZone appends
 * to, updateInfo counts and loadMaps sends back. The map picker's reply (request code 1) arrives
 * in onActivityResult, which clears the zones when the map id changes.
 */
package com.dorsarel.lib.livi.a8.ui.timerui;

import android.content.Intent;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.view.IntentBuilder;
import app.bean.Command;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.device.state.DeviceStore;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.ui.listener.DebouncedClickListener;
import log.Logger;

import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.a8.api.model.PaintData;
import com.dorsarel.lib.livi.map.MapDimens;
import com.dorsarel.lib.livi.map.MapParams;
import com.dorsarel.lib.livi.map.MapTouchCallback;
import com.dorsarel.lib.livi.map.MapView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定时清扫选择指定区域
 */
public class DeviceTimerSelectLocationActivity extends DeviceTimerBaseActivity {
    /**
     * Pass count, cycled 1→2→3→1 by tapping tvCleanCount and restored from paintData's paint type.
     */
    private int cleanCount = 1;
    private TextView tvCleanCount;
    private TextView tvTips;
    private MapView mapView;
    private View ivOK;
    private View llNoData;
    private TextView tvNoDataInfo;
    /**
     * Mode string from the "String" extra; it is compared with the stored mode in initData and
     * written back into the result.
     */
    private String cleanMode;
    private HashMap<String, Object> dpsData;
    /**
     * Remembered zones and count; null when there are no dps data or the stored mode differs from
     * cleanMode.
     */
    private PaintData paintData;

    /**
     * 显示地图
     */
    private void showMap(MapBean map) {
        // A null or invalid map shows the no-data panel instead of the map; updateInfo below still
        // refreshes the count and tips.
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
                // Resets the view when nothing is shown yet or when size or content differs, e.g.
                // a map of another width; the same map shown again keeps its current view.
                mapView.setResetRoom(true);
            }
            mapView.setMap(map);
        }
        // Runs on both branches, so the tips always match the current zone count.
        updateInfo();
    }

    @Override
    protected void onMapsLoaded(List<MapBean> mapList) {
        // Only the first load chooses a map; later loads leave the user's chosen map in place.
        if (getCurMap() == null) {
            MapBean map;
            if (paintData == null) {
                //没有记忆
                map = findBestMap(mapList, 0);
            } else {
                map = findBestMap(mapList, paintData.getPaintId());
                // Memory applies only if the chosen map is the remembered one; otherwise the zones
                // start empty and the count stays 1.
                if (map.getMapId() == paintData.getPaintId()) {
                    //恢复记忆的区域和次数
                    mapView.getMapParams().getMapObjects().addAll(paintData.getPaintZones());
                    cleanCount = paintData.getPaintType();
                }
            }
            showMap(map);
        }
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
            // OK saves and finishes; every other recognised id falls through to updateInfo.
            if (id == ViewIds.ivOK) {
                loadMaps();
            } else if (id == ViewIds.llSelectMap) {
                // With no device list the picker is not opened.
                if (DeviceStore.getInstance().getDeviceList() == null) {
                    return;
                }
                // Request code 1 is the case handled in onActivityResult.
                startActivityForResultSafely(1, DeviceTimerSelectMapActivity.class);
            } else if (id == ViewIds.ivAddLocation) {
                addZone();
            } else if (id == ViewIds.tvCleanCount) {
                cleanCount++;
                if (cleanCount > 3) {
                    cleanCount = 1;
                }
            } else {
                // Unknown ids return early, skipping the refresh.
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
            // Reads "cleanMode" under key "101", defaulting to an empty string, which matches only
            // an empty or null cleanMode.
            String mode = SweeperUtils.getSweeperApi().getValue(dpsData, "101", "cleanMode", "");
            if (TextUtils.equals(cleanMode, mode)) {
                paintData = SweeperUtils.getSweeperApi().getPaintData(dpsData);
            }
        }
    }

    /**
     * 根据画面中心点，换算出新矩形区域在地图中的坐标
     */
    private void addZone() {
        MapBean map = mapView.getMapParams().getMapData();
        // A zone needs a valid map; with five zones already present (indices 0–4) the limit
        // message is shown instead.
        if (map == null || map.isInvalid()) {
            showShortResource(StringResources.a8_no_map);
            return;
        }
        MapParams mapParams = mapView.getMapParams();
        int index = mapParams.getMapObjects().size();
        if (index >= 5) {
            showShortResource(StringResources.a8_paint_zone_num_limit);
            return;
        }

        // Translation and scale of the map-to-screen matrix; they are used below to turn screen
        // points into map points.
        float[] values = mapParams.getMatrixValues(false);
        float centerTransY = values[Matrix.MTRANS_Y];
        float centerTransX = values[Matrix.MTRANS_X];
        float scaleY = values[Matrix.MSCALE_Y];
        float scaleX = values[Matrix.MSCALE_X];

        //画面中心点位置
        float centerY = mapView.getHeight() / 2;
        float centerX = mapView.getWidth() / 2;

        //多次添加时按序号错开位置
        float fixOffsetY = (index - 2) * MapDimens.iconSize;
        float fixOffsetX = (index - 2) * MapDimens.iconSize;

        //矩形半边长，限制在最小值和最大值之间
        float rectWidth = MapDimens.padding;
        float defRectWidth = 10f * scaleX / 2;
        float limitRectWidth = 200f * scaleX / 2;
        if (rectWidth < defRectWidth) {
            rectWidth = defRectWidth;
        } else if (rectWidth > limitRectWidth) {
            rectWidth = limitRectWidth;
        }
        // Height equals width, so the zone is square.
        float rectHeight = rectWidth;

        float left = centerX - rectWidth + fixOffsetX;
        float right = centerX + rectWidth + fixOffsetX;
        float top = centerY - rectHeight + fixOffsetY;
        float bottom = centerY + rectHeight + fixOffsetY;

        float originX = mapParams.getOffsetX();
        float originY = mapParams.getOffsetY();

        //屏幕坐标换算为地图坐标
        left = originX + (left - centerTransX) / scaleX;
        right = originX + (right - centerTransX) / scaleX;
        top = originY + (top - centerTransY) / scaleY;
        bottom = originY + (bottom - centerTransY) / scaleY;

        // Zones may reach 200 map units beyond each map edge.
        float mapLeftBorder = mapParams.getOffsetX() - 200;
        float mapRightBorder = mapParams.getOffsetX() + mapParams.getMapWidth() + 200;
        float mapTopBorder = mapParams.getOffsetY() - 200;
        float mapBottomBorder = mapParams.getOffsetY() + mapParams.getMapHeight() + 200;
        //矩形边界不能超出边界
        if (left < mapLeftBorder) {
            right -= left - mapLeftBorder;
            left = mapLeftBorder;

        }
        if (top < mapTopBorder) {
            bottom -= top - mapTopBorder;
            top = mapTopBorder;
        }

        if (right > mapRightBorder) {
            left -= right - mapRightBorder;
            right = mapRightBorder;
        }
        if (bottom > mapBottomBorder) {
            top -= bottom - mapBottomBorder;
            bottom = mapBottomBorder;
        }

        //填充形状信息
        float[] points = {left, top, right, top, right, bottom, left, bottom};
        LocationZone mapZone = new LocationZone();
        mapZone.setType((byte) 10);
        mapZone.setPath(points);
        mapParams.getMapObjects().add(mapZone);
        // The new zone is also handed to setRobotPose; onActivityResult resets it to null when the
        // map changes.
        mapView.getMapParams().setRobotPose(mapZone);
        // Redraws so the new square appears at once.
        mapView.postInvalidate();
    }

    /**
     * Map touches refresh the tip count, so the text follows zone changes made inside the view.
     */
    private MapTouchCallback mapTouchListener = new MapTouchCallback() {
        @Override
        public void onMapUpdated() {
            updateInfo();
        }
    };

    /**
     * 保存定时清扫参数
     */
    private void loadMaps() {
        // Saves rather than loads: it needs a valid map and at least one zone, else it shows a
        // message and stays open.
        MapBean map = getCurMap();
        if (map == null || map.isInvalid()) {
            showShortResource(StringResources.a8_no_map);
            return;
        }
        List<LocationZone> locationZones = mapView.getMapParams().getMapObjects();
        if (locationZones.size() == 0) {
            showShortResource(StringResources.a8_please_add_clean_location);
            return;
        }
        // The clean data (tag "timer", map id, count, zones) and the set-map command's key and
        // value end up in one parameter map.
        Map<String, Object> params = SweeperUtils.getLocationCleanData(SweeperUtils.getSweeperApi(), "timer", map.getMapId(), cleanCount, locationZones);
        Command loadBuilder = SweeperUtils.getSweeperApi().setCurrentMap("setMap", map.getMapId());
        params.put(loadBuilder.getKey(), loadBuilder.getValue());
        // A result is set only when the map is a HashMap, as the serializable extra needs;
        // otherwise finish leaves Android's default cancelled result.
        if (params instanceof HashMap) {
            IntentBuilder builder = IntentBuilder.create();
            builder.putString(cleanMode);
            builder.putSerializable(((HashMap<String, Object>) params));
            setResult(RESULT_OK, builder.build());
        }
        finish();
    }

    private void updateInfo() {
        // Shown as "×" plus the count, e.g. "×2".
        tvCleanCount.setText("×" + cleanCount);
        int locationCount = mapView.getMapParams().getMapObjects().size();
        if (locationCount > 0) {
            tvTips.setText(getString(StringResources.a8_added_clean_location_what, locationCount));
        } else {
            tvTips.setText(StringResources.a8_please_add_clean_location);
        }
    }

    @Override
    public void initContent() {
        setTitleText(StringResources.a8_delimit_zone_clean_name);
        mapView = findViewById(ViewIds.mapView);
        mapView.setMapType(23);
        tvCleanCount = findViewById(ViewIds.tvCleanCount);
        tvTips = findViewById(ViewIds.tvTips);
        tvTips.setText(StringResources.livi_loading);
        ivOK = findViewById(ViewIds.ivOK);
        llNoData = findViewById(ViewIds.llNoData);
        tvNoDataInfo = findViewById(ViewIds.tvNoDataInfo);
        mapView.setMapTouchListener(mapTouchListener);

        // Clicks are bound before initData runs.
        bindClickByIds(clickListener, this, ivOK, ViewIds.llSelectMap, ViewIds.ivAddLocation, tvCleanCount);
        initData();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a8_timer_select_zone;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A cancelled or empty reply keeps the current map and zones.
                if (resultCode != RESULT_OK || data == null) {
                    return;
                }
                MapBean oldMap = getCurMap();
                // The chosen map id comes from the "Mode" extra, 0 if absent; an id not in the
                // cache changes nothing.
                int mapId = data.getIntExtra("Mode", 0);
                MapBean map = findCachedMapById(mapId);
                if (map == null) {
                    return;
                }
                // Switching to another map drops its zones and robot pose; choosing the same map
                // keeps them.
                if (oldMap != null && oldMap.getMapId() != mapId) {
                    mapView.getMapParams().getMapObjects().clear();
                    mapView.getMapParams().setRobotPose(null);
                }
                showMap(map);
                break;
        }
    }
}
