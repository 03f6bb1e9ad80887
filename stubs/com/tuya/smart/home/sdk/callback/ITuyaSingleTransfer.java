// Stand-in for the Tuya cloud SDK's ITuyaSingleTransfer (the real library is not available here); written from the app's call sites.
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.TransferDataBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

public interface ITuyaSingleTransfer {
    void startConnect();
    void stopConnect();
    void registerTransferDataListener(ITuyaDataCallback<TransferDataBean> callback);
    void unRegisterTransferDataListener(ITuyaDataCallback<TransferDataBean> callback);
    void registerTransferCallback(ITuyaTransferCallback callback);
    void unRegisterTransferCallback(ITuyaTransferCallback callback);
    void subscribeDevice(String devId, IResultCallback callback);
    void unSubscribeDevice(String devId);
}
