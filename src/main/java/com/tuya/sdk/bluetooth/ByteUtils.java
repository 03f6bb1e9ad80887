/*
 * Static helpers convert between ints, byte arrays, hex strings and UTF-8 text, in big-endian
 * (high byte first) and little-endian order. Each method works only on its own arguments. The only
 * shared state is the constant charset used by the string conversions.
 */
package com.tuya.sdk.bluetooth;

import java.nio.charset.Charset;

@Deprecated
public class ByteUtils {
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    public static byte hexDigitValue(char hex) {
        // Any character outside 0-9 and uppercase A-F gives -1 cast to byte, so lowercase input
        // must be uppercased first, as hexToBytes does.
        return (byte) "0123456789ABCDEF".indexOf(hex);
    }

    public static int bytesToShort(byte[] bytes) {
        if (bytes == null || bytes.length < 2) {
            return 0;
        }
        // Reads the first two bytes big-endian as an unsigned value from 0 to 65535: {0x12, 0x34}
        // gives 0x1234 = 4660. Any later bytes are ignored.
        return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
    }

    /**
     * offset + 3 must lie inside buffer, or an ArrayIndexOutOfBoundsException is thrown; the byte
     * at offset is the least significant, so {0x01, 0x00, 0x00, 0x00} gives 1.
     */
    public static int readIntLE(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xff)) |
                ((buffer[offset + 1] & 0xff)) << 8 |
                ((buffer[offset + 2] & 0xff)) << 16 |
                ((buffer[offset + 3] & 0xff)) << 24;
    }

    public static byte[] shortToBytes(int i) {
        byte[] result = new byte[2];
        // Only the low 16 bits survive: 0x12345 is written as {0x23, 0x45}.
        result[1] = (byte) (i & 0xFF);
        result[0] = (byte) ((i >> 8) & 0xFF);
        return result;
    }

    public static byte[] hexToBytes(String hexString) {
        if (null == hexString || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // Length rounds down, so an odd-length string loses its last digit: "ABC" yields the
        // single byte 0xAB.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (hexDigitValue(hexChars[pos]) << 4 | hexDigitValue(hexChars[pos + 1]));
        }
        return d;
    }

    public static int bytesToInt(byte[] bytes) {
        if (bytes == null || bytes.length < 4) {
            return 0;
        }
        // Fewer than four bytes returns 0, which callers cannot tell apart from a real zero;
        // {0x00, 0x00, 0x01, 0x00} gives 256.
        return ((bytes[0] & 0xff) << 24) |
                ((bytes[1] & 0xff) << 16) |
                ((bytes[2] & 0xff) << 8) |
                (bytes[3] & 0xff);
    }

    public static byte[] intToBytes(int i) {
        byte[] results = new byte[4];
        results[0] = (byte) ((i >> 24) & 0xFF);
        results[1] = (byte) ((i >> 16) & 0xFF);
        results[2] = (byte) ((i >> 8) & 0xFF);
        results[3] = (byte) (i & 0xFF);
        return results;
    }

    public static byte[] reverseBytes(byte[] src) {
        if (src == null) {
            // A null input comes back as null. Otherwise a new array is returned and src is left
            // unchanged.
            return src;
        }
        byte[] ret = new byte[src.length];
        for (int i = 0; i < src.length; i++) {
            ret[i] = src[src.length - 1 - i];
        }
        return ret;
    }

    public static int bytesToSignedShort(byte[] bytes) {
        if (bytes == null || bytes.length < 2) {
            return 0;
        }
        // The short cast sign-extends, so {0xFF, 0xFE} gives -2 rather than 65534.
        return (short)(((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff));
    }

    public static byte[] shortToBytesLE(int i) {
        byte[] result = new byte[2];
        // Low byte first: 0x1234 becomes {0x34, 0x12}.
        result[0] = (byte) (i & 0xFF);
        result[1] = (byte) ((i >> 8) & 0xFF);
        return result;
    }

    /**
     * Convert String to byte[]
     *
     * @param string nullable
     * @return non-null byte[], "" case will come here
     */
    public static byte[] stringToBytes(String string) {
        //Corner case
        if (string == null) {
            return new byte[]{};
        }

        return string.getBytes(UTF8_CHARSET);
    }

    public static String bytesToHex(final byte [] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        // Null or empty input yields null, not an empty string.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Integer.toHexString drops leading zeros and uses lowercase, so 0x0A becomes "a" and
            // is padded to "0a".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    public static String bytesToString(byte [] bytes) {
        if (bytes == null) {
            return null;
        }
        return new String(bytes, UTF8_CHARSET);
    }

    public static byte[] intToBytesLE(int i) {
        byte[] results = new byte[4];
        // Low byte first: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
        results[0] = (byte) (i & 0xFF);
        results[1] = (byte) ((i >> 8) & 0xFF);
        results[2] = (byte) ((i >> 16) & 0xFF);
        results[3] = (byte) ((i >> 24) & 0xFF);

        return results;
    }

}
