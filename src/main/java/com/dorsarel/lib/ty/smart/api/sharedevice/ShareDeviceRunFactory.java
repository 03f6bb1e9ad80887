/*
 * Builds the deferred SDK work behind each device-sharing request and stores it on the request's
 * LifeCallback. Nothing runs when a set method is called. When the stored runnable later executes,
 * it logs its arguments and calls the matching TuyaHomeSdk device-share method. The SDK callback
 * then reports back through run.onResult: code 0 with converted data on success. On error it first
 * logs the response through onResponse and then reports code -2 with the error text. The class
 * also serves as a ResourceProvider and LogTarget, so it can load localized strings and log under
 * the host's tag.
 */
package com.dorsarel.lib.ty.smart.api.sharedevice;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import app.base.resource.ResourceProvider;
import app.base.resource.ResourceUtils;
import app.bean.DevShareInfo;
import app.core.request.AccountApiProvider;
import app.core.request.ApiLog;
import app.core.request.LifeCallback;
import app.core.request.LogTarget;

import com.dorsarel.lib.livi.base.entity.keep.UserBean;
import com.dorsarel.lib.ty.smart.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

class ShareDeviceRunFactory implements ResourceProvider, LogTarget {
    private static volatile ShareDeviceRunFactory instance;

    private ShareDeviceRunFactory() {
    }

