/*
 * Routes beacon operations between two managers: mBleBeaconManager for devices that pass the
 * capability check in isBleBeaconDevice, and mDuplexBeaconManager for the rest. Group, publish,
 * auth, status-query and factory-reset calls always go to the duplex manager. Online checks and
 * online-status updates are routed per device, scan starts are split by device, and scan stops and
 * Bluetooth state changes go to both. The single instance registers itself as the Bluetooth state
 * listener when it is first created.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;

import com.tuya.sdk.beacon.business.ModuleBusiness;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.ble.ITuyaBeaconManager;
import com.tuya.smart.android.ble.api.BeaconAuthBean;
import com.tuya.smart.android.ble.api.BluetoothStateChangedListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.utils.TuyaBleUtil;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaBlePlugin;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaBeaconManager implements ITuyaBeaconManager, BluetoothStateChangedListener {
   public final BleBeaconManager mBleBeaconManager = new BleBeaconManager();
   public final DuplexBeaconManager mDuplexBeaconManager = new DuplexBeaconManager();

   /**
    * INSTANCE is built, and the listener registration triggered, on the first getInstance call
    * rather than at class load.
    */
   public static class SingletonHolder {
      public static final TuyaBeaconManager INSTANCE = new TuyaBeaconManager();
   }

   public static TuyaBeaconManager getInstance() {
      return SingletonHolder.INSTANCE;
   }

   private TuyaBeaconManager() {
      registerBluetoothStateListener();
   }

   /**
    * A device with no cached bean, or a bean without business properties, counts as not a BLE
    * beacon, so callers route it to the duplex manager. Otherwise the answer comes from
    * TuyaBleUtil.parseBleDeviceCapability on the capability value with argument 2.
    */
   private boolean isBleBeaconDevice(String devId) {
      DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
      if (deviceBean == null) {
         return false;
      }
      DeviceBizPropBean bizPropBean = deviceBean.getDeviceBizPropBean();
      if (bizPropBean == null) {
         return false;
      }

      return TuyaBleUtil.parseBleDeviceCapability(bizPropBean.getBluetoothCapability(), 2);
   }


   private void registerBluetoothStateListener() {
      // If the BLE plugin service is unavailable, the method returns with no later attempt, so
      // neither manager then receives Bluetooth state changes.
      ITuyaBlePlugin blePlugin = PluginManager.service(ITuyaBlePlugin.class);
      if (blePlugin == null) {
         return;
      }

      // the listener is always registered on the main thread
      if (Looper.getMainLooper() == Looper.myLooper()) {
         blePlugin.getTuyaBleOperator().registerBluetoothStateListener(this);
      } else {
         new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
               blePlugin.getTuyaBleOperator().registerBluetoothStateListener(TuyaBeaconManager.this);
            }
         });
      }
   }

   @Override
   public void addDevice(String devId, long groupId, IResultCallback callback) {
      mDuplexBeaconManager.addDevice(devId, groupId, callback);
   }

   @Override
   public void deleteDevice(String devId, long groupId, IResultCallback callback) {
      mDuplexBeaconManager.deleteDevice(devId, groupId, callback);
   }

   @Override
   public void dismissGroup(long groupId) {
      mDuplexBeaconManager.dismissGroup(groupId);
   }

   public TuyaBeaconConnector getTuyaBeaconConnector() {
      return mDuplexBeaconManager.getTuyaBeaconConnector();
   }

   /**
    * Devices with no bean fall through to the duplex manager, like every device that fails the BLE
    * check.
    */
   @Override
   public boolean isBeaconLocalOnline(String devId) {
      if (isBleBeaconDevice(devId)) {
         return mBleBeaconManager.isBeaconLocalOnline(devId);
      } else {
         return mDuplexBeaconManager.isBeaconLocalOnline(devId);
      }

   }

   @Override
   public void onBluetoothStateChanged(boolean isOpen) {
      mBleBeaconManager.onBluetoothStateChanged(isOpen);
      mDuplexBeaconManager.onBluetoothStateChanged(isOpen);
   }

   @Override
   public void publishDps(String devId, String dps, IResultCallback callback) {
      mDuplexBeaconManager.publishDps(devId, dps, callback);
   }

   @Override
   public void publishGroupDps(long groupId, String dps, IResultCallback callback) {
      mDuplexBeaconManager.publishGroupDps(groupId,dps,callback);
   }

   @Override
   public void queryDevicesStatus(List<String> devices, IResultCallback callback) {
      mDuplexBeaconManager.queryDevicesStatus(devices, callback);
   }

   @Override
   public void registerAuthListener(ITuyaResultCallback<BeaconAuthBean> callback) {
      mDuplexBeaconManager.registerAuthListener(callback);
   }

   @Override
   public void resetFactoryLocal(DeviceBean deviceBean, IResultCallback callback) {
      mDuplexBeaconManager.resetFactoryLocal(deviceBean,callback);
   }

   @Override
   public void sendBeaconAuth(BeaconAuthBean beaconAuthBean, IResultCallback callback) {
      mDuplexBeaconManager.sendBeaconAuth(beaconAuthBean,callback);
   }

   @Override
   public void startScanBeacon(List<String> devIds) {
      L.i("tyble_TuyaBeaconManager", "startScanBeacon");
      // Null or empty input returns before either manager is called.
      if (devIds == null || devIds.isEmpty()) {
         return;
      }

      List<String> bleBeaconList = new ArrayList<>();
      List<String> duplexBeaconList = new ArrayList<>();
      // Each id lands in at most one list. BLE-capable ids go to the first list; other ids go to
      // the second only when a bean exists and isBeacon() is true. For ["a","b","c"], where a is
      // BLE-capable, b is a beacon and c has no bean, the lists end as ["a"] and ["b"].
      for (String devId : devIds) {
         if (isBleBeaconDevice(devId)) {
            bleBeaconList.add(devId);
         } else {
            DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
            if (deviceBean == null) {
               continue;
            }
            if (deviceBean.isBeacon()) {
               duplexBeaconList.add(devId);
            }
         }
      }
      // Both managers are called even when their list is empty.
      mBleBeaconManager.startScanBeacon(bleBeaconList);
      mDuplexBeaconManager.startScanBeacon(duplexBeaconList);
   }

   @Override
   public void stopScanBeacon(List<String> devIds) {
      L.i("tyble_TuyaBeaconManager", "stopBeaconScan");
      // Unlike startScanBeacon, the list goes unfiltered and unchecked to both managers, including
      // null or ids of the other kind.
      mBleBeaconManager.stopScanBeacon(devIds);
      mDuplexBeaconManager.stopScanBeacon(devIds);
   }

   @Override
   public void unregisterAuthListener(ITuyaResultCallback<BeaconAuthBean> callback) {
      mDuplexBeaconManager.unregisterAuthListener(callback);
   }

   @Override
   public void updateDeviceOnlineStatus(String devId, boolean status) {
      // Defaults resetTimer to true.
      updateDeviceOnlineStatus(devId, status, true);
   }

   /**
    * Routes by the same BLE check as isBeaconLocalOnline, and passes resetTimer through untouched.
    */
   public void updateDeviceOnlineStatus(String devId, boolean status, boolean resetTimer) {
      if (isBleBeaconDevice(devId)) {
         mBleBeaconManager.updateDeviceOnlineStatus(devId, status, resetTimer);
      } else {
         mDuplexBeaconManager.updateDeviceOnlineStatus(devId, status, resetTimer);
      }

   }

}
