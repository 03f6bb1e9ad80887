/*
 * Loads the native lz4 library once per class; a failed load is swallowed and leaves loaded false,
 * so the next call tries again.
 */
package com.dorsarel.lib.lz4.nativeloader;

public class NativeLibLoader {

    private static boolean loaded = false;

    public synchronized static void load() {
        if (loaded)
            return;

        try {
            System.loadLibrary("lz4");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            // 加载失败时忽略
        }
    }
}
