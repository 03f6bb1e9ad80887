/*
 * Base screen for device pages. initView finds the device record, runs the subclass's initContent,
 * and then listens to DeviceStore so the page closes when the selected device is cleared or any
 * status update arrives. A separate observer is active only between onStart and onStop; it swaps
 * in newer device data and calls onDeviceChanged.
 */
package com.dorsarel.lib.ty.device.ui.base;

import java.util.Observable;

import app.bean.device.DeviceInfo;
import app.core.observer.TypedObserver;
import app.device.state.DeviceStore;
import app.ui.base.BaseActivity;
import log.Logger;

/**
 * 必须是用mDeviceBean初始化
 */
public abstract class BaseDeviceActivity extends BaseActivity {
    /**
     * Non-null once initView passes its checks, which initContent and onDeviceChanged rely on.
     */
    protected DeviceInfo deviceBean;

    /**
     * Closes the page on any status notification, whatever its payload.
     */
    private TypedObserver<String> finishObserver = new TypedObserver<String>() {
        @Override
        public void onUpdate(Observable observable, String s) {
            finish();
        }
    };
    private TypedObserver<DeviceInfo> deviceObserver = new TypedObserver<DeviceInfo>() {
        @Override
        public void onUpdate(Observable observable, DeviceInfo bean) {
            // Finishes only when the selected device is cleared, and skips pages that are already
            // closing.
            if (bean == null && !isFinishing()) {
                finish();
            }
        }
    };
    private TypedObserver<DeviceInfo> deviceUpdateObserver = new TypedObserver<DeviceInfo>() {
        @Override
        public void onUpdate(Observable observable, DeviceInfo bean) {
            // Ignores null updates and any update that arrives before initView has set deviceBean.
            if (bean != null && deviceBean != null) {
                deviceBean = bean;
                onDeviceChanged();
            }
        }
    };


    @Override
    public void initView() {
        // Unless the store reports isLoading as true, the page closes at once and initContent
        // never runs.
        if (!DeviceStore.getInstance().isLoading()) {
            Logger.info("程序可能崩溃了，关闭清扫页返回首页重新获取家庭信息:", this);
            finish();
            return;
        } else if (DeviceStore.getInstance().getDeviceIp() == null) {
            //从Intent中恢复设备数据
            deviceBean = getIntent().getParcelableExtra("LiviDeviceBean");
            if (deviceBean == null) {
                Logger.info("进程被杀，数据被清，关闭次级页面:", this);
                finish();
                return;
            }
        }
        // deviceBean is still null here only when the store already has a device IP, so the
        // store's selected item is used instead of the intent extra.
        if (deviceBean == null) {
            deviceBean = DeviceStore.getInstance().getSelectedItem();
        }
        if (deviceBean == null) {
            Logger.error("mDeviceBean == null");
            finish();
            return;
        }

        initContent();

        // Observers are added only after a successful init, while onDestroy removes them in every
        // case.
        DeviceStore.getInstance().addSelectedItemObserver(deviceObserver);
        DeviceStore.getInstance().addStatusObserver(finishObserver);
    }

    public void onDeviceChanged() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceStore.getInstance().removeSelectedItemObserver(deviceObserver);
        DeviceStore.getInstance().removeStatusObserver(finishObserver);
    }

    public abstract void initContent();


    @Override
    protected void onStart() {
        super.onStart();
        DeviceStore.getInstance().addSelectedItemObserver(deviceUpdateObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceStore.getInstance().removeSelectedItemObserver(deviceUpdateObserver);
    }
}
