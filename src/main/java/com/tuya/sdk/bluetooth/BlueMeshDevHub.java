/*
 * Routes events from the SDK event bus to the listeners registered for one mesh network and keeps
 * one hub per mesh id in a static map. Each handler first checks that an event concerns this mesh,
 * either by mesh id directly or through the cached device's parent id. It then calls a private
 * dispatch method, which loops over the listener list while holding that list's lock. Sub-device
 * topology events also rewrite the parent and communication fields of the cached device response
 * beans before listeners are told. The constructor registers the hub on the bus and destroy
 * unregisters it, so a hub receives events from creation until it is destroyed.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.MainThreadPoster;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.ITuyaDevListCacheManager;
import com.tuya.smart.interior.device.bean.BlueMeshBatchReportBean;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.event.DevUpdateEvent;
import com.tuya.smart.interior.event.DevUpdateEventModel;
import com.tuya.smart.interior.event.DeviceUpdateEvent;
import com.tuya.smart.interior.event.DeviceUpdateEventModel;
import com.tuya.smart.interior.event.DpUpdateEventModel;
import com.tuya.smart.interior.event.ZigbeeSubDevDpUpdateEvent;
import com.tuya.smart.interior.event.ZigbeeSubDevDpUpdateEventModel;
import com.tuya.smart.sdk.TuyaBaseSdk;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListenerV2;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListenerV3;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One registration on the bus covers every observer and event interface listed here; each onEvent
 * and onEventMainThread overload handles one event type.
 */
public final class BlueMeshDevHub implements MeshDpReportObserver, MeshTopologyObserver, NetWorkStatusEvent, DevUpdateEvent, DeviceUpdateEvent, MeshRawDataObserver, MeshStatusObserver, MeshNetworkObserver, MeshPassThroughObserver, ZigbeeSubDevDpUpdateEvent, MeshBatchReportObserver {
    /**
     * Compared against event mesh ids, device mesh ids, communication ids and parent ids to decide
     * whether an event belongs to this hub.
     */
    public String meshId;
    /**
     * The list doubles as the lock for every dispatch and for add and remove, so a listener added
     * during a dispatch waits until that loop ends.
     */
    public List<IMeshDevListener> listeners = new ArrayList<>();
    /**
     * Filled by getInstance and emptied by destroy, keyed by mesh id.
     */
    public static Map<String, BlueMeshDevHub> instances = new HashMap<>();

    /**
     * Registration happens here, so a hub built directly instead of through getInstance still gets
     * events but is absent from the map.
     */
    public BlueMeshDevHub(String meshId) {
        this.meshId = meshId;
        TuyaBaseSdk.getEventBus().register(this);
    }

    /**
     * Looks up the device plugin on every call; used to find the device whose schema converts data
     * points for V3 listeners.
     */
    private ITuyaDevListCacheManager cacheManager() {
        return PluginManager.service(ITuyaDevicePlugin.class).getDevListCacheManager();
    }

