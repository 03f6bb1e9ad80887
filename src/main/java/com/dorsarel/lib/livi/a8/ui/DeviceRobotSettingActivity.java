/*
 * Shows the robot's settings as a four-column grid of tiles, each tagged with an integer level,
 * and sends taps through itemListener to activities, dialogs or device commands by that level.
 * buildItems decides which tiles appear from the sharing state, robot status flags and boolean
 * resources, and initContent must create the adapter before calling it. For devices that are not
 * shared, a task listener registered with DeviceStore recomputes a dot on the firmware update tile
 * after each successful task. Removing the device, or a child started with request code 1
 * returning -4, -5 or -6, passes that code up and finishes.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.bridge.ControllerProvider;
import app.core.request.AppApiProvider;
import app.core.request.DeviceControlProvider;
import app.core.request.DpTransferProvider;
import app.core.request.ShareDeviceApiProvider;
import app.core.request.WebUrlApiProvider;
import app.api.callback.CallbackHelper;
import app.api.callback.StatusMessage;
import app.api.callback.TaskCallback;
import app.api.callback.UpgradeInfoBean2;
import app.bean.Command;
import app.bean.GridInfo;
import app.bean.device.DeviceInfo;
import app.device.state.DeviceStore;
import app.res.DrawableIds;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.AttrIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.ui.dialog.TipsDialog;
import app.ui.web.WebLauncher;
import app.base.adapter.BaseRecyclerAdapter;
import app.core.callback.ResultCallback;
import log.Logger;
import app.ui.listener.Callback;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.lib.livi.device.api.RobotStatusFacade;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.a8.ui.timerui.DeviceSchedulesListActivity;
import com.dorsarel.lib.ty.device.ui.DeviceFirmwareUpdateActivity;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;

import java.util.List;

public class DeviceRobotSettingActivity extends BaseDeviceActivity {

    /**
     * Created in initContent and filled by buildItems; refreshStatus writes the firmware dot
     * through it, so it must exist before the task listener is added.
     */
    private SettingAdapter adapter;

    /**
     * 设置列表点击回调
     */
    private Callback<GridInfo> itemListener = new Callback<GridInfo>() {
        @Override
        public void onResult(GridInfo gridInfo) {
            // The online check uses the store's selected device, not deviceBean; with no selection
            // the tap is ignored entirely.
            DeviceInfo selectedDevice = DeviceStore.getInstance().getSelectedItem();
            if (selectedDevice == null) {
                return;
            }
            // 离线时以下设置项不可用
            if (!selectedDevice.isOnline() &&
                    (gridInfo.getLevel() == 1
                            || gridInfo.getLevel() == 13
                            || gridInfo.getLevel() == 3
                            || gridInfo.getLevel() == 4
                            || gridInfo.getLevel() == 6
                            || gridInfo.getLevel() == 7)) {
                // Reached for levels 1, 3, 4, 6, 7 and 13 while offline; for example, a tap on
                // find robot (13) shows this toast instead of sending a command, while levels 2, 5
                // and 8 to 12 still open offline.
                showShortResource(StringResources.livi_device_offline);
                return;
            }
            // Levels are the third GridInfo argument set in buildItems, so a tile's position in
            // the grid does not matter here, only its level.
            switch (gridInfo.getLevel()) {
                case 1:
                    startActivitySafely(DeviceVacuumSettingActivity.class);
                    break;
                case 2:
                    // buildItems adds the sharing tile only when getLoader is non-null and the
                    // device is not shared, which this call depends on.
                    ControllerProvider.getController().getLoader().load(getContext(), deviceBean.getDeviceId());
                    break;
                case 3:
                    // Levels 3, 6, 7 and 8 use request code 1 so that onActivityResult can forward
                    // a -4, -5 or -6 result from the child and close this screen too.
                    startActivityForResultSafely(1, DeviceMapListActivity.class);
                    break;
                case 4:
                    startActivitySafely(DeviceVoiceSettingActivity.class);
                    break;
                case 5:
                    startActivitySafely(DeviceSchedulesListActivity.class);
                    break;
                case 6:
                    startActivityForResultSafely(1, DeviceRobotPinToActivity.class);
                    break;
                case 7:
                    startActivityForResultSafely(1, DeviceRemoteControlActivity.class);
                    break;
                case 8:
                    startActivityForResultSafely(1, DeviceCleanRecordActivity.class);
                    break;
                case 9:
                    startActivitySafely(DeviceMaintenanceActivity.class);
                    break;
                case 10:
                    // The firmware tile is only added for devices that are not shared; this check
                    // shows the no-permission toast if a shared device's tap reaches here anyway.
                    if (deviceBean.isShared()) {
                        showShortResource(StringResources.a8_no_permission);
                    } else {
                        startActivitySafely(DeviceFirmwareUpdateActivity.class);
                    }
                    break;
                case 11:
                    startActivitySafely(DeviceCustomerServiceActivity.class);
                    break;
                case 12:
                    showUserManual();
                    break;
                case 13:
                    requestFindRobot();
                    break;
            }
        }
    };

    /**
     * 删除设备点击回调
     */
    private DebouncedClickListener deleteListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            // Shared devices get the dialog that drops the received share; other devices get the
            // dialog that removes the device itself.
            if (v.getId() == ViewIds.tvDeleteDevice) {
                if (deviceBean.isShared()) {
                    showRemoveShareDialog();
                } else {
                    showRemoveDeviceDialog();
                }
            }
        }
    };

    private ResultCallback<Boolean> controlCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(int resultCode, String tips, Boolean b) {
            // The outcome of a command is only logged; nothing on this screen changes on success
            // or failure.
            Logger.info("controlCallback code:", resultCode, ", tips:", tips, ", b:", b);
        }
    };

    /**
     * 请求逻辑，控制基方法
     */
    private void execute(Command command) {
        // Every device command from this screen, currently only find robot, goes through this
        // method and reports to controlCallback.
        DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(command, true, controlCallback);
    }

    private void requestFindRobot() {
        execute(SweeperUtils.getSweeperApi().findRobot());
    }

    /**
     * 查看用户手册
     */
    private void showUserManual() {
        // The request's return value is handed to createDialog, and the callback starts with
        // dismissAllDialogs, so the dialog closes on every outcome; only a non-null bean of type
        // "pdf" opens a viewer.
        createDialog(AppApiProvider.getAppApiWith(this)
                .getManualUrl(DpTransferProvider.getDpTransfer().getModelCode(deviceBean),
                        RobotStatusFacade.getRobotStatus().getStyle(), (resultCode, tips, bean) -> {
                            dismissAllDialogs();
                            if (bean != null && "pdf".equals(bean.getType())) {
                                Logger.info(bean);
                                Bundle bundle = new Bundle();
                                // The style is read again when the answer arrives; style 2 opens
                                // the PDF with a pdfScale of 3.0, any other style with an empty
                                // bundle.
                                if (RobotStatusFacade.getRobotStatus().getStyle() == 2) {
                                    bundle.putFloat("pdfScale", 3.0f);
                                }
                                WebLauncher.openPdf(asRouter(), bean.getUrl(), getString(StringResources.a8_user_manual), bundle);
                            }
                        }));
    }

    /**
     * 删除设备请求
     */
    private void removeDevice() {
        createDialog(DeviceControlProvider.getDeviceControlApiWith(this).removeDevice((resultCode, tips, b) -> {
            dismissAllDialogs();
            // On success the activity returns -4, the same code onActivityResult forwards from
            // children, so the caller sees device removal the same way from either path.
            if (b) {
                showLongResource(StringResources.livi_operation_success);
                setResult(-4);
                finish();
            }
        }));
    }

    /**
     * 删除分享设备接口
     */
    private void removeSharedDevice() {
        createDialog(ShareDeviceApiProvider.obtainShareDeviceApiWith(this).removeReceivedDevShare(deviceBean.getDeviceId(), (code, tips, b) -> {
            dismissAllDialogs();
            // Boolean.TRUE.equals treats a null result as failure, so the screen stays open and
            // only the dialog is dismissed.
            if (Boolean.TRUE.equals(b)) {
                showLongResource(StringResources.livi_operation_success);
                setResult(-4);
                finish();
            }
        }));
    }

    /**
     * 删除分享设备弹窗
     */
    private void showRemoveShareDialog() {
        TipsDialog dialog = new TipsDialog(getContext());
        dialog.setTitle(StringResources.livi_remove_share_device_tips_title);
        dialog.setContent(getString(StringResources.livi_remove_what_share_device_tips_content, deviceBean.getName()));
        // The left button gets no text and no listener; only the right button starts the removal
        // request.
        dialog.setLeftButton((String) null, (View.OnClickListener) null);
        dialog.setRightButton(null, v -> removeSharedDevice());
        dialog.show();
    }

    /**
     * 删除设备弹窗
     */
    private void showRemoveDeviceDialog() {
        TipsDialog dialog = new TipsDialog(getContext());
        dialog.setTitle(StringResources.livi_remove_device_tips_title);
        dialog.setContent(getString(StringResources.livi_remove_what_device_tips_content, deviceBean.getName()));
        dialog.setLeftButton((String) null, (View.OnClickListener) null);
        dialog.setRightButton(null, v -> removeDevice());
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a8_robot_setting;
    }

    @Override
    public void initContent() {
        resetStatusBar();
        setTitleText(StringResources.livi_settings);
        RecyclerView recyclerView = findViewById(ViewIds.rv);
        // With all 13 tiles present the grid fills three full rows and puts find robot alone on a
        // fourth.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter is filled before it is attached to the RecyclerView, so the first layout
        // already shows every tile.
        adapter = new SettingAdapter(this, itemListener);
        buildItems();
        recyclerView.setAdapter(adapter);
        findViewById(ViewIds.tvDeleteDevice).setOnClickListener(deleteListener);
    }

    /**
     * 装载设置项
     */
    private void buildItems() {

        // The order of addItem calls is the order of tiles in the grid; a hidden tile leaves no
        // gap, so a shared device without levels 2 and 10 shows 11 tiles.
        adapter.addItem(new GridInfo(DrawableIds.a8_robot_setting_vacuum_setting, getString(StringResources.a8_vacuum_settings), 1));

        if (!deviceBean.isShared() && ControllerProvider.getController().getLoader() != null) {
            adapter.addItem(new GridInfo(DrawableIds.a8_robot_setting_device_share, getString(StringResources.livi_device_sharing), 2));
        }

        // The map management tile appears only when isHotlineVisible is false.
        if (!RobotStatusFacade.getRobotStatus().isHotlineVisible()) {
            adapter.addItem(new GridInfo(DrawableIds.a8_robot_setting_map_manage, getString(StringResources.a8_manage_maps), 3));
        }

        adapter.addItem(new GridInfo(DrawableIds.a8_robot_setting_voice, getString(StringResources.a8_voice_and_volume), 4));

        adapter.addItem(new GridInfo(DrawableIds.a8_robot_setting_schedules, getString(StringResources.a8_schedules), 5));

        // The Pin n Go tile appears only when isDndShown is false.
        if (!RobotStatusFacade.getRobotStatus().isDndShown()) {
            adapter.addItem(new GridInfo(DrawableIds.a8_robot_setting_pin_n_go, getString(StringResources.a8_pin_n_go), 6));
        }

        adapter.addItem(new GridInfo(DrawableIds.a8_robot_setting_remote_control, getString(StringResources.a8_remote_control), 7));

        adapter.addItem(new GridInfo(DrawableIds.a8_robot_setting_clean_history, getString(StringResources.a8_cleaning_history), 8));

        adapter.addItem(new GridInfo(DrawableIds.a8_robot_setting_maintenance, getString(StringResources.a8_maintenance), 9));

        if (!deviceBean.isShared()) {
            adapter.addItem(new GridInfo(DrawableIds.a8_robot_setting_firmware_update, getString(StringResources.a8_firmware_update), 10));
        }

        if (getResources().getBoolean(AttrIds.a8_show_feedback)) {
            adapter.addItem(new GridInfo(DrawableIds.a8_robot_setting_customer_service, getString(StringResources.a8_feedback), 11));
        }

        // The manual tile needs both the resource flag and a non-null URL from getA8UserManual,
        // though a tap fetches the PDF through getManualUrl instead.
        if (getResources().getBoolean(AttrIds.a8_show_manual) && WebUrlApiProvider.getWebUrlApi().getA8UserManual(deviceBean) != null) {
            adapter.addItem(new GridInfo(DrawableIds.a8_robot_setting_manual, getString(StringResources.a8_user_manual), 12));
        }

        adapter.addItem(new GridInfo(DrawableIds.a8_robot_setting_find_robot, getString(StringResources.a8_find_my_robot), 13));

        // Dot tracking runs only for devices that are not shared, which are the only ones given
        // the firmware tile that shows it.
        if (!deviceBean.isShared()) {
            initDeviceListener();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result, such as a child closed with back, leaves this screen
        // open.
        if (requestCode == 1 && (resultCode == -4 ||
                resultCode == -5 || resultCode == -6)) {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * 设置项适配器，含升级小红点角标逻辑
     */
    private class SettingAdapter extends BaseRecyclerAdapter<GridInfo> {

        public SettingAdapter(Context context, Callback<GridInfo> listener) {
            super(context);
            this.listener = listener;
        }

        /**
         * One flag shared by all holders; bind reads it, so changing it takes effect only after a
         * rebind.
         */
        private boolean dotVisible;

        private Callback<GridInfo> listener;

        private DebouncedClickListener holderClickListener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The tag holds the position stored by the last bind of this holder and is used to
                // look up the tapped item.
                int position = (int) v.getTag(ViewIds.liviPosition);
                listener.onResult(getItem(position));
            }
        };

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new SettingViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((SettingViewHolder) holder).bind(position);
        }

        public void setDotVisible(boolean dotVisible) {
            this.dotVisible = dotVisible;
            // A full rebind is used because the firmware tile's position depends on which tiles
            // buildItems added.
            notifyDataSetChanged();
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return LayoutIds.device_item_a8_robot_setting;
        }

        class SettingViewHolder extends RecyclerView.ViewHolder {

            ImageView logo;
            TextView content;
            View dot;

            public SettingViewHolder(View itemView) {
                super(itemView);

                logo = itemView.findViewById(ViewIds.ivLogo);
                content = itemView.findViewById(ViewIds.tvContent);
                dot = itemView.findViewById(ViewIds.dot);

                itemView.setOnClickListener(holderClickListener);
            }

            void bind(int position) {
                itemView.setTag(ViewIds.liviPosition, position);
                GridInfo gridInfo = getItem(position);
                logo.setImageResource(gridInfo.getRows());
                // The dot shows only on the level 10 tile while dotVisible is true, so it never
                // shows for shared devices, which lack that tile.
                content.setText(gridInfo.getLabel());
                // 仅固件升级项显示小红点
                setVisibleOrGone(gridInfo.getLevel() == 10 && dotVisible, dot);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed here so that no refresh runs once the activity is destroyed.
        DeviceStore.getInstance().removeTaskListener(deviceListener);
    }

    /**
     * 远端任务状态监听
     */
    private TaskCallback deviceListener = new TaskCallback() {
        @Override
        public void onFailure(int taskType, String tips, String msg) {
            // Failures, timeouts and progress are passed to CallbackHelper with this listener;
            // only onSuccess changes this screen.
            CallbackHelper.onFailure(this, taskType, tips, msg);
        }

        @Override
        public void onSuccess(int taskType) {
            // A success of any task type recomputes the dot, since taskType is not checked.
            refreshStatus();
        }

        @Override
        public void onFailureWithText(int taskType, String tips, StatusMessage message) {
            CallbackHelper.onStatus(this, taskType, tips, message);
        }

        @Override
        public void onTimeout(int taskType) {
            CallbackHelper.onTimeout(this, taskType);
        }

        @Override
        public void onProgress(int taskType, int progress) {
            CallbackHelper.onProgress(this, taskType, progress);
        }
    };

    private void initDeviceListener() {
        // Refreshing before registering makes the dot match the store at once rather than waiting
        // for the first task success.
        refreshStatus();
        DeviceStore.getInstance().addTaskListener(deviceListener);
    }

    private void refreshStatus() {
        // The first feature of type 9 decides the dot, for example an upgrade status of 1 shows it
        // and 0 hides it; a null list or no type 9 entry hides it.
        List<UpgradeInfoBean2> upgradeInfoBeans = DeviceStore.getInstance().getFeatures();
        if (upgradeInfoBeans != null) {
            for (UpgradeInfoBean2 upgradeInfoBean : upgradeInfoBeans) {
                // 类型 9 的升级状态决定固件升级角标
                if (upgradeInfoBean.getType() == 9) {
                    adapter.setDotVisible(upgradeInfoBean.getUpgradeStatus() != 0);
                    return;
                }
            }
        }
        adapter.setDotVisible(false);
    }

}
