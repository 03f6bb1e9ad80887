/*
 * Routes group control through a Zigbee gateway. Publish calls turn the requested data points into
 * a JSON string keyed by dp id and send it through zigbeeGroupManager, along with the gateway
 * (mesh) id, one member device's id and node id, and the group's local id. The member device is
 * chosen from the group cache: either the one whose schema covers the most requested dps, or the
 * one whose current dps equal the group's. Listener registration wraps the caller's listener, so
 * raw dp updates are also converted to code-keyed maps and merged into groupBean before the caller
 * hears of them.
 */
package com.tuya.sdk.device;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.device.standardproduct.DpConverter;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.interior.device.bean.GroupRespBean;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Works on the inherited groupId, groupBean and zigbeeGroupManager fields.
 */
public class ZigbeeGroup extends GroupBase {

    /**
     * Upper bound on the cached members that findBestMatchDevice scans; with 25 members, only the
     * first 20 are considered.
     */
    public static final int MAX_DEVICE_COUNT = 20;

    public ZigbeeGroup(long groupId) {
        super(groupId);
    }

    /**
     * Returns null when the product or its schema info is not cached, and callers then skip
     * conversion or publishing.
     */
    private Map<String, SchemaBean> getProductSchemaMap() {
        ProductBean productBean = ProductManager.getInstance().getProductBean(groupBean.getProductId());
        if (productBean != null) {
            ProductBean.SchemaInfo schemaInfo = productBean.getSchemaInfo();
            if (schemaInfo != null) {
                return schemaInfo.getSchemaMap();
            }
        }
        return null;
    }

    /**
     * Ignores updates for any other group id. The putAll merge keeps codes that this update does
     * not name. When no map exists yet, the new map is stored, and the same instance is also set
     * on the cached GroupRespBean.
     */
    private void updateDpCodes(long groupId, Map<String, Object> dpCodes) {
        if (groupBean == null || groupId != groupBean.getId()) {
            return;
        }

        // 更新GroupBean 数据
        Map<String, Object> oldDpCodes = groupBean.getDpCodes();
        if (oldDpCodes != null) {
            oldDpCodes.putAll(dpCodes);
        } else {
            groupBean.setDpCodes(dpCodes);
            GroupRespBean groupRespBean = GroupManager.getInstance().getGroupRespBean(groupId);
            if (groupRespBean != null) {
                groupRespBean.setDpCodes(dpCodes);
            }
        }
    }

    /**
     * Counts, for each member, how many keys of the dp JSON appear in its schema map; members
     * without a schema are skipped. Example: for keys 1, 2 and 3, a device covering 1 and 2 scores
     * 2, but a later device covering all three is returned at once. Ties keep the earlier device,
     * since the comparison is strict. Returns null when no device list is cached.
     */
    private DeviceBean findBestMatchDevice(String dpStr) {
        List<DeviceBean> deviceBeans = null;

        ITuyaGroupPlugin groupPlugin = PluginManager.service(ITuyaGroupPlugin.class);
        if (groupPlugin != null) {
            deviceBeans = groupPlugin.getGroupCacheInstance().getDeviceBeanList(groupId);
        }

        if (deviceBeans == null) {
            return null;
        }

        // 只取 MAX_DEVICE_COUNT 个设备作为数据源，目的是提高效率，以防分组设备太多，影响查询效率
        if (deviceBeans.size() > MAX_DEVICE_COUNT) {
            // subList keeps the first MAX_DEVICE_COUNT entries, so the order of the cached list
            // decides which devices are candidates.
            deviceBeans = deviceBeans.subList(0, MAX_DEVICE_COUNT);
        }

        // Parsed once so its key set can be compared against every candidate schema.
        HashMap<String, Object> dps = JSON.parseObject(dpStr, new TypeReference<HashMap<String, Object>>() {
        });
        DeviceBean bestMatchDevice = null;
        int maxMatchCount = 0;
        for (int i = 0; i < deviceBeans.size(); i++) {
            DeviceBean deviceBean = deviceBeans.get(i);
            Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();
            if (schemaMap == null) {
                continue;
            }

            int matchCount = 0;
            Set<String> set = dps.keySet();
            for (String key : set) {
                if (schemaMap.containsKey(key)) {
                    matchCount++;
                    // 如果有设备能够支持所有dp，则直接返回该设备
                    if (matchCount == dps.size()) {
                        return deviceBean;
                    }
                }
            }

            // 记录支持msg中最多dp的设备
            if (matchCount > maxMatchCount) {
                bestMatchDevice = deviceBean;
                maxMatchCount = matchCount;
            }
        }

        // 如果找不到任何一个设备能支持msg中的某个dp，就用第一个设备去发
        if (bestMatchDevice == null && deviceBeans.size() > 0) {
            bestMatchDevice = deviceBeans.get(0);
        }

        return bestMatchDevice;
    }

