// Stand-in for the Tuya cloud SDK's feedback service (TuyaHomeSdk.getTuyaFeekback()) and its cloud API call
// (TuyaHomeSdk.getRequestInstance().requestWithApiName): answers built from what StubState holds.
package com.tuya.smart.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.feedback.FeedbackBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackTypeBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackTypeRespBean;
import com.tuya.smart.stub.StubState.Account;
import com.tuya.smart.stub.StubState.FeedbackMsg;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubFeedback {
    private final StubState s = StubState.get();

    /** One conversation of the signed-in user: the topic hdId (a device's id) of category hdType. */
    public class Conversation {
        final String hdId;
        final int category;

        Conversation(String hdId, int category) {
            this.hdId = hdId;
            this.category = category;
        }

        public void addMsg(String content, String picture, ITuyaDataCallback<FeedbackMsgBean> callback) {
            FeedbackMsg m = new FeedbackMsg();
            synchronized (s) {
                Account a = s.currentUser();
                if (a == null) {
                    s.needLogin();
                    callback.onError("USER_SESSION_INVALID", "Not signed in");
                    return;
                }
                m.id = s.newId();
                m.owner = a.uid;
                m.hdId = hdId;
                m.hdType = category;
                m.content = content;
                m.picture = picture;
                m.ctime = Math.max(System.currentTimeMillis() / 1000, s.data.feedback.isEmpty() ? 0 : s.data.feedback.get(s.data.feedback.size() - 1).ctime + 1); // after every earlier message
                s.data.feedback.add(m);
                s.save();
            }
            FeedbackMsgBean b = new FeedbackMsgBean();
            b.id = m.id;
            b.content = m.content;
            b.ctime = m.ctime;
            b.hdId = m.hdId;
            b.hdType = m.hdType;
            callback.onSuccess(b);
        }
    }

    /**
     * Host side: customer service replies in a conversation (hdId, hdType as the app asks for it), to the
     * user who wrote last in it; the reply also lands in the message centre as a notice, which pushes it to
     * the signed-in user.
     */
    public static void reply(String hdId, int hdType, String content) {
        StubState s = StubState.get();
        FeedbackMsg m = new FeedbackMsg();
        synchronized (s) {
            m.id = s.newId();
            for (FeedbackMsg asked : s.data.feedback) {
                if (hdId.equals(asked.hdId) && hdType == asked.hdType) {
                    m.owner = asked.owner;
                }
            }
            m.hdId = hdId;
            m.hdType = hdType;
            m.content = content;
            m.handUid = "support";
            m.handUname = "Customer service";
            m.ctime = Math.max(System.currentTimeMillis() / 1000, s.data.feedback.isEmpty() ? 0 : s.data.feedback.get(s.data.feedback.size() - 1).ctime + 1); // after every earlier message
            s.data.feedback.add(m);
            s.save();
        }
        s.addMessage(3, hdId, "Feedback", content);
    }

    public Conversation getFeedbackMsg(String hdId, int category) {
        return new Conversation(hdId, category);
    }

    /** getFeedbackList, getFeedbackType. */
    public StubFeedback getFeedbackManager() {
        return this;
    }

    /** One entry per conversation (topic hdId, hdType) of the signed-in user, with its last message. */
    public void getFeedbackList(ITuyaDataCallback<List<FeedbackBean>> callback) {
        Map<String, FeedbackBean> last = new LinkedHashMap<>();
        synchronized (s) {
            Account a = s.currentUser();
            for (FeedbackMsg m : s.data.feedback) {
                if (a != null && a.uid.equals(m.owner)) {
                    FeedbackBean b = new FeedbackBean();
                    b.hdId = m.hdId;
                    b.hdType = m.hdType;
                    b.title = s.device(m.hdId) == null ? null : s.device(m.hdId).name; // the topic's device, as getFeedbackType names it
                    b.content = m.content;
                    b.dateTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date(m.ctime * 1000));
                    last.put(m.hdType + "/" + m.hdId, b);
                }
            }
        }
        callback.onSuccess(new ArrayList<>(last.values()));
    }

    /** One category, "device": a topic per device the signed-in user owns (hdType 2). */
    public void getFeedbackType(ITuyaDataCallback<List<FeedbackTypeRespBean>> callback) {
        FeedbackTypeRespBean type = new FeedbackTypeRespBean();
        type.type = "device";
        type.list = new ArrayList<>();
        synchronized (s) {
            Account a = s.currentUser();
            for (StubState.Dev d : s.data.devices.values()) {
                if (a != null && a.uid.equals(d.ownerUid)) {
                    FeedbackTypeBean t = new FeedbackTypeBean();
                    t.hdId = d.devId;
                    t.hdType = 2;
                    t.title = d.name;
                    type.list.add(t);
                }
            }
        }
        List<FeedbackTypeRespBean> types = new ArrayList<>();
        types.add(type);
        callback.onSuccess(types);
    }

    // ---- cloud API calls ----

    public <T> void requestWithApiName(String api, String version, Map<String, Object> params, Class<T> type, ITuyaDataCallback<T> callback) {
        String json;
        switch (api) {
            case "s.m.feedback.dialog.list": {
                JsonArray list = new JsonArray();
                long lastTime = ((Number) params.get("ctime")).longValue(); // the messages at or after it; the next page starts after the last one
                synchronized (s) {
                    Account a = s.currentUser();
                    for (FeedbackMsg m : s.data.feedback) {
                        if (a != null && a.uid.equals(m.owner) && String.valueOf(params.get("hdId")).equals(m.hdId) && String.valueOf(params.get("hdType")).equals(String.valueOf(m.hdType)) && m.ctime >= ((Number) params.get("ctime")).longValue()) {
                            JsonObject o = new JsonObject();
                            o.addProperty("id", Integer.parseInt(m.id));
                            o.addProperty("hdId", m.hdId);
                            o.addProperty("hdType", m.hdType);
                            o.addProperty("handUid", m.handUid);
                            o.addProperty("handUname", m.handUname);
                            o.addProperty("content", m.content);
                            o.addProperty("dialogImages", m.picture);
                            o.addProperty("ctime", m.ctime);
                            list.add(o);
                            lastTime = Math.max(lastTime, m.ctime + 1);
                        }
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("lastTime", lastTime);
                o.add("list", list);
                json = o.toString();
                break;
            }
            case "tuya.m.sweeper.cleaning.history.get": {
                // the device's records (StubState.addCleanRecord), newest first, from offset, at most limit
                JsonArray datas = new JsonArray();
                int total = 0, offset = ((Number) params.get("offset")).intValue(), limit = ((Number) params.get("limit")).intValue();
                synchronized (s) {
                    for (StubState.CleanRec r : s.data.cleanRecords) {
                        if (r.devId.equals(params.get("devId")) && total++ >= offset && datas.size() < limit) {
                            JsonObject o = new JsonObject();
                            o.addProperty("recordId", r.uuid);
                            o.addProperty("uuid", r.uuid);
                            o.addProperty("gmtCreate", r.gmtCreate);
                            o.addProperty("value", r.value);
                            datas.add(o);
                        }
                    }
                }
                json = "{\"totalCount\":" + total + ",\"datas\":" + datas + "}";
                break;
            }
            case "tuya.m.device.media.detail":
            case "tuya.m.device.media.latest": {
                List<String> rows = new ArrayList<>();
                synchronized (s) {
                    for (StubState.CleanRec r : s.data.cleanRecords) {
                        if (params.get("subRecordId") != null && r.subRecordId == ((Number) params.get("subRecordId")).intValue()) {
                            rows = r.mapRows;
                        }
                    }
                }
                json = "{\"devId\":" + s.gson.toJson(params.get("devId")) + ",\"dataList\":" + s.gson.toJson(rows) + ",\"hasNext\":false}";
                break;
            }
            case "tuya.m.sweeper.cleaning.history.delete":
                synchronized (s) {
                    List<String> ids = java.util.Arrays.asList(String.valueOf(params.get("uuid")).split(","));
                    s.data.cleanRecords.removeIf(r -> r.devId.equals(params.get("devId")) && ids.contains(r.uuid));
                    s.save();
                }
                json = "true";
                break;
            default:
                // Only the API names in the cases above get an answer here. Any other name gets
                // API_NOT_EXIST, whereas the Tuya SDK passes any API name on to its cloud.
                callback.onError("API_NOT_EXIST", "Unknown api " + api);
                return;
        }
        callback.onSuccess(type == String.class ? type.cast(json) : s.gson.fromJson(json, type));
    }
}
