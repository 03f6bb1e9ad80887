/*
 * Public entry point for device-sharing requests that are bound to the lifecycle of one page. Each
 * request method follows the same steps. It asks the host impl for a lifecycle callback tied to
 * lifePage, names the task for logging, has the run factory attach the SDK call as the callback's
 * runnable, and passes the callback to impl.execute. It then returns the callback to the caller.
 * Both setImpl and with must run before any request, because every request dereferences impl and
 * reads lifePage. ShareDeviceApiImpl creates one builder per page and sets both.
 */
package com.dorsarel.lib.ty.smart.api.sharedevice;

import app.core.callback.ResultCallback;
import app.bean.DevShareInfo;
import app.core.request.LifeCallback;
import app.core.request.ShareDeviceApi;

import com.dorsarel.lib.base.life.LifeOwner;

import java.util.List;

public class ShareDeviceApiBuilder implements ShareDeviceApi {

     /**
      * Shared host that creates, executes and tracks every callback; the same host is used by all
      * builders.
      */
     private ShareDeviceApiImpl impl;
     /**
      * Page whose lifecycle owns the callbacks created here; it stays null until with is called.
      */
     private LifeOwner lifePage;

    /**
     * Package-private, so builders come from ShareDeviceApiImpl, either through its with method or
     * as its own superclass.
     */
    ShareDeviceApiBuilder() {
    }

    private ShareDeviceRunFactory getFactory() {
        return ShareDeviceRunFactory.getInstance();
    }

    @Override
    public LifeCallback<DevShareInfo> addShareWithHomeId(long homeId, String countryCode, String account, List<String> headers, ResultCallback<DevShareInfo> callback) {
        // The callback is created against lifePage, so the host can destroy it with that page's
        // runs when the page goes away.
        LifeCallback<DevShareInfo> run = impl.createLifeRun(lifePage, callback);
        run.setTaskName("设备添加共享");
        // The factory only stores the SDK call on the callback; the call itself happens after
        // execute on the next line.
        getFactory().setAddShareWithHomeIdRun(homeId, countryCode, account, headers, run);
        impl.execute(run);
        return run;
    }

    @Override
    public LifeCallback<Boolean> disableDevShare(String devId, long homeId, ResultCallback<Boolean> callback) {
        LifeCallback<Boolean> run = impl.createLifeRun(lifePage, callback);
        run.setTaskName("单设备删除共享");
        getFactory().setDisableDevShareRun(devId, homeId, run);
        impl.execute(run);
        return run;
    }

    /**
     * Exposes the host through the ShareDeviceApi interface, so a caller can reach the unbound API
     * again.
     */
    public ShareDeviceApi getImpl() {
        return getShareDeviceApiImpl();
    }
    public ShareDeviceApiImpl getShareDeviceApiImpl() {
        return impl;
    }

    @Override
    public LifeCallback<List<DevShareInfo>> queryDevShareUserList(String devId, ResultCallback<List<DevShareInfo>> callback) {
        LifeCallback<List<DevShareInfo>> run = impl.createLifeRun(lifePage, callback);
        run.setTaskName("获取单设备共享用户列表");
        getFactory().setQueryDevShareUserListRun(devId, run);
        impl.execute(run);
        return run;
    }

    @Override
    public LifeCallback<DevShareInfo> queryShareDevFromInfo(String devId, ResultCallback<DevShareInfo> callback) {
        LifeCallback<DevShareInfo> run = impl.createLifeRun(lifePage, callback);
        run.setTaskName("获取设备分享来自哪里");
        getFactory().setQueryShareDevFromInfoRun(devId, run);
        impl.execute(run);
        return run;
    }

    @Override
    public LifeCallback<Boolean> removeReceivedDevShare(String devId, ResultCallback<Boolean> callback) {
        LifeCallback<Boolean> run = impl.createLifeRun(lifePage, callback);
        run.setTaskName("删除收到的共享设备");
        getFactory().setRemoveReceivedDevShareRun(devId, run);
        impl.execute(run);
        return run;
    }

    public void setImpl(ShareDeviceApiImpl impl) {
        this.impl = impl;
    }

    @Override
    public ShareDeviceApi with(LifeOwner page) {
        this.lifePage = page;
        page.createHandler();
        return this;
    }
}
