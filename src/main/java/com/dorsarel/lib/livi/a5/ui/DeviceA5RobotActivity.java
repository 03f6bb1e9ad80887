/*
 * Shows a robot cleaner's detail screen. It takes a DeviceInfo from the launching intent,
 * replacing it with the copy DeviceStore caches for the same id. It builds a horizontal row of
 * operation buttons and redraws status, cleaning figures, battery, the fault banner and the map as
 * DeviceStore observers deliver new data. After the base setup, onCreate starts device control,
 * subscribes once the transfer listener reports true, and starts the OTA check. onStart and onStop
 * attach and detach the observers, and onDestroy releases control, OTA and cached state. OTA
 * outcomes are relayed to DeviceStore callbacks as numeric event codes.
 */
package com.dorsarel.lib.livi.a5.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.callback.ResultCallback;
import log.Logger;
import app.core.observer.TypedObserver;
import app.ui.listener.Callback;
import app.ui.listener.DebouncedClickListener;
import app.res.drawable.DrawableRes;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.drawable.StringIds;
import app.core.res.view.ids.ViewIds;
import app.bean.MapBean;
import app.bean.RobotInfo;
import app.bean.device.DeviceInfo;
import app.prefs.DevicePrefs;
import app.core.request.DeviceControlProvider;
import app.core.request.DpTransferApi;
import app.api.callback.StatusMessage;
import app.api.callback.TaskCallback;
import app.api.callback.UpgradeInfoBean2;
import app.device.state.DeviceStore;
import app.ui.base.BaseActivity;
import app.ui.dialog.FirmwareUpdateDialog;
import app.ui.dialog.TipsDialog;

import com.dorsarel.lib.livi.a5.api.A5Resources;
import com.dorsarel.lib.livi.a5.api.CleanMode;
import com.dorsarel.lib.livi.a5.api.CleanRecordUtils;
import com.dorsarel.lib.livi.a5.ui.clean.OperationAdapter;
import com.dorsarel.lib.livi.a5.ui.clean.OperationItem;
import com.dorsarel.lib.livi.a5.ui.remote.ManualControlDialog;
import com.dorsarel.lib.livi.map.MapView;

import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * 设备详情
 */
public class DeviceA5RobotActivity extends BaseActivity {


    private DeviceInfo mDeviceBean;
    private TextView tvStatus;
    private TextView tvCleanTime;
    private TextView tvCleanArea;
    private TextView tvPower;
    private View tvSleep;
    private MapView mapView;
    private RecyclerView rv;
    private OperationAdapter mAdapter;
    private View llAlarm;
    private TextView tvAlarm;

    /**
     * Null maps are dropped; any other map goes to updateMap, which keeps track of the last map
     * bounds.
     */
    private TypedObserver<MapBean> mapObserver = new TypedObserver<MapBean>() {

        @Override
        public void onUpdate(Observable o, MapBean mapBean) {
            if (mapBean == null) return;
            Logger.info("dataUpdate ", mapBean);
            updateMap(mapBean);
        }
    };

    private TypedObserver<DeviceInfo> deviceDataObserver = new TypedObserver<DeviceInfo>() {
        @Override
        public void onUpdate(Observable o, DeviceInfo bean) {
            // Updates are ignored until initView has set a device, so the screen never switches
            // from no device to one here.
            if (bean == null || mDeviceBean == null) return;
            mDeviceBean = bean;
            updateView();
        }
    };


