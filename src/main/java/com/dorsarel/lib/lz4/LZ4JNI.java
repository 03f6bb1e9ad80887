package com.dorsarel.lib.lz4;

import net.jpountz.lz4.LZ4Exception;
import net.jpountz.lz4.LZ4Factory;
import net.jpountz.lz4.LZ4SafeDecompressor;

import java.nio.ByteBuffer;

/**
 * LZ4 block decompression through lz4-java's pure-Java decompressor (no native library).
 */
class LZ4JNI
{
    private static final LZ4SafeDecompressor DECOMPRESSOR = LZ4Factory.safeInstance().safeDecompressor();

    /**
     * Returns the decompressed length, or -1 when the block is malformed or does not fit.
     */
    static int LZ4_decompress_safe(byte[] sourceArray,
                                   ByteBuffer sourceByteBuffer,
                                   int sourceOffset,
                                   int sourceLength,
                                   byte[] targetArray,
                                   ByteBuffer targetByteBuffer,
                                   int targetOffset,
                                   int targetLength) {
        try {
            return DECOMPRESSOR.decompress(sourceArray, sourceOffset, sourceLength, targetArray, targetOffset, targetLength);
        } catch (LZ4Exception e) {
            return -1;
        }
    }

}
