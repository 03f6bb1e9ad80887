/*
 * Lets the user place virtual walls (type 0) and two kinds of no-go zones (types 1 and 2) on a
 * copy of a device map, then sends them to the device. initContent looks up the map by the
 * intent's pid, and initData copies it into the MapView. Each add button converts a square near
 * the view centre from screen to map coordinates and appends it to the view's map data, pausing a
 * running robot first. Save checks dock and robot overlap, sends the zones and waits up to 5
 * seconds for three property keys. It then waits for one fresh map picture before leaving, and
 * leaving resumes the robot if this screen paused it.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.bean.LocationZone;
import app.bean.MapBean;
import app.core.observer.TypedObserver;
import app.core.request.DeviceControlProvider;
import app.device.state.DeviceStore;
import app.res.IntegerValues;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.ui.dialog.TipsDialog;
import app.ui.listener.DebouncedClickListener;
import log.Logger;

import com.dorsarel.lib.livi.device.api.RobotStatusFacade;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.map.MapDimens;
import com.dorsarel.lib.livi.map.MapListenerUtils;
import com.dorsarel.lib.livi.map.MapParams;
import com.dorsarel.lib.livi.map.MapTouchCallback;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.lib.livi.map.helper.A8MapHelper;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

public class DeviceForbiddenZoneActivity extends BaseDeviceActivity {
    private MapView mapView;
    private View noDataView;
    private MapBean mapBean;
    private Handler timeoutHandler;
    /**
     * Required keys reported since the last saveZones call; it is cleared at the start of each
     * save.
     */
    private Set<String> receivedKeys;
    /**
     * Created once with three keys; a save counts as confirmed when every one of them has been
     * reported.
     */
    private String[] requiredKeys;
    private TypedObserver<Map<String, Object>> keysObserver;
    private Handler mapTimeoutHandler;
    private TypedObserver<MapBean> mapObserver;
    /**
     * The map the store held when the one-picture request started; mapObserver ignores an update
     * that is this same instance.
     */
    private MapBean waitStaleMap;
    /**
     * Set only by a pause command's callback; onBackPressed then sends "continue" before leaving.
     */
    private boolean pausedByUs;

    /**
     * Last value from onBooleanEvent; while true, clicks, the title back button and the back key
     * are ignored.
     */
    private boolean robotBusy;
    /**
     * With isPausing this throttles pauseDevice to one request in flight and at most one request
     * per 1000 ms; both are set only when a command is actually sent.
     */
    private long lastPauseTime;
    private boolean isPausing = false;
    /**
     * Keeps onBackPressed from sending "continue" more than once.
     */
    private boolean continuing;

    private MapTouchCallback mapTouchHandler = new MapTouchCallback() {
        @Override
        public void onMapUpdated() {
            MapListenerUtils.notifyMapUpdated(this);
        }

        @Override
        public void onByteEvent(byte name) {
            // A byte of 0, the wall type used throughout this class, picks the wall message; any
            // other value picks the no-go zone message.
            showShortResource((name == 0) ?
                    StringResources.a8_invisible_wall_too_close_to_dock :
                    StringResources.a8_no_go_zone_too_close_to_dock);
        }

        @Override
        public void onIntEvent(int name) {
            MapListenerUtils.notifyIntEvent(this, name);
        }

        @Override
        public void onRobotPoseChanged(LocationZone zone) {
            MapListenerUtils.notifyRobotPoseChanged(this, zone);
        }

        @Override
        public void onBooleanEvent(boolean parameter) {
            // Any true value also asks for a pause, subject to pauseDevice's throttle.
            robotBusy = parameter;
            if (parameter) pauseDevice();
        }
    };

    private DebouncedClickListener clickHandler = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            if (robotBusy) return;
            int vid = view.getId();
            if (vid == ViewIds.llWall) {
                addWall();
            } else if (vid == ViewIds.llCleanForbidden) {
                // The byte passed here becomes the zone's type: 1 and 2 are counted and limited
                // separately, and 0 is used for walls.
                addForbiddenZone((byte) 1);
            } else if (vid == ViewIds.llMopForbidden) {
                addForbiddenZone((byte) 2);
            } else if (vid == ViewIds.tvSave) {
                save(true);
            }
        }
    };

    /**
     * Registered sticky in onStart and removed in onStop; it applies only updates whose map id
     * matches the map being edited.
     */
    private TypedObserver<MapBean> dataObserver = new TypedObserver<MapBean>() {
        @Override
        public void onUpdate(Observable o, MapBean arg) {
            Logger.info("dataUpdate");
            if (arg == null) {
                return;
            }
            if (arg.getMapId() != mapBean.getMapId()) {
                return;
            }
            updateMap(arg);
        }
    };

    /**
     * Places a square zone of the given type near the view centre, shifted diagonally by the zone
     * count so new squares do not stack. For example, count 4 gives offset 0, count 0 gives -4
     * icon sizes and count 9 gives +5.
     */
    private void addForbiddenZone(byte zoneType) {
        MapParams mapParms = mapView.getMapParams();
        // Nothing is added until a bitmap is loaded and getMapWidth and getMapHeight are
        // non-zero, because addZoneRect uses those two as the width and height of the allowed
        // area.
        if (mapParms.getBitmap() == null || mapParms.getMapWidth() == 0 || mapParms.getMapHeight() == 0) {
            return;
        }

        int count = countZones(zoneType);
        // At most 10 zones per type; reaching the limit shows a message and adds nothing.
        if (count >= 10) {
            showShortResource(StringResources.a8_forbidden_zone_num_limit);
            return;
        }

        float scaleX = mapParms.getMatrixValues(false)[0];
        // getWidth() / 2 is integer division before the float conversion, so a width of 1081 gives
        // 540.
        float centerX = mapView.getWidth() / 2;
        float centerY = mapView.getHeight() / 2;
        float offset = (count - 4) * MapDimens.iconSize;
        // The half-side is clamped between 5 and 80 map units expressed in screen pixels. With
        // scaleX 2, a marker size of 3 becomes 10 and a marker size of 200 becomes 160.
        float lengthScale = scaleX * 160.0F / 2.0F;
        float radius = MapDimens.markerSize;
        float minRadius = 10 * scaleX / 2;
        if (radius < minRadius) {
            radius = minRadius;
        } else if (radius > lengthScale) {
            radius = lengthScale;
        }
        addZoneRect(zoneType, centerX - radius + offset, centerY - radius + offset, centerX + radius + offset, centerY + radius + offset);
    }

    /**
     * Converts a screen rectangle to map coordinates by inverting the view matrix and shifts it
     * back inside the allowed area. It then nudges it off any identical zone of the same type,
     * appends it to the view's map data and redraws.
     */
    private void addZoneRect(byte zoneType, float left, float top, float right, float bottom) {
        // The robot is asked to pause before the map data is edited.
        pauseDevice();
        MapParams mapParms = mapView.getMapParams();
        float[] matrixValues = mapParms.getMatrixValues(false);
        float transX = matrixValues[2];
        float transY = matrixValues[5];
        float scaleX = matrixValues[0];
        float scaleY = matrixValues[4];

        int pivotX = mapParms.getOffsetX();
        int pivotY = mapParms.getOffsetY();
        // Inverse of screen = (map - pivot) * scale + trans. With left 500, transX 100, scaleX 2
        // and pivotX 30, mapLeft is (500 - 100) / 2 + 30 = 230.
        float mapLeft = (left - transX) / scaleX + pivotX;
        float mapTop = (top - transY) / scaleY + pivotY;
        float mapRight = (right - transX) / scaleX + pivotX;
        float mapBottom = (bottom - transY) / scaleY + pivotY;

        int w = mapParms.getMapWidth();
        int h = mapParms.getMapHeight();
        // The allowed area reaches 200 map units past every side of the map.
        int allowLeft = pivotX - 200;
        int allowTop = pivotY - 200;
        int allowRight = pivotX + w + 200;
        int allowBottom = pivotY + h + 200;

        // A shape outside the bounds is moved, not shrunk: its size is kept, rounded to two
        // decimals. With allowLeft -170, a shape from -200 to -100 becomes -170 to -70. Right and
        // bottom are checked after left and top, so a shape larger than the area ends up on the
        // right or bottom bound.
        boolean adjustedLeft = false, adjustedTop = false, adjustedRight = false, adjustedBottom = false;
        if (mapLeft < allowLeft) {
            mapRight = allowLeft + Math.round((mapRight - mapLeft) * 100) / 100f;
            mapLeft = allowLeft;
            adjustedLeft = true;
        }
        if (mapTop < allowTop) {
            mapBottom = allowTop + Math.round((mapBottom - mapTop) * 100) / 100f;
            mapTop = allowTop;
            adjustedTop = true;
        }
        if (mapRight > allowRight) {
            mapLeft = allowRight - Math.round((mapRight - mapLeft) * 100) / 100f;
            mapRight = allowRight;
            adjustedRight = true;
        }
        if (mapBottom > allowBottom) {
            mapTop = allowBottom - Math.round((mapBottom - mapTop) * 100) / 100f;
            mapBottom = allowBottom;
            adjustedBottom = true;
        }

        // A shape pushed back inside the bounds is nudged away from the edge while it
        // coincides with an existing zone of the same type, at most 10 times
        if (adjustedLeft || adjustedTop || adjustedRight || adjustedBottom) {
            // Comparisons are exact float equality. Each match moves the shape one icon size, in
            // map units, away from every edge that was clamped.
            List<LocationZone> zones = mapView.getMapParams().getMapData().getForbiddenZones();
            float offset = MapDimens.iconSize / scaleX;
            int count = 0;
            for (int i = 0; i < zones.size(); i++) {
                LocationZone zone = zones.get(i);
                if (zone.getType() != zoneType) continue;
                float[] path = zone.getPath();
                boolean equal;
                if (zoneType == 0) {
                    // Walls hold four values, left, top, right, bottom; other zones hold eight
                    // corner values, of which the first six are compared here.
                    equal = (mapLeft == path[0] && mapTop == path[1] && mapRight == path[2] && mapBottom == path[3]);
                } else {
                    equal = (mapLeft == path[0] && mapTop == path[1] && mapRight == path[2] && mapTop == path[3]
                            && mapRight == path[4] && mapBottom == path[5]);
                }
                if (equal && count < 10) {
                    if (adjustedLeft) {
                        mapLeft += offset;
                        mapRight += offset;
                    }
                    if (adjustedRight) {
                        mapLeft -= offset;
                        mapRight -= offset;
                    }
                    if (adjustedTop) {
                        mapTop += offset;
                        mapBottom += offset;
                    }
                    if (adjustedBottom) {
                        mapTop -= offset;
                        mapBottom -= offset;
                    }
                    count++;
                    // Restarts the scan at index 0 after the loop's increment, so the moved shape
                    // is checked against every zone again.
                    i = -1;
                }
            }
        }

        LocationZone newZone = new LocationZone();
        newZone.setType(zoneType);
        if (zoneType == 0) {
            newZone.setPath(new float[]{mapLeft, mapTop, mapRight, mapBottom});
        } else {
            // Corners run top-left, top-right, bottom-right, bottom-left.
            newZone.setPath(new float[]{mapLeft, mapTop, mapRight, mapTop, mapRight, mapBottom, mapLeft, mapBottom});
        }
        // Added straight to the view's map data, which save later reads to build the command.
        mapView.getMapParams().getMapData().getForbiddenZones().add(newZone);
        mapView.getMapParams().setRobotPose(newZone);
        mapView.invalidate();
    }

    /**
     * Arms a 5 second timeout, resets the collected keys, registers keysObserver and sends the
     * zone command with a progress dialog. Confirmation or failure must go through
     * cancelZoneResult to stop the timer and unregister.
     */
    private void saveZones(Map<String, Object> param) {
        if (timeoutHandler == null) {
            timeoutHandler = new Handler(Looper.getMainLooper());
        } else {
            // Clearing pending callbacks leaves only one timeout running when save is pressed
            // again.
            timeoutHandler.removeCallbacksAndMessages(null);
        }

        // On timeout the wait is cancelled, result -7 is set, the screen is left and a timeout
        // message is shown.
        timeoutHandler.postDelayed(() -> {
            dismissAllDialogs();
            cancelZoneResult();
            setResult(-7);
            onBackPressed();
            showLongResource(StringResources.a8_response_timeout);
        }, 5000);

        if (receivedKeys == null) {
            receivedKeys = new HashSet<>();
        } else {
            receivedKeys.clear();
        }
        if (requiredKeys == null) {
            requiredKeys = new String[]{"119", "120", "121"};
        }
        if (keysObserver == null) {
            // Created once and reused. Keys build up across updates: if one update carries 119 and
            // 120 and a later one carries 121, the set reaches 3 and the save is confirmed.
            keysObserver = new TypedObserver<Map<String, Object>>() {
                @Override
                public void onUpdate(Observable o, Map<String, Object> arg) {
                    for (String key : requiredKeys) {
                        if (arg.get(key) != null) {
                            receivedKeys.add(key);
                        }
                    }
                    // Done once every required key has been reported
                    if (receivedKeys.size() == requiredKeys.length) {
                        cancelZoneResult();
                        setResult(-7);
                        // If the device's current map is not the edited one, the screen closes at
                        // once; otherwise it waits for one fresh map picture first.
                        if (DeviceStore.getInstance().getCurrentDevice() != null
                                && DeviceStore.getInstance().getCurrentDevice().getMapId() != mapView.getMapParams().getMapData().getMapId()) {
                            dismissAllDialogs();
                            onBackPressed();
                        } else {
                            requestOnePic();
                        }
                    }
                }
            };
        }
        DeviceStore.getInstance().addPropertiesObserver(keysObserver);

        createDialog(DeviceControlProvider.getDeviceControlApiWith(this).deviceControlByMap(param, (code, msgId, result) -> {
            // A null or false result cancels the key wait and timeout and closes the dialogs,
            // leaving the user on this screen.
            if (result == null || !result) {
                cancelZoneResult();
                dismissAllDialogs();
            }
        }));
    }

    /**
     * Returns false when no charger bitmap is loaded; otherwise returns true as soon as the helper
     * reports any zone in contact with the charger.
     */
    private boolean isZoneTouchingDock(MapBean mapBean) {
        List<LocationZone> zones = mapBean.getForbiddenZones();
        Bitmap charger = mapView.getMapParams().getChargeBitmap();
        if (charger == null) return false;
        if (zones.size() > 0) {
            for (LocationZone zone : zones) {
                if (A8MapHelper.getInstance().checkZoneContactRecharge(zone, mapBean, charger)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts zones of one type in the view's live map data, so zones added but not yet saved are
     * included.
     */
    private int countZones(byte zoneType) {
        int count = 0;
        List<LocationZone> zones = mapView.getMapParams().getMapData().getForbiddenZones();
        for (LocationZone zone : zones) {
            if (zone.getType() == zoneType) count++;
        }
        return count;
    }

    /**
     * Returns true as soon as the helper reports any zone in contact with the robot.
     */
    private boolean isZoneTouchingRobot(MapBean mapBean) {
        List<LocationZone> zones = mapBean.getForbiddenZones();
        Bitmap charger = mapView.getMapParams().getChargeBitmap();
        if (zones.size() > 0) {
            for (LocationZone zone : zones) {
                if (A8MapHelper.getInstance().checkZoneContactRobot(zone, mapBean)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The dock check runs before the robot check, and each opens a dialog whose save button calls
     * save(false) to skip both checks. A command value whose text form exceeds 256 characters
     * stops the save with the zone-limit message.
     */
    private void save(boolean checkOverlap) {
        MapBean mapBean = mapView.getMapParams().getMapData();
        if (checkOverlap) {
            if (isZoneTouchingDock(mapBean)) {
                showSaveDialog(getString(StringResources.a8_no_go_zone_over_dock_save_tips));
                return;
            }
            if (isZoneTouchingRobot(mapBean)) {
                showSaveDialog(getString(StringResources.a8_no_go_zone_over_robot_save_tips));
                return;
            }
        }
        Map<String, Object> cmd = SweeperUtils.getSweeperApi().updateForbiddenZones(mapBean);
        for (Map.Entry<String, Object> entry : cmd.entrySet()) {
            Object value = entry.getValue();
            if (value != null && value.toString().length() > 256) {
                showShortResource(StringResources.a8_forbidden_zone_num_limit);
                return;
            }
        }
        saveZones(cmd);
    }

    /**
     * The left button leaves without saving through onBackPressed, so a paused robot is still
     * resumed; the right button saves with no overlap checks.
     */
    private void showSaveDialog(String message) {
        TipsDialog dialog = new TipsDialog(this);
        dialog.setTitle(message);
        dialog.setLeftButton(StringResources.livi_not_save, new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                DeviceForbiddenZoneActivity.this.onBackPressed();
            }
        });
        dialog.setRightButton(StringResources.livi_save, new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                save(false);
            }
        });
        dialog.show();
    }

    /**
     * Works on copy() of the looked-up map, so edits go to that copy rather than to the instance
     * the store returned.
     */
    private void initData() {
        mapView.setMapType(12);
        mapBean = mapBean.copy();
        mapView.applyMap(mapBean, false);
    }

    /**
     * Uses the same placement as addForbiddenZone, but top equals bottom, so the wall is a
     * horizontal segment of length 2 * radius at the shifted centre. Walls have their own limit
     * message.
     */
    private void addWall() {
        MapParams mapParms = mapView.getMapParams();
        if (mapParms.getBitmap() == null || mapParms.getMapWidth() == 0 || mapParms.getMapHeight() == 0) {
            return;
        }
        int count = countZones((byte) 0);
        if (count >= 10) {
            showShortResource(StringResources.a8_forbidden_wall_num_limit);
            return;
        }

        float scaleX = mapParms.getMatrixValues(false)[0];
        float centerX = mapView.getWidth() / 2;
        float centerY = mapView.getHeight() / 2;
        float offset = (count - 4) * MapDimens.iconSize;
        float lengthScale = scaleX * 160.0F / 2.0F;
        float radius = MapDimens.markerSize;
        float minRadius = 10 * scaleX / 2;
        if (radius < minRadius) {
            radius = minRadius;
        } else if (radius > lengthScale) {
            radius = lengthScale;
        }
        float top = centerY + offset;
        float bottom = top;
        addZoneRect((byte) 0, centerX - radius + offset, top, centerX + radius + offset, bottom);
    }

    /**
     * Replaces the new map's zone list with the zones being edited when the layouts match, the new
     * map is at least as wide, or it is at least as tall, and turns route display on. Otherwise it
     * clears the robot pose. The no-data view follows the new map's invalid flag.
     */
    private void updateMap(MapBean mapBean) {
        if (mapBean == null) {
            return;
        }
        MapBean newMap = mapBean.copyWithData(false);
        if (newMap.isSameLayout(this.mapBean) || (this.mapBean != null && newMap.getWidth() >= this.mapBean.getWidth()) || newMap.getHeight() >= this.mapBean.getHeight()) {
            List<LocationZone> zones = newMap.getForbiddenZones();
            zones.clear();
            zones.addAll(this.mapBean.getForbiddenZones());
            mapView.getMapParams().setShowRoute(true);
        } else {
            mapView.getMapParams().setRobotPose(null);
        }
        mapView.setMap(newMap);
        this.mapBean = newMap;
        setVisibleOrGone(newMap.isInvalid(), noDataView);
    }

    /**
     * Null checks let this run even when no save was started; it is also called from onDestroy.
     */
    private void cancelZoneResult() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        if (keysObserver != null) {
            DeviceStore.getInstance().removePropertiesObserver(keysObserver);
        }
    }

    /**
     * Stops the map-picture timeout and unregisters mapObserver; null checks let it run before any
     * request.
     */
    private void cancelMapWait() {
        if (mapTimeoutHandler != null) {
            mapTimeoutHandler.removeCallbacksAndMessages(null);
        }
        if (mapObserver != null) {
            DeviceStore.getInstance().removeDeviceObserver(mapObserver);
        }
    }

    private void pauseDevice() {
        if (isPausing) return;
        if ((System.currentTimeMillis() - lastPauseTime) < 1000) return;

        // When the dnd status is shown and isPinToing is true, a stop-and-pause command is sent;
        // otherwise a plain pause is sent only if the robot is running on the map being edited.
        if (RobotStatusFacade.getRobotStatus().isDndShown() && SweeperUtils.getSweeperApi().isPinToing(deviceBean)) {
            lastPauseTime = System.currentTimeMillis();
            isPausing = true;
            DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().stopPinToAndPause(), false, (i, s, b) -> {
                pausedByUs = true;
                isPausing = false;
            });
            return;
        }

        if (SweeperUtils.getSweeperApi().deviceIsRuning(deviceBean, false)) {
            MapBean currentMap = DeviceStore.getInstance().getCurrentDevice();
            if (mapBean != null && currentMap != null && mapBean.getMapId() == currentMap.getMapId()) {
                lastPauseTime = System.currentTimeMillis();
                isPausing = true;
                DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().getDeviceSetting("pause"), false, (i, s, b) -> {
                    pausedByUs = true;
                    isPausing = false;
                });
            }
        }
    }

    /**
     * Arms a 5 second timeout, records the store's current map as stale and registers mapObserver.
     * It then sends a one-picture map request with a dialog, and the first update that is a
     * different instance ends the wait and leaves.
     */
    private void requestOnePic() {
        if (mapTimeoutHandler == null) {
            mapTimeoutHandler = new Handler(Looper.getMainLooper());
        } else {
            mapTimeoutHandler.removeCallbacksAndMessages(null);
        }

        mapTimeoutHandler.postDelayed(() -> {
            dismissAllDialogs();
            cancelMapWait();
            onBackPressed();
            showLongResource(StringResources.a8_response_timeout);
        }, 5000);

        if (mapObserver == null) {
            mapObserver = new TypedObserver<MapBean>() {
                @Override
                public void onUpdate(Observable o, MapBean arg) {
                    if (arg == waitStaleMap) {
                        return;
                    }
                    dismissAllDialogs();
                    cancelMapWait();
                    onBackPressed();
                }
            };
        }
        waitStaleMap = DeviceStore.getInstance().getCurrentDevice();
        // Registered after waitStaleMap is set, so an immediate delivery of the map already held
        // is recognised and ignored.
        DeviceStore.getInstance().addDeviceObserverSticky(mapObserver);

        createDialog(DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().getMap("onePic"), true, (code, msgId, result) -> {
            if (result == null || !result) {
                cancelMapWait();
                dismissAllDialogs();
            }
        }));
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a8_forbidden_zone;
    }

    /**
     * Leaves normally unless this screen paused the robot and it is still paused. In that case
     * "continue" is sent once, and its callback closes the dialogs and leaves. Any key on the
     * dialog leaves at once without waiting.
     */
    @Override
    public void onBackPressed() {
        if (robotBusy) return;
        if (!pausedByUs || !SweeperUtils.getSweeperApi().deviceIsPause(deviceBean)) {
            super.onBackPressed();
            return;
        }
        if (continuing) return;
        continuing = true;
        createDialogWithKeyListener(DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().getDeviceSetting("continue"), false, (code, msgId, result) -> {
            dismissAllDialogs();
            super.onBackPressed();
        }), (dialog1, keyCode, event) -> {
            super.onBackPressed();
            return false;
        });
    }

    /**
     * Cancels both waits so no timeout callback runs after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelZoneResult();
        cancelMapWait();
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

    /**
     * The map is found by the int extra "Mode", defaulting to -1; if no map matches, the activity
     * finishes before any view is set up.
     */
    @Override
    public void initContent() {
        resetStatusBar();
        int pid = getIntent().getIntExtra("Mode", -1);
        mapBean = DeviceStore.getInstance().findDeviceByPid(pid);
        if (mapBean == null) {
            Logger.info("mapBean == null，可能程序被杀了，如需编辑请重进");
            finish();
            return;
        }

        setTitle(StringResources.a8_forbidden_zone_setting);

        mapView = findViewById(ViewIds.mapView);
        mapView.setMapTouchListener(mapTouchHandler);

        noDataView = findViewById(ViewIds.llNoData);
        ((TextView) findViewById(ViewIds.tvNoDataInfo)).setText(StringResources.a8_no_map);
        setVisibleOrGone(mapBean.isInvalid(), noDataView);

        findViewById(ViewIds.llWall).setOnClickListener(clickHandler);
        findViewById(ViewIds.llCleanForbidden).setOnClickListener(clickHandler);
        findViewById(ViewIds.llMopForbidden).setOnClickListener(clickHandler);
        findViewById(ViewIds.tvSave).setOnClickListener(clickHandler);
        initData();

        // Robot style 2 hides the mop no-go zone button.
        if (getResources().getInteger(IntegerValues.a8_robot_style) == 2) {
            setVisibleOrGone(false, findViewById(ViewIds.llMopForbidden));
        }
    }

    @Override
    public void titleBack(View v) {
        // Uses the same busy guard as the back key.
        if (robotBusy) return;
        onBackPressed();
    }
}
