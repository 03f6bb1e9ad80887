package app.api.request;

import com.smart.app.feature.service.bean.DeviceData;

/**
 * Can be built from a DeviceData.DeviceInfo or from a String pk.
 */
public class Requester {

    public Requester(DeviceData.DeviceInfo info) {
    }

    public Requester(String pk) {
    }
}
