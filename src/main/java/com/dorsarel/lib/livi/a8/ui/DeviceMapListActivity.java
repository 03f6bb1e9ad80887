/*
 * Shows the robot's saved maps and lets the user switch to, create, rename, delete or save over a
 * map, and turn map saving on or off. Two DeviceStore observers feed the screen: listDataObserver
 * delivers the map list, and dataObserver redraws the screen and watches for the device echoing a
 * pending map command. Each map command first calls startTimeout, then sends its request. When the
 * device accepts, the request records saveFunc and sets waitSaveResult. When dataObserver sees a
 * matching "func", it cancels the timeout and then finishes the screen or reloads the list; if no
 * echo arrives within 5 seconds, the timeout closes the screen instead.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dialog.BaseDialog;
import app.core.callback.ResultCallback;
import log.Logger;
import app.core.observer.TypedObserver;
import app.ui.listener.DebouncedClickListener;
import c.c.a.c.ui.text.TextLimiter;
import app.bluetooth.TimerManager;
import app.bean.Command;
import app.bean.MapBean;
import app.bean.RobotInfo;
import app.core.request.DeviceControlProvider;
import app.device.state.DeviceStore;
import app.core.util.VersionComparator;
import com.dorsarel.smart.res.ColorIds;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.base.Styles;
import app.res.ViewIds;
import app.ui.dialog.BottomListDialog;
import app.ui.dialog.InputDialog;
import app.ui.dialog.TipsDialog;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.device.api.WorkMode;
import com.dorsarel.lib.livi.a8.ui.adapter.MapListAdapter;
import com.dorsarel.lib.livi.a8.ui.cleanmode.MapEditDialog;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;
import com.dorsarel.lib.view.SwitchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * desc :地图管理页
 */
public class DeviceMapListActivity extends BaseDeviceActivity {

    /**
     * Passed to setResult when a map command is confirmed and also when the 5-second timeout
     * fires, so the caller receives it in both cases.
     */
    private final static int RESULT_SUCCESS = -6;

    /**
     * Each name is both sent through setCurrentMap and compared with the "func" value the device
     * echoes under property "122", which is how dataObserver tells which pending command has
     * completed.
     */
    private final static String MAP_FUNC_SET_MAP = "setMap";
    private final static String MAP_FUNC_CREATE_MAP = "createMap";
    private final static String MAP_FUNC_FAST_MAP = "fastMap";
    private final static String MAP_FUNC_DEL_MAP = "delMap";
    private final static String MAP_FUNC_SAVE_MAP = "saveMap";

    // 保存地图的开关按钮
    private SwitchView swichSave;
    private View llMapTips;
    private RecyclerView mRecyclerView;
    private MapListAdapter mapAdapter;
    /**
     * The wait spinner and the failure view are switched by loadMapList and hidden again when
     * listDataObserver delivers a list.
     */
    private View waitView;
    private View llFail;

