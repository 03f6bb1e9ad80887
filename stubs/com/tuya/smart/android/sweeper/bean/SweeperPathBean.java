// Stand-in for the Tuya cloud SDK's SweeperPathBean (the real library is not available here); written from the app's call sites.
package com.tuya.smart.android.sweeper.bean;

public class SweeperPathBean {
    public String mapPath;
    public String routePath;

    public String getMapPath() {
        return mapPath;
    }

    public String getRoutePath() {
        return routePath;
    }
}