    /**
     * Same double-checked singleton as ApiTransfer; the builder reaches it on each request through
     * getFactory.
     */
    static ShareDeviceRunFactory getInstance() {
        if (instance == null) {
            synchronized (ShareDeviceRunFactory.class) {
                if (instance == null) {
                    instance = new ShareDeviceRunFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public String getFormattedString(int stringId, Object... values) {
        return ResourceUtils.getFormattedString(this, stringId, values);
    }

    @Override
    public void onResponse(LifeCallback viewModel, String code, String msg) {
        ApiLog.logResponse(this, viewModel, code, msg);
    }

    @Override
    public void info(String msg) {
        ApiLog.logError(this, msg);
    }

    @Override
    public void error(String desc, String fromCode, String msg) {
        ApiLog.logError(this, desc, fromCode, msg);
    }

    @Override
    public void infoObjects(Object... arr) {
        ApiLog.logInfoObjects(this, arr);
    }

    @Override
    public void warn(String msg) {
        ApiLog.logInfo(this, msg);
    }

    @Override
    public void warnObjects(Object... arr) {
        ApiLog.logDump(this, arr);
    }

    @Override
    public void dump(Object... arr) {
        ApiLog.logErrorObjects(this, arr);
    }

    @Override
    public String getString(int resId) {
        return ResourceUtils.getString(this, resId);
    }

    @Override
    public Context getContext() {
        return ResourceUtils.getContext(this);
    }

    @Override
    public String getTag() {
        return ShareDeviceApiImpl.TAG;
    }

    @Override
    public Resources getResources() {
        return ResourceUtils.getResources(this);
    }

    /**
     * homeId, countryCode, account and headers are captured by the lambda and are passed to
     * addShareWithHomeId unchanged when the runnable executes.
     */
    void setAddShareWithHomeIdRun(long homeId, String countryCode, String account, List<String> headers, LifeCallback<DevShareInfo> run) {
        Runnable r = () -> {
            warnObjects(homeId, countryCode, account, headers);
            ITuyaResultCallback<SharedUserInfoBean> callback = new ITuyaResultCallback<SharedUserInfoBean>() {
                @Override
                public void onError(String code, String error) {
                    // The SDK's error text is the default message and is replaced only in the case
                    // checked below.
                    String msg = error;
                    // Invite failed: explain when the target's region differs from the current user's
                    if ("AFTER_USER_REG_INVITE".equals(code)) {
                        UserBean userBean = AccountApiProvider.obtainAccountApi().getUser();
                        // TextUtils.equals treats two nulls as equal. If no user is logged in, or
                        // the codes match, the SDK text is kept. For example, an invite with
                        // countryCode "44" from a user whose phone code is "1" shows the localized
                        // different-region tip instead.
                        if (userBean != null && !TextUtils.equals(countryCode, userBean.getPhoneCode())) {
                            msg = getString(R.string.livi_share_fail_different_region_tips);
                        }
                    }
                    // The logged message is the possibly replaced one, and it is logged before the
                    // caller's callback runs.
                    onResponse(run, code, msg);
                    run.onResult(-2, msg, null);
                }

                @Override
                public void onSuccess(SharedUserInfoBean result) {
                    // The single SDK bean is converted before delivery, so the caller only ever
                    // sees DevShareInfo.
                    DevShareInfo info = ApiTransfer.getInstance().sharedUserInfoTr(result);
                    run.onResult(0, null, info);
                }
            };
            TuyaHomeSdk.getDeviceShareInstance().addShareWithHomeId(homeId, countryCode, account, headers, callback);
        };
        // Only stores the work; the builder triggers it by passing run to the host's execute.
        run.setRunnable(r);
    }

    void setDisableDevShareRun(String devId, long homeId, LifeCallback<Boolean> run) {
        Runnable r = () -> {
            warnObjects(devId, homeId);
            IResultCallback callback = new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    onResponse(run, code, error);
                    // Boolean requests report false on failure and true on success, so the data
                    // argument is never null for these two calls.
                    run.onResult(-2, error, false);
                }

                @Override
                public void onSuccess() {
                    run.onResult(0, null, true);
                }
            };
            TuyaHomeSdk.getDeviceShareInstance().disableDevShare(devId, homeId, callback);
        };
        run.setRunnable(r);
    }

    void setQueryDevShareUserListRun(String devId, LifeCallback<List<DevShareInfo>> run) {
        Runnable r = ()->{
            warnObjects(devId);
            ITuyaResultCallback<List<SharedUserInfoBean>> callback = new ITuyaResultCallback<List<SharedUserInfoBean>>() {
                @Override
                public void onError(String code, String error) {
                    onResponse(run, code, error);
                    run.onResult(-2, error, null);
                }

                @Override
                public void onSuccess(List<SharedUserInfoBean> result) {
                    // A null SDK list reaches the caller as an empty list, because the list
                    // overload of sharedUserInfoTr never returns null.
                    List<DevShareInfo> info = ApiTransfer.getInstance().sharedUserInfoTr(result);
                    run.onResult(0, null, info);
                }
            };
            TuyaHomeSdk.getDeviceShareInstance().queryDevShareUserList(devId, callback);
        };
        run.setRunnable(r);
    }

    void setQueryShareDevFromInfoRun(String devId, LifeCallback<DevShareInfo> run) {
        Runnable r = ()->{
            warnObjects(devId);
            ITuyaResultCallback<SharedUserInfoBean> callback = new ITuyaResultCallback<SharedUserInfoBean>() {
                @Override
                public void onError(String code, String error) {
                    onResponse(run, code, error);
                    // Failed single-item queries deliver null data along with the -2 code.
                    run.onResult(-2, error, null);
                }

                @Override
                public void onSuccess(SharedUserInfoBean result) {
                    DevShareInfo info = ApiTransfer.getInstance().sharedUserInfoTr(result);
                    run.onResult(0, null, info);
                }
            };
            TuyaHomeSdk.getDeviceShareInstance().queryShareDevFromInfo(devId, callback);
        };
        run.setRunnable(r);
    }

    void setRemoveReceivedDevShareRun(String devId, LifeCallback<Boolean> run) {
        Runnable r = ()->{
            warnObjects(devId);
            IResultCallback callback = new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    onResponse(run, code, error);
                    run.onResult(-2, error, false);
                }

                @Override
                public void onSuccess() {
                    run.onResult(0, null, true);
                }
            };
            // devId is the only argument. Success and failure are reported the same way as in
            // disableDevShare.
            TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId, callback);
        };
        run.setRunnable(r);
    }
}
