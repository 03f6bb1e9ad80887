/*
 * Lets the user place, edit and clear up to ten rectangular zones on one device map, then sends
 * them to the device. The map comes from the bean that DeviceStore finds for the "Mode" extra.
 * Edits live in the MapView's object list, and the held mapBean's paint locations are the baseline
 * that back navigation compares against. Saving runs in two timed stages: startSaveWait watches
 * device properties for key "133", then startWaitBack asks for a fresh map and closes the screen
 * once a new bean for the same map id arrives. Each stage owns a main-looper handler and an
 * observer, and its cancel method removes both.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import com.dorsarel.lib.livi.a8.ui.cleanmode.LocationEditDialog;
import com.dorsarel.lib.livi.map.MapDimens;
import com.dorsarel.lib.livi.map.MapParams;
import com.dorsarel.lib.livi.map.MapTouchCallback;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;

import java.util.Arrays;
import java.util.Map;
import java.util.Observable;

public class DeviceLocationZoneActivity extends BaseDeviceActivity {

    private Handler waitHandler;
    private Handler timeoutHandler;
    private TypedObserver<Map<String, Object>> responseObserver;
    private TypedObserver<MapBean> waitObserver;
    /**
     * The bean that was current when startWaitBack began, so the sticky redelivery of that same
     * instance does not count as the reply.
     */
    private MapBean waitStaleMap;
    private MapView mapView;
    private TextView tipsView;
    private MapBean mapBean;
    /**
     * Sent with every save as the zone count argument; it comes from the "count" extra and
     * defaults to 1.
     */
    private int zoneCount;


    /**
     * Registered sticky between onStart and onStop, so it may fire at once with the latest bean as
     * well as on later pushes.
     */
    private TypedObserver<MapBean> dataObserver = new TypedObserver<MapBean>() {
        @Override
        public void onUpdate(Observable observable, MapBean mapBean) {
            Logger.info("dataUpdate");
            if (mapBean == null) {
                return;
            }
            // Beans for any other map id are ignored, so a push for a different map never replaces
            // the one being edited.
            if (mapBean.getMapId() != DeviceLocationZoneActivity.this.mapBean.getMapId()) {
                return;
            }
            DeviceLocationZoneActivity.this.mapBean = mapBean;
            // The map is redrawn from the result of copyWithData(false), while the full bean is
            // kept as the saved baseline for checkChange.
            updateMap(DeviceLocationZoneActivity.this.mapBean.copyWithData(false));
        }
    };

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a8_location_zone;
    }

    @Override
    public void initContent() {
        int pid = getIntent().getIntExtra("Mode", -1);
        // With no bean to edit the screen closes at once, because every later step reads mapBean.
        mapBean = DeviceStore.getInstance().findDeviceByPid(pid);
        if (mapBean == null) {
            Logger.info("mapBean == null，可能程序被杀了，如需编辑请重进");
            finish();
            return;
        }
        zoneCount = getIntent().getIntExtra("count", 1);
        setTitleText(StringResources.a8_zone_edit);
        mapView = findViewById(ViewIds.mapView);
        mapView.setMapTouchListener(mapTouchListener);
        tipsView = findViewById(ViewIds.tvTips);
        bindClickByIds(clickListener, DeviceLocationZoneActivity.this, ViewIds.llClear, ViewIds.llAddLocation, ViewIds.ivOK);
        initData();
    }

    @Override
    public void onBackPressed() {
        // checkChange returns true when unsaved edits exist and it has opened the save prompt, so
        // the back press is swallowed here.
        if (checkChange()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both waits post delayed callbacks and register store observers, so they are cancelled
        // here to stop either one firing after the screen is gone.
        cancelSaveWait();
        cancelWaitBack();
    }

    @Override
    protected void onStart() {
        super.onStart();
        DeviceStore.getInstance().addDeviceObserverSticky(dataObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceStore.getInstance().removeDeviceObserver(dataObserver);
    }

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == ViewIds.ivOK) {
                saveZones();
            } else if (id == ViewIds.llClear) {
                // Clear drops every zone and the selected pose, then redraws and resets the tip to
                // the empty-state text.
                MapParams mapParms = mapView.getMapParams();
                mapParms.getMapObjects().clear();
                mapParms.setRobotPose((LocationZone) null);
                mapView.invalidate();
                updateTips();
            } else if (id == ViewIds.llAddLocation) {
                addZone();
                updateTips();
            }
        }
    };

    private MapTouchCallback mapTouchListener = new MapTouchCallback() {
        @Override
        public void onRobotPoseChanged(final LocationZone locationZone) {
            showZoneDialog(locationZone);
        }

        @Override
        public void onMapUpdated() {
            updateTips();
        }
    };

    /**
     * The tip shows the zone count when there is at least one zone, for example "3" with three
     * zones, and otherwise a prompt to add one.
     */
    private void updateTips() {
        int count = mapView.getMapParams().getMapObjects().size();
        if (count > 0) {
            tipsView.setText(getString(StringResources.a8_added_clean_location_what, count));
        } else {
            tipsView.setText(StringResources.a8_please_add_clean_location);
        }
    }

    /**
     * Opened when a zone on the map is touched; the dialog edits that zone in place, so a redraw
     * is all that is needed when it reports a change.
     */
    private void showZoneDialog(LocationZone locationZone) {
        new LocationEditDialog(DeviceLocationZoneActivity.this, locationZone, new LocationEditDialog.OnChangedListener() {
            @Override
            public void onChanged() {
                mapView.invalidate();
            }
        }).show();
    }

    /**
     * Starts the property wait before the request goes out, so the reply cannot arrive before its
     * observer is registered.
     */
    private void saveLocation(String mapString, int[] nameArray, int[] yModeArray) {
        startSaveWait();
        addRequest(DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().locationInfoNovel(mapBean.getMapId(), zoneCount, mapString, nameArray, yModeArray), true, (code, msg, success) -> {
            // A null or false result ends the wait at once instead of letting the five second
            // timeout run.
            if (success == null || !success.booleanValue()) {
                dismissProgress(true);
                cancelSaveWait();
            }
        }));
    }

    /**
     * Nothing is added until a bitmap is present and both map dimensions are non-zero, because the
     * conversion below needs a laid-out map.
     */
    private void addZone() {
        MapParams mapParms = mapView.getMapParams();
        if (mapParms.getBitmap() == null || mapParms.getMapWidth() == 0 || mapParms.getMapHeight() == 0) {
            return;
        }
        int count = mapParms.getMapObjects().size();
        // Ten zones is the hard limit; the eleventh attempt only shows a short notice.
        if (count >= 10) {
            showShortResource(StringResources.a8_paint_zone_num_limit);
            return;
        }
        // Scale and translation are read from the matrix values so that a screen point can be
        // turned into map units with map = offset + (screen - trans) / scale.
        float[] mapValues = mapParms.getMatrixValues(false);
        float transX = mapValues[2];
        float transY = mapValues[5];
        float scaleX = mapValues[0];
        float scaleY = mapValues[4];
        int x = mapView.getWidth() / 2;
        int y = mapView.getHeight() / 2;
        // Each new zone is shifted diagonally by one icon size per zone already present, centred
        // when there are four. With no zones the shift is -4 icon sizes, so the first square lands
        // up and left of the view centre.
        int addCount = count - 4;
        float finalAdd = addCount * MapDimens.iconSize;
        float padding = MapDimens.padding;
        // The half-width of the square is clamped between 5 and 100 times scaleX. With scaleX 2
        // that range is 10 to 200 screen pixels.
        float minPadding = 10 * scaleX / 2;
        float maxPadding = 200 * scaleX / 2;
        if (padding < minPadding) {
            padding = minPadding;
        } else if (padding > maxPadding) {
            padding = maxPadding;
        }
        float lastLeftf = x - padding + finalAdd;
        float lastRightf = x + padding + finalAdd;
        float lastTopf = y - padding + finalAdd;
        float lastBottomf = y + padding + finalAdd;
        int offsetX = mapParms.getOffsetX();
        int offsetY = mapParms.getOffsetY();
        // Example: offsetX 0, transX 100, scaleX 2 and a screen left of 500 give a map left of
        // 200.
        float lastLeft = offsetX + (lastLeftf - transX) / scaleX;
        float lastTop = offsetY + (lastTopf - transY) / scaleY;
        float lastRight = offsetX + (lastRightf - transX) / scaleX;
        float lastBottom = offsetY + (lastBottomf - transY) / scaleY;
        // The allowed band is the map extent plus a 200-unit margin on every side.
        int lineLeft = offsetX - 200;
        int lineTop = offsetY - 200;
        int lineRight = offsetX + mapParms.getMapWidth() + 200;
        int lineBottom = offsetY + mapParms.getMapHeight() + 200;
        //定住尺寸适应边界
        if (lastLeft < lineLeft) {
            // Each clamp keeps the square's size and slides it back inside the band. When the
            // square is wider than the band, the right and bottom checks run last and win.
            lastRight = lineLeft + (lastRight - lastLeft);
            lastLeft = lineLeft;
        }
        if (lastTop < lineTop) {
            lastBottom = lineTop + (lastBottom - lastTop);
            lastTop = lineTop;
        }
        if (lastRight > lineRight) {
            lastLeft = lineRight - (lastRight - lastLeft);
            lastRight = lineRight;
        }
        if (lastBottom > lineBottom) {
            lastTop = lineBottom - (lastBottom - lastTop);
            lastBottom = lineBottom;
        }
        // Type 10, mode 1 and chargeX 14 are fixed values for every zone made here.
        LocationZone zone = new LocationZone();
        zone.setType((byte) 10);
        zone.setMode(1);
        // Corners run top-left, top-right, bottom-right, bottom-left in map units.
        zone.setPath(new float[]{lastLeft, lastTop, lastRight, lastTop, lastRight, lastBottom, lastLeft, lastBottom});
        zone.setChargeX(14);
        mapParms.getMapObjects().add(zone);
        // The new zone also becomes the selected pose, so it is the one the user handles next.
        mapView.getMapParams().setRobotPose(zone);
        mapView.invalidate();
    }

    /**
     * The zones on the map are turned into a location string, a name array and a mode array;
     * checkChange encodes its data the same way.
     */
    private void saveZones() {
        String mapString = SweeperUtils.getSweeperApi().getLocationString(mapView.getMapParams().getMapObjects());
        int[] nameArray = SweeperUtils.getSweeperApi().getLocationName(mapView.getMapParams().getMapObjects());
        int[] yModeArrays = SweeperUtils.getSweeperApi().getLocationYMode(mapView.getMapParams().getMapObjects());
        saveLocation(mapString, nameArray, yModeArrays);
    }

    private void showUnsavedDialog(String locationsString, int[] names, int[] yModes) {
        TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.setTitle(StringResources.a8_current_edit_not_saved_tips);
        tipsDialog.setLeftButton(StringResources.livi_not_save, new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                DeviceLocationZoneActivity.this.finish();
            }
        });
        tipsDialog.setRightButton(StringResources.livi_save, new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                saveLocation(locationsString, names, yModes);
            }
        });
        tipsDialog.show();
    }

    /**
     * Edits are detected by encoding both the on-map objects and the saved paint locations and
     * comparing the three results. Any difference counts as unsaved.
     */
    private boolean checkChange() {
        Logger.info("checkChange");
        String mapString = SweeperUtils.getSweeperApi().getLocationString(mapView.getMapParams().getMapObjects());
        int[] nameArray = SweeperUtils.getSweeperApi().getLocationName(mapView.getMapParams().getMapObjects());
        int[] yModeArrays = SweeperUtils.getSweeperApi().getLocationYMode(mapView.getMapParams().getMapObjects());
        String mapString2 = SweeperUtils.getSweeperApi().getLocationString(mapBean.getPaintLocations());
        int[] nameArray2 = SweeperUtils.getSweeperApi().getLocationName(mapBean.getPaintLocations());
        int[] yModeArrays2 = SweeperUtils.getSweeperApi().getLocationYMode(mapBean.getPaintLocations());
        if (!(TextUtils.equals(mapString, mapString2) && Arrays.equals(nameArray, nameArray2)
                && Arrays.equals(yModeArrays, yModeArrays2))) {
            // The encoded values already built are handed to the dialog, so choosing save sends
            // exactly what was compared.
            showUnsavedDialog(mapString, nameArray, yModeArrays);
            return true;
        }
        return false;
    }

    private void initData() {
        mapView.setMapType(26);
        // The map view gets the result of copy(), not the held bean, and the zone list is seeded
        // from its paint locations.
        MapBean mapBean = this.mapBean.copy();
        mapView.getMapParams().getMapObjects().addAll(mapBean.getPaintLocations());
        mapView.applyMap(mapBean, false);
        updateTips();
    }

    /**
     * Entered from the property observer once the device has reported key "133". A new map is then
     * requested, and the screen finishes when it arrives, or it shows a timeout notice after five
     * seconds.
     */
    private void startWaitBack() {
        if (waitHandler == null) {
            waitHandler = new Handler(Looper.getMainLooper());
        } else {
            // Reusing the handler means any earlier timeout is dropped first, so only one is
            // pending.
            waitHandler.removeCallbacksAndMessages(null);
        }
        waitHandler.postDelayed(() -> {
            dismissProgress(true);
            cancelWaitBack();
            showLongResource(StringResources.a8_response_timeout);
        }, 5000);
        if (waitObserver == null) {
            waitObserver = new TypedObserver<MapBean>() {
                @Override
                public void onUpdate(Observable observable, MapBean mapBean) {
                    Logger.debug("waitbackObserver dataUpdate ", mapBean);
                    if (mapBean == null) {
                        return;
                    }
                    if (mapBean.getMapId() != DeviceLocationZoneActivity.this.mapBean.getMapId()) {
                        return;
                    }
                    // The map already held when the wait started is not the re-fetched one.
                    if (mapBean == waitStaleMap) {
                        return;
                    }
                    dismissProgress(true);
                    cancelWaitBack();
                    finish();
                }
            };
        }
        // Captured before the sticky registration, because that registration can deliver the
        // current bean right away.
        waitStaleMap = mapBean;
        DeviceStore.getInstance().addDeviceObserverSticky(waitObserver);
        //重新获取地图
        addRequest(DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().getMap("onePic"), true, (code, msg, success) -> {
            // A failed map request ends the wait at once rather than waiting for the timeout.
            if (success == null || !success.booleanValue()) {
                dismissProgress(true);
                cancelWaitBack();
            }
        }));
    }

    /**
     * When the view holds no map yet, the new bean's paint locations are added as zones. Otherwise
     * route display is switched on if the layout matches or either dimension is not smaller.
     */
    private void updateMap(MapBean newMap) {
        if (newMap == null) {
            return;
        }
        MapBean lastMap = mapView.getMapParams().getMapData();
        if (lastMap == null) {
            mapView.getMapParams().getMapObjects().addAll(newMap.getPaintLocations());
        } else if (newMap.isSameLayout(lastMap) || newMap.getWidth() >= lastMap.getWidth() || newMap.getHeight() >= lastMap.getHeight()) {
            mapView.getMapParams().setShowRoute(true);
        }
        mapView.setMap(newMap);
    }

    /**
     * Safe to call repeatedly or before any wait started, because each part is guarded by a null
     * check.
     */
    private void cancelWaitBack() {
        if (waitHandler != null) {
            waitHandler.removeCallbacksAndMessages(null);
        }
        if (waitObserver != null) {
            DeviceStore.getInstance().removeDeviceObserver(waitObserver);
        }
    }

    /**
     * Shares its structure with startWaitBack: one reused handler, a five second timeout and a
     * lazily built observer registered in DeviceStore.
     */
    private void startSaveWait() {
        if (timeoutHandler == null) {
            timeoutHandler = new Handler(Looper.getMainLooper());
        } else {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        timeoutHandler.postDelayed(() -> {
            dismissProgress(true);
            cancelSaveWait();
            showLongResource(StringResources.a8_response_timeout);
        }, 5000);
        if (responseObserver == null) {
            responseObserver = new TypedObserver<Map<String, Object>>() {
                @Override
                public void onUpdate(Observable observable, Map<String, Object> properties) {
                    // The arrival of any value under key "133" is taken as the reply to the save
                    // and moves on to the map refetch stage.
                    if (properties.get("133") != null) {
                        cancelSaveWait();
                        startWaitBack();
                    }
                }
            };
        }
        DeviceStore.getInstance().addPropertiesObserver(responseObserver);
    }

    private void cancelSaveWait() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        if (responseObserver != null) {
            DeviceStore.getInstance().removePropertiesObserver(responseObserver);
        }
    }
}
