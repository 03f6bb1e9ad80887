/*
 * Listens for Bluetooth adapter and discovery broadcasts and collects found devices for one
 * ScanListener. startScan registers the receiver and turns broadcasts into integer state codes and
 * device reports. The LE callbacks hand results to the main thread, where new addresses are stored
 * in the shared map and reported once while known ones are updated in place. stopScan and release
 * undo scanning and registration in order; the receiver flag and the lazily built callbacks keep
 * register/unregister and start/stop calls matched.
 */
package app.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.AppContext;
import app.base.timer.MainHandler;
import app.base.view.PermissionUtils;
import app.device.bridge.scan.ScanResult2;
import log.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

public class BluetoothScanner {
    private Context context;
    /**
     * One entry per device address in first-seen order; it decides whether a sighting is new
     * (listener told) or a repeat (entry updated silently).
     */
    private Map<String, ScanResult2> devices = new LinkedHashMap<>();
    private ScanListener listener;
    private boolean receiverRegistered;
    private Handler handler;
    /**
     * stopScan does nothing unless this flag is set.
     */
    private boolean scanning;
    private BluetoothAdapter.LeScanCallback leScanCallback;
    private ScanCallback scanCallback;

    private void notifyState(int state) {
        if (listener == null) {
            return;
        }
        listener.onStateChanged(state);
    }


