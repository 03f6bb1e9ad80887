/*
 * Drives local activation of a BLE device through callbacks that the BleOperator invokes. It
 * connects, authenticates on connect success, stores the returned key per MAC, then disconnects
 * and rescans; on activate success it reconnects with that key. Every failure path ends in
 * onActivateFailed, which stops the scan, disconnects, reports to the listener and releases the
 * operator 300 ms later on the main thread. operator is used unchecked and must be non-null, while
 * listener may be null and is checked before each use.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;

import com.tuya.sdk.blelib.model.BleGattService;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuyaLocalActivatorImpl {

  public static final String TAG = "TuyaLocalActivatorImpl";

  public BleOperator operator;

  public ActivatorListener listener;

  // auth keys received per device MAC address
  public Map<String, AuthKeyUuidBean> authKeyMap = new HashMap<>();
  /**
   * Main-thread handler, used only for the delayed release in onActivateFailed.
   */
  public Handler mainHandler;

  public TuyaLocalActivatorImpl(BleOperator bleOperator, ActivatorListener listener) {
    operator = bleOperator;
    this.listener = listener;
    mainHandler = new Handler(Looper.getMainLooper());
  }

  public ScanCallback2 scanCallback = new ScanCallback2() {

    @Override
    public void onDeviceFound(SearchDeviceBean deviceBean, String msg) {
      if (listener != null) {
        listener.onProgress(deviceBean, msg);
      }
    }

    @Override
    public void onScanFailed(SearchDeviceBean deviceBean, String errCode, String errMsg) {
      onActivateFailed(deviceBean, errCode, errMsg);
    }

    @Override
    public void onGattServices(List<BleGattService> gattServiceList) {

    }

    @Override
    public void onScanFinished(SearchDeviceBean deviceBean, boolean scanResult) {
      // Ending a scan stops any connect attempt, whatever scanResult says.
      operator.stopConnect();
    }
  };

  public ScanCallback2 getScanCallback() {
    return scanCallback;
  }

  public AuthCallback authCallback = new AuthCallback() {
    @Override
    public void onSuccess(SearchDeviceBean deviceBean, AuthKeyUuidBean resultObject) {
      if (listener != null) {
        listener.onProgress(deviceBean, "20012");
      }
      // A second key for the same MAC replaces the first. The key is stored before the disconnect
      // and rescan so the activate step can find it.
      authKeyMap.put(deviceBean.getMacAdress(), resultObject);
      operator.disconnect();
      operator.startScan();
    }

    @Override
    public void onFailed(SearchDeviceBean deviceBean, String errCode, String errMsg) {
      onActivateFailed(deviceBean, errCode, errMsg);
    }
  };

  public ConnectCallback connectCallback = new ConnectCallback() {

    @Override
    public void onSuccess(SearchDeviceBean deviceBean) {
      if (listener != null) {
        listener.onProgress(deviceBean, "20014");
      }
      operator.startAuth();
    }

    @Override
    public void onFailed(SearchDeviceBean deviceBean, String errCode, String errMsg) {
      onActivateFailed(deviceBean, errCode, errMsg);
    }
  };

  public ActivateCallback activateCallback = new ActivateCallback() {

    @Override
    public void onSuccess(SearchDeviceBean deviceBean) {
      if (listener != null) {
        listener.onProgress(deviceBean, "20016");
      }
      // Activation fails with "20020" when no auth key was stored for this MAC, for example when
      // auth never succeeded or reset cleared the map.
      AuthKeyUuidBean keyUuidBean = authKeyMap.get(deviceBean.getMacAdress());
      if (keyUuidBean == null) {
        onActivateFailed(deviceBean, "20020",
                deviceBean.getMacAdress() + "  authKeyUUIDBean is null");
        return;
      }
      operator.stopScan();
      // Reads the same map entry again, so the value matches keyUuidBean.
      operator.connect(deviceBean, authKeyMap.get(deviceBean.getMacAdress()));
    }

    @Override
    public void onFailed(SearchDeviceBean deviceBean, String errCode, String errMsg) {
      onActivateFailed(deviceBean, errCode, errMsg);
    }
  };

  /**
   * Stops any scan and connection before reporting the start. If no key was stored for this MAC
   * yet, connect receives null as the key.
   */
  public void startActivate(SearchDeviceBean deviceBean) {
    operator.stopScan();
    operator.disconnect();
    if (listener != null) {
      listener.onStart(deviceBean);
    }
    operator.connect(deviceBean, authKeyMap.get(deviceBean.getMacAdress()));
  }

  public void onActivateFailed(SearchDeviceBean deviceBean, String errCode, String errMsg) {
    operator.stopScan();
    operator.disconnect();
    if (listener != null) {
      listener.onFailed(deviceBean, errCode, errMsg);
    }
    // The release waits 300 ms after the disconnect and runs on the main looper regardless of the
    // calling thread.
    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        operator.release();
      }
    },300);
  }

  public ConnectCallback getConnectCallback() {
    return connectCallback;
  }

  public AuthCallback getAuthCallback() {
    return authCallback;
  }

  /**
   * Drops the listener and all stored keys. Callbacks still drive the operator afterwards, but no
   * progress or failure reaches a listener.
   */
  public void reset() {
    listener = null;
    authKeyMap.clear();
  }

  public ActivateCallback getActivateCallback() {
    return activateCallback;
  }
}
