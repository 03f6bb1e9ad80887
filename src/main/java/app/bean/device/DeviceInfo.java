/*
 * Mutable bean that holds a copy of a device's attributes. Every field has a setter, but only the
 * fields the app reads have getters, and several getters return one field under another name. The
 * nullable Boolean flags read as false when they are unset. Parcelling hands the whole object, its
 * maps and the nested ProductInfo included, to Java serialization, and CREATOR reads it back the
 * same way, so the class and everything it reaches must stay Serializable.
 */
package app.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The app's device, copied from the SDK DeviceBean (DeviceBeanMapper.toDevice). Passed between
 * screens as the "LiviDeviceBean" extra and kept as JSON by DeviceStore.
 */
public class DeviceInfo implements Parcelable, Serializable {
    /**
     * ui, verSw, uiType, appRnVersion, uiPhase, pv and bv have setters but no getters. Within this
     * class they are only written and then carried along through serialization.
     */
    private String devId, name, iconUrl, ui, verSw, uiType, productId, appRnVersion, uiPhase, pv, bv;
    private String runtimeEnv, gwType, lon, lat, ip, localKey, uuid, communicationId, schemaExt, uiName;
    private String category, timezoneId, cadv, meshId, nodeId, devKey, mac, parentId, parentDevId;
    private String categoryCode;
    private int deviceCategory;
    private boolean rnFind, supportGroup, virtual, hasMqttCommunication, hasLanCommunication, hasBleCommunication;
    private boolean hasSigmeshCommunication, hasHttpCommunication, hasTuyaMeshCommunication;
    /**
     * These are boxed so that an unset value (null) differs from false; the is-getters below fold
     * null into false.
     */
    private Boolean isShare, isOnline, isLocalOnline;
    private long time, i18nTime, attribute, dpMaxTime, sharedTime;
    private int ability, switchDp, displayOrder, homeDisplayOrder, errorCode, protocolAttribute;
    private long devAttribute, baseAttribute;
    /**
     * These maps are Object-valued, so serializing the bean throws NotSerializableException if any
     * value put in them is not Serializable.
     */
    private Map<String, Object> dps, dpsTime, uiConfig, panelConfig, skills;
    private Map<String, String> dpName;
    private List<String> faultDps;
    /**
     * ProductInfo implements Serializable, which the whole-object parcelling of this bean
     * requires.
     */
    private ProductInfo product;

