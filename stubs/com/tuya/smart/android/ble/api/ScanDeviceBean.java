// Stand-in for the Tuya cloud SDK's ScanDeviceBean (the real library is not available here); written from the app's call sites.
package com.tuya.smart.android.ble.api;

/**
 * Holds the fields of one scanned Bluetooth device; every getter returns its public field as set,
 * and unset fields stay null, 0 or false.
 */
public class ScanDeviceBean {
    public String id;
    public String name;
    public String providerName;
    public String data;
    public String configType;
    public String productId;
    public String uuid;
    public String mac;
    public String address;
    public int deviceType;
    public boolean isbind;
    public int flag;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getData() {
        return data;
    }

    public String getConfigType() {
        return configType;
    }

    public String getProductId() {
        return productId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getMac() {
        return mac;
    }

    public String getAddress() {
        return address;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public boolean getIsbind() {
        return isbind;
    }

    public int getFlag() {
        return flag;
    }
}