    /**
     * Walks every cached response bean and rewrites topology only for beans whose ids appear in
     * addNodeUuids. Example: addNodeUuids ["01","02"] and a device of this mesh with node id "02"
     * gets bean's devId as parent and communication node, "02" is collected, and listeners receive
     * onStatusChanged(["02"], null, "").
     */
    private void updateNodeTopology(DeviceBean bean, String parentId, String[] addNodeUuids) {
        List<DeviceRespBean> list = PluginManager.service(ITuyaDevicePlugin.class).getDevListCacheManager().getDevRespBeanList();
        List<String> localUpdateIds = new ArrayList<>();
        for (DeviceRespBean respBean : list) {
            // Each response bean is resolved to its cached device to learn its mesh id; beans with
            // no cached device are skipped.
            DeviceBean srcDeviceBean = PluginManager.service(ITuyaDevicePlugin.class).getDevListCacheManager().getDev(respBean.getDevId());
            if (srcDeviceBean != null) {
                if (TextUtils.equals(srcDeviceBean.getMeshId(), this.meshId)) {
                    // Stops at the first match, so a repeated id in the array changes the bean
                    // only once.
                    for (String str : addNodeUuids) {
                        if (TextUtils.equals(respBean.getNodeId(), str)) {
                            // A null bean comes from the case where the event device is the mesh
                            // itself, so matched nodes are detached: parent null, communication
                            // node empty.
                            if (bean != null) {
                                respBean.getDeviceTopo().setParentDevId(bean.getDevId());
                                respBean.getCommunication().setCommunicationNode(bean.getDevId());
                            } else {
                                respBean.getDeviceTopo().setParentDevId(null);
                                respBean.getCommunication().setCommunicationNode("");
                            }
                            respBean.getDeviceTopo().setMeshId(this.meshId);
                            localUpdateIds.add(str);
                            break;
                        }
                    }
                } else if (TextUtils.isEmpty(respBean.getDeviceTopo().getParentDevId())) {
                    for (String str2 : addNodeUuids) {
                        if (TextUtils.equals(respBean.getUuid(), str2)) {
                            respBean.getDeviceTopo().setNodeId(str2);
                            respBean.getDeviceTopo().setParentDevId(parentId);
                            respBean.getCommunication().setCommunicationNode(parentId);
                            break;
                        }
                    }
                }
            }
        }
        // Reported as additions with an empty exceptId, so dispatchStatusChanged skips the status
        // store.
        if (localUpdateIds.size() > 0) {
            dispatchStatusChanged(localUpdateIds, null, "");
        }
    }

    /**
     * Only V2 listeners receive pass-through data, each in its own new map; the first argument,
     * which callers take from the event's mesh id, is stored under the key meshId.
     */
    private void dispatchPassThroughData(String nodeId, int opcode, byte[] data) {
        synchronized (this.listeners) {
            for (IMeshDevListener listener : this.listeners) {
                if (listener != null) {
                    if (listener instanceof IMeshDevListenerV2) {
                        IMeshDevListenerV2 v2 = (IMeshDevListenerV2) listener;
                        Map<String, Object> map = new HashMap<>(10);
                        map.put("meshId", nodeId);
                        map.put("opCode", opcode);
                        map.put("data", data);
                        v2.onPassThroughDataReceive(map);
                    }
                }
            }
        }
    }

    /**
     * Every listener gets the raw dps string; V3 listeners also get a map converted with the
     * schema of the device found by this mesh id and node id. If no such device is cached, a V3
     * listener gets only the string call. It runs on the caller's thread.
     */
    private void dispatchDpUpdate(String nodeId, String dps, boolean adpu) {
        List<IMeshDevListener> list = this.listeners;
        // Guards against the public list field having been set to null.
        if (list == null) {
            return;
        }
        synchronized (list) {
            for (IMeshDevListener listener : this.listeners) {
                if (listener != null) {
                    listener.onDpUpdate(nodeId, dps, adpu);
                    if (listener instanceof IMeshDevListenerV3) {
                        // The cache lookup and conversion are repeated for each V3 listener.
                        DeviceBean deviceBean = cacheManager().getDev(this.meshId, nodeId);
                        if (deviceBean != null) {
                            Map<String, Object> dpMap = DpSchemaConverter.toDpMap(dps, deviceBean.getSchemaMap());
                            IMeshDevListenerV3 v3 = (IMeshDevListenerV3) listener;
                            v3.onDpUpdate(nodeId, dpMap, adpu);
                        }
                    }
                }
            }
        }
    }

    /**
     * Static entry to dispatchDpUpdate; the Runnable posted by the data-point handler calls it
     * with this hub.
     */
    public static void notifyDpUpdate(BlueMeshDevHub hub, String nodeId, String dps, boolean adpu) {
        hub.dispatchDpUpdate(nodeId, dps, adpu);
    }

