/*
 * Watches the phone's Wi-Fi and reports changes to a single StateListener as integer codes. The
 * codes come from two sources: a broadcast receiver for Wi-Fi on/off and scan results, and a
 * ConnectivityManager callback for Wi-Fi networks appearing and going away. It also joins an open
 * hotspot, through a network request that binds the process to it from Android 10, and through a
 * saved configuration before that. Call register first and release at the end; release drops the
 * listener, unregisters both sources and clears any process binding.
 */
package app.bluetooth;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;

import app.base.timer.MainHandler;
import app.base.view.PermissionUtils;
import log.Logger;

import java.util.List;

/**
 * Phone Wi-Fi state for the pairing screens, beside BluetoothScanner. Codes sent: 1 Wi-Fi off,
 * 2 Wi-Fi on, 3 a Wi-Fi network connected, 4 scan results available, 5 the Wi-Fi network lost.
 */
public class WifiController {
    private Context context;
    private final WifiManager wifiManager;
    private final ConnectivityManager connectivityManager;
    private StateListener listener;
    private boolean receiverRegistered;
    private ConnectivityManager.NetworkCallback networkCallback;
    private ConnectivityManager.NetworkCallback connectCallback;

    /**
     * Both system services come from the application context, while the receiver is registered on
     * and unregistered from the context field itself.
     */
    public WifiController(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Broadcasts reach this on the main thread; the network callbacks post here through
     * MainHandler, so the listener always runs on the main thread.
     */
    private void notifyState(int state) {
        Logger.debug("WifiController state:", state);
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                notifyState(4);
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Only ENABLED and DISABLED produce a code; ENABLING, DISABLING and UNKNOWN are
                // ignored.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (state == WifiManager.WIFI_STATE_ENABLED) {
                    notifyState(2);
                } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                    notifyState(1);
                }
            }
        }
    };

    public void register(boolean scanEvents) {
        registerWithOptions(scanEvents, true);
    }

    /**
     * Wi-Fi on/off is always heard; scan results when scanEvents; connect/lost of Wi-Fi networks
     * (through ConnectivityManager) when networkEvents.
     */
    public void registerWithOptions(boolean scanEvents, boolean networkEvents) {
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        if (scanEvents) {
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        }
        context.registerReceiver(receiver, filter);
        // The flag lets release unregister the receiver only after a registration has happened.
        receiverRegistered = true;
        if (networkEvents && networkCallback == null) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // ConnectivityManager calls back on its own thread, so the code is posted to
                    // the main handler before it reaches the listener.
                    MainHandler.getHandler().post(() -> notifyState(3));
                }

                @Override
                public void onLost(Network network) {
                    MainHandler.getHandler().post(() -> notifyState(5));
                }
            };
            // The request matches any Wi-Fi network, so codes 3 and 5 fire for every Wi-Fi
            // network, not only a pairing hotspot.
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), networkCallback);
        }
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public boolean isLocationOff() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // From Android 9 the single location switch is checked; on earlier versions location
        // counts as off only when both the GPS and the network providers are disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return !locationManager.isLocationEnabled();
        }
        return !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Wi-Fi scan results (and BLE scans before Android 12) need the fine location permission.
     */
    public boolean hasScanPermission() {
        return PermissionUtils.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public boolean startScan() {
        return wifiManager.startScan();
    }

    public List<ScanResult> getScanResults() {
        return wifiManager.getScanResults();
    }

    public WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    public boolean enableNetwork(Integer networkId) {
        // A null id returns false instead of failing on unboxing.
        if (networkId == null) {
            return false;
        }
        return wifiManager.enableNetwork(networkId, true);
    }

    /**
     * Joins the open hotspot of the scan result: a network request from Android 10, a saved
     * network before.
     */
    public void connectToNetwork(ScanResult result, ConnectCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The specifier matches on SSID alone and sets no passphrase, so it can join only an
            // open network.
            WifiNetworkSpecifier specifier = new WifiNetworkSpecifier.Builder().setSsid(result.SSID).build();
            // Removing the INTERNET capability lets a network without internet access satisfy the
            // request.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(specifier).build();
            // Any earlier request is dropped first, so only one connect callback and one process
            // binding exist at a time.
            releaseConnect();
            connectCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // Binding routes this process's sockets over the hotspot until the network is
                    // lost or releaseConnect unbinds it.
                    connectivityManager.bindProcessToNetwork(network);
                    MainHandler.getHandler().post(() -> callback.onResult(true));
                }

                @Override
                public void onUnavailable() {
                    MainHandler.getHandler().post(() -> callback.onResult(false));
                }

                @Override
                public void onLost(Network network) {
                    // Unbinds only if the lost network is still the bound one, so a newer binding
                    // is left alone.
                    if (network.equals(connectivityManager.getBoundNetworkForProcess())) {
                        connectivityManager.bindProcessToNetwork(null);
                    }
                }
            };
            // The request stays active after success; only releaseConnect removes it, through a
            // later connect or through release.
            connectivityManager.requestNetwork(request, connectCallback);
            return;
        }
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects a plain-text SSID wrapped in double quotes, so Dev becomes
        // "Dev".
        config.SSID = "\"" + result.SSID + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int networkId = wifiManager.addNetwork(config);
        // addNetwork returns -1 on failure, and the short-circuit then skips enableNetwork. On
        // this path the callback runs at once on the caller's thread, not posted as it is above.
        callback.onResult(networkId != -1 && wifiManager.enableNetwork(networkId, true));
    }

    private void releaseConnect() {
        if (connectCallback != null) {
            // The process binding is cleared before the callback is unregistered, because onLost
            // will no longer arrive to clear it.
            connectivityManager.bindProcessToNetwork(null);
            connectivityManager.unregisterNetworkCallback(connectCallback);
            connectCallback = null;
        }
    }

    public void release() {
        // The listener is cleared first, so posts still queued on the main handler find no
        // listener and are dropped.
        setListener(null);
        if (receiverRegistered) {
            context.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        releaseConnect();
    }

    public interface StateListener {
        void onStateChanged(int state);
    }

    /**
     * success is true once the requested network is available, or once the saved network is added
     * and enabled. It is false when the network is unavailable or when either step fails.
     */
    public interface ConnectCallback {
        void onResult(boolean success);
    }
}
