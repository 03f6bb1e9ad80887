/*
 * Holds the parameters of a device search: a timeout, a SearchListener, identifying strings
 * (device id, product id, MAC, address, product name, name) and a list of SearchDeviceBean. Every
 * setter returns this so that calls can be chained. The fields are public, so other code can also
 * read or write them directly without the accessors.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

import java.util.List;

public class DeviceSearchBuilder {

    /**
     * Default used when setTimeout is never called. The unit is not fixed here.
     */
    public int timeout =  100;

    /**
     * Stays null unless setListener is called, and getListener then returns null.
     */
    public SearchListener listener;

    public String deviceId;

    public String productId;

    public String mac;

    public String address;

    public String productName;

    public String name;

    /**
     * Stored by reference. setDevices keeps the caller's list, so later changes to that list show
     * through getDevices.
     */
    public List<SearchDeviceBean> devices;

    public List<SearchDeviceBean> getDevices() {
        return devices;
    }

    public DeviceSearchBuilder setDevices(List<SearchDeviceBean> devices) {
        this.devices = devices;
        return this;
    }

    public String getProductName() {
        return productName;
    }

    public DeviceSearchBuilder setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public String getName() {
        return name;
    }

    public DeviceSearchBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public DeviceSearchBuilder setAddress(String address) {
        this.address = address;
        return this;
    }

    /**
     * No range check is done: zero or negative values are stored as given.
     */
    public DeviceSearchBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public DeviceSearchBuilder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public DeviceSearchBuilder setListener(SearchListener listener) {
        this.listener = listener;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public DeviceSearchBuilder setProductId(String productId) {
        this.productId = productId;
        return this;
    }


    public String getMac() {
        return mac;
    }

    public DeviceSearchBuilder setMac(String mac) {
        this.mac = mac;

        return this;
    }


    public int getTimeout() {
        return timeout;
    }

    public SearchListener getListener() {
        return listener;
    }
}
