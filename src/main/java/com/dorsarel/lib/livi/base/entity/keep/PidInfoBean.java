/*
 * Describes one entry of the PidsBean map by type, model, a name, a model name and a style that
 * starts at 0. The key the entry is stored under is kept in that map, not in this class.
 */
package com.dorsarel.lib.livi.base.entity.keep;

public class PidInfoBean {

    private int type;

    private String model;

    private String pName;

    /**
     * 型号名字
     */
    private String modelName;

    private int style = 0;

    public String getModel() {
        return model;
    }

    public String getModelName() {
        return modelName;
    }


    public int getStyle() {
        return style;
    }

    public int getType() {
        return type;
    }

    public String getpName() {
        return pName;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }


    public void setStyle(int style) {
        this.style = style;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    @Override
    public String toString() {
        // Wraps the int style in quotes, so it prints like text, for example style='0'.
        return "PidInfoBean{" +
                "type=" + type +
                ", model='" + model + '\'' +
                ", pName='" + pName + '\'' +
                ", modelName='" + modelName + '\'' +
                ", style='" + style + '\'' +
                '}';
    }
}
