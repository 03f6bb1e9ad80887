package app.core.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.bean.ScheduleItem;
import app.bean.device.DeviceInfo;
import app.api.request.CodeListener;
import app.module.ModuleLoader;
import app.module.ModuleType;
import app.api.impl.RobotApiImpl;
import app.device.state.DeviceStore;

import java.util.Map;

public final class DpTransferProvider {
    /**
     * Lookup order: the registry's DpTransferApi slot, then ModuleLoader from LIB_DEVICE, then
     * RobotApiImpl. The result is cached, so it is never null.
     */
    public static DpTransferApi getDpTransfer() {
        DpTransferApi api = ApiRegistry.getInstance().getDpTransferApi();
        if (api == null) {
            api = (DpTransferApi) ModuleLoader.createInstance(ModuleType.LIB_DEVICE, "DpTransferImpl");
            if (api != null) ApiRegistry.getInstance().setDpTransferApi(api);
        }
        if (api == null) {
            api = new RobotApiImpl();
            ApiRegistry.getInstance().setDpTransferApi(api);
        }
        return api;
    }
    /** 获取设备对应的实现 */
    public static DpTransferApi getDpTransferFor(DeviceInfo deviceInfo) {
        // The type id comes from the shared instance, which then picks the implementation for that
        // type through getImpl.
        return getDpTransfer().getImpl(getDpTransfer().getTypeId(deviceInfo));
    }
    public static String getTimerModeName(DpTransferApi api, ScheduleItem scheduleItem) { return null; }
    public static void toTimerNextPage(DpTransferApi api, Activity activity, int requestCode, String deviceId, Map dpFeatures) { }
    /**
     * deviceInfo must be non-null; its product id is the key for the model lookup.
     */
    public static String getModelOf(DpTransferApi api, DeviceInfo deviceInfo) { return api.getModel(deviceInfo.getProductId()); }
    public static String getModelNameOf(DpTransferApi api, DeviceInfo deviceInfo) { return api.getModelName(deviceInfo.getProductId()); }
    public static int getTypeOf(DpTransferApi api, DeviceInfo deviceInfo) { return api.getType(deviceInfo.getProductId()); }
    public static void checkTimerNextDevice(DpTransferApi api, String path, Context context, CodeListener listener) { listener.onCode(0); }
    /** 清理设备缓存并刷新列表 */
    public static void clearRobotCacheFor(DpTransferApi api, DeviceInfo deviceInfo) {
        // Uses the shared instance, not the api argument. Order: drop this device's cache, reload
        // the list, then select this device again if it is the one selected, so its observers refresh.
        DpTransferProvider.getDpTransfer().removeRobotCache(deviceInfo.getDeviceId());
        DeviceStore.getInstance().republishDeviceList();
        DeviceInfo selected = DeviceStore.getInstance().getSelectedItem();
        // TextUtils.equals tolerates null ids on either side.
        if (selected != null && TextUtils.equals(selected.getDeviceId(), deviceInfo.getDeviceId()))
            DeviceStore.getInstance().setSelectedItem(deviceInfo);
    }
}