    /**
     * With a non-empty exceptId, each added node is first stored as online and each removed node
     * as offline under this mesh and that id. With an empty one the store is untouched. Either
     * list may be null and is passed to listeners as given.
     */
    private void dispatchStatusChanged(List<String> addNodeUuids, List<String> removeNodeUuids, String exceptId) {
        if (!TextUtils.isEmpty(exceptId)) {
            if (addNodeUuids != null) {
                for (String node : addNodeUuids) {
                    MeshDevStatusStore.getInstance().updateStatus(this.meshId, exceptId, node, true);
                }
            }
            if (removeNodeUuids != null) {
                for (String node2 : removeNodeUuids) {
                    MeshDevStatusStore.getInstance().updateStatus(this.meshId, exceptId, node2, false);
                }
            }
        }
        synchronized (this.listeners) {
            for (IMeshDevListener listener : this.listeners) {
                if (listener != null) {
                    listener.onStatusChanged(addNodeUuids, removeNodeUuids, exceptId);
                }
            }
        }
    }

    /**
     * Listeners receive this hub's mesh id with the flag.
     */
    private void dispatchNetworkStatus(boolean status) {
        synchronized (this.listeners) {
            for (IMeshDevListener listener : this.listeners) {
                if (listener != null) {
                    listener.onNetworkStatusChanged(this.meshId, status);
                }
            }
        }
    }

    /**
     * Online whenever a mesh bean is cached for this mesh, otherwise only if both flags are true.
     * Example: network available, server not connected, no cached bean gives false; with a cached
     * bean it gives true.
     */
    private void updateNetworkStatus(boolean bleStatus, boolean p2p) {
        dispatchNetworkStatus(BlueMeshBeanCache.getInstance().getBlueMeshBean(this.meshId) != null || (bleStatus && p2p));
    }

    /**
     * The raw-data store handles the bytes before any listener sees them.
     */
    private void dispatchRawData(byte[] data) {
        BlueMeshRawDataStore.handleRawData(this.meshId, data);
        synchronized (this.listeners) {
            for (IMeshDevListener listener : this.listeners) {
                if (listener != null) {
                    listener.onRawDataUpdate(data);
                }
            }
        }
    }

    /**
     * Returns the hub already stored for this id, or creates, stores and returns a new one.
     */
    public static BlueMeshDevHub getInstance(String meshId) {
        if (instances.containsKey(meshId)) {
            return instances.get(meshId);
        }
        BlueMeshDevHub instance = new BlueMeshDevHub(meshId);
        instances.put(meshId, instance);
        return instance;
    }

    /**
     * False when the device plugin is not available.
     */
    private boolean isServerConnected() {
        ITuyaDevicePlugin plugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (plugin != null) {
            return plugin.getServerInstance().isServerConnect();
        }
        return false;
    }

    private void dispatchDevInfoUpdate(String devId) {
        synchronized (this.listeners) {
            for (IMeshDevListener listener : this.listeners) {
                if (listener != null) {
                    listener.onDevInfoUpdate(devId);
                }
            }
        }
    }

