package com.dorsarel.lib.lz4;

final class Lz4Bounds {
    /**
     * Buffer length for an output guess of size bytes.
     */
    static int bufferSize(int size) {
        return size;
    }
}
