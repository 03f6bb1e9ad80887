package app.api.request;

import app.bean.device.DeviceInfo;

/**
 * Can be built from a DeviceInfo or from a String pk.
 */
public class Requester {

    public Requester(DeviceInfo info) {
    }

    public Requester(String pk) {
    }
}