    /**
     * Stops loadMapList from starting a second request cycle. It is cleared by the retry button,
     * by activity result code -7, by deletion and when map saving is off; a new load is possible
     * only after one of these.
     */
    private boolean isRequestMap = false;
    /**
     * 主线程
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Raw list from listDataObserver; refreshMapList re-sorts it into the adapter each time it
     * runs.
     */
    private List<MapBean> listMap;
    /**
     * Set when an update arrives while the activity is not resumed, so that onResume redraws once
     * instead of on every background update.
     */
    private boolean pendingRefresh = false;
    /**
     * True only after the device has accepted a map command; dataObserver ignores echoed "func"
     * values unless it is set.
     */
    private boolean waitSaveResult = false;
    /**
     * Always assigned in the same callback just before waitSaveResult becomes true, so it is
     * non-null whenever dataObserver reads it.
     */
    private String saveFunc;
    /**
     * Target of the last accepted save. Null means the save went over map id 1, and the screen
     * finishes at once instead of checking that map's timers.
     */
    private MapBean saveMap;
    /**
     * Created on the first startTimeout call and reused afterwards; it holds at most one pending
     * timeout runnable.
     */
    private Handler timeHandler;
    // 保存地图的弹窗
    private Dialog mapSaveTipsDialog;

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a8_map_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with result -7 forces a fresh load by clearing the isRequestMap guard first;
        // request 10 closes this screen whatever the result.
        if (requestCode == 1) {
            if (resultCode == -7) {
                isRequestMap = false;
                loadMapList();
            }
        } else if (requestCode == 10) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending loadMapList retry or failure runnables and the command timeout, and
        // unregisters both observers, so that nothing calls back into the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        cancelTimeout();
        DeviceStore.getInstance().removePropertiesObserver(dataObserver);
        DeviceStore.getInstance().removeDeviceListObserver(listDataObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If no list has arrived yet, pendingRefresh stays set and is used once listDataObserver
        // supplies one.
        if (pendingRefresh && listMap != null) {
            refreshMapList();
            pendingRefresh = false;
        }
    }

