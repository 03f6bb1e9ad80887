/*
 * Describes a member a device is shared with, exposing some fields under other names: getUid
 * returns memberId and getAvatar returns the icon URL.
 */
package app.bean;

public class DevShareInfo {
    private long memberId, homeId;
    private String remarkName, userName, iconUrl, mobile;

    /**
     * Returned as a long. A member id that was never set reads as 0, the field default.
     */
    public long getUid() { return memberId; }
    public void setMemberId(long memberId) { this.memberId = memberId; }
    public String getRemarkName() { return remarkName; }
    public void setRemarkName(String remarkName) { this.remarkName = remarkName; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    /** The remark name when set, else the user name. */
    public String getName() { return remarkName != null && !remarkName.isEmpty() ? remarkName : userName; }
    public String getAvatar() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public long getHomeId() { return homeId; }
    public void setHomeId(long homeId) { this.homeId = homeId; }
}
