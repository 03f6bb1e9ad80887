/*
 * Gathers one home's details, rooms and device and group lists as plain fields filled by setters.
 * Besides name and id, the getters expose only the two device lists.
 */
package app.bean;

import app.bean.device.DeviceInfo;

import java.util.List;

/**
 * A home with its devices (DeviceBeanMapper.toHome). getId is the home id; getSubDevices the
 * devices shared with this account.
 */
public class HomeDetail {
    private String name, background, geoName, inviteName;
    /**
     * Longitude and latitude as doubles, which read 0 until set.
     */
    private double lon, lat;
    private long homeId;
    private boolean admin;
    private int homeStatus, role;
    /**
     * Every list field starts as null and is not created here, so a getter returns null until its
     * setter has run.
     */
    private List<RoomInfo> rooms;
    private List<DeviceInfo> deviceList, sharedDeviceList;
    private List<GroupInfo> groupList, sharedGroupList;
    private List<BlueMeshInfo> meshList;
    private List<SigMeshInfo> sigMeshList;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setBackground(String background) { this.background = background; }
    public void setLon(double lon) { this.lon = lon; }
    public void setLat(double lat) { this.lat = lat; }
    public void setGeoName(String geoName) { this.geoName = geoName; }
    public long getId() { return homeId; }
    public void setHomeId(long homeId) { this.homeId = homeId; }
    public void setAdmin(boolean admin) { this.admin = admin; }
    public void setInviteName(String inviteName) { this.inviteName = inviteName; }
    public void setRooms(List<RoomInfo> rooms) { this.rooms = rooms; }
    /**
     * Returns the home's own devices from deviceList. Shared devices come from getSubDevices
     * instead.
     */
    public List<DeviceInfo> getDevices() { return deviceList; }
    /**
     * Stores the caller's list itself, not a copy, so later edits to that list show through
     * getDevices.
     */
    public void setDeviceList(List<DeviceInfo> deviceList) { this.deviceList = deviceList; }
    public void setGroupList(List<GroupInfo> groupList) { this.groupList = groupList; }
    public void setMeshList(List<BlueMeshInfo> meshList) { this.meshList = meshList; }
    public void setSigMeshList(List<SigMeshInfo> sigMeshList) { this.sigMeshList = sigMeshList; }
    public List<DeviceInfo> getSubDevices() { return sharedDeviceList; }
    public void setSharedDeviceList(List<DeviceInfo> sharedDeviceList) { this.sharedDeviceList = sharedDeviceList; }
    public void setSharedGroupList(List<GroupInfo> sharedGroupList) { this.sharedGroupList = sharedGroupList; }
    public void setHomeStatus(int homeStatus) { this.homeStatus = homeStatus; }
    public void setRole(int role) { this.role = role; }
}
