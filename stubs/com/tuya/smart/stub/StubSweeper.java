// Stand-in for the Tuya cloud SDK's sweeper kit (ITuyaSweeperKitSdk: cloud config, map files, history, byte
// channel, P2P, voice packs). Map files are what StubSweeper.putMapFile stored, kept under files/stub-files.
package com.tuya.smart.stub;

import com.tuya.smart.android.sweeper.ITuyaByteDataListener;
import com.tuya.smart.android.sweeper.ITuyaCloudConfigCallback;
import com.tuya.smart.android.sweeper.ITuyaSweeperByteDataListener;
import com.tuya.smart.android.sweeper.bean.SweeperByteData;
import com.tuya.smart.android.sweeper.bean.SweeperHistory;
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
        File f = file(bucket, path);
        try {
            listener.onSweeperByteData(Files.readAllBytes(f.toPath()));
        } catch (Exception e) {
            listener.onFailure(404, "No file " + bucket + "/" + path);
        }
    }

    public String getCloudFileUrl(String bucket, String path) {
        return file(bucket, path).toURI().toString();
    }

    /** The stand-in keeps no clean history. */
    public void getSweeperHistoryData(String devId, int limit, int offset, ITuyaResultCallback<SweeperHistory> callback) {
        SweeperHistory h = new SweeperHistory();
        h.datas = new ArrayList<>();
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
        channel = listener;
    }

    public void stopConnectSweeperByteDataChannel() {
        channel = null;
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

    /** Voice packs: the stand-in holds none. */
    public class FileDownload {
        public void getFileList(ITuyaResultCallback<ArrayList<SweeperFileListInfoBean>> callback) {
            callback.onSuccess(new ArrayList<>());
        }
    }

    @Override
    public FileDownload newFileDownloadInstance(String devId) {
        return new FileDownload();
    }
}