    public DeviceInfo() {
    }

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    /**
     * getDeviceId returns devId, the same value as getDevId.
     */
    public String getDeviceId() { return devId; }
    /**
     * getKey and getDid also return devId, so any caller keying on them is keying on the device
     * id.
     */
    public String getKey() { return devId; }
    public String getDid() { return devId; }
    /**
     * setId writes devId, the same field as setDevId.
     */
    public void setId(String id) { this.devId = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /**
     * getDeviceName and getModelName both return name, the same value as getName.
     */
    public String getDeviceName() { return name; }
    public String getModelName() { return name; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    /**
     * getIcon returns iconUrl, the same value as getIconUrl.
     */
    public String getIcon() { return iconUrl; }
    public void setUi(String ui) { this.ui = ui; }
    public void setVerSw(String verSw) { this.verSw = verSw; }
    public void setUiType(String uiType) { this.uiType = uiType; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setAppRnVersion(String appRnVersion) { this.appRnVersion = appRnVersion; }
    public void setUiPhase(String uiPhase) { this.uiPhase = uiPhase; }
    public void setRnFind(boolean rnFind) { this.rnFind = rnFind; }
    public void setSupportGroup(boolean supportGroup) { this.supportGroup = supportGroup; }
    public void setTime(long time) { this.time = time; }
    public void setPv(String pv) { this.pv = pv; }
    public void setBv(String bv) { this.bv = bv; }
    public Map<String, Object> getDps() { return dps; }
    public void setDps(Map<String, Object> dps) { this.dps = dps; }
    public void setDpsTime(Map<String, Object> dpsTime) { this.dpsTime = dpsTime; }
    public void setUiConfig(Map<String, Object> uiConfig) { this.uiConfig = uiConfig; }
    public void setPanelConfig(Map<String, Object> panelConfig) { this.panelConfig = panelConfig; }
    /**
     * null counts as not shared; only an explicit TRUE returns true.
     */
    public boolean isShared() { return isShare != null && isShare; }
    public void setIsShare(Boolean isShare) { this.isShare = isShare; }
    /** Shared devices cannot be upgraded by this account. */
    public boolean isBound() { return isShared(); }
    /**
     * isOtaBlocked is another alias of isShared, so every shared device reports OTA as blocked and
     * every unshared one as allowed.
     */
    public boolean isOtaBlocked() { return isShared(); }
    public void setRuntimeEnv(String runtimeEnv) { this.runtimeEnv = runtimeEnv; }
    public void setGwType(String gwType) { this.gwType = gwType; }
    public void setVirtual(boolean virtual) { this.virtual = virtual; }
    public void setLon(String lon) { this.lon = lon; }
    public void setLat(String lat) { this.lat = lat; }
    public void setAbility(int ability) { this.ability = ability; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public void setI18nTime(long i18nTime) { this.i18nTime = i18nTime; }
    public void setLocalKey(String localKey) { this.localKey = localKey; }
    public String getUuid() { return uuid; }
    /**
     * getUid returns uuid, the same value as getUuid.
     */
    public String getUid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public void setCommunicationId(String communicationId) { this.communicationId = communicationId; }
    public void setHasMqttCommunication(boolean b) { this.hasMqttCommunication = b; }
    public void setHasLanCommunication(boolean b) { this.hasLanCommunication = b; }
    public void setHasBleCommunication(boolean b) { this.hasBleCommunication = b; }
    public void setHasSigmeshCommunication(boolean b) { this.hasSigmeshCommunication = b; }
    public void setHasHttpCommunication(boolean b) { this.hasHttpCommunication = b; }
    public void setHasTuyaMeshCommunication(boolean b) { this.hasTuyaMeshCommunication = b; }
    /**
     * null counts as offline; only an explicit TRUE returns true. isLocalOnline has a setter but
     * no getter.
     */
    public boolean isOnline() { return isOnline != null && isOnline; }
    public void setIsOnline(Boolean isOnline) { this.isOnline = isOnline; }
    public void setIsLocalOnline(Boolean isLocalOnline) { this.isLocalOnline = isLocalOnline; }
    public void setAttribute(long attribute) { this.attribute = attribute; }
    public void setSwitchDp(int switchDp) { this.switchDp = switchDp; }
    public void setFaultDps(List<String> faultDps) { this.faultDps = faultDps; }
    public void setSchemaExt(String schemaExt) { this.schemaExt = schemaExt; }
    public void setUiName(String uiName) { this.uiName = uiName; }
    public ProductInfo getProduct() { return product; }
    public void setProduct(ProductInfo product) { this.product = product; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    /**
     * getTimeZoneId and getTimeZone both read, and setTimezoneId and setTimeZone both write, the
     * single timezoneId field.
     */
    public String getTimeZoneId() { return timezoneId; }
    public String getTimeZone() { return timezoneId; }
    public void setTimezoneId(String timezoneId) { this.timezoneId = timezoneId; }
    public void setTimeZone(String timezoneId) { this.timezoneId = timezoneId; }
    public void setCadv(String cadv) { this.cadv = cadv; }
    public void setMeshId(String meshId) { this.meshId = meshId; }
    public void setNodeId(String nodeId) { this.nodeId = nodeId; }
    public void setDisplayOrder(int displayOrder) { this.displayOrder = displayOrder; }
    public void setHomeDisplayOrder(int homeDisplayOrder) { this.homeDisplayOrder = homeDisplayOrder; }
    public void setDpMaxTime(long dpMaxTime) { this.dpMaxTime = dpMaxTime; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public void setSkills(Map<String, Object> skills) { this.skills = skills; }
    public void setDpName(Map<String, String> dpName) { this.dpName = dpName; }
    public void setDevKey(String devKey) { this.devKey = devKey; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public void setParentDevId(String parentDevId) { this.parentDevId = parentDevId; }
    public void setSharedTime(long sharedTime) { this.sharedTime = sharedTime; }
    public void setDevAttribute(long devAttribute) { this.devAttribute = devAttribute; }
    public void setDeviceCategory(int deviceCategory) { this.deviceCategory = deviceCategory; }
    public void setCategoryCode(String categoryCode) { this.categoryCode = categoryCode; }
    public void setProtocolAttribute(int protocolAttribute) { this.protocolAttribute = protocolAttribute; }
    public void setBaseAttribute(long baseAttribute) { this.baseAttribute = baseAttribute; }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /** The whole bean goes into the parcel as one serialized object; map values keep their types. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            // The cast holds only for a parcel written by writeToParcel above; a parcel holding
            // another serialized type throws ClassCastException.
            return (DeviceInfo) in.readSerializable();
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            // Allocates an array of null entries of the requested size, as Parcelable.Creator
            // requires.
            return new DeviceInfo[size];
        }
    };
}
