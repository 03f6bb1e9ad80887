/*
 * Mutable value holder for a profile's label, description, level, progress and count, each with a
 * plain getter and setter. No setter validates or clamps its input, so level and progress can hold
 * any int, unset strings stay null and unset ints stay 0.
 */
package com.dorsarel.lib.livi.device.api;

public class ProfileInfo {
    private String label;
    private String description;
    private int level;
    private int progress;
    private int count;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLabel() {
        return label;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getDescription() {
        return description;
    }

    public int getLevel() {
        return level;
    }

}
