/*
 * Holds one mutable String in a lazily created, process-wide singleton that callers set and read
 * through getInstance.
 */
package com.dorsarel.lib.livi.a8.ui;

public class StringHolder {
    private volatile static StringHolder instance;
    private String value;

    private StringHolder() {

    }
    /**
     * Double-checked locking: the volatile field lets threads that see a non-null instance skip
     * the lock safely.
     */
    public static StringHolder getInstance() {
        if (instance == null) {
            synchronized (StringHolder.class) {
                if (instance == null) {
                    instance = new StringHolder();
                }
            }
        }
        return instance;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
