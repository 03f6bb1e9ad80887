// Stand-in for the Tuya cloud SDK's sweeper kit (ITuyaSweeperKitSdk: cloud config, map files, history, byte
// channel, P2P, voice packs). Map files are what StubSweeper.putMapFile and putCleanRecord stored, kept under
// files/stub-files; the voice packs are those StubState.offerVoicePack offered.
package com.tuya.smart.stub;

import com.tuya.smart.android.sweeper.ITuyaByteDataListener;
import com.tuya.smart.android.sweeper.ITuyaCloudConfigCallback;
import com.tuya.smart.android.sweeper.ITuyaSweeperByteDataListener;
import com.tuya.smart.android.sweeper.bean.SweeperByteData;
import com.tuya.smart.android.sweeper.bean.SweeperHistory;
import com.tuya.smart.android.sweeper.bean.SweeperHistoryBean;
import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperP2P;
import com.tuya.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.tuya.smart.sweepe.p2p.callback.SweeperP2PCallback;
import com.tuya.smart.sweepe.p2p.callback.SweeperP2PDataCallback;
import com.tuya.smart.sweepe.p2p.manager.DownloadType;
import com.tuya.smart.stub.StubState.Dev;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Serves the sweeper kit's calls from the shared StubState. A device's bucket is named
 * "bucket-<devId>" the first time config, putCleanRecord or putMapFile needs it. Files live under
 * stub-files/<bucket>/<path> in the app's files dir, or in the working dir when no context was
 * set. History reads only the records that putCleanRecord stored with a file. Map and route
 * uploads go to the single listener held for the byte channel, on the main thread.
 */
public class StubSweeper implements ITuyaSweeperKitSdk {
    private final StubState s = StubState.get();
    private ITuyaSweeperByteDataListener channel;

    @Override
    public StubSweeper getSweeperInstance() {
        return this;
    }

    private File file(String bucket, String path) {
        File dir = s.context == null ? new File("stub-files") : new File(s.context.getFilesDir(), "stub-files");
        return new File(new File(dir, bucket), path);
    }

    /** The device's bucket, made on first use. */
    private void config(String devId, ITuyaCloudConfigCallback callback) {
        Dev d = s.device(devId);
        if (d == null) {
            callback.onConfigError("DEVICE_NOT_EXIST", "No device " + devId);
            return;
        }
        synchronized (s) {
            if (d.bucket == null) {
                d.bucket = "bucket-" + devId;
                s.save();
            }
        }
        callback.onConfigSuccess(d.bucket);
    }

    public void initCloudConfig(String devId, ITuyaCloudConfigCallback callback) {
        config(devId, callback);
    }

    public void updateCloudConfig(String devId, ITuyaCloudConfigCallback callback) {
        config(devId, callback);
    }

    public void getSweeperByteData(String bucket, String path, ITuyaByteDataListener listener) {
        try {
            listener.onSweeperByteData(Files.readAllBytes(file(bucket, path).toPath()));
        } catch (Exception e) {
            listener.onFailure(404, "No file " + bucket + "/" + path);
        }
    }

    public String getCloudFileUrl(String bucket, String path) {
        // Gives a file: URI of the local copy, where the real kit gives a URL into its cloud
        // storage.
        return file(bucket, path).toURI().toString();
    }

    /** The device's clean records (putCleanRecord), newest first, from offset, at most limit. */
    public void getSweeperHistoryData(String devId, int limit, int offset, ITuyaResultCallback<SweeperHistory> callback) {
        SweeperHistory h = new SweeperHistory();
        h.datas = new ArrayList<>();
        synchronized (s) {
            Dev d = s.device(devId);
            for (StubState.CleanRec r : s.data.cleanRecords) {
                if (d != null && r.devId.equals(devId) && r.file != null && h.totalCount++ >= offset && h.datas.size() < limit) {
                    SweeperHistoryBean b = new SweeperHistoryBean();
                    b.id = r.uuid;
                    b.time = r.gmtCreate / 1000;
                    b.extend = r.extend;
                    b.bucket = d.bucket;
                    b.file = r.file;
                    h.datas.add(b);
                }
            }
        }
        callback.onSuccess(h);
    }

