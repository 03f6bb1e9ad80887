/*
 * Decompresses an LZ4 block whose output size is unknown by retrying into larger buffers until
 * LZ4JNI reports a positive length, returning null once maxSize is reached. The scratch buffer
 * sits behind a SoftReference so later calls can reuse it until the collector clears it, and each
 * result is copied out of it.
 */
package com.dorsarel.lib.lz4;

import java.lang.ref.SoftReference;

public class Lz4Decompressor {

    private int maxSize;
    private SoftReference<byte[]> bufferRef;

    public Lz4Decompressor() {
        this(2113929215);
    }

    public Lz4Decompressor(int maxSize) {
        this.maxSize = maxSize;
    }

    private byte[] getBuffer(int size) {
        int bufSize = Lz4Bounds.bufferSize(size);
        byte[] buf = bufferRef != null ? bufferRef.get() : null;
        if (buf != null && buf.length < bufSize) {
            buf = null;
        }
        if (buf == null) {
            buf = new byte[bufSize];
            bufferRef = new SoftReference<byte[]>(buf);
        }
        return buf;
    }

    public byte[] decompress(byte[] src) {
        int m = maxSize;
        long i = 2;
        while(true) {
            // An int times a long gives a long, so this cannot overflow: a 100-byte input tries
            // 200, 400, 800 and so on, clamped to maxSize.
            long size = src.length * i;
            if(size > m)
                size = m;
            byte[] dest = getBuffer((int) size);
            int len = LZ4JNI.LZ4_decompress_safe(src, null, 0, src.length, dest, null, 0, dest.length);
            if(len > 0) {
                // 将数据复制到新数组中，以允许缓冲区被重用
                byte[] result = new byte[len];
                System.arraycopy(dest, 0, result, 0, len);
                return result;
            }
            // Without the empty-input check, size would stay 0, below the cap, and the loop would
            // never end.
            if(size >= m || src.length == 0) {
                return null;
            }
            i <<= 1;
        }
    }

}
