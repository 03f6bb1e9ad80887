/*
 * Carries the fields of one scanned Bluetooth device through plain getters and setters, and moves
 * it between components by serializing the whole object into a Parcel. The Parcelable methods wrap
 * Java serialization, so every non-transient field travels, including those that have only a
 * setter here.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A device found by the Bluetooth scan (DeviceBeanMapper.toScanDevice).
 */
public class BleDevice implements Parcelable, Serializable {
    private String id, name, providerName, data, configType, productId, uuid, mac, address;
    private int deviceType, flag;
    private boolean isbind;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setProviderName(String providerName) { this.providerName = providerName; }
    public void setData(String data) { this.data = data; }
    public void setConfigType(String configType) { this.configType = configType; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getUuid() { return uuid; }
    /**
     * Another name for the uuid. There is no separate device id field, so setUuid changes both
     * getters.
     */
    public String getDeviceId() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public int getDeviceType() { return deviceType; }
    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }
    public void setIsbind(boolean isbind) { this.isbind = isbind; }
    public void setFlag(int flag) { this.flag = flag; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the object through Java serialization instead of field by field. A new field
        // needs no change here, but the class and every field type must stay serializable.
        dest.writeSerializable(this);
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            // Reads back the object that writeToParcel wrote. The cast holds only for a Parcel
            // filled by that method.
            return (BleDevice) in.readSerializable();
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };
}
