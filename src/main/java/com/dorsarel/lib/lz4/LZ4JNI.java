package com.dorsarel.lib.lz4;

import com.dorsarel.lib.lz4.nativeloader.NativeLibLoader;

import java.nio.ByteBuffer;

class LZ4JNI
{
    static {
        // The library must be loaded before init() runs. If loading failed, init() and every
        // native call here throw UnsatisfiedLinkError.
        NativeLibLoader.load();
        init();
    }
    static native void init();

    static native int LZ4_decompress_safe(byte[] sourceArray,
                                          ByteBuffer sourceByteBuffer,
                                          int sourceOffset,
                                          int sourceLength,
                                          byte[] targetArray,
                                          ByteBuffer targetByteBuffer,
                                          int targetOffset,
                                          int targetLength);

}
