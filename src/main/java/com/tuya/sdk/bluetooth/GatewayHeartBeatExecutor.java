/*
 * Sends periodic heartbeat messages over the device MQTT channel to gateways that currently have
 * cached sub devices. It also builds one-off connect and disconnect requests that name a gateway's
 * sub devices by node id. A single shared instance holds the gateway list and a main-looper
 * handler. startHeartBeat replaces the list and schedules a self-repeating task, and stopHeartBeat
 * clears both the list and every pending task on that handler. Each message is a map with code 100
 * and a data map whose type field selects the request, sent with protocol type 28 to the gateway
 * id; when the plugin or its channel is unavailable nothing is sent.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.ble.core.business.ModuleBusiness;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mqtt.ITuyaMqttChannel;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class GatewayHeartBeatExecutor {
    public static final String TAG = "blue_GatewayHeartBeatExecutor";
    public static final int HEARTBEAT_INTERVAL_MS = 60 * 1000;
    // protocol number passed to the MQTT channel
    public static final int PROTOCOL_TYPE = 28;
    /**
     * Every heartbeat tick runs on the main looper, and removeCallbacksAndMessages(null) on this
     * handler cancels all ticks at once.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read afresh on each tick, so replacing it changes the next tick's targets; stopHeartBeat
     * sets it back to null.
     */
    public List<String> gatewayIds = null;


    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, which the JVM
     * makes thread-safe without locking.
     */
    public static class InstanceHolder {
        public static final GatewayHeartBeatExecutor INSTANCE = new GatewayHeartBeatExecutor();

        public static GatewayHeartBeatExecutor get() {
            return INSTANCE;
        }
    }

    public static GatewayHeartBeatExecutor getInstance() {
        return InstanceHolder.get();
    }


    /**
     * Cancels any earlier schedule first, so repeated calls never stack parallel loops. With a
     * null or empty list nothing new is scheduled, which stops the heartbeat while still storing
     * the given list. The first tick fires after one second.
     */
    public void startHeartBeat(List<String> gatewayIds) {
        this.gatewayIds = gatewayIds;
        handler.removeCallbacksAndMessages(null);
        if (null != gatewayIds && !gatewayIds.isEmpty()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<String> currentIds = GatewayHeartBeatExecutor.this.gatewayIds;
                    L.i(TAG, "gw: heartBeat gateway size = " + (currentIds == null ? 0 : currentIds.size()));
                    // Rescheduled before the sends, so the next tick is already queued for sixty
                    // seconds later; only removing the handler's callbacks ends the loop.
                    handler.postDelayed(this, HEARTBEAT_INTERVAL_MS);
                    HashSet<String> devIds = collectGatewaysWithSubDevices(GatewayHeartBeatExecutor.this.gatewayIds);
                    for (String devId : devIds) {
                        // Each gateway gets its own callback, which only logs; a failed heartbeat
                        // is not retried until the next tick.
                        sendHeartBeat(devId, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                L.d(TAG, "sendGatewayHeartBeat onError() called devId = " + devId + ", code = [" + code + "], error = [" + error + "]");
                            }

                            @Override
                            public void onSuccess() {
                                L.i(TAG, "sendGatewayHeartBeat onSuccess: ");
                            }
                        });
                    }
                }
            }, 1000L);
        }
    }

    // keeps only the gateways that have sub devices in the cache
    private HashSet<String> collectGatewaysWithSubDevices(List<String> gatewayIds) {
        // A set drops duplicate ids, so ["gw1","gw1","gw2"] where only gw1 has sub devices yields
        // {"gw1"} and one heartbeat per tick.
        if (null == gatewayIds || gatewayIds.size() == 0) return new HashSet<>();
        HashSet<String> devIds = new HashSet<>();
        for (String gwId : gatewayIds) {
            List<DeviceBean> subDevices = getSubDevices(gwId);
            if (null == subDevices || subDevices.size() <= 0) continue;
            devIds.add(gwId);
        }
        return devIds;
    }

    /**
     * Returns null when the device plugin or its cache manager is missing, which the caller treats
     * the same as an empty list.
     */
    private List<DeviceBean> getSubDevices(String gwId) {
        List<DeviceBean> subList = null;
        ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (null != iTuyaDevicePlugin && null != iTuyaDevicePlugin.getDevListCacheManager()) {
            subList = iTuyaDevicePlugin.getDevListCacheManager().getSubDevList(gwId);
        }
        return subList;

    }

    /**
     * Builds {code:100, data:{type:HEARTBEAT}}; if no channel is available the callback is never
     * invoked.
     */
    private void sendHeartBeat(String devId, IResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> ext_type = new HashMap<>();
        ext_type.put("type", "HEARTBEAT");
        params.put("code", 100);
        params.put("data", ext_type);
        ITuyaMqttChannel channel = getMqttChannel();
        if (null != channel) {
            channel.sendDeviceMqttMessage(devId, params, PROTOCOL_TYPE, callback);
        }
    }


    /**
     * Checks run in order: an empty gateway id or null list fails with 901; ids with no known
     * DeviceBean are skipped; the first known device whose parent id differs from gatewayId aborts
     * the whole request with 901, so nothing is sent. Example: [a, b] where a is unknown and b's
     * parent is gatewayId sends only b's node id.
     */
    public void sendConnect(String gatewayId, List<String> subDevIds, int timeout, IResultCallback callback) {
        if (TextUtils.isEmpty(gatewayId) || null == subDevIds) {
            if (null != callback) {
                callback.onError("901", "send connect param error");
            }
            return;
        }
        List<String> nodeIds = new ArrayList<>();
        for (String subDevId : subDevIds) {
            DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(subDevId);
            if (deviceBean == null) continue;
            if (TextUtils.equals(deviceBean.getParentId(), gatewayId)) {
                nodeIds.add(deviceBean.getNodeId());
            } else {
                if (null != callback) {
                    callback.onError("901", "deviceBean not a subDevice of GW  ,devId = " + deviceBean.getDevId());
                }
                return;
            }
        }
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> ext_type = new HashMap<>();
        ext_type.put("type", "CONNECT");

        if (nodeIds.size() > 0) {
            // The node ids go in as a list, and the timeout key is added only when positive, so
            // zero or a negative value leaves it out.
            ext_type.put("nodeId", nodeIds);
            if (timeout > 0) {
                ext_type.put("timeout", timeout);
            }
            params.put("code", 100);
            params.put("data", ext_type);
            ITuyaMqttChannel channel = getMqttChannel();
            if (null != channel) {
                channel.sendDeviceMqttMessage(gatewayId, params, PROTOCOL_TYPE, callback);
            }
        } else {
            if (null != callback) {
                callback.onError("901", "nodeId list is empty");
            }
        }
    }

    /**
     * Same validation and skipping rules as sendConnect, with no timeout.
     */
    public void sendDisconnect(String gatewayId, List<String> subDevIds, IResultCallback callback) {
        if (TextUtils.isEmpty(gatewayId) || null == subDevIds) {
            if (null != callback) {
                callback.onError("901", "send connect param error");
            }
            return;
        }
        List<String> nodeIds = new ArrayList<>();
        for (String subDevId : subDevIds) {
            DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(subDevId);
            if (deviceBean == null) continue;
            if (TextUtils.equals(deviceBean.getParentId(), gatewayId)) {
                nodeIds.add(deviceBean.getNodeId());
            } else {
                if (null != callback) {
                    callback.onError("901", "deviceBean not a subDevice of GW  ,devId = " + deviceBean.getDevId());
                }
                return;
            }
        }
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> ext_type = new HashMap<>();
        ext_type.put("type", "DISCONNECT");
        if (nodeIds.size() > 0) {
            // Here the node ids are serialized to a JSON string with fastjson rather than put in
            // as a list.
            ext_type.put("nodeId", JSON.toJSONString(nodeIds));
            params.put("code", 100);
            params.put("data", ext_type);
            ITuyaMqttChannel channel = getMqttChannel();
            if (null != channel) {
                channel.sendDeviceMqttMessage(gatewayId, params, PROTOCOL_TYPE, callback);
            }
        } else {
            if (null != callback) {
                // This empty-list failure reports the code "error", not 901.
                callback.onError("error", "nodeId list is empty");
            }
        }

    }

    /**
     * Looked up anew on each send; returns null when the plugin lookup or its channel getter
     * yields null.
     */
    private ITuyaMqttChannel getMqttChannel() {
        ITuyaMqttChannel channel = null;
        ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (null != iTuyaDevicePlugin) {
            channel = iTuyaDevicePlugin.getMqttChannelInstance();
        }
        return channel;
    }


    /**
     * Removes every pending tick and clears the list, so the instance holds no gateway ids until
     * the next startHeartBeat.
     */
    public void stopHeartBeat() {
        L.i(TAG, "stopHeartBeat");
        gatewayIds = null;
        handler.removeCallbacksAndMessages(null);
    }
}
