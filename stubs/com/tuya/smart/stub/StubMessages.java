// Stand-in for the Tuya cloud SDK's message centre and push settings (TuyaHomeSdk.getMessageInstance() and
// getPushInstance()): messages and push flags kept in StubState.
package com.tuya.smart.stub;

import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.message.MessageListBean;
import com.tuya.smart.sdk.bean.message.MessageType;
import com.tuya.smart.sdk.bean.push.PushStatusBean;
import com.tuya.smart.sdk.bean.push.PushType;
import com.tuya.smart.stub.StubState.MsgRec;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StubMessages {
    private final StubState s = StubState.get();

    private static MessageBean toBean(MsgRec m) {
        MessageBean b = new MessageBean();
        b.id = m.id;
        b.msgType = m.type;
        b.msgSrcId = m.srcId;
        b.msgTypeContent = m.title;
        b.msgContent = m.content;
        b.time = m.time;
        b.dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(m.time * 1000));
        // Every message comes back unread, since the stub keeps no read state, whereas the SDK
        // reports each message's own read state.
        b.hasNotRead = true;
        b.attachVideos = new ArrayList<>();
        b.attachAudios = new ArrayList<>();
        return b;
    }

    private MessageListBean page(int offset, int limit, MessageType type, String srcId) {
        List<MessageBean> all = new ArrayList<>();
        synchronized (s) {
            for (MsgRec m : s.data.messages) {
                if ((type == null || m.type == type.ordinal() + 1) && (srcId == null || srcId.equals(m.srcId))) {
                    all.add(toBean(m));
                }
            }
        }
        MessageListBean l = new MessageListBean();
        l.totalCount = all.size();
        l.datas = new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())));
        return l;
    }

    public void getMessageList(int offset, int limit, ITuyaDataCallback<MessageListBean> callback) {
        callback.onSuccess(page(offset, limit, null, null));
    }

    public void getMessageList(ITuyaDataCallback<List<MessageBean>> callback) {
        callback.onSuccess(page(0, Integer.MAX_VALUE, null, null).datas);
    }

    public void getMessageListByMsgType(int offset, int limit, MessageType type, ITuyaDataCallback<MessageListBean> callback) {
        callback.onSuccess(page(offset, limit, type, null));
    }

    public void getMessageListByMsgSrcId(int offset, int limit, MessageType type, String msgSrcId, ITuyaDataCallback<MessageListBean> callback) {
        callback.onSuccess(page(offset, limit, type, msgSrcId));
    }

    public void deleteMessages(List<String> ids, IBooleanCallback callback) {
        synchronized (s) {
            s.data.messages.removeIf(m -> ids.contains(m.id));
            s.save();
        }
        callback.onSuccess();
    }

    public void deleteMessageWithType(int type, List<String> ids, List<String> srcIds, IBooleanCallback callback) {
        synchronized (s) {
            s.data.messages.removeIf(m -> m.type == type && (ids != null && ids.contains(m.id) || srcIds != null && srcIds.contains(m.srcId)));
            s.save();
        }
        callback.onSuccess();
    }

    // ---- push ----

    private boolean flag(String name) {
        synchronized (s) {
            Boolean b = s.data.push.get(name);
            return b == null || b;
        }
    }

    private void setFlag(String name, boolean on) {
        synchronized (s) {
            s.data.push.put(name, on);
            s.save();
        }
    }

    public void getPushStatus(ITuyaResultCallback<PushStatusBean> callback) {
        PushStatusBean b = new PushStatusBean();
        b.deviceId = s.data.pushToken;
        b.isPushEnable = flag("all") ? "1" : "0";
        callback.onSuccess(b);
    }

    public void setPushStatus(boolean on, ITuyaDataCallback<Boolean> callback) {
        setFlag("all", on);
        callback.onSuccess(true);
    }

    public void getPushStatusByType(PushType type, ITuyaDataCallback<Boolean> callback) {
        callback.onSuccess(flag(type.name()));
    }

    public void setPushStatusByType(PushType type, boolean on, ITuyaDataCallback<Boolean> callback) {
        setFlag(type.name(), on);
        callback.onSuccess(true);
    }

    public void registerDevice(String token, String aliasType, IResultCallback callback) {
        synchronized (s) {
            // aliasType is ignored here. The SDK uses it to choose the push channel the token
            // belongs to.
            s.data.pushToken = token;
            s.save();
        }
        callback.onSuccess();
    }
}
