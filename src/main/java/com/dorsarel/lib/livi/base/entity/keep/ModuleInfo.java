/*
 * Holds a module's pId, type, model, name and style. Its three constructors chain down to the full
 * one, so each field is set by one path.
 */
package com.dorsarel.lib.livi.base.entity.keep;

public class ModuleInfo {

    private String pId;
    private int type;
    private String model;
    private String name;
    private int style;

    /**
     * Defaults the model to "A8" and, through the next constructor, the style to 0.
     */
    public ModuleInfo(String pId, int type, String name) {
        this(pId, type, "A8", name);
    }

    /**
     * Defaults the style to 0. There is no no-arg constructor, so pId, type and name are always
     * passed in.
     */
    public ModuleInfo(String pId, int type, String model, String name) {
        this(pId, type, model, name, 0);
    }

    public ModuleInfo(String pId, int type, String model, String name, int style) {
        this.pId = pId;
        this.type = type;
        this.model = model;
        this.name = name;
        this.style = style;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public int getStyle() {
        return style;
    }

    public int getType() {
        return type;
    }

    public String getpId() {
        return pId;
    }


    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }
}