    /**
     * Nulls are ignored; duplicates are not checked, so a listener added twice receives every
     * callback twice.
     */
    public void addListener(IMeshDevListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    /**
     * ArrayList.remove drops only the first occurrence of the listener.
     */
    public void removeListener(IMeshDevListener listener) {
        if (listener != null) {
            synchronized (this.listeners) {
                this.listeners.remove(listener);
            }
        }
    }

    /**
     * Also used by the device-update handler for removal events.
     */
    public void dispatchRemoved(String devId) {
        synchronized (this.listeners) {
            for (IMeshDevListener listener : this.listeners) {
                if (listener != null) {
                    listener.onRemoved(devId);
                }
            }
        }
    }

    /**
     * Removes the map entry under the given id and unregisters this hub from the bus; the listener
     * list is left as it is.
     */
    public void destroy(String meshId) {
        instances.remove(meshId);
        TuyaBaseSdk.getEventBus().unregister(this);
    }

    /**
     * For this mesh only, the event's bytes go through the raw-data path.
     */
    @Override
    public void onEvent(final DevTopoChangeEvent event) {
        if (TextUtils.equals(this.meshId, event.getMeshId())) {
            dispatchRawData(event.getData());
        }
    }

    /**
     * Online and offline node lists pass through with an empty exceptId, so the status store is
     * not updated.
     */
    @Override
    public void onEvent(final MeshStatusChangeEvent event) {
        if (TextUtils.equals(this.meshId, event.getMeshId())) {
            dispatchStatusChanged(event.getOnlineNodes(), event.getOfflineNodes(), "");
        }
    }

    /**
     * Combines phone connectivity with the server connection state.
     */
    @Override // com.tuya.smart.android.base.event.NetWorkStatusEvent
    public void onEvent(NetWorkStatusEventModel event) {
        updateNetworkStatus(event.isAvailable(), isServerConnected());
    }

    /**
     * The device is looked up by devId and the event is dropped unless it is cached and belongs to
     * this mesh. Reports not from the cloud are flagged as local (adpu true). Dispatch is posted
     * to the main thread, unlike the main-thread handlers below, which dispatch directly.
     */
    public void onEvent(DpUpdateEventModel event) {
        DeviceBean deviceBean;
        if (PluginManager.service(ITuyaDevicePlugin.class) != null) {
            deviceBean = PluginManager.service(ITuyaDevicePlugin.class).getDevListCacheManager().getDev(event.getDevId());
        } else {
            deviceBean = null;
        }
        if (deviceBean == null || !TextUtils.equals(deviceBean.getMeshId(), this.meshId)) {
            return;
        }
        final boolean adpu = !event.isFromCloud();
        final String nodeId = deviceBean.getNodeId();
        String str = event.getDp();
        final String str2 = str;
        MainThreadPoster.INSTANCE.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                BlueMeshDevHub.notifyDpUpdate(BlueMeshDevHub.this, nodeId, str2, adpu);
            }
        });
    }

    /**
     * Forwards node id, dps and local flag; this handler compares no mesh id.
     */
    @Override
    public void onEventMainThread(MeshDpReportEvent event) {
        dispatchDpUpdate(event.getNodeId(), event.getDps(), event.isFromLocal());
    }

    /**
     * Node ids arrive comma-separated, e.g. "01,02" becomes ["01","02"]. Nodes are attached to the
     * event device when its parent is this mesh, or detached when the event device id is this mesh
     * id. Anything else returns before the topology store is updated with the unsplit string and
     * action.
     */
    @Override
    public void onEventMainThread(MeshSubDevEvent event) {
        DeviceBean deviceBean;
        if (PluginManager.service(ITuyaDevicePlugin.class) != null) {
            deviceBean = PluginManager.service(ITuyaDevicePlugin.class).getDevListCacheManager().getDev(event.getDevId());
        } else {
            deviceBean = null;
        }
        String[] addNodeUuids = event.getNodeIds().split(",");
        if (deviceBean != null && TextUtils.equals(this.meshId, deviceBean.getParentId())) {
            updateNodeTopology(deviceBean, event.getDevId(), addNodeUuids);
        } else if (!TextUtils.equals(this.meshId, event.getDevId())) {
            return;
        } else {
            updateNodeTopology(null, event.getDevId(), addNodeUuids);
        }
        MeshDevTopoStore.updateTopology(event.getDevId(), event.getNodeIds(), event.getAction());
    }

    /**
     * Uses platform connectivity together with the event's connection flag.
     */
    @Override
    public void onEventMainThread(MeshNetworkEvent event) {
        updateNetworkStatus(NetworkUtil.isNetworkAvailable(TuyaBaseSdk.getApplication()), event.isConnected());
    }

    /**
     * A cached device whose parent is this mesh gets its payload forwarded as pass-through data.
     * handleOpCode runs for any cached device, whatever its parent. With no cached device, the
     * event device id must equal this mesh id.
     */
    @Override
    public void onEventMainThread(MeshDevRemoveEvent event) {
        DeviceBean deviceBean;
        if (PluginManager.service(ITuyaDevicePlugin.class) != null) {
            deviceBean = PluginManager.service(ITuyaDevicePlugin.class).getDevListCacheManager().getDev(event.getDevId());
        } else {
            deviceBean = null;
        }
        if (deviceBean != null) {
            if (TextUtils.equals(this.meshId, deviceBean.getParentId())) {
                dispatchPassThroughData(event.getMeshId(), event.getOpCode(), event.getData());
            }
            MeshDevCommStore.getInstance().handleOpCode(this.meshId, event.getOpCode());
        } else if (TextUtils.equals(this.meshId, event.getDevId())) {
            dispatchPassThroughData(event.getMeshId(), event.getOpCode(), event.getData());
        }
    }

    /**
     * Accepts events whose device is a child of this mesh or whose device id is the mesh id
     * itself; type -2 marks the report as local (adpu true).
     */
    @Override
    public void onEventMainThread(MeshDpUpdateEvent event) {
        DeviceBean deviceBean;
        String str;
        String str2;
        boolean z;
        if (PluginManager.service(ITuyaDevicePlugin.class) != null) {
            deviceBean = PluginManager.service(ITuyaDevicePlugin.class).getDevListCacheManager().getDev(event.getDevId());
        } else {
            deviceBean = null;
        }
        if (deviceBean != null) {
            if (TextUtils.equals(this.meshId, deviceBean.getParentId())) {
                str2 = event.getNodeId();
                str = event.getDps();
                z = event.getType() == -2;
            } else {
                return;
            }
        } else if (TextUtils.equals(this.meshId, event.getDevId())) {
            // For type -2 on the mesh itself, the sub-device found by node id gets its dps written
            // to the registry, and the sync store is updated before listeners are called.
            if (event.getType() == -2) {
                DeviceBean destDevBean = PluginManager.service(ITuyaDevicePlugin.class).getTuyaSmartDeviceInstance().getSubDeviceBeanByNodeId(this.meshId, event.getNodeId());
                if (destDevBean != null) {
                    SubDevRegistry.updateDps(destDevBean.getDevId(), event.getDps(), false);
                }
                MeshDevSyncStore.getInstance().syncDps(this.meshId, event.getNodeId(), event.getDps());
            }
            str2 = event.getNodeId();
            str = event.getDps();
            z = event.getType() == -2;
        } else {
            return;
        }
        dispatchDpUpdate(str2, str, z);
    }

    /**
     * Each entry's cid is used as the node id and its dps are serialized to JSON with fastjson,
     * marked not local; a null list is ignored.
     */
    @Override
    public void onEventMainThread(MeshBatchReportEvent event) {
        List<BlueMeshBatchReportBean> beans;
        if (TextUtils.equals(event.getMeshId(), this.meshId) && (beans = event.getReportList()) != null) {
            for (BlueMeshBatchReportBean bean : beans) {
                dispatchDpUpdate(bean.getCid(), JSON.toJSONString(bean.getDps()), false);
            }
        }
    }

    /**
     * The device must belong to this mesh through its communication id or mesh id. isBleMeshWifi
     * is tested first, so a device matching both types takes the first branch.
     */
    @Override
    public void onEventMainThread(DevUpdateEventModel event) {
        ITuyaDevicePlugin plugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (plugin == null) {
            return;
        }
        DeviceBean deviceBean = plugin.getDevListCacheManager().getDev(event.getDevId());
        if (deviceBean != null && deviceBean.isBleMeshWifi() && (TextUtils.equals(deviceBean.getCommunicationId(), this.meshId) || TextUtils.equals(deviceBean.getMeshId(), this.meshId))) {
            List<String> localUpdateIds = new ArrayList<>();
            List<String> localOfflineIds = new ArrayList<>();
            // The cloud-online flag picks the online or offline list, and devId as exceptId makes
            // dispatchStatusChanged record the status.
            boolean uuid = deviceBean.isCloudOnline();
            String nodeUuid = deviceBean.getNodeId();
            if (uuid) {
                localUpdateIds.add(nodeUuid);
            } else {
                localOfflineIds.add(nodeUuid);
            }
            dispatchStatusChanged(localUpdateIds, localOfflineIds, event.getDevId());
        } else if (deviceBean != null && deviceBean.isBleMesh() && (TextUtils.equals(deviceBean.getCommunicationId(), this.meshId) || TextUtils.equals(deviceBean.getMeshId(), this.meshId))) {
            // Only when not locally online are the cached dps re-sent to listeners, marked not
            // local.
            boolean localOnline = deviceBean.getIsLocalOnline();
            if (!localOnline) {
                dispatchDpUpdate(deviceBean.getNodeId(), JSON.toJSONString(deviceBean.getDps()), false);
            }
        }
    }

    /**
     * Mode 1 dispatches a removal and mode 2 an info update; other modes dispatch nothing. The
     * event matches through the event mesh id's cached device having this mesh as parent, the
     * event mesh id equal to this mesh, or an empty mesh id whose devId's device is in this mesh.
     * A cached device with another parent ends the first check without trying the others.
     */
    @Override
    public void onEventMainThread(DeviceUpdateEventModel event) {
        DeviceBean groupDevBean;
        if (PluginManager.service(ITuyaDevicePlugin.class) != null) {
            groupDevBean = PluginManager.service(ITuyaDevicePlugin.class).getDevListCacheManager().getDev(event.getMeshId());
        } else {
            groupDevBean = null;
        }
        if (groupDevBean != null) {
            if (TextUtils.equals(this.meshId, groupDevBean.getParentId())) {
                if (event.getMode() == 1) {
                    dispatchRemoved(event.getDevId());
                } else if (event.getMode() == 2) {
                    dispatchDevInfoUpdate(event.getDevId());
                }
            }
        } else if (TextUtils.equals(this.meshId, event.getMeshId())) {
            if (event.getMode() == 1) {
                dispatchRemoved(event.getDevId());
            } else if (event.getMode() == 2) {
                dispatchDevInfoUpdate(event.getDevId());
            }
        } else if (TextUtils.isEmpty(event.getMeshId()) && !TextUtils.isEmpty(event.getDevId())) {
            DeviceBean deviceBean = PluginManager.service(ITuyaDevicePlugin.class).getDevListCacheManager().getDev(event.getDevId());
            if (deviceBean != null && TextUtils.equals(deviceBean.getMeshId(), this.meshId)) {
                if (event.getMode() == 1) {
                    dispatchRemoved(event.getDevId());
                } else if (event.getMode() == 2) {
                    dispatchDevInfoUpdate(event.getDevId());
                }
            }
        }
        // When a device of this mesh itself is removed, every response bean whose mesh id equals
        // the removed device id is detached and reported. Example: removing "g1" with children
        // "03" and "04" gives onStatusChanged(["03","04"], null, "").
        if (TextUtils.equals(event.getMeshId(), this.meshId) && event.getMode() == 1) {
            List<String> removeIds = new ArrayList<>();
            List<DeviceRespBean> list = PluginManager.service(ITuyaDevicePlugin.class).getDevListCacheManager().getDevRespBeanList();
            for (DeviceRespBean respBean : list) {
                if (TextUtils.equals(respBean.getMeshId(), event.getDevId())) {
                    respBean.getDeviceTopo().setMeshId(this.meshId);
                    respBean.getDeviceTopo().setParentDevId(null);
                    respBean.getCommunication().setCommunicationNode("");
                    removeIds.add(respBean.getNodeId());
                }
            }
            if (removeIds.size() > 0) {
                dispatchStatusChanged(removeIds, null, "");
            }
        }
    }

    /**
     * Routed like the mesh data-point event but looked up by the event's mesh id, with cid as node
     * id and type -2 meaning local; the branches that do not set cid and dps all return first.
     */
    @Override
    public void onEventMainThread(ZigbeeSubDevDpUpdateEventModel event) {
        DeviceBean destDevBean;
        if (PluginManager.service(ITuyaDevicePlugin.class) != null) {
            destDevBean = PluginManager.service(ITuyaDevicePlugin.class).getDevListCacheManager().getDev(event.getMeshId());
        } else {
            destDevBean = null;
        }
        String cid = null;
        String dps = null;
        boolean adpu = false;
        if (destDevBean != null) {
            if (TextUtils.equals(this.meshId, destDevBean.getParentId())) {
                cid = event.getCid();
                dps = event.getDps();
                adpu = event.getType() == -2;
            } else {
                return;
            }
        } else if (TextUtils.equals(this.meshId, event.getMeshId())) {
            cid = event.getCid();
            dps = event.getDps();
            adpu = event.getType() == -2;
        } else {
            return;
        }
        dispatchDpUpdate(cid, dps, adpu);
    }
}
