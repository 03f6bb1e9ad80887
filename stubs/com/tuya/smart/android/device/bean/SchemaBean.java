// Stand-in for the Tuya cloud SDK's SchemaBean (the real library is not available here); written from the app's call sites.
package com.tuya.smart.android.device.bean;

public class SchemaBean {
    public String id;
    public String code;
    public String name;
    public String mode;
    public String type;
    public boolean passive;
    public String property;
    public String schemaType;
    public String iconname;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getMode() {
        return mode;
    }

    public String getType() {
        return type;
    }

    public boolean getPassive() {
        return passive;
    }

    public String getProperty() {
        return property;
    }

    public String getSchemaType() {
        return schemaType;
    }

    public String getIconname() {
        return iconname;
    }
}