    public void getSweeperCurrentPath(String devId, ITuyaResultCallback<SweeperPathBean> callback) {
        Dev d = s.device(devId);
        if (d == null) {
            callback.onError("DEVICE_NOT_EXIST", "No device " + devId);
            return;
        }
        SweeperPathBean b = new SweeperPathBean();
        b.mapPath = d.mapPath;
        b.routePath = d.routePath;
        callback.onSuccess(b);
    }

    public void startConnectSweeperByteDataChannel(ITuyaSweeperByteDataListener listener) {
        // Only keeps the listener; nothing is connected, and putMapFile is the only thing that
        // sends to it.
        channel = listener;
    }

    public void stopConnectSweeperByteDataChannel() {
        channel = null;
    }

    /**
     * The robot finishes a clean: its record (extend JSON: startTime, source, cleanMode, cleanArea, cleanTime,
     * cleanStatus) and its map file (the history map JSON) go to the cloud. Returns the record id.
     */
    public String putCleanRecord(String devId, String extend, byte[] bytes) throws java.io.IOException {
        Dev d = s.device(devId);
        if (d == null) {
            throw new IllegalArgumentException("no device " + devId);
        }
        synchronized (s) {
            if (d.bucket == null) {
                d.bucket = "bucket-" + devId;
            }
            StubState.CleanRec r = new StubState.CleanRec();
            r.devId = devId;
            r.uuid = s.newId();
            r.gmtCreate = System.currentTimeMillis();
            r.extend = extend;
            r.file = "record/" + r.uuid;
            File f = file(d.bucket, r.file);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), bytes);
            s.data.cleanRecords.add(0, r);
            s.save();
            return r.uuid;
        }
    }

    /**
     * The robot uploads a map (type 0) or route (type 1) file: it is stored as the device's current one and sent
     * on the byte channel.
     */
    public void putMapFile(String devId, int type, String path, byte[] bytes) throws java.io.IOException {
        Dev d = s.device(devId);
        if (d == null) {
            throw new IllegalArgumentException("no device " + devId);
        }
        synchronized (s) {
            if (d.bucket == null) {
                d.bucket = "bucket-" + devId;
            }
            File f = file(d.bucket, path);
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(bytes);
            }
            if (type == 0) {
                d.mapPath = path;
            } else {
                d.routePath = path;
            }
            s.save();
        }
        ITuyaSweeperByteDataListener l = channel;
        if (l != null) {
            SweeperByteData b = new SweeperByteData();
            b.devId = devId;
            b.type = type;
            b.data = bytes;
            s.post(() -> l.onSweeperByteData(b));
        }
    }

    /** The robot answers a request for its map picture (dp 116 "onePic") by sending its current map again. */
    void resendMap(String devId) {
        Dev d = s.device(devId);
        try {
            if (d != null && d.mapPath != null) {
                putMapFile(devId, 0, d.mapPath, Files.readAllBytes(file(d.bucket, d.mapPath).toPath()));
            }
        } catch (java.io.IOException e) {
            android.util.Log.w("StubSdk", "no map file to send again for " + devId, e);
        }
    }

    @Override
    public ITuyaSweeperP2P getSweeperP2PInstance(String devId) {
        return new ITuyaSweeperP2P() {
            @Override
            public void connectDeviceByP2P(SweeperP2PCallback callback) {
                Dev d = s.device(devId);
                if (d == null || !d.online) {
                    callback.onFailure(-1);
                } else {
                    callback.onSuccess();
                }
            }

            /** The stand-in sends no P2P data. */
            @Override
            public void startObserverSweeperDataByP2P(DownloadType type, SweeperP2PCallback callback, SweeperP2PDataCallback dataCallback) {
                callback.onSuccess();
            }

            @Override
            public void onDestroyP2P() {
            }
        };
    }

    /** Voice packs: those the cloud offered the device (StubState.offerVoicePack). */
    public class FileDownload {
        private final String devId;

        FileDownload(String devId) {
            this.devId = devId;
        }

        public void getFileList(ITuyaResultCallback<ArrayList<SweeperFileListInfoBean>> callback) {
            Dev d = s.device(devId);
            if (d == null) {
                callback.onError("DEVICE_NOT_EXIST", "No device " + devId);
                return;
            }
            ArrayList<SweeperFileListInfoBean> packs;
            synchronized (s) {
                packs = new ArrayList<>(d.voicePacks);
            }
            callback.onSuccess(packs);
        }
    }

    @Override
    public FileDownload newFileDownloadInstance(String devId) {
        return new FileDownload(devId);
    }
}
