// Stand-in for the Tuya cloud SDK's DeviceBean (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.bean;

import java.util.List;
import java.util.Map;

public class DeviceBean {
    public String iconUrl;
    public String devId;
    public String name;
    public String ui;
    public String verSw;
    public String uiType;
    public String productId;
    public String appRnVersion;
    public String uiPhase;
    public boolean rnFind;
    public boolean supportGroup;
    public long time;
    public String pv;
    public String bv;
    public Map<String,Object> dps;
    public Map<String,Long> dpsTime;
    public Map<String,Object> uiConfig;
    public Map<String,Object> panelConfig;
    public Boolean isShare = false;
    public String runtimeEnv;
    public String gwType;
    public boolean virtual;
    public String lon;
    public String lat;
    public int ability;
    public String ip;
    public long i18nTime;
    public String localKey;
    public String uuid;
    public String communicationId;
    public boolean hasMqttCommunication;
    public boolean hasLanCommunication;
    public boolean hasBleCommunication;
    public boolean hasSigmeshCommunication;
    public boolean hasHttpCommunication;
    public Boolean isOnline = false;
    public Boolean isLocalOnline = false;
    public long attribute;
    public int switchDp;
    public List<String> faultDps;
    public String schemaExt;
    public String uiName;
    public ProductBean productBean;
    public String category;
    public String timezoneId;
    public String cadv;
    public String meshId;
    public String nodeId;
    public int displayOrder;
    public int homeDisplayOrder;
    public long dpMaxTime;
    public int errorCode;
    public Map<String,Object> skills;
    public Map<String,String> dpName;
    public String devKey;
    public String mac;
    public String parentId;
    public String parentDevId;
    public long sharedTime;
    public long devAttribute;
    public int deviceCategory;
    public String categoryCode;
    public boolean hasTuyaMeshCommunication;
    public int protocolAttribute;
    public long baseAttribute;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public String getUi() {
        return ui;
    }

    public String getVerSw() {
        return verSw;
    }

    public String getUiType() {
        return uiType;
    }

    public String getProductId() {
        return productId;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }

    public String getUiPhase() {
        return uiPhase;
    }

    public boolean getRnFind() {
        return rnFind;
    }

    public boolean isSupportGroup() {
        return supportGroup;
    }

    public long getTime() {
        return time;
    }

    public String getPv() {
        return pv;
    }

    public String getBv() {
        return bv;
    }

    public Map<String,Object> getDps() {
        return dps;
    }

    public Map<String,Long> getDpsTime() {
        return dpsTime;
    }

    public Map<String,Object> getUiConfig() {
        return uiConfig;
    }

    public Map<String,Object> getPanelConfig() {
        return panelConfig;
    }

    public Boolean getIsShare() {
        return isShare;
    }

    public String getRuntimeEnv() {
        return runtimeEnv;
    }

    public String getGwType() {
        return gwType;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public String getLon() {
        return lon;
    }

    public String getLat() {
        return lat;
    }

    public int getAbility() {
        return ability;
    }

    public String getIp() {
        return ip;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public String getLocalKey() {
        return localKey;
    }

    public String getUuid() {
        return uuid;
    }

    public String getCommunicationId() {
        return communicationId;
    }

    public boolean isHasMqttCommunication() {
        return hasMqttCommunication;
    }

    public boolean isHasLanCommunication() {
        return hasLanCommunication;
    }

    public boolean isHasBleCommunication() {
        return hasBleCommunication;
    }

    public boolean isHasSigmeshCommunication() {
        return hasSigmeshCommunication;
    }

    public boolean isHasHttpCommunication() {
        return hasHttpCommunication;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public Boolean getIsLocalOnline() {
        return isLocalOnline;
    }

    public long getAttribute() {
        return attribute;
    }

    public int getSwitchDp() {
        return switchDp;
    }

    public List<String> getFaultDps() {
        return faultDps;
    }

    public String getSchemaExt() {
        return schemaExt;
    }

    public String getUiName() {
        return uiName;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public String getCategory() {
        return category;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public String getCadv() {
        return cadv;
    }

    public String getMeshId() {
        return meshId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public long getDpMaxTime() {
        return dpMaxTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Map<String,Object> getSkills() {
        return skills;
    }

    public Map<String,String> getDpName() {
        return dpName;
    }

    public String getDevKey() {
        return devKey;
    }

    public String getMac() {
        return mac;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentDevId() {
        return parentDevId;
    }

    public long getSharedTime() {
        return sharedTime;
    }

    public long getDevAttribute() {
        return devAttribute;
    }

    public int getDeviceCategory() {
        return deviceCategory;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public boolean getHasTuyaMeshCommunication() {
        return hasTuyaMeshCommunication;
    }

    public int getProtocolAttribute() {
        return protocolAttribute;
    }

    public long getBaseAttribute() {
        return baseAttribute;
    }
}
