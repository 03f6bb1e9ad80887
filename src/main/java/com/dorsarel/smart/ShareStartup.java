/*
 * Registers a loader on the device controller that opens the account module's DeviceShareInfo
 * route for the selected device, then runs DeviceSelectStartup. App.onCreate calls this once, in
 * the main process only.
 */
package com.dorsarel.smart;

import android.app.Application;
import android.text.TextUtils;

import app.base.view.IntentBuilder;
import app.device.bridge.ControllerProvider;
import app.bean.device.DeviceInfo;
import app.module.ModuleType;
import app.device.state.DeviceStore;
import app.ui.base.ActivityRouter;

public class ShareStartup {
    static void init(Application app){
        ControllerProvider.getController().setLoader((context,deviceId) -> {
            DeviceInfo deviceInfo = DeviceStore.getInstance().getSelectedItem();
            // The loader acts only when the requested id matches the currently selected device,
            // and TextUtils.equals treats two nulls as equal. Any other id is ignored.
            if (deviceInfo != null && TextUtils.equals(deviceInfo.getDeviceId(), deviceId)) {
                // The context handed to the loader must be an ActivityRouter; any other context
                // throws ClassCastException.
                ActivityRouter router = (ActivityRouter) context;
                IntentBuilder builder = IntentBuilder.create();
                builder.putParcelable(deviceInfo);
                router.openRoute(ModuleType.ACCOUNT, "DeviceShareInfo", builder.getBundle());
            }
        });
        DeviceSelectStartup.init(app);
    }
}
