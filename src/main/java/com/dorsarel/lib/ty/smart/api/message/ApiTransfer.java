/*
 * Converts SDK message beans into the app's MessageBean2 and MessageAttach2 copies, and maps
 * integer codes to SDK message-type and push-type constants. One lazily created instance serves
 * all callers. messageTr copies each field, converts the attachment through messageAttachTr, and
 * splits the date-time string into separate date and time extras. The list overload applies the
 * single-message conversion to each element in order.
 */
package com.dorsarel.lib.ty.smart.api.message;

import app.bean.MessageAttach2;
import app.bean.MessageBean2;

import com.tuya.smart.sdk.bean.message.MessageAttach;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.push.PushType;

import java.util.ArrayList;
import java.util.List;

class ApiTransfer {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object, not a partly initialised one.
     */
    private static volatile ApiTransfer instance;

    static ApiTransfer getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ApiTransfer.class) {
                if (instance == null) {
                    instance = new ApiTransfer();
                }
            }
        }
        return instance;
    }

    private ApiTransfer() {
    }

    /**
     * Null in gives null out, so messageTr can pass the SDK bean's attachment through without
     * checking it first.
     */
    public MessageAttach2 messageAttachTr(MessageAttach messageAttach) {
        if (messageAttach == null) {
            return null;
        } else {
            MessageAttach2 result = new MessageAttach2();
            result.setVideo(messageAttach.isVideo());
            result.setUrl(messageAttach.getUrl());
            result.setThumbUrl(messageAttach.getThumbUrl());
            return result;
        }

    }

    /**
     * msg must be non-null because it is dereferenced at once. The result holds a copy of each
     * listed field plus the date and time split into extra and extraTwo.
     */
    public MessageBean2 messageTr(MessageBean msg) {
        MessageBean2 msg2 = new MessageBean2();
        msg2.setIcon(msg.getIcon());
        msg2.setMsgTypeContent(msg.getMsgTypeContent());
        msg2.setMsgContent(msg.getMsgContent());
        msg2.setDateTime(msg.getDateTime());
        msg2.setAttachPics(msg.getAttachPics());
        msg2.setMessageId(msg.getId());
        msg2.setMsgType(msg.getMsgType());
        msg2.setMsgSrcId(msg.getMsgSrcId());
        msg2.setChoose(msg.isChoose());
        msg2.setActionUrl(msg.getActionURL());
        msg2.setAttachVideos(msg.getAttachVideos());
        msg2.setAttachAudios(msg.getAttachAudios());
        msg2.setEncryptKey(msg.getEncryptKey());
        msg2.setTime(msg.getTime());
        msg2.setHasNotRead(msg.isHasNotRead());
        msg2.setAlarmType(msg.getAlarmType());
        msg2.setHomeId(msg.getHomeId());
        msg2.setHomeName(msg.getHomeName());
        msg2.setMessageAttach(messageAttachTr(msg.getMessageAttach()));
        String dataTime = msg.getDateTime();
        try {
            // Splits on single spaces, so "A B" gives extra "A" and extraTwo "B", and for "A B C"
            // the "C" is dropped. With no space, group[1] throws and the catch puts the whole
            // string in both extras. A null string throws too and leaves both extras null.
            String[] group = dataTime.split(" ");
            String datePart = group[0];
            String timePart = group[1];
            msg2.setExtra(datePart);
            msg2.setExtraTwo(timePart);
        } catch (Exception e) {
            e.printStackTrace();
            msg2.setExtra(dataTime);
            msg2.setExtraTwo(dataTime);
        }
        return msg2;
    }

    /**
     * A null list gives an empty list rather than null. Elements must be non-null because each one
     * goes to messageTr. Output order matches input order.
     */
    public List<MessageBean2> messageTr(List<MessageBean> list) {
        List<MessageBean2> result = new ArrayList<>(list == null ? 0 : list.size());
        if (list != null) {
            for (MessageBean msg : list) {
                MessageBean2 item = messageTr(msg);
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Only codes 1 to 3 map to a constant. Any other code returns null, which the caller has to
     * handle.
     */
    public com.tuya.smart.sdk.bean.message.MessageType getMsgType(int type) {
        com.tuya.smart.sdk.bean.message.MessageType result;
        switch (type) {
            case 1:
                result = com.tuya.smart.sdk.bean.message.MessageType.MSG_REPORT;
                break;
            case 2:
                result = com.tuya.smart.sdk.bean.message.MessageType.MSG_FAMILY;
                break;
            case 3:
                result = com.tuya.smart.sdk.bean.message.MessageType.MSG_NOTIFY;
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * Only codes 1 to 4 map to a push type. Any other value yields null.
     */
    public PushType getPushType(int type) {
        PushType result;
        switch (type) {
            case 1:
                result = PushType.PUSH_ALARM;
                break;
            case 2:
                result = PushType.PUSH_FAMILY;
                break;
            case 3:
                result = PushType.PUSH_NOTIFY;
                break;
            case 4:
                result = PushType.PUSH_MARKETING;
                break;
            default:
                result = null;
        }
        return result;
    }
}
