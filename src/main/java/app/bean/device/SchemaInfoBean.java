/*
 * Serializable description of one schema entry, stored as a value in SchemaGroupInfo's map.
 */
package app.bean.device;

import java.io.Serializable;

public class SchemaInfoBean implements Serializable {
    /**
     * name, schemaType, iconname and passive have setters only; callers can read id, code, mode,
     * type and property.
     */
    private String id, code, name, mode, type, property, schemaType, iconname;
    private boolean passive;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public void setName(String name) { this.name = name; }
    public String getMode() { return mode; }
    public void setMode(String mode) { this.mode = mode; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public void setPassive(boolean passive) { this.passive = passive; }
    public String getProperty() { return property; }
    public void setProperty(String property) { this.property = property; }
    public void setSchemaType(String schemaType) { this.schemaType = schemaType; }
    public void setIconname(String iconname) { this.iconname = iconname; }
}