    @Override
    public void initContent() {
        resetStatusBar();
        setTitleText(StringResources.a8_map_manager);
        ((TextView) findViewById(ViewIds.tvMapSave)).setText(getString(StringResources.a8_map_save));

        ((TextView) findViewById(ViewIds.tvTipsTitle)).getPaint().setFakeBoldText(true);
        //开关
        swichSave = findViewById(ViewIds.swichSave);
        llMapTips = findViewById(ViewIds.llMapTips);
        mRecyclerView = findViewById(ViewIds.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mapAdapter = new MapListAdapter(this, new MapListAdapter.MapActionListener() {
            @Override
            public void onEditMap(int pos, MapBean mapBean) {//编辑当前地图
                showMapMenu(mapBean);
            }

            @Override
            public void onAddClick() {//添加地图
                // A new map cannot be started while the robot is working; the user is told to end
                // the job first.
                if (SweeperUtils.getSweeperApi().deviceIsRuning(deviceBean, true)) {
                    showShortResource(StringResources.a8_robot_runing_need_end_tips);
                    return;
                }
                showCreateMapDialog();
            }

            @Override
            public void onRename(int pos, MapBean mapBean) {//重命名
                showRenameDialog(pos,mapBean);
            }

            @Override
            public void onSwitch(int pos, MapBean mapBean) {//切换至该地图
                confirmSetMap(pos, mapBean);
            }

            @Override
            public void onClose(int pos, MapBean mapBean) {//删除地图
                // Map id 1 is never deletable; it is the entry refreshMapList pins to the top and
                // the target of saveCurrentMap(null).
                if (mapBean.getMapId() == 1) {
                    return;
                }
                confirmDeleteMap(pos, mapBean);
            }

            @Override
            public void onSave(int pos, MapBean mapBean) {
                // With more than one map, the user chooses where to save; otherwise the save goes
                // straight to id 1 with no menu.
                if (mapAdapter.getMapCount() > 1) {
                    showSaveAsDialog(mapBean);
                } else {
                    saveCurrentMap(null);
                }
            }

        });
        mRecyclerView.setAdapter(mapAdapter);
        waitView = findViewById(ViewIds.waitView);
        llFail = findViewById(ViewIds.llFail);

        findViewById(ViewIds.ivTips).setOnClickListener(clickListener);
        bindClickByIds(clickListener, this, ViewIds.ivTips, ViewIds.btnRetry);
        swichSave.setOnClickListener(v -> {
            // Taps during the toggle animation are ignored so that isOpen() reflects a settled
            // state.
            if (swichSave.isAnimating()){
                return;
            }
            if (SweeperUtils.getSweeperApi().deviceIsRuning(deviceBean, true)) {
                showShortResource(StringResources.a8_end_clean_to_dock_tips_2);
                return;
            }
            // isOpen is the state the user is asking for, the inverse of what the switch shows
            // now. A command is sent only when this differs from the robot's reported isMapOpen.
            boolean isOpen = !swichSave.isOpen();
            RobotInfo bean = SweeperUtils.getSweeperApi().getRobotInfo(deviceBean);
            boolean mapOpen = bean.isMapOpen();
            if (isOpen != mapOpen) {
                // Turning saving off asks for confirmation first. Turning it on sends
                // saveMap(true) and flips the switch before the device replies.
                if (!isOpen) {
                    showCloseSaveDialog();
                } else {
                    sendControlCommand(SweeperUtils.getSweeperApi().saveMap(true));
                    swichSave.setOpen(true);
                }
            }
        });
        //监听数据
        DeviceStore.getInstance().addPropertiesObserver(dataObserver);
        //监听地图列表
        DeviceStore.getInstance().subscribeDeviceList(listDataObserver);
        // Draws the initial switch and list state. If map saving is on, this also starts the first
        // loadMapList.
        updateMapState(true);
    }

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            // The retry button clears the request guard so that loadMapList can run its full
            // request cycle again.
            if (v.getId() == ViewIds.ivTips) {
                showSaveTipsDialog();
            } else if (v.getId() == ViewIds.btnRetry) {
                isRequestMap = false;
                loadMapList();
            }
        }
    };

    /**
     * 状态改变
     */
    private TypedObserver<Map<String, Object>> dataObserver = new TypedObserver<Map<String, Object>>() {
        @Override
        public void onUpdate(Observable o1, Map<String, Object> o2) {
            Logger.info("DeviceMapListActivity dataUpdate:", o2);
            // The value under "122" (the map collection) serves two purposes: it prompts a re-sort
            // of listMap with the current progress, and it carries the "func" echo checked below.
            // The list itself comes only from listDataObserver.
            Object object = o2.get("122");//地图集合
            if (o2.get("122") != null) {
                if (isResume()) {
                    refreshMapList();
                } else {
                    pendingRefresh = true;
                }
            }

            // Any of these three keys triggers a redraw via updateMapState(true). Any loadMapList
            // call this causes is dropped while isRequestMap is still set.
            if ((o2.get("126") != null || object != null || o2.get("151") != null)) {
                updateMapState(true);
            }

            if (object != null && waitSaveResult) {
                // A missing "func" becomes the string "null" through the + "" concatenation, which
                // matches none of the command names, so the echo is ignored.
                String mapFunc = SweeperUtils.getSweeperApi().getMapOrEmpty(o2, "122").get("func") + "";
                Logger.info("func:", mapFunc);
                // A save over another map checks that map's timers before finishing. A save over
                // the current map (saveMap null) closes dialogs and finishes straight away.
                if (saveFunc.equals(MAP_FUNC_SAVE_MAP) && MAP_FUNC_SAVE_MAP.equals(mapFunc)) {
                    cancelTimeout();
                    setResult(RESULT_SUCCESS);
                    if (saveMap != null) {//另存为不是当前地图
                        checkMapInTimers(saveMap);
                    } else {
                        dismissAllDialogs();
                        finish();
                    }

                } else if (saveFunc.equals(MAP_FUNC_SET_MAP) && MAP_FUNC_SET_MAP.equals(mapFunc)
                        || (saveFunc.equals(MAP_FUNC_CREATE_MAP) && MAP_FUNC_CREATE_MAP.equals(mapFunc))
                        || (saveFunc.equals(MAP_FUNC_FAST_MAP) && MAP_FUNC_FAST_MAP.equals(mapFunc))) {
                    // Switching, creating and quick-creating all end the screen with
                    // RESULT_SUCCESS once the device confirms.
                    cancelTimeout();
                    dismissAllDialogs();
                    setResult(RESULT_SUCCESS);
                    finish();
                } else if (saveFunc.equals(MAP_FUNC_DEL_MAP) && MAP_FUNC_DEL_MAP.equals(mapFunc)) {
                    // Deletion keeps the screen open. It empties the adapter and listMap, reopens
                    // the request guard and reloads. waitSaveResult is cleared here only because
                    // this is the one branch that does not finish the activity.
                    cancelTimeout();
                    dismissAllDialogs();
                    mapAdapter.clear();
                    listMap = null;
                    isRequestMap = false;
                    loadMapList();
                    waitSaveResult = false;
                }
            }
        }
    };

    /**
     * 地图列表改变刷新界面
     */
    private TypedObserver<List<MapBean>> listDataObserver = new TypedObserver<List<MapBean>>() {
        @Override
        public void onUpdate(Observable o, List<MapBean> data) {
            Logger.info("mapListDataObserver dataUpdate ", data);
            // A list has arrived, so the pending retry and failure runnables from loadMapList are
            // no longer needed.
            handler.removeCallbacksAndMessages(null);
            setVisibleOrGoneAll(false, waitView, llFail);
            mapAdapter.setHideEmpty(false);
            listMap = data;
            if (isResume()) {
                refreshMapList();
            } else {
                pendingRefresh = true;
            }
        }
    };

    /**
     * 刷新地图列表
     */
    private void refreshMapList() {
        // Orders the maps as map id 1 first, then the map whose id equals DeviceStore progress
        // (the current map), then the rest in their original order. For example, ids [3,1,5,2]
        // with progress 5 give [1,5,3,2]. Only the first entry with id 1 and the first with the
        // progress id are kept; if progress is 1, the second loop adds nothing.
        if (listMap != null) {
            List<MapBean> sorted = new ArrayList<>();
            for (MapBean map : listMap) {
                if (map.getMapId() == 1) {
                    sorted.add(map);
                    break;
                }
            }
            int progress = DeviceStore.getInstance().getProgress();// 当前地图id排第二
            for (MapBean map : listMap) {
                if (map.getMapId() != 1 && map.getMapId() == progress) {
                    sorted.add(map);
                    break;
                }
            }
            for (MapBean map : listMap) {
                if (map.getMapId() != 1 && map.getMapId() != progress) {
                    sorted.add(map);
                }
            }
            mapAdapter.setItems(sorted);
        }
    }

    /**
     * 切换地图
     */
    private void confirmSetMap(int pos, MapBean currentMap) {
        // Confirmation is asked only when the first listed map is id 1, which refreshMapList
        // places at the top whenever it is present. Otherwise the switch is sent directly.
        MapBean mapBean = mapAdapter.getItem(0);
        if (mapBean != null && mapBean.getMapId() == 1) {
            TipsDialog dialog = new TipsDialog(this);
            dialog.setTitle(StringResources.a8_switch_map_tips);
            dialog.setLeftButton((String) null, (View.OnClickListener) null);
            dialog.setRightButton(null, v -> {
                setCurrentMap(pos, currentMap);
            });
            dialog.show();
        } else {
            setCurrentMap(pos, currentMap);
        }
    }

    /**
     * 重命名
     */
    private void showRenameDialog(int pos, MapBean curMap) {
        InputDialog nameDialog = new InputDialog(this, new InputDialog.OnConfirmListener() {

            @Override
            public void onConfirm(InputDialog dialog, String name) {
                renameMap(pos, curMap, name);
                dialog.dismiss();
            }
        });
        nameDialog.getTitleView().setText(StringResources.a8_map_name);
        nameDialog.getEditText().setText(SweeperUtils.getSweeperApi().getMapName(curMap));
        // Caps the name at 63 bytes of UTF-8, for example 21 three-byte characters, not 63
        // characters.
        TextLimiter.getInstance().addMaxBytesWatcher(nameDialog.getEditText(), 63, "utf-8");
        nameDialog.show();
    }


    /**
     * 重命名
     */
    private void renameMap(int pos, MapBean curMap, String name) {
        addRequest(DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().setMapName(curMap.getMapId(), name), true, new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String msg, Boolean obj) {
                dismissAllDialogs();
                // On success, the screen patches the name locally instead of reloading: every
                // adapter row with the same id is updated and redrawn, and so is the store's
                // current entry when its id matches.
                if (obj != null && obj) {
                    List<MapBean> list = mapAdapter.getItems();
                    for (int i = 0; i < list.size(); i++) {
                        MapBean mapBean = list.get(i);
                        if (mapBean.getMapId() == curMap.getMapId()) {
                            mapBean.setName(name);
                            mapAdapter.notifyItemChanged(i);
                        }
                    }
                    MapBean mapBean = DeviceStore.getInstance().getCurrentDevice();
                    if (mapBean != null && curMap.getMapId() == mapBean.getMapId()) {
                        mapBean.setName(name);
                    }
                }
            }
        }));
    }

    /**
     * 控制统一封装管理
     */
    private void sendControlCommand(Command bean) {
        // All on/off commands sent from the switch go through controlCallback. That callback only
        // closes dialogs and logs, because the switch has already been updated.
        sendCommand(bean, controlCallback);
    }

    /**
     * 命令返回
     */
    private ResultCallback<Boolean> controlCallback = new ResultCallback<Boolean>() {

        @Override
        public void onResult(int resultCode, String errMsg, Boolean obj) {
            dismissAllDialogs();
            Logger.info("controlCallback code:", resultCode, ", tips:", errMsg, ", b:", obj);
        }
    };

    /**
     * Registers the request with addRequest so that the base activity owns it.
     */
    private void sendCommand(Command bean, ResultCallback<Boolean> callback) {
        addRequest(DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(bean, true, callback));
    }

    /**
     * 查询地图下是否有定时
     */
    private void checkMapInTimers(MapBean curMap) {

        // Shows a loading dialog while TimerManager collects timers for this map id. If any timers
        // exist, a non-cancellable tip must be acknowledged before the screen finishes; otherwise
        // it finishes immediately.
        createDialog(true);
        TimerManager.getInstance().collectTimersByMode(curMap.getMapId(), (code, errMsg, obj) -> {
            dismissAllDialogs();
            if (obj != null && obj.size() > 0) {//地图下有定时
                TipsDialog dialog = new TipsDialog(this);
                String name = SweeperUtils.getSweeperApi().getMapName(curMap);
                dialog.setTitle(getString(StringResources.a8_map_what_timer_delete_tips, name));
                dialog.setRightButton(StringResources.livi_i_got_it, v -> {
                    finish();
                });
                dialog.enableCancel(false);
                dialog.show();
            } else {
                finish();
            }
        });
    }

    /**
     * 删除地图
     *
     * @param pos 位置
     */
    private void deleteMap(int pos, MapBean curMap) {
        // The timeout starts before the request so that a silent device still ends the wait. A
        // rejection cancels the timeout; an acceptance arms dataObserver to wait for the delMap
        // echo.
        startTimeout();
        addRequest(DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().setCurrentMap(MAP_FUNC_DEL_MAP, curMap.getMapId()), true, new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String msg, Boolean obj) {
                Logger.info("MAP_FUNC_DEL_MAP:", obj);
                if (obj != null && obj) {
                    saveFunc = MAP_FUNC_DEL_MAP;
                    waitSaveResult = true;
                    TimerManager.getInstance().collectTimersByMode(curMap.getMapId(), (code1, errMsg, data) -> {
                    });
                } else {
                    cancelTimeout();
                    dismissAllDialogs();
                }
            }
        }));
    }

    /**
     * 保存地图
     */
    private void saveCurrentMap(MapBean curMap) {
        // A null map means save over map id 1; this is the path taken when only one map exists.
        int id = 1;
        if (curMap != null) {
            id = curMap.getMapId();
        }
        startTimeout();
        addRequest(DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().setCurrentMap(MAP_FUNC_SAVE_MAP, id), true, new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String msg, Boolean obj) {
                Logger.info("MAP_FUNC_SAVE_MAP:", obj);
                if (obj != null && obj) {
                    saveFunc = MAP_FUNC_SAVE_MAP;
                    waitSaveResult = true;
                    // Stored only after acceptance, so a rejected save leaves the previous saveMap
                    // untouched.
                    saveMap = curMap;
                } else {
                    cancelTimeout();
                    dismissAllDialogs();
                }
            }
        }));
    }

    private void showMapMenu(MapBean curMap) {
        // The edit dialog reads its map through the MapProvider, which always returns the map that
        // was tapped.
        MapEditDialog dialog = new MapEditDialog(this,
                new MapEditDialog.MapProvider() {
                    @Override
                    public MapBean getCurrentMap() {
                        return curMap;
                    }
                }
        );
        dialog.show();
    }

    /**
     * 是否删除该地图
     */
    private void confirmDeleteMap(int pos, MapBean currentMap) {
        TipsDialog dialog = new TipsDialog(this);
        String name = SweeperUtils.getSweeperApi().getMapName(currentMap);
        dialog.setTitle(getString(StringResources.a8_are_you_sure_delete_map_what2, name));
        dialog.setLeftButton((String) null, (View.OnClickListener) null);
        // Deletion runs only from the red right button, which is debounced so a double tap does
        // not send two delete requests.
        dialog.setRightButton(StringResources.livi_delete, new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                deleteMap(pos, currentMap);
            }
        });
        dialog.getRightButton().setTextColor(getResources().getColor(ColorIds.livi_red_1));
        dialog.show();
    }

    /**
     * Pairs a map with the label shown in the save-as list; toString returns that label.
     */
    private static class MapItem {
        MapBean map;
        String name;

        public MapItem(MapBean map, String name) {
            this.map = map;
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Lists every map except id 1 as an "update to <name>" option. The "save as new map" entry is
     * prepended only while there are fewer than 4 such options: with 3 other maps there are 4
     * choices, new one first, and with 4 there is no new option. The new entry carries curMap, so
     * saveMap is non-null and the timer check runs after the save.
     */
    private void showSaveAsDialog(MapBean curMap) {
        List<MapBean> list = mapAdapter.getItems();
        List<DeviceMapListActivity.MapItem> saveMapList = new ArrayList<>();
        for (MapBean map : list) {
            if (map.getMapId() == 1) {
                continue;
            }
            saveMapList.add(new DeviceMapListActivity.MapItem(map, getString(StringResources.a8_update_map_to_what, SweeperUtils.getSweeperApi().getMapName(map))));
        }
        if (saveMapList.size() < 4) {
            saveMapList.add(0, new DeviceMapListActivity.MapItem(curMap, getString(StringResources.a8_save_as_new_map)));
        }
        BottomListDialog<DeviceMapListActivity.MapItem> dialog = new BottomListDialog<>(this);
        dialog.setData(saveMapList);
        dialog.setItemClickListener(new BottomListDialog.ItemClickListener<DeviceMapListActivity.MapItem>() {
            @Override
            public void onItemClick(int position, DeviceMapListActivity.MapItem item) {
                saveCurrentMap(item.map);
            }
        });
        dialog.show();
    }

    /**
     * 关闭保存地图
     */
    private void showCloseSaveDialog() {
        TipsDialog dialog = new TipsDialog(this);
        dialog.setTitle(StringResources.a8_close_save_map_tips);
        dialog.setLeftButton((String) null, (View.OnClickListener) null);
        // Confirming sends saveMap(false) and turns the switch off without waiting for a reply.
        // Only an accepted reply clears every timer in TimerManager.
        dialog.setRightButton(null, v -> {
            sendCommand(SweeperUtils.getSweeperApi().saveMap(false), new ResultCallback<Boolean>() {
                @Override
                public void onResult(int code, String msg, Boolean obj) {
                    dismissAllDialogs();
                    Logger.info("saveMap code:", code, ", tips:", msg, ", obj:", obj);
                    if (obj != null && obj) {//关闭地图，清空定时器
                        TimerManager.getInstance().clearAll();
                    }
                }
            });
            swichSave.setOpen(false);
        });
        dialog.getLeftButton().setTextColor(getResources().getColor(ColorIds.livi_mainc));
        dialog.getRightButton().setTextColor(getResources().getColor(ColorIds.livi_c_8d));
        dialog.show();
    }

    /**
     * 创建地图
     */
    private void showCreateMapDialog() {
        BaseDialog dialog;
        // Firmware 5.5.0 or newer gets the layout with the quick-create checkbox, whose state
        // picks fastMap or createMap. Older firmware always uses a normal create.
        if (VersionComparator.compareVersions(DeviceStore.getInstance().getFirmwareVersion(), "5.5.0") >= 0) {
            BaseDialog createDialog = new BaseDialog(this, Styles.LiviDialogDefault, LayoutIds.device_dialog_a8_create_map_tips_1);
            dialog = createDialog;
            createDialog.findViewById(ViewIds.btn1).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    createDialog.dismiss();
                }
            });
            ((TextView) createDialog.findViewById(ViewIds.btn2)).setText(StringResources.a8_start_create);

            createDialog.findViewById(ViewIds.btn2).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    CheckBox checkBox = createDialog.findViewById(ViewIds.cbFastCreate);
                    createDialog.dismiss();
                    createMap(checkBox.isChecked());
                }
            });
        } else {
            BaseDialog createDialog = new BaseDialog(this, Styles.LiviDialogDefault, LayoutIds.device_dialog_a8_create_map_tips);
            dialog = createDialog;
            createDialog.findViewById(ViewIds.btn1).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    createDialog.dismiss();
                }
            });
            ((TextView) createDialog.findViewById(ViewIds.btn2)).setText(StringResources.a8_start_create);

            createDialog.findViewById(ViewIds.btn2).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    createDialog.dismiss();
                    createMap(false);
                }
            });
        }
        dialog.show();
    }

    /**
     * 创建地图
     *
     * @param isQuickCreate 是否是快速创建
     */
    private void createMap(boolean isQuickCreate) {

        startTimeout();
        // Both create variants are sent against map id 1. saveFunc records which one was used so
        // that the matching echo is recognised.
        String func = isQuickCreate ? MAP_FUNC_FAST_MAP : MAP_FUNC_CREATE_MAP;
        addRequest(DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().setCurrentMap(func, 1), true, new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String msg, Boolean obj) {
                Logger.info("MAP_FUNC_CREATE_MAP:", obj);
                if (obj != null && obj) {
                    saveFunc = func;
                    waitSaveResult = true;
                } else {
                    cancelTimeout();
                    dismissAllDialogs();
                }
            }
        }));
    }

    private void setCurrentMap(int pos, MapBean curMap) {
        startTimeout();
        // Follows the same accept-then-wait pattern as delete and save; the screen finishes only
        // when dataObserver sees the setMap echo.
        addRequest(DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().setCurrentMap(MAP_FUNC_SET_MAP, curMap.getMapId()), true, new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String msg, Boolean obj) {
                Logger.info("MAP_FUNC_SET_MAP:", obj);
                if (obj != null && obj) {
                    saveFunc = MAP_FUNC_SET_MAP;
                    waitSaveResult = true;
                    Logger.debug("waitSaveResult = true");
                } else {
                    cancelTimeout();
                    dismissAllDialogs();
                }
            }
        }));
    }

    /**
     * 更新地图规划界面
     */
    private void updateMapState(boolean isAnim) {
        RobotInfo bean = SweeperUtils.getSweeperApi().getRobotInfo(deviceBean);
        WorkMode workMode = SweeperUtils.getSweeperApi().getWorkMode(deviceBean);
        // Tells the adapter which map id is current (DeviceStore progress) and the robot's work
        // mode before the list is shown or hidden.
        mapAdapter.setCurrentMap(DeviceStore.getInstance().getProgress(), workMode);
        if (bean.isMapOpen()) {
            swichSave.setOpen(true);
            setVisibleOrGone(false, llMapTips);
            setVisibleOrGone(true, mRecyclerView);
            if (isAnim) {
                loadMapList();
            }
        } else {
            // With map saving off, the list is cleared and the request guard reopened, so that
            // turning saving back on loads the list again.
            isRequestMap = false;
            swichSave.setOpen(false);
            mapAdapter.clear();
            setVisibleOrGone(true, llMapTips);
            setVisibleOrGone(false, mRecyclerView);
        }
    }

    private void startTimeout() {
        // Any earlier timeout is removed first, so only the most recent command's 5-second
        // deadline is pending.
        if (timeHandler == null) {
            timeHandler = new Handler(Looper.getMainLooper());
        } else {
            timeHandler.removeCallbacksAndMessages(null);
        }
        // After 5000 ms without an echo, the screen closes its dialogs, reports RESULT_SUCCESS,
        // finishes and shows a timeout message. Each command callback must cancel this on
        // rejection, and dataObserver cancels it on confirmation.
        timeHandler.postDelayed(() -> {
            dismissAllDialogs();
            cancelTimeout();
            setResult(RESULT_SUCCESS);
            finish();
            showLongResource(StringResources.a8_response_timeout);
        }, 5000);
    }

    private void cancelTimeout() {
        if (timeHandler != null) {
            timeHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Sends getMap("mapList") at once. After 5 s it resends if the adapter is still empty, and
     * after another 5 s it shows the failure view. listDataObserver cancels both delayed steps
     * when a list arrives. The spinner appears only when the adapter is empty, so a reload over an
     * existing list stays silent.
     */
    private void loadMapList() {
        if (isRequestMap) {
            return;
        }
        isRequestMap = true;
        if (mapAdapter.getMapCount() == 0) {
            setVisibleOrGone(false, llFail);
            setVisibleOrGone(true, waitView);
            mapAdapter.setHideEmpty(true);
        }
        // Clears earlier retry or failure runnables on the shared handler so that two countdowns
        // never overlap.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            if (mapAdapter.getMapCount() > 0) {
                return;
            }
            DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().getMap("mapList"), true, new ResultCallback<Boolean>() {
                @Override
                public void onResult(int code, String msg, Boolean obj) {
                    Logger.info("GET_MAP_MAP_LIST Retry:", obj);

                }
            });
            handler.postDelayed(() -> {
                if (mapAdapter.getMapCount() > 0) {
                    return;
                }
                setVisibleOrGone(false, waitView);
                setVisibleOrGone(true, llFail);
            }, 5000);
        }, 5000);
        DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().getMap("mapList"), true, new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String msg, Boolean obj) {
                Logger.info("GET_MAP_MAP_LIST:", obj);

            }
        });
    }

    private void showSaveTipsDialog() {
        // Built on first use and reused afterwards, so the OK listener and bold title are set only
        // once.
        if (mapSaveTipsDialog == null) {
            mapSaveTipsDialog = new BaseDialog(this, Styles.LiviDialogDefault, LayoutIds.device_dialog_a8_map_save_tips);
            mapSaveTipsDialog.findViewById(ViewIds.btnOK).setOnClickListener(v -> mapSaveTipsDialog.dismiss());
            ((TextView) mapSaveTipsDialog.findViewById(ViewIds.tvTipsTitle)).getPaint().setFakeBoldText(true);
        }
        mapSaveTipsDialog.show();
    }
}