    /**
     * Removal from the gateway group is requested with a null callback, so its result is not
     * reported. The caller's callback goes only to the base dismissal, which runs whether or not
     * the plugin is present.
     */
    @Override
    public void dismissGroup(IResultCallback callback) {
        ITuyaDevicePlugin plugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (plugin != null) {
            String gwId = groupBean.getMeshId();
            List<String> devIds = groupBean.getDevIds();
            String groupIdValue = groupBean.getLocalId();
            if (devIds != null && devIds.size() > 0) {
                plugin.newZigbeeGroupInstance(groupId).delDeviceToGroup(gwId, devIds, groupIdValue, null);
            }
        }
        super.dismissGroup(callback);
    }

    @Override
    public void publishDpCodes(Map<String, Object> dpCodes , IResultCallback callback) {
        if (groupBean == null) {
            return;
        }

        // Group type 0 uses the base publishing path; every other type goes through the gateway
        // below.
        if (groupBean.getGroupType() == 0) {
            super.publishDpCodes(dpCodes, callback);
            return;
        }

        // Without a product schema, or when conversion yields an empty string, the method returns
        // without invoking the callback.
        Map<String, SchemaBean> schemaMap = getProductSchemaMap();
        if (schemaMap == null) {
            return;
        }

        String dps = DpConverter.convertCodeToIdString(dpCodes, schemaMap);
        if (TextUtils.isEmpty(dps)) {
            return;
        }

        // The converted string is keyed by dp id, matching the schema-map keys that
        // findBestMatchDevice counts.
        DeviceBean deviceBean = findBestMatchDevice(dps);
        if (deviceBean != null) {
            zigbeeGroupManager.publishZigBeeGroupDps(groupBean.getMeshId(), deviceBean.getDevId(), deviceBean.getNodeId(), dps, 2, groupBean.getLocalId(), callback);
        }
    }

    /**
     * Picks the source device by comparing each member's dps with the group's dps. The last equal
     * member wins, because the loop does not stop early, and the first member is used when none is
     * equal. Nothing is sent if the cache holds no members.
     */
    @Override
    public void publishDps(String dps, IResultCallback callback) {
        Map<String, Object> groupDps = groupBean.getDps();

        List<DeviceBean> deviceBeans = null;

        ITuyaGroupPlugin groupPlugin = PluginManager.service(ITuyaGroupPlugin.class);
        if (groupPlugin != null) {
            deviceBeans = groupPlugin.getGroupCacheInstance().getDeviceBeanList(groupId);
        }

        if (deviceBeans != null && deviceBeans.size() > 0) {
            DeviceBean validDeviceBean = deviceBeans.get(0);
            // 找到一个状态一致的设备做为数据源
            for (DeviceBean deviceBean : deviceBeans) {
                Map<String, Object> deviceDps = deviceBean.getDps();

                if (deviceDps == null) {
                    continue;
                }

                // 找到一个状态和群组状态一致的Device
                if (deviceDps.equals(groupDps)) {
                    validDeviceBean = deviceBean;
                }
            }

            if (validDeviceBean != null) {
                zigbeeGroupManager.publishZigBeeGroupDps(groupBean.getMeshId(), validDeviceBean.getDevId(), validDeviceBean.getNodeId(), dps, 2, groupBean.getLocalId(), callback);
            }
        }

    }

    /**
     * All callbacks are dropped when listener is null.
     */
    @Override
    public void registerGroupListener(final IGroupListener listener) {
        super.registerGroupListener(new IGroupListener() {
            @Override
            public void onDpCodeUpdate(long groupId, Map<String, Object> dpCodes) {
                if (listener != null) {
                    // The cache is merged before notifying, so a listener that reads groupBean
                    // sees the new codes.
                    updateDpCodes(groupId, dpCodes);
                    listener.onDpCodeUpdate(groupId, dpCodes);
                }
            }

            @Override
            public void onDpUpdate(long groupId, String dpStr) {
                if (listener != null) {
                    listener.onDpUpdate(groupId, dpStr);
                    // After the raw id-keyed string is passed on, it is converted to a code-keyed
                    // map and routed through this wrapper's onDpCodeUpdate. The listener therefore
                    // receives onDpUpdate first, then onDpCodeUpdate with the cache already
                    // merged.
                    Map<String, SchemaBean> schemaMap = getProductSchemaMap();
                    if (schemaMap != null) {
                        Map<String, Object> dpCodes = DpConverter.convertIdToCodeMap(dpStr, schemaMap);
                        onDpCodeUpdate(groupId, dpCodes);
                    }
                }
            }

            @Override
            public void onGroupInfoUpdate(long groupId) {
                if (listener != null) {
                    listener.onGroupInfoUpdate(groupId);
                }
            }

            @Override
            public void onGroupRemoved(long groupId) {
                if (listener != null) {
                    listener.onGroupRemoved(groupId);
                }
            }
        });
    }
}
