// Stand-in for the Tuya cloud SDK's MessageBean (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.bean.message;

import java.util.List;

public class MessageBean {
    public String id;
    public String icon;
    public String msgTypeContent;
    public String msgContent;
    public String dateTime;
    public String attachPics;
    public int msgType;
    public String msgSrcId;
    public boolean choose;
    public String actionURL;
    public List<String> attachVideos;
    public List<String> attachAudios;
    public String encryptKey;
    public long time;
    public boolean hasNotRead;
    public int alarmType;
    public String homeId;
    public String homeName;
    public MessageAttach messageAttach;

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getMsgTypeContent() {
        return msgTypeContent;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getAttachPics() {
        return attachPics;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMsgSrcId() {
        return msgSrcId;
    }

    public boolean isChoose() {
        return choose;
    }

    public String getActionURL() {
        return actionURL;
    }

    public List<String> getAttachVideos() {
        return attachVideos;
    }

    public List<String> getAttachAudios() {
        return attachAudios;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public long getTime() {
        return time;
    }

    public boolean isHasNotRead() {
        return hasNotRead;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getHomeId() {
        return homeId;
    }

    public String getHomeName() {
        return homeName;
    }

    public MessageAttach getMessageAttach() {
        return messageAttach;
    }
}