    /**
     * Item types match the ones assigned in initOpBtns: 0 toggles power, 1 sends the mode stored
     * on the item, 2 opens manual control and 3 opens the clean settings; any other type does
     * nothing.
     */
    private Callback<OperationItem> onItemClickListener = new Callback<OperationItem>() {
        @Override
        public void onResult(OperationItem item) {
            Logger.info(item);
            switch (item.getType()) {
                case 0:
                    RobotInfo robotInfo = CleanRecordUtils.getApi().getRobotInfo(mDeviceBean);
                    // Sends the opposite of the reported power state, e.g. a robot reporting on
                    // gets setPower(false).
                    deviceControl(CleanRecordUtils.getApi().setPower(!robotInfo.isPowerOn()));
                    break;
                case 1:
                    deviceControl(CleanRecordUtils.getApi().setMode(item.getMode()));
                    break;
                case 2:
                    new ManualControlDialog(DeviceA5RobotActivity.this).show();
                    break;
                case 3:
                    startActivitySafely(DeviceA5CleanSettingActivity.class);

                    break;
            }
        }
    };
    /**
     * Control results are only logged, so a failed command leaves no trace on screen.
     */
    private ResultCallback<Boolean> controlCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(int code, String message, Boolean aBoolean) {
            Logger.info("controlCallback code:", code, ", tips:", message, ", b:", aBoolean);
        }
    };

    /**
     * Once set by closing the alarm, nothing resets it, so the banner stays hidden for this
     * activity's life even if the fault code changes.
     */
    private boolean skipFault;

    private DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == ViewIds.ivMore) {
                //更多设置
                startActivityForResultSafely(1, DeviceA5DeviceSettingActivity.class);
            } else if (id == ViewIds.ivCloseAlarm) {
                skipFault = true;
                updateView();
            }
        }
    };


    /**
     * Each OTA outcome is forwarded to DeviceStore callbacks with a leading event code: 1 success,
     * 2 failure, 3 failure with a status message, 4 progress, 5 timeout; checkOta sends 0 before
     * starting.
     */
    private TaskCallback otaListener = new TaskCallback() {
        @Override
        public void onFailureWithText(int otaType, String code, StatusMessage messageBean) {
            Logger.info("onFailureWithText, otaType:", otaType, ", code:", code, ", messageBean:", messageBean);
            DeviceStore.getInstance().notifyCallbacks(3, otaType, code, messageBean);
        }

        @Override
        public void onFailure(int otaType, String code, String message) {
            Logger.info("onFailure, otaType:", otaType, ", code:", code, ", error:", message);
            DeviceStore.getInstance().notifyCallbacks(2, otaType, code, message);
        }

        @Override
        public void onProgress(int otaType, int progress) {
            Logger.info("onProgress, otaType:", otaType, ", progress:", progress);
            DeviceStore.getInstance().notifyCallbacks(4, otaType, progress);
        }

        @Override
        public void onSuccess(int otaType) {
            Logger.info("onSuccess, otaType:", otaType);

            // The cached features are updated before listeners are notified, so they read the new
            // current version and upgrade status 0, which otaInfo does not prompt for.
            List<UpgradeInfoBean2> upgradeInfoBeans = DeviceStore.getInstance().getFeatures();
            if (upgradeInfoBeans != null) {
                for (UpgradeInfoBean2 data : upgradeInfoBeans) {
                    // Only entries of the finished type change; with a null version the current
                    // version is kept, but the status is still reset.
                    if (data.getType() == otaType) {
                        if (data.getVersion() != null) {
                            data.setCurrentVersion(data.getVersion());
                        }
                        data.setUpgradeStatus(0);
                    }
                }
            }
            DeviceStore.getInstance().notifyCallbacks(1, otaType);
        }

        @Override
        public void onTimeout(int otaType) {
            Logger.info("onTimeout, otaType:", otaType);
            DeviceStore.getInstance().notifyCallbacks(5, otaType);
        }
    };

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a5_robot;
    }

    @Override
    public void initView() {
        applyStatusBar(true, false);
        //获取传人设备数据
        mDeviceBean = getIntent().getParcelableExtra("LiviDeviceBean");
        if (mDeviceBean == null) {
            Logger.error("mDeviceBean == null");
            finish();
            return;
        }
        // The cached device, when DeviceStore has one, takes the place of the intent copy for the
        // rest of the screen's life.
        DeviceInfo cacheDevice = DeviceStore.getInstance().findDeviceInMap(mDeviceBean.getDeviceId());
        if (cacheDevice != null) mDeviceBean = cacheDevice;
        Logger.info("deviceBean:", mDeviceBean);
        mapView = findViewById(ViewIds.mapView);
        mapView.setMapType(101);
        tvSleep = findViewById(ViewIds.tvSleep);
        tvStatus = findViewById(ViewIds.tvStatus);
        tvCleanTime = findViewById(ViewIds.tvCleanTime);
        tvPower = findViewById(ViewIds.tvPower);
        tvCleanArea = findViewById(ViewIds.tvCleanArea);


        llAlarm = findViewById(ViewIds.llAlarm);
        tvAlarm = findViewById(ViewIds.tvAlarm);

        rv = findViewById(ViewIds.rv);
        // The adapter must exist before initOpBtns, which adds the items to it.
        mAdapter = new OperationAdapter(this, onItemClickListener);

        initOpBtns();


        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(mAdapter);


        bindClickByIds(onClickListener, this, ViewIds.ivMore, ViewIds.ivCloseAlarm);

    }

    /**
     * Sends the command with callNow false.
     */
    private void deviceControl(Map<String, Object> mode) {
        deviceControl(mode, false);
    }


    private void deviceControl(Map<String, Object> mode, boolean callNow) {
        DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(mode, callNow, controlCallback);
    }

    /**
     * Adds buttons in a fixed order: power (type 0), one per supported mode (type 1, keyed by the
     * mode name), manual (2) and settings (3); with two supported modes the adapter holds five
     * items.
     */
    private void initOpBtns() {
        List<CleanMode> supportModes = CleanRecordUtils.getApi().getSupportModes(mDeviceBean);
        mAdapter.addItem(new OperationItem(0, DrawableRes.a5_op_icon_switch, getString(StringIds.a5_dp_switch)));
        for (CleanMode mode : supportModes) {
            mAdapter.addItem(new OperationItem(1, mode.name(), A5Resources.getInstance().getModeIcon(mode), A5Resources.getInstance().getModeText(mode)));
        }
        mAdapter.addItem(new OperationItem(2, DrawableRes.a5_op_icon_manual, getString(StringIds.a5_manual)));
        mAdapter.addItem(new OperationItem(3, DrawableRes.a5_op_icon_setting, getString(StringIds.a5_setting)));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When DeviceStore holds a device IP, the screen closes at once without starting control.
        if (DeviceStore.getInstance().getDeviceIp() != null) {
            finish();
            return;
        }
        // Covers the case where initView found no device in the intent.
        if (mDeviceBean == null) {
            finish();
            return;
        }
        // Making this the selected item feeds deviceDataObserver and lets updateMap's guard pass;
        // onDestroy clears it again.
        DeviceStore.getInstance().setSelectedItem(mDeviceBean);
        DeviceControlProvider.getDeviceControlApi().startControlDevice(mDeviceBean.getDeviceId());
        // Subscription waits for the listener to report true; each true report calls
        // subscribeDevice again.
        DeviceControlProvider.getDeviceControlApi().addTransferDataListener(new ResultCallback<Boolean>() { //添加监听是否流启动的状态
            @Override
            public void onResult(int code, String message, Boolean bool) {
                Logger.error("");
                if (bool != null && bool) {
                    subscribeDevice();
                }
            }
        });
        // The OTA check starts right away and does not wait for the subscription.
        checkOta();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the device settings screen opened from ivMore; if it returns -4, this
        // screen closes too.
        if (requestCode == 1 && resultCode == -4) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes what onCreate and checkOta set up: OTA, cached features, the selected item, the
        // transfer listener, device control and the clean map cache.
        super.onDestroy();
        DeviceControlProvider.getDeviceControlApi().destoryOta();
        DeviceStore.getInstance().setFeatures((List<UpgradeInfoBean2>) null);
        DeviceStore.getInstance().setSelectedItem((DeviceInfo) null);
        DeviceControlProvider.getDeviceControlApi().removeTransferDataListener();
        DeviceControlProvider.getDeviceControlApi().stopControlDevice();
        CleanRecordUtils.getApi().clearCacheMap();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Observers live only between onStart and onStop, so the views are updated only while the
        // screen is started.
        DeviceStore.getInstance().addSelectedItemObserver(deviceDataObserver);
        DeviceStore.getInstance().addDeviceObserverSticky(mapObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceStore.getInstance().removeSelectedItemObserver(deviceDataObserver);
        DeviceStore.getInstance().removeDeviceObserver(mapObserver);
    }

    private void subscribeDevice() {
        // A failed or null result shows a dialog that can't be cancelled and whose only button
        // closes the screen; success starts the OTA check on the control API.
        DeviceControlProvider.getDeviceControlApiWith(this).subscribeDevice((code, message, bool) -> {
                    if (bool == null || !bool) {
                        TipsDialog tipsDialog = new TipsDialog(getContext());
                        tipsDialog.setTitle(message);
                        tipsDialog.setRightButton(null, new FinishOnClickListener(this));
                        tipsDialog.enableCancel(false);
                        tipsDialog.show();
                    } else {
                        DeviceControlProvider.getDeviceControlApiWith(this).startOtaCheck();
                    }
                }
        );
    }

    /**
     * Rebuilds the screen from the RobotInfo derived from mDeviceBean; when the robot reports
     * power off, status and map are hidden, the sleep view is shown and the adapter's controls are
     * disabled.
     */
    private void updateView() {
        DpTransferApi api = CleanRecordUtils.getApi();
        RobotInfo robotInfo = api.getRobotInfo(mDeviceBean);
        setTitleText(mDeviceBean.getDeviceName());
        setVisibleOrGoneAll(robotInfo.isPowerOn(), tvStatus, mapView);
        setVisibleOrGone(!robotInfo.isPowerOn(), tvSleep);
        mAdapter.setControlEnabled(robotInfo.isPowerOn());
        mAdapter.setSelectedMode(robotInfo.getMode());
        tvStatus.setText(api.getWorkModeName(robotInfo));
        tvCleanTime.setText(String.valueOf(robotInfo.getCleanTime()));
        tvPower.setText(String.valueOf(robotInfo.getBattery()));
        tvCleanArea.setText(String.valueOf(robotInfo.getCleanArea()));
        int code = robotInfo.getFaultCode();

        // The banner shows only for a non-zero fault code that the user has not closed.
        if (code != 0 && !skipFault) {
            setVisibleOrGone(true, llAlarm);
            List<String> faults = CleanRecordUtils.getApi().getFaults(code);
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            // Joins fault texts with newlines, e.g. ["A", "B"] gives "A\nB"; an empty list leaves
            // the banner shown with empty text.
            for (String fault : faults) {
                if (first) {
                    first = false;
                } else {
                    builder.append("\n");
                }
                builder.append(fault);
            }
            tvAlarm.setText(builder);
        } else {
            setVisibleOrGone(false, llAlarm);
        }
        // Redraws the buttons so the new enabled state and selected mode take effect.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Bounds of the last map drawn, starting at 0, so a first map whose bounds are all zero does
     * not reset the rooms.
     */
    private int oldLeft;
    private int oldRight;
    private int oldTop;
    private int oldBottom;

    private void updateMap(MapBean mapBean) {
        // Maps arriving after the selected item is cleared are not drawn.
        if (DeviceStore.getInstance().getSelectedItem() == null) return;
        // reset the room layout whenever the map bounds change
        if (mapBean.getMinX() != oldLeft || mapBean.getMaxX() != oldRight || mapBean.getMinY() != oldTop || mapBean.getMaxY() != oldBottom) {
            // E.g. bounds moving from 0..100 to 0..120 reset the rooms and store the new bounds
            // for the next comparison.
            mapView.setResetRoom(true);
            oldLeft = mapBean.getMinX();
            oldRight = mapBean.getMaxX();
            oldTop = mapBean.getMinY();
            oldBottom = mapBean.getMaxY();
        }
        mapView.setMap(mapBean);
    }


    private MapBean getCurMap() {
        return mapView.getMapParams().getMapData();
    }

    /**
     * Skipped when the device blocks OTA. Otherwise it sends event 0, registers otaListener and
     * requests OTA info while a dialog is shown; any key on that dialog closes the screen. The
     * response stores the feature list and passes the first entry of type 9 to otaInfo; a null
     * list shows a dialog that can't be cancelled and closes the screen.
     */
    private void checkOta() {

        if (mDeviceBean.isOtaBlocked()) {
            return;
        }
        DeviceStore.getInstance().notifyCallbacks(0);
        DeviceControlProvider.getDeviceControlApi().initOta(mDeviceBean.getDeviceId(), otaListener);
        createDialogWithKeyListener(DeviceControlProvider.getDeviceControlApiWith(this)
                .getOtaInfo((code, message, upgradeBeans) -> {
                    Logger.info("getOtaInfo:", upgradeBeans);
                    dismissAllDialogs();
                    if (upgradeBeans != null) {
                        DeviceStore.getInstance().setFeatures(upgradeBeans);
                        for (UpgradeInfoBean2 info : upgradeBeans) {
                            if (info.getType() == 9) {
                                otaInfo(info);
                                return;
                            }
                        }
                    } else {
                        TipsDialog tipsDialog = new TipsDialog(this);
                        tipsDialog.setTitle(message);
                        tipsDialog.setRightButton(null, v -> finish());
                        tipsDialog.enableCancel(false);
                        tipsDialog.show();
                    }
                }), (dialog, keyCode, event) -> {
                    finish();
                    return true;
                }
        );
    }

    private void otaInfo(UpgradeInfoBean2 info) {
        // otaType here holds the upgrade status (1 available, 2 upgrading), otaState the upgrade
        // type (0 reminder, 2 forced): prompts while upgrading, or when available and not ignored or forced.
        int otaType = info.getUpgradeStatus();
        int otaState = info.getUpgradeType();
        // Because && binds tighter than ||, status 2 alone opens the dialog. With status 1, type 2
        // opens it, and type 0 opens it only if this version is not ignored. For example, status
        // 1, type 0 with the version ignored shows nothing.
        if (otaType == 2 || otaType == 1
                && ((otaState == 0 && !DevicePrefs.getInstance().isVersionIgnored(mDeviceBean.getDeviceId(), info.getVersion()))
                || otaState == 2)) {
            // Retry closes the screen; finishing shows an upgrade success toast.
            new FirmwareUpdateDialog(getContext(), info, mDeviceBean, new FirmwareUpdateDialog.UpdateCallback() {

                @Override
                public void onRetry() {
                    finish();
                }

                @Override
                public void onFinished() {
                    showShortResource(StringIds.a8_upgrade_success);
                }
            }

            ).show();
        }
    }


}
