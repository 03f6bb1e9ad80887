/*
 * An immutable value describes one operation button: an int type that OperationAdapter uses for
 * its enable and selection rules, an optional mode string, an icon resource id and a display name.
 * Getters expose the fields and toString prints all four.
 */
package com.dorsarel.lib.livi.a5.ui.clean;

public class OperationItem {
    private int type;
    private String mode;
    private int iconId;
    private String name;

    /**
     * Leaves mode null. OperationAdapter's TextUtils.equals treats that as equal to a null
     * selected mode.
     */
    public OperationItem(int type, int iconId, String name) {
        this.type = type;
        this.iconId = iconId;
        this.name = name;
    }

    public OperationItem(int type, String mode, int iconId, String name) {
        this.type = type;
        this.mode = mode;
        this.iconId = iconId;
        this.name = name;
    }

    public int getIconId() {
        return iconId;
    }

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "OpItem{" +
                "type=" + type +
                ", mode='" + mode + '\'' +
                ", iconId=" + iconId +
                ", name='" + name + '\'' +
                '}';
    }
}
