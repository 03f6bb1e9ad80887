/*
 * Keeps a timer screen's map list fresh and shows a waiting or failure view while it loads.
 * onStart subscribes mapsCallback to DeviceStore and calls loadMaps when no list is cached or the
 * cached one is over 18 seconds old. loadMaps sends a map-list request, resends it after 5 seconds
 * if no list has arrived, and after 5 more seconds swaps the wait view for the fail view. When the
 * store delivers a non-null list, mapsCallback cancels the pending steps, hides both views and
 * passes the list to the subclass's onMapsLoaded. The retry button restarts the cycle, and the
 * find methods help subclasses pick a map from a list.
 */
package com.dorsarel.lib.livi.a8.ui.timerui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import log.Logger;
import app.core.observer.TypedObserver;
import app.ui.listener.DebouncedClickListener;
import app.bean.MapBean;
import app.core.request.DeviceControlProvider;
import app.device.state.DeviceStore;
import app.res.ViewIds;

import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;

import java.util.List;
import java.util.Observable;

public abstract class DeviceTimerBaseActivity extends BaseDeviceActivity {

    /**
     * Guards loadMaps against overlapping cycles: it is true from the start of a load until a list
     * arrives or retry is pressed.
     */
    private boolean retrying = false;

    private View waitView;
    private View failView;

    /**
     * Main-looper handler for the delayed retry and failure steps; each
     * removeCallbacksAndMessages(null) on it cancels both pending steps at once.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private void loadMaps() {
        // The retry button or a loaded list clears retrying; until then this does nothing.
        if (retrying) return;

        retrying = true;
        // 重置状态
        setVisibleOrGone(false, failView);
        // The wait view appears only if nothing is cached, so a stale list stays on screen while
        // it refreshes.
        setVisibleOrGone(DeviceStore.getInstance().getDeviceList() == null, waitView);

        // Drops timers from an earlier cycle so that only one chain of retry and fail steps is
        // pending.
        handler.removeCallbacksAndMessages(null);
        // Timeline: at 5 s the request is resent if the store still has no list, and at 10 s the
        // fail view is shown; each step stops early once a list exists.
        handler.postDelayed(() -> {
            if (DeviceStore.getInstance().getDeviceList() != null) return;
            DeviceControlProvider.getDeviceControlApiWith(this)
                    .deviceControl(SweeperUtils.getSweeperApi().getMap("mapList"), true, (timestamp, baselineId, value) -> {
                        Logger.info("GET_MAP_MAP_LIST Retry:", value);
                    });

            handler.postDelayed(() -> {
                if (DeviceStore.getInstance().getDeviceList() != null) return;
                setVisibleOrGone(false, waitView);
                setVisibleOrGone(true, failView);
            }, 5 * 1000);
        }, 5 * 1000);

        DeviceControlProvider.getDeviceControlApiWith(this)
                .deviceControl(SweeperUtils.getSweeperApi().getMap("mapList"), true, (timestamp, baselineId, value) -> {
                    Logger.info("GET_MAP_MAP_LIST:", value);
                });
    }

    protected abstract void onMapsLoaded(List<MapBean> maps);

    /**
     * Registered only between onStart and onStop, so lists that arrive while the screen is stopped
     * are not delivered here.
     */
    private TypedObserver<List<MapBean>> mapsCallback = new TypedObserver<List<MapBean>>() {

        @Override
        public void onUpdate(Observable o, List<MapBean> list) {
            // Null updates are ignored and leave the timers and views as they are.
            if (list == null) return;

            handler.removeCallbacksAndMessages(null);
            retrying = false;

            setVisibleOrGoneAll(false, waitView, failView);
            onMapsLoaded(list);
        }
    };

    /**
     * Picks a map in priority order: preferMapId if it is nonzero and present, then the store's
     * current map, then the progress id, then the first non-null entry; ids equal to 1 are skipped
     * in the last three steps. Example: preferMapId 0, current map id 1 and progress 4 present in
     * the list gives map 4. Returns null when nothing matches, and maps must not be null.
     */
    protected MapBean findBestMap(List<MapBean> maps, int preferMapId) {
        if (preferMapId != 0) {
            MapBean map = findMapInList(maps, preferMapId);
            if (map != null) return map;
        }

        // 当前地图
        MapBean curMap = DeviceStore.getInstance().getCurrentDevice();
        if (curMap != null && curMap.getMapId() != 1) {
            MapBean map = findMapInList(maps, curMap.getMapId());
            if (map != null) return map;
        }

        int progressId = DeviceStore.getInstance().getProgress();
        if (progressId != 1) {
            MapBean map = findMapInList(maps, progressId);
            if (map != null) return map;
        }

        // 返回第一个可用地图
        for (MapBean map : maps) {
            if (map != null && map.getMapId() != 1) {
                return map;
            }
        }
        return null;
    }

    /**
     * Linear search that returns the first non-null entry with that id, or null.
     */
    protected MapBean findMapInList(List<MapBean> maps, int mapId) {
        for (MapBean map : maps) {
            if (map != null && map.getMapId() == mapId) {
                return map;
            }
        }
        return null;
    }

    /**
     * Searches only the store's cached list, so it returns null before any list has loaded.
     */
    protected MapBean findCachedMapById(int id) {
        List<MapBean> list = DeviceStore.getInstance().getDeviceList();
        if (list != null) {
            return findMapInList(list, id);
        }
        return null;
    }

    @Override
    public void initView() {
        super.initView();

        waitView = findViewById(ViewIds.waitView);
        failView = findViewById(ViewIds.llFail);

        View retryView = findViewById(ViewIds.btnRetry);
        retryView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Clearing the flag first lets loadMaps run even while a cycle is still marked as
                // in progress.
                retrying = false;
                loadMaps();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the pending steps so they cannot touch views or send requests after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStart() {
        super.onStart();

        DeviceStore.getInstance().addDeviceListObserver(mapsCallback);

        List<MapBean> maps = DeviceStore.getInstance().getDeviceList();
        // Example: a list cached 20 s ago is past 18,000 ms and is reloaded, while one cached 10 s
        // ago triggers no request.
        if (maps == null || System.currentTimeMillis() - DeviceStore.getInstance().getDeviceListTime() > 18 * 1000) {
            loadMaps();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        DeviceStore.getInstance().removeDeviceListObserver(mapsCallback);
    }
}
