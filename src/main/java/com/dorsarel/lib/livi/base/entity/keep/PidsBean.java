/*
 * Groups a version number and an update flag with a map from string keys to PidInfoBean entries.
 * getPids returns the stored map itself, or null before one is set. toString prints each entry
 * through PidInfoBean.toString.
 */
package com.dorsarel.lib.livi.base.entity.keep;

import java.util.Map;

public class PidsBean {

    private int version;
    private boolean update;
    private Map<String, PidInfoBean> pids;

    public Map<String, PidInfoBean> getPids() {
        return pids;
    }

    public int getVersion() {
        return version;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setPids(Map<String, PidInfoBean> pids) {
        this.pids = pids;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "PidsBean{" +
                "version=" + version +
                ", update=" + update +
                ", pids=" + pids +
                '}';
    }
}
