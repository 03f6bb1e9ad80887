// Stand-in for the Tuya cloud SDK's LeScanSetting (the real library is not available here); written from the app's call sites.
package com.tuya.smart.android.ble.api;

import java.util.ArrayList;
import java.util.List;

public class LeScanSetting {
    public long timeout;
    public List<ScanType> scanTypes = new ArrayList<>();

    public static class Builder {
        private final LeScanSetting s = new LeScanSetting();

        public Builder setTimeout(long timeout) {
            s.timeout = timeout;
            return this;
        }

        public Builder addScanType(ScanType type) {
            s.scanTypes.add(type);
            return this;
        }

        public LeScanSetting build() {
            return s;
        }
    }
}
