/*
 * Serializable bean holding a product's attributes and its schema group, so that it can travel
 * inside a serialized DeviceInfo. Most fields have setters only; id, category and schemaInfo can
 * also be read.
 */
package app.bean.device;

import java.io.Serializable;
import java.util.Map;

public class ProductInfo implements Serializable {
    /**
     * resptime and i18nTime have setters only; they are carried through serialization but never
     * read in this class.
     */
    private long resptime, i18nTime;
    private String id, category, meshCategory, categoryCode;
    private boolean supportGroup, standard, supportSGroup;
    private long attribute;
    private int capability;
    /**
     * Every value in this map must be Serializable, or serializing the enclosing DeviceInfo throws
     * NotSerializableException.
     */
    private Map<String, Object> panelConfig;
    /**
     * SchemaGroupInfo is also Serializable, so the schema travels with the product.
     */
    private SchemaGroupInfo schemaInfo;

    public void setResptime(long resptime) { this.resptime = resptime; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setSupportGroup(boolean supportGroup) { this.supportGroup = supportGroup; }
    public void setAttribute(long attribute) { this.attribute = attribute; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public void setMeshCategory(String meshCategory) { this.meshCategory = meshCategory; }
    public void setI18nTime(long i18nTime) { this.i18nTime = i18nTime; }
    public void setPanelConfig(Map<String, Object> panelConfig) { this.panelConfig = panelConfig; }
    public SchemaGroupInfo getSchemaInfo() { return schemaInfo; }
    public void setSchemaInfo(SchemaGroupInfo schemaInfo) { this.schemaInfo = schemaInfo; }
    public void setCapability(int capability) { this.capability = capability; }
    public void setStandard(boolean standard) { this.standard = standard; }
    public void setSupportSGroup(boolean supportSGroup) { this.supportSGroup = supportSGroup; }
    public void setCategoryCode(String categoryCode) { this.categoryCode = categoryCode; }
}
