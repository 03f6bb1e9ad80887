/*
 * Holds one feedback message: text, translation and language, app and OS versions, media strings,
 * read and reply flags, and the ids and names of the handling side. Two getters derive display
 * strings from the ctime seconds value and cache them on first use. isHe decides the message side
 * purely from whether handUid is set. toString prints every stored field except the derived date
 * and time.
 */
package com.dorsarel.lib.livi.base.entity.keep;

import app.util.date.DateUtils;

import java.util.Date;

public class TyFeedbackMsgBean {

    private String appVersion;


    private String handUname;

    private String hdId;

    private String dialogImages;

    private int type;

    private String contentLang;

    private String content;

    private String osVersion;

    private int isRevert;

    private String contentTrans;
    /**
     * A seconds count. The date and time getters multiply it by 1000 to get milliseconds.
     */
    private int ctime;

    private String model;

    private int id;
    private String dialogVideos;

    /**
     * Filled only by getTime and never by a setter; once set, it is returned as is.
     */
    private String time;

    /**
     * Filled only by getDate and never by a setter; once set, it is returned as is.
     */
    private String date;

    private int uidType;
    private String handUid;
    private String feedbackCode;

    private int isRead;



    public String getAppVersion() {
        return appVersion;
    }

    public String getContent() {
        return content;
    }

    public String getContentLang() {
        return contentLang;
    }

    public String getContentTrans() {
        return contentTrans;
    }

    public int getCtime() {
        return ctime;
    }


    public String getDate() {
        if (date == null)
            date = DateUtils.format(new Date(ctime * 1000L), "yyyy-MM-dd");
        return date;
    }


    public String getDialogImages() {
        return dialogImages;
    }

    public String getDialogVideos() {
        return dialogVideos;
    }

    public String getFeedbackCode() {
        return feedbackCode;
    }

    public String getHandUid() {
        return handUid;
    }

    public String getHandUname() {
        return handUname;
    }

    public String getHdId() {
        return hdId;
    }

    public int getHdType() {
        return hdType;
    }

    public int getId() {
        return id;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getIsRevert() {
        return isRevert;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getTime() {
        if (time == null) {
            // Formats the same millisecond value as getDate, but as hours and minutes only.
            time = DateUtils.format(new Date(ctime * 1000L), "HH:mm");
        }
        return time;
    }

    public int getType() {
        return type;
    }

    public int getUidType() {
        return uidType;
    }

    /**
     * Declared below the getters, yet it is read by getHdType and written by setHdType like the
     * other fields.
     */
    private int hdType;

    public boolean isHe(){
        // True whenever any handUid is present, and false only when it is null.
        return handUid != null;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentLang(String contentLang) {
        this.contentLang = contentLang;
    }

    public void setContentTrans(String contentTrans) {
        this.contentTrans = contentTrans;
    }


    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public void setDialogImages(String dialogImages) {
        this.dialogImages = dialogImages;
    }

    public void setDialogVideos(String dialogVideos) {
        this.dialogVideos = dialogVideos;
    }

    public void setFeedbackCode(String feedbackCode) {
        this.feedbackCode = feedbackCode;
    }

    public void setHandUid(String handUid) {
        this.handUid = handUid;
    }

    public void setHandUname(String handUname) {
        this.handUname = handUname;
    }

    public void setHdId(String hdId) {
        this.hdId = hdId;
    }

    public void setHdType(int hdType) {
        this.hdType = hdType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setIsRevert(int isRevert) {
        this.isRevert = isRevert;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUidType(int uidType) {
        this.uidType = uidType;
    }

    @Override
    public String toString() {
        return "TyFeedbackMsgBean{" +
                "appVersion='" + appVersion + '\'' +
                ", handUname='" + handUname + '\'' +
                ", hdId='" + hdId + '\'' +
                ", isRead=" + isRead +
                ", feedbackCode='" + feedbackCode + '\'' +
                ", dialogImages='" + dialogImages + '\'' +
                ", type=" + type +
                ", contentLang='" + contentLang + '\'' +
                ", content='" + content + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", isRevert=" + isRevert +
                ", contentTrans='" + contentTrans + '\'' +
                ", ctime=" + ctime +
                ", model='" + model + '\'' +
                ", id=" + id +
                ", dialogVideos='" + dialogVideos + '\'' +
                ", uidType=" + uidType +
                ", handUid='" + handUid + '\'' +
                ", hdType=" + hdType +
                '}';
    }
}
