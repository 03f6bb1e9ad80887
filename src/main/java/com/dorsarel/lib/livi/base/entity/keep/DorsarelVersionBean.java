/*
 * Holds one version record with getters and setters and no checks. It carries four int codes, five
 * strings (a download URL, a name, a description, a type and a size) and a long add time. toString
 * prints all ten fields, though in its own order rather than declaration order. The size is kept
 * as text, not as a number.
 */
package com.dorsarel.lib.livi.base.entity.keep;

public class DorsarelVersionBean {
    private int dCode;
    private int vCode;
    private int dMinCode;
    private int vMinCode;
    private String downloadUrl;
    private String vName;
    private String desc;
    private String type;
    private String size;
    /**
     * Stored as a long, unlike the four int codes, so any value is kept without narrowing.
     */
    private long addTime;

    public long getAddTime() {
        return addTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    /**
     * The accessors keep the field's lowercase first letter after get or set, as in getdCode and
     * setvName.
     */
    public int getdCode() {
        return dCode;
    }

    public int getdMinCode() {
        return dMinCode;
    }

    public int getvCode() {
        return vCode;
    }

    public int getvMinCode() {
        return vMinCode;
    }

    public String getvName() {
        return vName;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setdCode(int dCode) {
        this.dCode = dCode;
    }

    public void setdMinCode(int dMinCode) {
        this.dMinCode = dMinCode;
    }

    public void setvCode(int vCode) {
        this.vCode = vCode;
    }

    public void setvMinCode(int vMinCode) {
        this.vMinCode = vMinCode;
    }

    public void setvName(String vName) {
        this.vName = vName;
    }

    @Override
    public String toString() {
        // Lists vCode and its related fields first and dCode's after them, which differs from the
        // declaration order.
        return "DorsarelVersionBean{" +
                "vCode=" + vCode +
                ", vMinCode=" + vMinCode +
                ", vName='" + vName + '\'' +
                ", dCode=" + dCode +
                ", dMinCode=" + dMinCode +
                ", desc='" + desc + '\'' +
                ", type='" + type + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", size='" + size + '\'' +
                ", addTime=" + addTime +
                '}';
    }

}
