/*
 * Converts between bytes and lowercase hex text through one shared instance, and lends a reusable
 * scratch array for decoding.
 */
package app.bluetooth;

import java.util.Arrays;

public class HexUtil {
    private static volatile HexUtil instance;

    private HexUtil() {

    }

    public static HexUtil getInstance(){
        if(instance==null){
            synchronized (HexUtil.class){
                if(instance==null){
                    instance = new HexUtil();
                }
            }
        }
        return instance;
    }

    // lowercase ASCII hex digit for a nibble, 0 if out of range
    private byte toHexChar(int i) {
        // 48 + i yields '0'–'9' and 87 + i yields 'a'–'f' for 10–15.
        if ((i >= 0) && (i <= 9)) {
            return (byte) (48 + i);
        }
        if ((i >= 10) && (i <= 15)) {
            return (byte) (87 + i);
        }
        return (byte) 0;
    }

    /**
     * Accepts upper or lower case; any other byte decodes as 0 instead of failing.
     */
    public int hexValue(byte hexChar) {
        if ((hexChar >= 48) && (hexChar <= 57)) {
            return hexChar - 48;
        }
        if ((hexChar >= 97) && (hexChar <= 102)) {
            return hexChar - 97 + 10;
        }
        if ((hexChar >= 65) && (hexChar <= 70)) {
            return hexChar - 65 + 10;
        }
        return 0;
    }

    public String toHex(byte[] bytes) {
        int len = bytes.length;
        byte[] hexChars = new byte[len * 2];
        for (int i = 0; i < len; i++) {
            int j = bytes[i];
            // The masks undo sign extension: byte 0xAB is -85 as an int, and (j & 0xF0) >> 4 gives
            // 10 and j & 0xF gives 11, producing "ab".
            hexChars[(i * 2)] = toHexChar((j & 0xF0) >> 4);
            hexChars[(i * 2 + 1)] = toHexChar(j & 0xF);
        }
        return new String(hexChars);
    }

    /**
     * Reads 2 * count hex characters into count bytes; out is zeroed first, so any bytes past
     * count end up 0.
     */
    public void decodeHexInto(byte[] hex, byte[] out, int count) {
        Arrays.fill(out, (byte) 0);
        for (int i = 0; i < count; i++) {
            int j = hex[(i << 1)];
            int k = hex[((i << 1) + 1)];
            out[i] = (byte) (hexValue((byte) j) << 4 | hexValue((byte) k));
        }
    }

    private volatile byte[] hexBuffer;

    /**
     * Every caller gets the same array, which starts at 256 bytes and is replaced by a larger one
     * when minSize exceeds it, so contents may be overwritten by another use.
     */
    public byte[] getBuffer(int minSize) {
        if (hexBuffer == null) {
            hexBuffer = new byte[256];
        }
        if (hexBuffer.length < minSize) {
            hexBuffer = new byte[minSize];
        }
        return hexBuffer;
    }


    public byte[] fromHex(String hex) {
        byte[] hexBytes = hex.getBytes();
        // An odd-length string loses its last character.
        int i = hexBytes.length / 2;
        byte[] result = new byte[i];
        for (int j = 0; j < i; j++) {
            int k = hexBytes[(j << 1)];
            int m = hexBytes[((j << 1) + 1)];
            result[j] = (byte) (hexValue((byte) k) << 4 | hexValue((byte) m));
        }
        return result;
    }

}
