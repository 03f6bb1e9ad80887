// Stand-in for the Tuya cloud SDK's HomeBean (the real library is not available here); written from the app's call sites.
package com.tuya.smart.home.sdk.bean;

import java.util.List;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

/**
 * Holds one home's fields as public members; each list getter returns its list field itself, not a
 * copy, and gives null until that field is set.
 */
public class HomeBean {
    public long homeId;
    public String name;
    public String background;
    public double lon;
    public double lat;
    public String geoName;
    public boolean admin;
    public String inviteName;
    public int homeStatus;
    public int role;
    public List<RoomBean> rooms;
    public List<DeviceBean> deviceList;
    public List<GroupBean> groupList;
    public List<BlueMeshBean> meshList;
    public List<SigMeshBean> sigMeshList;
    public List<DeviceBean> sharedDeviceList;
    public List<GroupBean> sharedGroupList;

    public long getHomeId() {
        return homeId;
    }

    public String getName() {
        return name;
    }

    public String getBackground() {
        return background;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public String getGeoName() {
        return geoName;
    }

    public boolean isAdmin() {
        return admin;
    }

    public String getInviteName() {
        return inviteName;
    }

    public int getHomeStatus() {
        return homeStatus;
    }

    public int getRole() {
        return role;
    }

    public List<RoomBean> getRooms() {
        return rooms;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public List<GroupBean> getGroupList() {
        return groupList;
    }

    public List<BlueMeshBean> getMeshList() {
        return meshList;
    }

    public List<SigMeshBean> getSigMeshList() {
        return sigMeshList;
    }

    public List<DeviceBean> getSharedDeviceList() {
        return sharedDeviceList;
    }

    public List<GroupBean> getSharedGroupList() {
        return sharedGroupList;
    }
}
