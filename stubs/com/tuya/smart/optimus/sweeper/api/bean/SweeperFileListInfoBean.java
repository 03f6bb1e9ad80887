// Stand-in for the Tuya cloud SDK's SweeperFileListInfoBean (the real library is not available here); written from the app's call sites.
package com.tuya.smart.optimus.sweeper.api.bean;

public class SweeperFileListInfoBean {
    public long id;
    public String name;
    public String desc;
    public String auditionUrl;
    public String officialUrl;
    public String imgUrl;
    public String region;
    public String extendData;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getAuditionUrl() {
        return auditionUrl;
    }

    public String getOfficialUrl() {
        return officialUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getRegion() {
        return region;
    }

    public String getExtendData() {
        return extendData;
    }
}
