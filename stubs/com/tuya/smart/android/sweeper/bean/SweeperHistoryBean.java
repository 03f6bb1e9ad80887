// Stand-in for the Tuya cloud SDK's SweeperHistoryBean (the real library is not available here); written from the app's call sites.
package com.tuya.smart.android.sweeper.bean;

public class SweeperHistoryBean {
    public String id;
    public long time;
    public String extend;
    public String bucket;
    public String file;

    public String getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public String getExtend() {
        return extend;
    }

    public String getBucket() {
        return bucket;
    }

    public String getFile() {
        return file;
    }
}
