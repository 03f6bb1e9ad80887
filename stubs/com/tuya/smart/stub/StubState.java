// Stand-in for the Tuya cloud: the one state core behind the SDK stand-ins (users, sessions, codes, homes,
// devices with their dps, timers, shares, messages, feedback, map files). Kept in memory and saved with gson
// under the app's files dir, so a restart keeps the session. Every answer comes from what earlier calls stored.
package com.tuya.smart.stub;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceStatusListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubState {
    public static final String TAG = "StubSdk";
    /** A verification code is good for this long after it was sent. */
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000;

    private static StubState instance;

    public static synchronized StubState get() {
        if (instance == null) {
            instance = new StubState();
        }
        return instance;
    }

    /** Loads the saved state from the app's files dir (TuyaSdk.init). */
    public static synchronized void init(Context context) {
        StubState s = get();
        s.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        s.load();
    }

    // ---- what is saved ----
    static class Account {
        String uid, key, cc, username, email, mobile, password, nickName, headPic, thirdToken;
        int regFrom;
    }

    static class Code {
        String code;
        long time;
    }

    static class Home {
        long homeId;
        String name, geoName, ownerUid;
        double lon, lat;
    }

    static class Dev {
        String devId, name, productId, uuid, mac, ownerUid;
        long homeId, time;
        boolean online = true;
        Map<String, Object> dps = new LinkedHashMap<>();
        Map<String, Long> dpsTime = new HashMap<>();
        List<String> sharedTo = new ArrayList<>();
        int autoUpgrade;
        String bucket, mapPath, routePath;
        String firmware = "1.0.0", offerVersion, offerDesc;
        Integer offerType; // the module type of the last firmware offer; listed from then on
        List<com.tuya.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean> voicePacks = new ArrayList<>(); // offerVoicePack
    }

    static class TimerRec {
        String id, devId, taskName, actions, loops, aliasName;
        int status;
        boolean appPush;
    }

    static class FeedbackMsg {
        String handUid, handUname; // set on customer service's replies (StubFeedback.reply)
        String id, hdId, content, picture;
        String owner; // the uid of the user whose conversation it is
        int hdType;
        long ctime;
    }

    static class MsgRec {
        String id, srcId, title, content;
        int type;
        long time;
    }

    static class Data {
        Map<String, Account> accounts = new LinkedHashMap<>();
        String sessionUid;
        Map<String, Code> codes = new HashMap<>();
        long nextId = 1000;
        Map<Long, Home> homes = new LinkedHashMap<>();
        Map<String, Dev> devices = new LinkedHashMap<>();
        Map<String, Long> tokens = new HashMap<>();
        List<TimerRec> timers = new ArrayList<>();
        List<FeedbackMsg> feedback = new ArrayList<>();
        List<MsgRec> messages = new ArrayList<>();
        Map<String, String> files = new HashMap<>(); // "bucket/path" -> file name under stub-files
        Map<String, Boolean> push = new HashMap<>();
        Map<String, String> thirdTokens = new HashMap<>(); // "type:token" -> email
        String pushToken, fcmToken;
        List<CleanRec> cleanRecords = new ArrayList<>();
    }

    /** A clean record an A5 robot left: value "TTTAAA<subRecordId>" (minutes, m², map id), the map as hex rows. */
    static class CleanRec {
        String devId, uuid, value;
        long gmtCreate;
        int subRecordId;
        List<String> mapRows;
        String extend, file; // an A8 robot's record (StubSweeper.putCleanRecord): its JSON and its map file in the device's bucket
    }

    Data data = new Data();
    Context context;
    /** Numbers in dps come back as Integer, Long or Double, as the device sent them. */
    final Gson gson = new GsonBuilder().setObjectToNumberStrategy(in -> {
        String n = in.nextString();
        try {
            long v = Long.parseLong(n);
            return v == (int) v ? (Number) (int) v : (Number) v;
        } catch (NumberFormatException e) {
            return Double.parseDouble(n);
        }
    }).create();
    final SecureRandom random = new SecureRandom();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Host side (setReachable): while false, the home calls (queryHomeList, getHomeDetail) fail as with no network. */
    volatile boolean reachable = true;

    // ---- listeners, in memory only ----
    INeedLoginListener needLoginListener;
    final Map<String, List<IDevListener>> devListeners = new HashMap<>();
    final Map<Long, List<ITuyaHomeStatusListener>> homeStatusListeners = new HashMap<>();
    final Map<Long, List<ITuyaHomeDeviceStatusListener>> homeDeviceListeners = new HashMap<>();

    private File stateFile() {
        return context == null ? null : new File(context.getFilesDir(), "stub-cloud.json");
    }

    synchronized void load() {
        File f = stateFile();
        if (f == null || !f.exists()) {
            return;
        }
        try (Reader r = new FileReader(f)) {
            Data d = gson.fromJson(r, Data.class);
            if (d != null) {
                data = d;
                Map<String, Account> byUid = new HashMap<>(); // an account under several sign-in names is one account
                data.accounts.replaceAll((k, a) -> byUid.computeIfAbsent(a.uid, u -> a));
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot read " + f + ": " + e);
        }
    }

    synchronized void save() {
        File f = stateFile();
        if (f == null) {
            return;
        }
        try (Writer w = new FileWriter(f)) {
            gson.toJson(data, w);
        } catch (Exception e) {
            Log.w(TAG, "cannot write " + f + ": " + e);
        }
    }

    synchronized String newId() {
        return String.valueOf(++data.nextId);
    }

    /** Runs r on the main thread, where the SDK delivers its events. */
    void post(Runnable r) {
        main.post(r);
    }

    void postDelayed(Runnable r, long ms) {
        main.postDelayed(r, ms);
    }

    void cancel(Runnable r) {
        main.removeCallbacks(r);
    }

    // ---- users ----
    static String accountKey(String cc, String account) {
        return account != null && account.contains("@") ? account.trim().toLowerCase() : cc + "-" + account;
    }

    synchronized Account currentUser() {
        return data.sessionUid == null ? null : findUid(data.sessionUid);
    }

    synchronized Account findUid(String uid) {
        for (Account a : data.accounts.values()) {
            if (a.uid.equals(uid)) {
                return a;
            }
        }
        return null;
    }

    public void setNeedLoginListener(INeedLoginListener listener) {
        needLoginListener = listener;
    }

    /** Calls the need-login listener; used when a call that needs a session comes without one. */
    void needLogin() {
        INeedLoginListener l = needLoginListener;
        if (l != null) {
            post(() -> l.onNeedLogin(context));
        }
    }

    synchronized String makeCode(String purpose, String key) {
        Code c = new Code();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.time = System.currentTimeMillis();
        data.codes.put(purpose + ":" + key, c);
        save();
        Log.i(TAG, "verification code for " + key + " (" + purpose + "): " + c.code);
        return c.code;
    }

    /** null when the code is right and fresh, else the error code. */
    synchronized String checkCode(String purpose, String key, String code, boolean consume) {
        Code c = data.codes.get(purpose + ":" + key);
        if (c == null || code == null || !c.code.equals(code.trim())) {
            return "WRONG_CODE";
        }
        if (System.currentTimeMillis() - c.time > CODE_LIFETIME_MS) {
            return "CODE_EXPIRED";
        }
        if (consume) {
            data.codes.remove(purpose + ":" + key);
            save();
        }
        return null;
    }

    /** Records a third-party sign-in token (what the Google stand-in hands out) and the email it stands for. */
    public synchronized void issueToken(String type, String token, String email) {
        data.thirdTokens.put(type + ":" + token, email);
        save();
    }

    /** The Firebase push token: made once and kept (create), or dropped (!create). */
    public synchronized String fcmToken(boolean create) {
        if (!create) {
            data.fcmToken = null;
        } else if (data.fcmToken == null) {
            data.fcmToken = "fcm" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            if (context != null) { // a new token goes to the app's service, as the push channel hands it on
                deliver(new android.content.Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", data.fcmToken));
            }
        }
        save();
        return data.fcmToken;
    }

    // ---- devices ----
    DeviceBean toBean(Dev d, String forUid) {
        DeviceBean b = new DeviceBean();
        b.devId = d.devId;
        b.name = d.name;
        b.productId = d.productId;
        b.uuid = d.uuid;
        b.mac = d.mac;
        b.time = d.time;
        b.dps = new LinkedHashMap<>(d.dps);
        b.dpsTime = new HashMap<>(d.dpsTime);
        b.isOnline = d.online;
        b.timezoneId = java.util.TimeZone.getDefault().getID(); // devices report the zone they are set to
        b.isShare = forUid != null && !forUid.equals(d.ownerUid);
        b.productBean = new ProductBean();
        b.productBean.id = d.productId;
        if ("pid_a5_gyro".equals(d.productId)) { // the A5 product's schema: dp 3 lists its clean modes
            com.tuya.smart.android.device.bean.SchemaBean mode = new com.tuya.smart.android.device.bean.SchemaBean();
            mode.id = "3";
            mode.property = "{\"type\":\"enum\",\"range\":[\"standby\",\"smart\",\"chargego\",\"wall_follow\",\"spiral\"]}";
            b.productBean.schemaInfo = new ProductBean.SchemaInfo();
            b.productBean.schemaInfo.schemaMap = new HashMap<>(java.util.Collections.singletonMap("3", mode));
        }
        return b;
    }

    synchronized Dev device(String devId) {
        return devId == null ? null : data.devices.get(devId);
    }

    /** Merges dps into the device, calls back, then reports exactly those keys to its listeners. */
    void applyDps(Dev d, String dpJson, com.tuya.smart.sdk.api.IResultCallback callback) {
        JsonObject o = JsonParser.parseString(dpJson).getAsJsonObject();
        Map<String, Object> changed = gson.fromJson(o, Map.class);
        long now = System.currentTimeMillis();
        synchronized (this) {
            for (Map.Entry<String, Object> e : changed.entrySet()) {
                d.dps.put(e.getKey(), e.getValue());
                d.dpsTime.put(e.getKey(), now);
            }
            save();
        }
        if (callback != null) {
            callback.onSuccess();
        }
        String devId = d.devId, json = o.toString();
        long homeId = d.homeId;
        post(() -> {
            for (IDevListener l : devListenersOf(devId)) {
                l.onDpUpdate(devId, json);
            }
            for (ITuyaHomeDeviceStatusListener l : homeDeviceListenersOf(homeId)) {
                l.onDeviceDpUpdate(devId, json);
            }
        });
    }

    synchronized List<IDevListener> devListenersOf(String devId) {
        List<IDevListener> l = devListeners.get(devId);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    synchronized List<ITuyaHomeStatusListener> homeStatusListenersOf(long homeId) {
        List<ITuyaHomeStatusListener> l = homeStatusListeners.get(homeId);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    synchronized List<ITuyaHomeDeviceStatusListener> homeDeviceListenersOf(long homeId) {
        List<ITuyaHomeDeviceStatusListener> l = homeDeviceListeners.get(homeId);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    static <K, V> void addTo(Map<K, List<V>> map, K key, V v) {
        List<V> l = map.get(key);
        if (l == null) {
            map.put(key, l = new CopyOnWriteArrayList<>());
        }
        if (!l.contains(v)) {
            l.add(v);
        }
    }

    void fireDeviceAdded(long homeId, String devId) {
        post(() -> {
            for (ITuyaHomeStatusListener l : homeStatusListenersOf(homeId)) {
                l.onDeviceAdded(devId);
            }
        });
    }

    void fireDeviceRemoved(long homeId, String devId) {
        post(() -> {
            for (IDevListener l : devListenersOf(devId)) {
                l.onRemoved(devId);
            }
            for (ITuyaHomeStatusListener l : homeStatusListenersOf(homeId)) {
                l.onDeviceRemoved(devId);
            }
        });
    }

    /** Puts a new device into a home, as pairing or a robot joining does; fires onDeviceAdded. */
    Dev putDevice(long homeId, String devId, String name, String productId, String uuid, String mac) {
        Dev d;
        synchronized (this) {
            Home h = data.homes.get(homeId);
            if (h == null) {
                throw new IllegalArgumentException("no home " + homeId);
            }
            d = data.devices.get(devId);
            if (d == null) {
                d = new Dev();
                d.devId = devId;
                data.devices.put(devId, d);
            }
            d.homeId = homeId;
            d.ownerUid = h.ownerUid;
            d.name = name;
            d.productId = productId;
            d.uuid = uuid;
            d.mac = mac;
            d.online = true;
            d.time = System.currentTimeMillis() / 1000;
            d.sharedTo.clear();
            save();
        }
        fireDeviceAdded(homeId, devId);
        return d;
    }

    // ---- the host's side of a run or test ----

    /** Adds a robot to a home (a robot joining the network). Returns its device id. */
    public String addDevice(long homeId, String devId, String name, String productId) {
        return putDevice(homeId, devId, name, productId, devId, null).devId;
    }

    /** The last verification code sent to this account (email, or phone number with its country code). */
    public synchronized String lastCode(String countryCode, String account) {
        Code last = null;
        String key = accountKey(countryCode, account);
        for (Map.Entry<String, Code> e : data.codes.entrySet()) {
            if (e.getKey().endsWith(":" + key) && (last == null || e.getValue().time >= last.time)) {
                last = e.getValue();
            }
        }
        return last == null ? null : last.code;
    }

    /** The robot reports dps (as JSON), as a real device does when its state changes. */
    public void reportDps(String devId, String dpJson) {
        Dev d = device(devId);
        if (d == null) {
            throw new IllegalArgumentException("no device " + devId);
        }
        applyDps(d, dpJson, null);
    }

    /** The robot finishes a clean: its record (clean minutes, area, the map's rows of hex triplets) goes to the cloud. */
    public synchronized String addCleanRecord(String devId, int minutes, int area, List<String> mapRows) {
        CleanRec r = new CleanRec();
        r.devId = devId;
        r.uuid = String.valueOf(data.nextId++);
        r.subRecordId = (int) data.nextId++;
        r.value = String.format("%03d%03d%d", minutes, area, r.subRecordId);
        r.gmtCreate = System.currentTimeMillis();
        r.mapRows = mapRows;
        data.cleanRecords.add(0, r);
        save();
        return r.uuid;
    }

    /** The cloud offers a firmware upgrade (module type, e.g. 9, new version, release notes) for the device. */
    public void offerFirmware(String devId, int type, String version, String desc) {
        Dev d = device(devId);
        if (d == null) {
            throw new IllegalArgumentException("no device " + devId);
        }
        synchronized (this) {
            d.offerType = type;
            d.offerVersion = version;
            d.offerDesc = desc;
            save();
        }
    }

    /** The cloud offers a voice pack to the robot: extendId (1 Chinese, 2 English, ...), its name, file URL and checksum. */
    public synchronized void offerVoicePack(String devId, int extendId, String name, String url, String md5) {
        Dev d = device(devId);
        if (d == null) {
            throw new IllegalArgumentException("no device " + devId);
        }
        com.tuya.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean b = new com.tuya.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean();
        b.id = ++data.nextId;
        b.name = name;
        b.officialUrl = url;
        b.auditionUrl = url;
        b.extendData = "{\"extendId\":" + extendId + ",\"version\":" + gson.toJson(md5) + "}";
        d.voicePacks.add(b);
        save();
    }

    /** The robot goes online or offline. */
    public void setOnline(String devId, boolean online) {
        Dev d = device(devId);
        if (d == null) {
            throw new IllegalArgumentException("no device " + devId);
        }
        synchronized (this) {
            d.online = online;
            save();
        }
        post(() -> {
            for (IDevListener l : devListenersOf(devId)) {
                l.onStatusChanged(devId, online);
            }
            for (ITuyaHomeDeviceStatusListener l : homeDeviceListenersOf(d.homeId)) {
                l.onDeviceStatusChanged(devId, online);
            }
        });
    }

    /** A message arrives for the user (type 1 alarm report, 2 family, 3 notice; srcId e.g. the device id). */
    public synchronized String addMessage(int type, String srcId, String title, String content) {
        MsgRec m = new MsgRec();
        m.id = newId();
        m.type = type;
        m.srcId = srcId;
        m.title = title;
        m.content = content;
        m.time = System.currentTimeMillis() / 1000;
        data.messages.add(0, m);
        save();
        push(type, title, content);
        return m.id;
    }

    /**
     * Pushes a message to the phone as the push channel does, when the signed-in user registered the
     * phone's current token and push is on, both overall and for the message's type (1 alarm, 2 family,
     * 3 notice): the data goes to the app's service for MESSAGING_EVENT.
     */
    synchronized void push(int type, String title, String content) {
        if (context == null || currentUser() == null || data.pushToken == null || !data.pushToken.equals(data.fcmToken)
                || Boolean.FALSE.equals(data.push.get("all"))
                || Boolean.FALSE.equals(data.push.get(com.tuya.smart.sdk.bean.push.PushType.values()[type - 1].name()))) {
            return;
        }
        deliver(new android.content.Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", title).putExtra("content", content));
    }

    /** Starts the service the app's manifest declares for MESSAGING_EVENT with the intent, on the main thread. */
    void deliver(android.content.Intent intent) {
        Context c = context;
        post(() -> {
            android.content.Intent filter = new android.content.Intent("com.google.firebase.MESSAGING_EVENT").setPackage(c.getPackageName());
            for (android.content.pm.ResolveInfo r : c.getPackageManager().queryIntentServices(filter, 0)) {
                c.startService(intent.setClassName(c, r.serviceInfo.name));
                return;
            }
        });
    }

    /** The ids of the homes the current user owns. */
    public synchronized List<Long> homeIds() {
        List<Long> ids = new ArrayList<>();
        Account a = currentUser();
        for (Home h : data.homes.values()) {
            if (a != null && a.uid.equals(h.ownerUid)) {
                ids.add(h.homeId);
            }
        }
        return ids;
    }

    /** The cloud can (true) or cannot (false) be reached by the home calls; a network failure for tests. */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    /** Forgets everything (a fresh cloud), for tests. */
    public synchronized void reset() {
        data = new Data();
        reachable = true;
        devListeners.clear();
        homeStatusListeners.clear();
        homeDeviceListeners.clear();
        save();
    }
}