    /**
     * A lazily created main-looper handler; stopScan clears its pending messages.
     */
    private synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }


    public BluetoothScanner(Context context) {
        this.context = context;

    }

    // forwards adapter and discovery events to the listener as the scanner's own state codes
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: {
                    // A missing extra reads as 0, matches no case below and is ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            Logger.debug("BluetoothAdapter.STATE_OFF");
                            notifyState(2);
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Logger.debug("BluetoothAdapter.STATE_TURNING_OFF");
                            notifyState(1);

                            break;
                        case BluetoothAdapter.STATE_ON:
                            Logger.debug("BluetoothAdapter.STATE_ON");
                            notifyState(4);
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Logger.debug("BluetoothAdapter.STATE_TURNING_ON");
                            notifyState(3);
                            break;
                        default:
                            break;
                    }

                }
                break;
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED: {
                    Logger.debug("BluetoothAdapter.ACTION_DISCOVERY_STARTED");
                    notifyState(11);
                    break;

                }
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    Logger.debug("BluetoothAdapter.ACTION_DISCOVERY_FINISHED");
                    notifyState(12);
                    break;
                case BluetoothDevice.ACTION_FOUND: {
                    Logger.debug("BluetoothDevice.ACTION_FOUND");
                    // Classic discovery results without a name are dropped. The RSSI, defaulting
                    // to -120, is only logged.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
                    if (device == null || name == null) {
                        return;
                    }
                    short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) -120);
                    Logger.info("name:", name, ", device.getAddress():", device.getAddress(), ", rssi:", rssi);
                    ScanResult2 result = devices.get(device.getAddress());
                    if (result == null) {
                        result = new ScanResult2(device, name);
                        devices.put(device.getAddress(), result);
                        if (listener != null) {
                            listener.onDeviceFound(result);
                        }
                    } else {
                        // A repeat sighting swaps in the latest device object but does not notify
                        // the listener again.
                        result.setDevice(device);
                    }
                }
                break;
                case BluetoothAdapter.ACTION_SCAN_MODE_CHANGED: {
                    Logger.debug("BluetoothAdapter.ACTION_SCAN_MODE_CHANGED");
                    notifyState(14);
                }
                break;
                default:
                    break;
            }
        }
    };

    public BluetoothScanner setListener(ScanListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only registers the receiver; it does not start discovery or an LE scan. With false it
     * listens for adapter state alone. Unregistering first keeps repeated calls from stacking
     * registrations.
     */
    public BluetoothScanner startScan(boolean registerScanEvent) {
        unregisterReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (registerScanEvent) {
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        }

        context.registerReceiver(stateReceiver, filter);
        receiverRegistered = true;
        return this;
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.isEnabled();
    }


    public boolean hasConnectPermission() {
        // Before Android 12 these runtime permissions do not exist, so the check passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        return PermissionUtils.hasPermissions(AppContext.getApplication(), Manifest.permission.BLUETOOTH_CONNECT);
    }

    public boolean hasScanPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        return PermissionUtils.hasPermissions(AppContext.getApplication(), Manifest.permission.BLUETOOTH_SCAN);
    }

    /**
     * The same instance must be passed to start and stop calls, which is why it is cached.
     */
    public synchronized BluetoothAdapter.LeScanCallback getLeScanCallback() {
        if (leScanCallback == null) {
            leScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    ScanResult2 result2 = new ScanResult2(device, rssi, scanRecord, true, null);
                    // The platform calls back off the main thread; posting keeps every read and
                    // write of devices and the listener on the main thread.
                    MainHandler.getHandler().post(() -> {
                        ScanResult2 scanResult2 = devices.get(result2.getDevice().getAddress());
                        if (scanResult2 == null) {
                            devices.put(result2.getDevice().getAddress(), result2);
                            if (listener != null) {
                                listener.onDeviceFound(result2);
                            }
                        } else {
                            scanResult2.copyFrom(result2);
                        }
                    });
                }
            };
        }
        return leScanCallback;
    }

    public synchronized ScanCallback getScanCallback() {
        // Below Lollipop this stays null and callers use the older LE callback instead.
        if (scanCallback == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    if (result != null && result.getDevice() != null) {
                        // Unlike the older LE callback, results from devices without a name are
                        // skipped here.
                        if (result.getDevice().getName() == null) {
                            return;
                        }
                        // Connectable status is available only from Android O; earlier versions
                        // treat every device as connectable.
                        ScanResult2 result2 = new ScanResult2(result.getDevice(), result.getRssi(), result.getScanRecord() != null ? result.getScanRecord().getBytes() : null, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? result.isConnectable() : true, result.getScanRecord());
                        MainHandler.getHandler().post(() -> {
                            ScanResult2 scanResult2 = devices.get(result2.getDevice().getAddress());
                            if (scanResult2 == null) {
                                devices.put(result2.getDevice().getAddress(), result2);
                                if (listener != null) {
                                    listener.onDeviceFound(result2);
                                }
                            } else {
                                scanResult2.copyFrom(result2);
                            }
                        });

                    }
                }
            };
        }
        return scanCallback;
    }


    /**
     * The listener is cleared before stopScan, so the state 12 that stopScan sends reaches nobody
     * during release. Unregistering comes first so no broadcast arrives mid-teardown.
     */
    public void release() {
        unregisterReceiver();
        setListener(null);
        cancelDiscovery();
        stopScan();
        devices.clear();
        context = null;
    }

    public BluetoothScanner registerStateOnly() {
        startScan(false);
        return this;
    }


    public void stopScan() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return;
        }
        if (!scanning) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            bluetoothAdapter.stopLeScan(getLeScanCallback());
        } else {
            BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.stopScan(getScanCallback());
            }
        }
        // Reports the same code as a finished discovery broadcast.
        notifyState(12);
        getHandler().removeCallbacksAndMessages(null);
        scanning = false;
    }

    public boolean cancelDiscovery() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        if (!bluetoothAdapter.isDiscovering()) {
            // Nothing to cancel counts as success; false means there is no adapter or the cancel
            // failed.
            return true;
        }
        return bluetoothAdapter.cancelDiscovery();
    }


    public boolean isBluetoothSupported() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean enableBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.enable();
    }

    /**
     * Unregistering a receiver that is not registered throws, so the flag guards the call.
     */
    public void unregisterReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(stateReceiver);
            receiverRegistered = false;
        }

    }

    public interface ScanListener {
        /**
         * Receives the codes from stateReceiver and stopScan: 1–4 for adapter power changes, 11
         * and 12 for scan start and end, 14 for a scan mode change.
         */
        void onStateChanged(int state);

        void onDeviceFound(ScanResult2 scanResult2);
    }
}
