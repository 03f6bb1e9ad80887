/*
 * Drives an Android screen for editing the zones of one stored map: the user picks divide, merge
 * or rename, taps zones on a MapView, and the screen sends the matching device command. A
 * five-state editMode chooses how taps are read, which hint and OK button show, and which map type
 * updateMap draws. Each command arms a five-second timeout and a properties observer that waits
 * for a "124" response. On success it asks for the edited map, and anyoneMapObserver redraws it
 * and returns to Select. The MapParams path ids hold the selected zones across the touch handler,
 * the buttons and the dialogs.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import display.DisplayHelper;
import log.Logger;
import app.core.observer.TypedObserver;
import app.ui.listener.DebouncedClickListener;
import c.c.a.c.ui.text.TextLimiter;
import app.bean.MapBean;
import app.bean.ZoneInfo;
import app.core.request.DeviceControlProvider;
import app.device.state.DeviceStore;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.bluetooth.TimerManager;
import app.ui.dialog.BottomListDialog;
import app.ui.dialog.InputDialog;
import app.ui.dialog.TipsDialog;

import com.dorsarel.lib.livi.device.api.MapPatchManager;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.map.MapParams;
import com.dorsarel.lib.livi.map.MapTouchCallback;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.lib.livi.map.helper.A8MapHelper;
import com.dorsarel.lib.livi.map.helper.DivisionLine;
import com.dorsarel.lib.livi.map.helper.DivisionPathFinder;
import com.dorsarel.lib.livi.map.helper.MapResources;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class DeviceZoneEditActivity extends BaseDeviceActivity {
    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a8_zone_edit;
    }

    // 编辑状态
    private static final class EditMode {
        /**
         * Values of the editMode state machine; updateMap turns them into map types 14 to 18, and
         * any other value makes it return without drawing.
         */
        static final int Select = 0;
        static final int Divide = 1;
        static final int DivideDraw = 2;
        static final int Merge = 3;
        static final int Rename = 4;
    }

    private MapView mapView;
    private MapBean mapBean;

    // 处理状态机
    private int editMode = EditMode.Select;

    private View selectModeLayout;
    private View tipsLayout;
    private TextView tipsView;
    private View cancelView;
    private View okView;

    // 手指是否触摸着 Map
    private boolean touching;
    private Handler timeoutHandler;
    private Handler operationHandler;

    private boolean timerWarningShown;
    private TypedObserver<Map<String, Object>> responseObserver;

    /**
     * Registered sticky in onStart and removed in onStop, so it only redraws while the screen is
     * visible, and only for the map id being edited.
     */
    private TypedObserver<MapBean> mapDataObserver = new TypedObserver<MapBean>() {
        @Override
        public void onUpdate(Observable o, MapBean map) {
            Logger.info("dataUpdate");
            if (map == null) return;
            if (map.getMapId() != mapBean.getMapId()) return;
            MapBean mBean=map.copyWithData(false);
            updateMap(mBean);
        }
    };

    // 处理分区触摸事件
    private MapTouchCallback mapTouchCallback = new MapTouchCallback() {
        @Override
        public void onBooleanEvent(boolean event) {
            // While a finger is down, clicks, back and title-back are ignored; on release the hint
            // views are refreshed without a redraw.
            touching = event;
            if (!event) updateModeView(false);
        }

        @Override
        public void onIntEvent(int event) {
            // The int event is the id of the tapped zone, and its meaning depends on the current
            // mode; taps in Select or DivideDraw are ignored.
            switch (editMode) {
                case EditMode.Rename:
                    showZoneSelectDialog(event);
                    break;
                case EditMode.Divide:
                    selectDivisionZone(event);
                    break;
                case EditMode.Merge:
                    // Merge toggles the tapped zone in the selection. A new zone goes to the
                    // front, so the list runs from newest to oldest tap, and doMerge sends them in
                    // that order.
                    List<Integer> ids = mapView.getMapParams().getPathIds();
                    if (ids.contains(event)) {
                        ids.remove(Integer.valueOf(event));
                    } else {
                        ids.add(0, event);
                    }
                    // Redraws so the map shows the new selection, and shows the OK button once two
                    // or more zones are picked.
                    updateModeView(true);
                    break;
            }
        }
    };

    // 处理事件
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            // Clicks are dropped while the map is being touched, so a drag cannot trigger a mode
            // change or a command.
            if (touching) return;
            int id = v.getId();
            if (id == ViewIds.llZoneDivision) {
                startDivision();
                return;
            }
            if (id == ViewIds.llZoneMerge) {
                enterMergeMode();
                return;
            }
            if (id == ViewIds.llZoneRename) {
                enterRenameMode();
                return;
            }
            if (id == ViewIds.ivCancel) {
                // Cancel acts like back in every non-Select mode; in Select it does nothing.
                if (editMode == EditMode.Divide || editMode == EditMode.Rename || editMode == EditMode.Merge || editMode == EditMode.DivideDraw) {
                    onBackPressed();
                    return;
                }
                return;
            }
            if (id == ViewIds.ivOK) {
                // Only Merge and DivideDraw have a visible OK button; in the other modes OK does
                // nothing.
                switch (editMode) {
                    case EditMode.Merge:
                        doMerge();
                        break;
                    case EditMode.DivideDraw:
                        doDivision();
                        break;
                }
                return;
            }
        }
    };

    /**
     * Registered in initContent and removed in onDestroy, so it also receives the map that
     * requestAnyoneMap fetches after a command succeeds. Any update for this map id ends the
     * pending wait, even one without data.
     */
    private TypedObserver<MapBean> anyoneMapObserver = new TypedObserver<MapBean>() {
        @Override
        public void onUpdate(Observable o, MapBean map) {
            Logger.info("anyoneMapObserver dataUpdate ", map);
            if (map == null) return;
            if (map.getMapId() != mapBean.getMapId()) return;
            dismissAllDialogs();
            cancelAnyoneTimeout();

            if (map.getData() == null) {
                Logger.info("map.getMapData() == null");
                return;
            }
            // A finished merge or cut leaves the old selection meaningless, so those modes fall
            // back to Select before the redraw.
            if (editMode == EditMode.DivideDraw || editMode == EditMode.Merge) {
                editMode = EditMode.Select;
                updateModeView(true);
            }

            // While patch updates are running, a full "onePic" map is also requested; its result
            // is ignored here.
            if (MapPatchManager.getInstance().isStarted()) {
                DeviceControlProvider.getDeviceControlApi().deviceControl(SweeperUtils.getSweeperApi().getMap("onePic"), true, (errorCode, errorStr, data) -> {
                });
            }

            MapBean curMap = DeviceStore.getInstance().getCurrentDevice();
            // The store already holds this map as its current device, and the local copy has data,
            // so the redraw is skipped.
            if (curMap != null && curMap.getMapId() == mapBean.getMapId() && mapBean.getData() != null) {
                Logger.info("curMap != null && curMap.getId() == mapBean.getId() && mapBean.getMapData() != null");
                return;
            }
            MapBean copy = map.copyWithData(false);
            updateMap(copy);
        }
    };
    /**
     * Set while a timer lookup is in flight, so checkMapTimers cannot start a second one before
     * the first returns.
     */
    boolean timerCheckPending = false;

    private void doDivision() {
        Logger.info("doDivision");
        MapParams p = mapView.getMapParams();
        // A division line must already have been computed by selectDivisionZone; without one, the
        // user is told to place the line.
        if (DivisionPathFinder.getInstance().getResult() == null) {
            showShortResource(StringResources.a8_division_zone_line_in_tips);
            return;
        }
        // The transform holds the cut segment as x0, y0, x1, y1 in local map cells, as set by
        // computeZoneBounds.
        float[] rect = p.getMapTransform();
        if (rect == null || rect.length < 4) {
            return;
        }
        Logger.info("points:", Arrays.toString(rect));
        List<Integer> ids = p.getPathIds();
        // A cut applies to exactly one zone; any other selection size sends nothing.
        if (ids.size() != 1) return;
        int zoneID = ids.get(0);
        // Each float is truncated before the offset is added, e.g. rect[0] 10.7 with offsetX 5
        // gives x0 15, turning view-local cells into device map coordinates.
        int x0 = (int) rect[0] + p.getOffsetX();
        int y0 = (int) rect[1] + p.getOffsetY();
        int x1 = (int) rect[2] + p.getOffsetX();
        int y1 = (int) rect[3] + p.getOffsetY();
        Logger.info("x0:", x0, ", y0:", y0, ", x1:", x1, ", y1:", y1);
        cutZone(zoneID, new int[]{x0, y0, x1, y1});
    }

    /**
     * 请求地图并对结果进行处理
     */
    private void requestAnyoneMap() {
        // Reusing the handler clears any earlier timeout, so only the latest request can time out.
        if (timeoutHandler == null) {
            timeoutHandler = new Handler(Looper.getMainLooper());
        } else {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        // If no map arrives within five seconds, the dialogs close and a timeout message shows;
        // anyoneMapObserver cancels this when the map arrives.
        timeoutHandler.postDelayed(() -> {
            dismissAllDialogs();
            cancelAnyoneTimeout();
            showLongResource(StringResources.a8_response_timeout);
        }, 5000L);
        addRequest(DeviceControlProvider.getDeviceControlApiWith(DeviceZoneEditActivity.this).deviceControl(SweeperUtils.getSweeperApi().getAnyoneMap(mapBean.getMapId()), true, (errorCode, errorStr, data) -> {
            // A null or false result means the request failed, so the wait ends at once instead of
            // at the timeout.
            if (data == null || !data) {
                dismissAllDialogs();
                cancelAnyoneTimeout();
            }
        }));
    }

    private void refreshMap() {
        // Redraws the current map with the map type of the current mode.
        updateMap(mapBean);
    }

    private void enterDivisionMode() {
        // The keys of the route segments are the zone ids present on the map.
        SparseArray<int[]> zones = mapView.getMapParams().getRouteSegments();
        if (zones == null) return;
        final int size = zones.size();
        int divisibleCount = 0;
        int divisibleZone = 0;
        for (int i = 0; i < size; i++) {
            int id = zones.keyAt(i);
            // Ids 0, 1 and 2 are not divisible zones, so they are skipped; the last id that passes
            // is kept as the only candidate when exactly one passes.
            if (id == 0) continue;
            if (id == 1) continue;
            if (id == 2) continue;
            divisibleCount++;
            divisibleZone = id;
        }
        if (divisibleCount == 0) {
            showShortResource(StringResources.a8_have_not_divisionable_zone);
            return;
        }
        // The selection is cleared before either branch, so stale zones from another mode are
        // never cut.
        mapView.getMapParams().getPathIds().clear();
        if (divisibleCount == 1) {
            // 只有一个空间，直接选它
            selectDivisionZone(divisibleZone);
        } else {
            editMode = EditMode.Divide;
            updateModeView(true);
        }
    }

    private void enterMergeMode() {
        // Unlike division, only ids 0 and 1 are skipped here, so id 2 counts toward the two zones
        // needed for a merge.
        SparseArray<int[]> zones = mapView.getMapParams().getRouteSegments();
        if (zones == null) return;
        final int size = zones.size();
        int mergeableCount = 0;
        for (int i = 0; i < size; i++) {
            int id = zones.keyAt(i);
            if (id == 0) continue;
            if (id == 1) continue;
            mergeableCount++;
        }
        if (mergeableCount < 2) {
            showShortResource(StringResources.a8_have_not_mergeable_zone);
            return;
        }
        editMode = EditMode.Merge;
        mapView.getMapParams().getPathIds().clear();
        updateModeView(true);
    }

    private void enterRenameMode() {
        editMode = EditMode.Rename;
        // Rename needs no check; the zone is chosen by a tap, which opens the name picker.
        mapView.getMapParams().getPathIds().clear();
        updateModeView(true);
    }

    private void renameZone(int id, int type, String name) {
        // Arms the timeout and response observer before the command goes out, so a quick "124"
        // reply is not missed. Type -1 marks a free-text name.
        startZoneOperation();
        addRequest(DeviceControlProvider.getDeviceControlApiWith(DeviceZoneEditActivity.this).deviceControl(SweeperUtils.getSweeperApi().setZoneRename(mapBean.getMapId(), id, type, name), true, (errorCode, errorStr, data) -> {
            if (data == null || !data) {
                dismissAllDialogs();
                stopZoneOperation();
            }
        }));
    }

    private void cutZone(int id, int[] line) {
        startZoneOperation();
        // The line is the segment from doDivision, already in device coordinates.
        addRequest(DeviceControlProvider.getDeviceControlApiWith(DeviceZoneEditActivity.this).deviceControl(SweeperUtils.getSweeperApi().zoneCut(mapBean.getMapId(), id, line), true, (errorCode, errorStr, data) -> {
            if (data == null || !data) {
                dismissAllDialogs();
                stopZoneOperation();
            }
        }));
    }

    /**
     * 选中一个空间后直接开始规划切分线
     */
    private void selectDivisionZone(Integer id) {
        MapParams p = mapView.getMapParams();
        // Sets the map transform to a horizontal segment through the zone's middle row, or null if
        // the zone is too small or not found; in that case the mode stays as it is.
        computeZoneBounds(id);
        if (p.getMapTransform() == null) return;
        p.getPathIds().clear();
        p.getPathIds().add(id);
        // The proposed line is stored in the shared finder, where doDivision later checks that a
        // line exists.
        DivisionLine line = DivisionPathFinder.getInstance().computeDivisionLine(p);
        DivisionPathFinder.getInstance().setResult(line);
        editMode = EditMode.DivideDraw;
        updateModeView(true);
    }

    private void mergeZones(int[] ids) {
        startZoneOperation();
        // The ids are sent in selection order, newest tap first.
        addRequest(DeviceControlProvider.getDeviceControlApiWith(DeviceZoneEditActivity.this).deviceControl(SweeperUtils.getSweeperApi().zoneMerge(mapBean.getMapId(), ids), true, (errorCode, errorStr, data) -> {
            if (data == null || !data) {
                dismissAllDialogs();
                stopZoneOperation();
            }
        }));
    }

    private void updateModeView(boolean pushToDraw) {
        // Select shows the three action buttons; every other mode swaps them for a hint row with
        // cancel and OK.
        if (editMode == EditMode.Select) {
            setVisibleOrGone(true, selectModeLayout);
            setVisibleOrGone(false, tipsLayout);
        } else {
            setVisibleOrGone(false, selectModeLayout);
            setVisibleOrGone(true, tipsLayout);
            switch (editMode) {
                case EditMode.Rename:
                    tipsView.setText(StringResources.a8_rename_zone_tips);
                    okView.setVisibility(View.INVISIBLE);
                    break;
                case EditMode.Merge:
                    tipsView.setText(StringResources.a8_merge_zone_tips);
                    // OK appears only once two or more zones are selected.
                    okView.setVisibility(mapView.getMapParams().getPathIds().size() < 2 ? View.INVISIBLE : View.VISIBLE);
                    break;
                case EditMode.Divide:
                    tipsView.setText(StringResources.a8_division_zone_select_tips);
                    okView.setVisibility(View.INVISIBLE);
                    break;
                case EditMode.DivideDraw:
                    tipsView.setText(StringResources.a8_division_zone_draw_tips);
                    // OK appears only when computeZoneBounds found a segment to cut along.
                    okView.setVisibility(mapView.getMapParams().getMapTransform() == null ? View.INVISIBLE : View.VISIBLE);
                    break;
            }
        }
        // Callers pass false when only the hint views changed, such as on touch release or before
        // a dialog closes.
        if (pushToDraw) refreshMap();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored mid-touch, and each edit mode steps back to a simpler state before the
        // activity itself closes.
        if (touching) return;
        if (editMode == EditMode.Merge || editMode == EditMode.Rename || editMode == EditMode.Divide) {
            editMode = EditMode.Select;
            updateModeView(true);
            return;
        }
        if (editMode == EditMode.DivideDraw) {
            // With more than one zone selected, back re-runs the division entry checks; with one,
            // it goes back to Select.
            if (mapView.getMapParams().getPathIds().size() > 1) {
                // 返回并且选中了多个分区，回到选择分区的UI
                enterDivisionMode();
                return;
            }
            // 返回并且只选中了一个分区，回到默认UI
            editMode = EditMode.Select;
            updateModeView(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Drops both pending timeouts and the response observer, so no delayed callback runs on
        // the destroyed activity.
        super.onDestroy();
        cancelAnyoneTimeout();
        stopZoneOperation();
        DeviceStore.getInstance().removeDeviceObserver(anyoneMapObserver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Redraws on every start so the map matches the current mode after returning to the
        // screen.
        updateModeView(true);
        DeviceStore.getInstance().addDeviceObserverSticky(mapDataObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceStore.getInstance().removeDeviceObserver(mapDataObserver);
    }

    @Override
    public void initContent() {
        // The map is looked up by the "Mode" extra (default -1); if the store no longer has it,
        // the screen closes at once.
        int pid = getIntent().getIntExtra("Mode", -1);
        mapBean = DeviceStore.getInstance().findDeviceByPid(pid);
        if (mapBean == null) {
            Logger.info("mapBean == null，可能程序被杀了，如需编辑请重进");
            finish();
            return;
        }
        setTitleText(StringResources.a8_zone_edit);
        mapView = findViewById(ViewIds.mapView);
        mapView.setMapTouchListener(mapTouchCallback);

        selectModeLayout = findViewById(ViewIds.llSelectMode);
        tipsLayout = findViewById(ViewIds.llTips);
        tipsView = findViewById(ViewIds.tvTips);
        cancelView = findViewById(ViewIds.ivCancel);
        okView = findViewById(ViewIds.ivOK);
        findViewById(ViewIds.llZoneDivision).setOnClickListener(clickListener);
        findViewById(ViewIds.llZoneMerge).setOnClickListener(clickListener);
        findViewById(ViewIds.llZoneRename).setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
        okView.setOnClickListener(clickListener);

        // initData must run after the map view is found and before the observer is added, since
        // the observer's update path reads mapBean and mapView.
        initData();
        DeviceStore.getInstance().addDeviceObserver(anyoneMapObserver);
    }

    public void computeZoneBounds(Integer zoneID) {
        // 下面算法有待优化
        MapParams p = mapView.getMapParams();
        // rawData is read row-major, one byte per cell holding its zone id, and must hold at least
        // width × height bytes.
        byte[] rawData = p.getRawData();
        int width = p.getMapWidth();
        int height = p.getMapHeight();
        int count = 0;
        // 查询分区面积
        for (byte b : rawData) {
            if (b == zoneID) count++;
        }
        // Zones with fewer than two cells get no segment, which also hides OK in DivideDraw.
        if (count < 2) {
            p.setMapTransform((float[]) null);
            return;
        }
        int index = 0;
        int x0 = -1;
        int y0 = -1;
        // Finds the row holding the zone's median cell in row-major order. For a zone of 10 cells,
        // halfCount is 5; if row 3 holds 4 cells and row 4 holds 6, the 5th cell lies in row 4, so
        // y0 is 4.
        int halfCount = count / 2;
        int passed = 0;
        boolean found = false;

        // 查找 y0 点，从上向下，找到分区中间像素所在的行
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (rawData[index] == zoneID) {
                    passed++;
                    if (passed == halfCount) {
                        found = true;
                        break;
                    }
                }
                // The index only moves on when no break happens, so after the loop it points at
                // the median cell.
                index++;
            }
            if (found) {
                y0 = y;
                break;
            }
        }
        if (!found) {
            p.setMapTransform((float[]) null);
            return;
        }

        // 查找 x0 点，从左向右，查到第一个像素即成功
        index = width * y0;
        for (int x = 0; x < width; x++) {
            if (rawData[index] == zoneID) {
                x0 = x;
                break;
            }
            index++;
        }

        // 查找 x1 点，从右向左，查到第一个像素即成功
        int x1 = -1;
        // Index of the last cell in row y0, e.g. width 100 and y0 4 give 499.
        index = width * (y0 + 1) - 1;
        for (int x = width - 1; x >= 0; x--) {
            if (rawData[index] == zoneID) {
                x1 = x;
                break;
            }
            index--;
        }
        if (x0 < 0 || x1 < 0) {
            p.setMapTransform((float[]) null);
            return;
        }
        // Both ends share y0, so the segment is horizontal and runs across the zone from its
        // leftmost to its rightmost cell in that row.
        float[] rect = new float[4];
        rect[0] = x0;
        rect[1] = y0;
        rect[2] = x1;
        rect[3] = y0;
        p.setMapTransform(rect);
    }

    private void initData() {
        // Type 14 is the Select drawing type, matching the starting editMode.
        mapView.setMapType(14);
        // Works on a copy so edits to the drawn map do not reach the bean held in the store.
        mapBean = mapBean.copy();
        mapView.applyMap(mapBean, false);
    }

    private void startZoneOperation() {
        // Rearming clears any earlier timeout, so only the newest command can time out.
        if (operationHandler == null) {
            operationHandler = new Handler(Looper.getMainLooper());
        } else {
            operationHandler.removeCallbacksAndMessages(null);
        }
        // After five seconds with no "124" reply, the dialogs close, the observer is removed and
        // result -7 is set.
        operationHandler.postDelayed(() -> {
            dismissAllDialogs();
            stopZoneOperation();
            showLongResource(StringResources.a8_response_timeout);
            setResult(-7);
        }, 5000L);
        // The observer is built once and reused; stopZoneOperation removes it after each reply or
        // timeout.
        if (responseObserver == null) {
            responseObserver = new TypedObserver<Map<String, Object>>() {
                @Override
                public void onUpdate(Observable o, Map<String, Object> data) {
                    // Only properties with a "124" entry are handled; other updates leave the wait
                    // running.
                    if (data.get( "124") != null) {
                        // 收到 124 的响应，认为指令已收到
                        setResult(-7);
                        stopZoneOperation();
                        Map<String, Object> map = SweeperUtils.getSweeperApi().getMapOrEmpty(data, "124");
                        // A "resp" of 0, which is also the default when missing, counts as success
                        // and fetches the edited map. Any other value ends the wait with a failure
                        // message.
                        if (SweeperUtils.getSweeperApi().getIntField(map, "resp", 0) == 0) {
                            checkMapTimers();
                            requestAnyoneMap();
                        } else {
                            dismissAllDialogs();
                            showLongResource(StringResources.livi_operation_fail);
                        }

                    }
                }
            };
        }
        DeviceStore.getInstance().addPropertiesObserver(responseObserver);
    }

    private void updateMap(MapBean map) {
        int mapType;
        // Each mode has its own map type, so the view highlights the zones that mode lets the user
        // act on.
        switch (editMode) {
            case EditMode.Select:
                mapType = 14;
                break;
            case EditMode.Divide:
                mapType = 15;
                break;
            case EditMode.Merge:
                mapType = 17;
                break;
            case EditMode.DivideDraw:
                mapType = 16;
                break;
            case EditMode.Rename:
                mapType = 18;
                break;
            default:
                return;
        }
        mapView.setMapType(mapType);
        // && binds tighter than ||, so routes are shown when the layout matches, or mapBean is
        // non-null and the new width is not smaller, or the new height is not smaller.
        if (map.isSameLayout(mapBean) || mapBean != null && map.getWidth() >= mapBean.getWidth() || map.getHeight() >= mapBean.getHeight()) {
            mapView.getMapParams().setShowRoute(true);
        }
        mapView.setMap(map);
        // The drawn map becomes the reference for the next comparison and for every later
        // command's map id.
        this.mapBean = map;
    }

    private void cancelAnyoneTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 停止所有请求中的操作，如果有的话
     */
    private void stopZoneOperation() {
        if (operationHandler != null) operationHandler.removeCallbacksAndMessages(null);
        if (responseObserver != null) DeviceStore.getInstance().removePropertiesObserver(responseObserver);
    }

    private void checkMapTimers() {
        // The warning shows at most once per screen: any non-null result sets timerWarningShown,
        // even an empty list, so later operations skip the lookup.
        if (timerWarningShown || timerCheckPending) return;
        timerCheckPending = true;
        TimerManager.getInstance().collectTimersByMode(mapBean.getMapId(), (errorCode, errorStr, data) -> {
            timerCheckPending = false;
            if (data == null) {
                // 结果为 null
                return;
            }
            timerWarningShown = true;
            // An empty list means no timer uses this map, so no dialog is shown.
            if (data.size() <= 0) {
                return;
            }
            TipsDialog dialog = new TipsDialog(DeviceZoneEditActivity.this);
            dialog.setTitle(getString(StringResources.a8_map_what_timer_delete_tips, SweeperUtils.getSweeperApi().getMapName(mapBean)));
            dialog.setRightButton(StringResources.livi_i_got_it, null);
            dialog.show();
        }, new String[]{"select"});
    }

    /**
     * 执行合并操作
     */
    private void doMerge() {
        MapParams p = mapView.getMapParams();
        List<Integer> ids = p.getPathIds();
        int count = ids.size();
        // A merge needs two or more selected zones that A8MapHelper reports as adjoining;
        // otherwise the merge hint is shown again and nothing is sent.
        if (count < 2 || !A8MapHelper.getInstance().zonesAdjoin(p)) {
            showShortResource(StringResources.a8_merge_zone_tips);
            return;
        }
        int[] zoneIds = new int[count];
        int idx = 0;
        // Copies the selection in list order, newest tap first.
        for (Integer i : ids) {
            zoneIds[idx++] = i;
        }
        mergeZones(zoneIds);
    }

    private void startDivision() {
        SparseArray<int[]> zones = mapView.getMapParams().getRouteSegments();
        if (zones == null) return;
        int size = zones.size();
        int divisibleCount = 0;
        for (int i = 0; i < size; i++) {
            int id = zones.keyAt(i);
            //排除非法分区
            if (id > 2 && id < 128) {
                divisibleCount++;
            }
        }
        // With 16 or more rooms already, a cut would add one more, so division is refused.
        if (divisibleCount >= 16) {
            showShortResource(StringResources.a8_room_limit_reached);
            return;
        }
        enterDivisionMode();
    }

    private void showRenameDialog(final int id) {
        InputDialog inputDialog = new InputDialog(this, true, new InputDialog.OnConfirmListener() {
            @Override
            public void onConfirm(InputDialog dialog, String value) {
                // The selection is cleared and the hint refreshed before the request; the dismiss
                // listener then redraws.
                mapView.getMapParams().getPathIds().clear();
                updateModeView(false);
                dialog.dismiss();
                renameZone(id, -1, value);
            }
        });
        inputDialog.getTitleView().setText(StringResources.a8_zone_name);
        // Caps the typed name at 63 bytes in UTF-8.
        TextLimiter.getInstance().addMaxBytesWatcher(inputDialog.getEditText(), 63, "utf-8");
        SparseArray<ZoneInfo> zones = mapBean.getRegions();
        ZoneInfo zone = zones == null ? null : zones.get(id);
        // Prefills the field with the zone's current name; the zone may be null when the map has
        // no region for this id.
        String name = MapResources.getZoneName(zone);
        inputDialog.getEditText().setText(name);
        inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mapView.getMapParams().getPathIds().clear();
                refreshMap();
            }
        });
        inputDialog.show();
    }

    private void showZoneSelectDialog(final int id) {
        // Highlights the tapped zone while the picker is open; both dismiss paths clear it again.
        mapView.getMapParams().getPathIds().add(id);
        updateModeView(true);
        String[] names = MapResources.getZoneNames();
        final List<String> items = new ArrayList<>();
        // The picker lists the preset names from index 1 on, so list position p stands for preset
        // index p + 1. The last entry opens a custom name.
        for (int i = 1; i < names.length; i++) {
            items.add(names[i]);
        }
        SparseArray<ZoneInfo> zones = mapBean.getRegions();
        ZoneInfo zone = zones == null ? null : zones.get(id);
        int index = -1;
        if (zone != null) {
            index = zone.getIndex();
            // Maps the zone's preset index to a list position: with 6 names (5 items), index 3
            // preselects position 2. An index below 0 or at least 5 selects the last item; index 0
            // gives -1.
            index = index < 0 || index >= items.size() ? items.size() - 1 : index - 1;
        }
        final int idx = index;
        final BottomListDialog dialog = new BottomListDialog<String>(this);
        dialog.setTitleRes(StringResources.a8_zone_name);
        dialog.setData(items);
        ListView listView = dialog.init();
        //分割线
        Drawable mDivider = new ColorDrawable(0xFFF0F0F0);
        listView.setDivider(mDivider);
        listView.setDividerHeight(DisplayHelper.dipToPx(1));
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        lp.height = DisplayHelper.dipToPx(200);
        listView.setLayoutParams(lp);
        int padding = DisplayHelper.dipToPx(38);
        listView.setPadding(padding, 0, padding, 0);
        listView.setScrollbarFadingEnabled(false);
        dialog.selectPosition(index);
        dialog.setSelectedItem(new BottomListDialog.ItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String item) {
                // The last entry opens the free-text rename dialog for the same zone.
                if (position == items.size() - 1) {
                    // 自定义
                    dialog.dismiss();
                    showRenameDialog(id);
                    return;
                }
                mapView.getMapParams().getPathIds().clear();
                updateModeView(false);
                dialog.dismiss();
                // Picking the already selected preset sends nothing; any other pick sends preset
                // index position + 1.
                if (position == idx) return;
                renameZone(id, position + 1, null);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mapView.getMapParams().getPathIds().clear();
                refreshMap();
            }
        });
        dialog.show();
    }

    @Override
    public void titleBack(View view) {
        // The title-bar back closes the screen directly from any mode, skipping the mode steps in
        // onBackPressed, but not while touching.
        if (touching) return;
        super.onBackPressed();
    }
}
